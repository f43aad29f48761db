/*
 * Holds homework set in class: data wraps a list of ListBean entries, each with type, name, open
 * and close times, course, author, state, scores and redo counts. Unlike the reply wrappers beside
 * it, it does not extend BaseEntity, so it carries no inherited fields and only implements
 * Serializable.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课堂上布置的作业
 */
public class ListUserHomeworkListEntity implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }
    }

    /**
     * ListBean sits beside DataBean rather than inside it, so its full name is
     * ListUserHomeworkListEntity.ListBean.
     */
    public static class ListBean implements Serializable {
        private String homeworkType;
        private String homeworkName;
        private long gmtOpen;
        private long gmtClose;
        private String courseName;
        private String questionsAuthor;
        private String state;
        /**
         * checkPercent, score and stuScore are doubles, and nothing here relates stuScore to
         * score. A ratio such as 45/50 = 0.9 must therefore guard against a zero score.
         */
        private double checkPercent;
        /**
         * redoStatus, repeatdoNum and redoRemain are kept apart; redoRemain is not computed from
         * repeatdoNum here.
         */
        private int redoStatus;
        private int repeatdoNum;
        private int redoRemain;
        private double score;
        private double stuScore;

        public String getHomeworkType() {
            return homeworkType;
        }

        public String getHomeworkName() {
            return homeworkName;
        }

        public long getGmtOpen() {
            return gmtOpen;
        }

        public long getGmtClose() {
            return gmtClose;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getQuestionsAuthor() {
            return questionsAuthor;
        }

        public String getState() {
            return state;
        }

        public double getCheckPercent() {
            return checkPercent;
        }

        public int getRedoStatus() {
            return redoStatus;
        }

        public int getRepeatdoNum() {
            return repeatdoNum;
        }

        public int getRedoRemain() {
            return redoRemain;
        }

        public double getScore() {
            return score;
        }

        public double getStuScore() {
            return stuScore;
        }
    }
}
