/*
 * Reports a real-name lookup as a success flag plus a message text.
 */
package com.ralvalix.sdk.callback;

public interface RealNameMsgCallback {

    void onLoadRealNameMsg(boolean success, String msg);
}
