/*
 * Builds the same title row as ScripView (an image, a title text, a "more" text and a dot view)
 * from a separate fold layout. Each constructor passes true to the base so that the base skips its
 * own inflation. init then inflates the fold layout and fills this class's fields, which hide the
 * base fields of the same names. The base fields therefore stay null, so every setter and the
 * click handler is overridden to act on this class's views.
 */
package com.lanrenia.welfaresdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.helper.RHelper;

public class ScripFoldView extends ScripView implements View.OnClickListener {
    ImageView mTitleImage;
    TextView mTitle, mTitleMore;
    View iv_home_item_point;
    ScripView.ClickListener mListen;

    public ScripFoldView(Context context) {
        // The true flag stops the base constructor from inflating its layout, so only the fold
        // layout from init is added to this view group.
        super(context, true);
        init();
    }

    public ScripFoldView(Context context, AttributeSet attrs) {
        super(context, attrs, true);
        init();
    }

    public ScripFoldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, true);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's children to this view. The
        // findViewById lookups below rely on that and would return null if they ran first.
        View.inflate(getContext(), RHelper.layout("sdk7477_widget_scrip_fold"), this);
        mTitleImage = (ImageView) findViewById(RHelper.id("iv_home_item_title_img"));
        mTitle = (TextView) findViewById(RHelper.id("tv_home_item_title"));
        mTitleMore = (TextView) findViewById(RHelper.id("tv_home_item_more"));
        iv_home_item_point = findViewById(RHelper.id("iv_home_item_point"));
    }

    @Override
    public void setPointVisibility(int visibility) {
        iv_home_item_point.setVisibility(visibility);
    }

    @Override
    public void setTitleImage(int resid) {
        mTitleImage.setImageResource(resid);
    }

    @Override
    public void setTitleImage(Bitmap bitmap) {
        mTitleImage.setImageBitmap(bitmap);
    }

    @Override
    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setTitleText(CharSequence title) {
        mTitle.setText(title);
    }

    @Override
    public void setMoreText(String msg) {
        mTitleMore.setText(msg);
    }

    @Override
    public void setMoreTextColor(int color) {
        mTitleMore.setTextColor(color);
    }

    @Override
    public void setMoreText(CharSequence msg) {
        mTitleMore.setText(msg);
    }

    @Override
    public void setOnViewClickListener(ScripView.ClickListener listener) {
        // Makes this view the click handler of all three children, so their taps reach onClick.
        // The listener is read only when a tap happens, so setting it to null later makes taps do
        // nothing without unregistering anything.
        mTitleImage.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mTitleMore.setOnClickListener(this);
        this.mListen = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListen == null)
            return;
        // Dispatch compares ids; for example, a tap on the title text calls onTitleViewClick.
        if (v.getId() == mTitleImage.getId())
            mListen.onTitleImageClick();
        else if (v.getId() == mTitle.getId())
            mListen.onTitleViewClick();
        else if (v.getId() == mTitleMore.getId())
            mListen.onTitleMoreClick();
    }

    /**
     * A ScripView.ClickListener, so a listener of either type fits the override above.
     */
    public interface ClickListener extends ScripView.ClickListener {
        void onTitleImageClick();

        void onTitleViewClick();

        void onTitleMoreClick();
    }
}
