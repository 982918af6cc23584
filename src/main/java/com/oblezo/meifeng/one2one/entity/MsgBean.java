/*
 * Realm-stored message content nested inside IMMessageEntity: an int type, an id, body text and an
 * image string. It has plain accessors and a toString that prints all four fields.
 */
package com.oblezo.meifeng.one2one.entity;

import io.realm.RealmObject;

public class MsgBean extends RealmObject {

    private int type;
    private String id;
    private String body;
    private String image;

    /**
     * Realm requires this public no-argument constructor.
     */
    public MsgBean() {
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MsgBean{" +
                "id='" + id + '\'' +
                ", body='" + body + '\'' +
                ", type=" + type +
                ", image='" + image + '\'' +
                '}';
    }
}
