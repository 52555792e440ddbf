/*
 * Holds the layout for the activation board. onCreate sets the title bar and looks up the code
 * field and the button, so it must run before the display reads either of them.
 */
package com.lanrenia.welfaresdk.modules.account.inside;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class InsideAccountActivationView extends BaseView {

    /**
     * Left package-private so InsideAccountActivationDisplay can attach its click listener
     * directly.
     */
    Button btn;
    private EditText codeEdit;

    public InsideAccountActivationView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_inside_account_activation");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_inside_account_title", InsideAccountActivationDisplay.TAG);
        codeEdit = getLayoutView().findViewById(RHelper.id("code_edit"));
        btn = getLayoutView().findViewById(RHelper.id("btn"));
    }

    public String getCodeStr() {
        return codeEdit.getText().toString().trim();
    }
}
