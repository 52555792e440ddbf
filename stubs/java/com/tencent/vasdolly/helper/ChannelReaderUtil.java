// Stand-in for Tencent VasDolly's channel reader (com.tencent.vasdolly.helper.ChannelReaderUtil;
// Maven com.tencent.vasdolly:helper is not served to this machine). This APK carries no VasDolly
// channel, so getChannel reads none.
package com.tencent.vasdolly.helper;

import android.content.Context;

public final class ChannelReaderUtil {

    private ChannelReaderUtil() {
    }

    /**
     * Never reads the APK, unlike VasDolly's reader.
     */
    public static String getChannel(Context context) {
        return null;
    }
}
