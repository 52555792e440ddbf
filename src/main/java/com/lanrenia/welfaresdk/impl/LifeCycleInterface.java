/*
 * Declares the host callbacks an SDK implementation must receive: application creation, each
 * activity lifecycle step, activity results, new intents, configuration changes, permission
 * results and an account switch request.
 */
package com.lanrenia.welfaresdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface LifeCycleInterface {

     void onApplicationCreate(Application application);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

     /**
      * Unlike the activity callbacks, this one gets only the new configuration and no activity
      * reference.
      */
     void onConfigurationChanged(Configuration configuration);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void switchAccount(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

}
