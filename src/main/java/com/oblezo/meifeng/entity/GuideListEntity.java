/*
 * Minimal user reference holding only a uid and an avatar string; uid reads 0 until set.
 */
package com.oblezo.meifeng.entity;

public class GuideListEntity extends Entity {
    private String avatar;
    private int uid;

    public String getAvatar() {
        return avatar;
    }

    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
