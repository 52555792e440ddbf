/*
 * Registers the board for a user who is already verified, and gives the view's button the action
 * of closing this board.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.content.Context;
import android.view.View;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;

/**
 * Shown from the mine page when the cached user info already has an ID card: the user is
 * verified, so only the masked number and a close button are offered.
 */
public class IDVerifySuccessDisplay extends DisplayBoard<IDVerifySuccessView> {

    /**
     * getSimpleName makes the tag "IDVerifySuccessDisplay", the same text as the class name.
     */
    public static String TAG = IDVerifySuccessDisplay.class.getSimpleName();

    public IDVerifySuccessDisplay(Context context) {
        super(context);
    }

    @Override
    public IDVerifySuccessView bindBaseView() {
        return new IDVerifySuccessView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        // btn is set by the view's onCreate, so the view has to be created before this line runs.
        getBaseView().btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
