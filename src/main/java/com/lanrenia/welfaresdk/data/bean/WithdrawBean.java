/*
 * Public-field tier holder: an integer amount and its display name.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * 提现档位
 */
public class WithdrawBean {
    public int money;
    public String name;
}
