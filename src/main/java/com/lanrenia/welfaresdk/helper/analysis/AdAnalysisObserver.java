/*
 * Turns every analytics lifecycle and account event into a text line passed to report, which only
 * logs it under the channel name. Subclasses supply the channel name and, optionally, the keys
 * whose saved values are added to the launch event; they may override single events, as the GDT
 * observer does for init. Since no ad service is called, nothing is sent anywhere.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.utils.Logger;

/**
 * Common part of the ad-attribution observers (GDT, TT, KS, QiLin). Their ad services are not part
 * of this build, so each event they would report is logged.
 */
abstract class AdAnalysisObserver implements IBaseAnalysisObserver {

    /**
     * Prefix of every logged line, e.g. "GDT report: login 123".
     */
    private final String channelName;

    /**
     * Keys read from SPUtil at launch; an empty array gives just "launch".
     */
    private final String[] launchKeys;

    /**
     * @param channelName 上报渠道名，用于日志
     * @param launchKeys  启动时初始化用的、SDKConfig.init 保存的参数名
     */
    AdAnalysisObserver(String channelName, String... launchKeys) {
        this.channelName = channelName;
        this.launchKeys = launchKeys;
    }

    /**
     * Package-private so subclasses can log their own event text through the same prefix.
     */
    void report(String event) {
        Logger.i(channelName + " report: " + event);
    }

    @Override
    public void onApplicationCreate(Application application, AppInitParams params) {
        report("init");
    }

    @Override
    public void onLauncherCreate(Context context) {
        StringBuilder event = new StringBuilder("launch");
        for (String key : launchKeys) {
            // Each key's saved value is appended in order: keys a, b holding 1 and 2 log "launch 1
            // 2".
            event.append(' ').append(SPUtil.get(context, key));
        }
        report(event.toString());
    }

    @Override
    public void onCreate(Context context) {
        report("create");
    }

    @Override
    public void onResume(Context context) {
        report("resume");
    }

    @Override
    public void onPause(Context context) {
        report("pause");
    }

    @Override
    public void onDestroy(Context context) {
        report("destroy");
    }

    @Override
    public void onFragmentResume(Context context, String tag) {
        report("fragment_resume " + tag);
    }

    @Override
    public void onFragmentPause(Context context, String tag) {
        report("fragment_pause " + tag);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // The Intent data is not logged, only the two codes.
        report("activity_result " + requestCode + " " + resultCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        report("permissions_result " + requestCode);
    }

    @Override
    public void onAccountLogin(Context context, String uid, String uname) {
        report("login " + uid);
    }

    @Override
    public void onLoginByPhone(Context context, String uid, String uname) {
        report("phone_login " + uid);
    }

    @Override
    public void onRegister(Context context, String uid, String uname) {
        report("register " + uid);
    }

    @Override
    public void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird) {
        // orderInfo is dereferenced, so a null order throws here; onlyThird and the role info are
        // not logged.
        report("purchase " + uid + " " + orderInfo.getsPOrderID() + " " + orderInfo.getAmount());
    }

    @Override
    public void onPlayerInfoChange(Context context, String uid, String uname, String sid, String roleID, String roleName, int level, String score, int vipLevel, GameRoleInfo gameRoleInfo) {
        // Logs only uid, server id, role id and level; the name, score and VIP level are dropped.
        report("role " + uid + " " + sid + " " + roleID + " " + level);
    }

    @Override
    public void onLogout(String uid, String uname) {
        report("logout " + uid);
    }

    @Override
    public void onExitApp(Context context, String uid, String uname) {
        report("exit " + uid);
    }
}
