/*
 * A plain holder for seven int values with getters and setters and no logic. Each field is a
 * primitive that starts at 0, so an unset field cannot be told apart from a real zero, and no
 * value above 2147483647 fits.
 */
package com.oblezo.meifeng.one2one.entity;

import com.oblezo.meifeng.entity.Entity;

public class RoomSynEntity extends Entity {

    private int type;
    private int give_calls;
    private int begin_time;
    private int honey;
    private int minutes;
    private int seconds;
    private int uid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGive_calls() {
        return give_calls;
    }

    public void setGive_calls(int give_calls) {
        this.give_calls = give_calls;
    }

    public int getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(int begin_time) {
        this.begin_time = begin_time;
    }

    public int getHoney() {
        return honey;
    }

    public void setHoney(int honey) {
        this.honey = honey;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
