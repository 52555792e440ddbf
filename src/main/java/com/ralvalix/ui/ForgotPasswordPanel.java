/*
 * Replaces the login dialog's content with a password-recovery web page and a back button. The
 * page URL is the server path plus game_code and app_id parameters, and the back button restores
 * the login panel in the same dialog. All work happens in the constructor, and the object keeps no
 * fields.
 */
package com.ralvalix.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.ralvalix.constant.AppConstants;
import com.ralvalix.util.ResourceUtil;
import com.ralvalix.util.SpUtil;

import java.util.HashMap;

/**
 * 登录框里的找回密码面板：打开聚合服务器的找回密码网页
 */
public class ForgotPasswordPanel {

    public ForgotPasswordPanel(final Context c, final LoginDialog dia) {
        dia.setContentView(ResourceUtil.getLayoutId(c, "yyrh_forgot_dialog"));

        WebView webView = (WebView) dia.findViewById(ResourceUtil.getId(c, "yyrh_forgot_web"));
        // JavaScript is enabled for this page. The plain WebViewClient keeps link navigation
        // inside this view instead of handing it to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        HashMap<String, String> params = new HashMap<>();
        // Both values come straight from AppConstants, so app_id is empty if init has not read it
        // yet.
        params.put("game_code", AppConstants.gameCode);
        params.put("app_id", AppConstants.appId);
        webView.loadUrl(SpUtil.buildUrl("/find_pwd.html?", params));

        Button back = (Button) dia.findViewById(ResourceUtil.getId(c, "yyrh_forgot_back_btn"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing a LoginPanel swaps the dialog's layout back; no reference to the
                // panel is kept.
                new LoginPanel(c, dia);
            }
        });
    }
}
