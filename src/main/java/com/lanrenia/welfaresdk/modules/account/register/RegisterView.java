/*
 * Shows a registration form that pre-fills either remembered credentials or a randomly generated
 * account and password, validates them, and submits them. On submit the account is first checked
 * with the server. On success, either an identity-verification board opens (when the register
 * anti-addiction switch is on) or doRegister runs; error code 2 instead leads to doLogin with the
 * same credentials. Both success paths save session values through SPUtil, insert the LoginBean
 * through LoginInfoDao, update the recent-account list and close the LoginDisplay board. The
 * cb_login and cb_pwd checkboxes decide whether the password is stored alongside the account.
 */
package com.lanrenia.welfaresdk.modules.account.register;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.BaseData;
import com.lanrenia.welfaresdk.data.bean.AccountInfo;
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
import com.lanrenia.welfaresdk.widget.ui.WebDialog;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class RegisterView extends BaseView implements View.OnClickListener {

    /**
     * Passed as the FROM parameter when this view opens IDVerifyDisplay.
     */
    public static String TAG = RegisterView.class.getSimpleName();

    TextView login_user_protocol;

    public View register_btn_phone;

    public ImageView register_input_pwd_preview;
    EditText register_input_pwd;
    EditText register_input_account;
    public View register_input_account_refresh;

    /**
     * True while the password field shows plain text; starts false and is flipped by the preview
     * icon.
     */
    boolean showPwd = false;
    public CheckBox cbProtocol;
    public CheckBox cb_pwd, cb_login;

    String realName, idCard;



    public RegisterView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {

        // Both layouts must contain every id that initView looks up, because the findViewById
        // results are used without null checks.
        if(isFold()){
            return RHelper.layout("sdk7477_display_login_child_register_fold");
        }
        return RHelper.layout("sdk7477_display_login_child_register");
    }

    @Override
    public void onCreate() {
        // initView must run first, since initClick and initStatus both use the views it assigns.
        initView();
        initClick();
        initStatus();
    }

    /**
     * 初始化状态
     */
    private void initStatus() {
        // If either remembered value is empty, RemeberAccountUtil.readAccount runs first. The
        // check below reads SPUtil again, so it sees the values as they stand after that call.
        if (TextUtils.isEmpty(SPUtil.get(context, "REM_ACCOUNT", ""))
                || TextUtils.isEmpty(SPUtil.get(context, "REM_PASSWORD", ""))) {
            RemeberAccountUtil.readAccount(context);
        }
        // Both values must be non-empty to be reused; a remembered account with no password falls
        // through to a freshly generated pair.
        if (!TextUtils.isEmpty(SPUtil.get(context, "REM_ACCOUNT", ""))
                && !TextUtils.isEmpty(SPUtil.get(context, "REM_PASSWORD", ""))) {
            //有缓存的账号，默认使用缓存
            register_input_pwd.setText(SPUtil.get(context, "REM_PASSWORD", ""));
            register_input_account.setText(SPUtil.get(context, "REM_ACCOUNT", ""));
        } else {
            //没有缓存的账号，随机生成一个用户，帮用户注册账号
            register_input_pwd.setText(getRandomPassword());
            register_input_account.setText(getRandomUsername());
        }
    }

    /**
     * 初始化按钮监听
     */
    private void initClick() {
        register_input_account_refresh.setOnClickListener(this);
        register_btn_phone.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void initView() {
        cb_pwd = getLayoutView().findViewById(RHelper.id("cb_pwd"));
        //记住密码和自动登录关联
        cb_login = getLayoutView().findViewById(RHelper.id("cb_login"));
        // Ticking auto-login also ticks remember-password. Unticking auto-login leaves cb_pwd as
        // it is, and cb_pwd can still be unticked on its own.
        cb_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()){
                    cb_pwd.setChecked(true);
                }
            }
        });

        cbProtocol = getLayoutView().findViewById(RHelper.id("cb_protocol"));

        login_user_protocol = getLayoutView().findViewById(RHelper.id("login_user_protocol"));

        register_btn_phone = getLayoutView().findViewById(RHelper.id("register_btn_phone"));

        register_input_pwd_preview = getLayoutView().findViewById(RHelper.id("register_input_pwd_preview"));
        register_input_pwd = getLayoutView().findViewById(RHelper.id("register_input_pwd"));
        register_input_account = getLayoutView().findViewById(RHelper.id("register_input_account"));
        register_input_account_refresh = getLayoutView().findViewById(RHelper.id("register_input_account_refresh"));

        //协议的字体颜色设定
        SpannableString ss = new SpannableString(context.getResources().getString(RHelper.string("sdk7477_login_user_protocol")));

        // Both spans start at index 2, so the first two characters keep the default colour and are
        // not clickable; the string resource needs at least two characters or setSpan throws.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(RHelper.color("sdk7477_textColorPrimary"))), 2, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableColorSpan() {

            @Override
            public void onClick(View widget) {
                // The web dialog opens only when Util.isFastDoubleClick returns true.
                if (Util.isFastDoubleClick()){
                    String policy_url = CacheHelper.getHelper().getAppInfo().getPolicy_url();
                    String url;
                    // A blank or whitespace-only policy URL from the cached app info falls back to
                    // APIs.H5.USER_PROTOCOL.
                    if(TextUtils.isEmpty(policy_url.trim())){
                        url = APIs.H5.USER_PROTOCOL;
                    } else{
                        url = policy_url;
                    }
                    WebDialog dialog = new WebDialog(context, url,"  ");
                    dialog.show();
                }
            }
        }, 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        login_user_protocol.setText(ss);
        // Without LinkMovementMethod the TextView would not deliver taps to the
        // ClickableColorSpan.
        login_user_protocol.setMovementMethod(LinkMovementMethod.getInstance());

        register_input_pwd_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showPwd true means the text is currently visible, so this click masks it again
                // and shows the hide icon.
                if (showPwd) {
                    register_input_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    register_input_pwd_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_hide"));
                } else {
                    register_input_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    register_input_pwd_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_reveal"));
                }

                showPwd = !showPwd;
            }
        });

        //根据开关决定是否默认勾选用户协议
        cbProtocol.setChecked(!CacheHelper.getHelper().getSwitchInfoBean().getUser_ticked_switch());
        // With welfare_reg_switch off, the user cannot regenerate the random pair, but initStatus
        // still fills one in when nothing is remembered.
        if(!CacheHelper.getHelper().getSwitchInfoBean().getWelfare_reg_switch()){
            register_input_account_refresh.setVisibility(View.GONE);
        }
    }

    /**
     * Builds four characters drawn from the letters string, then five decimal digits, always nine
     * characters, within the 6 to 20 limit. For example, letter indices 0,1,2,3 and digits
     * 4,2,0,7,1 give "ABCD42071".
     */
    private String getRandomUsername() {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        String letters = "ABCDEFGHIGKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < 4; i++) {
            int number = random.nextInt(26);
            sb.append(letters.charAt(number));
        }

        String digits = "0123456789";
        for (int i = 0; i < 5; i++) {
            int number = random.nextInt(10);
            sb.append(digits.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Builds four characters from the letters string followed by nextInt(9000)+1000, which always
     * falls in 1000..9999. The result is therefore always eight characters; a draw of 0 gives, for
     * example, "QWER1000".
     */
    private String getRandomPassword() {
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        String letters = "ABCDEFGHIGKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < 4; i++) {
            int number = random.nextInt(26);
            sb.append(letters.charAt(number));
        }
        int i = (random.nextInt(9000)+1000);
        return sb.append(i).toString();
    }
    /**
     * Validation and every request use the trimmed text, while the field itself keeps any
     * surrounding spaces.
     */
    private String getAccount() {
        return register_input_account.getText().toString().trim();
    }

    private String getPwd() {
        return register_input_pwd.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // The two buttons are told apart by view id, so they must have distinct ids in the layout.
        if(v.getId() == register_input_account_refresh.getId()){
            register_input_pwd.setText(getRandomPassword());
            register_input_account.setText(getRandomUsername());
        } else if (v.getId() == register_btn_phone.getId()) {
            if (TextUtils.isEmpty(getAccount())) {
                Toast.makeText(context, "账号不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(getPwd())) {
                Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            // Length limits apply after trimming and are inclusive: 6 and 20 characters pass, 5
            // and 21 are rejected, for both account and password.
            if (getAccount().length() < 6) {
                Toast.makeText(context, "账号密码位数必须在6-20位", Toast.LENGTH_LONG).show();
                return;
            }
            if (getAccount().length() > 20) {
                Toast.makeText(context, "账号密码位数必须在6-20位", Toast.LENGTH_LONG).show();
                return;
            }
            if (getPwd().length() < 6) {
                Toast.makeText(context, "账号密码位数必须在6-20位", Toast.LENGTH_LONG).show();
                return;
            }

            if (getPwd().length() > 20) {
                Toast.makeText(context, "账号密码位数必须在6-20位", Toast.LENGTH_LONG).show();
                return;
            }

            // With the protocol unticked, PolicyAgreeDialog is shown and this click ends. Only its
            // agree callback ticks the box and continues the same flow, so closing the dialog any
            // other way submits nothing.
            if (!cbProtocol.isChecked()) {
                PolicyAgreeDialog dialog = new PolicyAgreeDialog(context, new PolicyAgreeDialog.PolicyAgreeListener() {
                    @Override
                    public void onPolicyAgree() {
                        cbProtocol.setChecked(true);
                        checkAccountAndLogin();
                    }
                });
                dialog.show();
                return;
            }

            checkAccountAndLogin();
        }
    }

    private void checkAccountAndLogin() {
        // The outcome picks the next step: success means the name can be registered, and error
        // code 2 routes to a login attempt.
        HttpController.getInstance().checkUserAccount(getAccount(), new HttpUtil.HttpCall<BaseData>() {
            @Override
            public void onSuccess(int code, BaseData data) {
                //注册时是否需要防沉迷验证
                if (CacheHelper.getHelper().getSwitchInfoBean().getRegster_fcm()) {
                    //开启防沉迷，强制验证姓名跟身份证
                    DisplayBoardParameter parameter = new DisplayBoardParameter();
                    // In this branch the view does not register itself; it passes the credentials
                    // and both checkbox states to IDVerifyDisplay.
                    parameter.setStringParameter("FROM", TAG);
                    parameter.setStringParameter("ACCOUNT", getAccount());
                    parameter.setStringParameter("PASSWORD", getPwd());
                    parameter.setBooleanParameter("CB_AUTO_LOGIN", cb_login.isChecked());
                    parameter.setBooleanParameter("CB_REM_PASSWORD", cb_pwd.isChecked());
                    parameter.setBooleanParameter("is_addtiction",true);
                    DisplayBoardManager.getInstance().openDisplayBoard(SDKConfig.getInternal().mActivity, IDVerifyDisplay.class, IDVerifyDisplay.TAG, parameter);
                } else {
                    doRegister();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Code 2 is treated as an existing account, so the typed password is tried as a
                // login. If that login fails, doLogin shows its own message.
                if (code == 2) {
                    doLogin();
                } else {
                    // The error toast is posted to the UI thread instead of being shown directly
                    // from the callback.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });


    }

    private void doRegister() {

        // The loading dialog is dismissed in both callbacks, so each request outcome closes it.
        final Dialog loading = DialogUtils.createLoadingDialog(context);
        loading.show();
        //开始注册
        HttpController.getInstance().accountRegister(getAccount(), getPwd(),
                realName, idCard, new HttpUtil.HttpCall<LoginBean>() {
                    @Override
                    public void onSuccess(int code, LoginBean data) {
                        loading.dismiss();

                        //表示自动登录
                        SPUtil.save(context, "AUTO_LOGIN", cb_login.isChecked());

                        //标识当前玩家已登录
                        SPUtil.save(context, "IS_LOGGED", true);
                        // The remembered password is empty unless cb_pwd is ticked; the account
                        // name is always saved.
                        RemeberAccountUtil.saveAccount(context, getAccount(), cb_pwd.isChecked() ? getPwd() : "");
                        try {
                            LoginInfoDao infoDao = new LoginInfoDao(SDKConfig.getInternal().mActivity);
                            // The password goes into the stored bean when either box is ticked.
                            // Because ticking cb_login also ticks cb_pwd, this normally matches
                            // cb_pwd.
                            if (cb_pwd.isChecked() || cb_login.isChecked()) {
                                data.pwd = getPwd();
                            }
                            infoDao.insert(data);
                        } catch (Exception e) {
                            LogUtils.e("数据库插入异常：" + e.getMessage());
                            // A database failure ends here. AUTO_LOGIN, IS_LOGGED and the
                            // remembered account are already saved, but UID, TOKEN, the success
                            // board and the login-board close are not reached.
                            return;
                        }
                        SPUtil.save(context, "UID", data.uid);
                        SPUtil.save(context, "TOKEN", data.auth);
                        SPUtil.save(context, "USER_NAME", data.username);

                        SDKConfig.getInternal().isLogin = true;
                        AntiAddictionHelper.getHelper().setStatus(AntiAddictionHelper.LoginStatus.REGISTER);

                        DisplayBoardParameter parameter = new DisplayBoardParameter();
                        // ID prefers tcpuid and falls back to uid when tcpuid is empty. DATA
                        // carries the plain password to RegisterSuccessDisplay.
                        parameter.setStringParameter("ID", TextUtils.isEmpty(data.tcpuid) ? data.uid : data.tcpuid);
                        parameter.setStringParameter("NAME", data.username);
                        parameter.setStringParameter("DATA", getPwd());
                        SDKConfig.getInternal().refreshUserInfo();

                        // An empty password makes saveAccount return early, so the recent-account
                        // list stays unchanged when remember-password is off.
                        if (cb_pwd.isChecked()) {
                            saveAccount(getAccount(), getPwd());
                        } else {
                            saveAccount(getAccount(), "");
                        }

                        AnalysisHelper.getInstance().onRegister(context, data.uid, data.username);
                        // The success board is opened before LoginDisplay is closed.
                        DisplayBoardManager.getInstance().openDisplayBoard(context, RegisterSuccessDisplay.class, RegisterSuccessDisplay.TAG, parameter);
                        SDKConfig.getInternal().getAfterLoginNotice();
                        DisplayBoardManager.getInstance().closeDisplayBoard(LoginDisplay.TAG);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        loading.dismiss();
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void doLogin() {
        final Dialog loading = DialogUtils.createLoadingDialog(context);
        loading.show();
        HttpController.getInstance().accountLogin(getAccount(), getPwd(), new HttpUtil.HttpCall<LoginBean>() {
            @Override
            public void onSuccess(int code, final LoginBean data) {
                loading.dismiss();
                //表示自动登录
                SPUtil.save(context, "AUTO_LOGIN", cb_login.isChecked());

                //标识当前玩家已登录
                SPUtil.save(context, "IS_LOGGED", true);
                //检查用户是否是 通过 防沉迷 验证
                if(CacheHelper.getHelper().getSwitchInfoBean().getLogin_fcm()){
                    // With login_fcm on, user info is fetched first. saveLoginData runs only on
                    // its success, and IDVerifyDisplay opens afterwards when the user is not
                    // real-name verified.
                    HttpController.getInstance().getUserInfo(data.uid, data.username, new HttpUtil.HttpCall<UserInfoBean>() {
                        @Override
                        public void onSuccess(int code, final UserInfoBean userInfoBean) {
                            //保存数据
                            saveLoginData(data);
                            if (!userInfoBean.isRealName()) {
                                DisplayBoardManager.getInstance().openDisplayBoard(context, IDVerifyDisplay.class);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        }
                    });
                }else{
                    //保存数据
                    saveLoginData(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The fixed "account already exists" text is shown for any login error code,
                // because this path is reached only after the account check reported code 2;
                // auto-login is also switched off.
                AntiAddictionSubject.getInstance().checkAndResetTime(code);
                SPUtil.save(context, "AUTO_LOGIN", false);

                loading.dismiss();
                Toast.makeText(context, "账号已存在！", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void saveLoginData(LoginBean startLoginBean) {
        // Unlike doRegister, the password is always passed here, whatever cb_pwd says.
        RemeberAccountUtil.saveAccount(context, getAccount(), getPwd());
        try {
            LoginInfoDao infoDao = new LoginInfoDao(SDKConfig.getInternal().mActivity);
            if (cb_pwd.isChecked() || cb_login.isChecked()) {
                startLoginBean.pwd = getPwd();
            }
            infoDao.insert(startLoginBean);
        } catch (Exception e) {
            LogUtils.e("数据库插入异常：" + e.getMessage());
        }
        SPUtil.save(context, "UID", startLoginBean.uid);
        SPUtil.save(context, "TOKEN", startLoginBean.auth);
        SPUtil.save(context, "USER_NAME", startLoginBean.username);

        LoginResult loginResult = new LoginResult();

        // As in doRegister, the uid reported to the game is tcpuid when present and uid otherwise.
        loginResult.setUid(TextUtils.isEmpty(startLoginBean.tcpuid)?startLoginBean.uid:startLoginBean.tcpuid);
        loginResult.setAuth(startLoginBean.auth);
        loginResult.setUsername(startLoginBean.username);

        SDKConfig.getInternal().isLogin = true;
        AntiAddictionHelper.getHelper().setStatus(AntiAddictionHelper.LoginStatus.LOGIN);

        AnalysisHelper.getInstance().onAccountLogin(context,startLoginBean.uid, startLoginBean.username);
        AntiAddictionSubject.getInstance().resetTime();
        SDKConfig.getInternal().refreshUserInfo();
        // The login listener is notified only after the session values, login flag and
        // anti-addiction status are set.
        SDKYXNotifier.getInstance().getLoginNotifier().onSuccess(loginResult);

        // The floating ball is shown only when the cached switch allows it.
        if (CacheHelper.getHelper().getSwitchInfoBean().getFloat_ball()) {
            FloatHelper.getInstance().showFloatView(context);
        }
        SDKConfig.getInternal().getAfterLoginNotice();
        if(cb_pwd.isChecked()){
            saveAccount(getAccount(), getPwd());
        }else{
            saveAccount(getAccount(), "");
        }

        // LoginDisplay is closed before the user-status task starts, as the last steps of a
        // successful login.
        DisplayBoardManager.getInstance().closeDisplayBoard(LoginDisplay.TAG);
        //开启 获取用户是否在线任务
        UserHelper.getInstance().startUserStatusTask();
    }

    /**
     * Reads the JSON list stored under recent_account. Gson yields null for a missing or empty
     * string, and that case becomes an empty mutable list.
     */
    private List<AccountInfo> getRecentAccount() {
        Gson gson = new Gson();
        String json = SPUtil.get(context, "recent_account");
        List<AccountInfo> mAccountList = gson.fromJson(json, new TypeToken<List<AccountInfo>>() {
        }.getType());
        if (mAccountList == null) {
            return new ArrayList<>();
        }
        return mAccountList;
    }

    /**
     * Keeps the recent-account list ordered by most recent use. An empty account or password
     * returns without any change. The first entry with the same account is removed, and the new
     * pair is inserted at index 0. For example, saving A onto [B, A] gives [A, B]. The list has no
     * size limit.
     */
    public void saveAccount(String account, String pwd) {

        //保存 历史记录的账号密码到sp【SPUtil】
        List<AccountInfo> mAccountList = getRecentAccount();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            return;
        }
        //判断是否存在
        Iterator<AccountInfo> it = mAccountList.iterator();
        while (it.hasNext()) {
            AccountInfo accountInfo = it.next();
            if (accountInfo.getAccount().equals(account)) {
                it.remove();
                break;
            }
        }

        //添加此次的数据在最前面
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccount(account);
        accountInfo.setPassword(pwd);
        mAccountList.add(0, accountInfo);
        //集合数据保存到sp中去【SPUtil】
        SPUtil.save(context, "recent_account", new Gson().toJson(mAccountList));
    }
}
