/*
 * Serializable order data passed into payment. Most fields are plain values with defaults, but
 * price and exchangeRate together decide the displayed count. getProductText puts that count in
 * front of productName unless proNameDisplayTypes says not to. amount and realamount are stored
 * separately and are never derived from price.
 */
package com.lanrenia.welfaresdk.api.bean;

import java.io.Serializable;

/**
 * 订单信息OrderInfo
 */
public class OrderInfo implements Serializable {

    //货币类型代码
    private String currencyCode = "";
    //货币类型名称
    private String currencyName = "";
    //汇率，充值币与人民币兑换比
    private int exchangeRate = 1;
    //显示数量，即 price * exchangeRate
    private int count = 1;
    // 0表示商品文案前显示数量，1表示不显示
    private int proNameDisplayTypes = 0;

    /**
     * The count is joined to the name with no separator, so count 65 and name "Gems" give
     * "65Gems". Any value other than 0 returns the name alone. If neither setPrice nor
     * setExchangeRate has changed the count, it stays 1, which gives "1Gems".
     */
    public String getProductText() {
        if (proNameDisplayTypes == 0)
            return count + productName;
        else
            return productName;
    }

    public int getProNameDisplayTypes() {
        return proNameDisplayTypes;
    }

    public void setProNameDisplayTypes(int proNameDisplayTypes) {
        this.proNameDisplayTypes = proNameDisplayTypes;
    }

    /**
     * The default 1 matches PAY_CHANNEL_PLATFORM.
     */
    private int payChannel = 1;//支付渠道
    /**
     * cp订单号
     */
    private String cPOrderID = "";
    /**
     * 计费点ID
     */
    private String productID = "";
    /**
     * 计费点名称
     */
    private String productName = "";
    /**
     * 计费点描述
     */
    private String productDesc = "";
    /**
     * 计费点类型
     */
    private String itemTypes = PAY_ITEM_TYPE_PLATFORM;

    /**
     * 人民币价格
     */
    private double price = 0;
    /**
     * 充值币金额
     */
    private double amount = 0;

    /**
     * -1 marks that no real amount has been set. No setter in this class changes it except
     * setRealamount.
     */
    private double realamount = -1;//真实价格，默认-1

    /**
     * Defaults to an empty string, not null. The same holds for every other String field here.
     */
    private String extrasParams = "";     // 扩展参数

    private String sPOrderID = "";   //sdk的订单号
    /**
     * 支付方式-platform
     */
    public static final String PAY_ITEM_TYPE_PLATFORM = "platform";
    /**
     * 支付方式-7477
     */
    public static final String PAY_ITEM_TYPE_7477 = "7477";

    /**
     * 商品文案前显示数量
     */
    public static final int DISPLAY_COUNT = 0;
    /**
     * 商品文案前不显示数量
     */
    public static final int NO_DISPLAY_COUNT = 1;
    /**
     * 支付方式-平台支付
     */
    public static final int PAY_CHANNEL_PLATFORM = 1;
    /**
     * 支付方式-7477计费
     */
    public static final int PAY_CHANNEL_7477 = 7477;


    public String getcPOrderID() {
        return cPOrderID;
    }

    public void setcPOrderID(String cPOrderID) {
        this.cPOrderID = cPOrderID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getItemTypes() {
        return itemTypes;
    }

    public void setItemTypes(String itemTypes) {
        this.itemTypes = itemTypes;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Recomputes the count with the current exchangeRate and casts it to int, which truncates
     * toward zero. For example, 6.5 × 10 gives 65, and 2.5 × 1 gives 2. setPrice(0) sets the count
     * to 0.
     */
    public void setPrice(double price) {
        this.price = price;
        this.count = (int) (this.price * this.exchangeRate);
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
        // The count is recomputed only when the price is positive. With the default price of 0,
        // the count stays 1, so the order of setPrice and setExchangeRate makes no difference once
        // a positive price is set.
        if (this.price > 0)
            this.count = (int) (this.price * this.exchangeRate);
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public String getsPOrderID() {
        return sPOrderID;
    }

    public void setsPOrderID(String sPOrderID) {
        this.sPOrderID = sPOrderID;
    }


    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public double getRealamount() {
        return realamount;
    }

    public void setRealamount(double realamount) {
        this.realamount = realamount;
    }

    /**
     * The count is shown as its last derived value. realamount is not included.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "cPOrderID='" + cPOrderID + '\'' +
                ", productID='" + productID + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", itemTypes='" + itemTypes + '\'' +
                ", price=" + price +
                ", count=" + count +
                ", proNameDisplayTypes=" + proNameDisplayTypes +
                ", amount=" + amount +
                ", exchangeRate=" + exchangeRate +
                ", currencyCode='" + currencyCode + '\'' +
                ", currencyName='" + currencyName + '\'' +
                ", extrasParams='" + extrasParams + '\'' +
                ", sPOrderID='" + sPOrderID + '\'' +
                ", payChannel=" + payChannel +
                '}';
    }
}
