// Stand-in for ByteDance's Hume channel reader (com.bytedance.hume.readapk.HumeSDK). This APK
// carries no Hume channel, so getChannel reads none.
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {

    private HumeSDK() {
    }

    /**
     * The context is never read and null is fixed, whereas Hume's reader reads the channel from
     * the installed APK.
     */
    public static String getChannel(Context context) {
        return null;
    }
}
