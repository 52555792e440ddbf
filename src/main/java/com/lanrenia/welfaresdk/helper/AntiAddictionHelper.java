/*
 * Gates login and payment on anti-addiction rules: when a logged-in user has anti-addiction
 * enabled but no real-name record, the teenager board opens on the current activity and the check
 * fails. The singleton also records a login status that neither check reads.
 */
package com.lanrenia.welfaresdk.helper;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.modules.account.login.TeenagerDisplay;

public class AntiAddictionHelper {

    public enum LoginStatus {
        NONE, LOGIN, REGISTER
    }

    private static volatile AntiAddictionHelper instance;

    private AntiAddictionHelper() {
    }

    /**
     * Creates the instance on first call; later calls return the same one.
     */
    public static AntiAddictionHelper getHelper() {
        if (instance == null)
            instance = new AntiAddictionHelper();
        return instance;
    }

    LoginStatus status = LoginStatus.NONE;

    /**
     * Conditions short-circuit left to right, so the cache is not queried unless the SDK reports a
     * login; checkFormPay repeats the same test.
     */
    public boolean checkFromLogin() {
        boolean isPass = true;
        if (SDKConfig.getInternal().isLogin && CacheHelper.getHelper().isOpenAntiAddiction() && !CacheHelper.getHelper().isRealName()) {
            DisplayBoardManager.getInstance().startDisplayBoard(SDKConfig.getInternal().mActivity, TeenagerDisplay.class);
            isPass = false;
        }
        return isPass;
    }

    public boolean checkFormPay() {
        boolean isPass = true;
        if (SDKConfig.getInternal().isLogin && CacheHelper.getHelper().isOpenAntiAddiction() && !CacheHelper.getHelper().isRealName()) {
            DisplayBoardManager.getInstance().startDisplayBoard(SDKConfig.getInternal().mActivity, TeenagerDisplay.class);
            isPass = false;
        }
        return isPass;
    }

    public void setStatus(LoginStatus loginStatus) {
        status = loginStatus;
    }

    public void resetFlag() {
        status = LoginStatus.NONE;
    }

}
