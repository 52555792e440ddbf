/*
 * Configures the shared ad reporter base with the tag "TT" and two config keys: an app id and an
 * app name.
 */
package com.lanrenia.welfaresdk.helper.analysis;

/**
 * 头条上报（广告服务不在本包内：只记录、打印事件）。启动时用 SDKConfig.init 保存的头条 AppId 和 AppName 初始化
 */
public class TTAnalysisObserver extends AdAnalysisObserver {

    public TTAnalysisObserver() {
        super("TT", "7477_TTAppId", "7477_TTAppName");
    }
}
