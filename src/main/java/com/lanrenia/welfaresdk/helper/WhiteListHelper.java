/*
 * Reports through an HttpUtil.HttpCall whether the white list lets the device continue, asking the
 * server only when Util.isEmulator reports an emulator. Any other device gets an immediate
 * onSuccess with code 1 and a null body, so callers must accept a null respInfo. For an emulator,
 * a server reply counts as success only with code 1 and a non-null body. Anything else reaches the
 * caller as onError.
 */
package com.lanrenia.welfaresdk.helper;

import android.content.Context;

import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.Util;

public class WhiteListHelper {

    /**
     * Created lazily in getInstance without locking or volatile.
     */
    private static WhiteListHelper instance;
    private boolean isFirstIn = true;

    private WhiteListHelper() {

    }

    public static WhiteListHelper getInstance() {
        if (instance == null) {
            instance = new WhiteListHelper();
        }
        return instance;
    }

    public void getWhiteList(Context mContext, HttpUtil.HttpCall<PublicBean> call) {

        // Only emulators cause a network request; the callback then arrives whenever
        // HttpController calls back.
        if (Util.isEmulator(mContext)) {
            HttpController.getInstance().whiteList(new HttpUtil.HttpCall<PublicBean>() {
                @Override
                public void onSuccess(int code, PublicBean respInfo) {


                    if (call != null) {
                        if (code == 1 && respInfo != null) {
                            call.onSuccess(code, respInfo);
                        } else {
                            // Passes on the server's code with a fixed failure message.
                            call.onError(code, "请求失败");
                        }
                    }

                }


                @Override
                public void onError(int code, String msg) {
                    if (call != null) {
                        call.onError(code, msg);
                    }
                }
            });
        } else {
            if (call != null) {
                // Other devices get the result synchronously on the caller's thread, with a null
                // body.
                call.onSuccess(1, null);
            }
        }


    }


}
