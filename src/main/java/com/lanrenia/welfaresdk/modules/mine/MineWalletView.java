/*
 * Shows the wallet panel of the mine section. It picks one of two layouts by isFold(), fills the
 * balance from the cached welfare bean as two-decimal text, and sends taps on help, withdraw,
 * recharge and the expense-record link to a text dialog or to other display boards through
 * DisplayBoardManager. The same balance code runs again in actInfoOnRefresh, so that method has to
 * come after onCreate has bound mine_coin.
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
import com.lanrenia.welfaresdk.modules.pay.recharge.RechargeForWalletDisplay;
import com.lanrenia.welfaresdk.modules.pay.withdraw.WithdrawDisplay;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.utils.LxcStringUtils;

public class MineWalletView extends BaseView implements View.OnClickListener {

    TextView mine_coin;
    View v_help;
    Button btn_withdraw;
    View btn_recharge_currency;
    TextView tv_expense_calendar;

    public MineWalletView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        // The fold layout is used when isFold() is true. Both layouts need every id that onCreate
        // looks up, because each view it finds is used straight away.
        if (isFold()) {
            return RHelper.layout("sdk7477_display_home_child_mine_wallet_fold");
        }
        return RHelper.layout("sdk7477_display_home_child_mine_wallet");
    }

    @Override
    public void onCreate() {
        mine_coin = getLayoutView().findViewById(RHelper.id("mine_coin"));
        v_help = getLayoutView().findViewById(RHelper.id("v_help"));

        btn_withdraw = getLayoutView().findViewById(RHelper.id("btn_withdraw"));
        btn_recharge_currency = getLayoutView().findViewById(RHelper.id("btn_recharge_currency"));
        tv_expense_calendar = getLayoutView().findViewById(RHelper.id("tv_expense_calendar"));
        tv_expense_calendar.setOnClickListener(this);
        v_help.setOnClickListener(this);
        btn_withdraw.setOnClickListener(this);
        btn_recharge_currency.setOnClickListener(this);

        // The balance is written only when a welfare bean is cached; otherwise mine_coin keeps the
        // layout's own text. money is turned into a string by concatenation before format2Decimal
        // formats it.
        if (CacheHelper.getHelper().getWelfareBean() != null) {
            mine_coin.setText(LxcStringUtils.format2Decimal("" + CacheHelper.getHelper().getWelfareBean().money));
        }
        // The recharge button gets its listener and is then hidden. Its onClick branch runs only
        // if something shows the button again.
        btn_recharge_currency.setVisibility(View.GONE);
    }

    public void userInfoOnRefresh() {

    }

    @Override
    public void onClick(View v) {
        // Dispatch compares view ids, so the four clickable views need distinct ids in the layout.
        if (v.getId() == v_help.getId()) {
            //提现规则
            DialogUtils.showTextDialog(context, context.getString(RHelper.string("sdk7477_home_mine_withdraw_rule_title")), context.getString(RHelper.string("sdk7477_home_mine_withdraw_rule_text")));
        } else if (v.getId() == btn_withdraw.getId()) {
            DisplayBoardManager.getInstance().openDisplayBoard(context, WithdrawDisplay.class);
        } else if (v.getId() == btn_recharge_currency.getId()) {
            DisplayBoardManager.getInstance().openDisplayBoard(context, RechargeForWalletDisplay.class);
        } else if (v.getId() == tv_expense_calendar.getId()) {
            // The record board is opened under its TAG, with boolean parameter FLAG set to true.
            DisplayBoardParameter parameter = new DisplayBoardParameter();
            parameter.setBooleanParameter("FLAG", true);
            DisplayBoardManager.getInstance().openDisplayBoard(context, ChangeConsumptionRecordDisplay.class, ChangeConsumptionRecordDisplay.TAG, parameter);
        }
    }

    /**
     * Reapplies the cached balance after user or activity data changes. It needs mine_coin, which
     * is assigned in onCreate.
     */
    public void actInfoOnRefresh() {
        if (CacheHelper.getHelper().getWelfareBean() != null) {
            mine_coin.setText(LxcStringUtils.format2Decimal("" + CacheHelper.getHelper().getWelfareBean().money));
        }
    }
}
