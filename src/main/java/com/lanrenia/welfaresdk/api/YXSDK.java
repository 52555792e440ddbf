package com.lanrenia.welfaresdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.data.bean.PayH5OrderBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.impl.SDK;
import com.lanrenia.welfaresdk.impl.YXSDKImp;
import com.lanrenia.welfaresdk.listener.PolicyListener;
import com.lanrenia.welfaresdk.utils.HookUtil;
import com.lanrenia.welfaresdk.utils.wechath5.db.DBUtils;
import com.lanrenia.welfaresdk.widget.InitActivity;

import java.util.List;

/**
 * YXSDK
 * e.g. Code:
 * <p>
 * ...
 * YXSDK.getInstance().initSDK(InitActivity this);
 * ...
 * YXSDK.getInstance().login(Activity this);
 * ...
 *
 */
public class YXSDK {

    public static final String TAG = "YXSDK";

    private static volatile YXSDK INSTANCE;

    /**
     * The static sdk delegate is created only here, before the instance is published. Every
     * instance method uses it without a null check, and none can be reached before getInstance.
     */
    public static YXSDK getInstance() {
        if (INSTANCE == null) {
            synchronized (YXSDK.class) {
                if (INSTANCE == null) {
                    if (sdk == null) {
                        sdk = new SDK();
                    }
                    INSTANCE = new YXSDK();
                }
            }
        }
        return INSTANCE;
    }

    private static YXSDKImp sdk;
    public String VERSION_NAME;
    public int VERSION_CODE;

    private YXSDK() {

    }

    /**
     * Initializes the SDK. Does nothing unless called from an InitActivity.
     *
     * @param activity InitActivity
     */
    public void initSDK(Activity activity) {
        // Any other activity type is ignored without a log line: no init runs, and VERSION_NAME
        // and VERSION_CODE stay null and 0.
        if (activity instanceof InitActivity) {
            Log.i(TAG, "YXSDK initSDK");
            sdk.init(activity);
            // Set only after sdk.init returns, so non-default values show that initSDK ran with an
            // InitActivity.
            VERSION_NAME = "1.6.3";
            VERSION_CODE = 1603;
        }
    }

    /**
     * Login
     *
     * @param activity LoginActivity
     */
    public void login(Activity activity) {
        Log.i(TAG, "YXSDK login");
        sdk.login(activity);
    }

    /**
     * Switch the account.
     *
     * @param activity LoginActivity
     */
    public void switchAccount(Activity activity) {
        Log.i(TAG, "YXSDK switchAccount");
        sdk.switchAccount(activity);
    }

    /**
     * pay
     *
     * @param activity      PayActivity extends Activity
     * @param gameRoleInfo  GameRoleInfo
     * @param orderInfo     OrderInfo, item type
     *                      {@link OrderInfo#PAY_ITEM_TYPE_7477} or
     *                      {@link OrderInfo#PAY_ITEM_TYPE_PLATFORM}
     */
    public void pay(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo) {
        Log.i(TAG, "YXSDK pay");
        sdk.pay(activity, gameRoleInfo, orderInfo);
    }

    /**
     * logout
     *
     * @param activity Activity
     */
    public void logout(Activity activity) {
        Log.i(TAG, "YXSDK logout");
        sdk.logout(activity);
    }

    /**
     * Character information reporting
     *
     * @param activity     Activity
     * @param gameRoleInfo GameRoleInfo
     */
    public void reportRoleData(Activity activity, GameRoleInfo gameRoleInfo) {
        // gameRoleInfo must not be null, because toString is called on it here before the delegate
        // sees it.
        Log.i(TAG, "YXSDK reportRoleData" + " GameRoleInfo:" + gameRoleInfo.toString());
        sdk.reportRoleData(activity, gameRoleInfo);
    }

    /**
     * Exit game
     *
     * @param activity Exit Activity
     */
    public void exit(Activity activity) {
        Log.i(TAG, "YXSDK exit");
        sdk.exit(activity);
    }

    /**
     * Initializes resources and the SDK and keeps track of the currently resumed activity.
     *
     * @param application The application context of the CP
     */
    public void onApplicationCreate(Application application) {
        Log.i(TAG, "YXSDK onApplicationCreate");

        RHelper.init(application);

        sdk.onApplicationCreate(application);

        // Stores the most recently resumed activity in SDKConfig. Nothing clears it on pause or
        // destroy, so it is only replaced when the next activity resumes.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                SDKConfig.getInternal().mActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

    }

    /**
     * attachBaseContext
     *
     * @param base Context
     */
    public void attachBaseContext(Context base) {

        // Android calls attachBaseContext before Application.onCreate, so RHelper and the launch
        // hook are in place before onApplicationCreate runs.
        RHelper.init(base);
        //hook activity launching
        HookUtil.hookLaunchActivity(base);

    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "YXSDK onCreate");
        sdk.onCreate(activity, savedInstanceState);
    }

    /**
     * Re-initializes the SDK if app id or key is missing, then resubmits stored H5 pay orders,
     * deleting those that have been tried 14 or more times.
     *
     * @param activity Activity
     */
    public void onResume(Activity activity) {
        Log.i(TAG, "YXSDK onResume");
        // If the config has lost its app id or key, init is run again from whichever activity
        // resumes, before the delegate's onResume. The InitActivity check in initSDK does not
        // apply on this path.
        if (TextUtils.isEmpty(SDKConfig.getInternal().appId)
                || TextUtils.isEmpty(SDKConfig.getInternal().appKey)) {
            sdk.init(activity);
        }
        sdk.onResume(activity);

        // On every resume, each stored H5 order with fewer than 14 attempts is submitted again. An
        // order at 13 is resubmitted, and one at 14 is deleted without being submitted. An empty
        // list does nothing.
        List<PayH5OrderBean> payH5OrderBeans = DBUtils.getInstance(activity).getData();
        if (payH5OrderBeans.size() > 0) {
            for (int i = 0; i < payH5OrderBeans.size(); i++) {
                if (payH5OrderBeans.get(i).getTimes() >= 14) {
                    DBUtils.getInstance(activity).deleteOrder(payH5OrderBeans.get(i));
                } else {
                    sdk.submitOrderData(activity, payH5OrderBeans.get(i));
                }
            }
        }
    }


    public void onPause(Activity activity) {
        Log.i(TAG, "YXSDK onPause");
        sdk.onPause(activity);
    }


    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void onDestroy(Activity activity) {
        Log.i(TAG, "YXSDK onDestroy");
        sdk.onDestroy(activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "YXSDK onConfigurationChanged");
        sdk.onConfigurationChanged(newConfig);
    }

    /**
     * update game service
     *
     * @param serverName server name
     * @param serverID   server id
     * @param roleName   role name
     * @param roleID     role id
     */
    public void updateGameService(String serverName, String serverID
            , String roleName, String roleID) {
        Log.i(TAG, "YXSDK updateGameService");
        sdk.updateGameService(serverName, serverID, roleName, roleID);
    }

    /**
     * onActivityResult
     *
     * @param activity    Activity
     * @param requestCode int
     * @param resultCode  int
     * @param data        Intent
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "YXSDK onActivityResult");
        sdk.onActivityResult(activity, requestCode, resultCode, data);

    }

    /**
     * register WxEntry
     *
     * @param intent  intent
     * @param handler IWXAPIEventHandler
     */

    public void registerWxEntry(Intent intent, IWXAPIEventHandler handler) {
        Log.i(TAG, "YXSDK registerWxEntry");
        sdk.registerWxEntry(intent, handler);
    }

    public void wxResponse(BaseResp resp) {
        sdk.wxResponse(resp);
    }

    public void showPolicy(Activity currentActivity, PolicyListener policyListener) {
        // Both arguments must be non-null. Otherwise only an error is logged and the listener is
        // never called.
        if (policyListener != null) {
            Log.d(TAG, "showPolicy() called with " + "listener");
            if (currentActivity != null) {
                sdk.showPolicy(currentActivity, policyListener);
            } else {
                Log.e(TAG, "showPolicy currentActivity is null.");
            }
        } else {
            Log.e(TAG, "showPolicy listener is null.");
        }
    }

}
