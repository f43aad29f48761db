/*
 * Holds the course-ware detail reply: the outer object carries one DataBean, and DataBean packs
 * the ware's ids, file and stream addresses, schedule times, lengths and the viewer's praise and
 * favorite state. Nothing in this file assigns any field, so each value comes from whatever fills
 * the object and keeps its Java default (0, false or null) if absent. Only getters are offered, so
 * the bean is read-only to its users. DataBean implements Serializable and can be written by Java
 * serialization apart from the outer reply.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 课件详情 (getCourseWareInfo): 课程中心把它交给各个观看页面
 */
public class CourseWareInfoEntity extends BaseEntity {
    /**
     * Null until filled; an absent data block leaves it null, so check it before reading any
     * DataBean field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int courseWareId;
        private int courseId;
        private String courseWareName;
        private String courseWareType;
        private String introduce;
        private String detail;
        private String sourceSuffix;
        private String fileName;
        private int commonSourceId;
        private String downloadUrl;
        private String sourceUrl;
        private String pptPreviewUrl;
        /**
         * Two start/end pairs sit side by side, the ...TimeStamp pair and the plain gmtCourse
         * pair. Nothing here converts between them, so a caller should pick one pair and keep to
         * it.
         */
        private long gmtCourseStartTimeStamp;
        private long gmtCourseEndTimeStamp;
        private long gmtCourseStart;
        private long gmtCourseEnd;
        private long timeStamp;
        private int liveLength;
        private int playLength;
        /**
         * The String allowBackView and the boolean isAllowBackView are read through separate
         * getters. No code keeps them in step, so one may be set while the other keeps its
         * default.
         */
        private String allowBackView;
        private String studyWarn;
        private String remindState;
        /**
         * When the reply omits praise, favorite and praiseCount, they default to false, false and
         * 0, which reads the same as not praised, not favorited and no praise.
         */
        private boolean praise;
        private boolean favorite;
        private int praiseCount;
        private String docpub;
        private String cover;
        private boolean isAllowBackView;
        private String liveType;
        private String cameraSourceUrl;
        private String campub;
        private String docPlay;
        private String httpDocPlay;
        private int isTranscoding;
        private String picSourceUrl;
        private String rtcPub;
        /** 主讲老师 (课件所属老师) 的 userId */
        private int userId;
        private String camPlay;
        private String price;

        public int getCourseWareId() {
            return courseWareId;
        }

        public int getCourseId() {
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

        public String getDetail() {
            return detail;
        }

        public String getSourceSuffix() {
            return sourceSuffix;
        }

        public String getFileName() {
            return fileName;
        }

        public int getCommonSourceId() {
            return commonSourceId;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public String getPptPreviewUrl() {
            return pptPreviewUrl;
        }

        public long getGmtCourseStartTimeStamp() {
            return gmtCourseStartTimeStamp;
        }

        public long getGmtCourseEndTimeStamp() {
            return gmtCourseEndTimeStamp;
        }

        public long getGmtCourseStart() {
            return gmtCourseStart;
        }

        public long getGmtCourseEnd() {
            return gmtCourseEnd;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public int getLiveLength() {
            return liveLength;
        }

        public int getPlayLength() {
            return playLength;
        }

        public String getAllowBackView() {
            return allowBackView;
        }

        public String getStudyWarn() {
            return studyWarn;
        }

        public String getRemindState() {
            return remindState;
        }

        public boolean isPraise() {
            return praise;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        /** 直播的推流地址 */
        public String getCameraSourceUrl() {
            return cameraSourceUrl;
        }

        /**
         * Returns userId under the name getMyUserId. There is no getUserId, so callers and any
         * bean-style reader see this property as myUserId.
         */
        public int getMyUserId() {
            return userId;
        }

        public String getCamPlay() {
            return camPlay;
        }

        public String getCampub() {
            return campub;
        }

        public String getDocPlay() {
            return docPlay;
        }

        public String getHttpDocPlay() {
            return httpDocPlay;
        }

        public int getIsTranscoding() {
            return isTranscoding;
        }

        public String getPicSourceUrl() {
            return picSourceUrl;
        }

        public String getRtcPub() {
            return rtcPub;
        }

        public String getDocpub() {
            return docpub;
        }

        public String getCover() {
            return cover;
        }

        /**
         * Reads the boolean isAllowBackView; the doubled "Is" comes from the field name. This
         * getter is separate from getAllowBackView, which returns the String field.
         */
        public boolean isIsAllowBackView() {
            return isAllowBackView;
        }

        /**
         * price is kept as a String. A caller that needs a number must parse it and handle null or
         * bad text itself.
         */
        public String getPrice() {
            return price;
        }

        public String getLiveType() {
            return liveType;
        }
    }
}
