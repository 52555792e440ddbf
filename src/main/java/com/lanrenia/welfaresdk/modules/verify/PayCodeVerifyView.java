/*
 * Inflates the pay password screen, looks up the input, the forgot link and the error line, and
 * hides the error line when the view is created.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.PasswordEditText;

/**
 * Pay password screen: the 6-digit input, the error line (hidden until the server refuses) and
 * the "forgot" link. PayCodeVerifyDisplay wires them.
 */
public class PayCodeVerifyView extends BaseView {
    PasswordEditText et_pay_code;
    View pay_code_forget;
    TextView pay_err_hint;

    public PayCodeVerifyView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_pay_code_verify");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_pay_code_verify_title", PayCodeVerifyDisplay.TAG);
        et_pay_code = getLayoutView().findViewById(RHelper.id("et_pay_code"));
        pay_code_forget = getLayoutView().findViewById(RHelper.id("pay_code_forget"));
        pay_err_hint = getLayoutView().findViewById(RHelper.id("pay_err_hint"));
        // The error line is hidden in code, so it starts hidden whatever the layout says. The
        // display has to make it visible when an error occurs.
        pay_err_hint.setVisibility(View.GONE);
    }
}
