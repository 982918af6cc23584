/*
 * Pairs a NetEase IM message with an int send result. Both are set in the constructor and can be
 * replaced later through the setters.
 */
package com.oblezo.meifeng.entity.busevent;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class SendStatusEvent {

    /**
     * Result codes for msgStatus. Neither the constructor nor setMsgStatus checks that a value is
     * one of these three, so any int is stored.
     */
    public static final int MSG_STATUS_SUCCESS = 1;
    public static final int MSG_STATUS_FAILED = 2;
    public static final int MSG_STATUS_EXCEPTION = 3;

    /**
     * 发送状态
     */
    private int msgStatus;
    private IMMessage message;

    public SendStatusEvent(int msgStatus, IMMessage message) {
        this.msgStatus = msgStatus;
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMessage(IMMessage message) {
        this.message = message;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }
}
