/*
 * Holds the wallet recharge screen's views. bindLayout picks the folded or normal layout, and
 * onCreate sets the title bar and finds the recharge button, amount grid, amount label and input
 * box that RechargeForWalletDisplay wires up. onCreate must run before those package fields are
 * read.
 */
package com.lanrenia.welfaresdk.modules.pay.recharge;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.mm.opensdk.utils.Log;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class RechargeForWalletView extends BaseView{
    Button btn_recharge_cash;
    GridView gv_num;
    TextView tv_money;
    EditText et_money;

    public RechargeForWalletView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        // Both layout variants must define the ids looked up in onCreate, or findViewById returns
        // null there.
        if(isFold()){
            Log.i("test1","fold");
            return RHelper.layout("sdk7477_display_recharge_for_wallet_fold");
        }
        return RHelper.layout("sdk7477_display_recharge_for_wallet");
    }

    @Override
    public void onCreate() {
        // The title uses the same string resource as the currency recharge view, together with
        // this board's tag.
        setTitleBar("title_bar", "sdk7477_home_mine_recharge_currency", RechargeForWalletDisplay.TAG);
        btn_recharge_cash = getLayoutView().findViewById(RHelper.id("btn_recharge_cash"));
        tv_money = getLayoutView().findViewById(RHelper.id("tv_money"));
        et_money = getLayoutView().findViewById(RHelper.id("et_money"));
        gv_num = getLayoutView().findViewById(RHelper.id("gv_num"));

        gv_num.setNumColumns(3);
    }
}
