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
     * Passed as the board tag when this display is opened.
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
     * Each list backs one tab. Request "1" fills datas1 (recharge records) and request "2" fills
     * datas2 (spend records).
     */
    ArrayList<ConsumeBean> datas1;
    ArrayList<ConsumeBean> datas2;
    ChangeListAdapter mAdatper1;
    ChangeListAdapter mAdatper2;

    @Override
    public void onCreate() {

        datas1 = new ArrayList<>();
        datas2 = new ArrayList<>();

        // Both adapters run outside wallet mode, so their rows use the pay_* fields and isXF.
        mAdatper1 = new ChangeListAdapter(getContext(), datas1, false);
        mAdatper2 = new ChangeListAdapter(getContext(), datas2, false);

        getBaseView().changeHistoryView1.layout_lv.setAdapter(mAdatper1);
        getBaseView().changeHistoryView2.layout_lv.setAdapter(mAdatper2);

        // Both requests start together, and each one updates only its own list and adapter.
        getGameCoinConsumeList1();
        getGameCoinConsumeList2();
    }

    @Override
    public void onDelayShow() {
        super.onDelayShow();
        // Title order must match the page order: recharge first, spend second.
        getBaseView().xf_tab.setTitles("充值记录","消费记录");
        getBaseView().xf_tab.bindViewPager(getBaseView().xf_vp);
    }

    @Override
    public void onDestroy() {

    }

    /***充值记录**/
    void getGameCoinConsumeList1() {
        HttpController.getInstance().gameCoinConsumeList("1", new HttpUtil.HttpCall<List<ConsumeBean>>() {
            @Override
            public void onSuccess(int status, List<ConsumeBean> beans) {
                // The list is cleared before adding, so a repeated load replaces the rows instead
                // of appending. A null result counts as empty.
                datas1.clear();
                if(beans != null) {
                    datas1.addAll(beans);
                }
                // Every bean is stamped because the adapter takes the sign and colour from isXF.
                for(ConsumeBean consumeBean : datas1) {
                    consumeBean.isXF = false;
                }
                mAdatper1.notifyDataSetChanged();
                // The empty placeholder is only ever hidden here, so it stays visible while the
                // list is empty.
                if(!datas1.isEmpty())
                    getBaseView().changeHistoryView1.empty_ly.setVisibility(View.GONE);
            }

            @Override
            public void onError(int status, String msg) {
                // On error the list keeps whatever it already held.
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /***消费记录**/
    void getGameCoinConsumeList2() {
        HttpController.getInstance().gameCoinConsumeList("2", new HttpUtil.HttpCall<List<ConsumeBean>>() {
            @Override
            public void onSuccess(int status, List<ConsumeBean> beans) {
                datas2.clear();
                if(beans != null) {
                    datas2.addAll(beans);
                }
                for(ConsumeBean consumeBean : datas2) {
                    consumeBean.isXF = true;
                }
                mAdatper2.notifyDataSetChanged();
                if(!datas2.isEmpty())
                    getBaseView().changeHistoryView2.empty_ly.setVisibility(View.GONE);
            }

            @Override
            public void onError(int status, String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

}
