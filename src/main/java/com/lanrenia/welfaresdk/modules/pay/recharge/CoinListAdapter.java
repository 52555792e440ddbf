/*
 * Shows each coin package's name in a grid cell and highlights the one cell whose position equals
 * the selected index. One flag sets the tag's visibility for every cell. The recharge screen calls
 * selected() when an item is tapped, or with -1 once an amount is typed, and reads the index back
 * through getSelect().
 */
package com.lanrenia.welfaresdk.modules.pay.recharge;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.welfaresdk.data.bean.CoinBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.listview.BaseListAdapter;
import com.lanrenia.welfaresdk.widget.listview.BaseListHolder;

import java.util.ArrayList;

public class CoinListAdapter extends BaseListAdapter<CoinBean> {

    /**
     * Starts at 0, so the first item is highlighted before any tap; -1 matches no position, so no
     * cell is highlighted.
     */
    private  int select = 0;
    private  boolean showTip = false;


    public int getSelect() {
        return select;
    }

    CoinListAdapter(Context context, ArrayList<CoinBean> datas, boolean isFold) {
        // The "_fold" suffix is added to the layout name only when isFold is true.
        super(context, "sdk7477_item_withdraw_text" + (isFold ? "_fold" : ""), datas);
        Log.i("test3","sdk7477_item_withdraw_text" + (isFold ? "_fold" : ""));
    }

    @Override
    protected void convert(BaseListHolder helper, CoinBean item) {
        helper.setText("item_text", item.name);
        if(showTip){
            helper.setViewVisibility("item_tag",View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the tag's space, so cell layout does not shift when
            // the flag changes.
            helper.setViewVisibility("item_tag",View.INVISIBLE);
        }

        TextView textView = (TextView) helper.getView("item_text");

        if(select == helper.getPosition()){
            textView.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_textColorPrimary")));
            textView.setBackground(context.getResources().getDrawable(RHelper.drawable("sdk7477_frame5_theme_hint_bg")));
        }else {
            textView.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_color666")));
            textView.setBackground(context.getResources().getDrawable(RHelper.drawable("sdk7477_round_grad_5")));
        }

    }

    public void setShowTip(boolean showTip){
        this.showTip = showTip;
    }

    void selected(int select) {
        this.select = select;
        // Redrawing lets convert run again, so the old highlighted cell loses its colors and the
        // new one gains them.
        notifyDataSetChanged();
    }

}
