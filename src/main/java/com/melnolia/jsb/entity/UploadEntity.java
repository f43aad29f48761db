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

        public int getCommonSourceId() {
            return commonSourceId;
        }

        public String getSourcePath() {
            return sourcePath;
        }

        public void setCommonSourceId(int commonSourceId) {
            this.commonSourceId = commonSourceId;
        }

        public void setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
        }
    }
}
