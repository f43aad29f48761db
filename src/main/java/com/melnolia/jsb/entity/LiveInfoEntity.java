/*
 * Carries the reply that gives a live courseware's classroom tool pages: a code and message at the
 * top, and a DataBean with one address string per tool. The fields are read through getters only,
 * and any tool the reply omits stays null.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * webchat/liveInfo：直播课件的课堂工具页面地址（问答、答题卡、签到、附件、试卷、问卷）
 */
public class LiveInfoEntity implements Serializable {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String ask;
        private String answersheet;
        private String checkin;
        private String attachment_push;
        private String exam;
        private String survey_push;

        public String getAsk() {
            return ask;
        }

        public String getAnswersheet() {
            return answersheet;
        }

        public String getCheckin() {
            return checkin;
        }

        /**
         * Names with underscores keep that spelling in their getters, such as getAttachment_push
         * and getSurvey_push.
         */
        public String getAttachment_push() {
            return attachment_push;
        }

        public String getExam() {
            return exam;
        }

        public String getSurvey_push() {
            return survey_push;
        }
    }
}
