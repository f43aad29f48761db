package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 上传或提交后回复的资源 id
 */
public class AnswerAudioEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String commonSourceId;

        public String getCommonSourceId() {
            return commonSourceId;
        }
    }
}
