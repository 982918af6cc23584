// Stands in for NetEase AVChat's AVChatCameraCapturer. A camera is a device: this one captures
// nothing, so switching has nothing to do.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatCameraCapturer {
    public int switchCamera() {
        return 0;
    }
}
