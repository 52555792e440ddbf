/*
 * Runs the real-name verification screen: it reads the caller's parameters, checks the name and ID
 * number typed into IDVerifyView, and then either binds the ID card to the current account or
 * finishes a pending registration. When the captcha switch is on, submission waits:
 * ImageVerifyDisplay is opened, and its result comes back through onNewMsg under the keys DATA and
 * PIC_CODE. That result then triggers the same bind-or-register branch. The FROM parameter chooses
 * the branch, and only when it equals RegisterView.TAG are the account, password and checkbox
 * values captured for doRegister. A successful registration saves login state, moves the account
 * to the front of a recent-account list, and replaces this board with RegisterSuccessDisplay.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.AccountInfo;
import com.lanrenia.welfaresdk.data.bean.LoginBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.data.db.LoginInfoDao;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.AntiAddictionHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.account.register.RegisterSuccessDisplay;
import com.lanrenia.welfaresdk.modules.account.register.RegisterView;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.IDVerifyUtil;
import com.lanrenia.welfaresdk.utils.RegexUtils;
import com.lanrenia.welfaresdk.utils.RemeberAccountUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IDVerifyDisplay extends DisplayBoard<IDVerifyView> {
    public static String TAG = "IDVerifyDisplay";
    /**
     * Caller tag from the FROM parameter. It defaults to an empty string, so the equals checks
     * below always have a non-null receiver.
     */
    String fromTag;
    String account;
    String password;
    /**
     * These boxed flags are assigned only in the register flow, and doRegister unboxes them.
     */
    Boolean cAutoLogin;
    Boolean cRemPassword;
    /**
     * Becomes true once the ID field has gained focus. Losing focus shows a format error only
     * after the user has visited the field.
     */
    private boolean hasFocused = false;

    public IDVerifyDisplay(Context context) {
        super(context);
    }

    @Override
    public IDVerifyView bindBaseView() {
        // The is_addtiction parameter selects the view variant, which decides whether the title
        // bar is tied to this board's tag.
        boolean isChild = getParameter().getBooleanParameter("is_addtiction", false);
        return new IDVerifyView(getOwnerActivity(), isChild);

    }

    @Override
    public String getTAG() {
        return TAG;
    }


    @Override
    public void onCreate() {
        fromTag = getParameter().getStringParameter("FROM", "");
        // Account, password and checkbox values are read only when the caller is the register
        // view; for any other caller they stay null.
        if (fromTag.equals(RegisterView.TAG)) {
            account = getParameter().getStringParameter("ACCOUNT", "");
            password = getParameter().getStringParameter("PASSWORD", "");
            cAutoLogin = getParameter().getBooleanParameter("CB_AUTO_LOGIN", false);
            cRemPassword = getParameter().getBooleanParameter("CB_REM_PASSWORD", false);

        }
        getBaseView().btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: name, empty ID, ID pattern. They stop at the first
                // failure. An empty ID shows the inline tip, while the other failures show a
                // toast.
                if (TextUtils.isEmpty(getBaseView().getRealName())) {
                    Toast.makeText(getContext(), "姓名不能为空", Toast.LENGTH_LONG).show();

                    return;
                }
                if (TextUtils.isEmpty(getBaseView().getIdNum())) {
                    getBaseView().setVerifyErrorTip("身份证号格式不正确");
                    return;
                }
                // Submission is gated only by RegexUtils.isIdCard. The 18-character judgeId check
                // below drives the inline tip but does not block the click.
                if (!RegexUtils.isIdCard(getBaseView().getIdNum())) {
                    Toast.makeText(getContext(), "请输入正确的身份证号码", Toast.LENGTH_LONG).show();

                    return;
                }
                // A null switch bean counts as captcha off. With captcha on, the request is
                // deferred until ImageVerifyDisplay closes and sends PIC_CODE back here.
                if (CacheHelper.getHelper().getSwitchInfoBean() != null && CacheHelper.getHelper().getSwitchInfoBean()
                        .getCaptcha_switch()) {
                    DisplayBoardParameter parameter = new DisplayBoardParameter();
                    parameter.setStringParameter("FROM", TAG);

                    DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), ImageVerifyDisplay.class,
                            ImageVerifyDisplay.TAG, parameter);

                } else {

                    // With no captcha step, bindIdCard gets an empty captcha string.
                    if (fromTag.equals(RegisterView.TAG)) {
                        doRegister(getBaseView().getIdNum(), getBaseView().getRealName());
                    } else {
                        bindIdCard(getBaseView().getIdNum(), getBaseView().getRealName(), "");
                    }
                }
            }
        });

        getBaseView().id_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears the tip. Losing focus after a visit shows it when the ID is
                // empty, is not exactly 18 characters, or fails judgeId.
                if (hasFocus) {
                    getBaseView().setVerifyErrorTip("");
                    hasFocused = true;
                } else if (hasFocused) {
                    if (TextUtils.isEmpty(getBaseView().getIdNum())) {
                        getBaseView().setVerifyErrorTip("身份证号格式不正确");
                    } else if (getBaseView().getIdNum().length() != 18||!IDVerifyUtil.judgeId(getBaseView().getIdNum())) {
                        getBaseView().setVerifyErrorTip("身份证号格式不正确");
                    }
                }
            }
        });
        getBaseView().id_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validation waits until 16 characters so short partial input is not flagged. For
                // example, 17 characters shows the tip, a valid 18 clears it, and deleting back to
                // 15 clears it again.
                if (getBaseView().getIdNum().length() >= 16) {
                    if (TextUtils.isEmpty(getBaseView().getIdNum())||getBaseView().getIdNum().length() != 18
                            ||!IDVerifyUtil.judgeId(getBaseView().getIdNum())) {
                        getBaseView().setVerifyErrorTip("身份证号格式不正确");
                    } else {
                        getBaseView().setVerifyErrorTip("");
                    }
                } else {
                    getBaseView().setVerifyErrorTip("");
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewMsg(String key, Object value) {
        super.onNewMsg(key, value);
        // The result is read from the parameters rather than from value, relying on super.onNewMsg
        // having stored it. ImageVerifyDisplay sends DATA before PIC_CODE, so the typed captcha is
        // already present here.
        if ("PIC_CODE".equals(key)) {
            if (getParameter().getBooleanParameter(key, false)) {
                if (fromTag.equals(RegisterView.TAG)) {
                    doRegister(getBaseView().getIdNum(), getBaseView().getRealName());
                } else {
                    // Only the bind call forwards the captcha text; registration does not send it.
                    bindIdCard(getBaseView().getIdNum(), getBaseView().getRealName(), getParameter().getStringParameter("DATA",
                            null));
                }

            } else {
                Toast.makeText(getContext(), "图形验证码错误", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * On success it refreshes user info, closes this board and sends BIND_CARD_SUCCESS to
     * LoginDisplay. On error the server message is toasted and the board stays open so the user
     * can retry.
     */
    void bindIdCard(String idCard, String realName, String captcha) {
        HttpController.getInstance().bindIdCard(idCard, realName, captcha, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean bean) {
                Toast.makeText(getContext(), "实名认证成功", Toast.LENGTH_LONG).show();
                SDKConfig.getInternal().refreshUserInfo();
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                DisplayBoardManager.getInstance().sendMsg(LoginDisplay.TAG, "BIND_CARD_SUCCESS", true);

            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();

            }
        });
    }

    void doRegister(String idCard, String realName) {
        // Combines the account and password captured in onCreate with the name and ID entered on
        // this screen.
        HttpController.getInstance().accountRegister(account, password, realName,
                idCard, new HttpUtil.HttpCall<LoginBean>() {
                    @Override
                    public void onSuccess(int code, LoginBean bean) {
                        SPUtil.save(getOwnerActivity(), "AUTO_LOGIN", cAutoLogin.booleanValue());
                        SPUtil.save(getOwnerActivity(), "IS_LOGGED", true);
                        // The password is kept only when remember-password was ticked; otherwise
                        // an empty string is stored.
                        RemeberAccountUtil.saveAccount(getOwnerActivity(), account, cRemPassword ? password : "");
                        LoginInfoDao infoDao;
                        // A database failure is logged and caught, so the UID, token and login
                        // flags below are still saved.
                        try {
                            infoDao = new LoginInfoDao(SDKConfig.getInternal().mActivity);
                            if (cRemPassword) {
                                bean.pwd = password;
                            }
                            infoDao.insert(bean);
                        } catch (Exception e) {
                            LogUtils.e("数据库插入异常：" + e.getMessage());
                        }
                        SPUtil.save(getOwnerActivity(), "UID", bean.uid);
                        SPUtil.save(getOwnerActivity(), "TOKEN", bean.auth);
                        SPUtil.save(getOwnerActivity(), "USER_NAME", bean.username);
                        SDKConfig.getInternal().isLogin = true;
                        AntiAddictionHelper.getHelper().setStatus(AntiAddictionHelper.LoginStatus.REGISTER);
                        DisplayBoardParameter parameter = new DisplayBoardParameter();
                        // The success board shows tcpuid when it is non-empty and falls back to
                        // uid otherwise.
                        parameter.setStringParameter("ID", TextUtils.isEmpty(bean.tcpuid) ? bean.uid : bean.tcpuid);
                        parameter.setStringParameter("NAME", bean.username);
                        // DATA carries the password whether or not remember-password was ticked.
                        parameter.setStringParameter("DATA", password);

                        SDKConfig.getInternal().refreshUserInfo();
                        // Also records the account at the front of the recent_account list used
                        // for the account picker.
                        saveAccount(account, cRemPassword ? password : "");

                        AnalysisHelper.getInstance().onRegister(SDKConfig.getInternal().mActivity,
                                bean.uid, bean.username);
                        DisplayBoardManager.getInstance().openDisplayBoard(SDKConfig.getInternal().mActivity,
                                RegisterSuccessDisplay.class, RegisterSuccessDisplay.TAG, parameter);
                        SDKConfig.getInternal().getAfterLoginNotice();
                        // The success board is opened first, then both the login board and this
                        // board are closed.
                        DisplayBoardManager.getInstance().closeDisplayBoard(LoginDisplay.TAG);
                        DisplayBoardManager.getInstance().closeDisplayBoard(IDVerifyDisplay.TAG);
                    }

                    @Override
                    public void onError(int code, String msg) {

                        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();

                    }
                });
    }

    /**
     * Parses the stored recent_account JSON and substitutes an empty mutable list when parsing
     * yields null, so callers can add to the result directly.
     */
    private List<AccountInfo> getRecentAccount() {
        Gson gson = new Gson();
        List<AccountInfo> list = gson.fromJson(SPUtil.get(getOwnerActivity(), "recent_account"), new
                TypeToken<List<AccountInfo>>() {
                }.getType());
        if (list == null) list = new ArrayList<>();
        return list;
    }

    /**
     * Keeps the list most-recent-first with one entry per account. For example, stored [b, a, c]
     * plus saving a gives [a, b, c]. An empty account leaves storage untouched, and the loop
     * removes only the first matching entry.
     */
    public void saveAccount(String account, String password) {

        List<AccountInfo> infoList = getRecentAccount();
        if (TextUtils.isEmpty(account)) return;
        Iterator<AccountInfo> iterator = infoList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getAccount().equals(account)) {
                iterator.remove();
                break;
            }
        }
        AccountInfo info = new AccountInfo();
        info.setAccount(account);
        info.setPassword(password);
        infoList.add(0, info);
        Gson gson = new Gson();
        SPUtil.save(getOwnerActivity(), "recent_account", gson.toJson(infoList));
    }
}
