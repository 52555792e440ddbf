/*
 * Lets the user reset the payment password after proving control of the phone number saved under
 * "PHONE", by receiving an SMS code. Pressing the code button shows a confirmation dialog, then
 * either opens the image captcha board when the cached captcha switch is on, or sends the SMS
 * directly. The captcha answer comes back through onNewMsg, which triggers sendSMS. A successful
 * send starts a 30-step countdown, held in the shared countdown field, that blocks further send
 * requests until it drops below zero. The change button sends the new password and the typed SMS
 * code to the server.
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
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.utils.LxcStringUtils;

public class ResetPayPwdDisplay extends DisplayBoard<ResetPayPwdView> implements View.OnClickListener {
    public static String TAG = "ResetPayPwdDisplay";

    private TimerManagerHelper.TimerObserver timerObserver;
    /**
     * A value of -1 means no countdown is running, and onClick only allows a new send request
     * while the value is below zero.
     */
    private int countdown = -1;

    public ResetPayPwdDisplay(Context context) {
        super(context);
    }

    @Override
    public ResetPayPwdView bindBaseView() {
        return new ResetPayPwdView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        String phone = SPUtil.get(getOwnerActivity(), "PHONE");
        // The stored phone number is shown masked, both here and in the confirmation dialog built
        // by loadSms.
        getBaseView().phone_num.setText(LxcStringUtils.idCardReplaceWithStar(phone));
        getBaseView().send_hint.setText("即将发送验证码至：");
        getBaseView().sms_num_code.setText("获取验证码");
        getBaseView().sms_num_code.setOnClickListener(this);
        getBaseView().btn_change.setOnClickListener(this);
    }

    @Override
    public void onDelayShow() {
        super.onDelayShow();
    }

    @Override
    public void onNewMsg(String key, Object obj) {
        super.onNewMsg(key, obj);
        // The captcha result is read from this board's parameters, not from obj. A true PIC_CODE
        // flag with a non-empty DATA string sends the SMS with that code. A true flag with empty
        // DATA does nothing. A false flag closes this whole board.
        if ("PIC_CODE".equals(key)) {
            if (getParameter().getBooleanParameter(key, false)) {
                String code = getParameter().getStringParameter("DATA", "");
                if (!TextUtils.isEmpty(code)) {
                    sendSMS(code);
                }
            } else {
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }
        }
    }

    private void startCountDown() {
        // Each notice decrements before it checks, so the label runs from 29S down to 0S over 30
        // notices. The 31st notice reaches -1, shows the retry text, unregisters the observer and
        // re-enables sending.
        countdown = 30;
        timerObserver = new TimerManagerHelper.TimerObserver() {
            @Override
            public void onNotice(int time) {
                countdown--;
                if (countdown < 0) {
                    getBaseView().sms_num_code.setText("重试");
                    TimerManagerHelper.getInstance().removeObserver(timerObserver);
                } else {
                    getBaseView().sms_num_code.setText(countdown + "S");
                }
            }
        };
        // The observer is tied to the owner activity and stays registered until it removes itself
        // at -1 or onDestroy removes it.
        TimerManagerHelper.getInstance().addObserver(getOwnerActivity(), timerObserver);
    }

    /**
     * 发送短信
     */
    private void sendSMS(String code) {
        String mobile = SPUtil.get(getOwnerActivity(), "PHONE");
        // The "modifysecpwd" type goes with the request. code is the captcha answer, or null when
        // the captcha switch is off.
        HttpController.getInstance().sendSMS(mobile, code, "modifysecpwd", new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean data) {
                // The countdown starts only once the server accepts the send, so a failed request
                // leaves the button usable at once.
                startCountDown();
                getBaseView().send_hint.setText(RHelper.string("sdk7477_verify_phone_title_tip"));
                Toast.makeText(getContext(), "短信发送成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (getBaseView().sms_num_code.getId() == v.getId()) {
            // Taps during a running countdown are ignored, which also keeps startCountDown from
            // registering a second observer.
            if (countdown < 0)
                loadSms();
        }

        if (getBaseView().btn_change.getId() == v.getId()) {
            if (TextUtils.isEmpty(getBaseView().getPwd())) {
                Toast.makeText(getContext(), "不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            // Only the password is checked locally; the SMS code is sent as typed and is judged by
            // the server.
            if (getBaseView().getPwd().length() != 6) {
                Toast.makeText(getContext(), "密码数必须为6", Toast.LENGTH_LONG).show();
                return;
            }
            doChangePwd(getBaseView().getPwd(), getBaseView().getSMSCode());
        }

    }


    private void doChangePwd(String password, String sms) {
        HttpController.getInstance().resetPayPwd(password, sms, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean data) {
                Toast.makeText(getContext(), "密码设置成功", Toast.LENGTH_LONG).show();
                // On success the board closes and the SDK refreshes user info. Errors only show a
                // toast and leave the board open.
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                SDKConfig.getInternal().refreshUserInfo();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });

    }

    private void loadSms(){
        DialogUtils.showDialog(getContext(), getContext().getString(RHelper.string("sdk7477_btn_tips")), String.format("是否向%s发送短信？", LxcStringUtils.idCardReplaceWithStar(SPUtil.get(getOwnerActivity(), "PHONE")))
                , getContext().getString(RHelper.string("sdk7477_btn_sure")), getContext().getString(RHelper.string("sdk7477_btn_cancel")), new DialogUtils.DialogButtonClickListener() {
                    @Override
                    public void sureButtonClick() {
                        boolean picSwitch = CacheHelper.getHelper().getSwitchInfoBean().getCaptcha_switch();
                        if (picSwitch) {
                            DisplayBoardParameter parameter = new DisplayBoardParameter();
                            // FROM carries this board's tag to the captcha board it opens.
                            parameter.setStringParameter("FROM", getTAG());
                            DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), ImageVerifyDisplay.class, ImageVerifyDisplay.TAG, parameter);
                        } else {
                            sendSMS(null);
                        }
                    }

                    @Override
                    public void cancelButtonClick() {

                    }
                }, bindBaseView().isFold());
    }

    @Override
    public void onDestroy() {
        // Unregisters the countdown observer so it stops updating this board's view once the board
        // is destroyed.
        TimerManagerHelper.getInstance().removeObserver(timerObserver);
    }
}
