/*
 * Shows a single bulletin. onCreate reads the NAME and DATA parameters, passes them to the view
 * and makes the button close this board.
 */
package com.lanrenia.welfaresdk.modules.notice;

import android.content.Context;
import android.view.View;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;

/**
 * Shows one bulletin from the server: parameter NAME is its title, DATA its content (text or
 * HTML).
 */
public class NoticeDisplay extends DisplayBoard<NoticeView> {

    public static final String TAG = "NoticeDisplay";

    public NoticeDisplay(Context context) {
        super(context);
    }

    @Override
    public NoticeView bindBaseView() {
        return new NoticeView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        // DATA is read as a plain object. A missing value becomes an empty string, and any other
        // value is shown through String.valueOf. NAME falls back to an empty string, which keeps
        // the resource title.
        Object content = getParameter().getObjectParameter("DATA");
        getBaseView().setNotice(getParameter().getStringParameter("NAME", ""),
                content == null ? "" : String.valueOf(content));
        getBaseView().btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button closes the board under getTAG(), which here is NoticeDisplay.TAG.
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
