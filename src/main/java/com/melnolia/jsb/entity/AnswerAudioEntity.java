/*
 * Reads the resource id given to an uploaded recording, nested under data beside BaseEntity's
 * status fields.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/common/upload (ask_audio) 的回复: 录音文件的资源 id
 */
public class AnswerAudioEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Reads 0 when the reply omits it.
         */
        private int commonSourceId;

        public int getCommonSourceId() {
            return commonSourceId;
        }
    }
}
