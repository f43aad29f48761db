/*
 * Wraps one paper's cover data: name, total and pass score, answer time limit and open and close
 * times.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/homework/queryById 的回复: 试卷封面信息
 */
public class TestpaperInfoEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String homeworkName;
        /**
         * Scores are double, so fractional values such as 92.5 are kept.
         */
        private double score;
        private double passScore;
        /**
         * The limit is an int whose unit is set by the response; when absent it reads 0.
         */
        private int answerLimitTime;
        private long gmtOpen;
        private long gmtClose;

        public String getHomeworkName() {
            return homeworkName;
        }

        public double getScore() {
            return score;
        }

        public double getPassScore() {
            return passScore;
        }

        public int getAnswerLimitTime() {
            return answerLimitTime;
        }

        public long getGmtOpen() {
            return gmtOpen;
        }

        public long getGmtClose() {
            return gmtClose;
        }
    }
}
