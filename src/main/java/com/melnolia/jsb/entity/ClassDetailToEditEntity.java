package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/course/getCourseWareById: 编辑课件时的已存数据
 */
public class ClassDetailToEditEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String cover;
        private int coverId;
        private String pushUrl;
        private String fileName;
        private long fileSize;
        private int commonSourceId;
        private List<CameraDeviceEntity> cameraDeviceList;

        public String getCover() {
            return cover;
        }

        public int getCoverId() {
            return coverId;
        }

        public String getPushUrl() {
            return pushUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public long getFileSize() {
            return fileSize;
        }

        public int getCommonSourceId() {
            return commonSourceId;
        }

        public List<CameraDeviceEntity> getCameraDeviceList() {
            return cameraDeviceList;
        }
    }
}
