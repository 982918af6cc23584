/*
 * Holds the title and msg strings of a system message body; either one reads null when its key is
 * missing.
 */
package com.oblezo.meifeng.one2one.entity;

import com.oblezo.meifeng.entity.Entity;

/**
 * 系统消息的消息体：{"title": "...", "msg": "..."}
 */
public class SysMsgEntity extends Entity {

    private String title;
    private String msg;

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }
}
