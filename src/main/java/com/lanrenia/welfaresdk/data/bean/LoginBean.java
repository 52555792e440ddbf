/*
 * Plain account holder that LoginInfoDao maps column for column to login_info.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * 登录结果（服务器返回；pwd 由客户端填入后存库）
 */
public class LoginBean {
    public String uid;
    public String username;
    public String auth;
    public String tcpuid;
    public String pwd;
}
