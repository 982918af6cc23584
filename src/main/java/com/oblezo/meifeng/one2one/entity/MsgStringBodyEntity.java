/*
 * Holds one msg string and returns it unchanged, or null when it is absent.
 */
package com.oblezo.meifeng.one2one.entity;

import com.oblezo.meifeng.entity.Entity;

/**
 * 文字消息的消息体：{"msg": "..."}
 */
public class MsgStringBodyEntity extends Entity {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
