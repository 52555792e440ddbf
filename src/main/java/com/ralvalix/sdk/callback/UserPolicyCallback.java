/*
 * Listener for the user's answer to the policy prompt, plus the hide and error cases.
 */
package com.ralvalix.sdk.callback;

public interface UserPolicyCallback {

    void onAgree();

    void onDisagree();

    void onHide();

    void onError();
}
