// Stand-in for the picture selector library (v2 API): create(activity).openGallery/openCamera(mime)...forResult(code)
// hands on to the system picker or camera; obtainMultipleResult reads the picked files back.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static Context sContext;
    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
        sContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public SelectionModel openGallery(int mimeType) {
        // This opens the system picker instead of the library's own gallery screen, so no limit or
        // filter beyond the mime type is applied.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(mimeType == PictureMimeType.ofVideo() ? "video/*" : mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*");
        return new SelectionModel(intent);
    }

    public SelectionModel openCamera(int mimeType) {
        return new SelectionModel(new Intent(mimeType == PictureMimeType.ofVideo() ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE));
    }

    public class SelectionModel {
        private final Intent mIntent;

        SelectionModel(Intent intent) {
            mIntent = intent;
        }

        public SelectionModel maxSelectNum(int max) {
            // This only switches multiple picks on or off; unlike the library, it puts no cap of
            // max on the count.
            mIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
            return this;
        }

        public void forResult(int requestCode) {
            mActivity.startActivityForResult(mIntent, requestCode);
        }
    }

    /** The picked files: each clip item or the data uri; content uris are copied to the cache dir. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if ("file".equals(uri.getScheme())) {
                list.add(new LocalMedia(uri.getPath()));
            } else {
                list.add(new LocalMedia(copy(uri)));
            }
        }
        return list;
    }

    private static String copy(Uri uri) {
        File out = new File(sContext.getCacheDir(), "pick_" + System.nanoTime());
        try (InputStream in = sContext.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
        } catch (Exception e) {
            // A uri that can't be read comes back as its own string instead of a file path.
            return uri.toString();
        }
        return out.getPath();
    }
}
