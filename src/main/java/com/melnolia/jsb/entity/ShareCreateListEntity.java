/*
 * Wraps what the user created, grouped by day: data holds a list of ListBean groups, each with a
 * directoryDate and its courseWares. Each CourseWaresBean gives the courseware's id, course id,
 * name, type, introduction, cover, teacher name, start and end times, and an assistant teacher
 * flag. Reading the whole list takes two loops, one over the groups and then one over each group's
 * courseWares.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我建的快速直播、云视频、云会议(getNewCourseWareList), 按分组列出课件。
 */
public class ShareCreateListEntity extends BaseEntity {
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
            private List<CourseWaresBean> courseWares;
            /** 这一组的日子(那天零点的毫秒时间) */
            private long directoryDate;

            public long getDirectoryDate() {
                return directoryDate;
            }

            public List<CourseWaresBean> getCourseWares() {
                return courseWares;
            }

            public static class CourseWaresBean implements Serializable {
                private int courseWareId;
                /**
                 * courseId is a String while courseWareId is an int, so the two ids need different
                 * handling.
                 */
                private String courseId;
                private String courseWareName;
                private String courseWareType;
                private String introduce;
                private String cover;
                private String realName;
                private long gmtCourseStart;
                private long gmtCourseEndTimeStamp;
                /**
                 * Defaults to false when the reply leaves it out.
                 */
                private boolean isAssistantTeacher;

                public String getRealName() {
                    return realName;
                }

                public long getGmtCourseStart() {
                    return gmtCourseStart;
                }

                public long getGmtCourseEndTimeStamp() {
                    return gmtCourseEndTimeStamp;
                }

                /**
                 * The getter name repeats the is prefix, as in LiveCourseEntity, so callers must
                 * use isIsAssistantTeacher.
                 */
                public boolean isIsAssistantTeacher() {
                    return isAssistantTeacher;
                }

                public int getCourseWareId() {
                    return courseWareId;
                }

                public String getCourseId() {
                    return courseId;
                }

                public String getCourseWareName() {
                    return courseWareName;
                }

                public String getCourseWareType() {
                    return courseWareType;
                }

                public String getIntroduce() {
                    return introduce;
                }

                public String getCover() {
                    return cover;
                }
            }
        }
    }
}
