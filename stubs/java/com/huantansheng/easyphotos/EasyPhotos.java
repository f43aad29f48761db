// Stand-in for the photo picker library: createAlbum(...).start(code) opens EasyPhotosActivity, which hands on to the
// system picker and returns the picked files' paths under RESULT_PATHS.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    public static final String RESULT_PATHS = "keyOfEasyPhotosResultPaths";

    public static Builder createAlbum(Activity activity, boolean showCamera, ImageEngine engine) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private int count = 1;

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
            activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class).putExtra("count", count), requestCode);
        }
    }
}
