/*
 * Serves a fixed list of existing views as pager pages. instantiateItem attaches the view at a
 * position and returns the view itself as the page key; isViewFromObject checks that key by
 * identity, and destroyItem detaches it.
 */
package com.lanrenia.welfaresdk.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over ready-made page views, one page per view.
 */
public class ControlViewPagerAdapter extends PagerAdapter {

    private final ArrayList<View> views;

    public ControlViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages rather than failing.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A page view reused by a new adapter may still sit in the old pager.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Views are never recreated, so a page keeps its view state while it is detached off
        // screen.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // The page list may change; every page is rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
