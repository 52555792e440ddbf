/*
 * Holds SDK-wide state in one lazily created instance: app info, switch settings, user and role
 * data, invite codes, welfare activity info, the application context and several flags. Other code
 * stores values through the setters and reads them back through the getters. The switch, app and
 * user getters create an empty bean on first access, so they never return null. The derived checks
 * (anti-addiction, real name, adult, the is_auth test) read those stored beans through
 * getHelper(), so each one reflects whatever was set last. Only instance creation is locked; field
 * reads and writes are not.
 */
package com.lanrenia.welfaresdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.data.bean.AppInfo;
import com.lanrenia.welfaresdk.data.bean.MinTask;
import com.lanrenia.welfaresdk.data.bean.SwitchInfoBean;
import com.lanrenia.welfaresdk.data.bean.UserInfoBean;
import com.lanrenia.welfaresdk.data.bean.WelfareActInfoBean;
import com.lanrenia.welfaresdk.listener.PolicyListener;

public class CacheHelper {
    /**
     * volatile so that the double-checked creation in getHelper hands other threads a fully built
     * instance.
     */
    private static volatile CacheHelper helper = null;
    /**
     * Stays 0 until setInviteStatus is called.
     */
    private int inviteStatus;
    private AppInfo appInfo;
    private SwitchInfoBean switchInfoBean;
    /**
     * Both invite strings start empty, so isNeedGetInviteInfo reports true until either one is
     * set.
     */
    private String inviteCode = "";
    private String inviteQrCode = "";
    private UserInfoBean userInfo;
    private String gameCoin;

    private WelfareActInfoBean welfareBean;
    //角色信息
    private GameRoleInfo gameRoleInfo;

    private Context applicationContext = null;
    private String GDTUserActionSetID = "";
    private String GDTAppKey = "";
    /**
     * Boxed flag that starts as true; the setter stores null as given, and the getter then returns
     * null.
     */
    private Boolean isFirstReportLevel=true;

    public Boolean getFirstReportLevel() {
        return isFirstReportLevel;
    }

    public void setFirstReportLevel(Boolean firstReportLevel) {
        isFirstReportLevel = firstReportLevel;
    }

    public String getGDTUserActionSetID() {
        return GDTUserActionSetID;
    }

    public void setGDTUserActionSetID(String GDTUserActionSetID) {
        this.GDTUserActionSetID = GDTUserActionSetID;
    }

    private MinTask minTask;

    public MinTask getMinTask() {
        return minTask;
    }

    public void setMinTask(MinTask minTask) {
        this.minTask = minTask;
    }

    /**
     * Default listener whose onAgree does nothing, so getPolicyListener has something to return
     * before a caller installs its own; setPolicyListener does not reject null.
     */
    private PolicyListener policyListener = new PolicyListener() {
        @Override
        public void onAgree() {
            // 默认监听，防止空指针
        }
    };

    public PolicyListener getPolicyListener() {
        return policyListener;
    }

    public void setPolicyListener(PolicyListener policyListener) {
        this.policyListener = policyListener;
    }


    private String redPacketLevel;

    public String getRedPacketLevel() {
        return redPacketLevel;
    }

    /**
     * An empty or null value, or the literal text "null", is stored as "0"; for example "null"
     * gives "0" and "3" stays "3". Before any set, the getter returns null.
     */
    public void setRedPacketLevel(String redPacketLevel) {
        if (!TextUtils.isEmpty(redPacketLevel) && !redPacketLevel.equals("null")) {
            this.redPacketLevel = redPacketLevel;
        } else {
            this.redPacketLevel = "0";
        }
    }

    public String getGDTAppKey() {
        return GDTAppKey;
    }

    public void setGDTAppKey(String GDTAppKey) {
        this.GDTAppKey = GDTAppKey;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
        this.gameRoleInfo = gameRoleInfo;
    }

    private AppInitParams appInitParams;

    public WelfareActInfoBean getWelfareBean() {
        return welfareBean;
    }

    public void setWelfareBean(WelfareActInfoBean welfareBean) {
        this.welfareBean = welfareBean;
    }

    public SwitchInfoBean getSwitchInfoBean() {
        // Lazily creates an empty bean, so isOpenAntiAddiction can run before server data arrives;
        // setting null makes the next call create a fresh one.
        if (switchInfoBean == null) {
            switchInfoBean = new SwitchInfoBean();
        }
        return switchInfoBean;
    }

    public void setSwitchInfoBean(SwitchInfoBean switchInfoBean) {
        this.switchInfoBean = switchInfoBean;
    }

    public AppInfo getAppInfo() {
        // Same lazy default as the switch info: callers always get an AppInfo, empty if none was
        // set.
        if (appInfo == null) {
            this.appInfo = new AppInfo();
        }
        return appInfo;
    }


    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public UserInfoBean getUserInfo() {
        // Lazy default, so isRealName and isAdult read an empty bean before any user is stored.
        if (userInfo == null) {
            userInfo = new UserInfoBean();
        }
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getGameCoin() {
        return gameCoin;
    }

    public void setGameCoin(String gameCoin) {
        this.gameCoin = gameCoin;
    }

    public static CacheHelper getHelper() {
        // The unlocked first check skips the lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from building two instances.
        if (helper == null) {
            synchronized (CacheHelper.class) {
                if (helper == null) {
                    helper = new CacheHelper();
                }
            }
        }
        return helper;
    }


    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInviteQrCode() {
        return inviteQrCode;
    }

    public void setInviteQrCode(String inviteQrCode) {
        this.inviteQrCode = inviteQrCode;
    }

    //检查邀请码和二维码
    public boolean isNeedGetInviteInfo() {
        // True only when both the code and the QR code are null or empty; either one being present
        // is enough to return false.
        return TextUtils.isEmpty(inviteCode) && TextUtils.isEmpty(inviteQrCode);
    }

    public int getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public String getWeChatBindPublicAccount() {
        // Reads the field rather than getAppInfo, so it never creates an AppInfo; returns "" when
        // app info is unset or the value is empty.
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getPublic_accounts())) {
            return appInfo.getPublic_accounts();
        }
        return "";
    }

    public String getServicePublicAccount() {
        // Same rule as the WeChat account, using the second public account value.
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getPublic_accounts2())) {
            return appInfo.getPublic_accounts2();
        }
        return "";
    }

    public boolean isBindWechat() {
        // True only when a welfare bean is stored and its is_auth equals "2"; calling "2".equals
        // avoids a null check on is_auth.
        if (CacheHelper.getHelper().getWelfareBean() != null && "2".equals(CacheHelper.getHelper().getWelfareBean().is_auth)) {
            return true;
        }
        return false;
    }

    public boolean isOpenAntiAddiction() {
        // No null check is needed because getSwitchInfoBean always returns a bean.
        return CacheHelper.getHelper().getSwitchInfoBean().getAddiction_switch();
    }

    /**
     * 是否实名认证
     */
    public boolean isRealName() {
        return CacheHelper.getHelper().getUserInfo().isRealName();
    }


    /**
     * 是否成年
     */
    public boolean isAdult() {
        // Adult means is_limit equals 4; every other value gives false.
        return CacheHelper.getHelper().getUserInfo().is_limit == 4;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context mContext) {
        // A null argument is ignored, so once a context is set it can be replaced but never
        // cleared.
        if (mContext != null) {
            applicationContext = mContext;
        }
    }

    public AppInitParams getAppInitParams() {
        return appInitParams;
    }

    public void setAppInitParams(AppInitParams appInitParams) {
        this.appInitParams = appInitParams;
    }
}
