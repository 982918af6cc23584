/*
 * Bean for one chat-session row: detail, time, unread count, avatar path and user name strings,
 * plus an IMMessage from the NetEase IM SDK held by reference.
 */
package com.oblezo.meifeng.entity;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ChatSessionEntity extends Entity {

    private String detail;
    private String time;
    private String unRead;
    private String userAvaPath;
    private String userName;
    private IMMessage imMessage;

    public String getDetail() {
        return detail;
    }

    public IMMessage getImMessage() {
        return imMessage;
    }

    public String getTime() {
        return time;
    }

    /**
     * Caps the display at two digits, so "7" and "99" come back unchanged while "100" becomes
     * "...". unRead must hold a decimal integer string, since Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    public String getUnRead() {
        return Integer.parseInt(unRead) <= 99 ? unRead : "...";
    }

    public String getUserAvaPath() {
        return userAvaPath;
    }

    public String getUserName() {
        return userName;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setImMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUnRead(String unRead) {
        this.unRead = unRead;
    }

    public void setUserAvaPath(String userAvaPath) {
        this.userAvaPath = userAvaPath;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
