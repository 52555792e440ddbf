/*
 * Static helpers for the SDK: two click throttles with separate timestamps, device and screen
 * queries, a time-of-day window test, URL encoding, launching WeChat and ending the app.
 */
package com.lanrenia.welfaresdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;

import java.net.URLEncoder;
import java.util.Calendar;

/**
 * General helpers of the welfare SDK. Not the same class as net.cps.Util: here
 * isFastDoubleClick() answers whether a click is ALLOWED (true = go on).
 */
public class Util {
    private static final int CLICK_INTERVAL = 500;

    /**
     * Shared by every caller, so a tap anywhere in the SDK blocks taps elsewhere for 500 ms.
     */
    private static long lastClickTime;
    private static long lastIntervalTime;

    /**
     * @return true when the click may go on: more than 500 ms have passed since the last allowed
     * click. A fast second tap returns false and does not move the timestamp.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: last allowed at 1000; a tap at 1300 gives 300 < 500 and is refused, and a tap
        // at 1600 is allowed and stored. The 0 < timeD test lets a tap through if the clock went
        // backwards.
        if (0 < timeD && timeD < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    /**
     * @return true when this call comes within ms milliseconds of the last accepted call (the
     * call is then refused and the timestamp stays); false otherwise, and the time is recorded.
     */
    public static boolean isIntervalTime(int ms) {
        long time = System.currentTimeMillis();
        long timeD = time - lastIntervalTime;
        // Callers pass their own ms but share lastIntervalTime. An ms of 0 or less never refuses.
        if (0 < timeD && timeD < ms) {
            return true;
        }
        lastIntervalTime = time;
        return false;
    }

    /**
     * Emulator guess from the build properties.
     */
    public static boolean isEmulator(Context context) {
        // Any single match counts as an emulator, including a device whose PRODUCT contains "sdk".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    /**
     * Whether the current local time lies in [startHour:startMinute, endHour:endMinute). A start
     * later than the end means the range passes midnight (22:00–8:00 is night).
     */
    public static boolean isCurrentInTimeScope(int startHour, int startMinute, int endHour, int endMinute) {
        Calendar calendar = Calendar.getInstance();
        // Minutes since midnight; seconds are ignored.
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int start = startHour * 60 + startMinute;
        int end = endHour * 60 + endMinute;
        // Equal start and end give an empty range, so the result is always false.
        if (start <= end) {
            return now >= start && now < end;
        }
        // Example, 22:00–8:00: start is 1320 and end is 480. At 23:30, now is 1410 ≥ 1320, so
        // true. At 9:00, now is 540, which is neither ≥ 1320 nor < 480, so false.
        return now >= start || now < end;
    }

    /**
     * UTF-8 URL encoding; the text comes back unchanged if it cannot be encoded.
     */
    public static String urlEncode(String text) {
        try {
            // Spaces become "+". A null text throws inside and comes back null.
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public static int dp2Px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Starts WeChat's launcher activity.
     *
     * @return false when WeChat is not installed or cannot be started
     */
    public static boolean openWechat(Context context) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            if (intent == null) {
                return false;
            }
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Closes the activity's task and ends the process (as SDK.exit does).
     */
    public static void exitApp(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
        // Kills the process right after asking the activities to finish; with a non-Activity
        // context the finish step is skipped.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
