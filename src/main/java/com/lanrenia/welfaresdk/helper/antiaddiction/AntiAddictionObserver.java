/*
 * Receives the limit that was reached as a call to updateLimit, either NIGHT or ONLINE_NINETY_MIN.
 */
package com.lanrenia.welfaresdk.helper.antiaddiction;

/**
 * 防沉迷监听器：到达限制时由 AntiAddictionSubject 通知
 */
public interface AntiAddictionObserver {

    void updateLimit(AntiAddictionStatus antiAddictionStatus);
}
