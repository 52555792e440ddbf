/*
 * One date string with its entries; list is null until assigned.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.util.List;

/**
 * 账单：一天的钱包流水（Userlog/brokenMoneyLog 的一项）
 */
public class BillBean {
    public String date;
    public List<ConsumeBean> list;
}
