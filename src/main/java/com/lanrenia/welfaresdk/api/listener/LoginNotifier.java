/*
 * Login outcome: a LoginResult on success, nothing on cancel, or an SDKException on failure.
 */
package com.lanrenia.welfaresdk.api.listener;

import com.lanrenia.welfaresdk.api.SDKException;
import com.lanrenia.welfaresdk.api.bean.LoginResult;

public interface LoginNotifier {
    void onSuccess(LoginResult loginResult);

    void onCancel();

    void onFailed(SDKException e);
}
