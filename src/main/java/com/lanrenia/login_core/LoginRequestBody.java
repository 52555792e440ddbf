/*
 * Holds the Activity a third-party login starts from; it is null until setActivity is called.
 */
package com.lanrenia.login_core;

import android.app.Activity;

/**
 * 第三方登录请求参数
 */
public class LoginRequestBody {

    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
