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
}
