/*
 * Holds one shared set of callback objects for the init, login, logout, exit and pay flows. Each
 * callback starts as a default that only writes its own name to the log. A caller can replace any
 * of them through setters that return the shared instance, so several registrations can be
 * chained. A separate init callback, empty by default, takes precedence over the regular init
 * callback when it is read through getSdkInitNotifier.
 */
package com.lanrenia.welfaresdk.api;

import android.util.Log;

import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.api.listener.ExitNotifier;
import com.lanrenia.welfaresdk.api.listener.InitNotifier;
import com.lanrenia.welfaresdk.api.listener.LoginNotifier;
import com.lanrenia.welfaresdk.api.listener.LogoutNotifier;
import com.lanrenia.welfaresdk.api.listener.PayNotifier;

/**
 * Notifier
 */
public class SDKYXNotifier {

    public static final String TAG = "SDKYXNotifier";

    private static SDKYXNotifier INSTANCE;

    /**
     * The instance is created lazily under the class lock. The second null check stops a thread
     * that waited on the lock from creating another object after the first thread has finished.
     */
    public static SDKYXNotifier getInstance() {
        if (INSTANCE == null) {
            synchronized (SDKYXNotifier.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SDKYXNotifier();
                }
            }
        }
        return INSTANCE;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    /**
     * Returns the singleton so registrations chain, as in
     * getInstance().setInitNotifier(a).setLoginNotifier(b). Passing null removes the default, and
     * getInitNotifier then returns null.
     */
    public SDKYXNotifier setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
        return INSTANCE;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public SDKYXNotifier setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
        return INSTANCE;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public SDKYXNotifier setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
        return INSTANCE;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public SDKYXNotifier setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
        return INSTANCE;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public SDKYXNotifier setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
        return INSTANCE;
    }

    /**
     * Field initializers run before the constructor body whatever their place in the class, so
     * every default is set once the instance exists.
     */
    private InitNotifier initNotifier = new InitNotifier() {
        @Override
        public void onSuccess() {
            Log.i(TAG, "InitNotifier.onSuccess");
        }

        @Override
        public void onFailed(SDKException exception) {
            // Only the callback name is logged; the exception's message is dropped.
            Log.i(TAG, "InitNotifier.onFailed");
        }
    };

    private LoginNotifier loginNotifier = new LoginNotifier() {
        @Override
        public void onSuccess(LoginResult result) {
            // The LoginResult is not used or stored here.
            Log.i(TAG, "LoginNotifier.onSuccess");
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "LoginNotifier.onCancel");
        }

        @Override
        public void onFailed(SDKException exception) {
            Log.i(TAG, "LoginNotifier.onFailed");
        }
    };

    private LogoutNotifier logoutNotifier = new LogoutNotifier() {
        @Override
        public void onSuccess() {
            Log.i(TAG, "LogoutNotifier.onSuccess");
        }

        @Override
        public void onFailed(SDKException exception) {
            Log.i(TAG, "LogoutNotifier.onFailed");
        }
    };

    private ExitNotifier exitNotifier = new ExitNotifier() {
        @Override
        public void onSuccess() {
            Log.i(TAG, "ExitNotifier.onSuccess");
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "ExitNotifier.onCancel");
        }

        @Override
        public void onFailed(SDKException exception) {
            Log.i(TAG, "ExitNotifier.onFailed");
        }
    };

    /**
     * The default pay callback logs only its method name and ignores the order IDs, SDK version
     * and error message.
     */
    private PayNotifier payNotifier = new PayNotifier() {
        @Override
        public void onSuccess(String cpOrderID, String sdkOrderID, String sdkVersion) {
            Log.i(TAG, "PayNotifier.onSuccess");
        }

        @Override
        public void onCancel(String cpOrderID) {
            Log.i(TAG, "PayNotifier.onCancel");
        }

        @Override
        public void onFailed(String cpOrderID, String sdkOrderID, String errMsg) {
            Log.i(TAG, "PayNotifier.onFailed");
        }
    };

    /**
     * Returns the separate init callback when one is set, and otherwise the current regular init
     * callback. If the separate one is null and setInitNotifier(null) was called, it returns null.
     */
    public InitNotifier getSdkInitNotifier() {
        return sdkInitNotifier == null ? initNotifier : sdkInitNotifier;
    }

    public void setSdkInitNotifier(InitNotifier sdkInitNotifier) {
        this.sdkInitNotifier = sdkInitNotifier;
    }

    /**
     * Calling setSdkInitNotifier(null) brings back the fallback to initNotifier.
     */
    private InitNotifier sdkInitNotifier = null;

    /**
     * The constructor is private, so getInstance is the only way to get an instance.
     */
    private SDKYXNotifier() {

    }
}
