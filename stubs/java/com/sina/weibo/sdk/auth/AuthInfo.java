/*
 * Stand-in for the Weibo SDK 4.x's com.sina.weibo.sdk.auth.AuthInfo: the app key, redirect URL and scope
 * handed to WbSdk.install.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
