/*
 * Shows withdraw amounts in a grid where only the row at index select is highlighted. The page
 * calls selected when the user taps an amount, which redraws every row. getSelect then returns the
 * chosen index.
 */
package com.lanrenia.welfaresdk.modules.pay.withdraw;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.welfaresdk.data.bean.WithdrawBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.listview.BaseListAdapter;
import com.lanrenia.welfaresdk.widget.listview.BaseListHolder;

import java.util.ArrayList;

/**
 * Grid of withdraw amounts with one highlighted item, the same item look as CoinListAdapter.
 */
public class WithdrawAdapter extends BaseListAdapter<WithdrawBean> {

    /**
     * Index of the highlighted amount; the first one until the user picks another.
     */
    private int select = 0;

    public WithdrawAdapter(Context context, ArrayList<WithdrawBean> datas) {
        super(context, "sdk7477_item_withdraw_text", datas);
    }

    /**
     * This returns an index into the data list, not a WithdrawBean, so the caller has to look up
     * the amount itself.
     */
    public int getSelect() {
        return select;
    }

    @Override
    protected void convert(BaseListHolder helper, WithdrawBean item) {
        helper.setText("item_text", item.name);
        // The tag view is always kept invisible in this adapter, although it still takes up its
        // space.
        helper.setViewVisibility("item_tag", View.INVISIBLE);
        TextView textView = (TextView) helper.getView("item_text");
        // Example: when select is 2, the third row gets the primary text color and the highlight
        // frame, and every other row gets gray text and the plain rounded background.
        if (select == helper.getPosition()) {
            textView.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_textColorPrimary")));
            textView.setBackground(context.getResources().getDrawable(RHelper.drawable("sdk7477_frame5_theme_hint_bg")));
        } else {
            textView.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_color666")));
            textView.setBackground(context.getResources().getDrawable(RHelper.drawable("sdk7477_round_grad_5")));
        }
    }

    /**
     * Every row is redrawn so that the previous highlight is cleared as well as the new one drawn.
     */
    void selected(int select) {
        this.select = select;
        notifyDataSetChanged();
    }
}
