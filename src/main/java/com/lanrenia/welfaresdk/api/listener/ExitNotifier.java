/*
 * Exit outcome: success, cancel, or failure carrying an SDKException.
 */
package com.lanrenia.welfaresdk.api.listener;

import com.lanrenia.welfaresdk.api.SDKException;

public interface ExitNotifier {
    void onSuccess();

    void onCancel();

    void onFailed(SDKException e);
}
