/*
 * Login result listener. RegisterPanel also uses it, where success means registration succeeded.
 */
package com.ralvalix.sdk.callback;

public interface LoginCallback {

    void onLoginError(String msg);

    void onLoginFailed(String msg);

    void onLoginSuccess(String msg);
}
