/*
 * Plain mutable holder of one saved account's name and password, with no behaviour of its own.
 */
package com.ralvalix.ui.account;

/**
 * 本机登录过的一个账号
 */
public class AccountItem {

    public String name;
    public String password;
}
