/*
 * Lists the tickets passed in the "DATA" parameter and lets the user pick one. A pick is accepted
 * only when the order amount from "NUM" reaches the ticket's minimum pay amount. The chosen ticket
 * is then sent as a "SELECT_TICKET" message to the board named by the "FROM" parameter, and this
 * board closes itself.
 */
package com.lanrenia.welfaresdk.modules.pay.coupon;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.TicketBean;

import java.util.ArrayList;

public class CouponTicketDisplay extends DisplayBoard<CouponTicketView> {

    public static String TAG = "CouponTicketDisplay";

    ArrayList<TicketBean> datas;
    TicketAdapter adapter;
    /**
     * Order amount read from "NUM", defaulting to 0; each tapped ticket's minpaymoney is compared
     * against it.
     */
    int money = 0;

    public CouponTicketDisplay(Context activity) {
        super(activity);
    }

    @Override
    public CouponTicketView bindBaseView() {
        return new CouponTicketView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        datas = new ArrayList<>();
        // The list is copied into a new ArrayList owned by this board. "DATA" must hold an
        // ArrayList of TicketBean or the cast fails.
        datas.addAll((ArrayList<TicketBean>) getParameter().getObjectParameter("DATA"));
        money = getParameter().getIntParameter("NUM", 0);
        adapter = new TicketAdapter(getContext(), datas);
        getBaseView().lv_ticket.setAdapter(adapter);
        getBaseView().lv_ticket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // minpaymoney is parsed as an integer string on each tap. Only a strictly smaller
                // amount is rejected. With money 50, a minimum of "100" shows the not-met toast
                // and sends nothing, while "50" passes.
                if (money < Integer.parseInt(datas.get(position).minpaymoney)) {
                    Toast.makeText(getContext(), "不满足使用条件", Toast.LENGTH_LONG).show();
                    return;
                }
                DisplayBoardManager.getInstance().sendMsg(getParameter().getStringParameter("FROM", ""),
                        "SELECT_TICKET", datas.get(position));
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
