/*
 * Read-only holder of profile fields parsed from a third-party login response. gender stays text
 * rather than the 1/0 used in BaseApplication.gender.
 */
package com.oblezo.meifeng.entity;

/**
 * QQ get_user_info 返回的用户资料；gender 为 "男"/"女"。
 */
public class QqLoginEntity extends Entity {

    private String nickname;
    private String figureurl_qq_2;
    private String gender;

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public String getGender() {
        return gender;
    }
}
