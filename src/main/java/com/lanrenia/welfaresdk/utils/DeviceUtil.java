/*
 * Gives the device identifiers the server asks for; each comes back as "" rather than null when
 * the platform withholds it.
 */
package com.lanrenia.welfaresdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device identifiers sent to the welfare server.
 */
public class DeviceUtil {

    /**
     * The device id the server knows this device by: ANDROID_ID, or, where the platform gives
     * none, a stable id made from the build properties.
     */
    public static String getAndroidUniqueID(Context context) {
        String androidId = getAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String build = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // Takes the name-based (MD5) UUID of the seven joined build fields and removes the dashes,
        // giving 32 hex characters. The value stays the same across installs, and devices of an
        // identical build share it.
        return UUID.nameUUIDFromBytes(build.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /**
     * IMEI. From Android 10 on it needs a privileged permission, so "" there, and "" wherever the
     * platform refuses it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        // Returns before touching TelephonyManager, so no permission is checked on Android 10 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission getDeviceId throws SecurityException, which the
            // catch below turns into "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Settings.Secure.ANDROID_ID, "" when there is none.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null ANDROID_ID becomes "".
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
