/*
 * Builds the account-and-password login panel. It picks the folded or standard layout, prefills
 * the remembered credentials, and wires the password reveal toggle, protocol link and
 * recent-account popup. On submit it validates input, insists on protocol consent and calls the
 * account login API. After a successful login there may be a real-name check, and then
 * saveLoginData persists tokens, marks the session logged in, notifies the game, starts
 * anti-addiction and user-status tracking, and closes the login board.
 */
package com.lanrenia.welfaresdk.modules.account;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.LoginBean;
import com.lanrenia.welfaresdk.data.bean.UserInfoBean;
import com.lanrenia.welfaresdk.data.db.LoginInfoDao;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.AntiAddictionHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.FloatHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.UserHelper;
import com.lanrenia.welfaresdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.welfaresdk.helper.dialog.PolicyAgreeDialog;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.verify.IDVerifyDisplay;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.utils.RemeberAccountUtil;
import com.lanrenia.welfaresdk.utils.Util;
import com.lanrenia.welfaresdk.widget.ClickableColorSpan;
import com.lanrenia.welfaresdk.widget.popwindow.RecentAccountPopupWindow;
import com.lanrenia.welfaresdk.widget.ui.WebDialog;

/**
 * @描述 账号登录界面
 */
public class AccountLoginView extends BaseView implements View.OnClickListener {
    TextView code_forget;
    /**
     * cb_pwd decides whether the password is remembered; cb_login enables auto login and, when
     * checked, forces cb_pwd on as well.
     */
    public CheckBox cb_pwd, cb_login;

    /**
     * Must be checked before login proceeds; otherwise a consent dialog is shown first.
     */
    public CheckBox cbProtocol;

    EditText login_input_account, login_input_pwd;
    View login_btn_phone;
    /**
     * Tracks whether the password field currently shows plain text; it is flipped after each tap
     * on the preview icon.
     */
    boolean showPwd = false;

    public ImageView ivRecentAccount;//近期账号
    private RecentAccountPopupWindow recentAccountPopupWindow;

    public LinearLayout llAccount;//账号布局
    public ImageView login_input_pwd_preview;

    TextView login_user_protocol;

    public AccountLoginView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        // The folded layout must contain the same view ids that initView looks up, or findViewById
        // returns null for them.
        if(isFold()){
            return RHelper.layout("sdk7477_display_login_child_account_fold");
        }
        return RHelper.layout("sdk7477_display_login_child_account");
    }

    @Override
    public void onCreate() {
        initView();
        initStatus();
    }

    private void initStatus() {
        String accountInfo = SPUtil.get(context, "REM_ACCOUNT", "");
        String pwdInfo = SPUtil.get(context, "REM_PASSWORD", "");
        //本地没有保存账号或密码时，再读取一次
        if (TextUtils.isEmpty(accountInfo) || TextUtils.isEmpty(pwdInfo)) {
            RemeberAccountUtil.readAccount(context);
        }
        //给账号和密码输入框赋值
        login_input_account.setText(SPUtil.get(context, "REM_ACCOUNT", ""));
        login_input_pwd.setText(SPUtil.get(context, "REM_PASSWORD", ""));
    }


    /**
     * 初始化View
     */
    private void initView() {
        code_forget = getLayoutView().findViewById(RHelper.id("code_forget"));
        cb_pwd = getLayoutView().findViewById(RHelper.id("cb_pwd"));
        cb_login = getLayoutView().findViewById(RHelper.id("cb_login"));
        cb_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking auto login also checks remember-password; unchecking it leaves cb_pwd
                // unchanged, so the password can be kept without auto login.
                if (buttonView.isChecked()) {
                    cb_pwd.setChecked(true);
                }
            }
        });
        cbProtocol = getLayoutView().findViewById(RHelper.id("cb_protocol"));
        login_input_pwd = getLayoutView().findViewById(RHelper.id("login_input_pwd"));
        login_btn_phone = getLayoutView().findViewById(RHelper.id("login_btn_phone"));
        login_input_account = getLayoutView().findViewById(RHelper.id("login_input_account"));
        login_input_pwd_preview = getLayoutView().findViewById(RHelper.id("login_input_pwd_preview"));
        llAccount = getLayoutView().findViewById(RHelper.id("ll_account"));
        ivRecentAccount = getLayoutView().findViewById(RHelper.id("iv_recent_account"));
        //显示密码预览
        login_input_pwd_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between masked and plain text: when showPwd is true the password is
                // masked again and the hide icon shown; otherwise it is revealed with the reveal
                // icon.
                if (showPwd) {
                    login_input_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    login_input_pwd_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_hide"));
                } else {
                    login_input_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    login_input_pwd_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_reveal"));
                }
                showPwd = !showPwd;
            }
        });


        //隐私政策勾选控制
        boolean userTicked = CacheHelper.getHelper().getSwitchInfoBean().getUser_ticked_switch();
        // The box starts checked only when user_ticked_switch is false; a true switch leaves it
        // unchecked, so the user must tick it or accept the dialog.
        cbProtocol.setChecked(!userTicked);

        login_user_protocol = getLayoutView().findViewById(RHelper.id("login_user_protocol"));
        SpannableString ss = new SpannableString(context.getResources().getString(RHelper.string("sdk7477_login_user_protocol")));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(RHelper.color("sdk7477_textColorPrimary")));
        // Colours the text, and below makes it clickable, from index 2 to the end, so the first
        // two characters stay plain; the string needs at least two characters for this range to be
        // valid.
        ss.setSpan(colorSpan, 2, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableColorSpan clickPolicy = new ClickableColorSpan() {
            @Override
            public void onClick(View widget) {
                if (Util.isFastDoubleClick()) {
                    String policyUrl = CacheHelper.getHelper().getAppInfo().getPolicy_url();
                    // Falls back to the built-in user protocol address when the configured policy
                    // URL is blank after trimming.
                    if (TextUtils.isEmpty(policyUrl.trim())) {
                        policyUrl = APIs.H5.USER_PROTOCOL;
                    }
                    WebDialog webDialog = new WebDialog(context, policyUrl, "  ");
                    webDialog.show();
                }
            }
        };
        ss.setSpan(clickPolicy, 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        login_user_protocol.setText(ss);
        // Lets the clickable span inside the text receive taps.
        login_user_protocol.setMovementMethod(LinkMovementMethod.getInstance());


        // The login button, forgot-password link and recent-account icon all route to this class's
        // onClick, which tells them apart by view id.
        login_btn_phone.setOnClickListener(this);
        code_forget.setOnClickListener(this);
        ivRecentAccount.setOnClickListener(this);
    }

    public String getAccount() {
        return login_input_account.getText().toString();
    }

    public String getPwd() {
        return login_input_pwd.getText().toString();
    }

    private void doLogin() {
        // The loading dialog is dismissed in both outer callbacks, so the nested user-info request
        // runs with no loading dialog shown.
        final Dialog dialog = DialogUtils.createLoadingDialog(context);
        dialog.show();
        HttpController.getInstance().accountLogin(getAccount(), getPwd(), new HttpUtil.HttpCall<LoginBean>() {
            @Override
            public void onSuccess(int code, final LoginBean data) {
                dialog.dismiss();
                // IS_LOGGED is set as soon as the account login succeeds, before the optional
                // real-name lookup and before saveLoginData runs.
                SPUtil.save(context, "IS_LOGGED", true);
                boolean login_fcm = CacheHelper.getHelper().getSwitchInfoBean().getLogin_fcm();
                // With login_fcm on, login data is saved only after getUserInfo succeeds; if that
                // request fails, only a toast appears and the session is never marked logged in or
                // reported to the game.
                if (login_fcm) {
                    HttpController.getInstance().getUserInfo(data.uid, data.username, new HttpUtil.HttpCall<UserInfoBean>() {
                        @Override
                        public void onSuccess(int code, UserInfoBean bean) {
                            saveLoginData(data);
                            //没有进行过实名验证
                            if (!bean.isRealName()) {
                                DisplayBoardManager.getInstance().openDisplayBoard(context, IDVerifyDisplay.class);
                            }
                        }

                        @Override
                        public void onError(int code, String error) {
                            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    //继续保存
                    saveLoginData(data);
                }
            }

            @Override
            public void onError(int code, String error) {
                // On failure the anti-addiction timer is given the error code, and auto login is
                // switched off so the next start does not log in automatically.
                AntiAddictionSubject.getInstance().checkAndResetTime(code);
                SPUtil.save(context, "AUTO_LOGIN", false);
                dialog.dismiss();
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void saveLoginData(LoginBean data) {
        // Auto login follows the checkbox at save time, not at the moment the login request was
        // sent.
        boolean auto_login = cb_login.isChecked();
        SPUtil.save(context, "AUTO_LOGIN", auto_login);
        RemeberAccountUtil.saveAccount(context, getAccount(), getPwd());
        /**
         * 把登录账号存入数据库
         */
        try {
            LoginInfoDao dao = new LoginInfoDao(SDKConfig.getInternal().mActivity);
            // The password goes into the database record only when either checkbox is checked;
            // otherwise data.pwd stays as the server returned it. A database failure is only
            // logged, so login still completes.
            if (cb_pwd.isChecked() || cb_login.isChecked()) {
                data.pwd = getPwd();
            }
            dao.insert(data);
        } catch (Exception e) {
            LogUtils.e("数据库插入异常：" + e.getMessage());
        }

        SPUtil.save(context, "UID", data.uid);
        SPUtil.save(context, "TOKEN", data.auth);
        SPUtil.save(context, "USER_NAME", data.username);

        LoginResult result = new LoginResult();
        // The game is given tcpuid when it is non-empty; for example, tcpuid "" with uid "123"
        // yields "123".
        result.setUid(TextUtils.isEmpty(data.tcpuid) ? data.uid : data.tcpuid);//对外一直都要TCP的UID
        result.setAuth(data.auth);
        result.setUsername(data.username);
        // Internal login state and anti-addiction status are set before the game's login notifier
        // fires, so calls the game makes from onSuccess see the user as logged in.
        SDKConfig.getInternal().isLogin = true;
        //记录登录状态（防沉迷专用）
        AntiAddictionHelper.getHelper().setStatus(AntiAddictionHelper.LoginStatus.LOGIN);
        AnalysisHelper.getInstance().onAccountLogin(context, data.uid, data.username);
        AntiAddictionSubject.getInstance().resetTime();
        SDKConfig.getInternal().refreshUserInfo();
        SDKYXNotifier.getInstance().getLoginNotifier().onSuccess(result);
        if (CacheHelper.getHelper().getSwitchInfoBean().getFloat_ball()) {
            FloatHelper.getInstance().showFloatView(context);
        }
        SDKConfig.getInternal().getAfterLoginNotice();
        // The recent-account list always records the account but keeps the password only when
        // remember-password is checked.
        if (cb_pwd.isChecked()) {
            getRecentAccount().saveAccount(getAccount(), getPwd());
        } else {
            getRecentAccount().saveAccount(getAccount(), "");
        }

        //登录成功
        DisplayBoardManager.getInstance().closeDisplayBoard(LoginDisplay.TAG);
        UserHelper.getInstance().startUserStatusTask();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == code_forget.getId()) {
            SDKConfig.getInternal().startResetPwd(true);
        } else if (id == login_btn_phone.getId()) {
            // Checks run in order and stop at the first failure: empty account, empty password, a
            // password shorter than four characters, then protocol consent.
            if (TextUtils.isEmpty(getAccount())) {
                Toast.makeText(context, "账号不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(getPwd())) {
                Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (getPwd().length() < 4) {
                Toast.makeText(context, "账号密码位数必须在6-20位", Toast.LENGTH_LONG).show();
                return;
            }
            //没有选中协议
            if (!cbProtocol.isChecked()) {
                //弹出同意协议框
                PolicyAgreeDialog dialog = new PolicyAgreeDialog(context, new PolicyAgreeDialog.PolicyAgreeListener() {
                    @Override
                    public void onPolicyAgree() {
                        cbProtocol.setChecked(true);
                        doLogin();
                    }
                });
                dialog.show();
                return;
            }
            doLogin();

        } else if (id == ivRecentAccount.getId()) {
            getRecentAccount().show(llAccount);
        }
    }

    private RecentAccountPopupWindow getRecentAccount() {
        // The width of llAccount is captured only when the popup is first created and is kept
        // afterwards, even if the layout later changes size.
        if (recentAccountPopupWindow == null) {
            recentAccountPopupWindow = new RecentAccountPopupWindow(context, llAccount.getWidth());
            recentAccountPopupWindow.addAccountInfoListener(new RecentAccountPopupWindow.AccountInfoListener() {
                @Override
                public void onAccountChanged(String account, String pwd) {
                    // Picking an entry fills both fields; an entry saved with an empty password
                    // clears the password field.
                    login_input_account.setText(account);
                    login_input_pwd.setText(pwd);
                }
            });
        }
        return recentAccountPopupWindow;
    }
}
