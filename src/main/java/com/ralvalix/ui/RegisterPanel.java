/*
 * Replaces the login dialog's content with a registration form. Pressing confirm checks both
 * fields locally, then calls LoginHelper.register with the button disabled to block repeat
 * submits. On success, the dialog closes, the ad callback hears of the new account, and SdkManager
 * completes the login with the same account and password. On error or failure, the button is
 * re-enabled and the message is toasted. The back button swaps the login panel back into the same
 * dialog.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralvalix.api.LoginHelper;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.SdkManager;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.util.MessageToast;
import com.ralvalix.util.ResourceUtil;
import com.ralvalix.util.SpUtil;

/**
 * 登录框里的注册面板：注册成功即登录
 */
public class RegisterPanel implements View.OnClickListener {

    private Context c;
    private LoginDialog dia;

    private EditText account_et;
    private EditText password_et;
    private Button register_bn;
    private Button back_bn;

    public RegisterPanel(Context context, LoginDialog dialog) {
        this.c = context;
        this.dia = dialog;

        dia.setContentView(ResourceUtil.getLayoutId(c, "yyrh_register_dialog"));

        account_et = (EditText) dia.findViewById(ResourceUtil.getId(c, "yyrh_reg_user_edit"));
        password_et = (EditText) dia.findViewById(ResourceUtil.getId(c, "yyrh_reg_pwd_edit"));
        register_bn = (Button) dia.findViewById(ResourceUtil.getId(c, "yyrh_reg_confirm_btn"));
        back_bn = (Button) dia.findViewById(ResourceUtil.getId(c, "yyrh_reg_back_btn"));

        register_bn.setOnClickListener(this);
        back_bn.setOnClickListener(this);
    }

    private void register(final String account, final String password) {
        // Both fields need at least 6 characters. For example, "abc12" fails the account rule, and
        // the check stops before the password is looked at.
        if (SpUtil.isEmpty(account) || account.length() < 6) {
            new MessageToast(c, "blue", c.getString(ResourceUtil.getStringId(c, "yyrh_account_limit_6"))).show();
            return;
        }
        if (SpUtil.isEmpty(password) || password.length() < 6) {
            new MessageToast(c, "blue", c.getString(ResourceUtil.getStringId(c, "yyrh_pwd_limit_6"))).show();
            return;
        }
        register_bn.setEnabled(false);
        // The Context is cast to Activity, so this panel must be built with an Activity.
        LoginHelper.register((Activity) c, account, password, new LoginCallback() {

            @Override
            public void onLoginError(String msg) {
                register_bn.setEnabled(true);
                new MessageToast(c, "blue", msg).show();
            }

            @Override
            public void onLoginFailed(String msg) {
                register_bn.setEnabled(true);
                new MessageToast(c, "blue", msg).show();
            }

            @Override
            public void onLoginSuccess(String msg) {
                // The button is not re-enabled on this path, because the dialog is dismissed.
                dia.dismiss();
                SDKEntry.getSdkInstance().adSdkCallback.onRegisterSuccess(account);
                SdkManager.getInstance(c).onLoginSuccess(c, account, password, msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // IDs are looked up by name through ResourceUtil on each click and compared with the
        // clicked view's ID.
        if (view.getId() == ResourceUtil.getId(c, "yyrh_reg_confirm_btn")) {
            register(account_et.getText().toString(), password_et.getText().toString());
        } else if (view.getId() == ResourceUtil.getId(c, "yyrh_reg_back_btn")) {
            new LoginPanel(c, dia);
        }
    }
}
