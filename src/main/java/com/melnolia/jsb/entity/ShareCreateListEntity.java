package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我建的快速直播、云视频、云会议(getNewCourseWareList), 按分组列出课件。
 */
public class ShareCreateListEntity implements Serializable {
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

            public List<CourseWaresBean> getCourseWares() {
                return courseWares;
            }

            public static class CourseWaresBean implements Serializable {
                private int courseWareId;
                private String courseId;
                private String courseWareName;
                private String courseWareType;
                private String introduce;
                private String cover;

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
