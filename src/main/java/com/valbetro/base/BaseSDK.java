/*
 * Base for a channel SDK adapter. The aggregation layer calls its init, login, pay, exit and
 * lifecycle methods, and the adapter reports back through the saved ChannelSdkCallback. The
 * defaults mostly store the activity and callback, log, or do nothing. Exit reports success at
 * once, real-name answers with an empty result, and a channel login failure goes to the game's
 * login callback through SDKEntry.
 */
package com.valbetro.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralvalix.constant.RoleInfo;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.util.LogUtil;

import java.util.HashMap;

/**
 * 渠道SDK基类：保存 Activity 与聚合层回调，渠道没有重写的方法在这里给出默认处理。
 */
public abstract class BaseSDK {

    /**
     * SDKInit, SDKLogin and SDKPay replace both fields. SDKExit replaces only the callback, and
     * setLogoutListener keeps an existing activity.
     */
    private Activity activity;
    private ChannelSdkCallback sdkCallback;

    public Activity getActivity() {
        return activity;
    }

    public ChannelSdkCallback getSdkCallback() {
        return sdkCallback;
    }

    /**
     * 初始化：保存 Activity 与回调，之后渠道的结果都经 getSdkCallback() 交回聚合层
     */
    public void SDKInit(Activity ac, ChannelSdkCallback sdkCallback) {
        this.activity = ac;
        this.sdkCallback = sdkCallback;
    }

    /**
     * 聚合服务器初始化成功。结果由 SdkManager 交给游戏，这里不再回调 onInitCallback
     */
    public void SDKInitSuccess(String msg) {
        LogUtil.debug("channel init success: " + msg);
    }

    public void SDKInitFail(String msg) {
        LogUtil.debug("channel init fail: " + msg);
    }

    public void SDKLogin(Activity ac, ChannelSdkCallback sdkCallback) {
        this.activity = ac;
        this.sdkCallback = sdkCallback;
    }

    /**
     * 渠道登录已由聚合服务器校验通过
     */
    public void SDKLoginChannelSuccess(String data) {
        LogUtil.debug("channel login checked: " + data);
    }

    /**
     * 渠道登录失败（渠道失败/取消，或聚合服务器校验不通过）：告知游戏
     */
    public void SDKLoginChannelFail(String msg) {
        // Goes to SDKEntry's own login callback instead of the saved callback, so that instance's
        // loginCall must be set.
        SDKEntry.getSdkInstance().loginCall.onLoginFailed(msg);
    }

    /**
     * 登出监听：渠道内发起的登出经此回调交回聚合层
     */
    public void setLogoutListener(Activity ac, ChannelSdkCallback sdkCallback) {
        // Unlike the other entry points, this keeps an activity saved earlier and only fills in a
        // missing one.
        if (activity == null) {
            this.activity = ac;
        }
        this.sdkCallback = sdkCallback;
    }

    public void SDKUploadInfo(String type, Activity activity, RoleInfo roleInfo) {
        LogUtil.debug("channel upload role info: " + type);
    }

    public void SDKLogout() {
        LogUtil.debug("channel logout");
    }

    public void SDKExit(Activity ac, ChannelSdkCallback sdkCallback) {
        this.sdkCallback = sdkCallback;
        // Reports a finished exit at once with no prompt; the callback passed in must not be null.
        sdkCallback.onExitGameCallback(true, "Exit Game.");
    }

    public void SDKPay(Activity ac, HashMap<String, Object> extra, ChannelSdkCallback sdkCallback) {
        this.activity = ac;
        this.sdkCallback = sdkCallback;
    }

    /**
     * 是否由渠道直接支付（true），否则先由聚合服务器下单
     */
    public boolean SDKGetPstatus() {
        return false;
    }

    /**
     * 渠道本身不提供实名信息：交给聚合服务器按已上传的实名信息回答
     */
    public void onGetChannelRealNameInfo(Activity activity) {
        // Needs a callback saved earlier by init, login, pay or setLogoutListener. des and code
        // are sent empty.
        getSdkCallback().onGetChannelRealNameCallback(true, "", "");
    }

    /**
     * The lifecycle hooks are empty, so a channel overrides only the ones it needs.
     */
    public void onCreate(Activity ac, Bundle savedInstanceState) {
    }

    public void onStart(Activity ac) {
    }

    public void onRestart(Activity ac) {
    }

    public void onResume(Activity ac) {
    }

    public void onPause(Activity ac) {
    }

    public void onStop(Activity ac) {
    }

    public void onDestroy(Activity ac) {
    }

    public void onNewIntent(Activity ac, Intent intent) {
    }

    public void onActivityResult(Activity ac, int requestCode, int resultCode, Intent data) {
    }

    public void onWindowFocusChanged(Activity ac, boolean hasFocus) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
