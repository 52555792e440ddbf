package com.lanrenia.welfaresdk.data.bean;

/**
 * 手游币支付结果（无字段被读取）
 */
public class CurrencySuccessBean {
}
