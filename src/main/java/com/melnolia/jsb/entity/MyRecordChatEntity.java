/*
 * Wraps the reply for an uploaded chat voice clip: the stored sourcePath, and its sourceLength as
 * an int, which reads 0 when absent.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 上传的聊天语音
 */
public class MyRecordChatEntity implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String sourcePath;
        private int sourceLength;

        public String getSourcePath() {
            return sourcePath;
        }

        public int getSourceLength() {
            return sourceLength;
        }
    }
}
