/*
 * Inflates the wallet record layout and gives the display its ListView and its empty placeholder.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * Wallet money records: a list with its empty placeholder under a title bar.
 */
public class ChangeConsumptionRecordView extends BaseView {

    ListView layout_lv;
    View empty_ly;

    public ChangeConsumptionRecordView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_change_consumption_record");
    }

    @Override
    public void onCreate() {
        // These fields are package-private and stay null until onCreate runs.
        // ChangeConsumptionRecordDisplay reads them directly.
        layout_lv = getLayoutView().findViewById(RHelper.id("layout_lv"));
        empty_ly = getLayoutView().findViewById(RHelper.id("empty_ly"));
        // The title bar is tied to the display's TAG, which is the key the board is known by.
        setTitleBar("title_bar", "sdk7477_change_consumption_record_title", ChangeConsumptionRecordDisplay.TAG);
    }
}
