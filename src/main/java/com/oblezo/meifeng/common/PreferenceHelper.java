/*
 * Thin wrapper over one private SharedPreferences file named by the caller. Each getter returns
 * the given default when the key is absent. Each put writes a single key with commit, so it blocks
 * until the write is done and returns whether it succeeded.
 */
package com.oblezo.meifeng.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单封装
 */
public class PreferenceHelper {
    private final SharedPreferences preferences;

    public PreferenceHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Tells a stored value that equals the default apart from a key that was never written.
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean putString(String key, String value) {
        // commit writes synchronously, so calls on the main thread wait for the disk.
        return preferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean putBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean putInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    /**
     * Like the other getters, this throws ClassCastException if the key holds a value of another
     * type.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
