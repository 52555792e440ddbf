/*
 * Drives a password screen with three modes: changing a password with the old one, setting a first
 * password, and resetting one with an SMS code. onCreate reads the mode, routes the view's buttons
 * to onClick and has the view show that mode's widgets. Each submit branch in onClick checks the
 * inputs in a fixed order, shows a toast for the first failure and returns; otherwise it makes the
 * matching HttpController call. An SMS request may first go through an image captcha board, whose
 * answer returns through onNewMsg. A successful send starts a countdown in the shared countdown
 * field, and that field gates further SMS taps.
 */
package com.lanrenia.welfaresdk.modules.account.pwd;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.timer.TimerManagerHelper;
import com.lanrenia.welfaresdk.modules.verify.ImageVerifyDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.LxcStringUtils;
import com.lanrenia.welfaresdk.utils.Util;

public class ChangePasswordDisplay extends DisplayBoard<ChangePasswordView> implements View.OnClickListener {

    /**
     * Key used to open and close this board through DisplayBoardManager, also passed to
     * ImageVerifyDisplay as its FROM parameter and to the view's title bar.
     */
    public static String TAG = "ChangePasswordDisplay";

    /**
     * Current mode, one of the ChangePasswordView TYPE_ constants; set from the board parameter in
     * onCreate and switched to TYPE_PWD_FIND when the forgot-password link is tapped.
     */
    int type = ChangePasswordView.TYPE_PWD_CHANGE;

    /**
     * Counts down after an SMS is sent. It starts at -1 (no countdown), so the SMS button works
     * until the first successful send.
     */
    int countdown = -1;

    /**
     * Kept in a field so the observer can unregister itself when the countdown runs out, and so
     * onDestroy can unregister it; each successful send replaces it.
     */
    TimerManagerHelper.TimerObserver countDownObserver;

    public ChangePasswordDisplay(Context context) {
        super(context);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public ChangePasswordView bindBaseView() {
        return new ChangePasswordView(getOwnerActivity());
    }

    @Override
    public void onCreate() {
        // If the caller sets no TYPE parameter, the board opens in change-password mode.
        type = getParameter().getIntParameter("TYPE", ChangePasswordView.TYPE_PWD_CHANGE);

        // All five clickable views go to this class's onClick; the password reveal icons are
        // handled inside the view itself.
        getBaseView().btn_change.setOnClickListener(this);
        getBaseView().btn_set_pwd.setOnClickListener(this);
        getBaseView().btn_find_pwd.setOnClickListener(this);
        getBaseView().sms_num_code.setOnClickListener(this);
        getBaseView().code_forget.setOnClickListener(this);

        // Needs the widgets the view has already looked up, since setType changes their visibility
        // directly.
        getBaseView().setType(type);
    }

    /**
     * Checks the phone number from the cached user info, not any typed input, in order: non-empty,
     * accepted by isPhone, and at least 8 characters long, so a 7-digit number is refused with the
     * last toast.
     */
    private void sms() {

        if (TextUtils.isEmpty(getBaseView().getPhoneNum())) {
            Toast.makeText(getContext(), "手机号码不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        if (!LxcStringUtils.isPhone(getBaseView().getPhoneNum())) {
            Toast.makeText(getContext(), "手机号码不能包含其他字符", Toast.LENGTH_LONG).show();
            return;
        }

        if (getBaseView().getPhoneNum().length() < 8) {
            Toast.makeText(getContext(), "请输入正确手机号", Toast.LENGTH_LONG).show();
            return;
        }

        // With the captcha switch on, no SMS is sent yet; the captcha board opens, and its result
        // comes back through onNewMsg. With the switch off, the SMS is sent with an empty captcha
        // code.
        if (CacheHelper.getHelper().getSwitchInfoBean().getCaptcha_switch()) {
            DisplayBoardParameter parameter = new DisplayBoardParameter();
            parameter.setStringParameter("FROM", TAG);
            DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), ImageVerifyDisplay.class, ImageVerifyDisplay.TAG, parameter);
        } else {
            sendSMS("");
        }
    }

    @Override
    public void onNewMsg(String action, Object obj) {
        super.onNewMsg(action, obj);
        if ("PIC_CODE".equals(action)) {
            if (!getParameter().getBooleanParameter(action, false)) {
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                return;
            }
            String code = getParameter().getStringParameter("DATA", "");
            if (!TextUtils.isEmpty(code)) {
                sendSMS(code);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops a running countdown so its observer no longer updates this board's view after the
        // board is gone.
        TimerManagerHelper.getInstance().removeObserver(countDownObserver);
    }

    /**
     * Sends the request with the "modifypwd" scene. Only a successful reply starts the countdown;
     * on error countdown keeps its value, so the SMS button stays usable if no countdown was
     * running.
     */
    public void sendSMS(String code) {
        HttpController.getInstance().sendSMS(getBaseView().getPhoneNum(),code, "modifypwd", new HttpUtil.HttpCall<PublicBean>() {

            @Override
            public void onSuccess(int code, PublicBean data) {
                Toast.makeText(getContext(), "短信发送成功", Toast.LENGTH_LONG).show();
                startCountDown();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Starts at 30 and counts down one step per timer tick: the first tick shows "29S" and the
     * thirtieth shows "0S". The thirty-first tick takes the value to -1, shows "重试" and
     * unregisters, so SMS taps stay blocked for 31 ticks. Tick timing comes from
     * TimerManagerHelper, tied to the owner activity.
     */
    private void startCountDown() {
        countdown = 30;
        countDownObserver = new TimerManagerHelper.TimerObserver() {
            @Override
            public void onNotice(int tick) {
                countdown--;
                if (countdown < 0) {
                    getBaseView().sms_num_code.setText("重试");
                    TimerManagerHelper.getInstance().removeObserver(countDownObserver);
                } else {
                    getBaseView().sms_num_code.setText(countdown + "S");
                }
            }
        };
        TimerManagerHelper.getInstance().addObserver(getOwnerActivity(), countDownObserver);
    }

    /**
     * On success the board closes, user info is refreshed and the saved AUTO_LOGIN flag is set to
     * false; among the three submit paths, only this one clears that flag.
     */
    private void doChangePwd(String oldPwd, String newPwd) {
        HttpController.getInstance().changePwd(oldPwd, newPwd, new HttpUtil.HttpCall<PublicBean>() {

            @Override
            public void onSuccess(int code, PublicBean data) {
                Toast.makeText(getContext(), "密码修改成功", Toast.LENGTH_LONG).show();
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                SDKConfig.getInternal().refreshUserInfo();
                SPUtil.save(getOwnerActivity(), "AUTO_LOGIN", false);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends both the password and its confirmation; onClick has already checked that they match
     * and that each is 6 to 32 characters long.
     */
    private void setPwd(String firstPwd, String secondPwd) {
        HttpController.getInstance().setPwd(firstPwd, secondPwd, new HttpUtil.HttpCall<PublicBean>() {

            @Override
            public void onSuccess(int code, PublicBean data) {
                Toast.makeText(getContext(), "密码设置成功", Toast.LENGTH_LONG).show();
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                SDKConfig.getInternal().refreshUserInfo();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends only the new password and the SMS code; the phone number checked in onClick is not
     * part of this call.
     */
    private void findPwd(String newPwd, String code) {
        HttpController.getInstance().findPwd(newPwd, code, new HttpUtil.HttpCall<PublicBean>() {

            @Override
            public void onSuccess(int code, PublicBean data) {
                Toast.makeText(getContext(), "密码设置成功", Toast.LENGTH_LONG).show();
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                SDKConfig.getInternal().refreshUserInfo();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == getBaseView().btn_change.getId()) {
            if (TextUtils.isEmpty(getBaseView().getOldPwd())) {
                Toast.makeText(getContext(), "原始密码不能为空", Toast.LENGTH_LONG).show();
                return;
            }

            if (TextUtils.isEmpty(getBaseView().getNewPwd())) {
                Toast.makeText(getContext(), "新密码不能为空", Toast.LENGTH_LONG).show();
                return;
            }

            if (TextUtils.isEmpty(getBaseView().getReNewPwd())) {
                Toast.makeText(getContext(), "请输入确认密码", Toast.LENGTH_LONG).show();
                return;
            }

            if (!getBaseView().getNewPwd().equals(getBaseView().getReNewPwd())) {
                Toast.makeText(getContext(), "两次输入密码不相同", Toast.LENGTH_LONG).show();
                return;
            }

            // The bounds include both ends: "abc123" (6) and a 32-character password pass, while
            // "abc12" (5) or 33 characters show the limit tip.
            if (getBaseView().getNewPwd().length() < 6 || getBaseView().getNewPwd().length() > 32) {
                Toast.makeText(getContext(), getContext().getResources().getString(RHelper.string("sdk7477_password_num_limit_tips")), Toast.LENGTH_LONG).show();
                return;
            }

            if (getBaseView().getReNewPwd().length() < 6 || getBaseView().getReNewPwd().length() > 32) {
                Toast.makeText(getContext(), getContext().getResources().getString(RHelper.string("sdk7477_password_num_limit_tips")), Toast.LENGTH_LONG).show();
                return;
            }

            // The old password is only checked for being non-empty, with no length check.
            doChangePwd(getBaseView().getOldPwd(), getBaseView().getNewPwd());
        }

        if (view.getId() == getBaseView().btn_set_pwd.getId()) {
            if (TextUtils.isEmpty(getBaseView().getNewPwd())) {
                Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_LONG).show();
                return;
            }

            if (TextUtils.isEmpty(getBaseView().getReNewPwd())) {
                Toast.makeText(getContext(), "请输入确认密码", Toast.LENGTH_LONG).show();
                return;
            }

            if (!getBaseView().getNewPwd().equals(getBaseView().getReNewPwd())) {
                Toast.makeText(getContext(), "两次输入密码不相同", Toast.LENGTH_LONG).show();
                return;
            }

            if (getBaseView().getNewPwd().length() < 6 || getBaseView().getNewPwd().length() > 32) {
                Toast.makeText(getContext(), getContext().getResources().getString(RHelper.string("sdk7477_password_num_limit_tips")), Toast.LENGTH_LONG).show();
                return;
            }

            if (getBaseView().getReNewPwd().length() < 6 || getBaseView().getReNewPwd().length() > 32) {
                Toast.makeText(getContext(), getContext().getResources().getString(RHelper.string("sdk7477_password_num_limit_tips")), Toast.LENGTH_LONG).show();
                return;
            }

            setPwd(getBaseView().getNewPwd(), getBaseView().getReNewPwd());
        }

        if (view.getId() == getBaseView().sms_num_code.getId()) {
            // Taps are refused while the countdown runs, down to the "0S" label; once it stops at
            // -1, taps go through.
            if (countdown >= 0) {
                return;
            }
            if (Util.isFastDoubleClick()) {
                sms();
            }
        }

        // Switches to reset mode in place, reusing the same board and fields rather than opening a
        // new board.
        if (view.getId() == getBaseView().code_forget.getId()) {
            type = ChangePasswordView.TYPE_PWD_FIND;
            getBaseView().setType(type);
        }

        if (view.getId() == getBaseView().btn_find_pwd.getId()) {
            // These phone checks repeat the ones in sms(), so reset fails early when the cached
            // number would be rejected there.
            if (TextUtils.isEmpty(getBaseView().getPhoneNum())) {
                Toast.makeText(getContext(), "手机号码不能为空", Toast.LENGTH_LONG).show();
                return;
            }

            if (!LxcStringUtils.isPhone(getBaseView().getPhoneNum())) {
                Toast.makeText(getContext(), "手机号码不能包含其他字符", Toast.LENGTH_LONG).show();
                return;
            }

            if (getBaseView().getPhoneNum().length() < 8) {
                Toast.makeText(getContext(), "请输入正确手机号", Toast.LENGTH_LONG).show();
                return;
            }

            if (TextUtils.isEmpty(getBaseView().getCodeNum())) {
                Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_LONG).show();
                return;
            }

            if (TextUtils.isEmpty(getBaseView().getNewPwd())) {
                Toast.makeText(getContext(), "新密码不能为空", Toast.LENGTH_LONG).show();
                return;
            }

            if (TextUtils.isEmpty(getBaseView().getReNewPwd())) {
                Toast.makeText(getContext(), "请输入确认密码", Toast.LENGTH_LONG).show();
                return;
            }

            if (!getBaseView().getNewPwd().equals(getBaseView().getReNewPwd())) {
                Toast.makeText(getContext(), "两次输入密码不相同", Toast.LENGTH_LONG).show();
                return;
            }

            if (getBaseView().getNewPwd().length() < 6 || getBaseView().getNewPwd().length() > 32) {
                Toast.makeText(getContext(), getContext().getResources().getString(RHelper.string("sdk7477_password_num_limit_tips")), Toast.LENGTH_LONG).show();
                return;
            }

            if (getBaseView().getReNewPwd().length() < 6 || getBaseView().getReNewPwd().length() > 32) {
                Toast.makeText(getContext(), getContext().getResources().getString(RHelper.string("sdk7477_password_num_limit_tips")), Toast.LENGTH_LONG).show();
                return;
            }

            // Reached only after the phone, code, match and length checks have all passed.
            findPwd(getBaseView().getNewPwd(), getBaseView().getCodeNum());

        }
    }
}
