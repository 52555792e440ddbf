/*
 * Getters only: user_code and qr_code_url are null and invite_status is 0 unless filled some other
 * way.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * 邀请码
 */
public class InviteCodeBean {
    private String user_code;
    private String qr_code_url;
    private int invite_status;

    public String getUser_code() {
        return user_code;
    }

    public String getQr_code_url() {
        return qr_code_url;
    }

    public int getInvite_status() {
        return invite_status;
    }
}
