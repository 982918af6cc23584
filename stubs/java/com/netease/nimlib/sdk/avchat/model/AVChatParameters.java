// Stands in for NetEase AVChat's AVChatParameters: settings for the media engine, which no
// stand-in runs, so they change nothing.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatParameters {
    public static final String KEY_VIDEO_FRAME_FILTER = "video_frame_filter";

    public void setBoolean(String key, boolean value) {
    }
}
