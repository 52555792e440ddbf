/*
 * Hosts an H5 page in a WebView built at runtime. It shows either a plain page from WEB_URL or,
 * when WEB_TAG equals PAY_H5_TYPE, a payment page from PAY_URL loaded with a Referer header.
 * handleOverrideUrlLoading filters navigation, loading http(s) in place and handing other schemes
 * to external apps. When the payment URL finishes loading it sets isReturnView, and the next
 * onResume refreshes user info, broadcasts web_pay_result and closes the activity. WebView state
 * is saved on pause and restored in onCreate, and page scripts can close the activity through the
 * bridge named Android.
 */
package com.lanrenia.welfaresdk.widget.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * H5页面
 */
public class WebActivity extends Activity implements View.OnClickListener {
    public static final String WEB_URL = "WEB_URL";
    public static final String WEB_TAG = "WEB_TAG";
    /**
     * A value compared against the WEB_TAG extra to switch into payment mode, not an extra key
     * itself.
     */
    public static final String PAY_H5_TYPE = "PAY_H5_TYPE";
    private WebView mWebView;
    private FrameLayout mContainer;

    private String mCurrentUrl;
    private String mHomeUrl = "";
    private String payTag = "";
    private String payReferer = "";
    private String payUrl;

    ImageView title_back;
    View back_ly;
    /**
     * A snapshot of WebView state, replaced with a fresh Bundle in every onPause.
     */
    protected Bundle mWebViewState;

    private OrderInfo mOrderInfo;
    private GameRoleInfo mGameRoleInfo;

    private LinearLayout dialogLayout;

    /**
     * Set once the payment URL has finished loading, and consumed by the next onResume.
     */
    private boolean isReturnView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RHelper.layout("sdk7477_activity_web"));

        if (getIntent() != null)
            mHomeUrl = getIntent().getStringExtra(WEB_URL);
        // If getExtras returns null, the exception is caught and every pay field keeps its
        // default, so payTag stays "" and the plain-page path is taken.
        try {
            payReferer = getIntent().getExtras().getString("PAY_REFERER");
            payTag = getIntent().getExtras().getString(WEB_TAG);
            payUrl = getIntent().getExtras().getString("PAY_URL");
            mOrderInfo = (OrderInfo) getIntent().getExtras().getSerializable("ORDERINFO");
            mGameRoleInfo = (GameRoleInfo) getIntent().getExtras().getSerializable("GAMEROLEINFO");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        // Restore order: the pause snapshot, then the system bundle, and a fresh load only if
        // neither exists.
        if (mWebViewState != null) {
            mWebView.restoreState(mWebViewState);
        } else if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else if (!PAY_H5_TYPE.equals(payTag)) {
            mWebView.loadUrl(mHomeUrl);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebView != null) {
            mWebView.saveState(outState);
        }
    }

    private void initView() {
        title_back = (ImageView) findViewById(RHelper.id("title_back"));
        back_ly = findViewById(RHelper.id("back_ly"));
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title bar with its back button shows only when WEB_TITLE_ENABLE is true, and tapping
        // back finishes the activity.
        if (getIntent().getBooleanExtra("WEB_TITLE_ENABLE", false)) {
            back_ly.setVisibility(View.VISIBLE);
        } else {
            back_ly.setVisibility(View.GONE);
        }
        mContainer = (FrameLayout) findViewById(RHelper.id("web_container"));

        // The WebView is created in code and added to the container, which is why onDestroy
        // removes it from mContainer before destroying it.
        mWebView = new WebView(this);
        mContainer.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialogLayout = (LinearLayout) findViewById(RHelper.id("result"));
        dialogLayout.setVisibility(View.GONE);
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);  //设置可以访问文件
        webSettings.setSaveFormData(true);    //保存表单数据
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        webSettings.setPluginState(WebSettings.PluginState.ON);  //支持插件
        webSettings.setDomStorageEnabled(true);   //设置适应Html5
        webSettings.setUseWideViewPort(true);  //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL); //设置文本的大小
        webSettings.setDefaultFontSize(16); //设置默认字体大小
        webSettings.setDefaultFixedFontSize(13);
        webSettings.setSupportMultipleWindows(true);  //多窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setDisplayZoomControls(false); // 隐藏webView缩放按钮
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染的优先级
        webSettings.setSavePassword(false);    //不保存密码
        // Raises the minimum font size by 8 above the WebView's own default.
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);
        mWebView.setVerticalScrollbarOverlay(true);
        webSettings.setDefaultTextEncodingName("utf-8"); //设置编码格式
        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.requestFocus();
        // Downloads are not handled in the WebView; the URL is handed to any app that can view it,
        // and nothing happens if none can.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        mWebView.setWebViewClient(new PageClient());
        mWebView.setWebChromeClient(new PageChromeClient());
        // Page scripts reach InJavaScript as the global object Android, for example
        // Android.closeActivity().
        mWebView.addJavascriptInterface(new InJavaScript(), "Android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging follows the app's debuggable flag, so it is on only for
            // debuggable builds.
            boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }
        if (PAY_H5_TYPE.equals(payTag)) {
            // In payment mode an empty payUrl closes the activity at once, because there is
            // nothing to show.
            if (TextUtils.isEmpty(payUrl)) {
                finish();
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("Referer", payReferer);
                mWebView.loadUrl(payUrl, params);
            }
        }
    }

    private class PageClient extends WebViewClient {

        /**
         * Both overloads route to one handler so that newer and older Android versions filter
         * navigation the same way.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {
            return handleOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.i("HTTP", "onPageFinished ->" + url);

            // Records the last finished page, which handleOverrideUrlLoading compares against.
            mCurrentUrl = url;
            // An exact string match, so a payment flow that ends on a different URL never sets the
            // flag.
            if (!TextUtils.isEmpty(payUrl) && mCurrentUrl.equals(payUrl)) {
                isReturnView = true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
    }

    private boolean handleOverrideUrlLoading(WebView view, String url) {
        // URL Schemes
        if (url.startsWith("weixin://")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))); //调用微信
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "未检测到微信客户端，请检测后重试", Toast.LENGTH_LONG).show();
            }
            return true;
        }

        // A request for the page already shown becomes a back step instead of a reload; for
        // example, on page A a link to A goes back.
        if (mCurrentUrl != null && url.equals(mCurrentUrl)) {
            mWebView.goBack();// 调用返回
            return true;
        }

        if (url.startsWith("http:") || url.startsWith("https:")) {
            // Set before the load starts, so a second request for the same URL before
            // onPageFinished also goes back.
            mCurrentUrl = url;
            return false;
        } else {
            // Other schemes such as alipays: or qq: open in external apps; if no app is found, a
            // toast names the missing client for the three known schemes, and other schemes fail
            // silently.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                if (url.startsWith("alipays:")) {
                    Toast.makeText(this, "请安装支付宝客户端", Toast.LENGTH_LONG).show();
                } else if (url.startsWith("weixin:")) {
                    Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_LONG).show();
                } else if (url.startsWith("qq:")) {
                    Toast.makeText(this, "请安装QQ客户端", Toast.LENGTH_LONG).show();
                }
            }
            // Always true here, so the WebView never tries to load a non-web scheme itself.
            return true;
        }
    }

    private class PageChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onClick(View v) {
    }

    final class InJavaScript {
        @JavascriptInterface
        public void closeActivity() {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mWebView != null) {
            mWebView.onResume();
        }

        // The flag is cleared before uploadData so the refresh and broadcast happen only once per
        // finished payment page.
        if (isReturnView) {
            isReturnView = false;
            uploadData();
        }
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
            mWebViewState = new Bundle();
            mWebView.saveState(mWebViewState);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mWebView != null) {
            // Blanks the page and clears history before detaching and destroying the view; the
            // null assignment makes later null checks, such as in onPause, skip it.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);
            mContainer.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView history first, and leaves the activity only when there is
        // no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void uploadData() {
        //更新用户信息
        SDKConfig.getInternal().refreshUserInfo();
        // Broadcasts a payment result of true to every display board, then closes the page.
        DisplayBoardManager.getInstance().sendMsgAll("web_pay_result", true);
        finish();
    }
}
