/*
 * Inflates the area code layout, adds a title bar linked to AreaCodeDisplay.TAG, and binds an
 * empty AreaCodeAdapter to the list.
 */
package com.lanrenia.welfaresdk.modules.account.phone.areacode;

import android.app.Activity;
import android.widget.ListView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * 类说明：手机区号选择界面
 */
public class AreaCodeView extends BaseView {

    /**
     * These fields are package-private, so AreaCodeDisplay reaches the list and adapter directly
     * after onCreate.
     */
    ListView lv_area_code;
    AreaCodeAdapter adapter;

    public AreaCodeView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_area_code");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_area_code_title", AreaCodeDisplay.TAG);
        lv_area_code = getLayoutView().findViewById(RHelper.id("lv_area_code"));
        adapter = new AreaCodeAdapter(context);
        lv_area_code.setAdapter(adapter);
    }
}
