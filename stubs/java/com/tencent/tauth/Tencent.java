/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (not served). A sign-in and share service, so
 * a plain stand-in. As with the real SDK, login, shareToQQ and shareToQzone start QQ for a result
 * (request codes 11101, 10103 and 10104; actions com.tencent.tauth.action.LOGIN, SHARE_TO_QQ and
 * SHARE_TO_QZONE) and the activity hands that result to onActivityResultData, which answers the listener
 * given with the request: RESULT_OK answers onComplete (a login with the JSON {ret, openid, access_token,
 * expires_in}, a share with {ret}), any other result code onCancel. The identity is made from a random
 * key kept in this stand-in's own preferences ("com.tencent.tauth"), so it stays the same on one device:
 * openid and access token are MD5s (upper-case hex) of the app id and that key; expires_in is 7776000 s.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
    private static final int REQUEST_LOGIN = 11101;
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;
    private static final int EXPIRES_IN = 7776000;

    /** Requests started and not yet answered, by request code. */
    private static final Map<Integer, Pending> PENDING = new HashMap<>();

    private final Context context;
    private final QQToken token;

    private static class Pending {
        final Tencent tencent;
        final IUiListener listener;

        Pending(Tencent tencent, IUiListener listener) {
            this.tencent = tencent;
            this.listener = listener;
        }
    }

    private Tencent(String appId, Context context) {
        this.context = context.getApplicationContext();
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /**
     * The scope is ignored and 0 is always returned, while the SDK asks QQ for the permissions
     * that scope names.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        start(activity, REQUEST_LOGIN, "com.tencent.tauth.action.LOGIN", new Bundle(), listener);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        start(activity, REQUEST_QQ_SHARE, "com.tencent.tauth.action.SHARE_TO_QQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, REQUEST_QZONE_SHARE, "com.tencent.tauth.action.SHARE_TO_QZONE", params, listener);
    }

    /**
     * The share params go out unchecked, while the SDK checks them and answers onError with a
     * UiError when required ones are missing.
     */
    private void start(Activity activity, int requestCode, String action, Bundle params, IUiListener listener) {
        synchronized (PENDING) {
            PENDING.put(requestCode, new Pending(this, listener));
        }
        Intent intent = new Intent(action).setPackage("com.tencent.mobileqq").putExtras(params);
        intent.putExtra("appid", token.getAppId());
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        Pending pending;
        synchronized (PENDING) {
            pending = PENDING.remove(requestCode);
        }
        if (pending == null) return false;
        IUiListener target = pending.listener != null ? pending.listener : listener;
        if (resultCode != Activity.RESULT_OK) {
            target.onCancel();
            return true;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            if (requestCode == REQUEST_LOGIN) {
                String appId = pending.tencent.token.getAppId();
                String key = pending.tencent.deviceKey();
                answer.put("openid", md5(appId + ":" + key));
                answer.put("access_token", md5("access_token:" + appId + ":" + key));
                answer.put("expires_in", EXPIRES_IN);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        target.onComplete(answer);
        return true;
    }

    private String deviceKey() {
        SharedPreferences prefs = context.getSharedPreferences("com.tencent.tauth", Context.MODE_PRIVATE);
        String key = prefs.getString("device_key", null);
        if (key == null) {
            key = UUID.randomUUID().toString();
            prefs.edit().putString("device_key", key).commit();
        }
        return key;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }
}
