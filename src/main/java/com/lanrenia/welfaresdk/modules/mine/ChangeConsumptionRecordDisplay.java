/*
 * Shows the wallet money records as one flat list. onCreate creates the list, hands the same list
 * object to the adapter and to the view's ListView, and then makes a single request. A successful
 * answer refills that shared list and refreshes the adapter, and it shows the empty placeholder
 * only when no records remain.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.data.bean.BillBean;
import com.lanrenia.welfaresdk.data.bean.ConsumeBean;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/****
 * 零钱明细: the wallet money records, grouped by date.
 */
public class ChangeConsumptionRecordDisplay extends DisplayBoard<ChangeConsumptionRecordView> {

    public static String TAG = "ChangeConsumptionRecordDisplay";

    /**
     * This is the same list object the adapter renders, so it must be changed in place and never
     * replaced, and every change has to be followed by notifyDataSetChanged.
     */
    ArrayList<ConsumeBean> datas;
    ChangeListAdapter mAdapter;

    public ChangeConsumptionRecordDisplay(Context context) {
        super(context);
    }

    @Override
    public ChangeConsumptionRecordView bindBaseView() {
        return new ChangeConsumptionRecordView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        datas = new ArrayList<>();
        // FLAG true (set by the wallet page) shows the rows with the wallet fields.
        mAdapter = new ChangeListAdapter(getContext(), datas, getParameter().getBooleanParameter("FLAG", true));
        getBaseView().layout_lv.setAdapter(mAdapter);
        getConsumeList();
    }

    void getConsumeList() {
        HttpController.getInstance().getConsumeList(new HttpUtil.HttpCall<List<BillBean>>() {
            @Override
            public void onSuccess(int status, List<BillBean> bills) {
                // The list is cleared first so that a repeated request replaces the rows instead
                // of adding them a second time.
                datas.clear();
                if (bills != null) {
                    // Each bill is one date with its records; the first record of a date carries
                    // the date header.
                    for (BillBean bill : bills) {
                        // A date that has no record list adds no rows and no header.
                        if (bill.list == null) {
                            continue;
                        }
                        for (int i = 0; i < bill.list.size(); i++) {
                            ConsumeBean consumeBean = bill.list.get(i);
                            // Example: bills [D1: a, b] and [D2: c] flatten to a (top, D1), b
                            // (D1), c (top, D2), so a header is drawn once per date.
                            consumeBean.isTopItem = i == 0;
                            consumeBean.date = bill.date;
                            datas.add(consumeBean);
                        }
                    }
                }
                // The adapter is refreshed even when bills is null, so an empty answer also clears
                // rows that were shown before.
                mAdapter.notifyDataSetChanged();
                getBaseView().empty_ly.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int status, String msg) {
                // On error only the message is shown. The rows and the placeholder stay as they
                // were.
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
