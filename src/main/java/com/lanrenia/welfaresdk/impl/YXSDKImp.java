/*
 * Serves as the base for an SDK's business implementation. Subclasses must supply initialization,
 * the policy prompt, login, logout, payment, exit, account switching, the WeChat entry and
 * response handling, and H5 order reporting. Every other lifecycle callback, plus the float-view,
 * platform and role-reporting hooks, has an empty body, so a subclass overrides only what it
 * needs. The lifecycle methods come from LifeCycleInterface and take effect only if the host
 * forwards them. getOrientation is the one method with real behaviour: it reads the activity's
 * current configuration.
 */
package com.lanrenia.welfaresdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.data.bean.PayH5OrderBean;
import com.lanrenia.welfaresdk.listener.PolicyListener;

/**
 * 描述  SDK的业务实现
 */
public abstract class YXSDKImp implements LifeCycleInterface {

    public abstract void init(Activity topActivity);


    /**
     * The listener's onAgree is the only way shown for the implementation to report back that the
     * user accepted the policy.
     */
    public abstract void showPolicy(Activity activity, PolicyListener listener);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, GameRoleInfo info,OrderInfo orderInfo);

    public abstract void exit(Activity activity);

    /**
     * 显示浮标
     */
    public void showFloatView(Activity activity) {}

    /**
     * 隐藏浮标
     */
    public void hideFloatView(Activity activity) {}

    /**
     * 进入平台
     */
    public void enterPlatform(Activity activity) {}

    /**
     * 更新游戏基础信息
     */
    public void updateGameService(String serverName, String serverID, String roleName, String roleID) {}

    /**
     * 更新游戏基础信息
     */
    public void reportRoleData(Activity activity,GameRoleInfo roleInfo) {}

    /**
     * Like reportRoleData, this defaults to doing nothing, so any difference between the two is up
     * to a subclass.
     */
    public void reportUserRoleData(Activity activity,GameRoleInfo roleInfo){}


    /**
     * 方向判断
     */
     public boolean getOrientation(Activity activity) {
        // Returns true only for ORIENTATION_LANDSCAPE, so portrait, square and undefined
        // orientations all yield false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }



    ///////////////////////////////////////////////////////////////////////////
    // 和微信相关
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 注册微信事件页面
     */
    public abstract void registerWxEntry(Intent intent, IWXAPIEventHandler iwxapiEventHandler);

    /**
     * 微信响应接口
     */
    public abstract void wxResponse(BaseResp baseResp);

    /**
     * H5支付后打点
     */
    public abstract void submitOrderData(Context context,PayH5OrderBean orderBean);
///////////////////////////////////////////////////////////////////////////

///////////////////////////////////////////////////////////////////////////
// base activity callback
///////////////////////////////////////////////////////////////////////////



    @Override
    public void onApplicationCreate(Application application){

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState){

    }


    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity ) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    /**
     * Redeclared abstract so every concrete subclass must implement account switching, even though
     * the other interface callbacks get empty defaults here.
     */
    @Override
    public abstract void switchAccount(Activity activity);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
///////////////////////////////////////////////////////////////////////////
}
