/*
 * Acts as the single entry point a game calls into. It is a lazily created singleton that stores
 * the host activity and the game's callbacks, then forwards requests and lifecycle events to
 * SdkCoordinator and, for some of them, to the data-point recorder and the advertising manager.
 * initSdk must run first, because it sets the activity, the channel SDK and the SdkManager that
 * later calls use, and it hands tCallBack to the channel SDK. Results come back through tCallBack,
 * which routes channel events to the callbacks stored by initSdk, login, pay, exitGame,
 * getRealNameInfo and setSDKLogoutListener, while adSdkCallback relays events to AdvertiseManager.
 */
package com.ralvalix.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.ralvalix.advertisement.AdSdkCallback;
import com.ralvalix.advertisement.AdvertiseManager;
import com.ralvalix.api.LoginHelper;
import com.ralvalix.constant.AppConstants;
import com.ralvalix.constant.RoleInfo;
import com.ralvalix.core.SdkCoordinator;
import com.ralvalix.device.DeviceInfoUtil;
import com.ralvalix.point.DataPointManager;
import com.ralvalix.point.EventData;
import com.ralvalix.point.ICallback;
import com.ralvalix.sdk.callback.ExitCallback;
import com.ralvalix.sdk.callback.InitCallback;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.sdk.callback.LogoutCallback;
import com.ralvalix.sdk.callback.PayCallback;
import com.ralvalix.sdk.callback.PayOrderCallback;
import com.ralvalix.sdk.callback.RealNameMsgCallback;
import com.ralvalix.sdk.callback.UserPolicyCallback;
import com.ralvalix.ui.WelcomeDialog;
import com.ralvalix.util.LogUtil;
import com.ralvalix.util.MessageToast;
import com.ralvalix.util.ResourceUtil;
import com.ralvalix.util.SpUtil;
import com.valbetro.base.ChannelSdkCallback;
import com.valbetro.sdk.ChannelSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SDKEntry {

    /**
     * Marked volatile so that the double-checked locking in getSdkInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile SDKEntry instance = null;
    /**
     * Set only by initSdk, so logout, onConfigurationChanged, reportAdEvent and both callback
     * objects rely on initSdk having run first.
     */
    private Activity activity;

    /**
     * Runtime permissions that initSdk asks for: phone state and external storage writing.
     */
    private List<String> permissionList;

    /**
     * Assigned in initSdk; pay and the login and payment callbacks in tCallBack call into it.
     */
    private ChannelSDK channelSdk = null;

    /**
     * Each game callback is overwritten by the method that supplies it and read later by tCallBack
     * when the channel reports back, so the supplying method must run before the matching channel
     * event.
     */
    public InitCallback initCall;
    public LoginCallback loginCall;
    public LogoutCallback logoutCall;
    public PayCallback payCall;
    public ExitCallback exitCall;

    /**
     * Set by getRealNameInfo; tCallBack reports a failed channel real-name lookup through it.
     */
    public RealNameMsgCallback realNameMsgCallback;

    /**
     * Obtained in initSdk; used after the permission request and again at the end of the OAID
     * callback.
     */
    private SdkManager sdkHelper = null;

    /**
     * Creation time of the last reported role, which pay copies into every order as role_ctime; it
     * stays empty until upLoadRoleInfo runs.
     */
    private String roleCreateTime = "";

    private SDKEntry() {
        permissionList = new ArrayList<>(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static SDKEntry getSdkInstance() {
        if (instance == null) {
            synchronized (SDKEntry.class) {
                if (instance == null) {
                    instance = new SDKEntry();
                }
            }
        }
        return instance;
    }

    /**
     * 退出游戏
     *
     * @param activity
     */
    public void exitGame(Activity activity, ExitCallback exitCallback) {
        LogUtil.debug("exitGame");
        // Stored before the exit request so that tCallBack.onExitGameCallback can reach it.
        this.exitCall = exitCallback;
        SdkCoordinator.getInstance(activity).exitGame(activity);
    }

    public void getRealNameInfo(Activity activity, RealNameMsgCallback realNameMsgCallback) {
        this.realNameMsgCallback = realNameMsgCallback;
        // Without a login token the user only sees a toast and the callback is not invoked here.
        // Otherwise the coordinator is looked up with the activity stored by initSdk, while the
        // passed activity goes into the call.
        if (SpUtil.isEmpty(AppConstants.loginToken)) {
            new MessageToast(activity, "blue",
                    activity.getString(ResourceUtil.getStringId(activity, ""))).show();
        } else {
            SdkCoordinator.getInstance(this.activity).getRealNameInfo(activity, realNameMsgCallback);
        }
    }


    /**
     * The order matters: the activity and initCall are stored before SDKInit, because the init
     * result arrives through tCallBack.onInitCallback, which reads initCall and the activity.
     */
    public void initSdk(final Activity activity, InitCallback initCallback, final boolean enable) {
        this.activity = activity;
        this.initCall = initCallback;
        channelSdk = ChannelSDK.getInstance();

        sdkHelper = SdkManager.getInstance(activity);

        channelSdk.SDKInit(activity, tCallBack);

        // The asset is opened only to test that it exists. The stream is closed at once, and the
        // welcome dialog appears only when opening succeeded.
        InputStream startImage = null;
        try {
            startImage = activity.getAssets().open("yyrh_start_image.jpg");
        } catch (IOException e) {
            // no welcome image in the assets
        }
        if (startImage != null) {
            try {
                startImage.close();
            } catch (IOException e) {
                // nothing left to release
            }
            int layoutId = ResourceUtil.getLayoutId(activity, "yyrh_welcome_dialog");
            new WelcomeDialog(activity, layoutId).show();
        }

        // The caller's flag can be raised to true by a stored preference reading "true", but a
        // stored value never lowers it to false.
        AppConstants.enable = enable;
        if (SpUtil.getString(activity, "")
                .equals("true")) {
            AppConstants.enable = true;
        }
        // Runs after enable is settled, so AppConstants.init sees the final value.
        AppConstants.init(activity);

        // Advertising init and OAID loading wait for the permission request to finish; the result
        // itself is not examined, so they run whether or not the user grants anything.
        new PermissionManager().requestPermissions(activity, permissionList, new PermissionManager.PermissionCallback2() {
            @Override
            public void onResult(PermissionManager.Result result) {
                advertiseInit(activity);
                sdkHelper.loadOaid(activity, enable);
            }
        });


    }

    private void advertiseInit(Activity activity) {
        AdvertiseManager.defaultManager(activity).advertiseInit(activity);
    }

    /**
     * Shared by every data-point record in this class; it only logs the returned code and message.
     */
    public ICallback recordPointCallBack = new ICallback() {

        @Override
        public void onResult(int code, String message) {
            LogUtil.debug("point code:" + code + "   message:  " + message);
        }
    };

    /**
     * The login outcome does not come back here. The channel answers through
     * tCallBack.onLoginChannelCallback, which hands the stored loginCall to LoginHelper.
     */
    public void login(Activity activity, LoginCallback loginCallback) {
        this.loginCall = loginCallback;
        SdkCoordinator.getInstance(activity).login(activity);
        DataPointManager.getInstance(activity).record(activity, new EventData("app_show_login_page", null), recordPointCallBack);

    }

    public void logout() {
        LogUtil.debug("logout");
        SdkCoordinator.getInstance(activity).logout();
    }

    public void sdkOnStart(Activity activity) {
        LogUtil.debug("sdk OnStart");
        SdkCoordinator.getInstance(activity).onStart(activity);
    }

    public void sdkOnStop(Activity activity) {
        LogUtil.debug("sdk OnStop");
        SdkCoordinator.getInstance(activity).onStop(activity);
    }


    /**
     * The coordinator is looked up with the activity stored by initSdk, while the activity passed
     * in is the one forwarded.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.debug("sdk onActivityResult");
        SdkCoordinator.getInstance(this.activity).onActivityResult(activity, requestCode, resultCode, data);
    }


    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        LogUtil.debug("sdk onWindowFocusChanged");
        SdkCoordinator.getInstance(this.activity).onWindowFocusChanged(activity, hasFocus);
    }

    public void sdkOnNewIntent(Activity activity, Intent intent) {
        LogUtil.debug("sdk OnNewIntent");
        SdkCoordinator.getInstance(activity).onNewIntent(activity, intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.debug("sdk onConfigurationChanged");
        SdkCoordinator.getInstance(activity).onConfigurationChanged(newConfig);
    }

    /**
     * Permission results reach the advertising layer first, then the coordinator, then the
     * data-point recorder, which receives only the permission names.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.debug("sdk onRequestPermissionsResult");
        getSdkInstance().adSdkCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkCoordinator.getInstance(activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
        DataPointManager.getInstance(activity).onRequestPermissions(permissions);
    }

    public void sdkOnResume(Activity activity) {
        LogUtil.debug("sdk OnResume");
        getSdkInstance().adSdkCallback.onResume(activity);
        SdkCoordinator.getInstance(activity).onResume(activity);
        DataPointManager.getInstance(activity).onResume();
    }

    public void sdkOnPause(Activity activity) {
        LogUtil.debug("sdk OnPause");
        getSdkInstance().adSdkCallback.onPause(activity);
        SdkCoordinator.getInstance(activity).onPause(activity);
        DataPointManager.getInstance(activity).onPause();
    }

    /**
     * Advertising and data-point teardown run before the coordinator's onDestroy.
     */
    public void sdkOnDestroy(Activity activity) {
        LogUtil.debug("sdk OnDestroy");
        getSdkInstance().adSdkCallback.onDestroy(activity);
        DataPointManager.getInstance(activity).onDestroy();
        SdkCoordinator.getInstance(this.activity).onDestroy(activity);
    }

    public void sdkOnRestart(Activity activity) {
        LogUtil.debug("sdk onRestart");
        SdkCoordinator.getInstance(activity).onRestart(activity);
    }

    public void sdkOnCreate(Activity activity, Bundle savedInstanceState) {
        LogUtil.debug("sdk onCreate");
        SdkCoordinator.getInstance(activity).onCreate(activity, savedInstanceState);

    }

    public void setSDKLogoutListener(Activity activity, LogoutCallback logoutCallback) {
        LogUtil.debug("SDKLogoutListener");
        // The game's listener is kept here while the coordinator receives tCallBack, so a logout
        // reaches the game through onLogOutCallback.
        this.logoutCall = logoutCallback;
        SdkCoordinator.getInstance(activity).setLogoutListener(activity, tCallBack);
    }

    public void showPrivacyPolicy(Activity activity, UserPolicyCallback userPolicyCallback) {
        SdkManager.getInstance(activity).checkUserPolicy(activity, userPolicyCallback);
    }

    /**
     * 支付
     *
     * @param orderInfo
     * @param callback
     * @param activity
     */
    public void pay(HashMap<String, Object> orderInfo, PayCallback callback, Activity activity) {
        this.payCall = callback;
        LogUtil.debug("payOrderInit");
        // Writes into the caller's map, so the caller sees the role_ctime entry afterwards. If no
        // role has been reported yet, the value is the empty string.
        orderInfo.put("role_ctime", this.roleCreateTime);
        // Three outcomes: no login token shows a toast and ends the call; a true SDKGetPstatus
        // pays directly with the raw order; otherwise an order is created first. In that case
        // success goes to the advertising layer and then to the coordinator with the returned
        // params, while failure goes straight to the game's callback.
        if (AppConstants.loginToken.equals("")) {
            new MessageToast(activity, "blue",
                    activity.getString(ResourceUtil.getStringId(activity, ""))).show();
        } else if (channelSdk.SDKGetPstatus()) {
            SdkCoordinator.getInstance(activity).payDirect(activity, orderInfo);
        } else {
            LoginHelper.createOrder("", orderInfo, activity, new PayOrderCallback() {

                @Override
                public void onPaySuccess(HashMap<String, Object> params) {
                    adSdkCallback.onCreateOrder(params);
                    SdkCoordinator.getInstance(activity).pay(activity, params);
                }

                @Override
                public void onPayFailed(String data) {
                    callback.onPayFailed(data);
                }
            });
        }
    }

    /**
     * 上报数据信息
     *
     * @param uploadType
     * @param activity
     * @param roleInfo
     */
    public void upLoadRoleInfo(String uploadType, Activity activity, RoleInfo roleInfo) {
        LogUtil.debug("sdk uploadUserInfo");
        // The field is updated before validation, so a report that is rejected for empty values
        // still changes role_ctime for later payments.
        this.roleCreateTime = roleInfo.getRoleCreateTime();
        String roleId = roleInfo.getRoleId();
        String roleName = roleInfo.getRoleName();
        String roleLevel = roleInfo.getRoleLevel();
        String partyId = roleInfo.getPartyId();
        String partyName = roleInfo.getPartyName();
        String reincarnationCount = roleInfo.getReincarnationCount();
        String rolePower = roleInfo.getRolePower();
        String gender = roleInfo.getGender();
        String serverId = roleInfo.getServerId();
        String serverName = roleInfo.getServerName();
        String hasGold = roleInfo.getHasGold();

        // A missing charge defaults to "0". charge, partyId and partyName are the only values left
        // out of the emptiness check below; every other field must be non-empty or nothing is
        // reported.
        String charge = roleInfo.getCharge();
        if (SpUtil.isNullOrEmpty(charge)) {
            charge = "0";
        }
        String vipLevel = roleInfo.getVipLevel();
        String roleCreateTime = roleInfo.getRoleCreateTime();
        if (!SpUtil.isNullOrEmpty(roleId) && !SpUtil.isNullOrEmpty(roleName) && !SpUtil.isNullOrEmpty(roleLevel) && !SpUtil.isNullOrEmpty(gender) && !SpUtil.isNullOrEmpty(serverId)
                && !SpUtil.isNullOrEmpty(serverName) && !SpUtil.isNullOrEmpty(hasGold) && !SpUtil.isNullOrEmpty(vipLevel) && !SpUtil.isNullOrEmpty(roleCreateTime) && !SpUtil.isNullOrEmpty(rolePower) && !SpUtil.isNullOrEmpty(reincarnationCount)) {
            LogUtil.debug(roleInfo.getAllParam());
            // A valid report goes to SdkManager, then to the coordinator, then to advertising.
            // Only the create-role and enter-game types also record a data-point event; any other
            // type records none.
            SdkManager.getInstance(activity).submitOrder(uploadType, activity, roleId, roleName, roleLevel, serverId, serverName, hasGold, vipLevel, rolePower,
                    partyId, partyName, roleCreateTime, charge);
            SdkCoordinator.getInstance(activity).upLoadRoleInfo(uploadType, activity, roleInfo);
            adSdkCallback.onUpLoadRoleInfo(uploadType, roleInfo);
            if (uploadType.equals("UPLOADTYPE_CREATEROLE")) {
                DataPointManager.getInstance(activity).record(activity, new EventData("app_create_role", null), recordPointCallBack);
            } else if (uploadType.equals("UPLOADTYPE_ENTERGAME")) {
                DataPointManager.getInstance(activity).record(activity, new EventData("app_enter_game", null), recordPointCallBack);
            }

        } else {
            LogUtil.debug("上报参数有空值，请检查: " + roleInfo.getAllParam());
        }

    }


    public void reportAdEvent(String eventName, JSONObject json) {
        // The json argument must not be null, since it is logged with toString. The event reaches
        // the coordinator and the data-point recorder but not adSdkCallback.
        LogUtil.debug("game event :" + eventName + " and json: " + json.toString());
        SdkCoordinator.getInstance(activity).reportAdEvent(eventName, json);
        DataPointManager.getInstance(activity).record(activity, new EventData(eventName, json), recordPointCallBack);
    }

    /**
     * Each method forwards to AdvertiseManager. Methods with an Activity parameter use that
     * parameter, which shadows the field; the rest use the activity stored by initSdk.
     */
    public AdSdkCallback adSdkCallback = new AdSdkCallback() {

        @Override
        public void onRegisterSuccess(String param) {
            AdvertiseManager.defaultManager(activity).registration(activity, param);
        }

        @Override
        public void onPaySuccess(HashMap<String, Object> params) {
            AdvertiseManager.defaultManager(activity).paymentFinish(activity, params);
        }

        @Override
        public void onDestroy(Activity activity) {
            AdvertiseManager.defaultManager(activity).onDestroy(activity);
        }

        @Override
        public void onExitGame(Activity activity) {
            AdvertiseManager.defaultManager(activity).onExitGame(activity);
        }

        @Override
        public void onCreateOrder(HashMap<String, Object> params) {
            AdvertiseManager.defaultManager(activity).callPayment(activity, params);
        }

        @Override
        public void onLoginSuccess(String param) {
            AdvertiseManager.defaultManager(activity).login(activity, param);
            // Login success is recorded as a data point in addition to the advertising login.
            DataPointManager.getInstance(activity).record(activity, new EventData("app_login_success", null), recordPointCallBack);
        }

        @Override
        public void onUpLoadRoleInfo(String uploadType, RoleInfo roleInfo) {
            AdvertiseManager.defaultManager(activity).upLoadRoleInfo(activity, uploadType, roleInfo);
        }

        @Override
        public void onPause(Activity activity) {
            AdvertiseManager.defaultManager(activity).onPause(activity);
        }

        @Override
        public void onResume(Activity activity) {
            AdvertiseManager.defaultManager(activity).onResume(activity);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            AdvertiseManager.defaultManager(activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        public void onReportAdEvent(String eventName, JSONObject json) {
            AdvertiseManager.defaultManager(activity).reportAdEvent(eventName, json);

        }

    };

    public ChannelSdkCallback tCallBack = new ChannelSdkCallback() {

        // On failure the message is shown as a toast before the game is told, and both paths
        // require initCall to have been set by initSdk.
        @Override
        public void onInitCallback(boolean flag, String msg) {
            if (flag) {
                initCall.onInitSuccess(msg);
            } else {
                new MessageToast(activity, "blue", msg).show();
                initCall.onInitFailed(msg);
            }
        }

        @Override
        public void onLoginChannelSuccess(String data) {
            // The data point is recorded before the channel SDK is told that the channel login
            // succeeded.
            DataPointManager.getInstance(activity).record(activity, new EventData("app_login_callback", null), recordPointCallBack);
            channelSdk.SDKLoginChannelSuccess(data);
        }

        @Override
        public void onLogOutCallback(String data) {
            logoutCall.onLogoutSuccess();
        }

        @Override
        public void onUploadUserRealNameInfo(String name, String idcard) {
            LoginHelper.uploadRealNameInfo(name, idcard);
        }

        @Override
        public void onPayFinishCallback(boolean flag, String msg) {
            if (flag) {
                payCall.onPaySuccess(msg);
            } else {
                payCall.onPayFailed(msg);
            }
        }

        @Override
        public void onExitGameCallback(boolean flag, String msg) {
            exitCall.onExit(true);
        }

        @Override
        public String onGetChannelUid() {
            return AppConstants.channelUid;
        }

        @Override
        public void onGetChannelRealNameCallback(boolean flag, String des, String code) {
            // On success LoginHelper handles the description and code. On failure the game's
            // real-name callback receives false and an empty message.
            if (flag) {
                LoginHelper.handleChannelRealName(activity, des, code);
            } else {
                realNameMsgCallback.onLoadRealNameMsg(false, "");
            }
        }

        @Override
        public void onLoginChannelFail(String msg) {
            new MessageToast(activity, "blue", msg).show();
            // The failure is shown to the user and then handed back to the channel SDK.
            channelSdk.SDKLoginChannelFail(msg);
        }

        @Override
        public void onSetChannelTagCallback(String msg) {
        }

        @Override
        public void onPayExtParamCallback(HashMap<String, String> param, String currentTime) {
            LoginHelper.setPayExtParam(param, currentTime);
        }


        @Override
        public void onLoginChannelCallback(String des) {
            // Records app_login_success and then completes the login through LoginHelper with the
            // game's stored login callback.
            DataPointManager.getInstance(activity).record(activity, new EventData("app_login_success", null), recordPointCallBack);
            LoginHelper.loginWithChannel(activity, des, loginCall);
        }

        @Override
        public void onShowGameExit() {
            initCall.onShowGameExit();
        }

        @Override
        public void onGetOaidCallback(final boolean success, final String oaid) {

            // Moved to the UI thread because the game callbacks, preference writes and the final
            // SdkManager start run from here.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        // the OAID is only handed on above Android 9
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            // Type "2" is set only on this branch. Other branches leave
                            // deviceIdType as it was.
                            AppConstants.deviceIdType = "2";
                            initCall.onGetOaid(true, oaid);
                        } else {
                            initCall.onGetOaid(false, "");
                        }
                        // The OAID is stored and used as the device id even on Android 9 or lower,
                        // where the game is told that no OAID is available.
                        SpUtil.putString("", "simulateImei", oaid, activity);
                        AppConstants.deviceId = oaid;
                    } else {
                        // When the lookup fails, the device id comes from DeviceInfoUtil and the
                        // game is told that no OAID is available.
                        AppConstants.deviceId = DeviceInfoUtil.getDeviceId(activity);
                        initCall.onGetOaid(false, "");
                    }
                    Log.i("imei:", AppConstants.deviceId);

                    // Each device id type maps to a code for setDeviceInfo: "0"→"5", "1"→"2",
                    // "2"→"4", "3"→"1". For example, a successful lookup on Android 10 sets type
                    // "2", so the call is setDeviceInfo(oaid, "4") followed by
                    // app_granted_permission. Type "3" records app_denied_permission instead, and
                    // any other type records nothing.
                    if (AppConstants.deviceIdType.equals("0")) {
                        DataPointManager.getInstance(activity).setDeviceInfo(AppConstants.deviceId, "5");
                        DataPointManager.getInstance(activity).record(activity, new EventData("app_granted_permission", null), recordPointCallBack);
                    } else if (AppConstants.deviceIdType.equals("1")) {
                        DataPointManager.getInstance(activity).setDeviceInfo(AppConstants.deviceId, "2");
                        DataPointManager.getInstance(activity).record(activity, new EventData("app_granted_permission", null), recordPointCallBack);

                    } else if (AppConstants.deviceIdType.equals("2")) {
                        DataPointManager.getInstance(activity).setDeviceInfo(AppConstants.deviceId, "4");
                        DataPointManager.getInstance(activity).record(activity, new EventData("app_granted_permission", null), recordPointCallBack);
                    } else if (AppConstants.deviceIdType.equals("3")) {
                        DataPointManager.getInstance(activity).setDeviceInfo(AppConstants.deviceId, "1");
                        DataPointManager.getInstance(activity).record(activity, new EventData("app_denied_permission", null), recordPointCallBack);
                    }
                    // Runs last on every path, after the device id has been settled.
                    sdkHelper.initSdk(activity);
                }
            });

        }

    };

}
