/*
 * Keeps the app's storage root in a static field set by initBaseDir and builds a tmp_tag folder
 * under it on demand. initBaseDir must run first, since getTempDir concatenates baseDir as it
 * stands.
 */
package com.oblezo.meifeng.storage;

import android.content.Context;

import java.io.File;

/**
 * <p/>
 * 应用中的存储工具类，可获取临时文件夹
 */

public class AppStorage {

    private static String baseDir = null;

    /**
     * 获取临时文件夹的路径，不存在时新建
     *
     * @return 路径字符串
     */
    public static String getTempDir() {
        String dir = baseDir + "tmp_tag" + File.separator;
        // Creating the folder on each call means a deleted temp folder is rebuilt before the path
        // is returned.
        DirUtils.ensureDirectory(dir);
        return dir;
    }

    /**
     * 初始化应用存储目录并创建文件夹
     *
     * @param context 上下文
     */
    public static void initBaseDir(Context context) {
        baseDir = DirUtils.getStorageDir(context);
        DirUtils.ensureDirectory(baseDir);
    }
}
