/*
 * Builds the register-success view. It picks a folded or normal layout from isFold, finds its
 * widgets, hides the title bar's close button, and turns part of a hint string into a link that
 * opens the phone-binding board. The display fills the account and password lines through
 * setAccount and setPwd, each drawn as resource text followed by the value in an orange font tag.
 * Once loading finishes, the layout_lv area and the account text are passed to
 * SDKUtils.saveMediaImageForView.
 */
package com.lanrenia.welfaresdk.modules.account.register;

import android.app.Activity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.account.phone.BindPhoneDisplay;
import com.lanrenia.welfaresdk.utils.SDKUtils;
import com.lanrenia.welfaresdk.widget.ClickableColorSpan;
import com.lanrenia.welfaresdk.widget.TitleBar;

public class RegisterSuccessView extends BaseView {
    Button btn_game;
    TextView tv_hint, tv_pwd, tv_account;
    LinearLayout layout_lv;
    TitleBar titleBar;

    public RegisterSuccessView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        if(isFold())
            return RHelper.layout("sdk7477_display_register_success_fold");
        else
            return RHelper.layout("sdk7477_display_register_success");
    }

    @Override
    public void onCreate() {

        btn_game = getLayoutView().findViewById(RHelper.id("btn_game"));
        tv_hint = getLayoutView().findViewById(RHelper.id("tv_hint"));
        tv_pwd = getLayoutView().findViewById(RHelper.id("tv_pwd"));
        tv_account = getLayoutView().findViewById(RHelper.id("tv_account"));
        layout_lv = getLayoutView().findViewById(RHelper.id("layout_lv"));
        titleBar = getLayoutView().findViewById(RHelper.id("title_bar"));
        titleBar.setTitleText(context.getString(RHelper.string("sdk7477_login_success_title")));
        titleBar.getCloseBtn().setVisibility(View.GONE);

        SpannableString tips = new SpannableString(context.getResources().getString(RHelper.string("sdk7477_login_success_bind_tips")));
        // Both spans cover characters 11 to 14 of the resource string, so the string must have at
        // least 15 characters or setSpan throws. If the text changes, these indices must move with
        // it.
        tips.setSpan(new ForegroundColorSpan(context.getResources().getColor(RHelper.color("sdk7477_textColorPrimary"))),11,15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tips.setSpan(new ClickableColorSpan() {
            @Override
            public void onClick(View widget) {
                DisplayBoardManager.getInstance().openDisplayBoard(context, BindPhoneDisplay.class);
            }
        },11,15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_hint.setText(tips);
        // LinkMovementMethod is needed so that taps on the clickable span reach its onClick.
        tv_hint.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public void setPwd(String password){
        // The password is placed inside HTML after the resource prefix, escaped, so Html.fromHtml
        // shows it as typed inside the font tag.
        tv_pwd.setText(Html.fromHtml(context.getString(RHelper.string("sdk7477_login_success_pwd"))+"<font  color =#FF6B00>" + TextUtils.htmlEncode(password) + "</font>"));
    }

    public void setAccount(String userName){
        tv_account.setText(Html.fromHtml(context.getString(RHelper.string("sdk7477_login_success_account"))+ "<font  color =#FF6B00>" + userName + "</font>"));
    }

    @Override
    public void onViewLoadFinish() {
        super.onViewLoadFinish();
        // The account text is read at this moment, so it is whatever setAccount has put in
        // tv_account by then.
        SDKUtils.saveMediaImageForView(context,layout_lv,tv_account.getText().toString());
    }
}
