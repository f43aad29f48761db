package com.melnolia.jsb.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的显示
 */
public class DateTimeUtils {

    /** 毫秒时间按 pattern 显示, 如 format(t, "yyyy-MM-dd HH:mm") */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
