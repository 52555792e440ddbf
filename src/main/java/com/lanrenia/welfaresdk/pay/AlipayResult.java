/*
 * Pulls the resultStatus and result fields out of the map that Alipay's payV2 returns.
 */
package com.lanrenia.welfaresdk.pay;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果：resultStatus 为结果码（9000 成功，6001 用户取消），result 为结果数据
 */
public class AlipayResult {

    private String resultStatus;
    private String result;

    public AlipayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
