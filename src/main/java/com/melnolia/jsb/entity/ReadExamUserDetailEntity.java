/*
 * Wraps one student's homework submission and the teacher's marking in a single DataBean. The
 * student side is detail, imageList, fileList and gmtSubmit. The marking side is comment,
 * checkImageList, checkFileList and gmtCheck, and state tells which stage the submission is in.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * /api/homework/getReadExamUserDetail 的回复: 一个学生交的作业和老师的批改 (state "3" 已批改)
 */
public class ReadExamUserDetailEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String detail;
        /**
         * state is a String, so the marked check compares the text "3" rather than an int.
         */
        private String state;
        private String comment;
        private long gmtSubmit;
        private long gmtCheck;
        /**
         * The image lists are declared as ArrayList rather than List, so their getters return
         * ArrayList and callers may rely on that type.
         */
        private ArrayList<HomeworkImgEntity> imageList;
        private List<HomeworkFilesEntity> fileList;
        private ArrayList<HomeworkImgEntity> checkImageList;
        private List<HomeworkFilesEntity> checkFileList;

        public String getDetail() {
            return detail;
        }

        public String getState() {
            return state;
        }

        public String getComment() {
            return comment;
        }

        public long getGmtSubmit() {
            return gmtSubmit;
        }

        public long getGmtCheck() {
            return gmtCheck;
        }

        public ArrayList<HomeworkImgEntity> getImageList() {
            return imageList;
        }

        public List<HomeworkFilesEntity> getFileList() {
            return fileList;
        }

        public ArrayList<HomeworkImgEntity> getCheckImageList() {
            return checkImageList;
        }

        public List<HomeworkFilesEntity> getCheckFileList() {
            return checkFileList;
        }
    }
}
