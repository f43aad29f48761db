// Stand-in for the picture selector library (v2 API): one picked file.
package com.luck.picture.lib.entity;

import java.io.File;
import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String realPath;

    public LocalMedia(String realPath) {
        this.realPath = realPath;
    }

    public String getPath() {
        return realPath;
    }

    /**
     * This is the same string as getPath here; the library's LocalMedia keeps path and real path
     * apart.
     */
    public String getRealPath() {
        return realPath;
    }

    public long getSize() {
        return new File(realPath).length();
    }

    public String getFileName() {
        return new File(realPath).getName();
    }
}
