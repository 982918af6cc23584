/*
 * Stand-in for com.faceunity.utils.VersionUtil from the NetEase AVChat demo's FaceUnity module: whether
 * the device's API level is at least the one given.
 */
package com.faceunity.utils;

import android.os.Build;

public class VersionUtil {
    public static boolean isCompatible(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
