/*
 * Static analytics entry points. Each one formats its arguments into one line and hands it to
 * record, the single gate checked against the shared debug flag. Nothing is sent or stored, so
 * call order matters only for output: events before setDebug(true) are dropped. AnalyConfig
 * carries the start values that startWithConfigure prints.
 */
package com.lanrenia.sdk.analy.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.lanrenia.sdk.analy.api.data.RoleInfoBean;

/**
 * 游戏运营统计。The analytics backend is not part of this build: every event is logged while debug
 * is on; startWithConfigure answers its notifier at once.
 */
public class AnalyAgent {

    private static final String TAG = "AnalyAgent";

    /**
     * Shared by every call in the process; false until setDebug(true), so events are silent by
     * default.
     */
    private static boolean debug = false;

    /**
     * 统计启动参数
     */
    public static class AnalyConfig {
        /**
         * Final fields set once in the constructor; startWithConfigure reads them directly, which
         * the nesting allows.
         */
        private final String appId;
        private final String channel;
        private final int appType;
        private final int cps;
        private final boolean enable;

        public AnalyConfig(Activity activity, String appId, String tgKey, String channel, int appType, int cps, boolean enable) {
            this.appId = appId;
            this.channel = channel;
            this.appType = appType;
            this.cps = cps;
            this.enable = enable;
        }
    }

    /**
     * When debug is off, the caller has still built the string, but it is discarded here.
     */
    private static void record(String event) {
        if (debug) {
            Log.i(TAG, event);
        }
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void initApplication(Application application) {
        record("init " + application.getPackageName());
    }

    public static void onLauncherCreate(Context context, boolean isDebug, String oaid, String versionCode, String versionName) {
        record("launch oaid=" + oaid + " version=" + versionName + "(" + versionCode + ")");
    }

    /**
     * notifier may be null. When given, it runs on the calling thread before this method returns,
     * always with code 0.
     */
    public static void startWithConfigure(Context context, AnalyConfig analyConfig, ConfigNotifier notifier) {
        record("start appid=" + analyConfig.appId + " channel=" + analyConfig.channel + " type=" + analyConfig.appType
                + " cps=" + analyConfig.cps + " enable=" + analyConfig.enable);
        if (notifier != null) {
            notifier.onFinish(0, "AnalyAgent started, events logged locally");
        }
    }

    public static void onResume(Context context) {
        record("resume");
    }

    public static void onPause(Context context) {
        record("pause");
    }

    public static void onLogin(String accountName, String accountId) {
        record("login " + accountName + " " + accountId);
    }

    public static void onLoginWithPhone(String phone, String accountId) {
        record("phone_login " + phone + " " + accountId);
    }

    public static void onRegister(String accountName, String accountId) {
        record("register " + accountName + " " + accountId);
    }

    /**
     * roleInfo is printed through RoleInfoBean.toString; a null argument prints as "null", as does
     * any null string.
     */
    public static void onPayment(String uid, String username, String orderId, String productId, String amount, String currency, String roleId, String serverId, RoleInfoBean roleInfo) {
        record("payment " + uid + " " + username + " order=" + orderId + " product=" + productId + " amount=" + amount + " " + currency
                + " role=" + roleId + " server=" + serverId + " " + roleInfo);
    }

    /**
     * Same line format as onPayment: values are separated by spaces and nulls print as "null".
     */
    public static void setGameRoleInfo(String uid, String username, String roleId, String roleName, String sName, String sid, String level, RoleInfoBean roleInfo) {
        record("role " + uid + " " + username + " " + roleId + " " + roleName + " " + sName + " " + sid + " " + level + " " + roleInfo);
    }

    public static void onLogout(String uid, String accountName) {
        record("logout " + uid + " " + accountName);
    }

    public static void onExitApp(String uid, String accountName) {
        record("exit " + uid + " " + accountName);
    }
}
