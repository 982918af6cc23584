/*
 * Carries one IMMessageEntity as an EventBus event, which
 * BaseRoomActivity.onChatTourismMessageEvent reads, treating type 401 bodies as invitations or
 * replies to them.
 */
package com.oblezo.meifeng.one2one.entity.eventbusentity;

import com.oblezo.meifeng.entity.Entity;
import com.oblezo.meifeng.one2one.entity.IMMessageEntity;

public class BusChatTourismEntity extends Entity {
    private IMMessageEntity msgEntity;

    public BusChatTourismEntity() {
    }

    public BusChatTourismEntity(IMMessageEntity msgEntity) {
        this.msgEntity = msgEntity;
    }

    public IMMessageEntity getMsgEntity() {
        return msgEntity;
    }

    public void setMsgEntity(IMMessageEntity msgEntity) {
        this.msgEntity = msgEntity;
    }
}
