/*
 * Stand-in for the Weibo SDK 4.x's com.sina.weibo.sdk.auth.AccessTokenKeeper: keeps the signed-in
 * identity in the preferences "com_weibo_sdk_android" (uid, access_token, expires_in as a time in ms).
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenKeeper {
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) return;
        // No refresh token is stored in this stub, unlike the Weibo SDK, which also keeps
        // refresh_token.
        context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }
}
