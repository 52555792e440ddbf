/*
 * Display board that hosts a RegisterRepacketView built on the owner activity; it adds no
 * lifecycle work of its own, and the view closes it through TAG.
 */
package com.lanrenia.welfaresdk.modules.hongbao;

import android.content.Context;

import com.lanrenia.welfaresdk.base.DisplayBoard;

public class PolicyRepacketDisplay extends DisplayBoard<RegisterRepacketView> {
    public static final String TAG = "RegisterRepacketDisplay";
    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    public PolicyRepacketDisplay(Context context) {
        super(context);
    }

    @Override
    public RegisterRepacketView bindBaseView() {
        return new RegisterRepacketView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onDisplay() {
        super.onDisplay();
    }
}
