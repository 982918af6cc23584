/*
 * Holds a uid, coordinates, nickname, avatar, sign, two tag strings and the ints gender, star and
 * services in one flat bean.
 */
package com.oblezo.meifeng.entity;

public class GuideListItemEntity extends Entity {

    private int uid;
    /**
     * Coordinates default to 0.0, so an unset position reads as latitude 0, longitude 0.
     */
    private double lat;
    private double lng;
    /**
     * user_tag and tag are separate strings, and neither is parsed or split here.
     */
    private String user_tag;
    private String nickname;
    /**
     * gender is a bare int code whose values are not defined in this class, and it reads 0 when
     * unset.
     */
    private int gender;
    private String avatar;
    private String sign;
    private String tag;
    /**
     * star is an int, so only whole values fit, unlike the float total_star in EvaluatesEntity.
     */
    private int star;
    private int services;

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getNickname() {
        return nickname;
    }

    public int getServices() {
        return services;
    }

    public String getSign() {
        return sign;
    }

    public int getStar() {
        return star;
    }

    public String getTag() {
        return tag;
    }

    public int getUid() {
        return uid;
    }

    public String getUser_tag() {
        return user_tag;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setServices(int services) {
        this.services = services;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUser_tag(String user_tag) {
        this.user_tag = user_tag;
    }
}
