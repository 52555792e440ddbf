/*
 * Listener told, without arguments, that a logout has finished.
 */
package com.ralvalix.sdk.callback;

public interface LogoutCallback {

    void onLogoutSuccess();
}
