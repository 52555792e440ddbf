package com.lanrenia.welfaresdk.helper.analysis;

import android.content.Context;

import com.lanrenia.welfaresdk.SPUtil;

/**
 * 爱奇艺上报（广告服务不在本包内：只记录、打印事件）
 */
public class QiLinAnalysisObserver extends AdAnalysisObserver {

    @Override
    String channelName() {
        return "QiLin";
    }

    /**
     * 启动时用 SDKConfig.init 保存的爱奇艺 AppId 初始化
     */
    @Override
    public void onLauncherCreate(Context context) {
        report("init " + SPUtil.get(context, "7477_QLAppId"));
    }
}
