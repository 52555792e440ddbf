/*
 * Public-field holder for an order response; nothing here parses or validates it.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * 下单结果：order_id 平台订单号；orderinfo 支付宝订单串，或微信 H5 的 JSON（pay_referer, pay_url）
 */
public class PayBean {
    public String order_id;
    public String orderinfo;
}
