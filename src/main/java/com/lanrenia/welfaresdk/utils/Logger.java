/*
 * A static logger gated by one switch. The one-argument methods use the fixed tag, and the
 * two-argument ones take the caller's tag.
 */
package com.lanrenia.welfaresdk.utils;

import android.util.Log;

/**
 * The SDK's log. i/d print only while the switch is on (SDK.init sets it from the debug flag);
 * e always prints.
 */
public class Logger {
    private static final String TAG = "7477SDK";

    /**
     * Off by default, so i and d stay silent until setSwitch(true) is called.
     */
    private static boolean isOpen = false;

    public static void setSwitch(boolean open) {
        isOpen = open;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isOpen) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (isOpen) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(msg));
    }
}
