/*
 * Shows a guide screen whose claim button refreshes user info and opens a dialog listing the claim
 * steps. Confirming that dialog launches another app and closes every display board. The launch
 * builds a fresh launcher intent from the target package's launch component and starts it from
 * SDKConfig's stored activity; any failure is reported with a toast.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.TextGroupDivisive;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.utils.Util;

/**
 * 微信领取指引界面
 */
public class WeChatVerifyGuideDisplay extends DisplayBoard<WeChatVerifyGuideView> implements View.OnClickListener {

    public static String TAG = WeChatVerifyGuideDisplay.class.getSimpleName();

    public WeChatVerifyGuideDisplay(Context ctx) {
        super(ctx);
    }

    @Override
    public WeChatVerifyGuideView bindBaseView() {
        return new WeChatVerifyGuideView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        getBaseView().bind_btn.setOnClickListener(this);
        getBaseView().help_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (getBaseView().bind_btn.getId() == v.getId()) {
            //去领取
            if (Util.isFastDoubleClick()) {
                // User info is refreshed before the dialog appears, whether or not the user goes
                // on to open the app.
                SDKConfig.getInternal().refreshUserInfo();
                DialogUtils.showDialog(getContext(), "领取步骤", TextGroupDivisive.RECEIVE_CONTENT, "打开微信", new DialogUtils.DialogButtonClickListener() {
                    @Override
                    public void sureButtonClick() {
                        //打开"微信"
                        try {
                            PackageManager packageManager = getContext().getPackageManager();
                            // getLaunchIntentForPackage returns null when the package is not
                            // installed or has no launch activity. The getComponent call below
                            // then throws, and the catch shows the failure toast.
                            Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");

                            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // NEW_TASK lets the target open in its own task. Only the component is
                            // copied from the package manager's intent, so any other data it
                            // carried is not passed on.
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            launchIntent.setComponent(intent.getComponent());

                            // Starts the app only if an activity is stored, but the boards are
                            // closed either way.
                            if(null != SDKConfig.getInternal().mActivity) {
                                SDKConfig.getInternal().mActivity.startActivity(launchIntent);
                            }
                            DisplayBoardManager.getInstance().closeAllDisplayBoard();

                        } catch (Exception e) {
                            Toast.makeText(getContext(),"微信启动失败",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void cancelButtonClick() {

                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {

    }
}
