/*
 * Callbacks a channel adapter uses to report init, login, logout, payment, exit, real-name, tag,
 * pay parameter and oaid results back to the aggregation layer. Every method returns nothing
 * except onGetChannelUid, which returns a String to the adapter.
 */
package com.valbetro.base;

import java.util.HashMap;

/**
 * 渠道SDK回调聚合层的接口（由 SDKEntry 实现）
 */
public interface ChannelSdkCallback {

    void onInitCallback(boolean flag, String msg);

    void onLoginChannelSuccess(String data);

    void onLogOutCallback(String data);

    void onUploadUserRealNameInfo(String name, String idcard);

    void onPayFinishCallback(boolean flag, String msg);

    void onExitGameCallback(boolean flag, String msg);

    String onGetChannelUid();

    void onGetChannelRealNameCallback(boolean flag, String des, String code);

    void onLoginChannelFail(String msg);

    void onSetChannelTagCallback(String msg);

    void onPayExtParamCallback(HashMap<String, String> param, String currentTime);

    void onLoginChannelCallback(String des);

    void onShowGameExit();

    void onGetOaidCallback(boolean success, String oaid);
}
