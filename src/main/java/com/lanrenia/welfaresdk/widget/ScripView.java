/*
 * A RelativeLayout title row holding an image, a title text, a "more" text and a dot view, with
 * setters that forward to those views. The plain constructors, or any constructor given foldLayout
 * false, inflate the layout and cache the four children. The setters and the click wiring assume
 * those children exist. Taps on the three clickable children all route through one onClick, which
 * picks the callback by view id.
 */
package com.lanrenia.welfaresdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrenia.welfaresdk.helper.RHelper;

public class ScripView extends RelativeLayout implements View.OnClickListener {
    /**
     * These fields are set only by init. When a subclass passes foldLayout true they stay null, so
     * any base method that uses them throws NullPointerException unless the subclass overrides it.
     */
    ImageView mTitleImage;
    TextView mTitle, mTitleMore;
    View iv_home_item_point;
    ClickListener mListen;

    public ScripView(Context context) {
        super(context);
        init();
    }

    public ScripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // Subclasses pass true to skip inflating this layout and inflate their own.
    public ScripView(Context context, boolean foldLayout) {
        super(context);
        // Skipping init means no layout is inflated and no child is looked up, so the subclass
        // must do both itself.
        if (!foldLayout)
            init();
    }

    public ScripView(Context context, AttributeSet attrs, boolean foldLayout) {
        super(context, attrs);
        if (!foldLayout)
            init();
    }

    public ScripView(Context context, AttributeSet attrs, int defStyle, boolean foldLayout) {
        super(context, attrs, defStyle);
        if (!foldLayout)
            init();
    }

    private void init() {
        View.inflate(getContext(), RHelper.layout("sdk7477_widget_scrip"), this);
        mTitleImage = (ImageView) findViewById(RHelper.id("iv_home_item_title_img"));
        mTitle = (TextView) findViewById(RHelper.id("tv_home_item_title"));
        mTitleMore = (TextView) findViewById(RHelper.id("tv_home_item_more"));
        iv_home_item_point = findViewById(RHelper.id("iv_home_item_point"));
    }

    /**
     * Accepts View.VISIBLE, View.INVISIBLE or View.GONE, the values that View.setVisibility takes.
     */
    public void setPointVisibility(int visibility) {
        iv_home_item_point.setVisibility(visibility);
    }

    public void setTitleImage(int resid) {
        mTitleImage.setImageResource(resid);
    }

    public void setTitleImage(Bitmap bitmap) {
        mTitleImage.setImageBitmap(bitmap);
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public void setTitleText(CharSequence title) {
        mTitle.setText(title);
    }

    public void setMoreText(String msg) {
        mTitleMore.setText(msg);
    }

    public void setMoreTextColor(int color) {
        mTitleMore.setTextColor(color);
    }

    public void setMoreText(CharSequence msg) {
        mTitleMore.setText(msg);
    }

    /**
     * All three children share this view as their handler; the listener passed here decides what
     * each tap does.
     */
    public void setOnViewClickListener(ClickListener listener) {
        mTitleImage.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mTitleMore.setOnClickListener(this);
        this.mListen = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored instead of failing.
        if (mListen == null)
            return;
        if (v.getId() == mTitleImage.getId())
            mListen.onTitleImageClick();
        else if (v.getId() == mTitle.getId())
            mListen.onTitleViewClick();
        else if (v.getId() == mTitleMore.getId())
            mListen.onTitleMoreClick();
    }

    /**
     * Callbacks for the three tappable parts, invoked from onClick on the UI thread.
     */
    public interface ClickListener {
        void onTitleImageClick();

        void onTitleViewClick();

        void onTitleMoreClick();
    }
}
