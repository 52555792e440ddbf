/*
 * A dialog that ignores outside touches and gets its first content by constructing a LoginPanel on
 * itself.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.app.Dialog;

/**
 * 聚合自有账号登录框：内容由 LoginPanel（以及注册、找回密码面板）填充
 */
public class LoginDialog extends Dialog {

    public LoginDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        setCanceledOnTouchOutside(false);
        new LoginPanel(activity, this);
    }
}
