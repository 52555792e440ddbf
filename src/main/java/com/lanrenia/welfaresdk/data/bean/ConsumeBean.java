/*
 * One row type for both kinds of record. Apart from the two boolean flags every field is a string,
 * so amounts and second-based times must be parsed before arithmetic.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * 钱包 / 手游币流水
 */
public class ConsumeBean {
    //本地：是否为日期分组的第一条
    public boolean isTopItem;
    //本地：是否为消费记录
    public boolean isXF;
    public String date;
    //钱包流水类型："1" 完成任务，"3" 兑换手游币，"4" 兑换现金
    public String type;
    public String money;
    public String now_money;
    //秒
    public String create_time;
    public String name;
    public String pay_money;
    public String balance;
    //秒
    public String pay_time;
    public String pay_port;
}
