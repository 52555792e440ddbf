/*
 * Declares every event an analytics channel receives: app and launcher start, activity and
 * fragment lifecycle, activity and permission results, login, register, payment, role changes,
 * logout and exit. IAnalysisSubject extends this interface, so the code that raises events makes
 * one call on the subject, and the subject repeats that call on each subscribed channel.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;

/**
 * 统计上报监听器：每个上报渠道一个实现
 */
public interface IBaseAnalysisObserver {

    void onApplicationCreate(Application application, AppInitParams params);

    void onLauncherCreate(Context context);

    void onCreate(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onDestroy(Context context);

    void onFragmentResume(Context context, String tag);

    void onFragmentPause(Context context, String tag);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    /**
     * This is the only lifecycle-style callback without a Context.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onAccountLogin(Context context, String uid, String uname);

    void onLoginByPhone(Context context, String uid, String uname);

    void onRegister(Context context, String uid, String uname);

    /**
     * onlyThird is passed through unchanged; each implementation decides what it means.
     */
    void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird);

    /**
     * Role details arrive both as separate arguments and inside the GameRoleInfo bean, so an
     * implementation can use either form.
     */
    void onPlayerInfoChange(Context context, String uid, String uname, String sid, String roleID, String roleName, int level, String score, int vipLevel, GameRoleInfo gameRoleInfo);

    /**
     * Logout carries no Context, so an implementation cannot use one here.
     */
    void onLogout(String uid, String uname);

    void onExitApp(Context context, String uid, String uname);
}
