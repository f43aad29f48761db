/*
 * Wraps the list of course classifications; each item has its name and a check flag.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程分类(getClassifyList); check 是列表里选中的状态, 只在本地。
 */
public class MainClassifyEntity implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String classifyName;
        private boolean check;

        public String getClassifyName() {
            return classifyName;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * This is the only setter in the file; it marks an item as selected, and the flag defaults
         * to false.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
