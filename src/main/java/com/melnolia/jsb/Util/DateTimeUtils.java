/*
 * Formatting and parsing helpers for times held as epoch seconds or milliseconds, all through
 * SimpleDateFormat with Locale.CHINA and the default time zone. convertTimeToFormat and the secTo
 * methods take seconds, the others milliseconds. A new formatter is built on each call.
 */
package com.melnolia.jsb.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的显示格式
 */
public class DateTimeUtils {
    public static final String FORMAT_SHORT = "yyyy-MM-dd";

    public static String getDateToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** "2024-09-02" -> 那天零点的毫秒数; 格式不对时为 0 */
    public static long dateToLong(String date, String pattern) {
        try {
            // 0 doubles as the failure value, so a caller cannot tell it apart from the epoch
            // itself.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 秒数的时间显示为距今多久: 刚刚、x分钟前、x小时前、x天前, 再早显示日期
     */
    public static String convertTimeToFormat(long seconds) {
        // Seconds elapsed since the given time; a future time gives a negative value and so shows
        // as 刚刚.
        long ago = System.currentTimeMillis() / 1000 - seconds;
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 3600) {
            return ago / 60 + "分钟前";
        } else if (ago < 24 * 3600) {
            return ago / 3600 + "小时前";
        } else if (ago < 30 * 24 * 3600) {
            return ago / (24 * 3600) + "天前";
        }
        // seconds * 1000 converts back to milliseconds for the formatter.
        return getDateToString(seconds * 1000, FORMAT_SHORT);
    }

    /** 3725 -> "01:02:05" */
    public static String secToHourMinSec(long seconds) {
        // Hours are not wrapped at 24, so 90000 gives 25:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** 毫秒时间按 pattern 显示, 如 format(t, "yyyy-MM-dd HH:mm") */
    public static String format(long millis, String pattern) {
        return getDateToString(millis, pattern);
    }

    /** 按 pattern 读出的毫秒时间, 如 parseMillis("2024-05-01 08:00", "yyyy-MM-dd HH:mm") */
    public static long parseMillis(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
    }

    /** "yyyy-MM-dd" 的日子是不是今天 */
    public static boolean IsToday(String day) throws ParseException {
        return daysAgo(day) == 0;
    }

    /** "yyyy-MM-dd" 的日子是不是昨天 */
    public static boolean IsYesterday(String day) throws ParseException {
        return daysAgo(day) == 1;
    }

    private static long daysAgo(String day) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(FORMAT_SHORT, Locale.CHINA);
        // Formatting then parsing the current time drops the clock part, leaving today's midnight.
        long today = f.parse(f.format(new Date())).getTime();
        // Dividing two midnights by a day in milliseconds and rounding absorbs a 23 or 25 hour day
        // around a daylight-saving change; yesterday gives 1 and tomorrow gives -1.
        return Math.round((today - f.parse(day).getTime()) / (24 * 3600 * 1000.0));
    }

    /** 125 -> "02:05" */
    public static String secToMinSec(long seconds) {
        // Minutes are not wrapped into hours, so 3725 gives 62:05.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 毫秒时间是星期几, 如 "星期一" */
    public static String getWeek2(long millis) {
        // EEEE with Locale.CHINA yields the full weekday name such as 星期一.
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(millis);
    }

    /** 毫秒时间的日期和星期, 如 "12月18日 星期五" */
    public static String getWeek(long millis) {
        return new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(millis);
    }
}
