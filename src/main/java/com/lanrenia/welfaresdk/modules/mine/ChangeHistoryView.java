/*
 * Inflates one record list with its empty placeholder, with no title bar, so the view can be
 * embedded as a page inside another view.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * One record list with its empty placeholder, used as a page of GameCoinChangeView.
 */
public class ChangeHistoryView extends BaseView {

    ListView layout_lv;
    View empty_ly;

    public ChangeHistoryView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_home_child_hb_listview");
    }

    /**
     * No board hosts this view, so its owner has to call onCreate itself. Until that call, both
     * fields are null.
     */
    @Override
    public void onCreate() {
        layout_lv = getLayoutView().findViewById(RHelper.id("layout_lv"));
        empty_ly = getLayoutView().findViewById(RHelper.id("empty_ly"));
    }
}
