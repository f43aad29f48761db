/*
 * Wraps the courses found by a name search, nested as data, then list, then ListBean items of id,
 * name and cover.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 按名称搜到的课程(getCourseList)。
 */
public class SearchCourseListEntity implements Serializable {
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
            /**
             * courseId is an int here, while ShareCreateListEntity holds courseId as a String, so
             * matching the two needs a conversion.
             */
            private int courseId;
            private String courseName;
            private String cover;

            public int getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
