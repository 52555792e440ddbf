/*
 * Wires the anti-addiction board. The verify button opens IDVerifyDisplay with a boolean parameter
 * set to true. Incoming messages are watched for "userInfo", and the board closes once CacheHelper
 * reports a real name. No other close path is set up here, so the board stays open while the user
 * is not real-named.
 */
package com.lanrenia.welfaresdk.modules.account.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.modules.verify.IDVerifyDisplay;

/**
 * Anti-addiction gate, opened by AntiAddictionHelper for a logged-in user who is not real-named
 * while the addiction switch is on. It sends the user to the ID verification board and closes
 * itself once refreshed user info says the user is real-named.
 */
public class TeenagerDisplay extends DisplayBoard<TeenagerView> {
    /**
     * The simple class name, so startDisplayBoard(activity, TeenagerDisplay.class) finds an open
     * board instead of stacking a second one.
     */
    public static String TAG = TeenagerDisplay.class.getSimpleName();

    public TeenagerDisplay(Context context) {
        super(context);
    }

    @Override
    public TeenagerView bindBaseView() {
        // TeenagerView takes an Activity, so the view is built with the owner activity.
        return new TeenagerView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        getBaseView().btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayBoardParameter parameter = new DisplayBoardParameter();
                // The key is used exactly as spelled. Whoever reads this parameter has to look it
                // up with the identical string.
                parameter.setBooleanParameter("is_addtiction", true);
                DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), IDVerifyDisplay.class,
                        IDVerifyDisplay.TAG, parameter);
            }
        });
    }

    @Override
    public void onNewMsg(String key, Object msg) {
        // The base handler runs first for every message. Other keys, or a "userInfo" message for a
        // user who is still not real-named, leave the board open.
        super.onNewMsg(key, msg);
        // SDKConfig.refreshUserInfo broadcasts "userInfo" after caching the new user info. The
        // close is posted, because sendMsgAll is still walking the board map that it changes.
        if ("userInfo".equals(key) && CacheHelper.getHelper().isRealName()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                }
            });
        }
    }

    /**
     * Nothing is released here.
     */
    @Override
    public void onDestroy() {

    }
}
