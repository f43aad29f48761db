/*
 * Thin launchers for the PictureSelector library. Each opens the library's gallery or camera for
 * the given mime type, and the picked media comes back to that activity's onActivityResult under
 * request code CHOOSE_REQUEST. Nothing is returned from these methods themselves.
 */
package com.melnolia.jsb.Util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 选图和拍照: 交给图片选择库, 结果以请求码 188 回到页面的 onActivityResult。
 */
public class ChooseUtils {
    /**
     * Callers compare requestCode in onActivityResult against this value to pick out the
     * selector's result from other results.
     */
    public static final int CHOOSE_REQUEST = 188;

    /** 从相册选择(相册里也可拍照), 最多 maxNum 个 */
    public static void ChooseConfigActivityWithCamera(Activity activity, int mimeType, int maxNum, boolean isCrop,
                                                      boolean isCompress, List<LocalMedia> selected, int spanCount) {
        // The gallery screen caps the selection at maxNum items.
        PictureSelector.create(activity).openGallery(mimeType).maxSelectNum(maxNum).forResult(CHOOSE_REQUEST);
    }

    /** 从相册选择, 最多 maxNum 个 */
    public static void ChooseConfigActivity(Activity activity, int mimeType, int maxNum, boolean isCompress,
                                            List<LocalMedia> selected, int spanCount) {
        // Same gallery call as above, so both methods produce identical results.
        PictureSelector.create(activity).openGallery(mimeType).maxSelectNum(maxNum).forResult(CHOOSE_REQUEST);
    }

    /** 直接打开相机 */
    public static void ChooseConfigActivityopenCamera(Activity activity, boolean isCrop, int mimeType, int maxNum,
                                                      boolean isCircle, boolean isCompress, List<LocalMedia> selected, int spanCount) {
        // Opens the camera directly for the given mime type, skipping the gallery screen.
        PictureSelector.create(activity).openCamera(mimeType).forResult(CHOOSE_REQUEST);
    }
}
