/*
 * Runs the phone-number sign-in panel, which offers SMS-code login, phone-plus-password login and
 * WeChat login, and then records the resulting session. Every click goes through onClick. The SMS
 * path runs sendSMS() → an optional image-captcha board → sendSMS(token) → the SMS verify board,
 * then setSMSCode → loginPwdPhone. The password path calls loginPwdPhone directly, and WeChat goes
 * through TposHelper, wxLogin and saveThirdLoginData. When the login_fcm switch is on, an account
 * that is not real-name verified is sent to the ID-verify board, and its response waits in
 * loginData until the no-argument saveLoginData() commits it.
 */
package com.lanrenia.welfaresdk.modules.account.phone;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.login_core.BaseResponse;
import com.lanrenia.login_core.LoginCallback;
import com.lanrenia.login_core.LoginRequestBody;
import com.lanrenia.login_core.TposLoginResponse;
import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.LoginBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.data.bean.UserInfoBean;
import com.lanrenia.welfaresdk.data.db.LoginInfoDao;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.AntiAddictionHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.FloatHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.TposHelper;
import com.lanrenia.welfaresdk.helper.UserHelper;
import com.lanrenia.welfaresdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.welfaresdk.helper.dialog.PolicyAgreeDialog;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.account.phone.areacode.AreaCodeDisplay;
import com.lanrenia.welfaresdk.modules.verify.IDVerifyDisplay;
import com.lanrenia.welfaresdk.modules.verify.ImageVerifyDisplay;
import com.lanrenia.welfaresdk.modules.verify.SMSVerifyDisplay;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.LxcStringUtils;
import com.lanrenia.welfaresdk.utils.Util;
import com.lanrenia.welfaresdk.widget.ClickableColorSpan;
import com.lanrenia.welfaresdk.widget.ui.WebDialog;

/**
 * Acts as the single click listener for the six controls wired in initClick. The view fields are
 * null until onCreate has run initView.
 */
public class PhoneLoginView extends BaseView implements View.OnClickListener {

    public EditText login_input_phone;
    TextView areaCode;
    public EditText login_input_pwd;
    public Button login_btn_pwd;
    public Button login_btn_phone;
    TextView login_select_pwd;//切换密码/验证码登录

    private FrameLayout login_input_pwd_ly;
    public ImageView register_input_pwd_preview;
    TextView login_user_protocol; //用户协议
    public ImageView ivWx;
    private CheckBox cbProtocol;

    /**
     * Holds the login response across the ID-verification detour so that saveLoginData() can
     * finish the login later; it is assigned only on the login_fcm branch of loginPwdPhone.
     */
    private LoginBean loginData;

    /**
     * Public static and shared by every instance; it starts as "86" and is overwritten whenever
     * setAreaCode gets a non-empty code.
     */
    public static String AREA_CODE = "86";

    public PhoneLoginView(Activity context) {
        super(context);
    }

    /**
     * 是否密码登录
     */
    boolean isPwdLogin = false;
    /**
     * 是否明文显示密码
     */
    boolean showPwd = false;



    /**
     * Chooses the fold-specific layout when isFold() is true; both layouts must contain every id
     * that initView looks up.
     */
    @Override
    public int bindLayout() {
        if (isFold()) {
            return RHelper.layout("sdk7477_display_login_child_phone_fold");
        } else {
            return RHelper.layout("sdk7477_display_login_child_phone");
        }
    }

    @Override
    public void onCreate() {
        // initView must run first, because initClick attaches listeners to the views it finds and
        // would hit null fields otherwise.
        initView();
        initClick();
    }

    private void initClick() {
        login_btn_phone.setOnClickListener(this);
        login_select_pwd.setOnClickListener(this);
        login_btn_pwd.setOnClickListener(this);
        register_input_pwd_preview.setOnClickListener(this);
        areaCode.setOnClickListener(this);
        ivWx.setOnClickListener(this);
    }


    private void initView() {
        //预览
        register_input_pwd_preview = getLayoutView().findViewById(RHelper.id("register_input_pwd_preview"));
        login_input_pwd_ly = getLayoutView().findViewById(RHelper.id("login_input_pwd_ly"));
        login_input_pwd = getLayoutView().findViewById(RHelper.id("login_input_pwd"));
        cbProtocol = getLayoutView().findViewById(RHelper.id("cb_protocol"));
        login_btn_pwd = getLayoutView().findViewById(RHelper.id("login_btn_pwd"));
        login_select_pwd = getLayoutView().findViewById(RHelper.id("login_select_pwd"));
        login_input_phone = getLayoutView().findViewById(RHelper.id("login_input_phone"));
        login_btn_phone = getLayoutView().findViewById(RHelper.id("login_btn_phone"));
        login_user_protocol = getLayoutView().findViewById(RHelper.id("login_user_protocol"));
        areaCode = getLayoutView().findViewById(RHelper.id("area_code"));
        ivWx = getImageView("iv_wx");
        // The WeChat icon is hidden only when the switch value is exactly "off"; a null or any
        // other value leaves it visible, because the constant is the receiver of equals.
        if ("off".equals(CacheHelper.getHelper().getSwitchInfoBean().getWechat_login_switch())) {
            ivWx.setVisibility(View.GONE);
        }
        // The agreement box starts ticked when user_ticked_switch is false and unticked when it is
        // true.
        cbProtocol.setChecked(!CacheHelper.getHelper().getSwitchInfoBean().getUser_ticked_switch());

        SpannableString mSpannableString = new SpannableString(
                context.getResources().getString(RHelper.string("sdk7477_login_user_protocol")));
        // Colours from index 2 to the end, so the first two characters keep the default colour;
        // for a 10-character string, indices 2 to 9 are coloured. INCLUSIVE_EXCLUSIVE lets the
        // span grow over text inserted at its start.
        mSpannableString.setSpan(new ForegroundColorSpan(
                        context.getResources().getColor(RHelper.color("sdk7477_textColorPrimary"))),
                2, mSpannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableColorSpan clickableColorSpan = new ClickableColorSpan() {
            @Override
            public void onClick(View widget) {
                // The policy dialog opens only when Util.isFastDoubleClick() returns true.
                if (Util.isFastDoubleClick()) {
                    String url = CacheHelper.getHelper().getAppInfo().getPolicy_url();
                    // A blank or whitespace-only policy URL from the app info falls back to
                    // APIs.H5.USER_PROTOCOL.
                    if (TextUtils.isEmpty(url.trim())) {
                        url = APIs.H5.USER_PROTOCOL;
                    }
                    new WebDialog(context, url, "  ").show();
                }
            }
        };
        // The clickable span covers the same range as the colour span; it responds to taps only
        // because LinkMovementMethod is installed below.
        mSpannableString
                .setSpan(clickableColorSpan, 2, mSpannableString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        login_user_protocol.setText(mSpannableString);
        login_user_protocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A false tag does nothing; a true tag sends the SMS with the captcha token attached.
     */
    public void setVerifyResult(boolean tag, String token) {
        if (tag) {
            sendSMS(token);
        }
    }

    /**
     * Finishes the SMS flow by logging in with tag "code"; the password field's current text is
     * still passed along, usually empty.
     */
    public void setSMSCode(String code) {
        loginPwdPhone("code", code);
    }

    /**
     * Returns the raw, untrimmed field text, so spaces reach the validation and the server
     * unchanged.
     */
    private String getPhoneNum() {
        return login_input_phone.getText().toString();
    }

    private String getPwd() {
        return login_input_pwd.getText().toString();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v.getId() == login_select_pwd.getId()) {//手机号
            // The flag flips on each tap; the label is then set to offer the other mode, and only
            // the matching submit button stays visible.
            isPwdLogin = !isPwdLogin;
            if (isPwdLogin) {

                login_select_pwd.setText(context.getString(RHelper.string("sdk7477_login_phone_code_pwd")));
                login_btn_phone.setVisibility(View.GONE);
                login_input_pwd_ly.setVisibility(View.VISIBLE);
                login_btn_pwd.setVisibility(View.VISIBLE);

            } else {
                login_select_pwd.setText(context.getString(RHelper.string("sdk7477_login_phone_pwd")));
                login_input_pwd_ly.setVisibility(View.GONE);
                login_btn_pwd.setVisibility(View.GONE);
                login_btn_phone.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == login_btn_phone.getId()) {//登录按钮
            // Checks run in order: empty, then LxcStringUtils.isPhone, then a minimum of 8
            // characters. The first failure shows a toast and stops, so "1234567" passes isPhone
            // only to fail the length check, if isPhone accepts it.
            if (TextUtils.isEmpty(getPhoneNum())) {
                Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (!LxcStringUtils.isPhone(getPhoneNum())) {
                Toast.makeText(context, "手机号码不能包含其他字符", Toast.LENGTH_LONG).show();
                return;
            }
            if(getPhoneNum().length()<8){
                Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_LONG).show();
                return;
            }
            // If the box is unticked, the agreement dialog is shown instead; agreeing ticks the
            // box and resumes the same action, while dismissing it sends nothing.
            if (!cbProtocol.isChecked()) {
                new PolicyAgreeDialog(context, new PolicyAgreeDialog.PolicyAgreeListener() {
                    @Override
                    public void onPolicyAgree() {
                        cbProtocol.setChecked(true);
                        sendSMS();
                    }
                }).show();
                return;
            }
            sendSMS();
        } else if (v.getId() == register_input_pwd_preview.getId()) {
            // showPwd records the state before the tap: true means the password is currently
            // plain, so it gets masked again, and the flag flips afterwards.
            if (showPwd) {
                login_input_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                register_input_pwd_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_hide"));
            } else {
                login_input_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                register_input_pwd_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_reveal"));
            }
            showPwd = !showPwd;
        } else if (v.getId() == login_btn_pwd.getId()) {//手机号码密码登录
            if (TextUtils.isEmpty(getPhoneNum())) {
                Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (!LxcStringUtils.isPhone(getPhoneNum())) {
                Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_LONG).show();
                return;
            }
            if(getPhoneNum().length()<8){
                Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(getPwd())) {
                Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            // Any password shorter than 4 characters is rejected, so "abc" fails and "abcd"
            // passes; no upper limit is enforced here.
            if (getPwd().length() < 4) {
                Toast.makeText(context, "账号密码位数必须在6-20位", Toast.LENGTH_LONG).show();
                return;
            }
            if (!cbProtocol.isChecked()) {
                new PolicyAgreeDialog(context, new PolicyAgreeDialog.PolicyAgreeListener() {
                    @Override
                    public void onPolicyAgree() {
                        cbProtocol.setChecked(true);
                        loginPwdPhone("pwd", null);
                    }
                }).show();
                return;
            }
            loginPwdPhone("pwd", null);
        } else if (v.getId() == areaCode.getId()) {
            // Opens the area-code picker board; this view's area code changes only when
            // setAreaCode is called.
            DisplayBoardManager.getInstance().startDisplayBoard(context, AreaCodeDisplay.class);
        } else if (id == ivWx.getId()) {
            if (!cbProtocol.isChecked()) {
                new PolicyAgreeDialog(context, new PolicyAgreeDialog.PolicyAgreeListener() {
                    @Override
                    public void onPolicyAgree() {
                        cbProtocol.setChecked(true);
                        login(TposHelper.Type.WECHAT);
                    }
                }).show();
                return;
            }
            // Reached only with the box ticked; an unticked box takes the dialog path above and
            // returns early.
            login(TposHelper.Type.WECHAT);
        }
    }

    /**
     * 发送短信
     */

    private void sendSMS() {
        DisplayBoardParameter parameter = new DisplayBoardParameter();
        // FROM tells the captcha board that the request came from LoginDisplay.TAG.
        parameter.setStringParameter("FROM", LoginDisplay.TAG);
        // The image captcha is shown only when switch info exists and captcha_switch is true;
        // otherwise the SMS is sent straight away with an empty token.
        if (CacheHelper.getHelper().getSwitchInfoBean() != null && CacheHelper.getHelper().getSwitchInfoBean().getCaptcha_switch()) {

            DisplayBoardManager.getInstance().openDisplayBoard(context, ImageVerifyDisplay.class, ImageVerifyDisplay.TAG,
                    parameter);
        } else {
            sendSMS("");
        }
    }

    private void login(final TposHelper.Type type) {
        LoginRequestBody body = new LoginRequestBody();
        body.setActivity(context);
        // The login result arrives through callbacks, and each one posts its work to SDKConfig's
        // activity UI thread before it shows toasts or starts network calls that touch views.
        TposHelper.getInstance().login(type, body, new LoginCallback() {

            @Override
            public void onLoginSuccess(TposLoginResponse loginResponse) {
                SDKConfig.getInternal().mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Only a WECHAT login goes on to exchange its wxCode; success for any
                        // other type is ignored.
                        if (type == TposHelper.Type.WECHAT) {
                            getUserInfo(type, loginResponse.wxCode);
                        }

                    }
                });
            }

            @Override
            public void onLoginCancel(final BaseResponse response) {
                SDKConfig.getInternal().mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(context, response.errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onLoginError(final BaseResponse response) {
                SDKConfig.getInternal().mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(context, response.errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    private void getUserInfo(TposHelper.Type type, String code) {
        if (type == TposHelper.Type.WECHAT) {
            // Exchanges the WeChat code for a LoginBean through the server; an error shows the
            // server message and leaves the user logged out.
            HttpController.getInstance().wxLogin(code, new HttpUtil.HttpCall<LoginBean>() {
                @Override
                public void onSuccess(int status, LoginBean data) {
                    saveThirdLoginData(data);
                }

                @Override
                public void onError(int status, String msg) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * 发送短信接口
     */
    public void sendSMS(String token) {
        // Sends under the "phonecode" scene with the stripped area code and raw phone. On success
        // the SMS board receives the phone as DATA, the area code, and FLAG 1 to mark a
        // phone-number flow.
        HttpController.getInstance().sendSMS(getAreaCode(), getPhoneNum(), token, "phonecode", new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int status, PublicBean data) {
                DisplayBoardParameter parameter = new DisplayBoardParameter();
                parameter.setStringParameter("DATA", getPhoneNum());
                parameter.setStringParameter("AREA_CODE", getAreaCode());
                parameter.setIntParameter("FLAG", 1); //手机号
                DisplayBoardManager.getInstance().openDisplayBoard(context,
                        SMSVerifyDisplay.class, SMSVerifyDisplay.TAG, parameter);
            }

            @Override
            public void onError(int status, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private String getAreaCode() {
        // Strips one leading "+", so "+86" becomes "86"; empty text, or text without a "+" such as
        // "86", yields "".
        String s = areaCode.getText().toString().trim();
        if (!TextUtils.isEmpty(s) && s.startsWith("+")) {
            return s.substring(1);
        }
        return "";
    }

    public void setAreaCode(String areaCode) {
        // Empty input is ignored. "852" sets AREA_CODE to "852" and displays "+852", which
        // getAreaCode turns back into "852".
        if (!TextUtils.isEmpty(areaCode)) {
            AREA_CODE=areaCode;
            this.areaCode.setText(String.format("+%s", areaCode));
        }
    }

    private void loginPwdPhone(String tag, String code) {
        // tag "pwd" sends a null code with the typed password, and tag "code" sends the SMS code;
        // the phone and password always come from the fields at call time.
        HttpController.getInstance().loginPhone(tag, getPhoneNum(), code, getPwd(), new HttpUtil.HttpCall<LoginBean>() {
            @Override
            public void onSuccess(int status, LoginBean data) {
                // With login_fcm on, the token and IS_LOGGED are saved before the real-name check.
                // A verified user is committed at once; otherwise the ID-verify board opens and
                // loginData waits for saveLoginData().
                if (CacheHelper.getHelper().getSwitchInfoBean().getLogin_fcm()) {
                    loginData = data;
                    SPUtil.save(context, "TOKEN", data.auth);
                    SPUtil.save(context, "IS_LOGGED", true);
                    HttpController.getInstance().getUserInfo(data.uid, data.username, new HttpUtil.HttpCall<UserInfoBean>() {
                        @Override
                        public void onSuccess(int code, UserInfoBean userInfoBean) {
                            if (userInfoBean.isRealName()) {
                                saveLoginData(data);
                            } else {
                                DisplayBoardManager.getInstance().openDisplayBoard(context, IDVerifyDisplay.class);
                            }
                        }

                        @Override
                        public void onError(int code, String error) {
                            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    saveLoginData(data);
                }
            }

            @Override
            public void onError(int status, String msg) {
                // The error status goes to the anti-addiction subject before the toast, so it can
                // reset its timer on the relevant codes.
                AntiAddictionSubject.getInstance().checkAndResetTime(status);
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Commits the response stored in loginData; it relies on loginPwdPhone's login_fcm branch
     * having set it first, because the field stays null otherwise.
     */
    public void saveLoginData() {
        saveLoginData(loginData);
    }


    private void saveLoginData(LoginBean data) {
        SPUtil.save(context, "AUTO_LOGIN", true);
        // A database failure is only logged, and the login still completes; the stored pwd is
        // whatever the password field holds, which may be empty after an SMS login.
        try {
            LoginInfoDao dao = new LoginInfoDao(SDKConfig.getInternal().mActivity);
            data.pwd = getPwd();
            dao.insert(data);
        } catch (Exception e) {
            LogUtils.e("数据库插入异常：" + e.getMessage());
        }
        SPUtil.save(context, "UID", data.uid);
        //此处保存Token
        SPUtil.save(context, "TOKEN", data.auth);
        SPUtil.save(context, "USER_NAME", data.username);
        SPUtil.save(context, "PHONE", getPhoneNum());

        LoginResult loginResult = new LoginResult();
        // The uid reported to the game prefers tcpuid and falls back to uid only when tcpuid is
        // null or empty.
        loginResult.setUid(TextUtils.isEmpty(data.tcpuid) ? data.uid : data.tcpuid);
        loginResult.setAuth(data.auth);
        loginResult.setUsername(data.username);
        // Login flags and anti-addiction state are set before the notifier fires, so listeners
        // that react to onSuccess see a logged-in SDK.
        SDKConfig.getInternal().isLogin = true;
        AntiAddictionHelper.getHelper().setStatus(AntiAddictionHelper.LoginStatus.LOGIN);
        // Analytics gets tcpuid here, while the WeChat path passes uid.
        AnalysisHelper.getInstance().onLoginByPhone(context, data.tcpuid, data.username);

        AntiAddictionSubject.getInstance().resetTime();
        SDKConfig.getInternal().refreshUserInfo();

        SDKYXNotifier.getInstance().getLoginNotifier().onSuccess(loginResult);
        if (CacheHelper.getHelper().getSwitchInfoBean().getFloat_ball()) {
            FloatHelper.getInstance().showFloatView(context);//悬浮球开关
        }

        //登陆成功 获取公告弹出页
        SDKConfig.getInternal().getAfterLoginNotice();

        // Every display board is closed, including any verification boards still open, before the
        // background status task starts.
        DisplayBoardManager.getInstance().closeAllDisplayBoard();
        UserHelper.getInstance().startUserStatusTask();//开启后台任务监测
        SDKConfig.getInternal().refreshUserInfo();
    }

    /**
     * Mirrors saveLoginData for the WeChat path, but does not store PHONE or reset the
     * anti-addiction time. It closes only the LoginDisplay board and calls refreshUserInfo once,
     * before the notifier.
     */
    private void saveThirdLoginData(LoginBean data) {
        try {
            LoginInfoDao dao = new LoginInfoDao(SDKConfig.getInternal().mActivity);
            data.pwd = getPwd();
            dao.insert(data);
        } catch (Exception e) {
            LogUtils.e("数据库插入异常：" + e.getMessage());
        }
        // The uid, auto-login flag, token and username are persisted before the LoginResult is
        // built, and the token overwrites any earlier value.
        SPUtil.save(context, "UID", data.uid);
        SPUtil.save(context, "AUTO_LOGIN", true);
        //此处保存Token
        SPUtil.save(context, "TOKEN", data.auth);
        SPUtil.save(context, "USER_NAME", data.username);

        LoginResult loginResult = new LoginResult();
        loginResult.setUid(TextUtils.isEmpty(data.tcpuid) ? data.uid : data.tcpuid);
        loginResult.setAuth(data.auth);
        loginResult.setUsername(data.username);
        SDKConfig.getInternal().isLogin = true;
        AntiAddictionHelper.getHelper().setStatus(AntiAddictionHelper.LoginStatus.LOGIN);

        AnalysisHelper.getInstance().onLoginByPhone(context, data.uid, data.username);

        SDKConfig.getInternal().refreshUserInfo();

        SDKYXNotifier.getInstance().getLoginNotifier().onSuccess(loginResult);
        if (CacheHelper.getHelper().getSwitchInfoBean().getFloat_ball()) {
            FloatHelper.getInstance().showFloatView(context);//悬浮球开关
        }
        //登陆成功 获取公告弹出页
        SDKConfig.getInternal().getAfterLoginNotice();
        // Only the board tagged LoginDisplay.TAG is closed here; other open boards stay, unlike
        // the closeAllDisplayBoard call on the phone path.
        DisplayBoardManager.getInstance().closeDisplayBoard(LoginDisplay.TAG);
        UserHelper.getInstance().startUserStatusTask();//开启后台任务监测
    }


}
