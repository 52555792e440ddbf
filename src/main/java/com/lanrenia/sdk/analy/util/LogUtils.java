/*
 * Writes error lines under AnalyAgent's tag; String.valueOf turns a null message into "null".
 */
package com.lanrenia.sdk.analy.util;

import android.util.Log;

/**
 * 统计模块日志
 */
public class LogUtils {

    private static final String TAG = "AnalyAgent";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
