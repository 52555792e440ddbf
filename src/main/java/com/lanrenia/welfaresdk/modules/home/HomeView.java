/*
 * Builds the tabbed home content. onCreate creates five page views, adds their layouts and tab
 * titles in matching order, runs each page's onCreate, and binds the pager to the tab host. The
 * refresh methods pass one event on to the pages that depend on it. onShow and onClose are
 * forwarded only to the red-packet page.
 */
package com.lanrenia.welfaresdk.modules.home;

import android.app.Activity;
import android.view.View;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.hongbao.HbView;
import com.lanrenia.welfaresdk.modules.kefu.KeFuView;
import com.lanrenia.welfaresdk.modules.mine.MineAccountInfoView;
import com.lanrenia.welfaresdk.modules.mine.MineGameCurrencyView;
import com.lanrenia.welfaresdk.modules.mine.MineWalletView;
import com.lanrenia.welfaresdk.widget.ControlViewPager;
import com.lanrenia.welfaresdk.widget.ControlViewPagerAdapter;
import com.lanrenia.welfaresdk.widget.tab.MaterialTabHost;

import java.util.ArrayList;

/**
 * Content of the home board: one tab per page (red packets, account, wallet, game coins, customer
 * service). Every page is built at once, so the refresh calls from HomeDisplay always find their
 * views.
 */
public class HomeView extends BaseView {

    MaterialTabHost home_tab;
    ControlViewPager home_page;
    View home_close;

    HbView hbView;
    MineAccountInfoView mineAccountInfoView;
    MineWalletView mineWalletView;
    MineGameCurrencyView mineGameCurrencyView;
    KeFuView keFuView;

    /**
     * Page layouts in tab order. The list is filled once, in onCreate.
     */
    ArrayList<View> mPageDatas = new ArrayList<View>();

    public HomeView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_home");
    }

    @Override
    public void onCreate() {
        home_tab = getLayoutView().findViewById(RHelper.id("home_tab"));
        home_page = getLayoutView().findViewById(RHelper.id("home_page"));
        home_close = getLayoutView().findViewById(RHelper.id("home_close"));

        // Each page is constructed here, and its layout is added to the pager list before that
        // page's onCreate runs.
        hbView = new HbView(context);
        mineAccountInfoView = new MineAccountInfoView(context);
        mineWalletView = new MineWalletView(context);
        mineGameCurrencyView = new MineGameCurrencyView(context);
        keFuView = new KeFuView(context);

        // Titles and pages are added in the same order, so tab i shows page i.
        ArrayList<String> menus = new ArrayList<String>();
        mPageDatas.add(hbView.getLayoutView());
        menus.add(context.getString(RHelper.string("sdk7477_home_tab_hb")));
        mPageDatas.add(mineAccountInfoView.getLayoutView());
        menus.add(context.getString(RHelper.string("sdk7477_home_tab_account")));
        mPageDatas.add(mineWalletView.getLayoutView());
        menus.add(context.getString(RHelper.string("sdk7477_home_tab_wallet")));
        mPageDatas.add(mineGameCurrencyView.getLayoutView());
        menus.add(context.getString(RHelper.string("sdk7477_home_tab_currency")));
        mPageDatas.add(keFuView.getLayoutView());
        menus.add(context.getString(RHelper.string("sdk7477_home_tab_kefu")));

        hbView.onCreate();
        mineAccountInfoView.onCreate();
        mineWalletView.onCreate();
        mineGameCurrencyView.onCreate();
        keFuView.onCreate();

        home_page.setAdapter(new ControlViewPagerAdapter(mPageDatas));
        // The limit equals the page count, 5, so the pager keeps every page instead of dropping
        // any when the tab changes.
        home_page.setOffscreenPageLimit(mPageDatas.size());
        home_tab.setTitles(menus);
        home_tab.bindViewPager(home_page);
        // Starts on index 0, the red-packet tab.
        home_tab.setSelectedNavigationItem(0);
    }

    /**
     * The board is shown again after a close: the red-packet page reloads the act info, which also
     * restarts its countdown.
     */
    @Override
    public void onShow() {
        // Reruns the page's onCreate rather than calling a separate refresh.
        hbView.onCreate();
    }

    /**
     * New act info was cached (GAME_INFO_USER).
     */
    public void actInfoOnRefresh() {
        // The customer-service page gets no act info refresh.
        hbView.actInfoOnRefresh();
        mineAccountInfoView.actInfoOnRefresh();
        mineWalletView.actInfoOnRefresh();
        mineGameCurrencyView.actInfoOnRefresh();
    }

    /**
     * New user info was cached ("userInfo").
     */
    public void userInfoOnRefresh() {
        // The game-coin and customer-service pages are left out. Game coins refresh only through
        // gameCoinOnRefresh.
        hbView.userInfoOnRefresh();
        mineAccountInfoView.userInfoOnRefresh();
        mineWalletView.userInfoOnRefresh();
    }

    /**
     * The game coin balance was cached again (GAME_COIN).
     */
    public void gameCoinOnRefresh() {
        // Only the game-coin page reloads, through its userInfoOnRefresh.
        mineGameCurrencyView.userInfoOnRefresh();
    }

    @Override
    public void onClose() {
        // The base close runs first, then the red-packet page gets its own onClose. The other
        // pages get none.
        super.onClose();
        hbView.onClose();
    }
}
