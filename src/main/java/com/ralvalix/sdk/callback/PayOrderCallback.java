/*
 * Unlike PayCallback, success here delivers the order parameter map rather than a message.
 */
package com.ralvalix.sdk.callback;

import java.util.HashMap;

/**
 * 聚合服务器下单结果：成功时带上订单参数（含服务器订单号 order_id）
 */
public interface PayOrderCallback {

    void onPaySuccess(HashMap<String, Object> params);

    void onPayFailed(String msg);
}
