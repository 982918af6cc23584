// Stands in for NetEase AVChat's AVChatEventType: how the callee answered a call.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatEventType {
    CALLEE_ACK_AGREE,
    CALLEE_ACK_REJECT,
    CALLEE_ACK_BUSY
}
