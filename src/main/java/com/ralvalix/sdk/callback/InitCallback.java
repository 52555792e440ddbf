/*
 * Game-supplied listener for initialization: success, failure, error, the exit prompt and the OAID
 * lookup.
 */
package com.ralvalix.sdk.callback;

public interface InitCallback {

    void onShowGameExit();

    void onInitSuccess(String extra);

    void onInitFailed(String msg);

    void onInitError(String msg);

    void onGetOaid(boolean success, String oaid);
}
