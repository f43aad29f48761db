/*
 * One homework attachment with file id, URL and source name. All three are read-only, and nothing
 * in the class assigns them.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 作业里的一个附件 (文档、音视频)
 */
public class HomeworkFilesEntity implements Serializable {
    private int fileId;
    private String fileUrl;
    private String sourceName;

    public int getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getSourceName() {
        return sourceName;
    }
}
