/*
 * Wraps the upload response's data, a source id and a stored path; data and the id have setters,
 * so callers can build or adjust an entry locally, while sourcePath can only be read.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/common/upload 的回复 (作业的图片和附件)
 */
public class SubmitResultEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private int commonSourceId;
        private String sourcePath;

        public int getCommonSourceId() {
            return commonSourceId;
        }

        public void setCommonSourceId(int commonSourceId) {
            this.commonSourceId = commonSourceId;
        }

        public String getSourcePath() {
            return sourcePath;
        }
    }
}
