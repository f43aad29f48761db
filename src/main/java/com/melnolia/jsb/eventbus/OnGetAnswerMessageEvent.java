/*
 * Carries the current courseware entity in a final field, so every subscriber receives the same
 * object reference it was posted with.
 */
package com.melnolia.jsb.eventbus;

import com.melnolia.jsb.entity.CourseWareInfoEntity;

/**
 * 课堂连上后发出, 让答题页拿到当前课件
 */
public class OnGetAnswerMessageEvent {
    private final CourseWareInfoEntity courseWareInfoEntity;

    public OnGetAnswerMessageEvent(CourseWareInfoEntity courseWareInfoEntity) {
        this.courseWareInfoEntity = courseWareInfoEntity;
    }

    public CourseWareInfoEntity getCourseWareInfoEntity() {
        return courseWareInfoEntity;
    }
}
