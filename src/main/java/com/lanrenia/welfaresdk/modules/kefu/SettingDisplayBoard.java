/*
 * Registers the hidden diagnostic board and pairs it with a SettingView that is built on the owner
 * activity.
 */
package com.lanrenia.welfaresdk.modules.kefu;

import android.content.Context;

import com.lanrenia.welfaresdk.base.DisplayBoard;

/**
 * Hidden diagnostic board opened by SDKConfig.countDebugTap; it shows SettingView with a closing title
 * bar.
 */
public class SettingDisplayBoard extends DisplayBoard<SettingView> {
    public static String TAG = "SettingDisplayBoard";

    public SettingDisplayBoard(Context context) {
        super(context);
    }

    @Override
    public SettingView bindBaseView() {
        return new SettingView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        // title_bar is the view id and the second name is the string resource for the title. TAG
        // is passed so that the title bar acts on this board.
        getBaseView().setTitleBar("title_bar", "sdk7477_setting_title", TAG);
    }

    @Override
    public void onDestroy() {

    }
}
