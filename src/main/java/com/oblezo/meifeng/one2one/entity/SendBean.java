/*
 * Realm-persisted sender record with four string fields and getters only. Values are set through
 * Realm or by parsing, and never by this class itself.
 */
package com.oblezo.meifeng.one2one.entity;

import io.realm.RealmObject;

/**
 * Sender of an IM message, nested in IMMessageEntity. uid and user_type arrive as strings. The
 * no-argument constructor is kept because Realm creates instances through it.
 */
public class SendBean extends RealmObject {

    private String uid;
    /**
     * Kept as a string, so compare it as text or parse it first; comparing it with an int will not
     * match.
     */
    private String user_type;
    private String avatar;
    private String nickname;

    public SendBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_type() {
        return user_type;
    }
}
