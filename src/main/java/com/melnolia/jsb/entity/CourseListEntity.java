/*
 * Groups a teacher's courses by category: data holds a list of categories, each with a name and
 * its own course list. It extends nothing, so it has no code, success or message.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 老师的课程包(getTeacherSelectionCourseList): 每个分类和它下面的课程。
 */
public class CourseListEntity implements Serializable {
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
            private String classifyName;
            /**
             * Each category owns its list, so counting all courses means summing their sizes, for
             * example categories of 2 and 5 courses give 7.
             */
            private List<CourseListBean> courseList;

            public String getClassifyName() {
                return classifyName;
            }

            public List<CourseListBean> getCourseList() {
                return courseList;
            }

            public static class CourseListBean implements Serializable {
                /**
                 * An int that reads 0 when the reply omits it.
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
}
