/*
 * Wraps one IMMessageEntity so it can be posted through EventBus; BaseRoomActivity subscribes to
 * this type and switches on the wrapped message's type code, and toString includes the wrapped
 * message.
 */
package com.oblezo.meifeng.one2one.entity.eventbusentity;

import com.oblezo.meifeng.entity.Entity;
import com.oblezo.meifeng.one2one.entity.IMMessageEntity;

public class BusChatSynEntity extends Entity {

    private IMMessageEntity msgObj;

    public BusChatSynEntity() {
    }

    public BusChatSynEntity(IMMessageEntity msgObj) {
        this.msgObj = msgObj;
    }

    public IMMessageEntity getMsgObj() {
        return msgObj;
    }

    public void setMsgObj(IMMessageEntity msgObj) {
        this.msgObj = msgObj;
    }

    @Override
    public String toString() {
        return "BusChatSynEntity{" +
                "msgObj=" + msgObj +
                '}';
    }
}
