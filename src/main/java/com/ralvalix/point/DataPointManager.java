/*
 * Handles tracking events by writing them to the debug log and reporting success to the caller at
 * once. The device id and type from setDeviceInfo are kept only so they appear in those log lines.
 * The agreement, permission and lifecycle hooks also just log.
 */
package com.ralvalix.point;

import android.app.Activity;
import android.content.Context;

import com.ralvalix.util.LogUtil;

import java.util.Arrays;

/**
 * 数据打点。统计服务不在本工程中：事件只写入日志，并回调调用方。
 */
public class DataPointManager {

    private static DataPointManager instance;

    /**
     * Empty until setDeviceInfo is called. record logs whatever values are current at the time of
     * the call.
     */
    private String deviceId = "";
    private String deviceType = "";

    private DataPointManager() {
    }

    public static synchronized DataPointManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataPointManager();
        }
        return instance;
    }

    public void record(Activity activity, EventData eventData, ICallback callback) {
        LogUtil.debug("point record: " + eventData + " device=" + deviceId + "(" + deviceType + ")");
        // Always code 0 and synchronous, so the callback runs before record returns. A null
        // callback throws here.
        callback.onResult(0, "recorded " + eventData);
    }

    public void setDeviceInfo(String deviceId, String type) {
        this.deviceId = deviceId;
        this.deviceType = type;
    }

    public void onGrantedAgreement(boolean granted) {
        LogUtil.debug("point agreement granted: " + granted);
    }

    public void onRequestPermissions(String[] permissions) {
        LogUtil.debug("point permissions: " + Arrays.toString(permissions));
    }

    public void onResume() {
        LogUtil.debug("point onResume");
    }

    public void onPause() {
        LogUtil.debug("point onPause");
    }

    public void onDestroy() {
        LogUtil.debug("point onDestroy");
    }
}
