// Stands in for NetEase AVChat's AVChatVideoFrame: one captured frame (NV21).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoFrame {
    public byte[] data;
    public int width;
    public int height;
}
