/*
 * Holds access_token and openid as Strings. The accessors for openid are named getOpenId and
 * setOpenId, unlike the field.
 */
package com.oblezo.meifeng.network.module;

public class WeixinTokenModule {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenId() {
        return openid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setOpenId(String openId) {
        this.openid = openId;
    }
}
