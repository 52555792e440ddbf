/*
 * Public-field voucher holder; amounts stay strings, so callers parse them before comparing.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * 代金券
 */
public class TicketBean {
    //面额（元，整数）
    public String money;
    public String userticketid;
    //最低使用金额（元，整数）
    public String minpaymoney;
}
