/*
 * A logger with its own debug flag and tag, both set through initLog.
 */
package com.lanrenia.welfaresdk.utils;

import android.content.Context;
import android.util.Log;

/**
 * Log with the tag given at init. i/d print only in debug; e always prints.
 */
public class LogUtils {
    private static boolean debug = false;
    /**
     * Used until initLog gets a non-null tag; a null logTag keeps the current one.
     */
    private static String tag = "7477SDK";

    public static void initLog(boolean isDebug, Context context, String logTag) {
        debug = isDebug;
        if (logTag != null) {
            tag = logTag;
        }
    }

    public static void i(String msg) {
        if (debug) {
            // String.valueOf prints a null message as "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
