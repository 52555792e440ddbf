/*
 * Sends WeChat login and image-share requests through one lazily created IWXAPI shared by both.
 * login and share choose a handler by Type; the handler checks that WeChat is installed, stores
 * the callback and sends the request. WeChat's answer later comes in through onLoginCallback or
 * onShareCallback, which take the stored callback, clear it and map errCode to success, cancel or
 * error. Each handler keeps one pending callback, so a second request sent before the answer
 * replaces the first callback.
 */
package com.lanrenia.welfaresdk.helper;

import android.app.Activity;
import android.content.Context;

import com.lanrenia.login_core.BaseResponse;
import com.lanrenia.login_core.LoginCallback;
import com.lanrenia.login_core.LoginConfig;
import com.lanrenia.login_core.LoginRequestBody;
import com.lanrenia.login_core.TposLoginResponse;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.share.ShareCallback;
import com.lanrenia.welfaresdk.share.ShareRequestBody;
import com.lanrenia.welfaresdk.share.TposShareResponse;
import com.lanrenia.welfaresdk.utils.Logger;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 第三方（微信）登录、分享
 */
public class TposHelper {

    /**
     * A null type falls through both login and share, and no callback fires.
     */
    public enum Type {
        WECHAT
    }

    private static volatile TposHelper INSTANCE;

    /**
     * Inner-class instances, so each holds this singleton and reaches the shared API through
     * TposHelper.this.
     */
    private final LoginHelper loginHelper = new LoginHelper();
    private final ShareHelper shareHelper = new ShareHelper();

    /**
     * Created once, then reused; only touched inside the synchronized getWxapi.
     */
    private IWXAPI wxapi;

    private TposHelper() {
    }

    public static TposHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (TposHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TposHelper();
                }
            }
        }
        return INSTANCE;
    }

    public LoginHelper getLoginHelper() {
        return loginHelper;
    }

    public ShareHelper getShareHelper() {
        return shareHelper;
    }

    /**
     * body.getActivity() is passed so that the API can be built from that Activity on first use.
     */
    public void login(Type type, LoginRequestBody body, LoginCallback callback) {
        if (type == Type.WECHAT) {
            loginHelper.getWxLogin().login(body.getActivity(), callback);
        }
    }

    public void share(Type type, ShareRequestBody body, ShareCallback callback) {
        if (type == Type.WECHAT) {
            shareHelper.getWeChatShare().share(body, callback);
        }
    }

    /**
     * One WeChat API for login and share, registered with the app id on first use.
     */
    private synchronized IWXAPI getWxapi(Context context) {
        // The context matters only on the first call; every later call returns the same instance
        // whatever context is given.
        if (wxapi == null) {
            // Fallback order: the given context, then SDKConfig's current Activity, then the
            // cached application context.
            if (context == null) {
                context = SDKConfig.getInternal().mActivity;
            }
            if (context == null) {
                context = CacheHelper.getHelper().getApplicationContext();
            }
            wxapi = WXAPIFactory.createWXAPI(context, LoginConfig.WE_CHAT_APP_ID, true);
            // Registered with the same app id used to create it, once per process.
            wxapi.registerApp(LoginConfig.WE_CHAT_APP_ID);
        }
        return wxapi;
    }

    public class LoginHelper {

        private final WxLogin wxLogin = new WxLogin();

        public WxLogin getWxLogin() {
            return wxLogin;
        }
    }

    public class ShareHelper {

        private final WeChatShare weChatShare = new WeChatShare();

        public WeChatShare getWeChatShare() {
            return weChatShare;
        }
    }

    /**
     * 微信登录：发出授权请求，结果由微信回调页经 SDK.wxResponse 送回 onLoginCallback
     */
    public class WxLogin {

        private LoginCallback callback;

        public IWXAPI getWxapi() {
            // Passes null, so the fallback context chain applies if this is the first use.
            return TposHelper.this.getWxapi(null);
        }

        void login(Activity activity, LoginCallback loginCallback) {
            IWXAPI api = TposHelper.this.getWxapi(activity);
            if (!api.isWXAppInstalled()) {
                Logger.e("微信登录：未安装微信");
                loginCallback.onLoginError(new BaseResponse("您还未安装微信客户端"));
                return;
            }
            // Stored only after the install check passes, so an early error leaves any earlier
            // pending callback in place.
            this.callback = loginCallback;
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is "wechat_login_" followed by the millisecond clock, so each request
            // carries a distinct value.
            req.state = "wechat_login_" + System.currentTimeMillis();
            // false means the request did not go out: the callback is cleared and the error
            // reported at once, since no answer will follow.
            if (!api.sendReq(req)) {
                this.callback = null;
                loginCallback.onLoginError(new BaseResponse("微信登录请求失败"));
            }
        }

        public void onLoginCallback(BaseResp baseResp) {
            // Read and cleared before dispatch, so a repeated or late answer finds null and is
            // only logged.
            LoginCallback loginCallback = this.callback;
            this.callback = null;
            if (loginCallback == null) {
                Logger.e("微信登录：没有等待中的登录请求");
                return;
            }
            // Success also needs a SendAuth.Resp; an ERR_OK answer of any other type falls to the
            // error branch with its code.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && baseResp instanceof SendAuth.Resp) {
                TposLoginResponse response = new TposLoginResponse();
                response.wxCode = ((SendAuth.Resp) baseResp).code;
                loginCallback.onLoginSuccess(response);
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                loginCallback.onLoginCancel(new BaseResponse("取消微信登录"));
            } else {
                // Any other code, e.g. ERR_AUTH_DENIED, is reported with errCode and errStr in the
                // message.
                loginCallback.onLoginError(new BaseResponse("微信登录失败：" + baseResp.errCode + " " + baseResp.errStr));
            }
        }
    }

    /**
     * 微信分享：发出图片分享请求，结果由微信回调页经 SDK.wxResponse 送回 onShareCallback
     */
    public class WeChatShare {

        /**
         * A pending share callback kept apart from the login one, so a share and a login can wait
         * at the same time.
         */
        private ShareCallback callback;

        void share(ShareRequestBody body, ShareCallback shareCallback) {
            // Passes null, so the API comes from the fallback context chain if it does not exist
            // yet.
            IWXAPI api = TposHelper.this.getWxapi(null);
            if (!api.isWXAppInstalled()) {
                Logger.e("微信分享：未安装微信");
                shareCallback.onShareError(new BaseResponse("您还未安装微信客户端"));
                return;
            }
            this.callback = shareCallback;
            // The bitmap from body is wrapped as an image message; no thumbnail is set here.
            WXMediaMessage message = new WXMediaMessage(new WXImageObject(body.getBitmap()));
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // transaction is "img" plus the millisecond clock, a per-request tag.
            req.transaction = "img" + System.currentTimeMillis();
            req.message = message;
            // The scene comes straight from body, so the caller picks session, timeline or
            // favorite through OpenSDK's scene values.
            req.scene = body.getShareType();
            if (!api.sendReq(req)) {
                this.callback = null;
                shareCallback.onShareError(new BaseResponse("微信分享请求失败"));
            }
        }

        public void onShareCallback(BaseResp baseResp) {
            // Taken and cleared first, exactly as in onLoginCallback, so only the first answer
            // reaches the caller.
            ShareCallback shareCallback = this.callback;
            this.callback = null;
            if (shareCallback == null) {
                Logger.e("微信分享：没有等待中的分享请求");
                return;
            }
            // Unlike login, only errCode is checked; the response type is not.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                shareCallback.onShareSuccess(new TposShareResponse());
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                shareCallback.onShareCancel(new BaseResponse("取消微信分享"));
            } else {
                shareCallback.onShareError(new BaseResponse("微信分享失败：" + baseResp.errCode + " " + baseResp.errStr));
            }
        }
    }
}
