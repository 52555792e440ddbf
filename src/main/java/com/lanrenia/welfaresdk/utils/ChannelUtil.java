/*
 * Finds the channel id by scanning the APK's zip entries for the first one under
 * META-INF/channel_. The result is kept in a static field, so every later call returns it without
 * opening the APK again.
 */
package com.lanrenia.welfaresdk.utils;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The SDK's own channel id of this APK: the name of the file META-INF/channel_&lt;id&gt; that the
 * packer puts into the APK. "" when the APK carries none. Read once and kept. The channels of the
 * advertising packers (VasDolly, Hume, Kwai) are appended by AnalysisHelper, not read here.
 */
public class ChannelUtil {
    private static final String CHANNEL_PREFIX = "META-INF/channel_";

    /**
     * null until the first call finishes. After that it holds the result, including "", so a
     * failed read is never tried again.
     */
    private static String mChannel;

    public static String getChannel(Context context) {
        if (mChannel != null) {
            return mChannel;
        }
        String channel = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_PREFIX)) {
                    // Example: the entry META-INF/channel_abc gives "abc". Only the first match in
                    // entry order counts.
                    channel = name.substring(CHANNEL_PREFIX.length());
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure opening or reading the APK leaves channel as "".
            Logger.e("ChannelUtil", "no channel: " + e.getMessage());
        } finally {
            // Closed in finally, so the file is released whether the scan matched, failed or ran
            // to the end.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignored) {
                }
            }
        }
        mChannel = channel;
        return mChannel;
    }
}
