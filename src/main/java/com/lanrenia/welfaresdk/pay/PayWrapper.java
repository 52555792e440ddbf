/*
 * A process-wide singleton that starts payments through two third-party SDKs or a web page and
 * reports outcomes to one stored ResultCallback. onCreate must run before ipayNow, because it
 * initializes the plugin instance that ipayNow uses. onCreate and onResume register a broadcast
 * receiver for the pay action, and onPause and onDestroy unregister it; a static field records
 * whether one is registered. ipayNow and alipay each replace the stored callback, so the newest
 * listener also gets any result still pending from an earlier payment. wechatH5 hands the order to
 * WebActivity and does not use the callback.
 */
package com.lanrenia.welfaresdk.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.utils.PreSignMessageUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.data.bean.PayBean;
import com.lanrenia.welfaresdk.utils.Util;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用支付
 */
public class PayWrapper {

    public static final String TAG = "PayWrapper";

    public static boolean DEBUG = false;

    private IpaynowPlugin mIpaynowplugin;
    /**
     * When its mhtReserved value is non-empty, ipayNow URL-encodes each occurrence of it in the
     * transaction string.
     */
    private PreSignMessageUtil mPreSign = new PreSignMessageUtil();

    private static volatile PayWrapper mInstance;
    /**
     * Set by ipayNow and alipay and read only when a result arrives, so the most recent caller's
     * listener receives it.
     */
    private ResultCallback mResultListener;


    public static PayWrapper getInstance() {

        // Double-checked locking: the unlocked test skips synchronization once an instance exists,
        // and the volatile field makes a fully built instance visible to other threads.
        if (mInstance == null) {
            synchronized (PayWrapper.class) {
                if (mInstance == null) {
                    mInstance = new PayWrapper();
                }
            }
        }
        return mInstance;
    }

    private PayWrapper() {

    }

    public void onApplicationCreate(Application app) {

    }

    /**
     * onCreate
     */
    public void onCreate(Activity activity) {

        /*** 聚合App支付 ***/
        mIpaynowplugin = IpaynowPlugin.getInstance().init(activity);

        // 广播接收支付回调
        if (mWapPayBroadcastReceiver == null) {
            // Registers only when none is registered, so calling onCreate and then onResume does
            // not register twice.
            mWapPayBroadcastReceiver = new WapPayBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lanrenia.pay.action");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            registerPayReceiver(activity, mWapPayBroadcastReceiver, filter);
        }

    }

    /**
     * onResume
     */
    public void onResume(Activity activity) {
        // 广播接收支付回调
        if (mWapPayBroadcastReceiver == null) {
            // Registers again after onPause has cleared the field.
            mWapPayBroadcastReceiver = new WapPayBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lanrenia.pay.action");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            registerPayReceiver(activity, mWapPayBroadcastReceiver, filter);
        }
    }

    private static void registerPayReceiver(Activity activity, WapPayBroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    /**
     * onStop
     */
    public void onStop(Activity activity) {

    }

    /**
     * onPause
     */
    public void onPause(Activity activity) {
        // Clearing the field lets onResume register again and stops onDestroy from unregistering a
        // second time.
        if (mWapPayBroadcastReceiver != null) {
            activity.unregisterReceiver(mWapPayBroadcastReceiver);
            mWapPayBroadcastReceiver = null;
        }
    }

    /**
     * onDestroy
     */
    public void onDestroy(Activity activity) {
        if (mWapPayBroadcastReceiver != null) {
            activity.unregisterReceiver(mWapPayBroadcastReceiver);
            mWapPayBroadcastReceiver = null;
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * ipayNow聚合支付
     */
    public void ipayNow(Context context, String tn, ResultCallback listener) {

        this.mResultListener = listener;

        // Example: if mhtReserved is a=b&c, every a=b&c inside tn becomes its URL-encoded form
        // before pay is called.
        if (!TextUtils.isEmpty(mPreSign.mhtReserved) && tn.contains(mPreSign.mhtReserved)) {
            tn = tn.replace(mPreSign.mhtReserved, Util.urlEncode(mPreSign.mhtReserved));
        }
        mIpaynowplugin.setCallResultReceiver(new ReceivePayResult() {

            @Override
            public void onIpaynowTransResult(ResponseParams responseParams) {
                String respCode = responseParams.respCode;
                String errorCode = responseParams.errorCode;
                String respMsg = responseParams.respMsg;
                if (mResultListener != null) {
                    // 00 means success and 02 means cancel. 01 is a failure reported with the
                    // error code and message, 03 a failure with the message only, and any other
                    // code a failure quoting the code and message. With no listener set, the
                    // result is dropped.
                    if (respCode.equals("00")) {
                        mResultListener.onSuccess("");
                    } else if (respCode.equals("02")) {
                        mResultListener.onCancel("");
                    } else if (respCode.equals("01")) {
                        mResultListener.onFailed("错误码:" + errorCode + "原因:" + respMsg);
                    } else if (respCode.equals("03")) {
                        mResultListener.onFailed("原因:" + respMsg);
                    } else {
                        mResultListener.onFailed("支付结果未知,respCode=" + respCode + ",respMsg=" + respMsg);

                    }
                }
            }
        }).pay(tn);
    }

    /**
     * 微信h5支付
     */
    public void wechatH5(Activity activity, PayBean payBean, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Intent intent = new Intent(activity, WebActivity.class);
        Bundle b = new Bundle();
        JSONObject jObj = null;
        // orderinfo must be JSON holding pay_referer and pay_url. Both are passed to WebActivity
        // along with the order and role objects.
        String orderinfo = payBean.orderinfo;
        try {
            jObj = new JSONObject(orderinfo);
            b.putString("PAY_REFERER", jObj.getString("pay_referer"));
            b.putString("WEB_TAG", "PAY_H5_TYPE");
            b.putString("PAY_URL", jObj.getString("pay_url"));
            b.putSerializable("ORDERINFO", orderInfo);
            b.putSerializable("GAMEROLEINFO", gameRoleInfo);
        } catch (JSONException e) {
            // If parsing fails or a key is missing, the toast shows and the activity still starts,
            // carrying only the extras put before the failure.
            Toast.makeText(activity, "订单信息错误", Toast.LENGTH_LONG).show();
        }
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    public static boolean isWeixinAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            // First scans the full installed-package list for com.tencent.mm, then falls back to a
            // direct lookup by name.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        if (hasPackage(context, "com.tencent.mm")) {
            return true;
        }
        return false;
    }

    private static boolean hasPackage(Context context, String pkg) {
        if (context == null || pkg == null) {
            return false;
        }
        try {
            // Only whether the package exists matters. The returned info is discarded, and
            // NameNotFoundException means the package is absent.
            context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_GIDS);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Static, so it outlives any one Activity. Null means no receiver is currently registered.
     */
    private static WapPayBroadcastReceiver mWapPayBroadcastReceiver;

    /**
     * 支付宝支付
     */
    public void alipay(final Activity activity, final String orderInfo, ResultCallback listener) {
        this.mResultListener = listener;

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // This whole body runs on the thread started below. payV2 returns the result map
                // after payment ends, and each outcome is posted back with runOnUiThread so the
                // callback runs on the UI thread.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                AlipayResult alipayResult = new AlipayResult(result);
                alipayResult.getResult();
                // 9000 means success and 6001 means cancel. Any other status, including null, is a
                // failure carrying the raw status string.
                String resultStatus = alipayResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mResultListener != null) {
                                mResultListener.onSuccess("支付成功");
                            }
                        }
                    });

                } else if ("6001".equals(resultStatus)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mResultListener != null) {
                                mResultListener.onCancel("用户取消");
                            }
                        }
                    });

                } else {
                    // 其他值判断为支付失败
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mResultListener != null) {
                                mResultListener.onFailed(resultStatus);
                            }
                        }
                    });
                }
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    /**
     * 定义一个接口回调Api获得支付结果
     */
    public interface ResultCallback {
        /**
         * 支付成功
         */
        public void onSuccess(String msg);

        /**
         * 支付失败
         */
        public void onFailed(String msg);

        /**
         * 支付取消
         */
        public void onCancel(String msg);

    }

}
