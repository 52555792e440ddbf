/*
 * Holds process-wide SDK state in a lazily created singleton: keys read from the app's manifest
 * meta-data, the current Activity, login flags and the selected game service. initApplication
 * caches the application-level keys and builds the anti-addiction observer. init copies the
 * per-app keys into fields and SPUtil once. The remaining methods either send HttpController
 * requests or choose which display board to open from cached user state. The request callbacks
 * write results into CacheHelper and broadcast them to open boards through
 * DisplayBoardManager.sendMsgAll. The navigation methods open boards on mActivity, so init should
 * run before them.
 */
package com.lanrenia.welfaresdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.AppInfo;
import com.lanrenia.welfaresdk.data.bean.BulletinBean;
import com.lanrenia.welfaresdk.data.bean.GameServiceBean;
import com.lanrenia.welfaresdk.data.bean.InviteCodeBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.data.bean.UserInfoBean;
import com.lanrenia.welfaresdk.data.bean.WelfareActInfoBean;
import com.lanrenia.welfaresdk.helper.AntiAddictionHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.antiaddiction.AntiAddictionObserver;
import com.lanrenia.welfaresdk.helper.antiaddiction.AntiAddictionStatus;
import com.lanrenia.welfaresdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.welfaresdk.modules.account.login.AutoLoginDisplay;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.account.phone.BindPhoneDisplay;
import com.lanrenia.welfaresdk.modules.account.pwd.ChangePasswordDisplay;
import com.lanrenia.welfaresdk.modules.account.pwd.ChangePayPasswordDisplay;
import com.lanrenia.welfaresdk.modules.account.pwd.ResetPayPwdDisplay;
import com.lanrenia.welfaresdk.modules.home.HomeDisplay;
import com.lanrenia.welfaresdk.modules.kefu.SettingDisplayBoard;
import com.lanrenia.welfaresdk.modules.notice.NoticeDisplay;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.utils.Logger;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

public class SDKConfig {
    /**
     * Single shared instance, created on the first getInternal call and kept for the life of the
     * process.
     */
    private static SDKConfig _internal;
    /**
     * Created by initApplication and registered with AntiAddictionSubject in refreshUserInfo; it
     * stays null until initApplication has read the meta-data successfully.
     */
    private AntiAddictionObserver antiAddictionObserver;
    public String appId;
    public String appKey;
    /**
     * Replaced on every init call; the boards, toasts and preference reads below use it as their
     * Context.
     */
    public volatile Activity mActivity;
    /**
     * Fixed from a system property when the instance is built; see initDebugConfig.
     */
    public boolean isDebug = false;
    public boolean isLogin = false;
    /**
     * Starts as the none bean, so isValidUser reports false until another bean is assigned.
     */
    public volatile GameServiceBean gameServiceBean = GameServiceBean.getNoneServiceBean();
    /**
     * Tap counts for the two targets of countDebugTap; both reset together when the settings board
     * opens.
     */
    int debugTapCount1 = 0;
    int debugTapCount2 = 0;
    /**
     * Filled by initApplication and read by getAppInfo to choose the TextGroupDivisive group.
     */
    private String yxkjPlatform = "";
    /**
     * These per-app keys are filled once by init and default to empty strings, unlike appId and
     * appKey, which start null.
     */
    private String tgKey = "";
    private String ksAppName = "";
    private String ksAppId = "";
    private String ttAppId = "";
    private String ttAppName = "";
    private String qlAppId = "";
    private String platform = "";
    /**
     * Guards init so the meta-data is read and saved only on the first call.
     */
    private boolean isInit = false;

    /**
     * Private, so instances come only from getInternal.
     */
    private SDKConfig() {
        initDebugConfig();
    }

    public static SDKConfig getInternal() {
        if (_internal == null) {
            _internal = new SDKConfig();
        }
        return _internal;
    }

    /**
     * Reads the application's meta-data for the gdt keys and yxkj_platform, then stores the gdt
     * values in CacheHelper both directly and inside an AppInitParams. Keys that are absent are
     * logged and kept as empty strings, because Objects.toString is given an empty default.
     */
    public void initApplication(Application application) {
        // Set before the lookup, so CacheHelper has the context even if the lookup throws.
        CacheHelper.getHelper().setApplicationContext(application);
        try {
            Bundle bundle = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String gdtUserActionSetId = Objects.toString(bundle.get("gdt_user_action_set_id"), "");
            String gdtAppKey = Objects.toString(bundle.get("gdt_app_key"), "");
            this.yxkjPlatform = Objects.toString(bundle.get("yxkj_platform"), "");
            if (TextUtils.isEmpty(gdtUserActionSetId)) {
                Log.e("YXSDK", "gdtUserActionSetId为空");
            }
            if (TextUtils.isEmpty(gdtAppKey)) {
                Log.e("YXSDK", "gdtAppKey为空");
            }
            if (TextUtils.isEmpty(this.yxkjPlatform)) {
                Log.e("YXSDK", "yxkjPlatform为空");
            }
            AppInitParams appInitParams = new AppInitParams();
            appInitParams.setGDTUserActionSetID(gdtUserActionSetId);
            appInitParams.setGDTAppKey(gdtAppKey);
            CacheHelper.getHelper().setGDTUserActionSetID(appInitParams.getGDTUserActionSetID());
            CacheHelper.getHelper().setGDTAppKey(appInitParams.getGDTAppKey());
            CacheHelper.getHelper().setAppInitParams(appInitParams);
            // Reached only when the lookup succeeds; on NameNotFoundException the observer is
            // never created.
            initAntiAddiction();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the Activity on every call, but reads the manifest keys and writes them to SPUtil
     * only the first time.
     */
    public void init(Activity activity) {
        this.mActivity = new WeakReference<>(activity).get();
        // Later calls stop here, having only refreshed mActivity.
        if (this.isInit) {
            return;
        }
        try {
            Bundle bundle = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Objects.toString turns an absent key into an empty string, so these fields are
            // non-null once this block completes.
            this.appId = Objects.toString(bundle.get("app_id"), "");
            this.appKey = Objects.toString(bundle.get("app_key"), "");
            this.tgKey = Objects.toString(bundle.get("tg_key"), "");
            this.ksAppName = Objects.toString(bundle.get("ks_app_name"), "");
            this.ksAppId = Objects.toString(bundle.get("ks_app_id"), "");
            this.ttAppId = Objects.toString(bundle.get("tt_app_id"), "");
            this.ttAppName = Objects.toString(bundle.get("tt_app_name"), "");
            this.qlAppId = Objects.toString(bundle.get("ql_app_id"), "");
            this.platform = Objects.toString(bundle.get("platform"), "");
            if (TextUtils.isEmpty(this.appId)) {
                Log.e("YXSDK", "appId为空");
            }
            if (TextUtils.isEmpty(this.appKey)) {
                Log.e("YXSDK", "appKey");
            }
            if (TextUtils.isEmpty(this.tgKey)) {
                Log.e("YXSDK", "tgKey为空");
            }
            if (TextUtils.isEmpty(this.ksAppName)) {
                Log.e("YXSDK", "ksAppName为空");
            }
            if (TextUtils.isEmpty(this.ksAppId)) {
                Log.e("YXSDK", "ksAppId为空");
            }
            if (TextUtils.isEmpty(this.ttAppId)) {
                Log.e("YXSDK", "ttAppId为空");
            }
            if (TextUtils.isEmpty(this.ttAppName)) {
                Log.e("YXSDK", "ttAppName为空");
            }
            if (TextUtils.isEmpty(this.platform)) {
                Log.e("YXSDK", "platform为空");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("YXSDK", e.getLocalizedMessage());
        } finally {
            // Runs even when the lookup failed. In that case appId and appKey are still null and
            // the other keys are empty strings. isInit still becomes true, so the lookup is not
            // retried.
            SPUtil.save(activity, "7477_appid", this.appId);
            SPUtil.save(activity, "7477_appkey", this.appKey);
            SPUtil.save(activity, "7477_platform", this.platform);
            SPUtil.save(activity, "7477_tgkey", this.tgKey);
            SPUtil.save(activity, "7477_TTAppName", this.ttAppName);
            SPUtil.save(activity, "7477_TTAppId", this.ttAppId);
            SPUtil.save(activity, "7477_KSAppName", this.ksAppName);
            SPUtil.save(activity, "7477_KSAppId", this.ksAppId);
            SPUtil.save(activity, "7477_QLAppId", this.qlAppId);
            this.isInit = true;
        }
    }

    /**
     * The observer ignores status updates for adults. For other users it resets the subject's
     * status with the update, unless AntiAddictionHelper.checkFromLogin returns true.
     */
    private void initAntiAddiction() {
        this.antiAddictionObserver = new AntiAddictionObserver() {
            @Override
            public void updateLimit(AntiAddictionStatus antiAddictionStatus) {
                if (CacheHelper.getHelper().isAdult()) {
                    return;
                }
                if (!AntiAddictionHelper.getHelper().checkFromLogin()) {
                    AntiAddictionSubject.getInstance().resetAntiAddictionStatus(antiAddictionStatus);
                }
            }
        };
    }

    private void initDebugConfig() {
        // Example: a property value of 1 turns isDebug on; an unset property yields the default 0
        // and leaves it off.
        String property = getProperty("debug.logswitch.enable", "0");
        Log.i("7477SDK", "logSwitch = " + property);
        this.isDebug = property.equals("1");
    }

    // Reads a system property through the hidden android.os.SystemProperties class
    private String getProperty(String key, String defaultValue) {
        try {
            // The class is found by name and its static get(key, default) is invoked reflectively,
            // with the class object passed as the unused receiver.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            return (String) cls.getMethod("get", String.class, String.class).invoke(cls, key, defaultValue);
        } catch (Exception e) {
            // Any reflection failure falls back to the default instead of throwing.
            Log.i("7477SDK", "getProperty exception: " + e.getMessage());
            return defaultValue;
        }
    }

    /**
     * Opens the home board when a user is cached and isLogin is set. Otherwise it opens the
     * auto-login board if the AUTO_LOGIN flag is on and a TOKEN is stored. In every other case it
     * opens the plain login board.
     */
    public void floatViewClick() {
        if (CacheHelper.getHelper().getUserInfo() != null && this.isLogin) {
            DisplayBoardManager.getInstance().openDisplayBoard(this.mActivity, HomeDisplay.class, HomeDisplay.TAG, null);
        } else if (SPUtil.get(this.mActivity, "AUTO_LOGIN", false) && !TextUtils.isEmpty(SPUtil.get(getInternal().mActivity, "TOKEN"))) {
            DisplayBoardManager.getInstance().startDisplayBoard(this.mActivity, AutoLoginDisplay.class);
        } else {
            DisplayBoardManager.getInstance().startDisplayBoard(this.mActivity, LoginDisplay.class);
        }
    }

    /**
     * Hands the fetched AppInfo to the caller before picking the TextGroupDivisive group from
     * yxkjPlatform.
     */
    public void getAppInfo(final AppInfoCallback appInfoCallback) {
        HttpController.getInstance().getAppInfo(new HttpUtil.HttpCall<AppInfo>() {
            @Override
            public void onSuccess(int i, AppInfo appInfo) {
                appInfoCallback.onSuccess(appInfo);
                // With no yxkj_platform value, the group is left untouched.
                if (TextUtils.isEmpty(SDKConfig.this.yxkjPlatform)) {
                    return;
                }
                if (SDKConfig.this.yxkjPlatform.equals("chuanqu")) {
                    TextGroupDivisive.resetTextGroupDivisive("chuanqu", appInfo.getPublic_accounts());
                } else if (SDKConfig.this.yxkjPlatform.equals("ganwan")) {
                    TextGroupDivisive.resetTextGroupDivisive("ganwan", appInfo.getPublic_accounts());
                } else if (SDKConfig.this.yxkjPlatform.equals("xiaoshou")) {
                    TextGroupDivisive.resetTextGroupDivisive("xiaoshou", appInfo.getPublic_accounts());
                } else {
                    // Any other non-empty platform value falls back to the 7477 group.
                    TextGroupDivisive.resetTextGroupDivisive("7477", appInfo.getPublic_accounts());
                }
            }

            @Override
            public void onError(int i, String msg) {
                appInfoCallback.onFailed(i, msg);
            }
        });
    }

    /**
     * Shows only the first bulletin, passing its title as NAME and its content as DATA. A null or
     * empty list, or an error, shows nothing.
     */
    public void getAfterLoginNotice() {
        HttpController.getInstance().userNotice(new HttpUtil.HttpCall<List<BulletinBean>>() {
            @Override
            public void onSuccess(int i, List<BulletinBean> list) {
                if (list == null || list.size() <= 0) {
                    return;
                }
                DisplayBoardParameter displayBoardParameter = new DisplayBoardParameter();
                displayBoardParameter.setStringParameter("NAME", list.get(0).getTitle());
                displayBoardParameter.setObjectParameter("DATA", list.get(0).getContent());
                DisplayBoardManager.getInstance().openDisplayBoard(SDKConfig.this.mActivity, NoticeDisplay.class, "NoticeDisplay", displayBoardParameter);
            }

            @Override
            public void onError(int i, String msg) {
            }
        });
    }

    /**
     * Caches the activity info and pushes it to every open board under GAME_INFO_USER; errors are
     * only logged.
     */
    public void refreshActInfo() {
        HttpController.getInstance().getWelfareActInfo(new HttpUtil.HttpCall<WelfareActInfoBean>() {
            @Override
            public void onSuccess(int i, WelfareActInfoBean welfareActInfoBean) {
                CacheHelper.getHelper().setWelfareBean(welfareActInfoBean);
                DisplayBoardManager.getInstance().sendMsgAll("GAME_INFO_USER", welfareActInfoBean);
            }

            @Override
            public void onError(int i, String msg) {
                Log.i("TAG", "onError: ");
            }
        });
    }

    /**
     * Fetches the activity info again rather than reading the cache, and shows its wechat_code in
     * the input dialog.
     */
    public void showWeChatBindDialog(final WeakReference<Context> weakReference) {
        HttpController.getInstance().getWelfareActInfo(new HttpUtil.HttpCall<WelfareActInfoBean>() {
            @Override
            public void onSuccess(int i, WelfareActInfoBean welfareActInfoBean) {
                Logger.i("getWelfareActInfo WelfareActInfoBean " + welfareActInfoBean.toString());
                String wechatCode = welfareActInfoBean.wechat_code;
                // The code arriving as the text "null" is treated the same as empty, and no dialog
                // is shown; nor is one once the context is gone.
                if (wechatCode.equals("null") || wechatCode.isEmpty()) {
                    Logger.i("wechat_code is null!");
                } else if (weakReference.get() != null) {
                    DialogUtils.showInputDialog(weakReference.get(), weakReference.get().getResources().getString(RHelper.string("sdk7477_dialog_bind_wx_title")), TextGroupDivisive.RECEIVE_CONTENT2, weakReference.get().getResources().getString(RHelper.string("sdk7477_dialog_bind_wx_warn")), "前往微信", CacheHelper.getHelper().getWeChatBindPublicAccount(), wechatCode, new DialogUtils.DialogButtonClickListener() {
                        @Override
                        public void cancelButtonClick() {
                        }

                        @Override
                        public void sureButtonClick() {
                            // Starts the launcher activity of the external package named below
                            // directly, as its main entry point.
                            Intent intent = new Intent("android.intent.action.MAIN");
                            ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.addCategory("android.intent.category.LAUNCHER");
                            // Needed because the stored Context may not be an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(componentName);
                            weakReference.get().startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String msg) {
                Log.i("TAG", "onError: " + msg);
            }
        });
    }

    /**
     * Starts a separate coin request first; it runs alongside the user-info request and reports
     * through GAME_COIN.
     */
    public void refreshUserInfo() {
        refreshGameCoin();
        // UID and USER_NAME are read from SPUtil preferences through the current mActivity.
        HttpController.getInstance().getUserInfo(SPUtil.get(getInternal().mActivity, "UID"), SPUtil.get(getInternal().mActivity, "USER_NAME"), new HttpUtil.HttpCall<UserInfoBean>() {
            @Override
            public void onSuccess(int i, UserInfoBean userInfoBean) {
                if (userInfoBean == null) {
                    return;
                }
                // The cache is updated before the broadcast, so boards reacting to userInfo see
                // the new data.
                CacheHelper.getHelper().setUserInfo(userInfoBean);
                // An empty phone does not overwrite a previously stored PHONE.
                if (!TextUtils.isEmpty(userInfoBean.phone)) {
                    SPUtil.save(SDKConfig.getInternal().mActivity, "PHONE", userInfoBean.phone);
                }
                DisplayBoardManager.getInstance().sendMsgAll("userInfo", true);
                AntiAddictionHelper.getHelper().checkFromLogin();
                // Each successful refresh registers the observer built in initApplication and
                // starts the subject.
                AntiAddictionSubject.getInstance().register(SDKConfig.this.antiAddictionObserver);
                AntiAddictionSubject.getInstance().start();
            }

            @Override
            public void onError(int i, String msg) {
                // Boards receive false so they can react to the failed refresh.
                DisplayBoardManager.getInstance().sendMsgAll("userInfo", false);
            }
        });
    }

    public void refreshGameCoin() {
        HttpController.getInstance().getGameCoin(new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int i, PublicBean publicBean) {
                CacheHelper.getHelper().setGameCoin(publicBean.coin_money);
                DisplayBoardManager.getInstance().sendMsgAll("GAME_COIN", true);
            }

            @Override
            public void onError(int i, String msg) {
                DisplayBoardManager.getInstance().sendMsgAll("GAME_COIN", false);
            }
        });
    }

    /**
     * With forgotPassword set, the web page opens without looking at the user; otherwise a cached
     * user must be present. Example: with a bound phone, pwd_status 0 opens ChangePasswordDisplay
     * with TYPE 2 and any other status opens it with TYPE 1. An unbound phone opens
     * BindPhoneDisplay instead.
     */
    public void startResetPwd(boolean forgotPassword) {
        if (forgotPassword) {
            jumpToForgetPage();
            return;
        }
        DisplayBoardParameter displayBoardParameter = new DisplayBoardParameter();
        if (!CacheHelper.getHelper().getUserInfo().isBindPhone()) {
            DisplayBoardManager.getInstance().startDisplayBoard(this.mActivity, BindPhoneDisplay.class);
            return;
        }
        if (CacheHelper.getHelper().getUserInfo().pwd_status == 0) {
            displayBoardParameter.setIntParameter("TYPE", 2);
        } else {
            displayBoardParameter.setIntParameter("TYPE", 1);
        }
        DisplayBoardManager.getInstance().openDisplayBoard(this.mActivity, ChangePasswordDisplay.class, ChangePasswordDisplay.TAG, displayBoardParameter);
    }

    /**
     * Opens WebActivity on the forget-password H5 page with the title flag enabled.
     */
    private void jumpToForgetPage() {
        Intent intent = new Intent(this.mActivity, WebActivity.class);
        intent.putExtra("WEB_TITLE_ENABLE", true);
        intent.putExtra("WEB_URL", APIs.H5.FORGET_PASSWORD);
        this.mActivity.startActivity(intent);
    }

    /**
     * An unbound phone goes to binding first. Otherwise coin_sec_pwd equal to 1 opens
     * ResetPayPwdDisplay, and any other value opens ChangePayPasswordDisplay.
     */
    public void startResetPayPwd() {
        if (!CacheHelper.getHelper().getUserInfo().isBindPhone()) {
            DisplayBoardManager.getInstance().startDisplayBoard(this.mActivity, BindPhoneDisplay.class);
        } else if (CacheHelper.getHelper().getUserInfo().coin_sec_pwd == 1) {
            DisplayBoardManager.getInstance().startDisplayBoard(this.mActivity, ResetPayPwdDisplay.class);
        } else {
            DisplayBoardManager.getInstance().startDisplayBoard(this.mActivity, ChangePayPasswordDisplay.class);
        }
    }

    /**
     * Counter 1 or 2 selects which count to raise; other values raise neither but still run the
     * checks. Example: after nine taps on counter 1 the toast appears, and it shows again on every
     * call while that count stays at 9. Once both counts reach 10, the settings board opens and
     * both reset to 0.
     */
    public void countDebugTap(int counter) {
        if (counter == 1) {
            this.debugTapCount1++;
        }
        if (counter == 2) {
            this.debugTapCount2++;
        }
        if (10 - this.debugTapCount1 == 1) {
            Toast.makeText(this.mActivity, "还需点击1次", Toast.LENGTH_LONG).show();
        }
        if (10 - this.debugTapCount2 == 1) {
            Toast.makeText(this.mActivity, "还需点击1次", Toast.LENGTH_LONG).show();
        }
        if (this.debugTapCount1 >= 10 && this.debugTapCount2 >= 10) {
            DisplayBoardManager.getInstance().startDisplayBoard(this.mActivity, SettingDisplayBoard.class);
            this.debugTapCount1 = 0;
            this.debugTapCount2 = 0;
        }
    }

    /**
     * Requests invite data only when CacheHelper reports it is needed; a null bean or an error
     * leaves the cache as it was.
     */
    public void getInviteInfo() {
        if (CacheHelper.getHelper().isNeedGetInviteInfo()) {
            HttpController.getInstance().getInviteCode(new HttpUtil.HttpCall<InviteCodeBean>() {
                @Override
                public void onSuccess(int i, InviteCodeBean inviteCodeBean) {
                    if (inviteCodeBean != null) {
                        CacheHelper.getHelper().setInviteCode(inviteCodeBean.getUser_code());
                        CacheHelper.getHelper().setInviteQrCode(inviteCodeBean.getQr_code_url());
                        CacheHelper.getHelper().setInviteStatus(inviteCodeBean.getInvite_status());
                    }
                }

                @Override
                public void onError(int i, String msg) {
                }
            });
        }
    }

    /**
     * True only after login with both a game service and a role chosen; the initial none bean
     * fails both checks.
     */
    public boolean isValidUser() {
        return this.isLogin && !GameServiceBean.isNoneService(this.gameServiceBean) && !GameServiceBean.isNoneRole(this.gameServiceBean);
    }

    /**
     * False when no Activity is recorded, or when it is finishing or destroyed.
     */
    public boolean isActive() {
        Activity activity = this.mActivity;
        return !(activity == null || activity.isFinishing() || this.mActivity.isDestroyed());
    }

    /**
     * Result channel for getAppInfo. onSuccess runs before the group reset, and onFailed receives
     * the HTTP callback's code and message unchanged.
     */
    public interface AppInfoCallback {
        void onFailed(int code, String msg);

        void onSuccess(AppInfo appInfo);
    }
}
