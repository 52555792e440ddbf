/*
 * Holds the widgets of the currency recharge screen: it picks a folded or normal layout, then in
 * onCreate finds the amount grid, amount label, input box, the two payment rows and the coupon
 * row, and leaves them in package fields for a display class to wire up. The coupon row is shown
 * only when cached switch info exists and its coupon switch is on. setUseTicket and setTicketNum
 * use views found in onCreate, so they must be called after it.
 */
package com.lanrenia.welfaresdk.modules.pay.recharge;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.utils.Log;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;

public class RechargeForCurrencyView extends BaseView {
    GridView gv_num;
    TextView tv_money;
    RelativeLayout wxPay, alipay;
    EditText et_money;
    TextView tv_ticket_num;
    ImageView cb_ticket;
    View layout_ticket;
    /**
     * Coupon choice, false until setUseTicket changes it; only setUseTicket keeps this flag and
     * the cb_ticket image in step.
     */
    boolean useTicket = false;

    public RechargeForCurrencyView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        // isFold, inherited from BaseView, chooses the layout variant; both variants must contain
        // every id looked up in onCreate, or findViewById returns null there.
        if(isFold()){
            Log.i("test2","fold");
            return RHelper.layout("sdk7477_display_recharge_for_currency_fold");
        }
        return RHelper.layout("sdk7477_display_recharge_for_currency");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_home_mine_recharge_currency", RechargeForCurrencyDisplay.TAG);
        cb_ticket = getLayoutView().findViewById(RHelper.id("cb_ticket"));
        layout_ticket = getLayoutView().findViewById(RHelper.id("layout_ticket"));
        tv_money = getLayoutView().findViewById(RHelper.id("tv_money"));
        et_money = getLayoutView().findViewById(RHelper.id("et_money"));
        tv_ticket_num = getLayoutView().findViewById(RHelper.id("tv_ticket_num"));
        gv_num = getLayoutView().findViewById(RHelper.id("gv_num"));
        // Three columns, so six amounts fill two rows.
        gv_num.setNumColumns(3);
        wxPay = getLayoutView().findViewById(RHelper.id("btn_pay_wx_ly"));
        alipay = getLayoutView().findViewById(RHelper.id("btn_pay_ali_ly"));

        // A missing switch bean is treated as switched off, so the coupon row is hidden.
        if (CacheHelper.getHelper().getSwitchInfoBean() != null
                && CacheHelper.getHelper().getSwitchInfoBean().getCoupon_switch()) {
            layout_ticket.setVisibility(View.VISIBLE);
        } else {
            layout_ticket.setVisibility(View.GONE);
        }

    }

    public boolean isUseTicket() {
        return useTicket;
    }

    public void setUseTicket(boolean useTicket) {
        this.useTicket = useTicket;
        if (useTicket)
            cb_ticket.setImageResource(RHelper.drawable("sdk7477_radio_btn_s"));
        else
            cb_ticket.setImageResource(RHelper.drawable("sdk7477_gard_yuan"));
    }

    public void setTicketNum(int num) {
        // The string resource is a format pattern and num fills its placeholder, so a count of 3
        // is written into the text.
        tv_ticket_num.setText(String.format(context.getString(RHelper.string("sdk7477_home_mine_recharge_ticket_num")), num));
    }
}
