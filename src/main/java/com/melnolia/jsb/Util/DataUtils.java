/*
 * Compares a yyyy-MM-dd date string with today's date, both parsed with the same pattern, so each
 * is midnight in the default time zone.
 */
package com.melnolia.jsb.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期 (yyyy-MM-dd) 与今天比较
 */
public class DataUtils {

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private static Date parse(String day) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day);
    }

    /** day 是今天以后的日子 */
    public static boolean AfterToday(String day) throws ParseException {
        // Strictly after, so today itself gives false; an unparseable day throws ParseException.
        return parse(day).after(parse(today()));
    }

    public static boolean IsToday(String day) throws ParseException {
        // Both sides are midnights, so Date.equals compares whole days.
        return parse(day).equals(parse(today()));
    }
}
