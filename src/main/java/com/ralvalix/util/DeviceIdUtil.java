/*
 * Returns a per-install id, made once from a random UUID and read back from the SDK preference
 * file afterwards.
 */
package com.ralvalix.util;

import android.app.Activity;

import java.util.UUID;

/**
 * 本机模拟设备号：首次生成后保存在偏好里，之后不变
 */
public class DeviceIdUtil {

    private static final String KEY_SIMU_ID = "simu_id";

    public static String getSimuId(Activity activity) {
        String id = SpUtil.getString(activity, KEY_SIMU_ID);
        if (SpUtil.isEmpty(id)) {
            // A random UUID with its dashes removed, which leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            SpUtil.putString(SpUtil.SP_NAME, KEY_SIMU_ID, id, activity);
        }
        return id;
    }
}
