/*
 * Inflates the layout for resetting the pay password, binds the phone, hint and code texts, the
 * button and the two inputs, and returns the typed SMS code and the new password as untrimmed
 * strings. ResetPayPwdDisplay handles the clicks.
 */
package com.lanrenia.welfaresdk.modules.account.pwd;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * 类说明：重置支付密码界面，短信验证码 + 新的6位支付密码。点击由 ResetPayPwdDisplay 处理
 */
public class ResetPayPwdView extends BaseView {

    /**
     * This view never sets the text of phone_num, send_hint or sms_num_code. It only binds them so
     * the same package can fill them in.
     */
    TextView phone_num;
    TextView send_hint;
    TextView sms_num_code;
    Button btn_change;
    EditText sms_num_input;
    EditText new_pwd_edit;

    public ResetPayPwdView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_pay_pwd_reset");
    }

    @Override
    public void onCreate() {
        // The title bar is linked to ResetPayPwdDisplay.TAG.
        setTitleBar("title_bar", "sdk7477_pay_pwd_reset_title", ResetPayPwdDisplay.TAG);
        phone_num = getLayoutView().findViewById(RHelper.id("phone_num"));
        send_hint = getLayoutView().findViewById(RHelper.id("send_hint"));
        sms_num_code = getLayoutView().findViewById(RHelper.id("sms_num_code"));
        btn_change = getLayoutView().findViewById(RHelper.id("btn_change"));
        sms_num_input = getLayoutView().findViewById(RHelper.id("sms_num_input"));
        new_pwd_edit = getLayoutView().findViewById(RHelper.id("new_pwd_edit"));
    }

    /**
     * Returns the new password field as typed. An empty field yields an empty string.
     */
    public String getPwd() {
        return new_pwd_edit.getText().toString();
    }

    /**
     * Returns the SMS code with no trim and no length check.
     */
    public String getSMSCode() {
        return sms_num_input.getText().toString();
    }
}
