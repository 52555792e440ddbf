/*
 * Inflates the verified screen, looks up the ID card text and the button, and fills the text from
 * the cached user info once, when the view is created.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.utils.LxcStringUtils;

/**
 * 已实名认证界面：显示打码后的身份证号
 */
public class IDVerifySuccessView extends BaseView {

    TextView tv_id_card;
    Button btn;

    public IDVerifySuccessView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_verify_id_success");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_verify_id_success_title", IDVerifySuccessDisplay.TAG);
        tv_id_card = getLayoutView().findViewById(RHelper.id("tv_id_card"));
        btn = getLayoutView().findViewById(RHelper.id("btn"));
        // The number is shown masked, never in full.
        tv_id_card.setText(LxcStringUtils.idCardReplaceWithStar(CacheHelper.getHelper().getUserInfo().id_card));
    }
}
