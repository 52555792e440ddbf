/*
 * Fills a read-only settings screen with SDK, app, user and device details when it is created.
 * Most values come straight from SPUtil under fixed keys; the rest come from CacheHelper,
 * LoginConfig, AnalysisHelper, DeviceUtil, Util and Build. Values that may be missing go through
 * setTextNotNull, which substitutes fallback text. All other values are set exactly as returned.
 */
package com.lanrenia.welfaresdk.modules.kefu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanrenia.login_core.LoginConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.TextGroupDivisive;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.utils.DeviceUtil;
import com.lanrenia.welfaresdk.utils.Util;

class SettingView extends BaseView {

    private TextView
            sdkVersion, deviceNum,
            appID, appKey, platform, tgKey,
            TTAppName, TTAppId,
            KSAppName, KSAppId,
            weChatAppId, deviceOAID,
            uID, userName, phone,
            deviceVer, resolution, phoneType,
            tvGDTUserActionSetID, tvGDTAppKey, tvChannel;

    public SettingView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_setting");
    }

    @Override
    public void onCreate() {
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // The version label is the variant identifier followed by a fixed SDK version string.
        String sdkVersionText = TextGroupDivisive.VARIANT_IDENTIFIER + " walfareSDK 1.6.3";
        sdkVersion = getTextView("tv_sdkversion");
        sdkVersion.setText(sdkVersionText);

        deviceNum = getTextView("tv_devicenum");
        String android_id = DeviceUtil.getAndroidUniqueID(context);
        setTextNotNull(deviceNum, android_id, "default");

        tvGDTUserActionSetID = getTextView("tv_gdtuseractionsetid");
        tvGDTAppKey = getTextView("tv_gdtappkey");
        String gdtUserActionSetID = CacheHelper.getHelper().getGDTUserActionSetID();
        String gdtAppKey = CacheHelper.getHelper().getGDTAppKey();
        // Both GDT values come from CacheHelper and show default when unset.
        setTextNotNull(tvGDTUserActionSetID, gdtUserActionSetID, "default");
        setTextNotNull(tvGDTAppKey, gdtAppKey, "default");

        appID = getTextView("tv_appid");
        appKey = getTextView("tv_appkey");
        platform = getTextView("tv_platform");
        tgKey = getTextView("tv_tgkey");
        TTAppName = getTextView("tv_ttappname");
        TTAppId = getTextView("tv_ttappid");
        KSAppName = getTextView("tv_ksappname");
        KSAppId = getTextView("tv_ksappid");
        weChatAppId = getTextView("tv_wechatappid");
        deviceOAID = getTextView("tv_deviceoaid");

        // 填充内容
        appID.setText(SPUtil.get(context, "7477_appid"));
        appKey.setText(SPUtil.get(context, "7477_appkey"));
        platform.setText(SPUtil.get(context, "7477_platform"));
        tgKey.setText(SPUtil.get(context, "7477_tgkey"));
        TTAppName.setText(SPUtil.get(context, "7477_TTAppName"));
        TTAppId.setText(SPUtil.get(context, "7477_TTAppId"));
        KSAppName.setText(SPUtil.get(context, "7477_KSAppName"));
        KSAppId.setText(SPUtil.get(context, "7477_KSAppId"));
        // The WeChat app id is the one value in this group taken from LoginConfig rather than
        // SPUtil.
        weChatAppId.setText(LoginConfig.WE_CHAT_APP_ID);
        deviceOAID.setText(SPUtil.get(context, "DEVICE_OAID"));

        // 用户信息
        uID = getTextView("tv_uid");
        userName = getTextView("tv_username");
        phone = getTextView("tv_phone");
        tvChannel = getTextView("tv_channel");
        tvChannel.setText(AnalysisHelper.getInstance().getChannelID(context));

        // UID and user name are set as stored. Only the phone number gets a fallback, 未绑定手机号, when
        // it is null or empty.
        uID.setText(SPUtil.get(context, "UID"));
        userName.setText(SPUtil.get(context, "USER_NAME"));
        String phoneNumber = SPUtil.get(context, "PHONE");
        setTextNotNull(phone, phoneNumber, "未绑定手机号");

        // 设备信息
        deviceVer = getTextView("tv_devicever");
        resolution = getTextView("tv_resolution");
        phoneType = getTextView("tv_phonetype");

        // Built with a fixed prefix, so it is never empty and always shows as built; the brand and
        // model string likewise always contains a space.
        String androidVer = "Android " + android.os.Build.VERSION.RELEASE;
        setTextNotNull(deviceVer, androidVer, "default");

        String phoneBrand = android.os.Build.BRAND + " " + android.os.Build.MODEL;
        setTextNotNull(phoneType, phoneBrand, "default");

        String resolutionText = getResolution(context);
        setTextNotNull(resolution, resolutionText, "default");
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so either case shows defVal.
     */
    private void setTextNotNull(TextView textView, String val, String defVal) {
        if (!TextUtils.isEmpty(val)) {
            textView.setText(val);
        } else {
            textView.setText(defVal);
        }
    }

    /**
     * Joins the width and height returned by Util; for example, 1080 wide and 2340 high gives 1080
     * * 2340, so the result is never empty.
     */
    public String getResolution(Context context) {
        int width = Util.getScreenWidth(context);
        int height = Util.getScreenHeight(context);
        return width + " * " + height;
    }
}
