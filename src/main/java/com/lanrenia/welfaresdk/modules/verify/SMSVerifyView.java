/*
 * Inflates the SMS verification layout, choosing a separate layout when isFold() is true, and
 * looks up its widgets by resource name through RHelper. The widget fields are package-private so
 * SMSVerifyDisplay can set listeners and text on them directly. They are only usable after
 * onCreate has filled them.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class SMSVerifyView extends BaseView {
    public SMSVerifyView(Activity ctx) {
        super(ctx);
    }

    @Override
    public int bindLayout() {

        if (isFold()){
            return RHelper.layout("sdk7477_display_verify_sms_fold");
        }else {
            return RHelper.layout("sdk7477_display_verify_sms");
        }
    }

    TextView sms_num_code;
    View mPanBtn;
    TextView sms_num;
    EditText sms_num_input;
    TextView send_hint;
    TextView sms_hint;
    Button sms_btn;

    @Override
    public void onCreate() {
        sms_num_code = getLayoutView().findViewById(RHelper.id("sms_num_code"));
        mPanBtn = getLayoutView().findViewById(RHelper.id("sms_num_pan"));
        sms_num = getLayoutView().findViewById(RHelper.id("sms_num"));
        sms_num_input = getLayoutView().findViewById(RHelper.id("sms_num_input"));
        sms_btn = getLayoutView().findViewById(RHelper.id("sms_btn"));
        send_hint = getLayoutView().findViewById(RHelper.id("send_hint"));
        sms_hint = getLayoutView().findViewById(RHelper.id("sms_hint"));
    }

    /**
     * Returns the input exactly as typed, without trimming, so an entry of only spaces passes the
     * display's TextUtils.isEmpty check.
     */
    public String getCode(){
        return sms_num_input.getText().toString();
    }

}
