/*
 * Adds the authorization code; errorMessage comes from BaseResponse.
 */
package com.lanrenia.login_core;

/**
 * 第三方登录成功的结果，wxCode 为微信授权返回的 code
 */
public class TposLoginResponse extends BaseResponse {

    public String wxCode;
}
