/*
 * Wraps the list of students for one paper and state, each row with real name, nickname, class,
 * teacher and submit time, all read-only.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/homework/getHomeworkUserList 的回复: 一份试卷某个状态下的学生
 */
public class TestpaperExaminesListEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null when absent; no empty-list fallback is applied here.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String realName;
            private String nickname;
            private String className;
            private String teacherName;
            /**
             * Submit time is a raw long with no conversion; when the field is absent it reads 0,
             * the primitive default.
             */
            private long gmtSubmit;

            public String getRealName() {
                return realName;
            }

            public String getNickname() {
                return nickname;
            }

            public String getClassName() {
                return className;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public long getGmtSubmit() {
                return gmtSubmit;
            }
        }
    }
}
