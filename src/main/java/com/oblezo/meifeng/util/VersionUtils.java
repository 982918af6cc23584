/*
 * Returns the app's versionName from its own package info, or an empty string if the lookup
 * throws.
 */
package com.oblezo.meifeng.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class VersionUtils {

    public static String getVersionName(Context context){
        String version="";
        try{
            String pName = context.getPackageName();
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(pName, 0);
            version = pinfo.versionName;
        }catch (Exception e){

        }
        return version;
    }
}
