/*
 * Static front for one PreferenceHelper file named shared_name: init creates it and seeds default
 * values, and the put and get methods forward to it. Until init runs, every put returns false and
 * getString returns the caller's default.
 */
package com.oblezo.meifeng.storage;

import android.content.Context;

import com.oblezo.meifeng.common.PreferenceHelper;

/**
 * <p/>
 * 存取简单数据
 * 使用PreferenceHelper进行数据存取
 */

public class PrefsHelper {
    private static PreferenceHelper prefs;

    public static void init(Context context) {
        prefs = new PreferenceHelper(context, "shared_name");
        // Initialize default values
        if (!prefs.contains("timeout")) {
            prefs.putInt("timeout", 15);
        }
        if (!prefs.contains("send_retry")) {
            prefs.putInt("send_retry", 3);
        }
        if (!prefs.contains("auto_login")) {
            prefs.putBoolean("auto_login", true);
        }
        if (!prefs.contains("user_setting_notify")) {
            prefs.putBoolean("user_setting_notify", true);
        }
    }

    public static boolean putString(String key, String value) {
        return prefs != null ? prefs.putString(key, value) : false;
    }

    public static String getString(String key, String defaultValue) {
        return prefs != null ? prefs.getString(key, defaultValue) : defaultValue;
    }

    public static boolean putBoolean(String key, boolean value) {
        return prefs != null ? prefs.putBoolean(key, value) : false;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs != null ? prefs.getBoolean(key, defaultValue) : false;
    }

    public static boolean putInt(String key, int value) {
        return prefs != null ? prefs.putInt(key, value) : false;
    }

    public static int getInt(String key, int defaultValue) {
        return prefs != null ? prefs.getInt(key, defaultValue) : 0;
    }
}
