// Stand-in for the ipaynow payment plugin (com.ipaynow.plugin.api.IpaynowPlugin). Billing stand-in:
// no payment can be made here, so pay answers unpaid, as the plugin does when the user cancels
// (respCode "02").
package com.ipaynow.plugin.api;

import android.app.Activity;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {

    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();

    private ReceivePayResult receiver;

    private IpaynowPlugin() {
    }

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /**
     * The activity is ignored and no setup happens, unlike the plugin, which prepares the payment
     * with this activity.
     */
    public IpaynowPlugin init(Activity activity) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    /**
     * tn is ignored and no payment screen opens: the cancel result reaches the receiver on the
     * calling thread before pay returns, and with no receiver set the call does nothing.
     */
    public void pay(String tn) {
        if (receiver != null) {
            ResponseParams params = new ResponseParams();
            params.respCode = "02";
            params.errorCode = "";
            params.respMsg = "用户取消";
            receiver.onIpaynowTransResult(params);
        }
    }
}
