/*
 * Holds three String values (avatar_hd, gender and screen_name) with plain getters and setters. It
 * does not extend BaseModule, and gender is kept as text.
 */
package com.oblezo.meifeng.network.module;

public class WeiboUserModule {
    private String avatar_hd;
    private String gender;
    private String screen_name;

    public String getAvatar_hd() {
        return avatar_hd;
    }

    public String getGender() {
        return gender;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setAvatar_hd(String avatar_hd) {
        this.avatar_hd = avatar_hd;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }
}
