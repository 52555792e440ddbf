// Stand-in for the Alipay client SDK (com.alipay.sdk.app.PayTask). Billing stand-in: no payment can
// be made here, so payV2 always answers unpaid, as Alipay does when the user cancels
// (resultStatus "6001").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and showPayLoading are ignored and no payment screen opens, unlike Alipay's payV2,
     * which carries out the order it is given.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
