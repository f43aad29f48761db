// Stand-in for the MP3 recorder module's time helpers.
package com.czt.mp3recorder.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static String getCurrentTimeInString(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    public static long getCurrentMillis() {
        return System.currentTimeMillis();
    }

    /** 75 -> "01:15" */
    public static String formatSeconds(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
