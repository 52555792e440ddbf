/*
 * Passes application startup to YXSDK. attachBaseContext hands it the base context, and onCreate
 * reports application creation and installs an init notifier that ignores both outcomes.
 */
package com.valbetro.sdk;

import android.content.Context;

import com.lanrenia.welfaresdk.api.SDKException;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.listener.InitNotifier;
import com.valbetro.base.BaseApplication;

public class YYRhApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        YXSDK.getInstance().onApplicationCreate(this);

        SDKYXNotifier.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onFailed(SDKException sdkException) {

            }
        });

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the base context is already attached when YXSDK receives it.
        YXSDK.getInstance().attachBaseContext(base);
    }

}
