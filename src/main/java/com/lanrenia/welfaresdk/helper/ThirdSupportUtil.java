/*
 * Holds one static on/off flag per ad-attribution service, plus the channel markers that select
 * them. The setters turn flags on, and the report checks read them; the GDT check also needs a
 * user action set ID and an app key from CacheHelper. The TT channel test reads the channel string
 * directly, so it works before any flag is set.
 */
package com.lanrenia.welfaresdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.lanrenia.welfaresdk.utils.ChannelUtil;

/**
 * 第三方广告归因（广点通、头条、快手、爱奇艺）是否上报。
 * 渠道号中含有对应标识时由 SDK.showPolicy 打开各开关。
 */
public class ThirdSupportUtil {

    // 渠道号中的标识
    public static final String ks = "ks";
    public static final String jrtt = "jrtt";
    public static final String gdt = "gdt";
    /**
     * Contains "gdt", so a substring check for gdt would also match a channel carrying this
     * marker.
     */
    public static final String gdt_new = "gdt_new";
    public static final String ql = "ql";

    /**
     * All flags start false and change only through the setters, so every report check gives false
     * until something turns it on.
     */
    private static boolean ifKSSupport = false;
    private static boolean ifTTSupport = false;
    private static boolean ifGDTSupport = false;
    private static boolean ifQLSupport = false;

    public static void setIfKSSupport(boolean support) {
        ifKSSupport = support;
    }

    public static void setIfTTSupport(boolean support) {
        ifTTSupport = support;
    }

    public static void setIfGDTSupport(boolean support) {
        ifGDTSupport = support;
    }

    public static void setIfQLSupport(boolean support) {
        ifQLSupport = support;
    }

    /**
     * 广点通渠道，且清单里配置了广点通的行为数据源 ID 和密钥
     */
    public static boolean ifGDTReport(Context context) {
        // The context parameter is not used. All three conditions must hold, so a null or empty ID
        // or key turns off GDT reporting even when the flag is on.
        return ifGDTSupport
                && !TextUtils.isEmpty(CacheHelper.getHelper().getGDTUserActionSetID())
                && !TextUtils.isEmpty(CacheHelper.getHelper().getGDTAppKey());
    }

    public static boolean ifTTReport() {
        return ifTTSupport;
    }

    public static boolean ifKSReport() {
        return ifKSSupport;
    }

    public static boolean ifQLReport() {
        return ifQLSupport;
    }

    /**
     * 包的渠道号是否为头条渠道（决定渠道号是否拼上头条分包渠道）；在头条开关打开之前就要用到
     */
    public static boolean isTTChannelReport(Context context) {
        // Case-sensitive substring test on the channel from ChannelUtil: "abc_jrtt_01" matches,
        // "JRTT" does not.
        return ChannelUtil.getChannel(context).contains(jrtt);
    }
}
