/*
 * Reads the CHANNEL string from the application's manifest meta-data.
 */
package com.oblezo.meifeng.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取清单中配置的渠道号
 */
public class AppConfigLoader {

    public static String load(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Falls back to an empty string when the meta-data is absent, the key is missing or
            // not a string, or the package lookup fails.
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                return info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
