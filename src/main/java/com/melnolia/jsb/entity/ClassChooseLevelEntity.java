/*
 * Holds one level of the class picker's path as an id and a name, both with setters so entries can
 * be built in code as well as parsed.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 选班级时顶部的一级 (学校、届、专业...)
 */
public class ClassChooseLevelEntity implements Serializable {
    private int classId;
    private String className;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
