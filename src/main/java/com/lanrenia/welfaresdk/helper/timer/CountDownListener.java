package com.lanrenia.welfaresdk.helper.timer;

/**
 * 倒计时回调（主线程）
 */
public interface CountDownListener {

    /**
     * 倒计时结束
     */
    void onFinish();

    /**
     * 每秒一次
     *
     * @param remainTimeSecond 剩余秒数
     */
    void onCount(long remainTimeSecond);
}
