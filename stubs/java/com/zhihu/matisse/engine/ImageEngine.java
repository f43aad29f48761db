// Stand-in for the image picker library's image-loading engine type: the app's engine implements it; the stand-in picker uses the system picker and never calls it.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
