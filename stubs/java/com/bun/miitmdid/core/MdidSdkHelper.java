// Stand-in for the MSA device identifier SDK (com.bun.miitmdid.core.MdidSdkHelper). The device
// service of this machine does not support OAID: InitSdk answers "device not supported" (1008612)
// and tells the listener it has no OAID (an empty one).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public final class MdidSdkHelper {

    private MdidSdkHelper() {
    }

    /**
     * context and isLogOn are ignored in this stub; in the MSA SDK, isLogOn turns the SDK's own
     * logging on.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.onSupport(new IdSupplier() {
                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
        return 1008612;
    }
}
