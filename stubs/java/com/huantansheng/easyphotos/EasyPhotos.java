// Stand-in for the photo picker library: createAlbum(...).start(code) opens EasyPhotosActivity, which hands on to the
// system picker and returns the picked files' paths under RESULT_PATHS; createCamera hands on to the system camera.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    public static final String RESULT_PATHS = "keyOfEasyPhotosResultPaths";

    public static Builder createAlbum(Activity activity, boolean showCamera, ImageEngine engine) {
        return new Builder(activity);
    }

    /** The camera: hands on to the system camera. */
    public static Builder createCamera(Activity activity) {
        Builder builder = new Builder(activity);
        builder.camera = true;
        return builder;
    }

    public static class Builder {
        private final Activity activity;
        private int count = 1;
        private boolean camera;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setFileProviderAuthority(String authority) {
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setPuzzleMenu(boolean show) {
            return this;
        }

        public void start(int requestCode) {
            Intent intent = camera ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    : new Intent(activity, EasyPhotosActivity.class).putExtra("count", count);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
