/*
 * Wraps one page of teacher questions: data holds a total count and the page's list. Each entry
 * has an id, title, asker name, course-ware name, create time, answer count and collection flag.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/common/listCCWithPage 的回复: 老师的问答 (一页)
 */
public class ListCCWithPageEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * total is read as the reply gives it and is not checked against list.size().
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private int commonCommentId;
            private String title;
            private String realName;
            private String courseWareName;
            private long gmtCreate;
            private int answerNum;
            /**
             * isCollection is an int, not a boolean, and reads 0 when absent.
             */
            private int isCollection;

            public int getCommonCommentId() {
                return commonCommentId;
            }

            public String getTitle() {
                return title;
            }

            public String getRealName() {
                return realName;
            }

            public String getCourseWareName() {
                return courseWareName;
            }

            public long getGmtCreate() {
                return gmtCreate;
            }

            public int getAnswerNum() {
                return answerNum;
            }

            public int getIsCollection() {
                return isCollection;
            }
        }
    }
}
