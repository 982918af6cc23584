/*
 * Stand-in for the Weibo SDK 4.x's com.sina.weibo.sdk.WbSdk (the old API is not served). A plain
 * stand-in: install takes the app's settings; the stand-in sign-in needs none of them.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    public static void install(Context context, AuthInfo authInfo) {
    }
}
