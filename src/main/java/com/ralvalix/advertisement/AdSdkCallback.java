/*
 * Defines the attribution events the SDK reports: account and payment milestones, activity
 * lifecycle steps, permission results, and named custom events with JSON data.
 */
package com.ralvalix.advertisement;

import android.app.Activity;

import com.ralvalix.constant.RoleInfo;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 广告归因事件回调（SDKEntry 实现，转给 AdvertiseManager）
 */
public interface AdSdkCallback {

    void onRegisterSuccess(String param);

    /**
     * LoginHelper.queryOrder calls this with the game's order map once the server reports the
     * order as paid.
     */
    void onPaySuccess(HashMap<String, Object> params);

    void onDestroy(Activity activity);

    void onExitGame(Activity activity);

    void onCreateOrder(HashMap<String, Object> params);

    void onLoginSuccess(String param);

    void onUpLoadRoleInfo(String uploadType, RoleInfo roleInfo);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onReportAdEvent(String eventName, JSONObject json);
}
