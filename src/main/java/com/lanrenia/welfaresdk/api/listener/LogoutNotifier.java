/*
 * Logout outcome: plain success, or failure carrying an SDKException.
 */
package com.lanrenia.welfaresdk.api.listener;

import com.lanrenia.welfaresdk.api.SDKException;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(SDKException e);
}
