/*
 * Result listener for DataPointManager.record, which always passes code 0.
 */
package com.ralvalix.point;

public interface ICallback {

    void onResult(int code, String message);
}
