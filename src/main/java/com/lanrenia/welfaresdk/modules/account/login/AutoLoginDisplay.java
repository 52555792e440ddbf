/*
 * Logs the user in again with credentials stored on the device, after a three-second delay.
 * onCreate looks up the stored record by the saved UID. If a record is found, it waits, closes the
 * board and calls autoLogin, unless the view reports an account change. If none is found, it shows
 * a toast and opens the manual login board. autoLogin calls the server and may check user info
 * first; saveLoginData then stores the session, notifies the game and starts follow-up tasks. The
 * static isRunningLogin flag stops a second request while one is in flight, and each callback
 * clears it.
 */
package com.lanrenia.welfaresdk.modules.account.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.LoginBean;
import com.lanrenia.welfaresdk.data.bean.UserInfoBean;
import com.lanrenia.welfaresdk.data.db.LoginInfoDao;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.AntiAddictionHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.FloatHelper;
import com.lanrenia.welfaresdk.helper.UserHelper;
import com.lanrenia.welfaresdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.welfaresdk.modules.verify.IDVerifyDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

public class AutoLoginDisplay extends DisplayBoard<AutoLoginView> {
    public static String TAG = AutoLoginDisplay.class.getSimpleName();

    /**
     * Static, so it is shared by every instance. It is set in autoLogin and reset in each of the
     * four success and error callbacks.
     */
    public static boolean isRunningLogin = false;

    public AutoLoginDisplay(Context context) {
        super(context);
    }

    private AutoLoginView view;

    /**
     * One view is reused per board until onDestroy sets it back to null.
     */
    @Override
    public AutoLoginView bindBaseView() {
        if (view == null) {
            view = new AutoLoginView(getOwnerActivity());
        }
        return view;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        LoginInfoDao loginInfoDao = new LoginInfoDao(SDKConfig.getInternal().mActivity);
        // The key is the UID that an earlier saveLoginData stored. With no matching record, the
        // else branch falls back to manual login.
        final LoginBean loginBean = loginInfoDao.findToId(SPUtil.get(getOwnerActivity(), "UID"));
        if (loginBean != null) {
            // Handler() binds to the calling thread's looper, while the else branch names the main
            // looper. Both wait 3000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                    // If the view flags an account change during the delay, the board closes
                    // without logging in.
                    if (getBaseView().isChangeAccount) {
                        return;
                    }
                    // Holds the class lock during the call. autoLogin also checks isRunningLogin,
                    // so a repeated call returns early.
                    synchronized (getClass()) {
                        autoLogin(loginBean.username, loginBean.pwd);
                    }
                }
            }, 3000);
        } else {
            Toast.makeText(getContext(), "自动登录失败", Toast.LENGTH_LONG).show();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                    DisplayBoardManager.getInstance().startDisplayBoard(getOwnerActivity(), LoginDisplay.class);
                }
            }, 3000);

        }
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    private void autoLogin(String username, String pwd) {
        if (isRunningLogin) {
            return;
        }
        isRunningLogin = true;
        HttpController.getInstance().autoLogin(username, pwd, new HttpUtil.HttpCall<LoginBean>() {
            @Override
            public void onSuccess(int code, final LoginBean data) {
                // These flags are saved before the optional user-info check. If that check fails,
                // AUTO_LOGIN goes back to false but IS_LOGGED stays true, which
                // LoginView.getCurrentIndex reads.
                SPUtil.save(getOwnerActivity(), "AUTO_LOGIN", true);
                SPUtil.save(getOwnerActivity(), "IS_LOGGED", true);
                // With the login_fcm switch on, user info is fetched first. The login is saved and
                // reported only if that call succeeds. On failure, as when the auto login itself
                // fails, auto-login is turned off and the manual login board opens.
                if (CacheHelper.getHelper().getSwitchInfoBean().getLogin_fcm()) {
                    HttpController.getInstance().getUserInfo(data.uid, data.username,
                            new HttpUtil.HttpCall<UserInfoBean>() {
                                @Override
                                public void onSuccess(int code, UserInfoBean userInfoBean) {
                                    saveLoginData(data);
                                    // An account without real-name verification still completes
                                    // login, and the ID verification board is opened on top.
                                    if (!userInfoBean.isRealName()) {
                                        DisplayBoardManager.getInstance()
                                                .openDisplayBoard(getOwnerActivity(), IDVerifyDisplay.class);
                                    }
                                    isRunningLogin = false;
                                }

                                @Override
                                public void onError(int code, String error) {
                                    Toast.makeText(getOwnerActivity(), error, Toast.LENGTH_LONG).show();
                                    SPUtil.save(getOwnerActivity(), "AUTO_LOGIN", false);
                                    DisplayBoardManager.getInstance().startDisplayBoard(getOwnerActivity(), LoginDisplay.class);
                                    isRunningLogin = false;
                                }
                            });
                } else {
                    saveLoginData(data);
                    isRunningLogin = false;
                }
            }

            @Override
            public void onError(int code, String error) {
                Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
                // The error code is handed to the anti-addiction subject before falling back to
                // the manual login board.
                AntiAddictionSubject.getInstance().checkAndResetTime(code);
                SPUtil.save(getOwnerActivity(), "AUTO_LOGIN", false);
                DisplayBoardManager.getInstance().startDisplayBoard(getOwnerActivity(), LoginDisplay.class);
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                isRunningLogin = false;
            }
        });
    }

    /**
     * Stores the session: the username in the local database and UID, TOKEN and USER_NAME in
     * preferences. It then marks the SDK logged in, sets the anti-addiction status, sends the
     * result to the game's login notifier and runs the post-login steps. It closes this board last
     * before starting the user status task.
     */
    private void saveLoginData(LoginBean data) {
        LoginInfoDao loginInfoDao = new LoginInfoDao(SDKConfig.getInternal().mActivity);
        loginInfoDao.updateForKey(data.uid, "username", data.username);
        SPUtil.save(getOwnerActivity(), "UID", data.uid);
        SPUtil.save(getOwnerActivity(), "TOKEN", data.auth);
        SPUtil.save(getOwnerActivity(), "USER_NAME", data.username);
        LoginResult loginResult = new LoginResult();
        // The uid given to the game is tcpuid when present; a null or empty tcpuid falls back to
        // uid.
        loginResult.setUid(TextUtils.isEmpty(data.tcpuid) ? data.uid : data.tcpuid);
        loginResult.setAuth(data.auth);
        loginResult.setUsername(data.username);
        SDKConfig.getInternal().isLogin = true;
        AntiAddictionHelper.getHelper().setStatus(AntiAddictionHelper.LoginStatus.LOGIN);
        SDKYXNotifier.getInstance().getLoginNotifier().onSuccess(loginResult);
        if (CacheHelper.getHelper().getSwitchInfoBean().getFloat_ball()) {
            FloatHelper.getInstance().showFloatView(getOwnerActivity());
        }
        AnalysisHelper.getInstance().onAccountLogin(getContext(), data.uid, data.username);
        AntiAddictionSubject.getInstance().resetTime();
        SDKConfig.getInternal().refreshUserInfo();
        SDKConfig.getInternal().getAfterLoginNotice();
        // The whole LoginBean is also saved as JSON under login_content, in addition to the
        // separate keys above.
        SPUtil.save(getOwnerActivity(), "login_content", new Gson().toJson(data));
        DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
        UserHelper.getInstance().startUserStatusTask();
    }
}
