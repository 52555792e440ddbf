/*
 * Inflates the invite-code layout, binds the input and the confirm button for
 * InputInviteCodeDisplay, and returns the entered code trimmed.
 */
package com.lanrenia.welfaresdk.modules.gift.invite;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * Input field for a friend's invite code and its confirm button.
 */
public class InputInviteCodeView extends BaseView {

    EditText et_invite_code;
    /**
     * Held as a plain View, because only its click listener is used.
     */
    View btn_sure;

    public InputInviteCodeView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_input_invite_code");
    }

    @Override
    public void onCreate() {
        et_invite_code = getLayoutView().findViewById(RHelper.id("et_invite_code"));
        btn_sure = getLayoutView().findViewById(RHelper.id("btn_sure"));
        // The title bar is set after both fields are bound and is linked to
        // InputInviteCodeDisplay.TAG.
        setTitleBar("title_bar", "sdk7477_invite_input_title", InputInviteCodeDisplay.TAG);
    }

    public String getInviteCode() {
        // Trimming means leading and trailing spaces are never sent, and input of only spaces
        // gives an empty string.
        return et_invite_code.getText().toString().trim();
    }
}
