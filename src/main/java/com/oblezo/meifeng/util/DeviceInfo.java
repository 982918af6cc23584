/*
 * Exposes the device's Android release string and a shared default text value.
 */
package com.oblezo.meifeng.util;

import android.os.Build;

public class DeviceInfo {
    /**
     * Android系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String defaultText = "";

}
