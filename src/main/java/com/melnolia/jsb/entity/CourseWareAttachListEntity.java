/*
 * Lists a course ware's attachments under data as a bare list, each with a source name and an
 * original suffix.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课件的附件资料
 */
public class CourseWareAttachListEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String sourceName;
        /**
         * Stored apart from sourceName; null when absent.
         */
        private String originalSuffix;

        public String getSourceName() {
            return sourceName;
        }

        public String getOriginalSuffix() {
            return originalSuffix;
        }
    }
}
