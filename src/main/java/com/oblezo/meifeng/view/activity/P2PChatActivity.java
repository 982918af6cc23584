/*
 * Single-chat screen built on BaseChatActivity. It configures the session from the intent as a P2P
 * session, then subscribes to the NIM message service for its whole lifetime. Registering in
 * onCreate and unregistering in onDestroy use the same eventPoster instance, so each removal
 * matches the earlier registration.
 */
package com.oblezo.meifeng.view.activity;

import android.os.Bundle;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.oblezo.meifeng.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 单聊界面，SESSION_ID 为对方的云信账号
 */
public class P2PChatActivity extends BaseChatActivity {

    /**
     * 云信的新消息（List&lt;IMMessage&gt;）、消息状态（IMMessage）和附件进度（AttachmentProgress）原样转到
     * EventBus，由 BaseChatActivity 的 dealMessage、dealMessageStatus、dealMessageProgress 接收
     */
    private Observer eventPoster = new Observer<Object>() {
        @Override
        public void onEvent(Object event) {
            EventBus.getDefault().post(event);
        }
    };

    /**
     * One flag drives all three subscriptions, so they are always added or removed together.
     */
    @SuppressWarnings("unchecked")
    private void observeMessages(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(eventPoster, register);
        service.observeMsgStatus(eventPoster, register);
        service.observeAttachmentProgress(eventPoster, register);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2p_chat);
        // A missing SESSION_ID extra passes null as the session ID.
        setSessionId(getIntent().getStringExtra("SESSION_ID"));
        setSessionType(SessionTypeEnum.P2P);
        initTitleViews();
        observeMessages(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the service from keeping this activity reachable through the
        // anonymous eventPoster after the activity is destroyed.
        observeMessages(false);
    }
}
