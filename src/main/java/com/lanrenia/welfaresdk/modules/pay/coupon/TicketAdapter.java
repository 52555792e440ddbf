/*
 * Fills one row of the coupon list from each TicketBean, using the coupon item layout.
 */
package com.lanrenia.welfaresdk.modules.pay.coupon;

import android.content.Context;

import com.lanrenia.welfaresdk.data.bean.TicketBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.listview.BaseListAdapter;
import com.lanrenia.welfaresdk.widget.listview.BaseListHolder;

import java.util.ArrayList;

/**
 * One row per coupon: its value and the minimum order it needs.
 */
public class TicketAdapter extends BaseListAdapter<TicketBean> {

    public TicketAdapter(Context context, ArrayList<TicketBean> datas) {
        super(context, "sdk7477_item_coupon_ticket", datas);
    }

    @Override
    protected void convert(BaseListHolder holder, TicketBean item) {
        // The value is shown after a yuan sign. For example, money 5 shows as "¥5".
        holder.setText("item_money", "¥" + item.money);
        // The condition resource is a format string, and the minimum order amount is put into its
        // placeholder.
        holder.setText("item_condition", String.format(context.getString(RHelper.string("sdk7477_coupon_ticket_condition")), item.minpaymoney));
    }
}
