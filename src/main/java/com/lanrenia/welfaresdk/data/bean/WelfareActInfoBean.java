/*
 * Holds wallet, activity and WeChat-bind values as public fields. The one helper turns the auth
 * status code into a boolean, and toString prints every field for logs.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.util.List;

/**
 * 福利活动信息（红包余额、活动倒计时、微信绑定）
 */
public class WelfareActInfoBean {
    //绑定微信用的口令
    public String wechat_code;
    //微信授权状态："2" 已绑定
    public String is_auth;
    //绑定的微信昵称
    public String name;
    //红包余额（元）
    public String money;
    //活动累计金额（元）
    public String total_money;
    //活动剩余时间（秒）
    public long left_time;
    //钱包兑换手游币档位
    public List<String> handcoin_grade;
    //提现档位
    public List<String> withdrawal;

    /**
     * Exact match on "2", so null or any other status, such as "1", gives false.
     */
    public boolean isBindWeChat() {
        return "2".equals(is_auth);
    }

    @Override
    public String toString() {
        // The lists print through their own toString, or as null when unset; left_time prints as a
        // plain number.
        return "WelfareActInfoBean{" +
                "wechat_code='" + wechat_code + '\'' +
                ", is_auth='" + is_auth + '\'' +
                ", name='" + name + '\'' +
                ", money='" + money + '\'' +
                ", total_money='" + total_money + '\'' +
                ", left_time=" + left_time +
                ", handcoin_grade=" + handcoin_grade +
                ", withdrawal=" + withdrawal +
                '}';
    }
}
