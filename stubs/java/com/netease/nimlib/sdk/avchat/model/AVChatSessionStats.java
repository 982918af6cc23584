// Stands in for NetEase AVChat's AVChatSessionStats: the call's traffic figures.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatSessionStats {
    public int rxBytes;
}
