/*
 * Stand-in for the Weibo SDK 4.x's com.sina.weibo.sdk.auth.sso.SsoHandler (not served). A sign-in
 * service, so a plain stand-in. As with the real SDK's SSO, authorize starts Weibo for a result (request
 * code 32973, action com.sina.weibo.sdk.action.SSO_AUTH) and the activity hands that result to
 * authorizeCallBack, which answers the listener: RESULT_OK answers onSuccess with an Oauth2AccessToken,
 * any other result code cancel(). The identity is made from a random key kept in this stand-in's own
 * preferences ("com.sina.weibo.sdk"), so it stays the same on one device: the uid is ten digits and the
 * access token "2.00" and 28 hex digits, both from the MD5 of that key; it expires in 157679999 s.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class SsoHandler {
    private static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity activity;
    private WbAuthListener pending;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        pending = listener;
        // With no activity to answer the intent, this throws ActivityNotFoundException, where the
        // Weibo SDK falls back to signing in on a web page.
        activity.startActivityForResult(
                new Intent("com.sina.weibo.sdk.action.SSO_AUTH").setPackage("com.sina.weibo"), REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || pending == null) return;
        WbAuthListener listener = pending;
        pending = null;
        // data is ignored in this stub, where the Weibo SDK reads the token from it.
        if (resultCode != Activity.RESULT_OK) {
            listener.cancel();
            return;
        }
        BigInteger id = md5(deviceKey());
        Oauth2AccessToken token = new Oauth2AccessToken(
                "2.00" + String.format("%032x", id).substring(0, 28), "157679999");
        token.setUid(String.valueOf(1000000000L + id.mod(BigInteger.valueOf(9000000000L)).longValue()));
        listener.onSuccess(token);
    }

    private String deviceKey() {
        SharedPreferences prefs = activity.getSharedPreferences("com.sina.weibo.sdk", Context.MODE_PRIVATE);
        String key = prefs.getString("device_key", null);
        if (key == null) {
            key = UUID.randomUUID().toString();
            prefs.edit().putString("device_key", key).commit();
        }
        return key;
    }

    private static BigInteger md5(String text) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
