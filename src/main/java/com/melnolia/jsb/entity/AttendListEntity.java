/*
 * Models the attendance reply for course wares: BaseEntity status fields, then data, then a list
 * with one entry per course ware giving its course, names, cover, times and two attendance counts.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/course/listCourseWare 的回复: 课件的考勤 (签到人数/应到人数)
 */
public class AttendListEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null when the reply omits it, so code that iterates the list must check for null first.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private int courseWareId;
            private int courseId;
            private String courseName;
            private String courseWareName;
            private String cover;
            /**
             * Start and end are separate longs; a duration is end minus start in the same unit,
             * for example an end of 9000 and a start of 6000 give 3000.
             */
            private long gmtCourseStartTimestamp;
            private long gmtCourseEndTimestamp;
            private long gmtCreate;
            /**
             * Both counts are ints that read 0 when missing, so a ratio of them must guard against
             * a zero divisor.
             */
            private int signInNum;
            private int signNum;

            public int getCourseWareId() {
                return courseWareId;
            }

            public int getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCourseWareName() {
                return courseWareName;
            }

            public String getCover() {
                return cover;
            }

            public long getGmtCourseStartTimestamp() {
                return gmtCourseStartTimestamp;
            }

            public long getGmtCourseEndTimestamp() {
                return gmtCourseEndTimestamp;
            }

            public long getGmtCreate() {
                return gmtCreate;
            }

            public int getSignInNum() {
                return signInNum;
            }

            public int getSignNum() {
                return signNum;
            }
        }
    }
}
