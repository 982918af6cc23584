/*
 * Day-cell item. The no-arg constructor keeps the default booked type for parsed rows; the int
 * constructor lets code create the add cell with type 1.
 */
package com.oblezo.meifeng.entity;

/**
 * 某天日历格里的一项：type 1 为“添加”格，2 为已预约的用户。
 */
public class CalendarOfDayUserEntity extends Entity {

    private int uid;
    private String avatar;
    /**
     * Rows from the server carry no type; they are booked users, so the default is 2.
     */
    private int type = 2;

    /**
     * Leaves type at 2, and uid and avatar unset until filled.
     */
    public CalendarOfDayUserEntity() {
    }

    public CalendarOfDayUserEntity(int type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }
}
