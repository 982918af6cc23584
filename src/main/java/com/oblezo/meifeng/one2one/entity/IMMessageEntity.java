/*
 * Realm-stored model of one instant message: id, sender, an int type, nested SendBean and MsgBean
 * objects, a dateline string, an int deadLine and a read flag. It holds no logic. The getters and
 * setters read and write the fields directly, and toString prints all eight fields, using the
 * toString of send and msg for the nested objects.
 */
package com.oblezo.meifeng.one2one.entity;

import io.realm.RealmObject;

public class IMMessageEntity extends RealmObject {

    private String id;
    private String from;
    private int type;
    private SendBean send;
    private MsgBean msg;
    private String dateline;
    private int deadLine;
    private boolean isRead;

    /**
     * Realm needs a public no-argument constructor to create the instances it manages.
     */
    public IMMessageEntity() {
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public int getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(int deadLine) {
        this.deadLine = deadLine;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * setIsRead and setRead both write the same isRead field, so callers may use either name; the
     * matching getter is isRead.
     */
    public void setIsRead(boolean read) {
        isRead = read;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public SendBean getSend() {
        return send;
    }

    public void setSend(SendBean send) {
        this.send = send;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "IMMessageEntity{" +
                "id='" + id + '\'' +
                ", from='" + from + '\'' +
                ", type=" + type +
                ", send=" + send +
                ", msg=" + msg +
                ", dateline='" + dateline + '\'' +
                ", deadLine=" + deadLine +
                ", isRead=" + isRead +
                '}';
    }
}
