/*
 * Renders a view that is not on screen, such as a poster, into a bitmap. layoutView must run first
 * so the view has a size, then getCacheBitmapFromView draws it.
 */
package com.melnolia.jsb.Util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 把没有放到界面上的视图(海报)量好、排好, 再画成图片
 */
public class SimpleUtils {

    /** 按给定的像素宽高量出并排好视图 */
    public static void layoutView(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // layout sets the width and height that getCacheBitmapFromView reads; without it both stay
        // 0.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** 视图当前的样子, 画成一张同样大小的图片 */
    public static Bitmap getCacheBitmapFromView(View view) {
        // createBitmap throws for a zero size, so a view not yet laid out yields a blank 1x1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
