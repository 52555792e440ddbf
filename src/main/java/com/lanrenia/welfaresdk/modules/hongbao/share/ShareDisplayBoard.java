/*
 * Registers the board that hosts the invite/share page, pairing it with a ShareView built on the
 * owner activity. The view handles copy and share itself, while this board only gives the close
 * button its action.
 */
package com.lanrenia.welfaresdk.modules.hongbao.share;

import android.content.Context;
import android.view.View;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;

/**
 * Board hosting the invite/share page. The view wires copy and share; the board wires its close
 * button.
 */
public class ShareDisplayBoard extends DisplayBoard<ShareView> {
    public static String TAG = "ShareDisplayBoard";

    public ShareDisplayBoard(Context context) {
        super(context);
    }

    @Override
    public ShareView bindBaseView() {
        return new ShareView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        // The close button asks the manager to close the board registered under TAG, which is the
        // same key getTAG returns.
        getBaseView().btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayBoardManager.getInstance().closeDisplayBoard(TAG);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
