/*
 * Stand-in for the Weibo SDK 4.x's com.sina.weibo.sdk.share.WbShareHandler: sharing to Weibo. The app
 * only registers it, which the stand-in accepts.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return true;
    }
}
