package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/common/upload/checkFile: 服务器是否已有这个文件
 */
public class CheckFileEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private boolean fileExists;

        public boolean isFileExists() {
            return fileExists;
        }
    }
}
