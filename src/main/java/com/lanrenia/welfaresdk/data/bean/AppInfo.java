/*
 * Every string field starts as "" and payCheck as "0", so getters never return null unless a field
 * was assigned null. Only payCheck is public and has a derived reader.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * 应用信息（app/appinfo）
 */
public class AppInfo {
    //隐私政策地址
    private String policy_url = "";
    //微信公众号
    private String public_accounts = "";
    //微信绑定公众号
    private String public_accounts2 = "";
    //客服二维码
    private String qrcode_url = "";
    //客服QQ，多个以 &&& 分隔
    private String qq_url = "";
    //客服页面
    private String kf_url = "";
    //VIP客服页面
    private String kf_vip_url = "";
    //红包等级档位，逗号分隔的升序整数
    private String lelire = "";
    //第三方充值上报："1" 开启
    public String payCheck = "0";

    /**
     * Exact match only: "1" gives true, while "0", "true", " 1" or null give false.
     */
    public boolean ifPayCheck() {
        return "1".equals(payCheck);
    }

    public String getPolicy_url() {
        return policy_url;
    }

    public String getPublic_accounts() {
        return public_accounts;
    }

    public String getPublic_accounts2() {
        return public_accounts2;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public String getQq_url() {
        return qq_url;
    }

    public String getKf_url() {
        return kf_url;
    }

    public String getKf_vip_url() {
        return kf_vip_url;
    }

    /**
     * Returned as a raw string; any splitting and parsing is up to the caller.
     */
    public String getLelire() {
        return lelire;
    }
}
