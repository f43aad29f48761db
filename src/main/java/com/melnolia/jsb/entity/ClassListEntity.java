/*
 * Holds one course's course wares grouped by chapter: data carries a result with the course name
 * and a list of chapters, each with its own list of course wares. It extends nothing, so unlike
 * BaseEntity replies it has no code, success or message. Each chapter's isclose flag is the only
 * field with a setter, so it is the one value that changes after parsing.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一门课程的课件, 按章节分组(getCourseWareList); isclose 是列表里章节收起的状态, 只在本地。
 */
public class ClassListEntity implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * result holds only the course name; the chapters come from list.
         */
        private ResultBean result;
        private List<ListBean> list;

        public ResultBean getResult() {
            return result;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ResultBean implements Serializable {
            private String courseName;

            public String getCourseName() {
                return courseName;
            }
        }

        public static class ListBean implements Serializable {
            private int courseDirectoryId;
            private String directoryName;
            /**
             * Starts false unless the reply sets it, so every chapter begins not collapsed.
             */
            private boolean isclose;
            /**
             * Each chapter keeps its own list, so counting all wares means summing these sizes,
             * for example chapters of 3 and 4 wares give 7.
             */
            private List<CourseWaresBean> courseWares;

            public int getCourseDirectoryId() {
                return courseDirectoryId;
            }

            public String getDirectoryName() {
                return directoryName;
            }

            public boolean isIsclose() {
                return isclose;
            }

            public void setIsclose(boolean isclose) {
                this.isclose = isclose;
            }

            public List<CourseWaresBean> getCourseWares() {
                return courseWares;
            }

            public static class CourseWaresBean implements Serializable {
                private int courseWareId;
                /**
                 * Also held on the enclosing chapter; a ware can be matched to its chapter by
                 * comparing the two ids.
                 */
                private int courseDirectoryId;
                private String courseWareName;
                /**
                 * courseWareType and allowBackView are Strings, so compare them as text, not as
                 * numbers.
                 */
                private String courseWareType;
                private String cover;
                private String introduce;
                private String realName;
                private String sourceSuffix;
                private String allowBackView;
                /**
                 * timeStamp and gmtCourseStartTimeStamp are separate longs; nothing here derives
                 * one from the other.
                 */
                private long timeStamp;
                private long gmtCourseStartTimeStamp;
                /**
                 * liveLength and playLength are separate ints; a ratio such as 30 over 60 gives
                 * 0.5 only in floating point, since int division gives 0.
                 */
                private int liveLength;
                private int playLength;
                /**
                 * An int, not a boolean, so test it against a value rather than as true or false.
                 */
                private int isTranscoding;
                /**
                 * Both averages are doubles that read 0.0 when the reply omits them.
                 */
                private double livePercentAvg;
                private double percentAvg;
                private int myUserId;
                /**
                 * Read through isIsAssistantTeacher(); false unless the reply sets it.
                 */
                private boolean isAssistantTeacher;

                public int getCourseWareId() {
                    return courseWareId;
                }

                public int getCourseDirectoryId() {
                    return courseDirectoryId;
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

                public String getIntroduce() {
                    return introduce;
                }

                public String getRealName() {
                    return realName;
                }

                public String getSourceSuffix() {
                    return sourceSuffix;
                }

                public String getAllowBackView() {
                    return allowBackView;
                }

                public long getTimeStamp() {
                    return timeStamp;
                }

                public long getGmtCourseStartTimeStamp() {
                    return gmtCourseStartTimeStamp;
                }

                public int getLiveLength() {
                    return liveLength;
                }

                public int getPlayLength() {
                    return playLength;
                }

                public int getIsTranscoding() {
                    return isTranscoding;
                }

                public double getLivePercentAvg() {
                    return livePercentAvg;
                }

                public double getPercentAvg() {
                    return percentAvg;
                }

                public int getMyUserId() {
                    return myUserId;
                }

                public boolean isIsAssistantTeacher() {
                    return isAssistantTeacher;
                }
            }
        }
    }
}
