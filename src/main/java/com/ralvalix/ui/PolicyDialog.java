/*
 * Shows a policy web page with agree and disagree buttons. The dialog cannot be cancelled, so
 * pressing one of the two buttons is the only way to close it, and the caller always hears the
 * user's answer.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvalix.util.ResourceUtil;

/**
 * 隐私政策：网页加同意、不同意两个按钮
 */
public class PolicyDialog extends Dialog {

    public interface Callback {
        void onAgree();

        void onDisagree();
    }

    public PolicyDialog(Activity activity, int style, String url, final Callback callback) {
        super(activity, style);
        setContentView(ResourceUtil.getLayoutId(activity, "yyrh_policy_dialog"));
        setCancelable(false);

        WebView webView = (WebView) findViewById(ResourceUtil.getId(activity, "yyrh_policy_web"));
        // The default WebViewClient keeps links inside this view. JavaScript stays at the WebView
        // default, which is off.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        findViewById(ResourceUtil.getId(activity, "yyrh_policy_agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog is gone before the callback runs and opens any
                // follow-up UI.
                dismiss();
                callback.onAgree();
            }
        });
        findViewById(ResourceUtil.getId(activity, "yyrh_policy_disagree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onDisagree();
            }
        });
    }
}
