/*
 * Configures the shared ad reporter base with the tag "KS" and two config keys: an app id and an
 * app name.
 */
package com.lanrenia.welfaresdk.helper.analysis;

/**
 * 快手上报（广告服务不在本包内：只记录、打印事件）。启动时用 SDKConfig.init 保存的快手 AppId 和 AppName 初始化
 */
public class KSAnalysisObserver extends AdAnalysisObserver {

    public KSAnalysisObserver() {
        super("KS", "7477_KSAppId", "7477_KSAppName");
    }
}
