package com.lanrenia.welfaresdk.modules.account.phone.areacode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenia.welfaresdk.data.bean.AreaItem;
import com.lanrenia.welfaresdk.helper.RHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the area code list: the region name and its code shown as "+NN".
 */
public class AreaCodeAdapter extends BaseAdapter {

    private Context context;
    private List<AreaItem> list = new ArrayList<>();

    public AreaCodeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AreaItem> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AreaItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, RHelper.layout("sdk7477_item_area_code"), null);
        }
        TextView tvName = (TextView) convertView.findViewById(RHelper.id("tv_area_name"));
        TextView tvCode = (TextView) convertView.findViewById(RHelper.id("tv_area_code"));
        AreaItem item = getItem(position);
        tvName.setText(item.name);
        tvCode.setText(String.format("+%s", item.code));
        return convertView;
    }
}
