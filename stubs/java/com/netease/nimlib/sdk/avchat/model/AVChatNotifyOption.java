// Stands in for NetEase AVChat's AVChatNotifyOption: extendMessage goes with the call to the callee.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
    public String extendMessage;
}
