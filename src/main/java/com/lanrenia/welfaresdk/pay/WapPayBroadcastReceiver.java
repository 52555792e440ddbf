/*
 * Turns the web-payment broadcast into a web_pay_result message sent to every open display board.
 */
package com.lanrenia.welfaresdk.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.utils.Logger;

/**
 * 网页支付结果广播（action "com.lanrenia.pay.action"）：通知打开的支付界面去服务端查询订单结果，
 * 与 WebActivity 结束网页支付时发出的消息相同。
 */
public class WapPayBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(PayWrapper.TAG, "wap pay result: " + intent.getAction());
        // The message carries only true, no order data; each board queries the server itself.
        DisplayBoardManager.getInstance().sendMsgAll("web_pay_result", true);
    }
}
