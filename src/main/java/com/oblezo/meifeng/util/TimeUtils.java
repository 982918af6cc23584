/*
 * Turns a millisecond timestamp into a Chinese relative-time phrase, measured against the current
 * clock.
 */
package com.oblezo.meifeng.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    //时间转换
    public static String getRelativeTime(long timestamp) {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime = new Date(System.currentTimeMillis());
        Date oldTime = new Date(timestamp);
        long between = nowTime.getTime() - oldTime.getTime();
        int sec = (int) (between / 1000);
        // Buckets by whole seconds elapsed, counting a month as 30 days and a year as 360. A
        // future timestamp gives a negative count and falls into this first bucket.
        if (sec < 60) {
            return "刚刚";
        } else if (sec < 30 * 60) {
            return (sec / 60) + "分钟前";
        } else if (sec < 60 * 60) {
            return "半小时前";
        } else if (sec < 24 * 60 * 60) {
            // Example: 5400 seconds is past the hour, so 5400 / 3600 = 1 gives "1小时前".
            return (sec / 3600) + "小时前";
        } else if (sec < 15 * 24 * 60 * 60) {
            return (sec / (24 * 60 * 60)) + "天前";
        } else if (sec < 30 * 24 * 60 * 60) {
            return "半个月前";
        } else if (sec < 6 * 30 * 24 * 60 * 60) {
            return (sec / (30 * 24 * 60 * 60)) + "月前";
        } else if (sec < 12 * 30 * 24 * 60 * 60) {
            return "半年前";
        } else if (sec >= 12 * 30 * 24 * 60 * 60) {
            return (sec / (12 * 30 * 24 * 60 * 60)) + "年前";
        }
        return "";
    }
}
