/*
 * A top bar widget that inflates a layout with a title text, a close icon and an exit-login row. A
 * tap on either the icon or the row goes to one CloseListener. setCloseBtnX picks which of those
 * two is shown; after it runs, exactly one of them is visible. The getters expose the child views
 * so callers can style them directly.
 */
package com.lanrenia.welfaresdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.welfaresdk.helper.RHelper;

public class TitleBar extends FrameLayout {
    TextView titleTextView;
    ImageView closeBtn;
    LinearLayout exitLoginLl;
    CloseListener listener;

    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View.inflate(getContext(), RHelper.layout("sdk7477_widget_title_bar"), this);
        titleTextView = (TextView) findViewById(RHelper.id("ui_title_bar_text"));
        closeBtn = (ImageView) findViewById(RHelper.id("ui_title_bar_x"));
        exitLoginLl = (LinearLayout) findViewById(RHelper.id("btn_exit_login"));
        // Both handlers read the listener field at tap time. A listener set after init still takes
        // effect, and a null one makes taps do nothing.
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        exitLoginLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * true shows the close icon and hides the exit row with GONE, so the row takes no space; false
     * does the reverse. The Boolean is unboxed, so null throws NullPointerException.
     */
    public void setCloseBtnX(Boolean flag) {
        if (flag) {
            closeBtn.setVisibility(View.VISIBLE);
            exitLoginLl.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.GONE);
            exitLoginLl.setVisibility(View.VISIBLE);
        }
    }

    public ImageView getCloseBtn() {
        return closeBtn;
    }

    public LinearLayout getCloseLl() {
        return exitLoginLl;
    }

    public void setTitleText(String str) {
        titleTextView.setText(str);
    }

    /**
     * Replaces any earlier listener; one listener serves both the close icon and the exit row.
     */
    public void setOnCloseListener(CloseListener listener) {
        this.listener = listener;
    }

    public interface CloseListener {
        void onClick();
    }
}
