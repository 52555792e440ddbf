/*
 * Gives attribution events one shared handler. Each method writes a single debug line through
 * LogUtil with a short event name and the given data. No method keeps state or calls out, so the
 * order of calls does not matter.
 */
package com.ralvalix.advertisement;

import android.app.Activity;
import android.content.Context;

import com.ralvalix.constant.RoleInfo;
import com.ralvalix.util.LogUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 广告归因上报。归因服务不在本工程中：事件只写入日志。
 */
public class AdvertiseManager {

    private static AdvertiseManager instance;

    private AdvertiseManager() {
    }

    /**
     * The context is not used. The first call creates the only instance, and later calls return
     * it.
     */
    public static synchronized AdvertiseManager defaultManager(Context context) {
        if (instance == null) {
            instance = new AdvertiseManager();
        }
        return instance;
    }

    private void log(String event) {
        LogUtil.debug("advertise " + event);
    }

    public void advertiseInit(Activity activity) {
        log("init");
    }

    public void registration(Activity activity, String param) {
        log("registration " + param);
    }

    public void paymentFinish(Activity activity, HashMap<String, Object> params) {
        // A HashMap prints as {key=value}, so a call with {money=6} logs "advertise paymentFinish
        // {money=6}".
        log("paymentFinish " + params);
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void onExitGame(Activity activity) {
        log("onExitGame");
    }

    public void callPayment(Activity activity, HashMap<String, Object> params) {
        log("callPayment " + params);
    }

    public void login(Activity activity, String param) {
        log("login " + param);
    }

    public void upLoadRoleInfo(Activity activity, String uploadType, RoleInfo roleInfo) {
        // roleInfo must not be null, since getAllParam is called on it.
        log("upLoadRoleInfo " + uploadType + " " + roleInfo.getAllParam());
    }

    public void onPause(Activity activity) {
        log("onPause");
    }

    public void onResume(Activity activity) {
        log("onResume");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code is logged; the permissions and grant results are dropped.
        log("onRequestPermissionsResult " + requestCode);
    }

    public void reportAdEvent(String eventName, JSONObject json) {
        log("reportAdEvent " + eventName + " " + json);
    }
}
