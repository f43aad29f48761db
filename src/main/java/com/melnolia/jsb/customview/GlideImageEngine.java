package com.melnolia.jsb.customview;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * 图片选择器加载缩略图用的引擎
 */
public class GlideImageEngine implements ImageEngine {
}
