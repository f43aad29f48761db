/*
 * Wraps the single fileId returned when a cloud file is used as a poster background; it reads 0
 * until filled.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;


/**
 * /api/common/cloud/useSource 的回复: 用作海报背景的文件
 */
public class PosterIdEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int fileId;

        public int getFileId() {
            return fileId;
        }
    }
}
