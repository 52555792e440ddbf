/*
 * Feeds the area code list in AreaCodeView: setData swaps in the list returned by the server, and
 * convert fills one row per AreaItem.
 */
package com.lanrenia.welfaresdk.modules.account.phone.areacode;

import android.content.Context;

import com.lanrenia.welfaresdk.data.bean.AreaItem;
import com.lanrenia.welfaresdk.widget.listview.BaseListAdapter;
import com.lanrenia.welfaresdk.widget.listview.BaseListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the area code list: the region name and its code shown as "+NN".
 */
public class AreaCodeAdapter extends BaseListAdapter<AreaItem> {

    public AreaCodeAdapter(Context context) {
        // Starts with an empty list, so no rows show until setData is called.
        super(context, "sdk7477_item_area_code", new ArrayList<AreaItem>());
    }

    public void setData(List<AreaItem> data) {
        // The list is cleared first, so each call replaces the rows instead of adding to them. A
        // null list leaves the list empty.
        datas.clear();
        if (data != null) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseListHolder holder, AreaItem item) {
        holder.setText("tv_area_name", item.name);
        // For example, the code "44" is shown as "+44".
        holder.setText("tv_area_code", String.format("+%s", item.code));
    }
}
