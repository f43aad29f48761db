/*
 * Starts a Glide request for a URL string tied to the given context's lifecycle; the caller
 * completes it, for example with into(view).
 */
package com.melnolia.jsb.Util;

import android.content.Context;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class GlideUtils {

    public static DrawableTypeRequest<String> load(Context context, String url) {
        return Glide.with(context).load(url);
    }
}
