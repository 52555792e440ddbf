/*
 * Wraps one row view so adapters can reach its children by resource name and set their text,
 * colour or visibility, along with the row's current position.
 */
package com.lanrenia.welfaresdk.widget.listview;

import android.view.View;
import android.widget.TextView;

import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * Holds one list row and finds its views by id name.
 */
public class BaseListHolder {

    private final View convertView;
    private int position;

    public BaseListHolder(View convertView) {
        this.convertView = convertView;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public View getView(String idName) {
        // Searches the row on every call, with no caching. The setters cast the result, so the
        // named view must exist and, for text calls, must be a TextView.
        return convertView.findViewById(RHelper.id(idName));
    }

    public void setText(String idName, CharSequence text) {
        ((TextView) getView(idName)).setText(text);
    }

    public void setTextColor(String idName, int color) {
        ((TextView) getView(idName)).setTextColor(color);
    }

    public void setViewVisibility(String idName, int visibility) {
        getView(idName).setVisibility(visibility);
    }
}
