/*
 * Builds the auto-login panel. It shows the user name saved under "USER_NAME", or an empty string
 * if none is saved, inside a formatted message. Its button abandons the automatic login and
 * switches to the full login board.
 */
package com.lanrenia.welfaresdk.modules.account.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * 类说明：自动登录界面，显示正在登录的账号，可切换账号
 */
public class AutoLoginView extends BaseView implements View.OnClickListener {

    TextView tv_account;
    TextView btn_change_account;

    /**
     * Set by the switch-account button. AutoLoginDisplay reads it when its delay ends and then
     * skips the automatic login.
     */
    public boolean isChangeAccount = false;

    public AutoLoginView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_auto_login");
    }

    @Override
    public void onCreate() {
        tv_account = getLayoutView().findViewById(RHelper.id("tv_account"));
        btn_change_account = getLayoutView().findViewById(RHelper.id("btn_change_account"));
        // The saved name is the only format argument passed into the string resource.
        tv_account.setText(String.format(context.getString(RHelper.string("sdk7477_auto_login_account")),
                SPUtil.get(context, "USER_NAME", "")));
        btn_change_account.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click is matched by view id, so only the switch-account button triggers the switch.
        if (v.getId() == btn_change_account.getId()) {
            // The flag is set first, then the auto-login board is closed and the login board
            // opened. The flag is therefore already true for any later read of this view.
            isChangeAccount = true;
            DisplayBoardManager.getInstance().closeDisplayBoard(AutoLoginDisplay.TAG);
            DisplayBoardManager.getInstance().startDisplayBoard(context, LoginDisplay.class);
        }
    }
}
