/*
 * Same shape as the answer-page event: one final courseware reference, set at construction and
 * read by getCourseWareInfoEntity.
 */
package com.melnolia.jsb.eventbus;

import com.melnolia.jsb.entity.CourseWareInfoEntity;

/**
 * 课堂连上后发出, (粘性) 让课程简介页拿到当前课件
 */
public class OnSummaryMessageEvent {
    private final CourseWareInfoEntity courseWareInfoEntity;

    public OnSummaryMessageEvent(CourseWareInfoEntity courseWareInfoEntity) {
        this.courseWareInfoEntity = courseWareInfoEntity;
    }

    public CourseWareInfoEntity getCourseWareInfoEntity() {
        return courseWareInfoEntity;
    }
}
