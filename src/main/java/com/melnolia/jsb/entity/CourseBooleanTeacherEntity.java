/*
 * Holds data as a String, so compare it with "1" as text.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 能否在课程里发布课件(getTeacherTypeAuth): data 为 "1" 时可以。
 */
public class CourseBooleanTeacherEntity implements Serializable {
    private String data;

    public String getData() {
        return data;
    }
}
