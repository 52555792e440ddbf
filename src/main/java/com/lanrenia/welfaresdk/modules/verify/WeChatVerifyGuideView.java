/*
 * Inflates the WeChat guide screen and gives its bind and help buttons to
 * WeChatVerifyGuideDisplay. The title bar is tied to that display's TAG.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.app.Activity;
import android.view.View;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * 微信领取指引界面：领取步骤说明、去领取按钮和帮助按钮。点击由 WeChatVerifyGuideDisplay 处理
 */
public class WeChatVerifyGuideView extends BaseView {

    View bind_btn;
    View help_btn;

    public WeChatVerifyGuideView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_verify_wechat_guide");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_verify_wechat_guide_title", WeChatVerifyGuideDisplay.TAG);
        bind_btn = getLayoutView().findViewById(RHelper.id("bind_btn"));
        help_btn = getLayoutView().findViewById(RHelper.id("help_btn"));
    }
}
