/*
 * Sends SDK messages to the Android log at debug or info level under one fixed tag, so they filter
 * together.
 */
package com.ralvalix.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "yyrhSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }
}
