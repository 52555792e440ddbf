/*
 * Collects a phone number, validates it, gets an SMS code (after an image captcha board when the
 * captcha switch is on), then acts on that code according to the FLAG mode. onClick starts the
 * flow: with the captcha switch on it opens ImageVerifyDisplay, and the captcha result comes back
 * through onNewMsg as "PIC_CODE"; otherwise sendSMS runs at once. A successful SMS request opens
 * SMSVerifyDisplay, and its "sms_code" message leads to bindPhone. The type field, read in
 * onCreate, picks both the SMS action and whether bindPhone calls the server or forwards the code
 * to the withdraw or home board.
 */
package com.lanrenia.welfaresdk.modules.account.phone;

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
import com.lanrenia.welfaresdk.modules.home.HomeDisplay;
import com.lanrenia.welfaresdk.modules.pay.withdraw.WithdrawDisplay;
import com.lanrenia.welfaresdk.modules.verify.ImageVerifyDisplay;
import com.lanrenia.welfaresdk.modules.verify.SMSVerifyDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.LxcStringUtils;

public class BindPhoneDisplay extends DisplayBoard<BindPhoneView> implements View.OnClickListener {

    public static String TAG = "BindPhoneDisplay";

    /**
     * Mode taken from the "FLAG" parameter, 3 by default: 2 routes the result to WithdrawDisplay,
     * 4 to HomeDisplay, and any other value binds through the server.
     */
    int type = 3;
    /**
     * Value from the "TIPS" parameter, passed on unchanged to the withdraw or home board in modes
     * 2 and 4.
     */
    int tips = 0;

    public BindPhoneDisplay(Context context) {
        super(context);
    }

    @Override
    public BindPhoneView bindBaseView() {
        return new BindPhoneView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }
    @Override
    public void onCreate() {
        // 绑定事件
        getBaseView().login_btn_phone.setOnClickListener(this);
        // Parameters are read only here, so type and tips keep their defaults until onCreate runs;
        // setType then picks the title and hint text.
        type = getParameter().getIntParameter("FLAG", type);
        tips = getParameter().getIntParameter("TIPS", tips);
        getBaseView().setType(type);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewMsg(String msgTag, Object msgObj) {
        super.onNewMsg(msgTag, msgObj);

        if ("PIC_CODE".equals(msgTag)) {
            // A false or absent PIC_CODE flag means the captcha step was cancelled, so this board
            // closes and no SMS is requested.
            boolean flag = getParameter().getBooleanParameter(msgTag, false);
            if (!flag) {
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                // 发送验证码取消
                return;
            }
            // The captcha result arrives as DATA and becomes sendSMS's code argument; an empty
            // value sends nothing and leaves the board open.
            String data = getParameter().getStringParameter("DATA", "");
            if (!TextUtils.isEmpty(data)) {
                // 请求短信验证码
                sendSMS(data);
            }
        }
        // 收到短信验证码后绑定手机号
        if ("sms_code".equals(msgTag) && !TextUtils.isEmpty(getParameter().getStringParameter(msgTag, ""))) {
            // Runs only for a non-empty sms_code; an empty one is ignored.
            bindPhone(getParameter().getStringParameter(msgTag, ""));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getBaseView().login_btn_phone.getId()) {
            // The checks run in order: empty, then isPhone, then length; a seven-character entry
            // that passes isPhone is still stopped by the length check below.
            if (TextUtils.isEmpty(getBaseView().getPhoneNum())) {
                Toast.makeText(getOwnerActivity(), "手机号码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            // 判断手机
            if (!LxcStringUtils.isPhone(getBaseView().getPhoneNum())) {
                Toast.makeText(getOwnerActivity(), "手机号码不能包含其他字符", Toast.LENGTH_LONG).show();
                return;
            }
            if (getBaseView().getPhoneNum().length() < 8) {
                Toast.makeText(getOwnerActivity(), "请输入正确手机号", Toast.LENGTH_LONG).show();
                return;
            }

            // 判断是否需要验证码
            if (CacheHelper.getHelper().getSwitchInfoBean().getCaptcha_switch()) {

                // 跳转到界面到图形验证码界面
                DisplayBoardParameter parameter = new DisplayBoardParameter();
                // FROM carries this board's tag to the captcha board.
                parameter.setStringParameter("FROM", getTAG());
                DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), ImageVerifyDisplay.class, ImageVerifyDisplay.TAG, parameter);
            } else {
                // Without a captcha, the SMS request goes out with a null code.
                sendSMS(null);
            }

        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(String code) {
        // In modes 2 and 4 no bind request is made here; the number is saved locally under "PHONE"
        // and the code is sent as messages to the other board.
        if (type == 2) {
            SPUtil.save(getOwnerActivity(), "PHONE", getBaseView().getPhoneNum());
            DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            DisplayBoardManager.getInstance().sendMsg(WithdrawDisplay.TAG, "TIPS", tips);
            DisplayBoardManager.getInstance().sendMsg(WithdrawDisplay.TAG, "sms_code", getParameter().getStringParameter("sms_code", ""));
            DisplayBoardManager.getInstance().sendMsg(WithdrawDisplay.TAG, "TX_MINE", getParameter().getStringParameter("sms_code", ""));
        } else if (type == 4) {
            // 绑定手机弹窗
            SPUtil.save(getOwnerActivity(), "PHONE", getBaseView().getPhoneNum());
            DisplayBoardManager.getInstance().sendMsg(HomeDisplay.TAG, "TIPS", tips);
            DisplayBoardManager.getInstance().sendMsg(HomeDisplay.TAG, "sms_code", getParameter().getStringParameter("sms_code", ""));
            DisplayBoardManager.getInstance().sendMsg(HomeDisplay.TAG, "TX_HOME_HB", getParameter().getStringParameter("sms_code", ""));
        }
        else {
            // Default mode binds on the server with the entered number and code; "PHONE" is saved
            // and user info is refreshed only on success.
            HttpController.getInstance().bindPhone(getBaseView().getPhoneNum(), code, new HttpUtil.HttpCall<PublicBean>() {
                @Override
                public void onSuccess(int code, PublicBean t) {
                    SPUtil.save(getOwnerActivity(), "PHONE", getBaseView().getPhoneNum());
                    SDKConfig.getInternal().refreshUserInfo();
                    Toast.makeText(getOwnerActivity(), "绑定成功", Toast.LENGTH_LONG).show();

                    // Both the SMS entry board and this board are closed after a successful bind.
                    DisplayBoardManager.getInstance().closeDisplayBoard(SMSVerifyDisplay.TAG);
                    DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                }

                @Override
                public void onError(int code, String error) {
                    // Neither board is closed on failure; only the server's error text is shown.
                    Toast.makeText(getOwnerActivity(), error, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * 请求短信验证码
     */
    private void sendSMS(String code) {

        // The action names the SMS purpose: "phonebind" by default, and "withdrawal" for both mode
        // 2 and mode 4.
        String action = "phonebind";
        if (type == 2) {
            // 提现短信
            action = "withdrawal";
        }else if (type == 4) {
            // 首页红包
            action = "withdrawal";
        }

        HttpController.getInstance().sendSMS(getBaseView().getPhoneNum(), code, action, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean p) {
                // 拉起短信验证码界面
                DisplayBoardParameter parameter = new DisplayBoardParameter();
                // The SMS board gets the phone number as DATA and the same FLAG mode, so it can
                // pass the mode on.
                parameter.setStringParameter("DATA", getBaseView().getPhoneNum());
                parameter.setIntParameter("FLAG", type);
                DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), SMSVerifyDisplay.class, SMSVerifyDisplay.TAG, parameter);
            }

            @Override
            public void onError(int code, String error) {
                Toast.makeText(getOwnerActivity(), error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
