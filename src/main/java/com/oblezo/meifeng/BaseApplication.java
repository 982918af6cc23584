package com.oblezo.meifeng;

import android.app.Activity;
import android.app.Application;

import com.oblezo.meifeng.entity.SelfInfoEntity;
import com.oblezo.meifeng.network.module.PreloadModule;
import com.oblezo.meifeng.storage.AppStorage;
import com.oblezo.meifeng.storage.PrefsHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseApplication extends Application {
    /**
     * 当前登录用户
     */
    public static SelfInfoEntity selfInfo;
    /**
     * 启动时拉取的预加载信息（开通城市、设置、分享格式、h5页面等）
     */
    public static PreloadModule preloadInfo;
    public static String udid;
    /**
     * 自己的云信账号
     */
    public static String accountId;
    /**
     * 屏幕宽度（px），由首页Activity写入
     */
    public static int screenWidth;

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
