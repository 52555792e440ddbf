/*
 * Shows a game-coin history screen with two tabs, recharge records and spend records, each backed
 * by its own list and ChangeListAdapter. onCreate builds both lists and adapters, attaches them to
 * the two list views, then requests gameCoinConsumeList with type "1" for recharges and "2" for
 * spends. Each success callback refills its list in place, stamps every record's isXF flag so the
 * adapter picks the right row style, and refreshes the adapter. onDelayShow later sets the tab
 * titles and links the tab strip to the view pager.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.data.bean.ConsumeBean;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/****
 * 游戏币明细
 */
public class GameCoinChangeDisplay extends DisplayBoard<GameCoinChangeView> {

    /**
     * Returned by getTAG and also passed by callers that open this board through
     * DisplayBoardManager.
     */
    public static String TAG = "GameCoinChangeDisplay";


    public GameCoinChangeDisplay(Context context) {
        super(context);
    }

    @Override
    public GameCoinChangeView bindBaseView() {
        return new GameCoinChangeView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * Each list backs one tab. Request "1" fills rechargeDatas (recharge records) and request "2"
     * fills spendDatas (spend records).
     */
    ArrayList<ConsumeBean> rechargeDatas;
    ArrayList<ConsumeBean> spendDatas;
    ChangeListAdapter mRechargeAdapter;
    ChangeListAdapter mSpendAdapter;

    @Override
    public void onCreate() {

        rechargeDatas = new ArrayList<>();
        spendDatas = new ArrayList<>();

        // Both adapters use non-wallet mode, so rows are drawn from isXF, pay_money, balance and
        // pay_time rather than from type codes.
        mRechargeAdapter = new ChangeListAdapter(getContext(), rechargeDatas, false);
        mSpendAdapter = new ChangeListAdapter(getContext(), spendDatas, false);

        getBaseView().rechargeHistoryView.layout_lv.setAdapter(mRechargeAdapter);
        getBaseView().spendHistoryView.layout_lv.setAdapter(mSpendAdapter);

        // Must run after the lists and adapters exist, because the callbacks write into
        // rechargeDatas/spendDatas and notify the matching adapter.
        getRechargeList();
        getSpendList();
    }

    @Override
    public void onDelayShow() {
        super.onDelayShow();
        getBaseView().xf_tab.setTitles("充值记录","消费记录");
        getBaseView().xf_tab.bindViewPager(getBaseView().xf_vp);
    }

    @Override
    public void onDestroy() {

    }

    /***充值记录**/
    void getRechargeList() {
        HttpController.getInstance().gameCoinConsumeList("1", new HttpUtil.HttpCall<List<ConsumeBean>>() {
            @Override
            public void onSuccess(int status, List<ConsumeBean> beans) {
                // Cleared and refilled rather than replaced, because the adapter holds this same
                // list object; a null response leaves the list empty.
                rechargeDatas.clear();
                if(beans != null) {
                    rechargeDatas.addAll(beans);
                }
                for(ConsumeBean consumeBean : rechargeDatas) {
                    // Puts every recharge record on the adapter's non-spend branch: pay_port
                    // title, plus sign, red.
                    consumeBean.isXF = false;
                }
                mRechargeAdapter.notifyDataSetChanged();
                // The empty-state layout is hidden only when at least one record arrived.
                if(!rechargeDatas.isEmpty())
                    getBaseView().rechargeHistoryView.empty_ly.setVisibility(View.GONE);
            }

            @Override
            public void onError(int status, String msg) {
                // On error only the message is toasted; the list keeps whatever it already held.
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /***消费记录**/
    void getSpendList() {
        HttpController.getInstance().gameCoinConsumeList("2", new HttpUtil.HttpCall<List<ConsumeBean>>() {
            @Override
            public void onSuccess(int status, List<ConsumeBean> beans) {
                spendDatas.clear();
                if(beans != null) {
                    spendDatas.addAll(beans);
                }
                for(ConsumeBean consumeBean : spendDatas) {
                    // Puts every spend record on the adapter's spend branch: name title, minus
                    // sign, green.
                    consumeBean.isXF = true;
                }
                mSpendAdapter.notifyDataSetChanged();
                if(!spendDatas.isEmpty())
                    getBaseView().spendHistoryView.empty_ly.setVisibility(View.GONE);
            }

            @Override
            public void onError(int status, String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

}
