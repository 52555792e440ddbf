/*
 * Builds a horizontal row of equal-width text tabs and keeps their look in step with one bound
 * pager. setTitles rebuilds the tabs, and bindViewPager routes page changes to
 * setSelectedNavigationItem. That method and refreshTabs keep the single selected index. Titles
 * can be set before or after binding, since clicks check for a pager and the pager listener reads
 * the current tabs.
 */
package com.lanrenia.welfaresdk.widget.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.ControlViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, one per title. Tapping a tab turns the bound pager to that page, and turning the
 * pager selects the matching tab. The selected tab is drawn bold in the theme colour.
 */
public class MaterialTabHost extends LinearLayout {

    private final List<TextView> tabs = new ArrayList<>();
    private ControlViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Survives setTitles while still in range, so replacing the titles keeps the same tab
     * selected.
     */
    private int selected = 0;

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public void setTitles(ArrayList<String> titles) {
        setTitles(titles.toArray(new String[0]));
    }

    public void setTitles(String... titles) {
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // 10 dp is converted to pixels for the current screen density; for example, it becomes
            // 20 px at density 2.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the tab first and then turns the pager. The pager's onPageSelected
                    // then selects the same index again, which leaves the tabs as they are.
                    setSelectedNavigationItem(position);
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
        // Fewer titles than before could leave the selection past the end, so it falls back to the
        // first tab.
        if (selected >= tabs.size()) {
            selected = 0;
        }
        refreshTabs();
    }

    public void bindViewPager(ControlViewPager pager) {
        // Detaches the listener from a previously bound pager so that pager no longer moves these
        // tabs.
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedNavigationItem(position);
            }
        };
        // The pager must not be null. Binding does not change the current selection; the tabs
        // follow the pager only from its next page change.
        viewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * Marks the tab at position as selected; a position without a tab is ignored.
     */
    public void setSelectedNavigationItem(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        selected = position;
        refreshTabs();
    }

    private void refreshTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            if (i == selected) {
                tab.setTextColor(getResources().getColor(RHelper.color("sdk7477_textColorPrimary")));
                tab.setTypeface(Typeface.DEFAULT_BOLD);
                tab.setSelected(true);
            } else {
                tab.setTextColor(getResources().getColor(RHelper.color("sdk7477_color666")));
                tab.setTypeface(Typeface.DEFAULT);
                tab.setSelected(false);
            }
        }
    }
}
