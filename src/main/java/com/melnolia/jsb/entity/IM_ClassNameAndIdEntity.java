/*
 * Names one target class by id and name. Both are Strings, so the id is compared as text, not as a
 * number.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 群发的目标班级
 */
public class IM_ClassNameAndIdEntity implements Serializable {
    private String classid;
    private String classname;

    public String getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }
}
