/*
 * Wraps the assigned-homework list: data holds one list, and each entry gives the exam id, title,
 * author name, start time and three counts.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * api/homework/getExamList 的回复: 我布置的作业
 */
public class HomeWorkListEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private int examId;
            private String title;
            private String realName;
            private long gmtStart;
            /**
             * userCount, finishedUserCount and checkCount are separate ints taken from the reply.
             * Nothing checks that finished is at most total, so a derived figure such as 3 of 20
             * finished must guard against a zero userCount.
             */
            private int userCount;
            private int finishedUserCount;
            private int checkCount;

            public int getExamId() {
                return examId;
            }

            public String getTitle() {
                return title;
            }

            public String getRealName() {
                return realName;
            }

            public long getGmtStart() {
                return gmtStart;
            }

            public int getUserCount() {
                return userCount;
            }

            public int getFinishedUserCount() {
                return finishedUserCount;
            }

            public int getCheckCount() {
                return checkCount;
            }
        }
    }
}
