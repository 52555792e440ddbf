/*
 * Builds the password screen's layout and exposes its widgets and field values to
 * ChangePasswordDisplay. onCreate looks up every widget by resource name and fills in the cached
 * phone number. setType shows and hides groups for the change, set or reset mode. The input
 * getters read the current text on each call. Its own onClick toggles masking on the three
 * password fields.
 */
package com.lanrenia.welfaresdk.modules.account.pwd;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;

public class ChangePasswordView extends BaseView implements View.OnClickListener {

    /**
     * setType makes no visibility changes for a value other than these three.
     */
    public final static int TYPE_PWD_CHANGE = 1;
    public final static int TYPE_PWD_SET = 2;
    public final static int TYPE_PWD_FIND = 3;

    /**
     * Package-private so ChangePasswordDisplay can attach listeners and set the SMS button text
     * directly; all are null until onCreate runs.
     */
    Button btn_change;
    Button btn_set_pwd;
    Button btn_find_pwd;
    EditText old_pwd_edit;
    EditText new_pwd_edit;
    EditText re_pwd_edit;
    EditText sms_num_input;
    TextView tv_phone_num;
    TextView sms_num_code;
    TextView code_forget;
    View old_pwd_ly;
    View re_pwd_ly;
    View new_pwd_ly;
    View sms_ly;
    /**
     * One flag per password field, false meaning masked; each tap on that field's icon flips it.
     */
    boolean showOldPwd = false;
    boolean showNewPwd = false;
    boolean showRePwd = false;

    ImageView old_pwd_edit_preview;
    ImageView new_pwd_edit_preview;
    ImageView re_pwd_edit_preview;

    public ChangePasswordView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_pwd_change");
    }

    /**
     * Must run after onCreate has filled the widget fields. Change mode does not touch old_pwd_ly,
     * so that row keeps its current visibility, while the set and reset modes hide it.
     */
    public void setType(int type) {
        switch (type) {
            case TYPE_PWD_CHANGE: {
                setTitleBar("change_title", "sdk7477_pwd_change_title", ChangePasswordDisplay.TAG);
                sms_ly.setVisibility(View.GONE);
                btn_set_pwd.setVisibility(View.GONE);
                btn_find_pwd.setVisibility(View.GONE);
                tv_phone_num.setVisibility(View.GONE);
                code_forget.setVisibility(View.VISIBLE);
                btn_change.setVisibility(View.VISIBLE);
            }
            break;
            case TYPE_PWD_SET: {
                setTitleBar("change_title", "sdk7477_pwd_set_title", ChangePasswordDisplay.TAG);
                sms_ly.setVisibility(View.GONE);
                old_pwd_ly.setVisibility(View.GONE);
                btn_change.setVisibility(View.GONE);
                btn_find_pwd.setVisibility(View.GONE);
                tv_phone_num.setVisibility(View.GONE);
                code_forget.setVisibility(View.GONE);
                btn_set_pwd.setVisibility(View.VISIBLE);
            }
            break;
            // Reset mode is the only mode that shows the phone number and the SMS row and hides
            // the forgot-password link.
            case TYPE_PWD_FIND: {
                setTitleBar("change_title", "sdk7477_pwd_find_title", ChangePasswordDisplay.TAG);
                sms_ly.setVisibility(View.VISIBLE);
                btn_find_pwd.setVisibility(View.VISIBLE);
                old_pwd_ly.setVisibility(View.GONE);
                btn_change.setVisibility(View.GONE);
                btn_set_pwd.setVisibility(View.GONE);
                tv_phone_num.setVisibility(View.VISIBLE);
                code_forget.setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    public void onCreate() {

        // IDs are resolved by name through RHelper rather than generated constants, so each name
        // must exist in the bound layout.
        code_forget = getLayoutView().findViewById(RHelper.id("code_forget"));
        btn_find_pwd = getLayoutView().findViewById(RHelper.id("btn_find_pwd"));
        btn_set_pwd = getLayoutView().findViewById(RHelper.id("btn_set_pwd"));
        re_pwd_ly = getLayoutView().findViewById(RHelper.id("re_pwd_ly"));
        new_pwd_ly = getLayoutView().findViewById(RHelper.id("new_pwd_ly"));
        old_pwd_ly = getLayoutView().findViewById(RHelper.id("old_pwd_ly"));
        sms_num_code = getLayoutView().findViewById(RHelper.id("sms_num_code"));
        sms_ly = getLayoutView().findViewById(RHelper.id("sms_ly"));
        sms_num_input = getLayoutView().findViewById(RHelper.id("sms_num_input"));
        btn_change = getLayoutView().findViewById(RHelper.id("btn_change"));
        old_pwd_edit = getLayoutView().findViewById(RHelper.id("old_pwd_edit"));
        new_pwd_edit = getLayoutView().findViewById(RHelper.id("new_pwd_edit"));
        re_pwd_edit = getLayoutView().findViewById(RHelper.id("re_pwd_edit"));
        tv_phone_num = getLayoutView().findViewById(RHelper.id("tv_phone_num"));

        old_pwd_edit_preview = getLayoutView().findViewById(RHelper.id("old_pwd_edit_preview"));
        new_pwd_edit_preview = getLayoutView().findViewById(RHelper.id("new_pwd_edit_preview"));
        re_pwd_edit_preview = getLayoutView().findViewById(RHelper.id("re_pwd_edit_preview"));

        old_pwd_edit_preview.setOnClickListener(this);
        new_pwd_edit_preview.setOnClickListener(this);
        re_pwd_edit_preview.setOnClickListener(this);

        // Set only once here, so a later change to the cached phone number is not shown until the
        // view is built again.
        tv_phone_num.setText(CacheHelper.getHelper().getUserInfo().phone);
    }

    public String getOldPwd() {
        return old_pwd_edit.getText().toString();
    }

    /**
     * Reads the cached user info on every call, not tv_phone_num, so validation and SMS use the
     * cache's current value.
     */
    public String getPhoneNum() {
        return CacheHelper.getHelper().getUserInfo().phone;
    }

    public String getNewPwd() {
        return new_pwd_edit.getText().toString();
    }

    public String getCodeNum() {
        return sms_num_input.getText().toString();
    }


    public String getReNewPwd() {
        return re_pwd_edit.getText().toString();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == old_pwd_edit_preview.getId()) {
            if (showOldPwd) {
                old_pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                old_pwd_edit_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_hide"));
            } else {
                old_pwd_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                old_pwd_edit_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_reveal"));
            }
            showOldPwd = !showOldPwd;
            return;
        }

        if (v.getId() == new_pwd_edit_preview.getId()) {
            if (showNewPwd) {
                new_pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                new_pwd_edit_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_hide"));
            } else {
                new_pwd_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                new_pwd_edit_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_reveal"));
            }
            showNewPwd = !showNewPwd;
            return;
        }

        if (v.getId() == re_pwd_edit_preview.getId()) {
            if (showRePwd) {
                re_pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                re_pwd_edit_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_hide"));
            } else {
                re_pwd_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                re_pwd_edit_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_reveal"));
            }
            showRePwd = !showRePwd;
            return;
        }
    }
}
