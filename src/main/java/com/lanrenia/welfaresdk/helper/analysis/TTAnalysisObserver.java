package com.lanrenia.welfaresdk.helper.analysis;

import android.content.Context;

import com.lanrenia.welfaresdk.SPUtil;

/**
 * 头条上报（广告服务不在本包内：只记录、打印事件）
 */
public class TTAnalysisObserver extends AdAnalysisObserver {

    @Override
    String channelName() {
        return "TT";
    }

    /**
     * 启动时用 SDKConfig.init 保存的头条 AppId 和 AppName 初始化
     */
    @Override
    public void onLauncherCreate(Context context) {
        report("init " + SPUtil.get(context, "7477_TTAppId") + " " + SPUtil.get(context, "7477_TTAppName"));
    }
}
