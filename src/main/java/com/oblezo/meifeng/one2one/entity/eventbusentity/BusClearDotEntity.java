package com.oblezo.meifeng.one2one.entity.eventbusentity;

import com.oblezo.meifeng.entity.Entity;

/**
 * 清除红点：type 1 为底部消息按钮的红点，3 为消息页系统消息的红点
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
