/*
 * A subject is itself an observer, so it receives each analytics event once and forwards it to
 * every observer subscribed here.
 */
package com.lanrenia.welfaresdk.helper.analysis;

/**
 * 统计上报的被观察者：把每个事件（IBaseAnalysisObserver 的方法）分发给已订阅的监听器
 */
public interface IAnalysisSubject extends IBaseAnalysisObserver {

    void subscribeAnalysis(IBaseAnalysisObserver observer);
}
