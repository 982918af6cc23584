/*
 * Keeps only the nickname and headimgurl fields from the profile reply; the other fields in the
 * reply have no place here.
 */
package com.oblezo.meifeng.network.module;

/**
 * WeChat's sns/userinfo answer (not a backend response, so no ret/msg).
 */
public class WeixinUserInfoModule {

    private String nickname;
    private String headimgurl;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }
}
