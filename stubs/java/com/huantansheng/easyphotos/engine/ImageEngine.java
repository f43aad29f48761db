// Stand-in for the photo picker library's image loader interface (the app's GlideEngine implements it).
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
