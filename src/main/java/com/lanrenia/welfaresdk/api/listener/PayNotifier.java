/*
 * Every outcome carries cpOrderID; success and failure also carry sdkOrderID.
 */
package com.lanrenia.welfaresdk.api.listener;

public interface PayNotifier {
    void onSuccess(String cpOrderID, String sdkOrderID, String sdkVersion);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String sdkOrderID, String errMsg);
}
