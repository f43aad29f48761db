/*
 * Wraps a response whose data is a list of class entries, each with an id, a name and a
 * hasChildren flag; nothing in this class writes data or the entry fields, so data may be null.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/user/getSignInByClass 和 api/user/getSubClassList 的回复: 一级班级
 */
public class SignInByClass extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int classId;
        private String className;
        private boolean hasChildren;

        public int getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public boolean isHasChildren() {
            return hasChildren;
        }
    }
}
