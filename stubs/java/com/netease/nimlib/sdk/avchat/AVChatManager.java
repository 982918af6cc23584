// Stands in for NetEase AVChat's AVChatManager: call signalling between two accounts goes through
// ImHub (the stand-in's in-process server); camera, preview and renderers are devices and are plain
// here; muting is only remembered.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.ImHub;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

public abstract class AVChatManager {
    private boolean localVideoMuted;
    private boolean localAudioMuted;

    public static AVChatManager getInstance() {
        return ImHub.service(AVChatManager.class);
    }

    public abstract void observeIncomingCall(Observer<AVChatData> observer, boolean register);

    public abstract void observeAVChatState(AVChatStateObserverLite observer, boolean register);

    public abstract void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register);

    public abstract void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register);

    public abstract void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register);

    public abstract long getCurrentChatId();

    public abstract void call2(String account, AVChatType callType, AVChatNotifyOption notifyOption,
                               AVChatCallback<AVChatData> callback);

    public abstract void accept2(long chatId, AVChatCallback<Void> callback);

    public abstract void hangUp2(long chatId, AVChatCallback<Void> callback);

    public abstract void sendControlCommand(long chatId, byte command, AVChatCallback<Void> callback);

    /**
     * Unlike the real SDK, where these calls start or stop the audio and video engine and the
     * return value reports whether that worked, these four switches do nothing in this stub and
     * always return true.
     */
    public boolean enableRtc() {
        return true;
    }

    public boolean disableRtc() {
        return true;
    }

    public boolean enableVideo() {
        return true;
    }

    public boolean disableVideo() {
        return true;
    }

    /**
     * This stub ignores the parameters, while the real SDK applies them to the call's engine
     * settings.
     */
    public void setParameters(AVChatParameters parameters) {
    }

    public boolean setupVideoCapturer(AVChatCameraCapturer capturer) {
        return true;
    }

    public boolean startVideoPreview() {
        return true;
    }

    public boolean stopVideoPreview() {
        return true;
    }

    public boolean setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        return true;
    }

    public boolean setupRemoteVideoRender(String account, AVChatSurfaceViewRenderer render, boolean mirror,
                                          int scalingType) {
        return true;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }
}
