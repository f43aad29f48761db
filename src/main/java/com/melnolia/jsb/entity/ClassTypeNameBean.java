/*
 * Stores a chosen class level's name and id, fixed at construction because there are no setters.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 已选的一级班级: 名字和 id (考勤按班级的层级路径)
 */
public class ClassTypeNameBean implements Serializable {
    private String classname;
    private int classId;

    /**
     * Name first, id second; no check is made on either.
     */
    public ClassTypeNameBean(String classname, int classId) {
        this.classname = classname;
        this.classId = classId;
    }

    public String getClassname() {
        return classname;
    }

    public int getClassId() {
        return classId;
    }
}
