/*
 * Wraps the poster that was just added: its new int posterId and the sourcePath it is stored
 * under, on top of the BaseEntity fields.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;


/**
 * /api/common/addPoster 的回复: 新加的海报
 */
public class PosterAddResultEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int posterId;
        private String sourcePath;

        public int getPosterId() {
            return posterId;
        }

        public String getSourcePath() {
            return sourcePath;
        }
    }
}
