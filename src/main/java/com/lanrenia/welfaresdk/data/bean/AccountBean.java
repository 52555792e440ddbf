/*
 * Serializable holder for an account name and password, with toString printing both fields quoted
 * inside braces.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

public class AccountBean implements Serializable {
    public String account;
    public String pwd;

    public AccountBean() {
    }

    @Override
    public String toString() {
        return "AccountBean{" +
                "account='" + account + '\'' +
                ", pwd='" + pwd + '\'' +
                '}';
    }
}
