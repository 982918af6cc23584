package com.oblezo.meifeng;

import android.app.Activity;
import android.app.Application;

import com.oblezo.meifeng.storage.AppStorage;
import com.oblezo.meifeng.storage.PrefsHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseApplication extends Application {
    public static String udid;
    /**
     * 自己的云信账号
     */
    public static String accountId;

    /**
     * 登记过、稍后需要一起关闭的页面，key 形如 "Des_LoginActivity"
     */
    private static final Map<String, Activity> destroyMap = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsHelper.init(this);
        AppStorage.initBaseDir(this);
    }

    public static void addDestroyActivity(Activity activity, String key) {
        destroyMap.put(key, activity);
    }

    public static void finishActivity(String key) {
        Activity activity = destroyMap.remove(key);
        if (activity != null) {
            activity.finish();
        }
    }

    public static void destroyActivities() {
        for (Activity activity : destroyMap.values()) {
            activity.finish();
        }
        destroyMap.clear();
    }
}
