/*
 * Shows a dialog with a title, a close button and a WebView loading a given URL, with its views
 * found by resource name at run time. When a callback is given, the page can call onResult on a
 * JavaScript object; the call reaches the callback on the main thread and then closes the dialog.
 * Every dismissal, by the close button or after a result, also reaches the callback's onDismiss.
 */
package com.ralvalix.ui.floatmenu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralvalix.util.ResourceUtil;

/**
 * 悬浮菜单与登录后绑定页用的网页框。网页通过 JS 对象 yyrhsdk.onResult(action) 交回结果。
 */
public class FloatMenuDialog extends Dialog {

    public interface Callback {
        void onResult(String action);

        void onDismiss();
    }

    public FloatMenuDialog(Context context, int style, String title, String url) {
        // With no callback, the page gets no bridge object and dismissal is not reported.
        this(context, style, title, url, null, false);
    }

    public FloatMenuDialog(Context context, int style, String title, String url, Callback callback) {
        this(context, style, title, url, callback, false);
    }

    public FloatMenuDialog(Context context, int style, String title, String url, final Callback callback,
                           boolean fullScreen) {
        super(context, style);
        // The layout and the three views are looked up by name, so the layout must contain views
        // with those names. A missing name yields id 0 and a null view.
        setContentView(ResourceUtil.getLayoutId(context, "yyrh_web_dialog"));
        // Stretches the window to match its parent, and only after the content is set.
        if (fullScreen) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        ((TextView) findViewById(ResourceUtil.getId(context, "yyrh_web_title"))).setText(title);
        findViewById(ResourceUtil.getId(context, "yyrh_web_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WebView webView = (WebView) findViewById(ResourceUtil.getId(context, "yyrh_web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain client keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        if (callback != null) {
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void onResult(final String action) {
                    // Bridge calls arrive on a WebView background thread, so the callback and
                    // dismiss are posted to the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(action);
                            // Dismissing after the callback triggers the dismiss listener below,
                            // so the callback sees onResult before onDismiss.
                            dismiss();
                        }
                    });
                }
            }, "yyrhsdk");
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    callback.onDismiss();
                }
            });
        }
        // Loads last, after the bridge is registered, so the page can reach it from the start.
        webView.loadUrl(url);
    }
}
