/*
 * Holds an int status and a content string. An absent status reads 0, which is none of the listed
 * codes.
 */
package com.oblezo.meifeng.one2one.entity;

/**
 * 约会邀请消息（IM 类型 401）的内容：status 1 为邀请，-1 为拒绝，2 为同意；content 为邀请说明
 */
public class TourismInvitation {

    private int status;
    private String content;

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }
}
