/*
 * Holds app-wide settings as mutable static fields that any code can read or change without an
 * instance.
 */
package com.oblezo.meifeng.storage;

/**
 * <p/>
 * 应用程序的固定配置信息
 */

public class AppConfig {
    public static String baseUrl = "http://server.example";
    public static String port = "";
    public static String placeholder = "";
    public static int defaultCount = 1;
    public static long buildStamp = 201802021546L;
}
