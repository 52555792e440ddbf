/*
 * Holds account status values; the two helpers work out bind and real-name state from whether a
 * string is present.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * 用户信息（User/userinfo）
 */
public class UserInfoBean {
    //绑定的手机号，空 = 未绑定
    public String phone;
    //身份证号，空 = 未实名
    public String id_card;
    //登录密码状态：0 未设置
    public int pwd_status;
    //手游币支付密码：1 已设置
    public int coin_sec_pwd;
    //年龄限制：4 成年
    public int is_limit;
    //是否达到VIP：1 是
    public int is_reach_vip;

    /**
     * Null and "" both count as unbound, while any non-empty text, even spaces, counts as bound.
     */
    public boolean isBindPhone() {
        return phone != null && phone.length() > 0;
    }

    /**
     * Same test as isBindPhone, applied to id_card.
     */
    public boolean isRealName() {
        return id_card != null && id_card.length() > 0;
    }
}
