/*
 * Bridges IM SDK callbacks to the app. SDK observers turn incoming messages, message status
 * changes, attachment progress and unread counts into posts on the default EventBus. An
 * incoming-call observer either accepts a call and opens the call screen or rejects it.
 * observeMessages registers or unregisters the incoming-message and incoming-call observers
 * together, so undoing a true call needs a false call on the same instance. Incoming messages are
 * parsed from JSON into IMMessageEntity and routed by type. A call is accepted only while
 * CallFlags.freeCallEnabled is false, and accepting it sets the flag.
 */
package com.oblezo.meifeng.common;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.oblezo.meifeng.entity.busevent.UnreadContentEntity;
import com.oblezo.meifeng.one2one.entity.IMMessageEntity;
import com.oblezo.meifeng.one2one.entity.eventbusentity.BusChatSynEntity;
import com.oblezo.meifeng.one2one.entity.eventbusentity.BusChatTourismEntity;
import com.oblezo.meifeng.one2one.entity.eventbusentity.BusUnReadEntity;
import com.oblezo.meifeng.one2one.room.CallFlags;
import com.oblezo.meifeng.one2one.view.activity.CallRecActivity;
import com.oblezo.meifeng.p2pvideo.PhoneCallStateObserver;
import com.oblezo.meifeng.storage.AppConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ImObserverManager {

    private Context appContext;

    /**
     * 接收新消息
     */
    private Observer<List<IMMessage>> incomingMessagesObserver = new Observer<List<IMMessage>>() {

        @Override
        public void onEvent(List<IMMessage> imMessages) {
            // Messages in a batch are handled in order, and one that throws stops the rest of the
            // batch.
            for (IMMessage msg : imMessages) {
                handleIncomingMessage(msg);
            }
        }
    };

    /**
     * 消息状态变更（已读，发送状态）
     */
    private Observer<IMMessage> messageObserver = new Observer<IMMessage>() {

        @Override
        public void onEvent(IMMessage message) {
            // 消息状态变更
            EventBus.getDefault().post(message);
        }
    };

    /**
     * 消息附件发送进度
     */
    private Observer<AttachmentProgress> attachmentProgressObserver = new
            Observer<AttachmentProgress>() {

                @Override
                public void onEvent(AttachmentProgress attachmentProgress) {
                    EventBus.getDefault().post(attachmentProgress);
                }
            };
    /**
     * 本地未读消息记录
     */
    private Observer<Integer> unreadCountObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unreadCount) {
            // The count is wrapped in UnreadContentEntity, while the status and progress observers
            // above post the raw SDK objects.
            EventBus.getDefault().post(new UnreadContentEntity(unreadCount));
        }
    };

    /**
     * 构造函数
     *
     * @param context 为了防止内存泄漏需要context.getApplicationContext()
     */
    public ImObserverManager(Context context) {
        // Every later system-service lookup and activity start goes through this application
        // context.
        appContext = context.getApplicationContext();
    }

    /**
     * 跳到呼叫界面（呼入）
     */
    private void launchCallActivity(AVChatData chatData) {
        // The keyguard state only changes the intent flags: NEW_TASK alone when locked, NEW_TASK
        // with REORDER_TO_FRONT otherwise. NEW_TASK is needed in both cases because the activity
        // is started from the application context. CALL_ACTION is 1 in both branches.
        KeyguardManager mKeyguardManager = (KeyguardManager)
                appContext.getSystemService(Context.KEYGUARD_SERVICE);
        boolean keyguardFlag = mKeyguardManager.inKeyguardRestrictedInputMode();
        if (keyguardFlag) {
            Intent intent = new Intent(appContext, CallRecActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("CHAT_DATA", chatData);
            intent.putExtra("CALL_ACTION", 1);
            intent.putExtra("EXTEND_MSG", chatData.getExtra());
            appContext.startActivity(intent);
        } else {
            Intent intent = new Intent(appContext, CallRecActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("CHAT_DATA", chatData);
            intent.putExtra("CALL_ACTION", 1);
            intent.putExtra("EXTEND_MSG", chatData.getExtra());
            appContext.startActivity(intent);
        }
    }

    /**
     * 注册/注销同时注册多个消息观察者
     */
    public void observeMessages(boolean register) {
        // true subscribes and false unsubscribes, and the same value is passed on to the
        // incoming-call observer.
        NIMClient
                .getService(MsgServiceObserve.class)
                .observeReceiveMessage(incomingMessagesObserver, register);
        observeIncomingCalls(register);
    }

    /**
     * Created once and then reused, so unregistering hands the SDK the same instance that was
     * registered.
     */
    private Observer<AVChatData> incomingCallObserver;

    /**
     * 注册呼入提醒通知
     */
    public void observeIncomingCalls(boolean on) {

        if (incomingCallObserver == null) incomingCallObserver = new Observer<AVChatData>() {

            private long chatId;

            @Override
            public void onEvent(AVChatData data) {

                // Repeated events for the same chat id are ignored. The id starts at 0 for the
                // observer.
                if (chatId != data.getChatId()) {
                    System.out.println("AVChatData_debug: " + chatId);
                    // Updated before the checks below, so a rejected call id is not handled twice
                    // either.
                    chatId = data.getChatId();
                    data.getExtra();
                    // A call is taken only when the phone is idle, CallFlags.freeCallEnabled is
                    // still false, and the SDK reports no current chat (id 0). Accepting sets the
                    // flag before the screen opens. Any other state sends control command 9 for
                    // the chat instead of 12.
                    if (PhoneCallStateObserver.getInstance().getPhoneCallState()
                            == PhoneCallStateObserver.PhoneCallStateEnum.IDLE
                            && !CallFlags.freeCallEnabled
                            && AVChatManager.getInstance().getCurrentChatId() == 0) {
                        CallFlags.freeCallEnabled = true;
                        //开始接受呼叫，通知对方
                        AVChatManager.getInstance().sendControlCommand(data.getChatId(), (byte) 12, null);
                        launchCallActivity(data);
                    } else {
                        //其他状态时直接挂断
                        AVChatManager.getInstance().sendControlCommand(data.getChatId(), (byte) 9, null);
                    }
                }
            }
        };
        AVChatManager.getInstance().observeIncomingCall(incomingCallObserver, on);
    }

    /**
     * 处理接收到的网易云信消息
     *
     * @param msg 消息
     */
    private void handleIncomingMessage(IMMessage msg) {
        System.out.println("msgEntity_debug_org : " + msg.getContent());
        // Gson returns null for empty content; content that is not JSON is treated the same way.
        // That case counts as an SDK-defined message and is only logged.
        IMMessageEntity msgEntity = null;
        try {
            msgEntity = new Gson().fromJson(msg.getContent(),IMMessageEntity.class);
        } catch (JsonSyntaxException e) {
            msgEntity = null;
        }
        if (null == msgEntity) {
            System.out.println("msgEntity_debug: 云信系统定义消息");
        } else {
            // Strips dashes, whitespace and colons, so a dateline such as YYYY-MM-DD hh:mm:ss
            // becomes the number YYYYMMDDhhmmss. A null dateline, or any other character left
            // over, throws here, outside the try above.
            long msgStamp = Long.valueOf(msgEntity.getDateline().replaceAll("[-\\s:]",""));
            // Messages stamped before AppConfig.buildStamp are dropped without logging; an equal
            // stamp passes.
            if (msgStamp >= AppConfig.buildStamp) {
                System.out.println("msgEntity_debug: " + msgEntity.toString());
                // Type 1 is posted as an unread event. Type 3 is posted as a sync event, plus an
                // unread event when the inner message type is 301. Type 4 is posted as a tourism
                // event. Any other type is ignored.
                switch (msgEntity.getType()) {
                    case 1:
                        BusUnReadEntity busEntity = new BusUnReadEntity();
                        busEntity.setMsgEntity(msgEntity);
                        EventBus.getDefault().post(busEntity);
                        break;
                    case 3:
                        EventBus.getDefault().post(new BusChatSynEntity(msgEntity));
                        if (msgEntity.getMsg().getType() == 301) {
                            BusUnReadEntity busUnEntity = new BusUnReadEntity();
                            busUnEntity.setMsgEntity(msgEntity);
                            EventBus.getDefault().post(busUnEntity);
                        }

                        break;
                    case 4:
                        EventBus.getDefault().post(new BusChatTourismEntity(msgEntity));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
