/*
 * Holds an RxPermissions instance for the activity. It also provides a photo folder under the
 * activity's cache dir and a recursive delete for files and folders.
 */
package com.melnolia.jsb.customview;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

/**
 * 页面的直播和权限辅助
 */
public class LiveHelper {
    /**
     * Public so callers can request permissions with it directly.
     */
    public RxPermissions rxPermissions;
    private final Activity activity;

    public LiveHelper(Activity activity) {
        this.activity = activity;
        rxPermissions = new RxPermissions(activity);
    }

    /**
     * 压缩后的图片放的目录
     */
    public String getPhotoPath() {
        File dir = new File(activity.getCacheDir(), "photo");
        // mkdirs does nothing when the folder already exists, so repeated calls reuse it.
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * 删除文件, 目录连同里面的文件一起删
     */
    public void deleteFile(File file) {
        // listFiles returns null for a plain file, so a file skips the loop and is deleted
        // directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Children are removed first because File.delete does not remove a folder that still has
        // entries.
        file.delete();
    }
}
