/*
 * Read-only service summary for a list row. Nothing in the class sets its fields, so they are
 * filled only by deserialization and otherwise keep Java defaults.
 */
package com.oblezo.meifeng.entity;

public class ServiceListEntity extends Entity {

    private int id;
    private int uid;
    private String avatar;
    private String pic;
    private int gender;
    /**
     * A float, so fractional ratings such as 4.5 keep their fraction.
     */
    private float star;
    private String city;
    private String title;
    private String nickname;
    /**
     * A double, so prices keep their decimal part.
     */
    private double price;

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public int getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPic() {
        return pic;
    }

    public double getPrice() {
        return price;
    }

    public float getStar() {
        return star;
    }

    public String getTitle() {
        return title;
    }

    public int getUid() {
        return uid;
    }
}
