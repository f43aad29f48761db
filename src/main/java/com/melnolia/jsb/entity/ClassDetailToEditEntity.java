/*
 * Holds the course ware returned for editing: BaseEntity status fields and a data object with the
 * ware's name, type, chapter, cover, media file, live settings, schedule and bound cameras. Only
 * cameraDeviceList has a setter, so it is the one field here that can be replaced after parsing;
 * everything else is read-only.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/course/getCourseWareById 的回复: 编辑课件时要回填的课件内容
 */
public class ClassDetailToEditEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * allowBackView, courseWareType and liveType are Strings, so compare them as text, not as
         * numbers.
         */
        private String allowBackView;
        private String assistantTeacher;
        /**
         * Each element is a CameraDeviceEntity; its deviceData and rtmpConfig come from the camera
         * and are not part of the course ware data.
         */
        private List<CameraDeviceEntity> cameraDeviceList;
        /**
         * commonSourceId and coverId are ints that read 0 when the reply omits them, which looks
         * the same as an id of 0.
         */
        private int commonSourceId;
        private int courseDirectoryId;
        private String courseWareName;
        private String courseWareType;
        private String cover;
        private int coverId;
        private String fileName;
        private long fileSize;
        /**
         * Start and end are separate longs; the span is end minus start, for example 7200000 minus
         * 3600000 gives 3600000 in the same unit, while liveLength is a separate int not derived
         * from them.
         */
        private long gmtCourseStartTimeStamp;
        private long gmtCourseEndTimeStamp;
        private long gmtCreateTimeStamp;
        private String introduce;
        private String liveId;
        private int liveLength;
        private String liveType;
        private String pushUrl;
        private String sourceSuffix;

        public String getAllowBackView() {
            return allowBackView;
        }

        public String getAssistantTeacher() {
            return assistantTeacher;
        }

        public List<CameraDeviceEntity> getCameraDeviceList() {
            return cameraDeviceList;
        }

        public void setCameraDeviceList(List<CameraDeviceEntity> cameraDeviceList) {
            this.cameraDeviceList = cameraDeviceList;
        }

        public int getCommonSourceId() {
            return commonSourceId;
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

        public int getCoverId() {
            return coverId;
        }

        public String getFileName() {
            return fileName;
        }

        public long getFileSize() {
            return fileSize;
        }

        public long getGmtCourseStartTimeStamp() {
            return gmtCourseStartTimeStamp;
        }

        public long getGmtCourseEndTimeStamp() {
            return gmtCourseEndTimeStamp;
        }

        public long getGmtCreateTimeStamp() {
            return gmtCreateTimeStamp;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getLiveId() {
            return liveId;
        }

        public int getLiveLength() {
            return liveLength;
        }

        public String getLiveType() {
            return liveType;
        }

        public String getPushUrl() {
            return pushUrl;
        }

        public String getSourceSuffix() {
            return sourceSuffix;
        }
    }
}
