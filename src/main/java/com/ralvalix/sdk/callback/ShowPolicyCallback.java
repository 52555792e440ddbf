/*
 * Listener for a policy page: shown with its URL, hidden, or failed.
 */
package com.ralvalix.sdk.callback;

public interface ShowPolicyCallback {

    void onShow(String url);

    void onHide();

    void onError();
}
