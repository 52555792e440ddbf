/*
 * Wires AreaCodeView. On create it attaches the row click handler, then requests the code list: on
 * success the list goes into the adapter, and on error the server message appears in a toast. A
 * tap sends the item's code to the login board and then closes this board.
 */
package com.lanrenia.welfaresdk.modules.account.phone.areacode;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.AreaItem;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

import java.util.List;

/**
 * Loads the area code list from the server. A picked code (digits, without "+") goes to
 * LoginDisplay as "AREA_CODE", and the board closes.
 */
public class AreaCodeDisplay extends DisplayBoard<AreaCodeView> {
    /**
     * The simple class name, so startDisplayBoard(activity, AreaCodeDisplay.class) reuses an open
     * board.
     */
    public static String TAG = AreaCodeDisplay.class.getSimpleName();

    public AreaCodeDisplay(Context context) {
        super(context);
    }

    @Override
    public AreaCodeView bindBaseView() {
        return new AreaCodeView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        getBaseView().lv_area_code.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current data, the list that setData last put in.
                AreaItem item = getBaseView().adapter.getItem(position);
                // The code is sent before this board closes, so the message is on its way before
                // the picker goes away.
                DisplayBoardManager.getInstance().sendMsg(LoginDisplay.TAG, "AREA_CODE", item.code);
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }
        });
        // The list is requested on every create. The click handler is attached first, so taps work
        // as soon as rows appear.
        HttpController.getInstance().areaCodeList(new HttpUtil.HttpCall<List<AreaItem>>() {
            @Override
            public void onSuccess(int code, List<AreaItem> data) {
                // A null list leaves the adapter empty, because setData ignores null.
                getBaseView().adapter.setData(data);
            }

            @Override
            public void onError(int code, String msg) {
                // The board stays open on failure and shows no rows.
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
