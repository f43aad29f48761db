/*
 * Holds one notice attachment's display name and path; both stay null until filled.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 通知的附件
 */
public class NoticeFileBean implements Serializable {
    private String sourceName;
    private String sourcePath;

    public String getSourceName() {
        return sourceName;
    }

    public String getSourcePath() {
        return sourcePath;
    }
}
