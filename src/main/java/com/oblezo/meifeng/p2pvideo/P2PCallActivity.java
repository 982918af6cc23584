/*
 * Outgoing one-to-one video call screen built on BaseAvChatActivity, with a peer account fixed in
 * onCreate. loadData starts the call and then wires the camera-switch, hang-up and mute buttons.
 * It depends on initView having filled the button fields first, or setting the listeners throws a
 * NullPointerException. When the peer joins, its video is shown through the base class.
 */
package com.oblezo.meifeng.p2pvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.entity.OutGoingCallEntity;
import com.oblezo.meifeng.view.activity.BaseAvChatActivity;

/**
 * 发起视频聊天的demo
 */

public class P2PCallActivity extends BaseAvChatActivity {
    private Button switchCameraButton;
    private Button hangupButton;
    private Button muteAudioButton;
    private Button muteVideoButton;

    @Override
    protected void initView() {
        super.initView();
        switchCameraButton = (Button) findViewById(R.id.btn);
        hangupButton = (Button) findViewById(R.id.btn_hangup);
        muteAudioButton = (Button) findViewById(R.id.btn_audio);
        muteVideoButton = (Button) findViewById(R.id.btn_video);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

    }

    @Override
    protected void loadData() {
        super.loadData();
        // The type is converted from VIDEO to its value and back, so the call is started as a
        // video call with a default OutGoingCallEntity.
        startOutgoingCall(otherAccount, AVChatType.typeOfValue(AVChatType.VIDEO.getValue()), new OutGoingCallEntity());
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the capturer field that the base class holds, switching the camera it
                // captures from.
                cameraCapturer.switchCamera();
            }
        });
        hangupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUpCall();
            }
        });
        muteAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both mute buttons toggle the current local mute state.
                AVChatManager.getInstance().muteLocalAudio(!AVChatManager.getInstance().isLocalAudioMuted());
            }
        });
        muteVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current state and writes its negation, so repeated taps alternate
                // between muted and unmuted.
                AVChatManager.getInstance().muteLocalVideo(!AVChatManager.getInstance().isLocalVideoMuted());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2_pcall);
        // The peer is fixed to this account, so each call from this screen goes to the same user.
        setOtherAccount("180080");
        initTitleViews();
    }

    @Override
    public void onUserJoined(String account) {
        // The argument is ignored, and the configured peer's video is shown whichever account
        // joined.
        showVideoForAccount(otherAccount);
    }
}
