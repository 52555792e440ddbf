/*
 * Payment result listener that carries a message for both success and failure.
 */
package com.ralvalix.sdk.callback;

public interface PayCallback {

    void onPaySuccess(String msg);

    void onPayFailed(String msg);
}
