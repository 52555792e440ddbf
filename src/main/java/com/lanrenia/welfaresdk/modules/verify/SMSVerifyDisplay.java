/*
 * Shows an SMS verification screen for a phone number passed in as parameters, runs a resend
 * countdown, and hands the entered code on to other boards. onCreate reads DATA, AREA_CODE and
 * FLAG, wires the clicks and starts the countdown straight away. initStatus picks the title and
 * hint by FLAG, and onNewMsg re-applies them when messages arrive. The countdown is a single
 * TimerManagerHelper observer kept in timerObserver, which startCountDown replaces and onDestroy
 * removes. Resending goes through sendSMS, whose success restarts the countdown, while the confirm
 * button broadcasts the typed code under "sms_code" through DisplayBoardManager instead of
 * checking it here.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.timer.TimerManagerHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.LxcStringUtils;

/**
 * 短信验证界面
 */
public class SMSVerifyDisplay extends DisplayBoard<SMSVerifyView> implements View.OnClickListener {

    public static String TAG = SMSVerifyDisplay.class.getSimpleName();


    private String phoneNum;
    private String areaCode;

    /**
     * Screen mode from FLAG, defaulting to 1. Types 1 and 3 allow resending, while 2 and 4 hide
     * mPanBtn and resend nothing. Any other value skips the title and hint setup in initStatus.
     */
    private int type = 1;
    /**
     * Remaining countdown steps: it starts at 60 and falls to -1, and resend taps on sms_num_code
     * work only when it is 0 or lower.
     */
    int countdown;

    public SMSVerifyDisplay(Context ctx) {
        super(ctx);
    }

    @Override
    public SMSVerifyView bindBaseView() {
        return new SMSVerifyView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        phoneNum = getParameter().getStringParameter("DATA", "");
        areaCode = getParameter().getStringParameter("AREA_CODE", "");
        type = getParameter().getIntParameter("FLAG", 1);
        getBaseView().mPanBtn.setOnClickListener(this);
        getBaseView().sms_btn.setOnClickListener(this);
        getBaseView().sms_num_code.setOnClickListener(this);
        initStatus();

        // Starts the countdown without sending a code here, so resend on sms_num_code stays locked
        // until the countdown runs out.
        startCountDown();
    }

    private void startCountDown() {
        // 重新计时前移除上一次的计时观察者，避免重复倒计时
        if (timerObserver != null) {
            TimerManagerHelper.getInstance().removeObserver(timerObserver);
        }

        // Trace from 60: the first notice shows "59S" and the 60th shows "0S", at which point
        // resend is already allowed. The 61st notice drops the value to -1, shows "重试" and
        // unregisters.
        countdown = 60;
        timerObserver = new TimerManagerHelper.TimerObserver() {
            @Override
            public void onNotice(int tick) {
                // The tick argument is ignored, so each notice counts as one step whatever its
                // value.
                countdown = countdown - 1;
                if (countdown < 0) {
                    getBaseView().sms_num_code.setText("重试");
                    // Removing itself stops further notices, so countdown stays at -1 until the
                    // next startCountDown.
                    TimerManagerHelper.getInstance().removeObserver(timerObserver);
                    return;
                }
                getBaseView().sms_num_code.setText(countdown + "S");
            }
        };
        TimerManagerHelper.getInstance().addObserver(getOwnerActivity(), timerObserver);
    }


    @Override
    public void onDestroy() {
        // Unregisters so the timer stops writing into this board's view once the board is
        // destroyed.
        TimerManagerHelper.getInstance().removeObserver(timerObserver);
    }

    /**
     * Shared by startCountDown, the observer itself and onDestroy. It holds only the latest
     * observer, which is why startCountDown removes the old one before creating a new one.
     */
    TimerManagerHelper.TimerObserver timerObserver;

    private void initStatus() {
        // Shows the number masked by LxcStringUtils.idCardReplaceWithStar rather than the raw
        // value.
        getBaseView().sms_num.setText(LxcStringUtils.idCardReplaceWithStar(phoneNum));
        switch (type) {
            case 1:  //绑定
                getBaseView().setTitleBar("title_bar", "sdk7477_verify_phone_sms_title_bind", getTAG());
                getBaseView().sms_hint.setText(getContext().getString(RHelper.string("sdk7477_verify_phone_verify_phone_hint")));
                break;
            // Types 2 and 4 share a hint and hide mPanBtn, matching reSms, which sends nothing for
            // them.
            case 2:
                getBaseView().setTitleBar("title_bar", "sdk7477_verify_phone_sms_title_id", getTAG());
                getBaseView().mPanBtn.setVisibility(View.GONE);
                getBaseView().sms_hint.setText(getContext().getString(RHelper.string("sdk7477_verify_phone_sms_title_phone_hint")));
                break;
            case 3: //验证手机
                getBaseView().setTitleBar("title_bar", "sdk7477_verify_phone_sms_title_phone", getTAG());
                getBaseView().sms_hint.setText(getContext().getString(RHelper.string("sdk7477_verify_phone_verify_phone_hint")));
                break;
            case 4: //验证
                getBaseView().setTitleBar("title_bar", "sdk7477_verify_phone_sms_title_phone", getTAG());
                getBaseView().sms_hint.setText(getContext().getString(RHelper.string("sdk7477_verify_phone_sms_title_phone_hint")));
                getBaseView().mPanBtn.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onNewMsg(String key, Object data) {
        super.onNewMsg(key, data);
        // The new value is read back from getParameter() after the base call rather than taken
        // from data.
        if (key.equals("DATA")) {
            phoneNum = getParameter().getStringParameter(key, "");
        }
        if (key.equals("FLAG")) {
            type = getParameter().getIntParameter(key, 1);
        }
        // Runs for every key, so any message refreshes the masked number, the title and the hint.
        initStatus();
    }

    /**
     * 重新获取验证码
     */
    private void reSms() {
        // Only types 1 and 3 send; for any other type a resend tap does nothing.
        switch (type) {
            case 1:
                //绑定
                sendSMS("");
                break;
            case 3:
                //验证
                sendSMS("");
                break;
        }
    }

    public void sendSMS(String code) {
        // Sends the stored area code and number, the given code (empty when called from reSms) and
        // the fixed "phonecode" kind.
        HttpController.getInstance().sendSMS(areaCode,phoneNum, code, "phonecode", new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int status, PublicBean data) {
                // The countdown restarts only after the server accepts the request. On error,
                // countdown is left unchanged and only a toast appears.
                startCountDown();
            }

            @Override
            public void onError(int status, String errorInfo) {
                Toast.makeText(getContext(), errorInfo, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {

        if (getBaseView().sms_num_code.getId() == v.getId()) {
            // Taps during the countdown are ignored; at 0 or -1 they resend.
            if (countdown <= 0) {
                reSms();
            }

        } else if (getBaseView().mPanBtn.getId() == v.getId()) {

            // This button resends regardless of the countdown.
            reSms();

        } else if (v.getId() == getBaseView().sms_btn.getId()) {
            if (TextUtils.isEmpty(getBaseView().getCode())) {
                Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_LONG).show();
                return;
            }
            // Passes the typed code to other boards through sendMsgAll under "sms_code". This
            // screen neither verifies the code nor closes itself.
            DisplayBoardManager.getInstance().sendMsgAll("sms_code", getBaseView().sms_num_input.getText().toString());
        }
    }
}
