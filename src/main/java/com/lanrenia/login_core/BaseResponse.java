/*
 * Carries the error text of a third-party result; the no-argument constructor leaves it null.
 */
package com.lanrenia.login_core;

/**
 * 第三方登录/分享的结果
 */
public class BaseResponse {

    public String errorMessage;

    public BaseResponse() {
    }

    public BaseResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
