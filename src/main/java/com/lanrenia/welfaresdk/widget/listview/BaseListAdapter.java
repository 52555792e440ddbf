/*
 * Base for ListView adapters that bind items of type T to rows of one layout. getView creates or
 * reuses a row, keeps a BaseListHolder in the row's tag, and passes the holder and item to the
 * subclass's convert.
 */
package com.lanrenia.welfaresdk.widget.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrenia.welfaresdk.helper.RHelper;

import java.util.List;

/**
 * List adapter over a list of items, each row inflated from the named layout and filled by
 * convert.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> datas;
    private final String layoutName;

    public BaseListAdapter(Context context, String layoutName, List<T> datas) {
        this.context = context;
        this.layoutName = layoutName;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so the list never asks getView or getItem for a row.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseListHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent, so layout parameters on the layout's root
            // element are not applied. The holder goes into the tag so later reuse of this row
            // skips the lookup.
            convertView = View.inflate(context, RHelper.layout(layoutName), null);
            holder = new BaseListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseListHolder) convertView.getTag();
        }
        // A recycled row still carries the position it showed before, so the position is set again
        // before convert.
        holder.setPosition(position);
        convert(holder, getItem(position));
        return convertView;
    }

    protected abstract void convert(BaseListHolder holder, T item);
}
