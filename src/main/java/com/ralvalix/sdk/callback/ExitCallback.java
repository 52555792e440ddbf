/*
 * Receives the outcome of an exit request as a single boolean.
 */
package com.ralvalix.sdk.callback;

public interface ExitCallback {

    void onExit(boolean exit);
}
