/*
 * Wraps the exam-detail reply used when editing: data holds the title, detail text, start time,
 * and two lists of images and files, each entry an id with its URL.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/homework/getExamDetail 的回复: 编辑作业时的原内容
 */
public class ExamDetailEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String title;
        private String detail;
        private long gmtStart;
        /**
         * imageList and fileList are null, not empty, when absent, so code that iterates them must
         * check for null first.
         */
        private List<ImageListBean> imageList;
        private List<FileListBean> fileList;

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return detail;
        }

        public long getGmtStart() {
            return gmtStart;
        }

        public List<ImageListBean> getImageList() {
            return imageList;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }

        /**
         * ImageListBean and FileListBean have the same shape but are separate types, so one cannot
         * be passed where the other is expected.
         */
        public static class ImageListBean implements Serializable {
            private int imageId;
            private String imageUrl;

            public int getImageId() {
                return imageId;
            }

            public String getImageUrl() {
                return imageUrl;
            }
        }

        public static class FileListBean implements Serializable {
            private int fileId;
            private String fileUrl;

            public int getFileId() {
                return fileId;
            }

            public String getFileUrl() {
                return fileUrl;
            }
        }
    }
}
