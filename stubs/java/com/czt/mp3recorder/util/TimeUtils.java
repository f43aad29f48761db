// Stand-in for the MP3 recorder library's time helpers.
package com.czt.mp3recorder.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static long getCurrentMillis() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeInString(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /** 75 -> "01:15" */
    public static String formatSeconds(int seconds) {
        return String.format(java.util.Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
