package com.lanrenia.welfaresdk.helper.antiaddiction;

/**
 * 防沉迷限制类型
 */
public enum AntiAddictionStatus {
    /**
     * 晚间宵禁（22:00-08:00）
     */
    NIGHT,
    /**
     * 连续在线满 90 分钟
     */
    ONLINE_NINETY_MIN
}
