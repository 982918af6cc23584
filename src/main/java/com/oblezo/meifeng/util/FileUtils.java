/*
 * Measures disk usage: getDirectorySize adds up file lengths under a directory, recursing into
 * subdirectories, and formatSize turns a byte count into a short MB or KB string.
 */
package com.oblezo.meifeng.util;

import java.io.File;
import java.math.BigDecimal;

public class FileUtils {

    //递归求取目录大小
    public static long getDirectorySize(File f) {
        long size = 0;
        try {
            // When listFiles returns null (not a directory, or unreadable), the exception from
            // reading its length is caught and this call returns 0.
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirectorySize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    public static String formatSize(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        // Example: 1572864 bytes is 1.5 MB, shown as "1.5MB"; exactly 1048576 gives 1.0, which is
        // not above 1, so it becomes "1024.0KB". ROUND_UP keeps two decimals and rounds away from
        // zero.
        float fileSize = filesize.divide(megabyte, 2,BigDecimal.ROUND_UP).floatValue();
        if(fileSize >1){
            return fileSize + "MB";
        }else{
            return filesize.divide(kilobyte, 2,BigDecimal.ROUND_UP).floatValue() +"KB";
        }
    }
    private static BigDecimal megabyte = new BigDecimal(1024 * 1024);
    private static BigDecimal kilobyte = new BigDecimal(1024);
}
