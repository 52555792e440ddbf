package com.lanrenia.login_core;

/**
 * 第三方登录配置
 */
public class LoginConfig {

    /**
     * 微信开放平台 AppID. This build registers no WeChat app, so it is empty.
     */
    public static String WE_CHAT_APP_ID = "";
}
