/*
 * Wraps a page of test papers, each with an id, a name, a state string, several counts and open
 * and close timestamps, all read-only.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/homework/homeworkListByCondition 的回复: 试卷列表
 */
public class TestPaperListEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * list is null when the response lacks it, and it is handed out directly with no
         * empty-list fallback.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private int homeworkId;
            private String homeworkName;
            private String state;
            private int detailCount;
            private int checkCount;
            /**
             * Completion and sent counts are separate raw numbers, so a figure such as 12 of 30 is
             * formed by the caller; when sendStudentCount is 0 no ratio exists.
             */
            private int compelteStudentCount;
            private int sendStudentCount;
            /**
             * Open and close times are plain long values passed through unconverted; nothing here
             * orders or checks them.
             */
            private long gmtOpenTimeStamp;
            private long gmtCloseTimeStamp;

            public int getHomeworkId() {
                return homeworkId;
            }

            public String getHomeworkName() {
                return homeworkName;
            }

            public String getState() {
                return state;
            }

            public int getDetailCount() {
                return detailCount;
            }

            public int getCheckCount() {
                return checkCount;
            }

            public int getCompelteStudentCount() {
                return compelteStudentCount;
            }

            public int getSendStudentCount() {
                return sendStudentCount;
            }

            public long getGmtOpenTimeStamp() {
                return gmtOpenTimeStamp;
            }

            public long getGmtCloseTimeStamp() {
                return gmtCloseTimeStamp;
            }
        }
    }
}
