/*
 * Mutable holder for a single IMMessageEntity, created empty and filled through setMsgEntity, with
 * no behaviour beyond the getter and setter.
 */
package com.oblezo.meifeng.one2one.entity.eventbusentity;

import com.oblezo.meifeng.entity.Entity;
import com.oblezo.meifeng.one2one.entity.IMMessageEntity;

public class BusUnReadEntity extends Entity {

    private IMMessageEntity msgEntity; // 私信消息entity

    public IMMessageEntity getMsgEntity() {
        return msgEntity;
    }

    public void setMsgEntity(IMMessageEntity msgEntity) {
        this.msgEntity = msgEntity;
    }
}
