/*
 * Deletes a file, or a directory tree depth-first, ignoring failures on individual entries.
 */
package com.melnolia.jsb.Util;

import java.io.File;

/**
 * 文件工具: 上传后删掉压缩出来的临时文件
 */
public class FileUtils {
    /** 删除文件, 是目录时连同里面的文件 */
    public static void deleteDirWihtFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children first, since File.delete fails on a non-empty directory.
                deleteDirWihtFile(child);
            }
        }
        file.delete();
    }
}
