/*
 * Exposes the customview GlideEngine singleton under the Util package, so both names share one
 * image engine instance.
 */
package com.melnolia.jsb.Util;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * 相册选图的图片引擎，与 customview.GlideEngine 是同一个
 */
public class GlideEngine {
    public static ImageEngine getInstance() {
        return com.melnolia.jsb.customview.GlideEngine.getInstance();
    }
}
