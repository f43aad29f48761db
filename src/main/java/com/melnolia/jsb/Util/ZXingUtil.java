/*
 * Fixed 400 x 400 QR bitmaps via ZXingUtils.createQRImage, passing its null on empty content or
 * failure straight through.
 */
package com.melnolia.jsb.Util;

import android.graphics.Bitmap;

/**
 * 分享海报上的二维码
 */
public class ZXingUtil {
    private static final int SIZE = 400;

    /** content 的二维码图片; 内容为空或编码失败时为 null */
    public static Bitmap createQRCodeBitmap(String content) {
        return ZXingUtils.createQRImage(content, SIZE, SIZE);
    }
}
