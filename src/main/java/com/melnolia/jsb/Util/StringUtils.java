/*
 * Static converters between millisecond timestamps, seconds and display strings. Each method
 * builds its own SimpleDateFormat, so calls share no formatter state, and all of them format or
 * parse in the device's default time zone.
 */
package com.melnolia.jsb.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间和文字的格式化
 */
public class StringUtils {

    /**
     * 毫秒时间戳转成 "yyyy-MM-dd"
     */
    public static String timeStamTodate_(long timeStamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeStamp));
    }

    /**
     * 剩余的毫秒数转成秒, 如 "59s"
     */
    public static String getSurplussTime(long millis) {
        // Integer division truncates: 1999 ms gives "1s" and 999 ms gives "0s".
        return millis / 1000 + "s";
    }

    /**
     * 毫秒时间戳转成 yyyy-MM-dd HH:mm
     */
    public static String timeMillis2newCourseTime_start(long millis) {
        // No locale is passed here, so the device's default locale is used, unlike the other
        // formatters.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /**
     * 毫秒时间戳转成 "yyyy-MM-dd HH:mm"
     */
    public static String formateTime(long timeStamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeStamp));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转成毫秒时间戳, 认不出时为 0
     */
    public static long dateToStamp(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /**
     * 毫秒时间戳(文字)转成 "HH:mm", 认不出时原样返回
     */
    public static String getSimpleDate(String timestamp) {
        try {
            // A null argument also makes Long.parseLong throw NumberFormatException, so null comes
            // back as null.
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(Long.parseLong(timestamp)));
        } catch (NumberFormatException e) {
            return timestamp;
        }
    }

    /**
     * 秒数转成 "HH:mm:ss", 如 65 -> "00:01:05"
     */
    public static String secToTime(int seconds) {
        // 3725 gives 3725/3600 = 1, 3725/60 = 62 % 60 = 2 and 3725 % 60 = 5, so "01:02:05"; %02d
        // only pads, so 360000 s prints "100:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** 毫秒时间戳转成 "HH:mm"(课的起止时刻) */
    public static String timeMillis2newCourseTime_end(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** 毫秒时间戳转成 "yyyy-MM-dd" */
    public static String timeStamTodate(long timeStamp) {
        return timeStamTodate_(timeStamp);
    }

    /** 毫秒时间戳的月份, 如 "5" */
    public static String timeMillis2Month(long millis) {
        // "M" is not padded while "dd" in timeMillis2Day is, so month 5 is "5" but day 7 is "07".
        return new SimpleDateFormat("M", Locale.CHINA).format(new Date(millis));
    }

    /** 毫秒时间戳的日, 如 "07" */
    public static String timeMillis2Day(long millis) {
        return new SimpleDateFormat("dd", Locale.CHINA).format(new Date(millis));
    }
}
