/*
 * Inflates the bind-phone layout, in its fold or normal variant, and looks up its widgets by
 * resource name. It gives BindPhoneDisplay the entered number and a title switch. onCreate must
 * run before setType or getPhoneNum, since both use widgets it looks up.
 */
package com.lanrenia.welfaresdk.modules.account.phone;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.TitleBar;

public class BindPhoneView extends BaseView {

    TitleBar titleBar;
    public Button login_btn_phone;
    public EditText login_input_phone;
    public ImageView login_logo;
    TextView login_user_protocol;

    public BindPhoneView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        // The fold variant is chosen by isFold; both layouts must contain the ids looked up in
        // onCreate.
        if (isFold()) {
            return RHelper.layout("sdk7477_display_bindphone_fold");
        } else {
            return RHelper.layout("sdk7477_display_bindphone");
        }
    }

    @Override
    public void onCreate() {
        login_input_phone = getLayoutView().findViewById(RHelper.id("login_input_phone"));
        login_btn_phone = getLayoutView().findViewById(RHelper.id("login_btn_phone"));
        login_logo = getLayoutView().findViewById(RHelper.id("login_logo"));
        login_user_protocol = getLayoutView().findViewById(RHelper.id("login_user_protocol"));
        titleBar = getLayoutView().findViewById(RHelper.id("tb_title"));
    }

    public void setType(int type){
        // Any type other than 3 gets the SMS verification title and hint text; type 3 gets the
        // bind-phone title and keeps the protocol text from the layout.
        if(type != 3){
            setTitleBar("tb_title", "sdk7477_verify_phone_sms_title_phone", BindPhoneDisplay.TAG);
            login_user_protocol.setText(context.getString(RHelper.string("sdk7477_verify_phone_sms_title_phone_hint")));
        } else {
            setTitleBar("tb_title", "sdk7477_home_mine_bind_phone", BindPhoneDisplay.TAG);
        }
    }

    public String getPhoneNum() {
        // Returns the raw text without trimming, so spaces count toward the empty, isPhone and
        // length checks in BindPhoneDisplay.
        return login_input_phone.getText().toString();
    }
}
