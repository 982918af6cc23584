/*
 * Immutable event whose int type is fixed at construction; any int is accepted, not only the
 * listed codes.
 */
package com.oblezo.meifeng.one2one.entity.eventbusentity;

import com.oblezo.meifeng.entity.Entity;

/**
 * 清除红点：type 1 为消息页红点，3 为系统消息红点。
 */
public class BusClearDotEntity extends Entity {

    private int type;

    public BusClearDotEntity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
