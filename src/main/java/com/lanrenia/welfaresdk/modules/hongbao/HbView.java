/*
 * Builds a red-packet screen: a header with the event's remaining time and total money, plus one
 * tab and pager page per activity type from the server. The first onCreate finds the views, loads
 * the activity types and requests invite info, and every onCreate also asks for fresh act info.
 * When types arrive, getActTypes closes the old HbListView pages, builds new ones with matching
 * titles, and initStatus wires the tab host to the pager. Joining through selectService refreshes
 * user info and reloads the types. setActData fills the header from the cached act info and runs a
 * countdown that onClose removes.
 */
package com.lanrenia.welfaresdk.modules.hongbao;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.TextGroupDivisive;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.ActTypeBean;
import com.lanrenia.welfaresdk.data.bean.GameServiceBean;
import com.lanrenia.welfaresdk.data.bean.WelfareActInfoBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.timer.CountDownListener;
import com.lanrenia.welfaresdk.helper.timer.CountingDownTimer;
import com.lanrenia.welfaresdk.helper.timer.TimerManagerHelper;
import com.lanrenia.welfaresdk.modules.hongbao.share.ShareDisplayBoard;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.DateUtils;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.widget.ControlViewPager;
import com.lanrenia.welfaresdk.widget.ControlViewPagerAdapter;
import com.lanrenia.welfaresdk.widget.tab.MaterialTabHost;

import java.util.ArrayList;
import java.util.List;

public class HbView extends BaseView {

    FrameLayout flShareTip;
    Button head_join;
    TextView heat_surplus_time, heat_title;
    MaterialTabHost navigationTabStrip;
    /**
     * Tab titles, index for index with viewList and the pager pages; replaced on each successful
     * type load.
     */
    String[] titleList;
    ControlViewPager hb_page;
    ControlViewPagerAdapter mPageAdapter;
    ArrayList<View> mPageDatas;
    /**
     * One HbListView per activity type, in server order; cleared and refilled by getActTypes.
     */
    ArrayList<HbListView> viewList;
    /**
     * Keeps view lookup, listener setup and the first type load to the first onCreate only.
     */
    private boolean isCreate = false;
    /**
     * Header countdown currently registered with TimerManagerHelper; each setCountingDownTimer
     * removes it before replacing it.
     */
    private CountingDownTimer countingDownTimer;


    public HbView(Activity context) {
        super(context);
    }


    @Override
    public int bindLayout() {
        // The fold layout is chosen when isFold() is true; both layouts must hold the ids that
        // initView looks up.
        if (isFold()) {
            return RHelper.layout("sdk7477_display_home_child_hb_fold");
        } else {
            return RHelper.layout("sdk7477_display_home_child_hb");
        }
    }

    /**
     * Heavy setup runs once, but act info is refreshed on every call, so showing the screen again
     * updates the header.
     */
    @Override
    public void onCreate() {
        if (!isCreate) {
            initView();
            getActTypes();
            SDKConfig.getInternal().getInviteInfo();
            isCreate = true;
        }
        SDKConfig.getInternal().refreshActInfo();
    }

    public void userInfoOnRefresh() {
        SDKConfig.getInternal().refreshActInfo();
    }

    public void actInfoOnRefresh() {
        setActData();
    }

    public void selectService(GameServiceBean bean) {
        getWelfare(bean.sid, bean.server_name, bean.role_name, bean.role_id);
    }

    private void initView() {
        head_join = getLayoutView().findViewById(RHelper.id("head_join"));
        heat_surplus_time = getLayoutView().findViewById(RHelper.id("heat_surplus_time"));
        flShareTip = getView("fl_share_tip");
        heat_title = getLayoutView().findViewById(RHelper.id("heat_title"));
        navigationTabStrip = getLayoutView().findViewById(RHelper.id("hb_tab"));
        hb_page = getLayoutView().findViewById(RHelper.id("hb_page"));
        mPageDatas = new ArrayList<>();
        viewList = new ArrayList<>();

        head_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisplayBoardManager.getInstance().startDisplayBoard(context, ShareDisplayBoard.class);

            }
        });


        flShareTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(context, "活动规则", TextGroupDivisive.sdk7477_home_head_act_tip_content, "确定", "",null, isFold());
            }
        });

    }

    /**
     * Expects titleList and viewList to be filled to the same length by getActTypes, since each
     * title labels the page at that index.
     */
    void initStatus() {
        mPageDatas.clear();
        // A reload replaces the pages, so the listeners of the last load go first.
        hb_page.clearOnPageChangeListeners();
        navigationTabStrip.setTitles(titleList);//必须
        navigationTabStrip.bindViewPager(hb_page);//必须
        // The first tab is selected to match the first page, which is created at the end of this
        // method.
        navigationTabStrip.setSelectedNavigationItem(0);
        for (int i = 0; i < viewList.size(); i++) {
            mPageDatas.add(viewList.get(i).getLayoutView());
        }
        mPageAdapter = new ControlViewPagerAdapter(mPageDatas);
        hb_page.setAdapter(mPageAdapter);
        // The limit equals the page count, so the pager keeps every page alive and does not
        // rebuild pages on tab switches.
        hb_page.setOffscreenPageLimit(mPageDatas.size());
        hb_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selection calls onCreate on that page again, so going back to a tab runs
                // it once more.
                viewList.get(position).onCreate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The first page is created here directly instead of waiting for a selection event.
        if (viewList != null && viewList.size() > 0) {
            viewList.get(0).onCreate();
        }

        // Tells the adapter its page list was filled.
        mPageAdapter.notifyDataSetChanged();
    }

    void getActTypes() {
        HttpController.getInstance().getActTypes(new HttpUtil.HttpCall<List<ActTypeBean>>() {
            @Override
            public void onSuccess(int code, List<ActTypeBean> actTypeBeans) {
                // Only code 1 with a non-null list replaces the pages; any other reply keeps the
                // current tabs as they are.
                if (code == 1 && actTypeBeans != null) {
                    titleList = new String[actTypeBeans.size()];
                    // Old pages are closed before they are dropped, so each gets its onClose call
                    // before the rebuild.
                    for (HbListView viewItem : viewList) {
                        viewItem.onClose();
                    }
                    viewList.clear();

                    for (int i = 0; i < actTypeBeans.size(); i++) {
                        ActTypeBean actTypeItem = actTypeBeans.get(i);
                        // The third argument is twice the index, so the type at index 3 gets 6.
                        HbListView item = new HbListView(context, actTypeItem.type, i * 2);
                        titleList[i] = actTypeItem.name;
                        viewList.add(item);
                    }
                    initStatus();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    void getWelfare(String sid, String server_name, String role_name, String role_id) {
        HttpController.getInstance().joinWelfareAct(sid, server_name, role_name, role_id, new HttpUtil.HttpCall<String>() {
            @Override
            public void onSuccess(int code, String resp) {
                // The success toast shows only for code 1 with an empty body; any other reply
                // shows the returned text.
                if (code == 1 && TextUtils.isEmpty(resp)) {
                    Toast.makeText(context, "参加成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, resp, Toast.LENGTH_LONG).show();
                }
                // After any successful reply, user info is refreshed and the types are reloaded,
                // and that reload closes and rebuilds every page.
                SDKConfig.getInternal().refreshUserInfo();
                getActTypes();
            }

            @Override
            public void onError(int errorCode, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Sends the withdrawal result to every page, so each page can act on it or ignore it.
     */
    public void withdrawBack(String recordIds, int type) {
        for (HbListView item : viewList) {
            item.withdrawBack(recordIds, type);
        }
    }

    /**
     * Reads the cached act info; with no cached bean the header keeps its current text.
     */
    void setActData() {
        WelfareActInfoBean bean = CacheHelper.getHelper().getWelfareBean();
        if (bean == null) {
            return;
        }
        long leftTime = bean.left_time;
        // A left_time of zero or less shows the expired label for good; a positive value, such as
        // 3600, starts a countdown from that many seconds.
        if (leftTime <= 0) {
            heat_surplus_time.setText("已过期");
            heat_surplus_time.setVisibility(View.VISIBLE);
        } else {
            setCountingDownTimer(leftTime);
        }

        // The title is the coin string resource followed by total_money in orange, set bold and
        // enlarged after a small yuan sign.
        heat_title.setText(Html.fromHtml(context.getString(RHelper.string(
                "sdk7477_home_head_act_coin")) + "<font color =#FF6B00><small>¥</small><big><big>"
                + "<b>" + bean.total_money + "</b>" + "</big></big></font>"));
    }

    private void setCountingDownTimer(long leftTime) {
        // The old observer is removed first, so repeated refreshes leave only one countdown
        // running from this view.
        removeTimer();
        heat_surplus_time.setVisibility(View.VISIBLE);
        //限时倒计时组件
        countingDownTimer = new CountingDownTimer.Builder()
                .setTimeSeconds(leftTime)
                .setCountDownListener(new CountDownListener() {
                    @Override
                    public void onFinish() {
                        // When the countdown ends it removes itself and hides the time label.
                        removeTimer();
                        heat_surplus_time.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCount(long tickUntilMillis) {
                        updateTime(tickUntilMillis);
                    }
                }).build();
        TimerManagerHelper.getInstance().addObserver(countingDownTimer);
    }

    private void removeTimer() {
        TimerManagerHelper.getInstance().removeObserver(countingDownTimer);
    }

    /**
     * formatTimeCount gives four numbers; the first fills the day template and the other three are
     * joined with colons, so {1,2,3,4} shows the day text, then "2:3:4".
     */
    private void updateTime(long timer) {
        int[] temp = DateUtils.formatTimeCount(timer);
        StringBuilder sb = new StringBuilder(String.format(
                context.getString(RHelper.string("sdk7477_home_head_act_day")), temp[0]));
        sb.append(" ").append(temp[1]).append(":").append(temp[2]).append(":").append(temp[3]);
        heat_surplus_time.setText(sb);
    }

    @Override
    public void onClose() {
        // Stops the header countdown so no ticks reach this view after it closes.
        removeTimer();
    }
}
