/*
 * Incoming video call screen started by MessageActivity with the call's AVChatData in the
 * "CHAT_DATA" extra. onCreate registers this activity as a call-state observer and sets the caller
 * as the peer. The answer view runs acceptIncomingCall, which sets up RTC, video, the camera and a
 * local preview before accepting by chat id. The refuse view hangs up instead. onDestroy restores
 * the lock screen disabled by MessageActivity.
 */
package com.oblezo.meifeng.p2pvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.view.activity.BaseAvChatActivity;

public class P2PRecActivity extends BaseAvChatActivity {
    private LinearLayout answerLayout;
    private LinearLayout refuseLayout;

    @Override
    protected void initView() {
        super.initView();
        answerLayout = (LinearLayout) findViewById(R.id.answer);
        refuseLayout = (LinearLayout) findViewById(R.id.refuse);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        answerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptIncomingCall();
            }
        });
        refuseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUpCall();
            }
        });

    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void acceptIncomingCall() {
        // RTC and video are enabled first so that the capturer, parameters and preview set below
        // have an active engine to apply to.
        AVChatManager.getInstance().enableRtc();
        AVChatManager.getInstance().enableVideo();

        // The capturer is created and registered only once, so a repeated tap on answer reuses the
        // existing one.
        if (cameraCapturer == null) {
            cameraCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(cameraCapturer);
        }

        AVChatManager.getInstance().setParameters(chatParameters);
        // The local renderer is keyed by the user's own uid turned into a string, while the peer's
        // video is keyed by account.
        setupRenderer(BaseApplication.selfInfo.getUid() + "");
        AVChatManager.getInstance().startVideoPreview();

        // The call is accepted by the chat id from the intent. The outcome is only reported as a
        // toast, and on failure the screen stays unchanged.
        AVChatManager.getInstance().accept2(chatData.getChatId(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                showToast("onSuccess");
            }

            @Override
            public void onFailed(int i) {
                showToast("onFailed " + i);
            }

            @Override
            public void onException(Throwable throwable) {
                showToast("onException " + throwable.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2_prec);
        // The extra must be present, because the account lookup two lines down dereferences it.
        chatData = (AVChatData) getIntent().getSerializableExtra("CHAT_DATA");
        // Passing true registers this activity for call-state callbacks, such as onUserJoined.
        AVChatManager.getInstance().observeAVChatState(this, true);
        setOtherAccount(chatData.getAccount());
        initTitleViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The call is over: the lock screen that MessageActivity disabled comes back.
        if (MessageActivity.keyguardLock != null) {
            MessageActivity.keyguardLock.reenableKeyguard();
        }
    }

    @Override
    public void onUserJoined(String account) {
        // This always shows the caller's video from the intent data, not the account passed in.
        showVideoForAccount(chatData.getAccount());
    }
}
