/*
 * Holds process-wide state in public static fields that screens read and write directly. It also
 * sets up the preference, storage and Realm helpers once when the process starts, and keeps a
 * keyed registry of activities that can be finished one at a time or all together. The static
 * fields live as long as the process and hold Java defaults (null, 0, 0.0) until a screen writes
 * them, so readers must allow for unset values.
 */
package com.oblezo.meifeng;

import android.app.Activity;
import android.app.Application;

import com.oblezo.meifeng.entity.SelfInfoEntity;
import com.oblezo.meifeng.network.module.PreloadModule;
import com.oblezo.meifeng.storage.AppStorage;
import com.oblezo.meifeng.storage.PrefsHelper;

import io.realm.Realm;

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
     * 屏幕高度（px），由首页Activity写入
     */
    public static int screenHeight;

    /**
     * 定位结果（启动页写入）
     */
    public static double latitude, longitude;
    public static String city, province, locationCity;
    /**
     * 目的地选择：定位城市的编号，选中城市的编号和简称
     */
    public static int locatedCityCode, checkedCityCode;
    public static String checkedCityShortName;
    /**
     * 第三方登录取得的资料，注册时发送（gender：1 男，0 女）
     */
    public static int gender;
    public static String nickname, avatarUrl, accessToken;
    /**
     * 微博登录的 uid 及登录前的缓存
     */
    public static String userId, userToken, userName;
    /**
     * 登录用户所在城市
     */
    public static int cityId, currentCityId;
    /**
     * 服务详情页点“预订”时的服务，选择服务页据此预选
     */
    public static int selectedServiceId;
    /**
     * 旧首页（MainActivity）的区域：根区域（国内）与当前选中的区域
     */
    public static int rootAreaId, currentAreaId;
    public static String rootAreaName, currentAreaName;
    /**
     * 应用的 Realm（消息记录）
     */
    public static Realm realmConfig;

    /**
     * 登记过、稍后需要一起关闭的页面，key 形如 "Des_LoginActivity"
     */
    private static final Map<String, Activity> destroyMap = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsHelper.init(this);
        AppStorage.initBaseDir(this);
        // getDefaultInstance on the next line needs Realm.init to have run first.
        Realm.init(this);
        realmConfig = Realm.getDefaultInstance();
    }

    public static void addDestroyActivity(Activity activity, String key) {
        destroyMap.put(key, activity);
    }

    public static void finishActivity(String key) {
        // Removing before finishing means each registration is finished at most once; an unknown
        // or already used key gives null and nothing happens.
        Activity activity = destroyMap.remove(key);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Finishes every registered page in registration order, then empties the map so later
     * finishActivity calls for those keys do nothing.
     */
    public static void destroyActivities() {
        for (Activity activity : destroyMap.values()) {
            activity.finish();
        }
        destroyMap.clear();
    }
}
