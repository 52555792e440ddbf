/*
 * Collects a payment password and checks it with the server as soon as the PasswordEditText
 * reports completion. On success it sends FLAG (the object passed in), DATA (the password) and
 * VERIFY_PAY_CODE to the caller named by FROM, then closes. On failure it shows the server message
 * and clears the input for another try.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.content.Context;
import android.view.View;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.modules.pay.gamepay.GamePayDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.widget.PasswordEditText;

public class PayCodeVerifyDisplay extends DisplayBoard<PayCodeVerifyView> {

    public static String TAG = "PayCodeVerifyDisplay";
    /**
     * Opaque value from the FLAG parameter, returned unchanged to the caller.
     */
    Object flag;
    String fromTag = "";
    String pwd;
    /**
     * 1 after a successful check and 0 otherwise. It is sent as VERIFY_PAY_CODE to every caller
     * except GamePayDisplay.
     */
    int isSuccess = 0;

    public PayCodeVerifyDisplay(Context context) {
        super(context);
    }

    @Override
    public PayCodeVerifyView bindBaseView() {
        return new PayCodeVerifyView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {

        fromTag = getParameter().getStringParameter("FROM", "");
        flag = getParameter().getObjectParameter("FLAG");
        getBaseView().et_pay_code.setOnTextChangeListener(new PasswordEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String text, boolean isCompleted) {
                // The request fires only when the field reports completion, so partial input never
                // reaches the server.
                if (isCompleted) {
                    pwd = text;
                    checkSecPwd(pwd);
                }
            }
        });

        getBaseView().pay_code_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any partial input before starting the reset-password flow.
                getBaseView().et_pay_code.setText("");

                SDKConfig.getInternal().startResetPayPwd();

            }
        });
    }

    @Override
    public void onDestroy() {

    }
    private void checkSecPwd(String pwd) {
        HttpController.getInstance().checkPayCode(pwd, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean bean) {
                // isSuccess is set before sendMessage so the status message carries 1, and
                // messages go out before the board closes.
                isSuccess = 1;
                sendMessage();
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }

            @Override
            public void onError(int code, String msg) {
                isSuccess = 0;
                getBaseView().pay_err_hint.setVisibility(View.VISIBLE);
                getBaseView().pay_err_hint.setText(msg);
                // Clearing the field lets the next complete entry trigger a new check.
                getBaseView().et_pay_code.setText("");

            }
        });
    }
    private void sendMessage() {
        DisplayBoardManager.getInstance().sendMsg(fromTag, "FLAG", flag);
        DisplayBoardManager.getInstance().sendMsg(fromTag, "DATA", pwd);
        // GamePayDisplay receives the password itself under VERIFY_PAY_CODE; other callers receive
        // the 0/1 status instead.
        if (fromTag.equals(GamePayDisplay.TAG))
            DisplayBoardManager.getInstance().sendMsg(GamePayDisplay.TAG, "VERIFY_PAY_CODE", pwd);
        else
            DisplayBoardManager.getInstance().sendMsg(fromTag, "VERIFY_PAY_CODE", isSuccess);

    }
}
