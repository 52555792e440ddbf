/*
 * Shows a web page full-screen inside a dialog and routes the page's navigation, downloads and
 * script calls. The constructor stores the home URL, and onCreate builds the window and the
 * WebView, then either restores saved state or loads that URL. Every navigation request goes
 * through handleOverrideUrlLoading: custom schemes are handed to outside apps through intents,
 * while http and https stay in the view. mCurrentUrl is shared by that method and onPageFinished
 * to spot a request for the page already shown. The back key walks web history before closing, and
 * page script can close the dialog through the object named Android.
 */
package com.lanrenia.welfaresdk.widget.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanrenia.welfaresdk.helper.RHelper;

public class WebDialog extends Dialog implements View.OnClickListener {
    private FrameLayout mContainer;
    private WebView mWebView;
    /**
     * Null until the first http(s) request or finished page, so the same-URL check in
     * handleOverrideUrlLoading cannot match before then.
     */
    private String mCurrentUrl;
    /**
     * Loaded only on a fresh create; when saved state exists, the restored history decides the
     * page instead.
     */
    private String mHomeUrl = "";
    private String title = "";
    public final static String WEB_URL = "WEB_URL";
    public final static String ORIENTATION = "orientation";
    public final static String PAY_H5_TYPE = "PAY_H5_TYPE";
    ImageView title_back;
    View back_ly;

    private LinearLayout dialogLayout;

    public WebDialog(Context context, String url) {
        super(context, RHelper.style("fubScreenDialog"));
        mHomeUrl = url;
    }

    public WebDialog(Context context, String url, String title) {
        super(context, RHelper.style("fubScreenDialog"));
        mHomeUrl = url;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), RHelper.layout("sdk7477_activity_web"), null);
        getWindow().setContentView(view);
        // The transparent background removes the default dialog frame, so the inflated layout
        // alone fills the window.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//全屏

        // Must run before the branch below, because mWebView is created inside initView and is
        // still null until then.
        initView();
        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else {
            mWebView.loadUrl(mHomeUrl);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        title_back = (ImageView) findViewById(RHelper.id("title_back"));
        back_ly = findViewById(RHelper.id("back_ly"));
        // The title back icon dismisses at once, whereas the back key first steps back through the
        // page history.
        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        back_ly.setVisibility(View.VISIBLE);
        mContainer = (FrameLayout) findViewById(RHelper.id("web_container"));
        // The WebView is created in code, not found in the layout, and added so it fills
        // web_container.
        mWebView = new WebView(getContext());
        mContainer.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialogLayout = (LinearLayout) findViewById(RHelper.id("result"));
        initWebView();
    }

    private void initWebView() {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setSaveFormData(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
        mWebSettings.setDefaultFontSize(16);
        mWebSettings.setDefaultFixedFontSize(13);
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setSavePassword(false);
        // Raises the minimum by 8 over whatever WebView reports, so a reported 8 becomes 16.
        mWebSettings.setMinimumFontSize(mWebSettings.getMinimumFontSize() + 8);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.requestFocus();
        // Downloads are never fetched by the view; the URL goes to any activity that views it, and
        // if none exists only a stack trace is printed.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        mWebView.setWebViewClient(new PageClient());
        mWebView.setWebChromeClient(new PageChromeClient());
        mWebView.addJavascriptInterface(new InJavaScript(), "Android");//设置js可以交互，这里选择name:android为OC、Android的交互标识
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection of page content follows the app's debuggable flag; the static call
            // exists only from KitKat on, hence the version check.
            boolean debuggable = (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }
    }

    /**
     * Only methods marked JavascriptInterface are reachable from script, so a page calling
     * Android.closeActivity() dismisses this dialog.
     */
    final class InJavaScript {

        /**
         * 关闭当前页
         */
        @JavascriptInterface
        public void closeActivity() {
            dismiss();
        }
    }

    private class PageChromeClient extends WebChromeClient {
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private class PageClient extends WebViewClient {
        /**
         * The request-based callback and the older string-based one both feed the same handler, so
         * behaviour matches on every API level.
         */
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            return handleOverrideUrlLoading(view, url);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleOverrideUrlLoading(view, url);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("HTTP", "page finished->" + url);
            // Recording the finished URL lets a later request for that same URL be turned into a
            // step back.
            mCurrentUrl = url;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }


    @Override
    public void onBackPressed() {
        // With history home then B, one back press returns to home and a second one dismisses the
        // dialog.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else
            super.onBackPressed();
    }

    /**
     * Returning true keeps the WebView from loading the URL, and false lets it load. The checks
     * run in order, and the first match wins.
     */
    private boolean handleOverrideUrlLoading(WebView view, String url) {
        // Checked before the generic non-http branch so that this scheme always gets its own
        // failure toast; the request is always consumed.
        if (url.startsWith("weixin://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(), "未检测到微信客户端，请检测后重试", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        // If the page finished at X and then asks for X again, the view goes back one step instead
        // of reloading X.
        if (mCurrentUrl != null && url.equals(mCurrentUrl)) {
            mWebView.goBack();
            return true;
        }
        // Any scheme other than http or https, such as tel:123, is sent to an outside app and
        // never loaded in the view. BROWSABLE limits the match to activities that accept links,
        // and clearing the component drops any explicit target.
        if (!url.startsWith("http:")
                && !url.startsWith("https:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                // Only these three prefixes show a toast naming the missing client app; other
                // unhandled schemes fail with just the stack trace.
                if (url.startsWith("alipays:")) {
                    Toast.makeText(getContext(), "请安装支付宝客户端", Toast.LENGTH_LONG).show();
                } else if (url.startsWith("weixin:")) {
                    Toast.makeText(getContext(), "请安装微信客户端", Toast.LENGTH_LONG).show();
                } else if (url.startsWith("qq:")) {
                    Toast.makeText(getContext(), "请安装QQ客户端", Toast.LENGTH_LONG).show();
                }
            }
            return true;
        }
        // Set before the load starts, so a link that is tapped again before the page finishes
        // already counts as a repeat.
        mCurrentUrl = url;
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both the confirm and cancel ids lead to the same call.
        if (v.getId() == RHelper.id("result_confirm")) {
            uploadData();
        } else if (v.getId() == RHelper.id("result_cancel")) {
            uploadData();
        }
    }

    private void uploadData() {
    }

}
