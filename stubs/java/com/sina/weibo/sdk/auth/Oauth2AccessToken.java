/*
 * Stand-in for the Weibo SDK 4.x's com.sina.weibo.sdk.auth.Oauth2AccessToken: a signed-in identity (uid,
 * access token and when it expires).
 */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String uid;
    private final String token;
    private final long expiresTime;

    /**
     * expiresIn is in seconds from now.
     */
    public Oauth2AccessToken(String accessToken, String expiresIn) {
        this.token = accessToken;
        // A null, empty or non-numeric expiresIn throws NumberFormatException in this stub, where
        // the Weibo SDK leaves the expiry unset.
        this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public boolean isSessionValid() {
        return token != null && !token.isEmpty() && System.currentTimeMillis() < expiresTime;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
