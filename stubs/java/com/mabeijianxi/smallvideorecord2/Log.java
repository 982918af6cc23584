/*
 * Stand-in for small-video-record2's com.mabeijianxi.smallvideorecord2.Log: debug logging, passed on to
 * android.util.Log.
 */
package com.mabeijianxi.smallvideorecord2;

public class Log {
    private static final String TAG = "smallvideorecord2";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
