/*
 * Configures the shared ad reporter base with the tag "QiLin" and one app id key, with no app name
 * key.
 */
package com.lanrenia.welfaresdk.helper.analysis;

/**
 * 爱奇艺上报（广告服务不在本包内：只记录、打印事件）。启动时用 SDKConfig.init 保存的爱奇艺 AppId 初始化
 */
public class QiLinAnalysisObserver extends AdAnalysisObserver {

    public QiLinAnalysisObserver() {
        super("QiLin", "7477_QLAppId");
    }
}
