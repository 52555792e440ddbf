/*
 * Reports events under the GDT name through the shared logging base, with its own init line that
 * includes the configured ID and key.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Application;

import com.lanrenia.welfaresdk.api.bean.AppInitParams;

/**
 * 广点通上报（广告服务不在本包内：只记录、打印事件）
 */
public class GDTAnalysisObserver extends AdAnalysisObserver {

    public GDTAnalysisObserver() {
        // No launch keys, so onLauncherCreate logs plain "launch".
        super("GDT");
    }

    /**
     * 广点通用清单里的行为数据源 ID 和密钥初始化
     */
    @Override
    public void onApplicationCreate(Application application, AppInitParams params) {
        // Replaces the base "init" line with one carrying the ID and key from params; a null
        // params throws here.
        report("init " + params.getGDTUserActionSetID() + " " + params.getGDTAppKey());
    }
}
