/*
 * Turns a number of seconds into Chinese day, hour, minute and second text, leaving out every unit
 * whose value is zero.
 */
package com.oblezo.meifeng.one2one.utils;

public class DurationFormatter {
    public static String format(long time) {
        StringBuffer sb = new StringBuffer();
        // For example, 90061 splits into 1 day, 1 hour, 1 minute and 1 second, giving "1天1小时1分1秒".
        // 3605 gives "1小时5秒", and 0 or any negative input gives an empty string.
        long day = time / (24 * 60 * 60); // 天
        long hour = (time % (24 * 60 * 60) / 3600); // 小时
        long minute = (time % (24 * 60 * 60) % 3600 / 60); // 分钟
        long second = (time % (24 * 60 * 60) % 3600 % 60); // 秒
        if (day > 0) {
            sb.append(day).append("天");
        }
        if (hour > 0) {
            sb.append(hour).append("小时");
        }
        if (minute > 0) {
            sb.append(minute).append("分");
        }
        if (second > 0) {
            sb.append(second).append("秒");
        }
        return sb.toString();
    }
}
