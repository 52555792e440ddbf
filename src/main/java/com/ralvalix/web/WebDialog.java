package com.ralvalix.web;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvalix.util.ResourceUtil;

import java.util.HashMap;

/**
 * 打开一个网页（SdkManager.openWebUrl）
 */
public class WebDialog extends Dialog {

    public WebDialog(Activity activity, int style, String url, HashMap<String, Object> params) {
        super(activity, style);
        setContentView(ResourceUtil.getLayoutId(activity, "yyrh_web_dialog"));

        findViewById(ResourceUtil.getId(activity, "yyrh_web_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WebView webView = (WebView) findViewById(ResourceUtil.getId(activity, "yyrh_web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
