/*
 * Turns a Uri from a file picker into a local path. getFilePathByUri only reads an existing path,
 * either the path of a file Uri or the media store DATA column of a content Uri. getFilePathForN
 * instead copies the content into the cache directory under its display name and returns that
 * copy, which covers content with no readable path. Both return null for a null Uri or on failure.
 */
package com.melnolia.jsb.Util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 由文件选择器返回的 Uri 得到本地文件路径
 */
public class PathUtils {

    /** file:// 的路径, 或 content:// 在媒体库里的路径; 都没有时返回 null */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Providers outside the media store may lack the DATA column or leave it null; null is
            // then returned.
            try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                // getColumnIndex returns -1 when the column is absent, which would make getString
                // throw.
                if (c != null && c.moveToFirst() && c.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
                    return c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                LLog.e("PathUtils " + e.getMessage());
            }
        }
        return null;
    }

    /** 7.0 以后没有真实路径时, 把内容复制到缓存目录(保留文件名)后返回该路径 */
    public static String getFilePathForN(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Fallback name, unique per millisecond, used when the provider gives no display name.
        String name = "file" + System.currentTimeMillis();
        try (Cursor c = context.getContentResolver().query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                // getName keeps only the last path segment, so the copy lands directly in the
                // cache directory.
                name = new File(c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME))).getName();
            }
        } catch (Exception e) {
            LLog.e("PathUtils " + e.getMessage());
        }
        // FileOutputStream truncates, so an earlier copy with the same name is overwritten.
        File file = new File(context.getCacheDir(), name);
        // openInputStream may return null; the resulting NullPointerException is caught below and
        // null is returned.
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LLog.e("PathUtils " + e.getMessage());
            return null;
        }
    }
}
