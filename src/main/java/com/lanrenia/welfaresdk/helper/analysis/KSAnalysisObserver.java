package com.lanrenia.welfaresdk.helper.analysis;

import android.content.Context;

import com.lanrenia.welfaresdk.SPUtil;

/**
 * 快手上报（广告服务不在本包内：只记录、打印事件）
 */
public class KSAnalysisObserver extends AdAnalysisObserver {

    @Override
    String channelName() {
        return "KS";
    }

    /**
     * 启动时用 SDKConfig.init 保存的快手 AppId 和 AppName 初始化
     */
    @Override
    public void onLauncherCreate(Context context) {
        report("init " + SPUtil.get(context, "7477_KSAppId") + " " + SPUtil.get(context, "7477_KSAppName"));
    }
}
