/*
 * Finds which of the app's processes the code runs in by matching the current pid against
 * ActivityManager's running app processes. isMainProcess treats the process whose name equals the
 * package name as the main one. That is the default process name unless a component declares
 * another.
 */
package com.oblezo.meifeng.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public class ProcessUtils {

    /**
     * 判断本过程是否为主过程
     */
    public static boolean isMainProcess(Context context){
        String packageName = context.getPackageName();
        String processName = getCurrentProcessName(context);
        return packageName.equals(processName);
    }

    /**
     * 获得目前过程的字串
     */
    public static final String getCurrentProcessName(Context context) {
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        // Retries every 100 ms until a non-empty name is found; there is no limit, so the caller
        // blocks until the list contains this pid.
        while (true) {
            for (ActivityManager.RunningAppProcessInfo info :
                    manager.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
