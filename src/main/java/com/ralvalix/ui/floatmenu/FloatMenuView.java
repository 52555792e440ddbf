/*
 * Horizontal row that turns a list of items into tappable cells, each a vertical stack of icon,
 * name and optional badge. setItems can be called again to replace all cells. Each tap reports the
 * cell's list index and name to the listener given at construction.
 */
package com.ralvalix.ui.floatmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 悬浮球展开后的菜单条：一排图标加文字
 */
public class FloatMenuView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int itemIndex, String shortname);

        void dismiss();
    }

    /**
     * Receives item taps only; this class never calls its dismiss.
     */
    private final OnItemClickListener listener;

    public FloatMenuView(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 按菜单项重建
     */
    public void setItems(List<FloatMenuItem> items) {
        // Clears old cells so a second call replaces the row instead of appending to it.
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Sets 8 dp of padding around each cell; with density 3.0 that is 24 px on every side.
        int pad = (int) (8 * density);
        for (int i = 0; i < items.size(); i++) {
            // Final copies let each click listener keep its own position and item.
            final int index = i;
            final FloatMenuItem item = items.get(i);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(pad, pad, pad, pad);

            ImageView icon = new ImageView(getContext());
            icon.setImageBitmap(item.icon);
            cell.addView(icon, new LayoutParams((int) (32 * density), (int) (32 * density)));

            TextView name = new TextView(getContext());
            name.setText(item.name);
            name.setTextColor(item.textColor);
            name.setTextSize(12);
            cell.addView(name);

            // Only the exact text "0" hides the badge; null or empty text still adds an empty
            // badge view.
            if (!"0".equals(item.badge)) {
                TextView badge = new TextView(getContext());
                badge.setText(item.badge);
                badge.setTextColor(Color.WHITE);
                badge.setBackgroundColor(item.badgeColor);
                badge.setTextSize(10);
                cell.addView(badge);
            }

            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is the position at build time, so it stays valid only until the
                    // list changes without another setItems.
                    listener.onItemClick(index, item.name);
                }
            });
            addView(cell);
        }
    }
}
