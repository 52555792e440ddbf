/*
 * Reads the device OAID after privacy consent and stores it in SP under DEVICE_OAID. getDeviceId
 * marks reading as started and hands MdidSdkHelper a listener. The listener writes whatever it
 * receives through saveOaid. A failing return code writes "" only if the listener has not answered
 * yet. A lazily made singleton holds the two flags that the call and the callback share.
 */
package com.lanrenia.welfaresdk.oaid;

import android.app.Application;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.lanrenia.welfaresdk.SPUtil;

/**
 * 移动安全联盟（MSA）OAID 获取，结果保存在 SP "DEVICE_OAID"。
 * 取不到 OAID 时保存空串：请求参数只在 oaid 非空时才带上它。
 */
public class AndroidOAIDAPI {

    private static final String TAG = "AndroidOAIDAPI";

    /**
     * InitSdk 返回 0 表示已同步取得结果，1008614 表示结果稍后由回调送回，其余均为失败（设备/厂商不支持等）。
     */
    private static final int INIT_OK = 0;
    private static final int INIT_RESULT_DELAY = 1008614;

    private static volatile AndroidOAIDAPI INSTANCE;

    private volatile boolean isInit = false;
    /**
     * Set by the listener. It stops a failing return code from overwriting an id the callback has
     * already stored.
     */
    private volatile boolean answered = false;

    private AndroidOAIDAPI() {
    }

    /**
     * Double-checked locking; INSTANCE is volatile, so a second thread never sees a half-built
     * object.
     */
    public static AndroidOAIDAPI getInstance() {
        if (INSTANCE == null) {
            synchronized (AndroidOAIDAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AndroidOAIDAPI();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 同意隐私协议后调用，开始读取 OAID
     */
    public void initApplication(Application application) {
        getDeviceId(application);
    }

    /**
     * 是否已开始读取 OAID
     */
    public boolean getIsInit() {
        return isInit;
    }

    /**
     * 读取 OAID 并保存
     */
    public void getDeviceId(final Application application) {
        // Set before the SDK call, so getIsInit is true even when no OAID is ever found.
        isInit = true;
        int code = MdidSdkHelper.InitSdk(application, false, new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier idSupplier) {
                answered = true;
                saveOaid(application, idSupplier == null ? null : idSupplier.getOAID());
            }
        });
        // On 0 and 1008614 nothing is written here; the listener does the saving.
        if (code != INIT_OK && code != INIT_RESULT_DELAY) {
            Log.i(TAG, "OAID not available, code = " + code);
            if (!answered) {
                saveOaid(application, "");
            }
        }
    }

    private void saveOaid(Application application, String oaid) {
        // A null supplier or a null OAID is stored as "".
        if (oaid == null) {
            oaid = "";
        }
        Log.i(TAG, "oaid = " + oaid);
        SPUtil.save(application, "DEVICE_OAID", oaid);
    }
}
