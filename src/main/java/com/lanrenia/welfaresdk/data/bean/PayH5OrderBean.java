/*
 * Mutable holder for one pending H5 order, with plain getters and setters and no checks on any
 * value. payMoney stays a string exactly as stored, and times keeps Java's default of 0 until
 * setTimes is called, so a new bean reads as not yet re-reported.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * 待补报的 H5 支付订单（本地数据库保存）
 */
public class PayH5OrderBean {
    private String uid;
    private String username;
    private String orderId;
    //支付金额（元）
    private String payMoney;
    //已补报次数
    private int times;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
