/*
 * Reads a course's chapters directly from data as a list, each item pairing a directory id with
 * its name.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/course/getDirectoryList 的回复: 课程的章节
 */
public class ChapterLsitEntity extends BaseEntity {
    /**
     * A list rather than an object, so it is null, not empty, when the reply omits it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int courseDirectoryId;
        private String directoryName;

        public int getCourseDirectoryId() {
            return courseDirectoryId;
        }

        public String getDirectoryName() {
            return directoryName;
        }
    }
}
