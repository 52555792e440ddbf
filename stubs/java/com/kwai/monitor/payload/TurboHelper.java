// Stand-in for Kuaishou's (Kwai) channel reader (com.kwai.monitor.payload.TurboHelper). This APK
// carries no Kwai channel, so getChannel reads none.
package com.kwai.monitor.payload;

import android.content.Context;

public final class TurboHelper {

    private TurboHelper() {
    }

    /**
     * The context is never read and null is fixed, whereas Kuaishou's reader reads the channel
     * from the installed APK.
     */
    public static String getChannel(Context context) {
        return null;
    }
}
