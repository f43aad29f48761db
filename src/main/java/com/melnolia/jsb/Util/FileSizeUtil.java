package com.melnolia.jsb.Util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小的显示
 */
public class FileSizeUtil {

    /** 文件(或文件夹里所有文件)的大小, 如 "1.25MB" */
    public static String getAutoFileOrFilesSize(String filePath) {
        long size = sizeOf(new File(filePath));
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    /** 大小, sizeType 1 为字节, 2 为 KB, 3 为 MB, 4 为 GB */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        double size = sizeOf(new File(filePath));
        for (int i = 1; i < sizeType; i++) {
            size /= 1024;
        }
        return size;
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            size += sizeOf(files[i]);
        }
        return size;
    }
}
