/*
 * Account name and password pair; both are null until set, and the password is kept exactly as
 * given.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * 最近登录的账号（以 JSON 列表存于 SP recent_account）
 */
public class AccountInfo {
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
