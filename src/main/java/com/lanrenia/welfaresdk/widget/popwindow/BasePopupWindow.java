/*
 * A PopupWindow with a white background that takes focus and opens under an anchor through show.
 */
package com.lanrenia.welfaresdk.widget.popwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A pop-up shown below an anchor view; a tap outside it closes it.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setFocusable(true);
        setOutsideTouchable(true);
        // On older Android versions, outside touches close a PopupWindow only when it has a
        // background drawable, so one is always set.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
