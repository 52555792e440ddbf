/*
 * Holds server-sent feature and page switches as public strings that default to off, and turns
 * most of them into booleans through one exact-match helper. Because the fields are public, a JSON
 * mapper or a caller can overwrite them directly. The getters read the field at call time, so a
 * later assignment shows up at once. login_switch and the WeChat login, WeChat bind and red-alert
 * getters return the raw string instead of a boolean.
 */
package com.lanrenia.welfaresdk.data.bean;

// Switch scheme: every switch is sent as a string, "on" = enabled, anything else (or missing) = off; login_switch is "1"/"2"/"3".
public class SwitchInfoBean {
    //悬浮球
    public String float_ball = "off";
    //登录默认页：1 手机号登录，2 账号登录，3 注册
    public String login_switch = "1";
    //登录后实名认证
    public String login_fcm = "off";
    //注册后实名认证
    public String regster_fcm = "off";
    //图形验证码
    public String captcha_switch = "off";
    //微信登录
    public String wechat_login_switch = "off";
    //微信绑定
    public String wechat_bing_switch = "off";
    //实名认证红包样式
    public String certification_red_alert = "off";
    //支付宝支付
    public String alipay_switch = "off";
    //微信支付
    public String wechat_switch = "off";
    //微信原生支付（否则 H5）
    public String wechat_native_switch = "off";
    //手游币支付
    public String coin_status = "off";
    //代金券
    public String coupon_switch = "off";
    //协议默认勾选
    public String user_ticked_switch = "off";
    //注册页福利提示
    public String welfare_reg_switch = "off";
    //防沉迷
    public String addiction_switch = "off";
    //红包任务
    public String red_switch = "off";
    //隐私政策弹窗
    public String privacy_alert_switch = "off";
    //新人红包弹窗
    public String welfare_red_alert_switch = "off";
    //注册后内部激活
    public String welfare_Internal_active = "off";
    //手机号登录页
    public String login_phone = "off";
    //账号登录页
    public String nav_account = "off";
    //注册页
    public String reg_auto = "off";
    //支付方式：开 = 福利支付面板
    public String pay_type = "off";

    /**
     * Case-sensitive exact match: "on" gives true, while null, "ON", " on" or "1" give false.
     * Calling equals on the literal keeps a null field from throwing.
     */
    private static boolean isOn(String value) {
        return "on".equals(value);
    }

    /**
     * Each boolean getter maps its field through isOn, so the "off" defaults read as false until a
     * value is assigned.
     */
    public boolean getFloat_ball() {
        return isOn(float_ball);
    }

    /**
     * Returned as the raw string rather than through isOn, because the value is a page code, not
     * on/off; the default "1" holds until overwritten.
     */
    public String getLogin_switch() {
        return login_switch;
    }

    public boolean getLogin_fcm() {
        return isOn(login_fcm);
    }

    public boolean getRegster_fcm() {
        return isOn(regster_fcm);
    }

    public boolean getCaptcha_switch() {
        return isOn(captcha_switch);
    }

    /**
     * Raw string, not a boolean, so callers must compare with "on" themselves; a null field is
     * passed through unchanged.
     */
    public String getWechat_login_switch() {
        return wechat_login_switch;
    }

    /**
     * Raw string like the getter above, so the on/off test is left to the caller.
     */
    public String getWechat_bing_switch() {
        return wechat_bing_switch;
    }

    /**
     * Raw string as well; nothing here interprets it.
     */
    public String getCertification_red_alert() {
        return certification_red_alert;
    }

    public boolean getAlipay_switch() {
        return isOn(alipay_switch);
    }

    public boolean getWechat_switch() {
        return isOn(wechat_switch);
    }

    public boolean getWechat_native_switch() {
        return isOn(wechat_native_switch);
    }

    public boolean getCoin_status() {
        return isOn(coin_status);
    }

    public boolean getCoupon_switch() {
        return isOn(coupon_switch);
    }

    public boolean getUser_ticked_switch() {
        return isOn(user_ticked_switch);
    }

    public boolean getWelfare_reg_switch() {
        return isOn(welfare_reg_switch);
    }

    public boolean getAddiction_switch() {
        return isOn(addiction_switch);
    }

    public boolean getRed_switch() {
        return isOn(red_switch);
    }

    public boolean getPrivacy_alert_switch() {
        return isOn(privacy_alert_switch);
    }

    /**
     * Only getter named with is instead of get, so callers must use exactly this name.
     */
    public boolean isWelfare_red_alert_switch() {
        return isOn(welfare_red_alert_switch);
    }

    public boolean getWelfare_Internal_active() {
        return isOn(welfare_Internal_active);
    }

    public boolean getLogin_phone() {
        return isOn(login_phone);
    }

    public boolean getNav_account() {
        return isOn(nav_account);
    }

    public boolean getReg_auto() {
        return isOn(reg_auto);
    }

    public boolean getPay_type() {
        return isOn(pay_type);
    }

    @Override
    public String toString() {
        // Prints the raw strings, not the isOn results, so a value such as "On" shows here but
        // still reads as off through the boolean getters.
        return "SwitchInfoBean{" +
                "float_ball='" + float_ball + '\'' +
                ", login_switch='" + login_switch + '\'' +
                ", login_fcm='" + login_fcm + '\'' +
                ", regster_fcm='" + regster_fcm + '\'' +
                ", captcha_switch='" + captcha_switch + '\'' +
                ", wechat_login_switch='" + wechat_login_switch + '\'' +
                ", wechat_bing_switch='" + wechat_bing_switch + '\'' +
                ", certification_red_alert='" + certification_red_alert + '\'' +
                ", alipay_switch='" + alipay_switch + '\'' +
                ", wechat_switch='" + wechat_switch + '\'' +
                ", wechat_native_switch='" + wechat_native_switch + '\'' +
                ", coin_status='" + coin_status + '\'' +
                ", coupon_switch='" + coupon_switch + '\'' +
                ", user_ticked_switch='" + user_ticked_switch + '\'' +
                ", welfare_reg_switch='" + welfare_reg_switch + '\'' +
                ", addiction_switch='" + addiction_switch + '\'' +
                ", red_switch='" + red_switch + '\'' +
                ", privacy_alert_switch='" + privacy_alert_switch + '\'' +
                ", welfare_red_alert_switch='" + welfare_red_alert_switch + '\'' +
                ", welfare_Internal_active='" + welfare_Internal_active + '\'' +
                ", login_phone='" + login_phone + '\'' +
                ", nav_account='" + nav_account + '\'' +
                ", reg_auto='" + reg_auto + '\'' +
                ", pay_type='" + pay_type + '\'' +
                '}';
    }
}
