/*
 * Sets a content layout, then starts SDK initialisation, with a listener registered beforehand to
 * receive its result. On success it shows the policy dialog, and on agreement it reports success
 * to the notifier's init listener and starts device-identifier lookup once. It then finishes
 * itself and opens the Activity whose class name came in the launching intent's extra. Failures
 * are logged and passed to the notifier's init listener, and permission results are handed to the
 * SDK.
 */
package com.lanrenia.welfaresdk.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanrenia.welfaresdk.api.SDKException;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.listener.InitNotifier;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.listener.PolicyListener;
import com.lanrenia.welfaresdk.oaid.AndroidOAIDAPI;
import com.lanrenia.welfaresdk.utils.HookUtil;

public class InitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RHelper.layout("sdk7477_activity_init"));

        // The listener is registered before initSDK so the result cannot arrive with nothing set
        // to receive it.
        SDKYXNotifier.getInstance().setSdkInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                YXSDK.getInstance().showPolicy(InitActivity.this, new PolicyListener() {
                    @Override
                    public void onAgree() {
                        Log.i("YXSDK", "onAgree()");
                        try {
                            SDKYXNotifier.getInstance().getInitNotifier().onSuccess();
                            // The identifier lookup runs only if it has not already been
                            // initialised, so repeated launches do not start it again.
                            if (!AndroidOAIDAPI.getInstance().getIsInit()) {
                                AndroidOAIDAPI.getInstance().getDeviceId(getApplication());//执行OAID
                            }
                            Log.i("YXSDK", "LAUNCHER_ACTIVITY_HOOK:" + getIntent().getStringExtra(HookUtil.LAUNCHER_ACTIVITY_HOOK));
                            // finish only marks this Activity for removal, so the startActivity
                            // call after it still runs; the target class is loaded by the name in
                            // the intent extra.
                            finish();
                            startActivity(new Intent(InitActivity.this, Class.forName(getIntent().getStringExtra(HookUtil.LAUNCHER_ACTIVITY_HOOK))));
                        } catch (ClassNotFoundException e) {
                            Log.e("YXSDK", "error:" + e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onFailed(SDKException e) {
                Log.i("YXSDX", "showPolicy onFailed-" + e.getErrorMsg() + ":" + e.getErrorCode());
                SDKYXNotifier.getInstance().getInitNotifier().onFailed(e);
            }
        });
        YXSDK.getInstance().initSDK(this);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**
         * android6.0权限检查
         */
        YXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
