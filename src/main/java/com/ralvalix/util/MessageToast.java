/*
 * Shows short, centred toast text on a rounded coloured background built in code. Each instance
 * holds its text and style, and show can be called again to display it again.
 */
package com.ralvalix.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带底色的提示（style "blue" 为蓝底，其它为深灰底）
 */
public class MessageToast {

    private final Context context;
    private final String style;
    private final String text;

    public MessageToast(Context context, String style, String text) {
        this.context = context;
        this.style = style;
        this.text = text;
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(14);
        int pad = (int) (12 * density);
        // Horizontal padding is 12 dp and vertical padding half that: with density 2.0, that is 24
        // px left and right and 12 px top and bottom.
        view.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(6 * density);
        // Only the exact string "blue" picks the first colour; any other style, null included,
        // picks the second.
        bg.setColor("blue".equals(style) ? 0xE01E6FD9 : 0xE0333333);
        view.setBackground(bg);

        // A toast with a custom view, shown for the short duration and centred on screen.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
