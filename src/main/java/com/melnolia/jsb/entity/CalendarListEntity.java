/*
 * Pairs a month's start time with that month's lessons, reusing LiveCourseEntity's list item type
 * instead of defining its own.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 老师课表里的一个月(getTeacherCalendar): 那个月的开始时间和月里的课, 按时间排。
 */
public class CalendarListEntity implements Serializable {
    private long startTimeStamp;
    private List<LiveCourseEntity.DataBean.ListBean> list;

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public List<LiveCourseEntity.DataBean.ListBean> getList() {
        return list;
    }
}
