/*
 * Base chat screen for one conversation. Subclasses set the session id and type through the
 * protected setters. loadData then pulls recent history, and showHistoryMessages builds the list
 * adapter and the InputBarController from it. EventBus handlers run on the main thread and append
 * incoming, status-changed and sent messages to that adapter, and every handler skips list changes
 * while the adapter is still null. The activity is registered with EventBus from onCreate to
 * onDestroy, and onResume and onPause set and clear the SDK's chatting account for this session.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.ChatListAdapter;
import com.oblezo.meifeng.common.AudioHelper;
import com.oblezo.meifeng.common.InputBarController;
import com.oblezo.meifeng.entity.MsgEntity;
import com.oblezo.meifeng.entity.QuanMediaEntity;
import com.oblezo.meifeng.entity.busevent.AttaSendMsgEvent;
import com.oblezo.meifeng.entity.busevent.SendStatusEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天界面基类
 */
public abstract class BaseChatActivity extends BaseActivity {

    protected String defaultAvatarUrl;

    /**
     * initView copies this into the title bar, so a value changed after initView runs is not
     * shown; onCreate sets a default.
     */
    protected String title;

    // 联系人accountId
    private String sessionId;

    /**
     * Used for the history anchor, the InputBarController and setChattingAccount, so it must be
     * set before loadData and onResume run.
     */
    private SessionTypeEnum sessionType;

    private RecyclerView chatList;

    private InputBarController inputManager;

    private ChatListAdapter adapter;

    private RelativeLayout inputLayout;

    /**
     * Created in loadData and filled by showHistoryMessages before it is handed to the adapter.
     */
    private ArrayList<MsgEntity> messages;

    private LinearLayout audioInputLayout;

    private ImageView audioLoadImage;

    /**
     * Kept so stopAudioAnimation can cancel the animation started by startAudioAnimation; it is
     * null until the first start.
     */
    private RotateAnimation rotateAnimation;

    /**
     * Created in onCreate and reused for every tapped audio item.
     */
    private AudioHelper audioPlayer;

    /**
     * Runs once from loadData's callback, on success with the fetched list or on failure with an
     * empty one.
     */
    private void showHistoryMessages(List<IMMessage> historyMessages) {
        // 增加到目前为止的消息
        for (IMMessage message : historyMessages) {
            // Inserting each entry at index 0 reverses the received order: a result [a, b, c]
            // becomes [c, b, a], ahead of anything already in the list.
            MsgEntity entity = new MsgEntity(message);
            // Marks history entries so they can be told apart from messages that the event
            // handlers append later.
            entity.setOldData(true);
            messages.add(0, entity);
        }
        // The adapter exists only once history has loaded or failed to load. Until then every
        // event handler below sees a null adapter and ignores incoming messages.
        adapter = new ChatListAdapter(messages, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1508343475798&di=facb8c4345460d005520a678b6bc5c06&imgtype=0&src=http%3A%2F%2Fimg3.duitang.com%2Fuploads%2Fitem%2F201602%2F27%2F20160227192212_SmNWM.jpeg");
        // Dispatches on the tapped message's type; the listener's adapter parameter shadows the
        // field of the same name.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 处理item点击事件
                MsgEntity entity = (MsgEntity) adapter.getData().get(position);
                showToast("条目被点击");
                switch (entity.getMsgEntity().getMsgType()) {
                    case audio:
                        String audioPath = ((AudioAttachment) entity.getMsgEntity().getAttachment()).getPath();
                        // Audio without a local path is skipped; there is no fallback to a remote
                        // URL.
                        if (audioPath == null) {
                            break;
                        }
                        File audio_file = new File(audioPath);
                        Log.d("onItemClick", audio_file.getPath());
                        // Every callback is empty; each tap reinitialises the player with the file
                        // and starts it.
                        audioPlayer.initPlayer(audio_file, new OnPlayListener() {
                            @Override
                            public void onPrepared() {

                            }

                            @Override
                            public void onCompletion() {

                            }

                            @Override
                            public void onInterrupt() {

                            }

                            @Override
                            public void onError(String s) {

                            }

                            @Override
                            public void onPlaying(long l) {

                            }
                        });
                        audioPlayer.startPlaying();
                        break;
                    case video:
                        VideoAttachment videoAttachment = (VideoAttachment) entity.getMsgEntity().getAttachment();
                        Intent intent = new Intent(BaseChatActivity.this, VideoPlayerActivity.class);
                        // Videos are always opened by remote URL under the VIDEO_PATH extra,
                        // whether or not a local file exists.
                        intent.putExtra("VIDEO_PATH", videoAttachment.getUrl());
                        startActivity(intent);
                        break;
                    case image:
                        ImageAttachment attachment = (ImageAttachment) entity.getMsgEntity().getAttachment();
                        Intent intent1 = new Intent(BaseChatActivity.this, MediaBrowseActivity.class);
                        // Prefers the local path and falls back to the remote URL when no path is
                        // recorded.
                        String url = attachment.getPath() != null ?
                                attachment.getPath() : attachment.getUrl();
                        QuanMediaEntity media = new QuanMediaEntity();
                        // The browser receives a one-element list with type 1 under MEDIA_LIST.
                        media.setType(1);
                        media.setUrl(url);
                        ArrayList<QuanMediaEntity> medias = new ArrayList<>();
                        medias.add(media);
                        intent1.putParcelableArrayListExtra("MEDIA_LIST", medias);
                        startActivity(intent1);
                        break;
                    default:
                        break;
                }
            }
        });
        chatList.setLayoutManager(new LinearLayoutManager(this));
        chatList.setAdapter(adapter);

        // Jumps without animation to the last index, for example 19 after 20 history messages.
        chatList.scrollToPosition(adapter.getItemCount() - 1);

        // inputManager is assigned only here, after history arrives or fails; onActivityResult
        // forwards to it once it exists.
        inputManager = new InputBarController(inputLayout, this,
                adapter, getSessionId(), getSessionType());
    }

    /**
     * Looks up the list, audio overlay and input views, hides the inherited title icons and adds
     * an inflated title layout showing the title field.
     */
    @Override
    protected void initView() {
        chatList = (RecyclerView) findViewById(R.id.rv_chat_list);
        audioInputLayout = (LinearLayout) findViewById(R.id.ll_audio_input);
        audioLoadImage = (ImageView) findViewById(R.id.iv_audio_load);
        inputLayout = (RelativeLayout) findViewById(R.id.chat_input_layout);

        // 设置标题
        showBackButton();
        defaultTitleIcon.setVisibility(View.GONE);
        titleRightIcon.setVisibility(View.GONE);
        titleRightText.setVisibility(View.GONE);
        View view = View.inflate(this, R.layout.layout_app_title_chat_title, null);
        TextView nameTextView = (TextView) view.findViewById(R.id.tv_title_name);
        nameTextView.setText(title);
        titleContainer.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Must be called by the subclass before loadData, because loadData builds the history anchor
     * from this value.
     */
    protected void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * Must be called before loadData and onResume, which pass this id to the message service.
     */
    protected void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {
        // 获取到目前为止的聊天记录
        messages = new ArrayList<>();

        // The window reaches from now back 30 days: 1000L*60*60*24*30 = 2,592,000,000 ms. The long
        // literal keeps this out of int arithmetic, whose maximum is 2,147,483,647. At most 20
        // messages are fetched, walking toward older ones.
        long currentTimeStamp = System.currentTimeMillis();
        // The anchor uses the session's own type.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, currentTimeStamp);
        NIMClient.getService(MsgService.class).pullMessageHistoryEx(anchor,
                currentTimeStamp - 1000L * 60 * 60 * 24 * 30, 20, QueryDirectionEnum.QUERY_OLD, false)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> param) {
                        handleHistory(param);
                    }

                    // Failure and exception are both handled with an empty list, so the adapter
                    // and input bar are still created and the screen works without history.
                    @Override
                    public void onFailed(int code) {
                        handleHistory(new ArrayList<IMMessage>());
                    }

                    @Override
                    public void onException(Throwable exception) {
                        handleHistory(new ArrayList<IMMessage>());
                    }

                    private void handleHistory(List<IMMessage> param) {
                        showHistoryMessages(param);
                    }
                });


    }

    protected SessionTypeEnum getSessionType() {
        return sessionType;
    }

    /**
     * For each message in a received batch, a toast with its content is shown whatever its type,
     * but only text messages are appended and scrolled to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealMessage(List<IMMessage> messages) {
        if (adapter != null) {
            for (IMMessage message : messages) {
                showToast(message.getContent());
                if (message.getMsgType() == MsgTypeEnum.text) {
                    adapter.getData().add(new MsgEntity(message));
                    adapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            }
        }
    }

    /**
     * Forwards transfer progress, keyed by message uuid, to the adapter; the log line is written
     * even before the adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealMessageProgress(AttachmentProgress progress) {
        Log.d("BaseChatActivity", "dealMessageProgress  " + progress.getTransferred() + " / " + progress.getTotal());
        if (adapter != null) {
            adapter.updateProgress(progress.getUuid(), progress.getTransferred(), progress.getTotal());
        }
    }

    /**
     * The filters run in order: an image or video from the own account is dropped, any audio is
     * dropped, then an image is dropped unless its status is transferred. An incoming image still
     * transferring is therefore added only by a later event carrying the transferred status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealMessageStatus(IMMessage message) {
        if (adapter != null) {
            if ((message.getMsgType() == MsgTypeEnum.image ||
                    message.getMsgType() == MsgTypeEnum.video) &&
                    BaseApplication.accountId.equals(message.getFromAccount())) {
                // 图片、视频文件是自己发送的不重复添加
                return;
            } else if (message.getMsgType() == MsgTypeEnum.audio) {
                return;
            } else if (message.getMsgType() == MsgTypeEnum.image &&
                    message.getAttachStatus() != AttachStatusEnum.transferred) {
                // 图片未传输完成时不添加
                return;
            }
            adapter.getData().add(new MsgEntity(message));
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    protected String getSessionId() {
        return sessionId;
    }

    /**
     * Shows the audio overlay and spins the loading image around its centre (pivot 0.5/0.5 of
     * itself), one full turn per 2000 ms, repeating without end (count -1), after a 10 ms offset.
     */
    public void startAudioAnimation() {
        if (audioInputLayout == null || audioLoadImage == null) {
            return;
        }

        audioInputLayout.setVisibility(View.VISIBLE);
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);
        audioLoadImage.startAnimation(rotateAnimation);
    }

    /**
     * Hides the overlay, then cancels and clears the animation only if one has ever been started.
     */
    public void stopAudioAnimation() {
        if (audioInputLayout == null ||
                audioLoadImage == null) {
            return;
        }
        audioInputLayout.setVisibility(View.GONE);
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            audioLoadImage.clearAnimation();
        }
    }

    /**
     * 滑动到底位置
     */
    public void scrollToBottom() {
        // chatList is set in initView and adapter only after history loads, so event handlers that
        // call this earlier do nothing.
        if (chatList == null || adapter == null) {
            return;
        }
        chatList.smoothScrollToPosition(adapter.getItemCount());
    }

    /**
     * Appends the event's message unless it is audio, or unless it is text whose session id equals
     * the own account id. Unlike the other handlers it does not scroll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void insertAttaSendMsg(AttaSendMsgEvent event) {
        if (adapter != null) {
            IMMessage message = event.getMessage();
            if (message.getMsgType() != MsgTypeEnum.audio) {
                if(message.getMsgType() == MsgTypeEnum.text && BaseApplication.accountId.equals(message.getSessionId())) {
                    return;
                }
                adapter.getData().add(new MsgEntity(message));
                adapter.notifyDataSetChanged();
                Log.d("BaseChatActivity", "insertMsg dealMessageStatus  " + message.getAttachStatus());
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives before history has loaded is not forwarded anywhere.
        if (inputManager != null) {
            inputManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultAvatarUrl = "http://diy.qqjay.com/u2/2014/1026/0d026744cb48be1f17201a3d172c7580.jpg";
        title = "p2p聊天";
        audioPlayer = new AudioHelper(this);
        // Registration needs the @Subscribe methods in this class and is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the chatting account while the screen is not in front; onResume sets it again.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(getSessionId(), getSessionType());
    }

    /**
     * Every send status event only scrolls the list to the bottom.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendMsgStatusChange(SendStatusEvent event) {
        scrollToBottom();
    }
}
