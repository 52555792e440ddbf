/*
 * Receives the start result; AnalyAgent.startWithConfigure passes code 0 and a message.
 */
package com.lanrenia.sdk.analy.api;

/**
 * 统计启动结果回调
 */
public interface ConfigNotifier {

    void onFinish(int code, String msg);
}
