/*
 * Implements the photo picker's image engine with Glide. A single shared instance loads each
 * photo's Uri straight into the given ImageView.
 */
package com.melnolia.jsb.customview;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * 相册选图时用 Glide 显示图片
 */
public class GlideEngine implements ImageEngine {
    /**
     * Has no fields, so one instance can serve every caller.
     */
    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        // Glide.with ties the load to the given context's lifecycle.
        Glide.with(context).load(uri).into(imageView);
    }
}
