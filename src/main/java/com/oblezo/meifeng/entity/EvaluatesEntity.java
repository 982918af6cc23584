/*
 * Carries two groups of fields in one bean. The first is total, service_id, total_star and a
 * QuanMediaEntity list. The second is id, role_id, mobile, nickname, content, reply_content, time,
 * time_msg, title, is_image and the floats arrange and attitude. Nothing in the code links the two
 * groups, so either may be unset in a given instance.
 */
package com.oblezo.meifeng.entity;

import java.util.List;

public class EvaluatesEntity extends Entity {

    private int total;
    private int service_id;
    /**
     * total_star is a float while total is an int; both read 0 when unset.
     */
    private float total_star;
    private List<QuanMediaEntity> list;

    private int id;
    private int role_id;
    private String mobile;
    private String nickname;
    private String content;
    private String reply_content;
    /**
     * time and time_msg are separate strings, and neither is derived from the other here.
     */
    private String time;
    private float arrange;
    private float attitude;
    private boolean is_image;
    private String time_msg;
    private String title;

    /**
     * Widens the float to double, so a value stored with setArrange(4.1f) reads back as
     * 4.099999904632568, not 4.1.
     */
    public double getArrange() {
        return arrange;
    }

    public float getAttitude() {
        return attitude;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public List<QuanMediaEntity> getList() {
        return list;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReply_content() {
        return reply_content;
    }

    public int getRole_id() {
        return role_id;
    }

    public int getService_id() {
        return service_id;
    }

    public String getTime() {
        return time;
    }

    public String getTime_msg() {
        return time_msg;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public float getTotal_star() {
        return total_star;
    }

    /**
     * The boolean field is named is_image, so the bean-style getter becomes isIs_image.
     */
    public boolean isIs_image() {
        return is_image;
    }

    public void setArrange(float arrange) {
        this.arrange = arrange;
    }

    /**
     * Takes an int that is widened to float, so only whole values can be set here; setAttitude(4)
     * makes getAttitude() return 4.0.
     */
    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_image(boolean is_image) {
        this.is_image = is_image;
    }

    public void setList(List<QuanMediaEntity> list) {
        this.list = list;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTime_msg(String time_msg) {
        this.time_msg = time_msg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal_star(float total_star) {
        this.total_star = total_star;
    }
}
