package com.melnolia.jsb.customview;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * 选图界面用的图片加载
 */
public class GlideEngine implements ImageEngine {
    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine getInstance() {
        return INSTANCE;
    }
}
