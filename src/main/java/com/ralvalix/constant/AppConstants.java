/*
 * Holds the SDK's process-wide settings and login state as mutable static fields that other
 * classes read and write directly, with no locking. init fills appId from the manifest meta-data
 * and isLandscape from the current configuration. The server switches, device identifiers and
 * login fields start empty or false and are assigned by other code, such as logout clearing
 * loginToken or DeviceInfoUtil setting deviceIdType. Call init before anything reads appId.
 */
package com.ralvalix.constant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.ralvalix.util.LogUtil;

/**
 * 聚合SDK的全局参数与登录状态
 */
public class AppConstants {

    /** 聚合服务器地址 */
    public static final String BASE_URL = "https://agg.sdkvendor.example/";

    /**
     * Stays empty when the manifest has no app_id entry. ForgotPasswordPanel sends it unchanged as
     * the app_id URL parameter.
     */
    public static String appId = "";
    public static String gameCode = "";
    public static boolean isLandscape = false;
    public static boolean enable = false;

    // 服务器初始化下发的开关
    public static boolean floatMenuEnabled = false;
    public static boolean bindAccountEnabled = false;
    public static boolean skipBindPage = false;
    public static boolean fullScreenBind = false;

    // 设备标识
    public static String deviceId = "";
    /**
     * Set by DeviceInfoUtil.getDeviceId to "0", "1" or "3" to record which source deviceId came
     * from.
     */
    public static String deviceIdType = "";
    public static String oaid = "";
    public static String simuId = "";

    // 登录状态
    public static String loginToken = "";
    public static String channelUid = "";
    public static String username = "";
    public static String password = "";
    public static String realNameMsg = "";
    public static String logoutFlag = "";

    /**
     * 读取应用配置：app_id（清单 meta-data），屏幕方向
     */
    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // String.valueOf also covers meta-data the platform has parsed as a number, which
            // arrives as an Integer rather than a String.
            if (info.metaData != null && info.metaData.get("app_id") != null) {
                appId = String.valueOf(info.metaData.get("app_id"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.debug("app_id not found: " + e.getMessage());
        }
        // Taken from the orientation at the moment init runs; init does not track later rotations.
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        LogUtil.debug("AppConstants init appId=" + appId + " landscape=" + isLandscape);
    }
}
