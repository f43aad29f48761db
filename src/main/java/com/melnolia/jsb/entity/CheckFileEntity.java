/*
 * Answers a check made before upload with an existence flag and a source id under data.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/common/upload/checkFile 的回复: 服务器是否已有该文件, 有时给出它的 sourceId
 */
public class CheckFileEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private boolean fileExists;
        /**
         * Read it only when fileExists is true; otherwise nothing here sets it and it stays 0.
         */
        private int sourceId;

        public boolean isFileExists() {
            return fileExists;
        }

        public int getSourceId() {
            return sourceId;
        }
    }
}
