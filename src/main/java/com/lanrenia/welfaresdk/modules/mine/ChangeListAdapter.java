/*
 * Binds each ConsumeBean record to one list row, choosing title, signed amount, balance, time and
 * colour by mode. In wallet mode the bean's type code picks the row text and
 * money/now_money/create_time are shown. Otherwise isXF decides between a spend row (name, minus
 * sign, green) and a recharge row (pay_port, plus sign, red), both using pay_money, balance and
 * pay_time. A date header is shown above the row only when isTopItem is set.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.lanrenia.welfaresdk.data.bean.ConsumeBean;
import com.lanrenia.welfaresdk.utils.DateUtils;
import com.lanrenia.welfaresdk.widget.listview.BaseListAdapter;
import com.lanrenia.welfaresdk.widget.listview.BaseListHolder;

import java.util.ArrayList;

public class ChangeListAdapter extends BaseListAdapter<ConsumeBean> {

    /**
     * Fixed at construction: true selects the type-code switch in convert, false selects the isXF
     * branch.
     */
    boolean isFromWallet;

    ChangeListAdapter(Context context, ArrayList<ConsumeBean> list,boolean isFromWallet) {
        // The list object is handed to the base adapter, so callers refresh rows by changing that
        // same list and calling notifyDataSetChanged.
        super(context, "sdk7477_item_expense_calendar", list);
        this.isFromWallet = isFromWallet;
    }

    @Override
    protected void convert(BaseListHolder holder, ConsumeBean consumeBean) {
        // The else branch hides the header explicitly, so a reused row view cannot keep showing an
        // earlier top item's date.
        if(consumeBean.isTopItem) {
            holder.setViewVisibility("item_top_data", View.VISIBLE);
            holder.setText("item_top_data", consumeBean.date);
        } else {
            holder.setViewVisibility("item_top_data", View.GONE);
        }
        if(isFromWallet) {
            // Only type codes "1", "3" and "4" set the row; any other code, such as "2", leaves
            // the title, money, balance and time views as they were.
            switch (consumeBean.type) {
                case "1":
                    holder.setText("item_title", "完成任务");
                    holder.setText("item_money", "+" + consumeBean.money);
                    holder.setText("item_ye", "余额：" + consumeBean.now_money);
                    // create_time is treated as seconds: appending "000" as text turns it into
                    // milliseconds, e.g. "1700000000" becomes 1700000000000 before formatDate. A
                    // non-numeric value makes parseLong throw.
                    holder.setText("item_time", DateUtils.formatDate(Long.parseLong(consumeBean.create_time+
                            "000")));
                    // Task rewards are incoming, so they get red and a plus sign; the two exchange
                    // cases below use green and a minus sign.
                    holder.setTextColor("item_money", Color.RED);
                    break;
                case "3":
                    holder.setText("item_title", "兑换手游币");
                    holder.setText("item_money", "-" + consumeBean.money);
                    holder.setText("item_ye", "余额：" + consumeBean.now_money);
                    holder.setText("item_time", DateUtils.formatDate(Long.parseLong(consumeBean.create_time+
                            "000")));
                    holder.setTextColor("item_money", Color.GREEN);
                    break;
                case "4":
                    holder.setText("item_title", "兑换现金");
                    holder.setText("item_money", "-" + consumeBean.money);
                    holder.setText("item_ye", "余额：" + consumeBean.now_money);
                    holder.setText("item_time", DateUtils.formatDate(Long.parseLong(consumeBean.create_time+
                            "000")));
                    holder.setTextColor("item_money", Color.GREEN);
                    break;
            }
        } else {
            // GameCoinChangeDisplay overwrites isXF on every bean it loads, true for the spend
            // list and false for the recharge list, so this flag follows which list the row
            // belongs to.
            if(consumeBean.isXF) {
                holder.setText("item_title", consumeBean.name);
                holder.setText("item_money", "-" + consumeBean.pay_money);
                holder.setText("item_ye", "余额：" + consumeBean.balance);
                // pay_time is converted from seconds to milliseconds the same way as create_time
                // above.
                holder.setText("item_time", DateUtils.formatDate(Long.parseLong(consumeBean.pay_time+
                        "000")));
                holder.setTextColor("item_money", Color.GREEN);
            } else {
                holder.setText("item_title", consumeBean.pay_port);
                holder.setText("item_money", "+" + consumeBean.pay_money);
                holder.setText("item_ye", "余额：" + consumeBean.balance);
                holder.setText("item_time", DateUtils.formatDate(Long.parseLong(consumeBean.pay_time+
                        "000")));
                holder.setTextColor("item_money", Color.RED);
            }
        }
    }

}
