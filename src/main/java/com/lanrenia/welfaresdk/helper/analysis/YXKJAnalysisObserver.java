/*
 * Forwards the host SDK's observer callbacks to AnalyAgent. Application creation becomes
 * initApplication, resume and pause pass the Context straight through, and account, logout and
 * exit events pass their name and id strings unchanged. Payment and role-change events also build
 * a RoleInfoBean from the GameRoleInfo fields and turn numeric values into strings before the
 * call. The create, destroy, fragment, activity-result, permission and launcher callbacks are
 * empty, so those events are not reported.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;

/**
 * @description: 游戏运营 统计
 */
public class YXKJAnalysisObserver implements IBaseAnalysisObserver {
    @Override
    public void onApplicationCreate(Application application, AppInitParams params) {
        // Only the Application is passed on; the AppInitParams argument is not read here.
        AnalyAgent.initApplication(application);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onResume(Context context) {
        AnalyAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        AnalyAgent.onPause(context);
    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void onAccountLogin(Context context, String accountName, String accountId) {
        AnalyAgent.onLogin(accountName, accountId);
    }

    @Override
    public void onLoginByPhone(Context context, String phone, String accountId) {
        AnalyAgent.onLoginWithPhone(phone, accountId);
    }

    @Override
    public void onRegister(Context context, String accountName, String accountId) {
        AnalyAgent.onRegister(accountName, accountId);
    }

    /**
     * Payments marked onlyThird are left to the third-party observers. The role bean is filled
     * from gameRoleInfo, so gameRoleInfo and orderInfo must be non-null.
     */
    @Override
    public void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird) {
        if (onlyThird) {
            return;
        }
        RoleInfoBean roleInfo = new RoleInfoBean();
        roleInfo.setCreateRoleTime(gameRoleInfo.getCreateRoleTime());
        roleInfo.setRoleId(gameRoleInfo.getGameRoleID());
        // The numeric role level is turned into text by string concatenation, so level 35 becomes
        // "35".
        roleInfo.setRoleLevel(gameRoleInfo.getGameRoleLevel() + "");
        roleInfo.setRoleName(gameRoleInfo.getGameRoleName());
        roleInfo.setSid(gameRoleInfo.getServerID());
        roleInfo.setsName(gameRoleInfo.getServerName());
        roleInfo.setsStartTime(gameRoleInfo.getServerStartTime());
        roleInfo.setUid(uid);
        roleInfo.setUsername(uname);
        // The amount is turned into text the same way. The role ID argument becomes an empty
        // string when it is null, while the bean keeps the raw value set above, which may be null.
        AnalyAgent.onPayment(uid, uname, orderInfo.getsPOrderID(), orderInfo.getProductID(), "" + orderInfo.getAmount(), orderInfo.getCurrencyCode(), gameRoleInfo.getGameRoleID() == null ? "" : gameRoleInfo.getGameRoleID(), gameRoleInfo.getServerID(), roleInfo);

    }

    @Override
    public void onPlayerInfoChange(Context context, String uid, String sPName, String roleId, String roleName, String gName, int gId, String serverId, int playerLevel, GameRoleInfo gameRoleInfo) {
        // Built field by field like the payment bean, but the username comes from sPName and the
        // VIP level is filled with playerLevel, so it carries the same number as the level
        // argument passed below.
        RoleInfoBean roleInfo = new RoleInfoBean();
        roleInfo.setCreateRoleTime(gameRoleInfo.getCreateRoleTime());
        roleInfo.setRoleId(gameRoleInfo.getGameRoleID());
        roleInfo.setRoleLevel(gameRoleInfo.getGameRoleLevel() + "");
        roleInfo.setRoleName(gameRoleInfo.getGameRoleName());
        roleInfo.setSid(gameRoleInfo.getServerID());
        roleInfo.setsName(gameRoleInfo.getServerName());
        roleInfo.setsStartTime(gameRoleInfo.getServerStartTime());
        roleInfo.setUid(uid);
        roleInfo.setUsername(sPName);
        roleInfo.setVipLevel(playerLevel+"");
        // The roleId and roleName arguments come from the caller's parameters, not from
        // gameRoleInfo, so they can differ from the ID and name stored in the bean; gId is
        // converted to text.
        AnalyAgent.setGameRoleInfo(uid, sPName, roleId, roleName, gName, gId + "", playerLevel + "", roleInfo);
    }

    @Override
    public void onLogout(String uid, String accountName) {
        AnalyAgent.onLogout(uid, accountName);
    }

    @Override
    public void onExitApp(Context context, String uid, String accountName) {
        AnalyAgent.onExitApp(uid, accountName);
    }

    @Override
    public void onFragmentPause(Context context, String tag) {

    }

    @Override
    public void onFragmentResume(Context context, String tag) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onLauncherCreate(Context context) {

    }
}
