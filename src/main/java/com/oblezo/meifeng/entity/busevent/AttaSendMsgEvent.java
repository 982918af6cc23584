/*
 * Holds one NetEase IM message as a single object; built with no arguments, it keeps a null
 * message until setMessage runs.
 */
package com.oblezo.meifeng.entity.busevent;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class AttaSendMsgEvent {

    public AttaSendMsgEvent(){}

    public AttaSendMsgEvent(IMMessage message){
        this.message = message;
    }

    private IMMessage message;

    public IMMessage getMessage() {
        return message;
    }

    public void setMessage(IMMessage message) {
        this.message = message;
    }
}
