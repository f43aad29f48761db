/*
 * Takes a photo through the system camera app and returns its path to the caller. startForResult
 * passes the target file path in. onCreate immediately launches the capture intent, which writes
 * to that file. onActivityResult returns the path with RESULT_OK and then always finishes.
 */
package com.melnolia.jsb.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照: 交给系统相机存到给定的路径, 拍好后以 RESULT_OK 带回路径 (intent_camera 为 0 表示照片)
 */
public class CameraActivity extends Activity {
    /**
     * Path of the output file, read from the path extra in onCreate. It is the same string the
     * caller passed.
     */
    private String mPath;

    /**
     * The caller must supply a writable file path. The photo is written there, not into the
     * gallery.
     */
    public static void startForResult(Activity activity, String path, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class).putExtra("path", path), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPath = getIntent().getStringExtra("path");
        // Request code 1 is the only request this screen starts, so the result handler does not
        // check it.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPath))), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the capture is cancelled, no result is set. The caller then receives the default
        // RESULT_CANCELED with no data.
        if (resultCode == RESULT_OK) {
            // The returned data URI is the raw path string parsed as a Uri. intent_camera 0 tells
            // the caller the result is a photo.
            setResult(RESULT_OK, new Intent().setData(Uri.parse(mPath)).putExtra("intent_camera", 0));
        }
        finish();
    }
}
