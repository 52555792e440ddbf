/*
 * Splits a count of seconds into display units and formats milliseconds as local date text.
 */
package com.lanrenia.welfaresdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Countdown splitting and date text.
 */
public class DateUtils {

    /**
     * @param seconds time left in seconds
     * @return {hours, minutes, seconds}; hours are not capped at a day (90000 s gives {25, 0, 0})
     */
    public static int[] formatTimeCountInHours(long seconds) {
        // Negative input clamps to 0, so an overrun countdown shows zeros. Example: 3725 s gives 1
        // h, 125 s left gives 2 min, and 5 s remain.
        long s = Math.max(seconds, 0);
        return new int[]{(int) (s / 3600), (int) (s % 3600 / 60), (int) (s % 60)};
    }

    /**
     * @param seconds time left in seconds (the CountingDownTimer ticks of a setTimeSeconds timer)
     * @return {days, hours, minutes, seconds}
     */
    public static int[] formatTimeCount(long seconds) {
        long s = Math.max(seconds, 0);
        // Example: 90061 s gives 1 day with 3661 s left, which splits into 1 h, 1 min and 1 s.
        return new int[]{(int) (s / 86400), (int) (s % 86400 / 3600), (int) (s % 3600 / 60), (int) (s % 60)};
    }

    /**
     * @param ms time in milliseconds
     * @return local time as yyyy-MM-dd HH:mm:ss
     */
    public static String formatDate(long ms) {
        // A fresh formatter per call keeps threads apart, as SimpleDateFormat holds mutable state.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(ms));
    }
}
