/*
 * Not a NetEase class: the stand-in's replacement for NetEase's IM and call servers, a hub in this
 * process behind NIMClient, AVChatManager, MessageBuilder and NimUIKit.
 *
 * This device's account is the one logged in through NimUIKit.login (sign-in is a plain stand-in:
 * any non-empty account and token). The services act for it, and whatever reaches it goes to its
 * observers on the main thread. Every other account is a Peer, played by tests and by the backend
 * stand-in through peer(account); what reaches a peer is kept in its lists. Messages are kept per
 * session (the two accounts) with unread counts per reader; a call is kept by its chat id until
 * it is hung up.
 */
package com.netease.nimlib.sdk;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserverLite;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class ImHub {
    /** NIM's codes: success, wrong account or token, timeout (not logged in), no such call, callee offline. */
    private static final int OK = 200;
    private static final int LOGIN_REFUSED = 302;
    private static final int NOT_LOGGED_IN = 408;
    private static final int NO_SUCH_CALL = 404;
    private static final int CALLEE_OFFLINE = 11001;
    /** AVChatControlCommand.BUSY: the callee is in another call. */
    private static final byte BUSY = 9;

    private static volatile String deviceAccount;
    private static String chattingAccount;
    private static long currentChatId;
    private static long lastChatId;
    private static long lastSeq;
    /** "a/b", the two accounts in order → the session's messages, oldest first. */
    private static final Map<String, List<Message>> sessions = new HashMap<>();
    /** "reader/sender" → messages not yet read. */
    private static final Map<String, Integer> unread = new HashMap<>();
    private static final Map<String, Peer> peers = new HashMap<>();
    private static final Map<Long, Chat> chats = new HashMap<>();

    private static final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private static final List<Observer<IMMessage>> statusObservers = new ArrayList<>();
    private static final List<Observer<AttachmentProgress>> progressObservers = new ArrayList<>();
    private static final List<Observer<AVChatData>> incomingCallObservers = new ArrayList<>();
    private static final List<AVChatStateObserverLite> stateObservers = new ArrayList<>();
    private static final List<Observer<AVChatCommonEvent>> hangUpObservers = new ArrayList<>();
    private static final List<Observer<AVChatControlEvent>> controlObservers = new ArrayList<>();
    private static final List<Observer<AVChatCalleeAckEvent>> ackObservers = new ArrayList<>();
    private static final List<List<?>> observerLists = Arrays.<List<?>>asList(receiveObservers, statusObservers,
            progressObservers, incomingCallObservers, stateObservers, hangUpObservers, controlObservers, ackObservers);

    private static final MsgService MSG_SERVICE = new MsgServiceImpl();
    private static final MsgServiceObserve MSG_OBSERVE = new MsgServiceObserveImpl();
    private static final AuthService AUTH_SERVICE = new AuthService() {
        @Override
        public void logout() {
            synchronized (ImHub.class) {
                deviceAccount = null;
                chattingAccount = null;
            }
        }
    };
    private static final AVChatManager AV_CHAT = new AVChatManagerImpl();

    private ImHub() {
    }

    // ---------------------------------------------------------------- for tests and the backend

    /** The other party: any account but this device's, created on first use. */
    public static synchronized Peer peer(String account) {
        Peer peer = peers.get(account);
        if (peer == null) {
            peer = new Peer(account);
            peers.put(account, peer);
        }
        return peer;
    }

    /** The account logged in on this device, or null. */
    public static String loggedInAccount() {
        return deviceAccount;
    }

    /** Forgets every account, message, call and observer. */
    public static synchronized void reset() {
        deviceAccount = null;
        chattingAccount = null;
        currentChatId = 0;
        sessions.clear();
        unread.clear();
        peers.clear();
        chats.clear();
        for (List<?> list : observerLists) {
            list.clear();
        }
    }

    /** Another account, as a test or the backend plays it. */
    public static final class Peer {
        public final String account;
        /** Calls that reached this account: chat id, caller, the caller's extendMessage. */
        public final List<AVChatData> calls = new CopyOnWriteArrayList<>();
        /**
         * Call events that reached this account, in order: "ack:CALLEE_ACK_AGREE" (or _REJECT,
         * _BUSY), "joined:<account>", "control:<command>", "left:<account>", "hangup".
         */
        public final List<String> events = new CopyOnWriteArrayList<>();

        private Peer(String account) {
            this.account = account;
        }

        public IMMessage sendText(String to, String content) {
            return store(message(account, to, SessionTypeEnum.P2P, MsgTypeEnum.text, content, null));
        }

        /** An image, audio or video message with the file at path (duration in ms, for audio). */
        public IMMessage sendFile(String to, MsgTypeEnum type, String path, long duration) {
            return store(fileMessage(account, to, SessionTypeEnum.P2P, type, path, duration));
        }

        /** Messages sent to this account, oldest first. */
        public List<IMMessage> messages() {
            return receivedBy(account);
        }

        /** Calls `to`; null when `to` is neither logged in on this device nor a peer. */
        public AVChatData call(String to, String extendMessage) {
            Chat chat = startChat(account, to, extendMessage);
            return chat == null ? null : new AVChatData(chat.id, to, extendMessage);
        }

        public boolean accept(long chatId) {
            return acceptChat(account, chatId, null);
        }

        /** Rejects a call still ringing here, cancels one still ringing there, or ends it. */
        public boolean hangUp(long chatId) {
            return hangUpChat(account, chatId, null);
        }

        /** 9 (busy) while a call to this account rings answers it busy; others reach the other side. */
        public boolean sendControlCommand(long chatId, byte command) {
            return controlChat(account, chatId, command, null);
        }
    }

    // ---------------------------------------------------------------- for the SDK stand-in

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> clazz) {
        Object service = clazz == MsgService.class ? MSG_SERVICE
                : clazz == MsgServiceObserve.class ? MSG_OBSERVE
                : clazz == AuthService.class ? AUTH_SERVICE
                : clazz == AVChatManager.class ? AV_CHAT : null;
        if (service == null) {
            throw new IllegalArgumentException("no such service: " + clazz.getName());
        }
        return (T) service;
    }

    public static void login(final LoginInfo info, final RequestCallback<LoginInfo> callback) {
        final boolean ok = info != null && info.getAccount() != null && !info.getAccount().isEmpty()
                && info.getToken() != null && !info.getToken().isEmpty();
        List<Message> waiting = new ArrayList<>();
        synchronized (ImHub.class) {
            if (ok) {
                deviceAccount = info.getAccount();
                for (List<Message> session : sessions.values()) {
                    for (Message message : session) {
                        if (!message.delivered && deviceAccount.equals(message.to)) {
                            message.delivered = true;
                            waiting.add(message);
                        }
                    }
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess(info);
                } else {
                    callback.onFailed(LOGIN_REFUSED);
                }
            }
        });
        if (!waiting.isEmpty()) {
            sortBySeq(waiting);
            handToDevice(waiting);
        }
    }

    public static IMMessage emptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new Message(-1, "", null, sessionId, sessionType, null, null, null, time);
    }

    // ---------------------------------------------------------------- messages

    /** A text message of this device's account, built by MessageBuilder; sent by MsgService.sendMessage. */
    public static IMMessage newMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return message(deviceAccount, sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    /** An image, audio or video message of this device's account, built by MessageBuilder. */
    public static IMMessage newFileMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type,
                                           File file, long duration) {
        return fileMessage(deviceAccount, sessionId, sessionType, type, file.getPath(), duration);
    }

    private static Message message(String from, String to, SessionTypeEnum sessionType, MsgTypeEnum type,
                                   String content, MsgAttachment attachment) {
        return new Message(0, UUID.randomUUID().toString(), from, to, sessionType, type, content, attachment,
                System.currentTimeMillis());
    }

    private static Message fileMessage(String from, String to, SessionTypeEnum sessionType, MsgTypeEnum type,
                                       String path, long duration) {
        String url = Uri.fromFile(new File(path)).toString();
        if (type == MsgTypeEnum.audio) {
            return message(from, to, sessionType, type, "[语音]", new AudioAttachment(path, url, duration));
        } else if (type == MsgTypeEnum.video) {
            return message(from, to, sessionType, type, "[视频]", new VideoAttachment(path, url, null));
        }
        return message(from, to, sessionType, MsgTypeEnum.image, "[图片]", new ImageAttachment(path, url, path));
    }

    /** Keeps a message in its session (the server has it from now on) and hands it on if it is for this device. */
    private static synchronized Message store(Message message) {
        message.seq = ++lastSeq;
        String from = message.from;
        String to = message.to;
        String key = from.compareTo(to) < 0 ? from + "/" + to : to + "/" + from;
        List<Message> session = sessions.get(key);
        if (session == null) {
            session = new ArrayList<>();
            sessions.put(key, session);
        }
        session.add(message);
        if (!(to.equals(deviceAccount) && from.equals(chattingAccount))) {
            Integer count = unread.get(to + "/" + from);
            unread.put(to + "/" + from, count == null ? 1 : count + 1);
        }
        if (to.equals(deviceAccount)) {
            message.delivered = true;
            handToDevice(Collections.singletonList(message));
        }
        return message;
    }

    /** Hands messages to the receive observers; each attachment then "downloads" at once. */
    private static void handToDevice(List<Message> messages) {
        deliver(receiveObservers, new ArrayList<IMMessage>(messages));
        for (final Message message : messages) {
            if (message.attachment == null) {
                continue;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    long size = new File(((FileAttachment) message.attachment).getPath()).length();
                    message.attachStatus = AttachStatusEnum.transferred;
                    each(progressObservers, new AttachmentProgress(message.uuid, size, size));
                    each(statusObservers, message);
                }
            });
        }
    }

    private static synchronized List<IMMessage> receivedBy(String account) {
        List<Message> received = new ArrayList<>();
        for (List<Message> session : sessions.values()) {
            for (Message message : session) {
                if (account.equals(message.to)) {
                    received.add(message);
                }
            }
        }
        sortBySeq(received);
        return new ArrayList<IMMessage>(received);
    }

    private static void sortBySeq(List<Message> messages) {
        Collections.sort(messages, (a, b) -> Long.compare(a.seq, b.seq));
    }

    private static int unreadCount(String reader, String sender) {
        Integer count = unread.get(reader + "/" + sender);
        return count == null ? 0 : count;
    }

    private static final class MsgServiceImpl implements MsgService {
        @Override
        public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit,
                                                                      QueryDirectionEnum direction, boolean persist) {
            synchronized (ImHub.class) {
                if (deviceAccount == null) {
                    return answer(NOT_LOGGED_IN, null);
                }
                String other = anchor.getSessionId();
                String key = deviceAccount.compareTo(other) < 0 ? deviceAccount + "/" + other : other + "/" + deviceAccount;
                List<IMMessage> result = new ArrayList<>();
                List<Message> session = sessions.get(key);
                // direction and persist are never read: the walk always runs from the newest kept
                // message backwards, as QUERY_OLD would, and gives newest first; with messages at
                // times 50, 80, 100 (the anchor) and 120, anchor time 100, toTime 0 and limit 2,
                // the answer is the messages at 80 then 50.
                for (int i = session == null ? -1 : session.size() - 1; i >= 0 && result.size() < limit; i--) {
                    Message message = session.get(i);
                    if (message.time <= anchor.getTime() && message.time >= toTime && !message.isTheSame(anchor)) {
                        result.add(message);
                    }
                }
                return answer(OK, result);
            }
        }

        /**
         * Sends a message this device's account built: the hub keeps it and it reaches the other
         * account; an attachment counts as uploaded at once. Resending a kept message keeps it once.
         */
        @Override
        public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
            synchronized (ImHub.class) {
                final Message message = (Message) msg;
                if (deviceAccount == null || !deviceAccount.equals(message.from)) {
                    return answer(NOT_LOGGED_IN, null);
                }
                if (message.seq == 0) {
                    store(message);
                }
                if (message.attachment != null) {
                    long size = new File(((FileAttachment) message.attachment).getPath()).length();
                    message.attachStatus = AttachStatusEnum.transferred;
                    deliver(progressObservers, new AttachmentProgress(message.uuid, size, size));
                }
                deliver(statusObservers, message);
                return answer(OK, null);
            }
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            synchronized (ImHub.class) {
                if (deviceAccount == null) {
                    return answer(NOT_LOGGED_IN, null);
                }
                List<Contact> contacts = new ArrayList<>();
                for (List<Message> session : sessions.values()) {
                    Message last = session.get(session.size() - 1);
                    String other = deviceAccount.equals(last.from) ? last.to
                            : deviceAccount.equals(last.to) ? last.from : null;
                    if (other != null) {
                        contacts.add(new Contact(other, last.content, last.time, unreadCount(deviceAccount, other)));
                    }
                }
                Collections.sort(contacts, (a, b) -> Long.compare(b.time, a.time));
                return answer(OK, new ArrayList<RecentContact>(contacts));
            }
        }

        @Override
        public void setChattingAccount(String account, SessionTypeEnum sessionType) {
            synchronized (ImHub.class) {
                chattingAccount = account;
                if (account != null && deviceAccount != null) {
                    unread.remove(deviceAccount + "/" + account);
                }
            }
        }
    }

    private static final class MsgServiceObserveImpl implements MsgServiceObserve {
        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            observe(receiveObservers, observer, register);
        }

        @Override
        public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
            observe(statusObservers, observer, register);
        }

        @Override
        public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
            observe(progressObservers, observer, register);
        }
    }

    private static final class Contact implements RecentContact {
        private final String contactId;
        private final String content;
        private final long time;
        private final int unreadCount;

        Contact(String contactId, String content, long time, int unreadCount) {
            this.contactId = contactId;
            this.content = content;
            this.time = time;
            this.unreadCount = unreadCount;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return SessionTypeEnum.P2P;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public int getUnreadCount() {
            return unreadCount;
        }
    }

    /** A kept message; one object serves both sides, and the side it faces is this device's. */
    private static final class Message implements IMMessage {
        long seq;
        final String uuid;
        final String to;
        final SessionTypeEnum sessionType;
        final MsgTypeEnum type;
        final long time;
        String from;
        String content;
        MsgAttachment attachment;
        AttachStatusEnum attachStatus = AttachStatusEnum.def;
        MsgStatusEnum status = MsgStatusEnum.success;
        MsgDirectionEnum direct;
        Map<String, Object> localExtension;
        Map<String, Object> remoteExtension;
        Map<String, Object> pushPayload;
        String pushContent;
        CustomMessageConfig config;
        NIMAntiSpamOption antiSpamOption;
        MemberPushOption memberPushOption;
        boolean delivered;

        Message(long seq, String uuid, String from, String to, SessionTypeEnum sessionType, MsgTypeEnum type,
                String content, MsgAttachment attachment, long time) {
            this.seq = seq;
            this.uuid = uuid;
            this.from = from;
            this.to = to;
            this.sessionType = sessionType;
            this.type = type;
            this.content = content;
            this.attachment = attachment;
            this.time = time;
        }

        @Override
        public String getSessionId() {
            return from == null || from.equals(deviceAccount) ? to : from;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public Map<String, Object> getLocalExtension() {
            return localExtension;
        }

        @Override
        public void setLocalExtension(Map<String, Object> localExtension) {
            this.localExtension = localExtension;
        }

        @Override
        public Map<String, Object> getRemoteExtension() {
            return remoteExtension;
        }

        @Override
        public void setRemoteExtension(Map<String, Object> remoteExtension) {
            this.remoteExtension = remoteExtension;
        }

        @Override
        public CustomMessageConfig getConfig() {
            return config;
        }

        @Override
        public void setConfig(CustomMessageConfig config) {
            this.config = config;
        }

        @Override
        public Map<String, Object> getPushPayload() {
            return pushPayload;
        }

        @Override
        public void setPushPayload(Map<String, Object> pushPayload) {
            this.pushPayload = pushPayload;
        }

        @Override
        public String getPushContent() {
            return pushContent;
        }

        @Override
        public void setPushContent(String pushContent) {
            this.pushContent = pushContent;
        }

        @Override
        public NIMAntiSpamOption getNIMAntiSpamOption() {
            return antiSpamOption;
        }

        @Override
        public void setNIMAntiSpamOption(NIMAntiSpamOption option) {
            this.antiSpamOption = option;
        }

        @Override
        public MemberPushOption getMemberPushOption() {
            return memberPushOption;
        }

        @Override
        public void setMemberPushOption(MemberPushOption option) {
            this.memberPushOption = option;
        }

        /**
         * Always false: the hub keeps no read receipts, whereas in NIM a P2P message sent from
         * here turns remote-read once the other side sends a receipt for it.
         */
        @Override
        public boolean isRemoteRead() {
            return false;
        }

        /** ClientType.Android: every client here is this process. */
        @Override
        public int getFromClientType() {
            return 1;
        }

        @Override
        public AttachStatusEnum getAttachStatus() {
            return attachStatus;
        }

        @Override
        public void setAttachStatus(AttachStatusEnum attachStatus) {
            this.attachStatus = attachStatus;
        }

        @Override
        public void setAttachment(MsgAttachment attachment) {
            this.attachment = attachment;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            if (direct != null) {
                return direct;
            }
            return from != null && from.equals(deviceAccount) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        }

        @Override
        public void setDirect(MsgDirectionEnum direct) {
            this.direct = direct;
        }

        @Override
        public MsgStatusEnum getStatus() {
            return status;
        }

        @Override
        public void setStatus(MsgStatusEnum status) {
            this.status = status;
        }

        @Override
        public String getFromAccount() {
            return from;
        }

        @Override
        public void setFromAccount(String account) {
            this.from = account;
        }

        /** The hub keeps no nicknames. */
        @Override
        public String getFromNick() {
            return null;
        }

        @Override
        public boolean isTheSame(IMMessage message) {
            return message != null && uuid.equals(message.getUuid());
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return type;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }
    }

    // ---------------------------------------------------------------- calls

    private static final class Chat {
        final long id;
        final String caller;
        final String callee;
        boolean accepted;

        Chat(long id, String caller, String callee) {
            this.id = id;
            this.caller = caller;
            this.callee = callee;
        }

        boolean has(String account) {
            return caller.equals(account) || callee.equals(account);
        }

        String other(String account) {
            return caller.equals(account) ? callee : caller;
        }
    }

    private static synchronized Chat startChat(String from, String to, String extra) {
        if (from == null || to == null || from.equals(to) || !(to.equals(deviceAccount) || peers.containsKey(to))) {
            return null;
        }
        Chat chat = new Chat(++lastChatId, from, to);
        chats.put(chat.id, chat);
        AVChatData incoming = new AVChatData(chat.id, from, extra);
        if (to.equals(deviceAccount)) {
            deliver(incomingCallObservers, incoming);
        } else {
            peers.get(to).calls.add(incoming);
        }
        return chat;
    }

    private static synchronized boolean acceptChat(final String by, long chatId, AVChatCallback<Void> callback) {
        Chat chat = chats.get(chatId);
        if (chat == null || chat.accepted || !chat.callee.equals(by)) {
            fail(callback, NO_SUCH_CALL);
            return false;
        }
        succeed(callback, null);
        chat.accepted = true;
        if (by.equals(deviceAccount)) {
            currentChatId = chatId;
            state(o -> o.onJoinedChannel(OK, null, null, 0));
        }
        ack(chat.caller, AVChatEventType.CALLEE_ACK_AGREE);
        joined(chat.caller, by);
        joined(by, chat.caller);
        return true;
    }

    private static synchronized boolean hangUpChat(String by, long chatId, AVChatCallback<Void> callback) {
        Chat chat = chats.get(chatId);
        if (chat == null || !chat.has(by)) {
            fail(callback, NO_SUCH_CALL);
            return false;
        }
        succeed(callback, null);
        chats.remove(chatId);
        if (currentChatId == chatId) {
            currentChatId = 0;
        }
        if (by.equals(deviceAccount) && (chat.accepted || by.equals(chat.caller))) {
            state(o -> o.onLeaveChannel());
        }
        String other = chat.other(by);
        if (chat.accepted) {
            left(other, by);
            hungUp(other);
        } else if (by.equals(chat.callee)) {
            ack(other, AVChatEventType.CALLEE_ACK_REJECT);
        } else {
            hungUp(other);
        }
        return true;
    }

    private static synchronized boolean controlChat(String by, long chatId, byte command,
                                                    AVChatCallback<Void> callback) {
        Chat chat = chats.get(chatId);
        if (chat == null || !chat.has(by)) {
            fail(callback, NO_SUCH_CALL);
            return false;
        }
        succeed(callback, null);
        String other = chat.other(by);
        if (command == BUSY && by.equals(chat.callee) && !chat.accepted) {
            chats.remove(chatId);
            if (currentChatId == chatId) {
                currentChatId = 0;
            }
            ack(other, AVChatEventType.CALLEE_ACK_BUSY);
        } else if (other.equals(deviceAccount)) {
            deliver(controlObservers, new AVChatControlEvent(chatId, command));
        } else {
            peerEvent(other, "control:" + command);
        }
        return true;
    }

    private static void ack(String to, AVChatEventType event) {
        if (to.equals(deviceAccount)) {
            deliver(ackObservers, new AVChatCalleeAckEvent(event));
        } else {
            peerEvent(to, "ack:" + event);
        }
    }

    private static void joined(String to, final String account) {
        if (to.equals(deviceAccount)) {
            state(o -> {
                o.onUserJoined(account);
                o.onCallEstablished();
            });
        } else {
            peerEvent(to, "joined:" + account);
        }
    }

    private static void left(String to, final String account) {
        if (to.equals(deviceAccount)) {
            state(o -> o.onUserLeave(account, 0));
        } else {
            peerEvent(to, "left:" + account);
        }
    }

    private static void hungUp(String to) {
        if (to.equals(deviceAccount)) {
            deliver(hangUpObservers, new AVChatCommonEvent());
        } else {
            peerEvent(to, "hangup");
        }
    }

    private static void peerEvent(String to, String event) {
        Peer peer = peers.get(to);
        if (peer != null) {
            peer.events.add(event);
        }
    }

    private static final class AVChatManagerImpl extends AVChatManager {
        @Override
        public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
            observe(incomingCallObservers, observer, register);
        }

        @Override
        public void observeAVChatState(AVChatStateObserverLite observer, boolean register) {
            observe(stateObservers, observer, register);
        }

        @Override
        public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
            observe(hangUpObservers, observer, register);
        }

        @Override
        public void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
            observe(controlObservers, observer, register);
        }

        @Override
        public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
            observe(ackObservers, observer, register);
        }

        @Override
        public long getCurrentChatId() {
            synchronized (ImHub.class) {
                return currentChatId;
            }
        }

        @Override
        public void call2(String account, AVChatType callType, AVChatNotifyOption notifyOption,
                          AVChatCallback<AVChatData> callback) {
            synchronized (ImHub.class) {
                // callType is never read, so audio and video calls are kept and answered alike,
                // where NIM opens a call of the requested kind.
                String extra = notifyOption == null ? null : notifyOption.extendMessage;
                Chat chat = startChat(deviceAccount, account, extra);
                if (chat == null) {
                    fail(callback, deviceAccount == null ? NOT_LOGGED_IN : CALLEE_OFFLINE);
                    return;
                }
                currentChatId = chat.id;
                succeed(callback, new AVChatData(chat.id, account, extra));
                state(o -> o.onJoinedChannel(OK, null, null, 0));
            }
        }

        @Override
        public void accept2(long chatId, AVChatCallback<Void> callback) {
            acceptChat(deviceAccount, chatId, callback);
        }

        @Override
        public void hangUp2(long chatId, AVChatCallback<Void> callback) {
            hangUpChat(deviceAccount, chatId, callback);
        }

        @Override
        public void sendControlCommand(long chatId, byte command, AVChatCallback<Void> callback) {
            controlChat(deviceAccount, chatId, command, callback);
        }
    }

    // ---------------------------------------------------------------- delivery on the main thread

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static synchronized <T> void observe(List<T> observers, T observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    private static synchronized <T> List<T> snapshot(List<T> observers) {
        return new ArrayList<>(observers);
    }

    /** Runs on the main thread: every observer registered by now gets the event. */
    private static <T> void each(List<Observer<T>> observers, T event) {
        for (Observer<T> observer : snapshot(observers)) {
            observer.onEvent(event);
        }
    }

    private static <T> void deliver(final List<Observer<T>> observers, final T event) {
        post(() -> each(observers, event));
    }

    private static void state(final Consumer<AVChatStateObserverLite> event) {
        post(() -> {
            for (AVChatStateObserverLite observer : snapshot(stateObservers)) {
                event.accept(observer);
            }
        });
    }

    private static <T> InvocationFuture<T> answer(final int code, final T result) {
        return callback -> post(() -> {
            if (code == OK) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        });
    }

    private static <T> void succeed(final AVChatCallback<T> callback, final T result) {
        if (callback != null) {
            post(() -> callback.onSuccess(result));
        }
    }

    private static void fail(final AVChatCallback<?> callback, final int code) {
        if (callback != null) {
            post(() -> callback.onFailed(code));
        }
    }
}
