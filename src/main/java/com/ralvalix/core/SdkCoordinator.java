/*
 * Routes every SDK operation and Activity lifecycle event from the aggregator to the channel's
 * ChannelSDK singleton, so the rest of the SDK never calls the channel directly. Login, exit and
 * pay results come back through the ChannelSdkCallback held in SDKEntry's tCallBack, which is
 * looked up on each call. A few methods add aggregator work around the forward: logout clears the
 * stored token first, onResume and onPause also drive SdkManager's float panel, and permission
 * results reach PermissionManager before the channel. Apart from the singleton, the class holds no
 * state.
 */
package com.ralvalix.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralvalix.constant.AppConstants;
import com.ralvalix.constant.RoleInfo;
import com.ralvalix.sdk.PermissionManager;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.SdkManager;
import com.ralvalix.sdk.callback.RealNameMsgCallback;
import com.ralvalix.util.LogUtil;
import com.valbetro.base.ChannelSdkCallback;
import com.valbetro.sdk.ChannelSDK;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 把 SDKEntry 的调用交给本包的渠道 ChannelSDK；渠道结果经 SDKEntry.tCallBack 回到游戏。
 */
public class SdkCoordinator {

    private static SdkCoordinator instance;

    private SdkCoordinator() {
    }

    /**
     * synchronized so that concurrent first calls still create only one instance. The Context
     * argument is neither used nor stored.
     */
    public static synchronized SdkCoordinator getInstance(Context context) {
        if (instance == null) {
            instance = new SdkCoordinator();
        }
        return instance;
    }

    /**
     * Fetched on every call, so each call uses whatever ChannelSDK.getInstance returns at that
     * moment.
     */
    private ChannelSDK channel() {
        return ChannelSDK.getInstance();
    }

    /**
     * Read from SDKEntry each time, so a later reassignment of tCallBack applies to all later
     * calls.
     */
    private ChannelSdkCallback callback() {
        return SDKEntry.getSdkInstance().tCallBack;
    }

    public void onInitSuccess(Activity activity) {
        LogUtil.debug("aggregator init success, channel: " + channel().getClass().getSimpleName());
    }

    public void login(Activity activity) {
        channel().SDKLogin(activity, callback());
    }

    public void logout() {
        // Cleared before the channel call, so the token is already empty even if the channel
        // logout throws.
        AppConstants.loginToken = "";
        channel().SDKLogout();
    }

    public void setLogoutListener(Activity activity, ChannelSdkCallback sdkCallback) {
        channel().setLogoutListener(activity, sdkCallback);
    }

    public void exitGame(Activity activity) {
        channel().SDKExit(activity, callback());
    }

    public void getRealNameInfo(Activity activity, RealNameMsgCallback realNameMsgCallback) {
        channel().onGetChannelRealNameInfo(activity);
    }

    public void payDirect(Activity activity, HashMap<String, Object> orderInfo) {
        channel().SDKPay(activity, orderInfo, callback());
    }

    public void pay(Activity activity, HashMap<String, Object> params) {
        // Same forward as payDirect: both entry points hand the map straight to SDKPay with the
        // shared callback.
        channel().SDKPay(activity, params, callback());
    }

    public void upLoadRoleInfo(String uploadType, Activity activity, RoleInfo roleInfo) {
        channel().SDKUploadInfo(uploadType, activity, roleInfo);
    }

    public void reportAdEvent(String eventName, JSONObject json) {
        // Goes to SDKEntry's adSdkCallback instead of the channel.
        SDKEntry.getSdkInstance().adSdkCallback.onReportAdEvent(eventName, json);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        channel().onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        channel().onStart(activity);
    }

    public void onRestart(Activity activity) {
        channel().onRestart(activity);
    }

    public void onResume(Activity activity) {
        channel().onResume(activity);
        // Runs after the channel's onResume, so the float panel appears only once the channel has
        // resumed.
        SdkManager.getInstance(activity).showFloatPanel(activity);
    }

    public void onPause(Activity activity) {
        channel().onPause(activity);
        SdkManager.getInstance(activity).onActivityPause(activity);
    }

    public void onStop(Activity activity) {
        channel().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        channel().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        channel().onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        channel().onWindowFocusChanged(activity, hasFocus);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        channel().onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionManager sees the result first and ignores request codes other than its own.
        // The channel still receives every result.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        channel().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
