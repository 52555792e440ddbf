/*
 * Produces device identifiers for the SDK. getDeviceId chooses IMEI or ANDROID_ID based on the
 * phone-state permission and the OS level. As a side effect it writes the chosen kind into
 * AppConstants.deviceIdType. getOaid asks the helper library for the OAID and returns whatever its
 * listener has delivered by the time InitSdk returns.
 */
package com.ralvalix.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.ralvalix.constant.AppConstants;

/**
 * 设备标识
 */
public class DeviceInfoUtil {

    /**
     * 设备号，并记下其类型 AppConstants.deviceIdType：
     * "0" IMEI，"1" 有电话权限但读不到IMEI时用 ANDROID_ID，"3" 没有电话权限时用 ANDROID_ID
     * （"2" 为 OAID，由 SDKEntry 设置）
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String imei = null;
            // From Android 10 (Q) onward the IMEI read is skipped entirely. Even with the
            // permission granted, the type becomes "1" and ANDROID_ID is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            }
            if (imei != null && imei.length() > 0) {
                AppConstants.deviceIdType = "0";
                return imei;
            }
            AppConstants.deviceIdType = "1";
        } else {
            AppConstants.deviceIdType = "3";
        }
        // ANDROID_ID is the fallback for both type "1" and type "3". A null result becomes "", so
        // callers never get null.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * 向移动安全联盟（MSA）服务读取 OAID，读不到时为 ""
     */
    public static String getOaid(Context context) {
        // A one-element array lets the anonymous listener write the value. The method returns what
        // the array holds after InitSdk, which is "" if onSupport has not set it by then.
        final String[] oaid = {""};
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier idSupplier) {
                // A null supplier or a null OAID leaves the default "".
                if (idSupplier != null && idSupplier.getOAID() != null) {
                    oaid[0] = idSupplier.getOAID();
                }
            }
        });
        return oaid[0];
    }
}
