/*
 * Encodes text with ZXing's QRCodeWriter into a BitMatrix, turns each module into a black or white
 * ARGB pixel, and can paste a logo into the centre of a copy. The logo overload builds the plain
 * code first and returns it unchanged when the code or the logo is null.
 */
package com.melnolia.jsb.Util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片
 */
public class ZXingUtils {

    /** 同下, 中间放 logo(缩到五分之一宽) */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo) {
        Bitmap qr = createQRImage(content, width, height);
        if (qr == null || logo == null) {
            return qr;
        }
        // Bitmaps built from a pixel array are immutable, so drawing the logo needs a mutable
        // copy.
        Bitmap out = qr.copy(Bitmap.Config.ARGB_8888, true);
        // The logo side comes from width only: 400 wide gives size 80 and left (400 - 80) / 2 =
        // 160.
        int size = width / 5;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        new Canvas(out).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        return out;
    }

    /** content 的二维码, width x height 像素; 内容为空或编码失败时为 null */
    public static Bitmap createQRImage(String content, int width, int height) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // MARGIN 1 keeps a one-module quiet zone; utf-8 lets non-ASCII text encode.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            LLog.w("二维码生成失败: " + e.getMessage());
            return null;
        }
    }
}
