/*
 * Holds a teacher's live course list as nested beans: the outer object wraps a DataBean, which
 * wraps a list of ListBean items, one per courseware. Nothing in these classes writes a field, so
 * unset numbers read 0 and unset references null. All three levels implement Serializable so the
 * whole tree can go through Java serialization together.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 老师的直播课(teacherNewCourse): 课件、时间、状态(startState 1 上课中, 2/4 未开始, 3 已结束, 5 回看)。
 */
public class LiveCourseEntity implements Serializable {
    /**
     * Stays null unless something fills it, and chaining getData().getList() then throws a
     * NullPointerException.
     */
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
            private int courseWareId;
            private String courseWareName;
            private String courseWareType;
            private String cover;
            private String realName;
            private long startTimeStamp;
            private long endTimeStamp;
            /**
             * Compared by int value; 2 and 4 both mean not started, so a not-started check must
             * accept either code.
             */
            private int startState;
            /**
             * Kept as text rather than a boolean, so callers compare its string value.
             */
            private String allowBackView;
            private int myUserId;
            private boolean isAssistantTeacher;
            private double percentAvg;
            private int playLength;

            public int getCourseWareId() {
                return courseWareId;
            }

            public String getCourseWareName() {
                return courseWareName;
            }

            public String getCourseWareType() {
                return courseWareType;
            }

            public String getCover() {
                return cover;
            }

            public String getRealName() {
                return realName;
            }

            public long getStartTimeStamp() {
                return startTimeStamp;
            }

            public long getEndTimeStamp() {
                return endTimeStamp;
            }

            public int getStartState() {
                return startState;
            }

            public String getAllowBackView() {
                return allowBackView;
            }

            public int getMyUserId() {
                return myUserId;
            }

            /**
             * The getter doubles the is prefix, so callers must use the exact name
             * isIsAssistantTeacher.
             */
            public boolean isIsAssistantTeacher() {
                return isAssistantTeacher;
            }

            public double getPercentAvg() {
                return percentAvg;
            }

            public int getPlayLength() {
                return playLength;
            }
        }
    }
}
