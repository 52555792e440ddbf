// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, Maven wechat-sdk-android): its log helper.
// Only the member the project calls; it writes to the Android log.
package com.tencent.mm.opensdk.utils;

public final class Log {

    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
