/*
 * Builds the login screen: a tab strip over a pager whose pages are phone login, account login and
 * registration, each added only when its server switch is on. initViewStatus adds a page, a tab
 * title and a type code together and in the same order. That keeps the pager index, the tab index
 * and the loginTypeList index aligned. getCurrentIndex turns the server's preferred login type
 * into that index. onClose forwards closing to all three sub-views, shown or not.
 */
package com.lanrenia.welfaresdk.modules.account.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.account.AccountLoginView;
import com.lanrenia.welfaresdk.modules.account.phone.PhoneLoginView;
import com.lanrenia.welfaresdk.modules.account.register.RegisterView;
import com.lanrenia.welfaresdk.utils.LxcAnimationUtil;
import com.lanrenia.welfaresdk.widget.ControlViewPager;
import com.lanrenia.welfaresdk.widget.ControlViewPagerAdapter;
import com.lanrenia.welfaresdk.widget.tab.MaterialTabHost;

import java.util.ArrayList;

/**
 * 类说明：登录控制中心
 */
public class LoginView extends BaseView {

    MaterialTabHost navigationTabStrip;
    TextView help_btn;
    ControlViewPager login_page;

    PhoneLoginView mPhoneLoginView;
    AccountLoginView mAccountLoginView;
    RegisterView mRegisterView;
    /**
     * Type codes of the shown pages in page order: entry i describes page i of the pager.
     */
    private ArrayList<String> loginTypeList = new ArrayList<String>();

    ArrayList<View> mPageDatas = new ArrayList<View>();
    ControlViewPagerAdapter mPageAdapter;

    /**
     * These codes are compared with the server's login_switch value in getCurrentIndex.
     */
    public final static String LOGIN_TYPE_PHONE = "1";
    public final static String LOGIN_TYPE_ACCOUNT = "2";
    public final static String LOGIN_TYPE_REGISTER = "3";

    public LoginView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        // isFold picks the other layout. Both layouts must provide the login_tab, help_btn and
        // login_page ids.
        if (isFold()) {
            return RHelper.layout("sdk7477_display_login_fold");
        } else {
            return RHelper.layout("sdk7477_display_login");
        }
    }

    @Override
    public void onCreate() {
        navigationTabStrip = getLayoutView().findViewById(RHelper.id("login_tab"));
        help_btn = getLayoutView().findViewById(RHelper.id("help_btn"));
        login_page = getLayoutView().findViewById(RHelper.id("login_page"));
        initViewStatus();
        initAnim();
    }

    private void initViewStatus() {
        ArrayList<String> menus = new ArrayList<String>();
        // Each sub-view is created and its onCreate run even when its tab is hidden, because
        // onClose and LoginDisplay.onNewMsg use them without checks.
        mPhoneLoginView = new PhoneLoginView(context);
        mPhoneLoginView.onCreate();
        if (CacheHelper.getHelper().getSwitchInfoBean().getLogin_phone()) {//手机号登录
            mPageDatas.add(mPhoneLoginView.getLayoutView());
            menus.add(context.getString(RHelper.string("sdk7477_login_tab1_text")));
            loginTypeList.add(LOGIN_TYPE_PHONE);
        }
        mAccountLoginView = new AccountLoginView(context);
        mAccountLoginView.onCreate();
        if (CacheHelper.getHelper().getSwitchInfoBean().getNav_account()) {//账号登录
            mPageDatas.add(mAccountLoginView.getLayoutView());
            menus.add(context.getString(RHelper.string("sdk7477_login_tab2_text")));
            loginTypeList.add(LOGIN_TYPE_ACCOUNT);
        }
        mRegisterView = new RegisterView(context);
        mRegisterView.onCreate();
        if (CacheHelper.getHelper().getSwitchInfoBean().getReg_auto()) {//注册
            mPageDatas.add(mRegisterView.getLayoutView());
            menus.add(context.getString(RHelper.string("sdk7477_login_tab3_text")));
            loginTypeList.add(LOGIN_TYPE_REGISTER);
        }
        mPageAdapter = new ControlViewPagerAdapter(mPageDatas);
        login_page.setAdapter(mPageAdapter);
        navigationTabStrip.setTitles(menus);
        navigationTabStrip.bindViewPager(login_page);
    }

    public int getCurrentIndex() {
        if (loginTypeList == null) {
            return 0;
        }
        // A user who has logged in before is sent to account login instead of registration.
        // Example: login_switch "3" with IS_LOGGED true becomes "2"; with phone and account pages
        // shown, the loop returns 1.
        String login_switch = CacheHelper.getHelper().getSwitchInfoBean().getLogin_switch();
        if (login_switch.equals(LOGIN_TYPE_REGISTER) &&
                SPUtil.get(context, "IS_LOGGED", false)) {
            login_switch = LOGIN_TYPE_ACCOUNT;
        }
        for (int i = 0, size = loginTypeList.size(); i < size; i++) {
            if (loginTypeList.get(i).equals(login_switch)) {
                return i;
            }
        }
        // A type that is unknown or not shown falls back to the first page.
        return 0;
    }

    /**
     * Read by LoginDisplay.onDelayShow; 0 means no login type is shown.
     */
    public int getLoginTypeCount() {
        return loginTypeList == null ? 0 : loginTypeList.size();
    }

    @Override
    public void onClose() {
        // All three sub-views are closed, including any whose page was not added.
        super.onClose();
        mPhoneLoginView.onClose();
        mAccountLoginView.onClose();
        mRegisterView.onClose();
    }

    /**
     * Animates the help button from 85% to full size over 800 ms, with alpha values 0, 0 and 1.
     */
    private void initAnim() {
        LxcAnimationUtil animationUtil = new LxcAnimationUtil(help_btn);
        animationUtil.addAnimation(LxcAnimationUtil.AnimaType.SCALE_X,
                0.85f, 1.0f)
                .addAnimation(LxcAnimationUtil.AnimaType.SCALE_Y, 0.85f, 1f)
                .addAnimation(LxcAnimationUtil.AnimaType.ALPHA, 0f, 0f, 1f)
                .setDuration(800).start();
    }
}
