/*
 * Stand-in for the QQ open SDK's com.tencent.connect.UserInfo (get_user_info). A plain stand-in:
 * getUserInfo answers onComplete on the main thread with the profile of the token's openid, the same
 * each time: {ret 0, nickname "QQ用户" and the openid's first four characters, figureurl_qq_2 empty
 * (no avatar: QQ's image host can't be reached from here), gender "男" or "女" from the openid}.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject info = new JSONObject();
        String openId = token.getOpenId();
        try {
            info.put("ret", 0);
            info.put("msg", "");
            // A null openid, or one under four characters, throws here, where QQ's SDK would send
            // the request and report failures through onError.
            info.put("nickname", "QQ用户" + openId.substring(0, 4));
            info.put("figureurl_qq_2", "");
            info.put("gender", Character.digit(openId.charAt(openId.length() - 1), 16) % 2 == 0 ? "男" : "女");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(info);
            }
        });
    }
}
