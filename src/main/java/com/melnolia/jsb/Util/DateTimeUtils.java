package com.melnolia.jsb.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class DateTimeUtils {

    /**
     * 秒级时间戳转成 刚刚 / x分钟前 / x小时前 / 昨天 / 日期
     */
    public static String convertTimeToFormat(long timeStamp) {
        long time = System.currentTimeMillis() / 1000 - timeStamp;
        if (time < 60) {
            return "刚刚";
        } else if (time < 3600) {
            return time / 60 + "分钟前";
        } else if (time < 3600 * 24) {
            return time / 3600 + "小时前";
        } else if (time < 3600 * 48) {
            return "昨天";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeStamp * 1000));
    }

    /** 毫秒时间按 pattern 显示, 如 format(t, "yyyy-MM-dd HH:mm") */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** 按 pattern 读出的毫秒时间, 如 parseMillis("2024-05-01 08:00", "yyyy-MM-dd HH:mm") */
    public static long parseMillis(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
    }
}
