/*
 * Formats a second count as minutes and seconds. Minutes are not capped at 59, so 3600 gives
 * "60:00", and negative input shows "00:00".
 */
package com.lanrenia.welfaresdk.utils;

import java.util.Locale;

public class TimeUtil {

    /**
     * @param seconds a duration in seconds
     * @return "mm:ss", both parts two digits (300 gives "05:00", 59 gives "00:59")
     */
    public static String transformMinuteTime(int seconds) {
        int s = Math.max(seconds, 0);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
