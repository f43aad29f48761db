/*
 * Carries one message string, set at construction and read back by getMsg.
 */
package com.melnolia.jsb.eventbus;

/**
 * 课件发布或修改后发出, 让课件列表重新加载。
 */
public class CoursewareListReflashEvent {
    private String msg;

    public CoursewareListReflashEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
