/*
 * Hosts the login board, which pages between phone login, account login and registration, and
 * routes messages from other boards into the phone login view. After the board is shown,
 * onDelayShow selects the tab and page given by LoginView.getCurrentIndex. The help button opens a
 * web page. On destroy, user info is refreshed only if a login happened.
 */
package com.lanrenia.welfaresdk.modules.account.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

public class LoginDisplay extends DisplayBoard<LoginView> implements View.OnClickListener {
    public static String TAG = LoginDisplay.class.getSimpleName();

    public LoginDisplay(Context context) {
        super(context);
    }

    @Override
    public LoginView bindBaseView() {
        return new LoginView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        initView();
    }

    @Override
    public void onDelayShow() {
        super.onDelayShow();
        // When any login type is present, tab 1 is selected first; the next line then overrides it
        // with the computed index.
        if (getBaseView().getLoginTypeCount() != 0) {
            getBaseView().navigationTabStrip.setSelectedNavigationItem(1);
        }
        getBaseView().navigationTabStrip.setSelectedNavigationItem(getBaseView().getCurrentIndex());
        getBaseView().login_page.setCurrentItem(getBaseView().getCurrentIndex(), false);
    }

    @Override
    public void onDestroy() {
        if (SDKConfig.getInternal().isLogin) {
            SDKConfig.getInternal().refreshUserInfo();
        }
    }

    private void initView() {
        getBaseView().help_btn.setOnClickListener(this);
    }

    @Override
    public void onNewMsg(String key, Object msg) {
        super.onNewMsg(key, msg);
        if ("PIC_CODE".equals(key)) {
            // Values are read back from the board's parameters rather than from msg: the flag
            // under the same key and the picture-verification data under DATA.
            boolean isDone = getParameter().getBooleanParameter(key, false);
            String data = getParameter().getStringParameter("DATA", null);
            getBaseView().mPhoneLoginView.setVerifyResult(isDone, data);
        }
        if ("sms_code".equals(key)) {
            getBaseView().mPhoneLoginView.setSMSCode(getParameter().getStringParameter(key, ""));
        }
        if ("AREA_CODE".equals(key)) {
            getBaseView().mPhoneLoginView.setAreaCode(getParameter().getStringParameter(key, ""));
        }
        // After a card is bound, the phone login view saves its login data.
        if ("BIND_CARD_SUCCESS".equals(key)) {
            getBaseView().mPhoneLoginView.saveLoginData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == getBaseView().help_btn) {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("WEB_TITLE_ENABLE", true);
            // Opens the login help page in WebActivity with its title bar enabled.
            intent.putExtra("WEB_URL", APIs.H5.HELP_LOGIN);
            getContext().startActivity(intent);
        }
    }

}
