/*
 * Builds the game-coin history screen. It inflates the layout with its tab row and pager, creates
 * two ChangeHistoryView pages and puts their layouts into the pager. The fields are
 * package-private so that the display can fill each page's list and set the tab titles.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.app.Activity;
import android.view.View;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.ControlViewPager;
import com.lanrenia.welfaresdk.widget.ControlViewPagerAdapter;
import com.lanrenia.welfaresdk.widget.tab.MaterialTabHost;

import java.util.ArrayList;

/**
 * Game-coin history: two record lists (recharge, spend) in a pager under a tab row. The display
 * fills the lists and sets the tab titles.
 */
public class GameCoinChangeView extends BaseView {

    MaterialTabHost xf_tab;
    ControlViewPager xf_vp;
    ChangeHistoryView rechargeHistoryView;
    ChangeHistoryView spendHistoryView;

    public GameCoinChangeView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_game_coin_change");
    }

    @Override
    public void onCreate() {
        xf_tab = getLayoutView().findViewById(RHelper.id("xf_tab"));
        xf_vp = getLayoutView().findViewById(RHelper.id("xf_vp"));
        setTitleBar("title_bar", "sdk7477_game_coin_change_title", GameCoinChangeDisplay.TAG);

        // These pages are not hosted by a board, so onCreate is called here by hand. Without it,
        // each page's layout_lv and empty_ly would stay null.
        rechargeHistoryView = new ChangeHistoryView(context);
        rechargeHistoryView.onCreate();
        spendHistoryView = new ChangeHistoryView(context);
        spendHistoryView.onCreate();

        // The page order is fixed: recharge is index 0 and spend is index 1. Tab titles and any
        // page selection have to follow this order.
        ArrayList<View> pages = new ArrayList<View>();
        pages.add(rechargeHistoryView.getLayoutView());
        pages.add(spendHistoryView.getLayoutView());
        xf_vp.setAdapter(new ControlViewPagerAdapter(pages));
    }
}
