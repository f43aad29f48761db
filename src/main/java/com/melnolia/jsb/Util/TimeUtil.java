package com.melnolia.jsb.Util;

/**
 * 时间的格式
 */
public class TimeUtil {
    /** 日期, 如 "2024-05-01" */
    public static final String DEFAULT_DAY_FORMAT = "yyyy-MM-dd";
}
