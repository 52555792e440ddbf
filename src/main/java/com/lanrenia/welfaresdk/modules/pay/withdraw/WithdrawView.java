/*
 * Holds the withdrawal screen's views. onCreate finds the balance label, the three-column amount
 * grid, the withdraw button, the help view and the tips label, and sets the title bar with
 * WithdrawDisplay's tag. The view itself handles only the help click, which opens a text dialog
 * with the withdrawal rules; WithdrawDisplay wires the grid and the withdraw button.
 */
package com.lanrenia.welfaresdk.modules.pay.withdraw;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.TextGroupDivisive;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.utils.DialogUtils;

public class WithdrawView extends BaseView implements View.OnClickListener{
    TextView withdraw_yu_e;
    GridView withdraw_gv;
    View withdraw_btn,v_help;
    TextView tvTips;

    public WithdrawView(Activity activity) {super(activity); }

    @Override
    public int bindLayout() { return RHelper.layout("sdk7477_display_withdraw"); }

    @Override
    public void onCreate() {
        withdraw_yu_e = getLayoutView().findViewById(RHelper.id("withdraw_yu_e"));
        withdraw_gv = getLayoutView().findViewById(RHelper.id("withdraw_gv"));
        withdraw_btn = getLayoutView().findViewById(RHelper.id("withdraw_btn"));
        v_help = getLayoutView().findViewById(RHelper.id("v_help"));
        // tv_tips is looked up through BaseView's getView by its name rather than through
        // findViewById.
        tvTips = getView("tv_tips");
        withdraw_gv.setNumColumns(3);
        setTitleBar("withdraw_title","sdk7477_withdraw_title",WithdrawDisplay.TAG);
        // The view is its own click listener, and onClick compares ids, so only a click on v_help
        // does anything here.
        v_help.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == v_help.getId()){
            // The dialog title comes from a string resource, and its body text comes from a
            // constant in TextGroupDivisive.
            DialogUtils.showTextDialog(context,context.getString(RHelper.string("sdk7477_withdraw_rule_change_title")), TextGroupDivisive.sdk7477_withdraw_rule_change_text);
        }
    }
}
