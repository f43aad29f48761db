// Stand-in for the video player library (PlayerBase + ijkplayer), written from the app's calls: no decoding, it keeps the state and position and reports events.
package com.kk.taurus.playerbase.utils;

import java.util.Locale;

public class TimeUtil {
    public static final String TIME_FORMAT_01 = "%02d:%02d";
    public static final String TIME_FORMAT_02 = "%02d:%02d:%02d";

    /** hh:mm:ss for an hour or more, else mm:ss. */
    public static String getFormat(int duration) {
        return duration >= 3600 * 1000 ? TIME_FORMAT_02 : TIME_FORMAT_01;
    }

    /** Milliseconds as text in the format, e.g. 95000 gives "01:35". */
    public static String getTime(String format, long time) {
        long s = Math.max(0, time) / 1000;
        if (TIME_FORMAT_02.equals(format)) {
            return String.format(Locale.ROOT, format, s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.ROOT, TIME_FORMAT_01, s / 60, s % 60);
    }
}
