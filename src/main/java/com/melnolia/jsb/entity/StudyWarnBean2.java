/*
 * Pairs a reminder with its computed reminder time in milliseconds and its position in the list;
 * all three fields are final and fixed at construction.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 排好时刻的学习提醒: 提醒本身, 提醒时刻 (毫秒) 和它在列表中的序号
 */
public class StudyWarnBean2 implements Serializable {
    private final StudyWarnBean studyWarnBean;
    private final long remindTime;
    private final int index;

    public StudyWarnBean2(StudyWarnBean studyWarnBean, long remindTime, int index) {
        this.studyWarnBean = studyWarnBean;
        this.remindTime = remindTime;
        this.index = index;
    }
}
