/*
 * Shows the player's game-coin balance with two actions: opening the coin history board and
 * opening the recharge board. onCreate finds the views by resource name, routes both clicks to
 * this class and shows the cached coin amount formatted to two decimals. userInfoOnRefresh
 * re-reads that amount, and actInfoOnRefresh does nothing in this view.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.pay.recharge.RechargeForCurrencyDisplay;
import com.lanrenia.welfaresdk.utils.LxcStringUtils;

public class MineGameCurrencyView extends BaseView implements View.OnClickListener{

    TextView mine_coin;
    TextView tv_expense_calendar;
    Button btn_recharge_currency;
    public MineGameCurrencyView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        // Both layouts must contain the three ids looked up in onCreate, or the listener calls
        // fail on a null view.
        if (isFold()) {
            return RHelper.layout("sdk7477_display_home_child_mine_currency_fold");
        }
        return RHelper.layout("sdk7477_display_home_child_mine_currency");
    }

    @Override
    public void onCreate() {
       tv_expense_calendar = getLayoutView().findViewById(RHelper.id("tv_expense_calendar"));
       btn_recharge_currency = getLayoutView().findViewById(RHelper.id("btn_recharge_currency"));
        mine_coin = getLayoutView().findViewById(RHelper.id("mine_coin"));
        tv_expense_calendar.setOnClickListener(this);
        btn_recharge_currency.setOnClickListener(this);

        // The balance is read from CacheHelper once at creation; after that the screen changes
        // only when userInfoOnRefresh is called.
        mine_coin.setText(LxcStringUtils.format2Decimal(CacheHelper.getHelper().getGameCoin()));
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id. The history board is opened under its own TAG with a
        // boolean FLAG of false.
        if (v.getId() == tv_expense_calendar.getId()){
            DisplayBoardParameter parameter = new DisplayBoardParameter();
            parameter.setBooleanParameter("FLAG",false);
            DisplayBoardManager.getInstance().openDisplayBoard(context,GameCoinChangeDisplay.class,
                    GameCoinChangeDisplay.TAG,parameter);
        }else if (v.getId() == btn_recharge_currency.getId()){
            // The recharge board opens without parameters; the balance shown here updates only
            // through userInfoOnRefresh.
            DisplayBoardManager.getInstance().openDisplayBoard(context,RechargeForCurrencyDisplay.class);
        }
    }

    public void userInfoOnRefresh() {
        mine_coin.setText(LxcStringUtils.format2Decimal(CacheHelper.getHelper().getGameCoin()));
    }

    /**
     * Left empty: nothing in this view depends on activity info.
     */
    public void actInfoOnRefresh() {

    }
}
