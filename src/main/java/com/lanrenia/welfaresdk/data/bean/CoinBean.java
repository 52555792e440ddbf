/*
 * coin is an int and money a float, so prices can carry decimals.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * 手游币档位
 */
public class CoinBean {
    //手游币数量
    public int coin;
    //价格（元）
    public float money;
    public String name;
    public String product_id;
}
