/*
 * Reads a course's classes as a list under data; each class carries an id, a name, a children flag
 * and a selection flag.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/homework/getClassListByCourseId 的回复: 课程的班级 (getClassHierarchyByCourseId、findCascadedClassIds 同样)
 */
public class ClassListByCourseIdEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int classId;
        private String className;
        /**
         * hasChildren has no setter and comes only from the reply, while ischoose and className
         * can be changed after parsing.
         */
        private boolean hasChildren;
        /**
         * Unless the reply sets it, a class starts unselected.
         */
        private boolean ischoose;

        public int getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public boolean isHasChildren() {
            return hasChildren;
        }

        public boolean isIschoose() {
            return ischoose;
        }

        public void setIschoose(boolean ischoose) {
            this.ischoose = ischoose;
        }
    }
}
