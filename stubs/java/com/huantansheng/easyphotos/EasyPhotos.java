// Stand-in for the photo picker library: hands on to the system picker (album) or camera; the caller's
// onActivityResult reads the chosen paths from "keyOfEasyPhotosResultPaths".
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    public static final String RESULT_PATHS = "keyOfEasyPhotosResultPaths";

    public static Builder createAlbum(Activity activity, boolean camera, ImageEngine engine) {
        return new Builder(activity, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
    }

    public static Builder createCamera(Activity activity) {
        return new Builder(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    public static class Builder {
        private final Activity activity;
        private final Intent intent;

        Builder(Activity activity, Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }

        public Builder setFileProviderAuthority(String authority) {
            return this;
        }

        public Builder setCount(int count) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
            return this;
        }

        public Builder setPuzzleMenu(boolean show) {
            return this;
        }

        public void start(int requestCode) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
