/*
 * Keeps one location client set up for high-accuracy, repeated fixes with address and POI results,
 * and lets callers register listeners and start or stop it. getInstance returns a shared helper
 * built from the first context passed. After stop drops the client, start and registerListener
 * rebuild it.
 */
package com.oblezo.meifeng.common;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

    private static LocationHelper instance = null;

    private LocationClient locationClient = null;

    private Context context;

    /**
     * Only the first ctx is used; later calls return the existing helper and ignore their
     * argument. The constructor is public, so calling new LocationHelper directly builds a
     * separate client.
     */
    public static LocationHelper getInstance(Context ctx) {
        if (null == instance) {
            synchronized (LocationHelper.class) {
                if (null == instance) {
                    synchronized (LocationHelper.class) {
                        instance = new LocationHelper(ctx);
                    }
                }
            }
        }
        return instance;
    }

    public LocationHelper(Context context) {
        this.context = context;
        initClient();
    }

    private void initClient() {
        locationClient = new LocationClient(context.getApplicationContext());
        configureOption();
    }

    private void configureOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型
        option.setScanSpan(2000);//设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);//过滤gps仿真结果
        locationClient.setLocOption(option);
    }

    /**
     * A null listener is ignored. Returning this allows chaining, e.g.
     * getInstance(ctx).registerListener(l).start().
     */
    public LocationHelper registerListener(BDLocationListener listener) {
        if (listener != null) {
            if (locationClient == null) initClient();
            if (locationClient != null) locationClient.registerLocationListener(listener);
        }
        return this;
    }

    public void start() {
        // Listeners registered before a stop belong to the dropped client, so they must be
        // registered again after stop to receive results from the new one.
        if (locationClient == null) initClient();
        if (locationClient != null) locationClient.start();
    }

    /**
     * The client is dropped after stopping, so later start and registerListener calls on this
     * instance build a new client.
     */
    public void stop() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }
}
