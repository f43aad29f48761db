/*
 * Holds a course's assistant teacher as a single string under data, with the usual status fields
 * from BaseEntity.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/course/getCourseAssistantTeacher 的回复: 课程的助教老师
 */
public class AssistantTeacherEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null if the reply leaves it out.
         */
        private String assistantTeacher;

        public String getAssistantTeacher() {
            return assistantTeacher;
        }
    }
}
