/*
 * Wraps an uploaded file's id, path, name and size. The id and path have setters, so an entry can
 * be made or changed locally, while name and length can only be read.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/common/upload 的回复: 上传的文件
 */
public class UploadEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int commonSourceId;
        private String sourcePath;
        private String sourceName;
        /**
         * Length comes as a string, so any formatting or parsing of the size is left to the
         * caller.
         */
        private String sourceLength;

        public void setCommonSourceId(int commonSourceId) {
            this.commonSourceId = commonSourceId;
        }

        public void setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
        }

        public String getSourceName() {
            return sourceName;
        }

        public String getSourceLength() {
            return sourceLength;
        }

        public int getCommonSourceId() {
            return commonSourceId;
        }

        public String getSourcePath() {
            return sourcePath;
        }
    }
}
