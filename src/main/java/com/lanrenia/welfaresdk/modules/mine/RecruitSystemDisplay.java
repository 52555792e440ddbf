/*
 * Registers the recruit board and pairs it with a RecruitSystemView. onCreate and onDestroy are
 * empty because the view sets up its own content and help button.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.content.Context;

import com.lanrenia.welfaresdk.base.DisplayBoard;

/**
 * 招募系统: board opened from the account page's recruit row.
 */
public class RecruitSystemDisplay extends DisplayBoard<RecruitSystemView> {
    public static String TAG = "RecruitSystemDisplay";

    public RecruitSystemDisplay(Context context) {
        super(context);
    }

    @Override
    public RecruitSystemView bindBaseView() {
        return new RecruitSystemView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
