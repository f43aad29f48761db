// Stand-in for the image crop library: activity(uri)...start(activity) opens CropImageActivity, getActivityResult(data) reads what it returned.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** Never null: with no data, both the uri and the error are null. */
    public static ActivityResult getActivityResult(Intent data) {
        // A null intent gives a result whose fields are null, unlike the library, which returns
        // null here.
        if (data == null) {
            return new ActivityResult(null, null);
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Uri mSource;
        private int mAspectX;
        private int mAspectY;
        // Kept as given; the stand-in's crop screen has no rotate, flip or corner handles.
        private boolean mAllowRotation = true;
        private boolean mAllowCounterRotation;
        private boolean mAllowFlipping = true;
        private float mBorderCornerLength;

        ActivityBuilder(Uri source) {
            mSource = source;
        }

        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            mAspectX = aspectX;
            mAspectY = aspectY;
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allow) {
            mAllowRotation = allow;
            return this;
        }

        public ActivityBuilder setAllowCounterRotation(boolean allow) {
            mAllowCounterRotation = allow;
            return this;
        }

        public ActivityBuilder setAllowFlipping(boolean allow) {
            mAllowFlipping = allow;
            return this;
        }

        public ActivityBuilder setBorderCornerLength(float length) {
            mBorderCornerLength = length;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, mSource);
            intent.putExtra(EXTRA_ASPECT_X, mAspectX);
            intent.putExtra(EXTRA_ASPECT_Y, mAspectY);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri mUri;
        private final Exception mError;

        ActivityResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }

        /** A file:// uri of the cropped image in the cache dir. */
        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }
    }
}
