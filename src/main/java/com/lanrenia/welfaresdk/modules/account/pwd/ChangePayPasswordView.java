/*
 * Inflates the layout for setting the pay password, binds the confirm button and the two input
 * fields, and returns what was typed as raw strings. No check on length or on matching is made in
 * this view.
 */
package com.lanrenia.welfaresdk.modules.account.pwd;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * 类说明：设置支付密码界面，两次输入6位密码。按钮由 ChangePayPasswordDisplay 处理
 */
public class ChangePayPasswordView extends BaseView {

    Button btn_change;
    EditText new_pwd_edit;
    EditText re_pwd_edit;

    public ChangePayPasswordView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_pay_pwd_change");
    }

    @Override
    public void onCreate() {
        // The third argument links the title bar to the board with the tag
        // ChangePayPasswordDisplay.TAG.
        setTitleBar("title_bar", "sdk7477_pay_pwd_set_title", ChangePayPasswordDisplay.TAG);
        btn_change = getLayoutView().findViewById(RHelper.id("btn_change"));
        new_pwd_edit = getLayoutView().findViewById(RHelper.id("new_pwd_edit"));
        re_pwd_edit = getLayoutView().findViewById(RHelper.id("re_pwd_edit"));
    }

    /**
     * Returns the text untrimmed, unlike InputInviteCodeView. An empty field gives an empty
     * string, and comparing the two entries is left to the caller.
     */
    public String getNewPwd() {
        return new_pwd_edit.getText().toString();
    }

    public String getReNewPwd() {
        return re_pwd_edit.getText().toString();
    }
}
