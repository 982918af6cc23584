/*
 * Chooses and prepares storage folders: getStorageDir probes external storage by creating and
 * deleting a test file, then returns a package-named folder there, or the app's /data/data package
 * folder when the probe fails. ensureDirectory makes sure a path exists as a directory. Both path
 * builders end their result with the separator and return null for a null context.
 */
package com.oblezo.meifeng.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Date;

/**
 * <p/>
 * 文件夹工具类
 */

public class DirUtils {

    /**
     * 判断手机存储空间中是否可写
     *
     * @return 是否可写
     */
    public static boolean isExternalWritable() {
        try {
            // The current time in milliseconds makes the probe's file name unlikely to match an
            // existing file.
            final String filename = new Date().getTime() + ".test";
            final String sdEefPath = Environment.getExternalStorageDirectory().toString()
                    + File.separator + "delete" + filename;
            final File file = new File(sdEefPath);
            // Any exception from creating or deleting the file counts as not writable;
            // createNewFile returning false because the file already exists still counts as
            // writable.
            file.createNewFile();
            file.delete();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断路径是否为已存在的文件夹，若不存在则新建（同名文件会被删除）
     *
     * @param path 路径
     * @return 新建是否成功
     */
    public static boolean ensureDirectory(String path) {
        File file = new File(path);
        if (file.exists() == true) {
            if (file.isDirectory() == true) {
                return true;
            }
            // A plain file at the path is deleted so a folder can take its place; if that deletion
            // fails, mkdirs returns false.
            file.delete();
        }
        // mkdirs also creates any missing parent folders and returns false when the folder could
        // not be created.
        return file.mkdirs();
    }

    /**
     * 获取外部存储中以包名命名的目录路径
     *
     * @param context 上下文
     * @return 完整路径，context为空时返回null
     */
    public static String getExternalPackageDir(Context context) {
        if (context != null) {
            String externalWritableDir = Environment.getExternalStorageDirectory().toString()
                    + File.separator + context.getPackageName().toString() + File.separator;
            return externalWritableDir;
        }
        return null;
    }

    /**
     * 获取应用私有数据目录路径：/data/data/包名/
     *
     * @param context 上下文
     * @return 完整路径，context为空时返回null
     */
    public static String getPackageDataDir(Context context) {
        if (context != null) {
            String packageDataDir = File.separator + "data" + File.separator + "data"
                    + File.separator + context.getPackageName().toString() + File.separator;
            return packageDataDir;
        }
        return null;
    }

    /**
     * 判断手机的存储空间是否可写，不可写则使用应用私有数据目录
     *
     * @param context 上下文
     * @return 完整路径
     */
    public static String getStorageDir(Context context) {
        if (DirUtils.isExternalWritable() == true) {
            return DirUtils.getExternalPackageDir(context);
        } else {
            return DirUtils.getPackageDataDir(context);
        }
    }
}
