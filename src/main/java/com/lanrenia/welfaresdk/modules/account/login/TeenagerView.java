/*
 * Inflates the anti-addiction layout, sets its title bar and binds the tips text and verify
 * button. TeenagerDisplay then attaches the click handling.
 */
package com.lanrenia.welfaresdk.modules.account.login;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * 类说明：防沉迷提示界面，未实名用户须先完成实名认证
 */
public class TeenagerView extends BaseView {

    /**
     * These fields are package-private, so TeenagerDisplay, in the same package, reads them
     * directly once onCreate has bound them.
     */
    TextView tv_tips;
    Button btn_verify;

    public TeenagerView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_teenager");
    }

    @Override
    public void onCreate() {
        // No close button: the board stays until the user is real-named.
        setTitleBar("title_bar", "sdk7477_teenager_title");
        tv_tips = getLayoutView().findViewById(RHelper.id("tv_tips"));
        btn_verify = getLayoutView().findViewById(RHelper.id("btn_verify"));
    }
}
