/*
 * Implements the SDK entry points a game calls for init, policy consent, login, payment, role
 * reporting, lifecycle forwarding and WX callbacks. init starts a callback chain: sdkInit caches
 * the switch bean, then initAppInfo caches the app info and reports success, then the
 * charge-report setting is fetched. Any failure in the chain reports to the init notifier and
 * clears canLogin. The shared listener field is set by onCreate and by showPolicy, and the
 * permission flow in login and onRequestPermissionsResult calls whichever was set last. login
 * blocks a worker thread on the static latch until analytics start and the whitelist or ban check
 * end, then makes its checks on the UI thread.
 */
package com.lanrenia.welfaresdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.ConfigNotifier;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SDKYXException;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.AppInfo;
import com.lanrenia.welfaresdk.data.bean.BulletinBean;
import com.lanrenia.welfaresdk.data.bean.GameServiceBean;
import com.lanrenia.welfaresdk.data.bean.PayH5OrderBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.data.bean.ReportCheckSetting;
import com.lanrenia.welfaresdk.data.bean.SwitchInfoBean;
import com.lanrenia.welfaresdk.data.bean.UserLevelBean;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.AntiAddictionHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.DialogHelper;
import com.lanrenia.welfaresdk.helper.FloatHelper;
import com.lanrenia.welfaresdk.helper.ThirdSupportUtil;
import com.lanrenia.welfaresdk.helper.TposHelper;
import com.lanrenia.welfaresdk.helper.WhiteListHelper;
import com.lanrenia.welfaresdk.listener.PolicyListener;
import com.lanrenia.welfaresdk.listener.observer.OrientationObserver;
import com.lanrenia.welfaresdk.modules.account.login.AutoLoginDisplay;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.hongbao.PolicyRepacketDisplay;
import com.lanrenia.welfaresdk.modules.notice.NoticeDisplay;
import com.lanrenia.welfaresdk.modules.pay.gamepay.GamePayDisplay;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.net.cps.HttpCallback;
import com.lanrenia.welfaresdk.oaid.AndroidOAIDAPI;
import com.lanrenia.welfaresdk.utils.ChannelUtil;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.utils.LogUtils;
import com.lanrenia.welfaresdk.utils.Logger;
import com.lanrenia.welfaresdk.utils.Util;
import com.lanrenia.welfaresdk.utils.permissionutil.PermissionCallback;
import com.lanrenia.welfaresdk.utils.permissionutil.PermissionUtil;
import com.lanrenia.welfaresdk.utils.wechath5.db.DBUtils;
import com.lanrenia.welfaresdk.widget.ui.InterceptView;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;
import com.lanrenia.welfaresdk.widget.ui.WebDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

public class SDK extends YXSDKImp {

    /**
     * Passed as one of the AnalyAgent.AnalyConfig arguments in initAnalytics.
     */
    public static final int CPS = 7;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day. It is compared with the time stored under
     * "policy_request_time" to decide whether device permissions are asked for again.
     */
    private static final long NEXT_PERMISSION_REQUEST_DELAY_TIME = 24 * 60 * 60 * 1000;

    /**
     * Released twice before any login call continues: once in initAnalytics after the policy is
     * agreed, and once when the whitelist or device ban check ends, whatever its answer. The latch
     * is static, so once it reaches zero it stays open for the whole process.
     */
    private static final CountDownLatch loginCountDownLock = new CountDownLatch(2);

    /**
     * Starts true. It is set false when sdkInit or app info fails, when the device is off the
     * whitelist, when the whitelist request fails, or when the device is banned. login refuses
     * while it is false, and showPolicy returns early.
     */
    Boolean canLogin = true;

    /**
     * Only one timer per instance: pay cancels the previous one before scheduling a new one.
     */
    private Timer payLogTimer;

    /**
     * Reassigned by onCreate and showPolicy, handed to CacheHelper for the red packet board, and
     * set to null by onRequestPermissionsResult once it has been called there.
     */
    private PolicyListener listener;

    @Override
    public void init(Activity activity) {
        if (SDKYXNotifier.getInstance().getInitNotifier() == null) {
            throw new SDKYXException(SDKYXException.ErrorCode.INIT_NOTIFIER_BE_NULL);
        }
        if (activity == null) {
            SDKYXException exception = new SDKYXException(SDKYXException.ErrorCode.INIT_CONTEXT_BE_NULL);
            SDKYXNotifier.getInstance().getSdkInitNotifier().onFailed(exception);
            throw exception;
        }
        CacheHelper.getHelper().setApplicationContext(activity.getApplicationContext());
        SDKConfig.getInternal().init(activity);
        Logger.setSwitch(SDKConfig.getInternal().isDebug);
        LogUtils.initLog(SDKConfig.getInternal().isDebug, activity, "7477SDK");
        getSwitch(activity);
    }

    private void initAppInfo() {
        // Second step of the init chain, reached only after the switch bean is cached. Only on
        // success is init success reported and the charge-report setting requested; on failure
        // login stays blocked.
        SDKConfig.getInternal().getAppInfo(new SDKConfig.AppInfoCallback() {
            @Override
            public void onSuccess(AppInfo appInfo) {
                CacheHelper.getHelper().setAppInfo(appInfo);
                SDKYXNotifier.getInstance().getSdkInitNotifier().onSuccess();
                getThirdChargeReportSetting();
            }

            @Override
            public void onFailed(int code, String message) {
                SDKYXNotifier.getInstance().getSdkInitNotifier().onFailed(new SDKYXException("code:" + code + ", msg:" + message));
                canLogin = false;
            }
        });
    }

    /**
     * 获取第三方充值上报设置
     */
    private void getThirdChargeReportSetting() {
        // Runs only after initAppInfo has cached the app info, so getAppInfo here returns that
        // object. Any "pay" entry in needCheckEvent sets payCheck to "1". An empty list leaves the
        // flag as it was. An error is only logged, because init success has already been reported.
        HttpController.getInstance().checkSetting(new HttpUtil.HttpCall<ReportCheckSetting>() {
            @Override
            public void onSuccess(int code, ReportCheckSetting data) {
                if (data != null) {
                    AppInfo appInfo = CacheHelper.getHelper().getAppInfo();
                    for (String event : data.needCheckEvent) {
                        if (event.equals("pay")) {
                            appInfo.payCheck = "1";
                        }
                    }
                    CacheHelper.getHelper().setAppInfo(appInfo);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.i("YXSDK", "check setting code:" + code + ", msg:" + msg);
            }
        });
    }

    /**
     * 白名单校验
     */
    private void getWhiteList(final Activity activity) {
        // Started from the onCreate listener after initAnalytics. Every outcome either releases
        // the latch here or passes to getDeviceBanned, which releases it.
        WhiteListHelper.getInstance().getWhiteList(activity, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean publicBean) {
                // A null bean is treated like a whitelisted device and goes on to the ban check.
                // A device off the whitelist is intercepted and blocked like a failed request.
                if (publicBean != null && !publicBean.isWhiteList()) {
                    showInterceptView(activity, publicBean.device);
                    canLogin = false;
                    loginCountDownLock.countDown();
                } else {
                    getDeviceBanned(activity);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed whitelist request shows the type "1" intercept view and blocks login;
                // the latch is released so that a waiting login reports the refusal.
                showInterceptView(activity);
                canLogin = false;
                loginCountDownLock.countDown();
            }
        });
    }

    /**
     * 设备封禁
     * 封设备 = 拦截设备基础上加了封设备逻辑
     */
    private void getDeviceBanned(final Activity activity) {
        // Reached only when the whitelist answer is null or whitelisted. Every callback path
        // counts the latch down once, so a login waiting on the latch always goes on after this
        // request ends.
        HttpController.getInstance().deviceBanned(activity, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean bean) {
                // A normal device goes on to the notices. A banned device gets the type "2"
                // intercept view and login is blocked. Both release the latch.
                if (bean.isNormalDevice()) {
                    // The home notice is fetched only for a device that is not banned, or when the
                    // ban request fails.
                    initSuccess(activity);
                    loginCountDownLock.countDown();
                } else {
                    LogUtils.i("getDeviceBanned getDevice_id = " + bean.getDevice_id());
                    showInterceptView(activity, "2", bean.getDevice_id());
                    canLogin = false;
                    loginCountDownLock.countDown();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // 设备封禁接口，任何错误不拦截登录，除了设备在拦截列表或者被封号
                initSuccess(activity);
                loginCountDownLock.countDown();
            }
        });

    }

    /**
     * The single step after a passed device check: it fetches and shows the home notice.
     */
    private void initSuccess(final Activity activity) {
        getHomeNotice(activity);
    }

    /**
     * Intercept view of type "1" with an empty message, used when the whitelist request fails.
     */
    private void showInterceptView(Activity activity) {
        showInterceptView(activity, "1", "");
    }

    /**
     * Intercept view of type "1" carrying the given text, used with the device value from a failed
     * whitelist answer.
     */
    private void showInterceptView(Activity activity, String message) {
        showInterceptView(activity, "1", message);
    }

    /**
     * Builds and shows the view through runOnUiThread, so it works from whatever thread the HTTP
     * callback runs on.
     */
    private void showInterceptView(final Activity activity, final String type, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new InterceptView(activity, type, message).show();
            }
        });
    }

    /**
     * 获取首页提醒
     */
    private void getHomeNotice(final Activity activity) {
        // Only the first bulletin is shown: its title goes in as "NAME" and its content as "DATA"
        // on a NoticeDisplay board. A null or empty list and any error show nothing.
        HttpController.getInstance().homeNotice(new HttpUtil.HttpCall<List<BulletinBean>>() {
            @Override
            public void onSuccess(int code, List<BulletinBean> bulletins) {
                if (bulletins == null || bulletins.size() <= 0) {
                    return;
                }
                DisplayBoardParameter parameter = new DisplayBoardParameter();
                parameter.setStringParameter("NAME", bulletins.get(0).getTitle());
                parameter.setObjectParameter("DATA", bulletins.get(0).getContent());
                DisplayBoardManager.getInstance().openDisplayBoard(activity, NoticeDisplay.class, "NoticeDisplay", parameter);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * First network step of init. The bean is cached before initAppInfo runs, because login,
     * showPolicy, onCreate and showFloatView read it from CacheHelper.
     */
    private void getSwitch(final Activity activity) {
        HttpController.getInstance().sdkInit(new HttpUtil.HttpCall<SwitchInfoBean>() {
            @Override
            public void onSuccess(int code, SwitchInfoBean bean) {
                CacheHelper.getHelper().setSwitchInfoBean(bean);
                Logger.i("SwitchInfoBean " + bean.toString());
                initAppInfo();
            }

            @Override
            public void onError(int code, String msg) {
                Logger.i("SwitchInfoBean " + code + "," + msg);
                SDKYXNotifier.getInstance().getSdkInitNotifier().onFailed(new SDKYXException("code:" + code + ", msg:" + msg));
                canLogin = false;
            }
        });
    }

    @Override
    public void login(final Activity activity) {
        Logger.d("login");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loginCountDownLock.await();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!SPUtil.get(CacheHelper.getHelper().getApplicationContext(), "is_agree_policy", false) && CacheHelper.getHelper().getSwitchInfoBean().getPrivacy_alert_switch()) {
                                Log.i("YXSDK", "目前未获取到隐私协议政策");
                                SDKYXNotifier.getInstance().getLoginNotifier().onFailed(new SDKYXException("未同意隐私协议政策"));
                            } else if (Util.isIntervalTime(3000)) {
                                Log.d("7477SDK", "3秒内不能重复调用登陆接口");
                                SDKYXNotifier.getInstance().getLoginNotifier().onFailed(new SDKYXException("已登录，无需重复登录"));
                            } else if (!canLogin) {
                                Log.d("7477SDK", "拦截，不允许登录");
                                SDKYXNotifier.getInstance().getLoginNotifier().onFailed(new SDKYXException("请先初始化SDK。"));
                            } else if (SDKConfig.getInternal().isLogin) {
                                Log.d("7477SDK", "已登录，无需重复登录");
                                SDKYXNotifier.getInstance().getLoginNotifier().onFailed(new SDKYXException("已登录，无需重复登录"));
                            } else {
                                // Auto-login needs both the AUTO_LOGIN flag and a non-empty stored
                                // TOKEN. logout clears the flag, so after logout a manual
                                // LoginDisplay opens even while a token is still stored.
                                boolean needAutoLogin = SPUtil.get(activity, "AUTO_LOGIN", false);
                                String token = SPUtil.get(activity, "TOKEN");
                                if (needAutoLogin && !TextUtils.isEmpty(token)) {
                                    // A second call while an auto-login board is running only
                                    // logs, and gives no notifier callback.
                                    if (AutoLoginDisplay.isRunningLogin) {
                                        LogUtils.d("自动登录正在运行！");
                                    } else {
                                        DisplayBoardManager.getInstance().startDisplayBoard(activity, AutoLoginDisplay.class);
                                    }
                                } else {
                                    DisplayBoardManager.getInstance().startDisplayBoard(activity, LoginDisplay.class);
                                }
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // An interrupt during the wait is rethrown unchecked on the worker thread, and
                    // no login notifier callback is made.
                    throw new RuntimeException(e);
                }
            }
        }).start();
        // Decides whether to ask for device permissions again. A stored time of -1 means no
        // request was ever recorded. A stored time older than NEXT_PERMISSION_REQUEST_DELAY_TIME
        // means ask again. Anything newer skips the request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // In every branch the three permission callbacks do the same thing. If the red
                // packet switch is on and "is_show_redpacket" is still false, they open
                // PolicyRepacketDisplay and hand the listener to CacheHelper so that board can
                // call it later. Otherwise they call listener.onAgree directly, skipping a null
                // listener.
                if (SPUtil.get(activity, "policy_request_time", -1L) == -1) {
                    // The permissions are only requested above API 21 (LOLLIPOP). On API 21 and
                    // below the red-packet-or-agree decision runs at once without asking.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        String[] arrayStr = {"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_WIFI_STATE"};
                        PermissionUtil.request(activity, arrayStr, "设备权限使用说明", "识别设备，用于用户识别和安全保障等功能", new PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                //如果红包开关开启，且红包弹窗未显示过
                                if (CacheHelper.getHelper().getSwitchInfoBean().isWelfare_red_alert_switch() && !SPUtil.get(activity, "is_show_redpacket", false)) {
                                    DisplayBoardManager.getInstance().startDisplayBoard(activity, PolicyRepacketDisplay.class);
                                    CacheHelper.getHelper().setPolicyListener(listener);
                                } else {
                                    if (listener != null) {
                                        listener.onAgree();
                                    }
                                }
                            }

                            @Override
                            public void shouldShowRationale(String[] permissions, boolean needRefuseDialog) {
                                if (CacheHelper.getHelper().getSwitchInfoBean().isWelfare_red_alert_switch() && !SPUtil.get(activity, "is_show_redpacket", false)) {
                                    DisplayBoardManager.getInstance().startDisplayBoard(activity, PolicyRepacketDisplay.class);
                                    CacheHelper.getHelper().setPolicyListener(listener);
                                } else {
                                    if (listener != null) {
                                        listener.onAgree();
                                    }
                                }
                            }

                            @Override
                            public void onPermissionReject(String[] permissions) {
                                if (CacheHelper.getHelper().getSwitchInfoBean().isWelfare_red_alert_switch() && !SPUtil.get(activity, "is_show_redpacket", false)) {
                                    DisplayBoardManager.getInstance().startDisplayBoard(activity, PolicyRepacketDisplay.class);
                                    CacheHelper.getHelper().setPolicyListener(listener);
                                } else {
                                    if (listener != null) {
                                        listener.onAgree();
                                    }
                                }
                            }
                        });
                    } else {
                        //如果红包开关开启，且红包弹窗未显示过
                        if (CacheHelper.getHelper().getSwitchInfoBean().isWelfare_red_alert_switch() && !SPUtil.get(activity, "is_show_redpacket", false)) {
                            DisplayBoardManager.getInstance().startDisplayBoard(activity, PolicyRepacketDisplay.class);
                            CacheHelper.getHelper().setPolicyListener(listener);
                        } else {
                            if (listener != null) {
                                listener.onAgree();
                            }
                        }
                    }
                } else if (System.currentTimeMillis() - SPUtil.get(activity, "policy_request_time", -1L) > NEXT_PERMISSION_REQUEST_DELAY_TIME) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        String[] arrayStr = {"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_WIFI_STATE"};
                        PermissionUtil.request(activity, arrayStr, "设备权限使用说明", "识别设备，用于用户识别和安全保障等功能", new PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                //如果红包开关开启，且红包弹窗未显示过
                                if (CacheHelper.getHelper().getSwitchInfoBean().isWelfare_red_alert_switch() && !SPUtil.get(activity, "is_show_redpacket", false)) {
                                    DisplayBoardManager.getInstance().startDisplayBoard(activity, PolicyRepacketDisplay.class);
                                    CacheHelper.getHelper().setPolicyListener(listener);
                                } else {
                                    if (listener != null) {
                                        listener.onAgree();
                                    }
                                }
                            }

                            @Override
                            public void shouldShowRationale(String[] permissions, boolean needRefuseDialog) {
                                if (CacheHelper.getHelper().getSwitchInfoBean().isWelfare_red_alert_switch() && !SPUtil.get(activity, "is_show_redpacket", false)) {
                                    DisplayBoardManager.getInstance().startDisplayBoard(activity, PolicyRepacketDisplay.class);
                                    CacheHelper.getHelper().setPolicyListener(listener);
                                } else {
                                    if (listener != null) {
                                        listener.onAgree();
                                    }
                                }
                            }

                            @Override
                            public void onPermissionReject(String[] permissions) {
                                if (CacheHelper.getHelper().getSwitchInfoBean().isWelfare_red_alert_switch() && !SPUtil.get(activity, "is_show_redpacket", false)) {
                                    DisplayBoardManager.getInstance().startDisplayBoard(activity, PolicyRepacketDisplay.class);
                                    CacheHelper.getHelper().setPolicyListener(listener);
                                } else {
                                    if (listener != null) {
                                        listener.onAgree();
                                    }
                                }
                            }
                        });
                    } else {
                        // On API 21 or below, this branch ends without opening the red packet
                        // board and without calling the listener.
                        return;
                    }
                } else {
                    // Less than a day since the last denial: no permission request, only the same
                    // red-packet-or-agree decision.
                    if (CacheHelper.getHelper().getSwitchInfoBean().isWelfare_red_alert_switch() && !SPUtil.get(activity, "is_show_redpacket", false)) {
                        DisplayBoardManager.getInstance().startDisplayBoard(activity, PolicyRepacketDisplay.class);
                        CacheHelper.getHelper().setPolicyListener(listener);
                    } else {
                        if (listener != null) {
                            listener.onAgree();
                        }
                    }
                }
            }
        }

        ).start();
    }

    @Override
    public void switchAccount(Activity activity) {
        SDKConfig.getInternal().isLogin = false;

        AntiAddictionHelper.getHelper().resetFlag();
        CacheHelper.getHelper().setUserInfo(null);
        DisplayBoardManager.getInstance().closeAllDisplayBoard();
        DisplayBoardManager.getInstance().startDisplayBoard(activity, LoginDisplay.class);
    }

    @Override
    public void logout(Activity activity) {
        SDKConfig.getInternal().isLogin = false;

        SPUtil.save(activity, "AUTO_LOGIN", false);
        AntiAddictionHelper.getHelper().resetFlag();
        CacheHelper.getHelper().setUserInfo(null);
        AnalysisHelper.getInstance().onLogout(SPUtil.get(activity, "UID"), SPUtil.get(activity, "USER_NAME"));
        DisplayBoardManager.getInstance().closeAllDisplayBoard();
        FloatHelper.getInstance().hideFloatView(activity);
        SDKYXNotifier.getInstance().getLogoutNotifier().onSuccess();
    }

    @Override
    public void pay(final Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo) {
        if (!SDKConfig.getInternal().isLogin) {
            Toast.makeText(activity, "用户未登录", Toast.LENGTH_LONG).show();
            return;
        }
        Logger.i("支付");
        Logger.i("pay gameRoleInfo-->" + gameRoleInfo.toString());
        Logger.i("pay orderInfo-->" + orderInfo.toString());
        if (AntiAddictionHelper.getHelper().checkFormPay()) {

            //每次点击支付去做本地订单上报
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Every pay call that passes the anti-addiction check replaces the timer. It
                    // runs once immediately and then every 60000 ms.
                    if (payLogTimer != null) payLogTimer.cancel();
                    payLogTimer = new Timer();
                    // The task runs on the Timer's own thread. The starting thread only replaces
                    // the timer.
                    payLogTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            //每隔一分钟去检测本地是否有未上报账单
                            List<PayH5OrderBean> list = DBUtils.getInstance(activity).getData();
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    // An order whose retry count has reached 14 is dropped without
                                    // another send; any other order is sent again. submitOrderData
                                    // raises the count on each failed send, so an order that keeps
                                    // failing is resent about once a minute until its count
                                    // reaches 14.
                                    if (list.get(i).getTimes() >= 14) {
                                        DBUtils.getInstance(activity).deleteOrder(list.get(i));
                                    } else {
                                        submitOrderData(activity, list.get(i));
                                    }
                                }
                            }
                        }
                    }, 0, 60000);
                }
            }).start();
            // Web pay: the token, stored app id, server, amount, order id, product name, extras
            // and role fields become query parameters of APIs.WAP_PAY through HttpUtil.getGetUrl.
            // The order and role objects also go in as Serializable extras.
            if (CacheHelper.getHelper().getSwitchInfoBean().getPay_type()) {
                Intent intent = new Intent(activity, WebActivity.class);
                Bundle bundle = new Bundle();
                Map<String, Object> mMap = new HashMap<>();
                mMap.put("auth", SPUtil.get(activity, "TOKEN"));
                mMap.put("appid", SPUtil.get(activity, "7477_appid"));
                mMap.put("serverid", gameRoleInfo.getServerID());
                mMap.put("paymoney", orderInfo.getAmount());
                mMap.put("out_orderid", orderInfo.getcPOrderID());
                mMap.put("goods_name", orderInfo.getProductName());
                mMap.put("param", orderInfo.getExtrasParams());
                mMap.put("server_id", gameRoleInfo.getServerID());
                mMap.put("role_id", gameRoleInfo.getGameRoleID());
                mMap.put("role_name", gameRoleInfo.getGameRoleName());
                bundle.putSerializable("ORDERINFO", orderInfo);
                bundle.putSerializable("GAMEROLEINFO", gameRoleInfo);
                intent.putExtra("WEB_URL", HttpUtil.getGetUrl(APIs.WAP_PAY, mMap));
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                // In-app pay: the same two objects are passed to GamePayDisplay as object
                // parameters.
                DisplayBoardParameter parameter = new DisplayBoardParameter();
                parameter.setObjectParameter("ORDERINFO", orderInfo);
                parameter.setObjectParameter("GAMEROLEINFO", gameRoleInfo);
                DisplayBoardManager.getInstance().openDisplayBoard(activity, GamePayDisplay.class, "GamePayDisplay", parameter);
            }
        }
    }

    @Override
    public void submitOrderData(Context context, PayH5OrderBean payH5OrderBean) {
        if (payH5OrderBean != null) {
            HttpController.getInstance().wxH5Paylog(context, payH5OrderBean.getUid(), payH5OrderBean.getUsername(), payH5OrderBean.getOrderId(), payH5OrderBean.getPayMoney(), new HttpCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    DBUtils.getInstance(context).deleteOrder(payH5OrderBean);
                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.setProductName("");
                    orderInfo.setProductID(payH5OrderBean.getOrderId());
                    orderInfo.setCurrencyCode("CN");
                    orderInfo.setAmount(Double.parseDouble(payH5OrderBean.getPayMoney()));
                    AnalysisHelper.getInstance().onPaymentSuccess(context, payH5OrderBean.getUid(), payH5OrderBean.getUsername(), orderInfo, new GameRoleInfo(), true);
                }

                @Override
                public void onFailure(String s) {
                    if (payH5OrderBean.getTimes() >= 14) {
                        DBUtils.getInstance(context).deleteOrder(payH5OrderBean);
                    } else {
                        payH5OrderBean.setTimes(payH5OrderBean.getTimes() + 1);
                        DBUtils.getInstance(context).updateOrder(payH5OrderBean);
                    }
                }
            });
        }
    }

    /**
     * Handed to DialogHelper.showPolicyDialog. Every observer in the list gets each configuration
     * change forwarded by onConfigurationChanged.
     */
    private List<OrientationObserver> observers = new ArrayList<>();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (OrientationObserver observer : observers) {
            observer.onOrientationChanged(newConfig);
        }
    }

    @Override
    public void showPolicy(final Activity activity, final PolicyListener policyListener) {
        if (policyListener == null) {
            Log.d("YXSDK", "showPolicy listener is null.");
        }
        if (CacheHelper.getHelper().getSwitchInfoBean() == null) {
            Log.d("YXSDK", "showPolicy() called with: activity = [" + activity + "], listener = [" + policyListener + "]");
            return;
        } else if(!canLogin){
            Log.d("YXSDK", "showPolicy must be used before sdk init finish.");
            return;
        }
        listener = new PolicyListener() {
            @Override
            public void onAgree() {
                if (CacheHelper.getHelper().getAppInitParams() == null) {
                    Log.e("YXSDK","AppInitParams is null.");
                    return;
                }
                AndroidOAIDAPI.getInstance().initApplication(activity.getApplication());
                if ((ChannelUtil.getChannel(activity.getApplication())).contains(ThirdSupportUtil.ks)) {
                    ThirdSupportUtil.setIfKSSupport(true);
                }
                // The jrtt flag is set only when the channel ID contains ThirdSupportUtil.jrtt and
                // does not contain "api_".
                if (AnalysisHelper.getInstance().getChannelID(activity.getApplication()).contains(ThirdSupportUtil.jrtt) && !AnalysisHelper.getInstance().getChannelID(activity.getApplication()).contains("api_")) {
                    ThirdSupportUtil.setIfTTSupport(true);
                }
                if ((ChannelUtil.getChannel(activity.getApplication())).contains(ThirdSupportUtil.gdt) || (ChannelUtil.getChannel(activity)).contains(ThirdSupportUtil.gdt_new)) {
                    ThirdSupportUtil.setIfGDTSupport(true);
                }
                if ((ChannelUtil.getChannel(activity.getApplication())).contains(ThirdSupportUtil.ql) || (ChannelUtil.getChannel(activity)).contains(ThirdSupportUtil.ql)) {
                    ThirdSupportUtil.setIfQLSupport(true);
                }
                AnalysisHelper.getInstance().onApplicationCreate(activity.getApplication(), CacheHelper.getHelper().getAppInitParams());

                if (policyListener != null) {
                    policyListener.onAgree();
                }

            }
        };
        // The dialog appears only while "is_agree_policy" is false and the privacy switch is on.
        // In any other case the listener runs at once. Cancel only shows a toast and does not call
        // the listener.
        if (!SPUtil.get(activity, "is_agree_policy", false) && CacheHelper.getHelper().getSwitchInfoBean().getPrivacy_alert_switch()) {
            DialogHelper.getHelper().showPolicyDialog(
                    activity,
                    CacheHelper.getHelper().getAppInfo().getPolicy_url(),
                    observers,
                    new DialogHelper.DialogButtonClickListener() {
                        @Override
                        public void sureButtonClick() {
                            listener.onAgree();
                        }

                        @Override
                        public void cancelButtonClick() {
                            Toast.makeText(activity, "需要同意协议才能继续游戏", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void webAction(String url) {
                            Log.d("HTTP", "webAction() called with: url = [" + url + "]");
                            WebDialog webDialog = new WebDialog(
                                    activity,
                                    url,
                                    "  ");
                            // The dialog is built here and then shown through a post to the main
                            // looper, so webAction may be called off the main thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    webDialog.show();
                                }
                            });
                        }
                    }
            );
        } else {
            listener.onAgree();
        }
    }


    @Override
    public void exit(final Activity activity) {
        DialogUtils.showDialog(activity, "退出游戏", "您确定要退出？", "确定退出", "返回游戏", new DialogUtils.DialogButtonClickListener() {
            @Override
            public void sureButtonClick() {
                AnalysisHelper.getInstance().onExitApp(activity, SPUtil.get(activity, "UID"), SPUtil.get(activity, "USER_NAME"));
                SDKYXNotifier.getInstance().getExitNotifier().onSuccess();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void cancelButtonClick() {
                SDKYXNotifier.getInstance().getExitNotifier().onCancel();
            }
        }, false);
    }

    @Override
    public void reportRoleData(Activity activity, GameRoleInfo gameRoleInfo) {
        CacheHelper.getHelper().setGameRoleInfo(gameRoleInfo);

        AnalysisHelper.getInstance().onPlayerInfoChange(activity, SPUtil.get(activity, "UID"), SPUtil.get(activity, "USER_NAME"), gameRoleInfo.getServerID(), gameRoleInfo.getGameRoleID(), gameRoleInfo.getGameRoleName(), gameRoleInfo.getGameRoleLevel(),
                "", gameRoleInfo.getVipLevel(), gameRoleInfo);

        DisplayBoardManager.getInstance().sendMsgAll("UPDATA_GAME_INFO", gameRoleInfo);
        //发送角色数据到服务端
        if (CacheHelper.getHelper().getFirstReportLevel()) {
            reportUserRoleInfo(gameRoleInfo, gameRoleInfo.getGameRoleLevel() + "");
            CacheHelper.getHelper().setFirstReportLevel(false);
            LogUtils.d("首次上报角色等级！角色名：" + gameRoleInfo.getGameRoleName() + "等级：" + gameRoleInfo.getGameRoleLevel());
        } else if (CacheHelper.getHelper().getAppInfo() == null ||
                TextUtils.isEmpty(CacheHelper.getHelper().getAppInfo().getLelire())) {
            // 返回上报等级列表为空 直接上报当前等级
            LogUtils.d("返回上报等级列表为空");
            reportUserRoleInfo(gameRoleInfo, gameRoleInfo.getGameRoleLevel() + "");
        } else {
            // A red packet level that is missing or "0" is fetched from the server and cached
            // before the list is walked.
            if (CacheHelper.getHelper().getRedPacketLevel() == null || CacheHelper.getHelper().getRedPacketLevel().equals("0")) {
                HttpController.getInstance().getRedPacketLevel(gameRoleInfo, new HttpUtil.HttpCall<UserLevelBean>() {
                    @Override
                    public void onSuccess(int i, UserLevelBean userLevelBean) {
                        CacheHelper.getHelper().setRedPacketLevel(userLevelBean.level + "");
                        int redPacketLevel = Integer.parseInt(CacheHelper.getHelper().getRedPacketLevel());
                        String[] lelireArray = CacheHelper.getHelper().getAppInfo().getLelire().split(",");
                        // Only entries above the red packet level are reported, and the walk
                        // returns at the first entry above the role level, so it relies on
                        // ascending order. Example: list "10,20,30", red packet level 10 and role
                        // level 25: 10 is skipped, 20 is reported and 30 ends the walk.
                        for (String levelStr : lelireArray) {
                            if (Integer.parseInt(levelStr) > redPacketLevel) {
                                // 列表等级高于当前角色等级时停止上报
                                if (Integer.parseInt(levelStr) > gameRoleInfo.getGameRoleLevel()) {
                                    return;
                                }
                                reportUserRoleInfo(gameRoleInfo, levelStr);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // 请求失败时只上报与当前等级相同的档位
                        String[] lelireArray = CacheHelper.getHelper().getAppInfo().getLelire().split(",");
                        for (String levelStr : lelireArray) {
                            if (Integer.parseInt(levelStr) == gameRoleInfo.getGameRoleLevel()) {
                                reportUserRoleInfo(gameRoleInfo, levelStr);
                            }
                        }
                    }
                });
            } else {
                int redPacketLevel = Integer.parseInt(CacheHelper.getHelper().getRedPacketLevel());
                String[] lelireArray = CacheHelper.getHelper().getAppInfo().getLelire().split(",");
                for (String levelStr : lelireArray) {
                    if (Integer.parseInt(levelStr) > redPacketLevel) {
                        // 列表等级高于当前角色等级时停止上报
                        if (Integer.parseInt(levelStr) > gameRoleInfo.getGameRoleLevel()) {
                            return;
                        }
                        reportUserRoleInfo(gameRoleInfo, levelStr);
                    }
                }
            }
        }


    }

    /**
     * Writes the level into the passed GameRoleInfo itself before sending it, so calls in one loop
     * all write to the same object. The results are only logged.
     */
    private void reportUserRoleInfo(GameRoleInfo gameRoleInfo, final String reportLevel) {
        gameRoleInfo.setReportLevel(reportLevel);
        HttpController.getInstance().reportUserRoleInfo(gameRoleInfo, new HttpUtil.HttpCall<String>() {
            @Override
            public void onSuccess(int i, String data) {
                LogUtils.e("onSuccess() called with: data = [" + data + "]");
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.e("onFailure:" + msg);
            }
        });
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        if (SDKConfig.getInternal().isLogin) {
            showFloatView(activity);
        }

        AnalysisHelper.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        hideFloatView(activity);
        AnalysisHelper.getInstance().onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // The float ball is destroyed before analytics get the destroy call.
        FloatHelper.getInstance().destroyFloatball(activity);
        AnalysisHelper.getInstance().onDestroy(activity);
    }

    @Override
    public void showFloatView(Activity activity) {
        if (CacheHelper.getHelper().getSwitchInfoBean().getFloat_ball()) {
            FloatHelper.getInstance().showFloatView(activity);
        }
    }

    @Override
    public void hideFloatView(Activity activity) {
        FloatHelper.getInstance().hideFloatView(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Application-level setup is delegated to SDKConfig; nothing else is cached here.
        SDKConfig.getInternal().initApplication(application);
    }

    @Override
    public void registerWxEntry(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        if (TposHelper.getInstance().getLoginHelper() != null && TposHelper.getInstance().getLoginHelper().getWxLogin() != null) {
            TposHelper.getInstance().getLoginHelper().getWxLogin().getWxapi().handleIntent(intent, iwxapiEventHandler);
        }
    }

    @Override
    public void wxResponse(BaseResp baseResp) {
        if (baseResp == null) {
            Logger.e("wxResponse: 没有数据返回");
            return;
        }
        if (baseResp.getType() == 1) {
            if (TposHelper.getInstance().getLoginHelper() != null && TposHelper.getInstance().getLoginHelper().getWxLogin() != null) {
                TposHelper.getInstance().getLoginHelper().getWxLogin().onLoginCallback(baseResp);
            }
        } else if (baseResp.getType() == 2) {
            if (TposHelper.getInstance().getShareHelper() != null && TposHelper.getInstance().getShareHelper().getWeChatShare() != null) {
                TposHelper.getInstance().getShareHelper().getWeChatShare().onShareCallback(baseResp);
            }
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        if (!SPUtil.get(CacheHelper.getHelper().getApplicationContext(), "is_agree_policy", false) && CacheHelper.getHelper().getSwitchInfoBean().getPrivacy_alert_switch()) {
            Log.i("YXSDK", "目前未获取到隐私协议政策");
        }
        listener = new PolicyListener() {
            @Override
            public void onAgree() {
                initAnalytics(activity);
                getWhiteList(activity);
            }
        };
        AnalysisHelper.getInstance().onCreate(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AnalysisHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for PermissionUtil.REQUEST_CODE are handled here. Any denial stores the
        // current time so the one-day wait applies.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    SPUtil.save(SDKConfig.getInternal().mActivity, "policy_request_time", System.currentTimeMillis());
                }
                if (grantResults.length > 0 && SDKConfig.getInternal().mActivity != null) {
                    if (!CacheHelper.getHelper().getSwitchInfoBean().isWelfare_red_alert_switch()) {
                        if (listener != null) {
                            listener.onAgree();
                            listener = null;
                        }
                    } else {
                        if (SPUtil.get(SDKConfig.getInternal().mActivity, "is_show_redpacket", false)) {
                            if (listener != null) {
                                listener.onAgree();
                                listener = null;
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * 初始化统计
     *
     * @param activity 上下文
     */
    private void initAnalytics(Context activity) {
        String channel = AnalysisHelper.getInstance().getChannelID(activity);
        String oaid = SPUtil.get(activity, "DEVICE_OAID", "");
        boolean debug = SDKConfig.getInternal().isDebug;
        AnalyAgent.setDebug(debug);
        AnalyAgent.onLauncherCreate(activity, debug, oaid, "1603", "1.6.3");
        AnalyAgent.startWithConfigure(activity, new AnalyAgent.AnalyConfig((Activity) activity
                , SPUtil.get(activity, "7477_appid")
                , SPUtil.get(activity, "7477_tgkey")
                , channel
                , 101
                , CPS
                , true), new ConfigNotifier() {
            @Override
            public void onFinish(int i, String s) {
                Logger.i("onFinish: " + s);
            }
        });
        AnalysisHelper.getInstance().onLauncherCreate(activity);
        loginCountDownLock.countDown();
    }

    @Override
    public void updateGameService(String server_name, String sid, String role_name, String role_id) {
        Logger.i("updateGameService  -->  serviceName = " + server_name + "serviceId = " + sid +
                "roleName = " + role_name + "roleId = " + role_id);
        SDKConfig.getInternal().gameServiceBean = GameServiceBean.getNoneServiceBean();
        SDKConfig.getInternal().gameServiceBean.server_name = server_name;
        SDKConfig.getInternal().gameServiceBean.sid = sid;
        SDKConfig.getInternal().gameServiceBean.role_name = role_name;
        SDKConfig.getInternal().gameServiceBean.role_id = role_id;
        SPUtil.save(SDKConfig.getInternal().mActivity, "server_id", sid);
        SPUtil.save(SDKConfig.getInternal().mActivity, "role_id", role_id);
    }

}
