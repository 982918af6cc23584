/*
 * Holds one extra recharge parameter, live_uid, as an int that stays 0 until set.
 */
package com.oblezo.meifeng.one2one.entity;

import com.oblezo.meifeng.entity.Entity;

/**
 * 充值额外参数实体类
 */
public class RechargeExtendEntity extends Entity {
    private int live_uid;

    public int getLive_uid() {
        return live_uid;
    }

    public void setLive_uid(int live_uid) {
        this.live_uid = live_uid;
    }
}
