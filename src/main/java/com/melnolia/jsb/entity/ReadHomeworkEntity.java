/*
 * Wraps one page of students for a homework in a given state; each ListBean gives the student's
 * id, name, avatar and submit time.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/homework/getReadExamList 的回复: 一份作业某个状态的学生 (gmtSubmit 小于 0 为未提交)
 */
public class ReadHomeworkEntity extends BaseEntity {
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
            private int userId;
            private String realName;
            private String headPortrait;
            /**
             * Held as a long, so -1 or any other negative value counts as not submitted, while 0
             * or above counts as submitted.
             */
            private long gmtSubmit;

            public int getUserId() {
                return userId;
            }

            public String getRealName() {
                return realName;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public long getGmtSubmit() {
                return gmtSubmit;
            }
        }
    }
}
