package com.ralvalix.login;

import android.app.Activity;

import com.ralvalix.sdk.callback.LoginCallback;

/**
 * 登录面板使用的名称：交给 {@link com.ralvalix.api.LoginHelper}
 */
public class LoginHelper {

    public static void login(boolean fromPanel, Activity activity, String account, String password,
                             LoginCallback callback) {
        com.ralvalix.api.LoginHelper.login(fromPanel, activity, account, password, callback);
    }
}
