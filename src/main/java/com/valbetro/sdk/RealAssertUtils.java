/*
 * Forwards unchanged to SpUtil.getConfigValue, so each call reopens and parses the whole file, and
 * reading several keys reads the file once per key.
 */
package com.valbetro.sdk;

import android.content.Context;

import com.ralvalix.util.SpUtil;

/**
 * 读取 assets 里渠道配置文件的参数（与聚合层 SpUtil.getConfigValue 是同一件事）
 */
public class RealAssertUtils {

    /**
     * @param file assets 下的配置文件名（key=value 格式）
     * @param key  参数名
     * @return 参数值，文件或参数不存在时为 ""
     */
    public static String getParamCnfValuebyKey(Context context, String file, String key) {
        return SpUtil.getConfigValue(context, file, key);
    }
}
