/*
 * Runs the withdrawal screen. onCreate asks for fresh user info and builds the amount list from
 * the cached withdrawal strings. If reading them throws, it falls back to six fixed amounts: 2, 5,
 * 10, 100, 200 and 1000 yuan. It then binds the list to the grid and shows the first amount in the
 * tips and the cached balance. A later userInfo message rewrites the balance. The withdraw button
 * withdraws only when WeChat is bound, taking the amount at the adapter's selected index; a
 * success closes the board.
 */
package com.lanrenia.welfaresdk.modules.pay.withdraw;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.BaseData;
import com.lanrenia.welfaresdk.data.bean.WithdrawBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.LxcStringUtils;

import java.util.ArrayList;
import java.util.List;

public class WithdrawDisplay extends DisplayBoard<WithdrawView> implements View.OnClickListener{
    public static String TAG = "WithdrawDisplay";
    WithdrawAdapter mAdapter;
    /**
     * Amounts in grid order; the adapter is given this same list, so an index from the adapter
     * picks the matching entry here.
     */
    ArrayList<WithdrawBean> datas;


    public WithdrawDisplay(Context context) { super(context); }

    @Override
    public WithdrawView bindBaseView() { return new WithdrawView(getOwnerActivity());}

    @Override
    public String getTAG() { return TAG; }

    @Override
    public void onCreate() {
        SDKConfig.getInternal().refreshUserInfo();
        datas = new ArrayList<WithdrawBean>();
        try {
            // A null welfare bean throws NullPointerException here, and a non-numeric entry throws
            // NumberFormatException; both go to the catch block, where entries parsed before the
            // failure stay in datas and the six defaults are appended after them.
            List<String> moneyList = CacheHelper.getHelper().getWelfareBean().withdrawal;
            // A null or empty list throws nothing, so datas stays empty: no fallback amounts are
            // added, the grid is blank and getWithDraw returns at once.
            if (moneyList != null && moneyList.size() > 0) {
                for (int i=0;i<moneyList.size();i++){
                    WithdrawBean bean = new WithdrawBean();
                    bean.money = Integer.parseInt(moneyList.get(i));
                    bean.name = bean.money + "元";
                    datas.add(bean);
                }
            }
        } catch (Exception e) {
            // Each pass of the switch sets one fixed amount and its label, so index 0 gives 2 and
            // "2元" and index 5 gives 1000.
            for (int i = 0; i < 6; i++) {
                WithdrawBean bean = new WithdrawBean();
                switch (i){
                    case 0:
                        bean.money = 2;
                        bean.name = bean.money + "元";
                        break;
                    case 1:
                        bean.money = 5;
                        bean.name = bean.money + "元";
                        break;
                    case 2:
                        bean.money = 10;
                        bean.name = bean.money + "元";
                        break;
                    case 3:
                        bean.money = 100;
                        bean.name = bean.money + "元";
                        break;
                    case 4:
                        bean.money = 200;
                        bean.name = bean.money + "元";
                        break;
                    case 5:
                        bean.money = 1000;
                        bean.name = bean.money + "元";
                        break;
                }
                datas.add(bean);
            }
        }
        // The tip is formatted with the first amount, for example 2 when the defaults are in use;
        // with no amounts the tip is left as the layout set it.
        if(datas!=null && datas.size()>0){
            getBaseView().tvTips.setText(getContext().getResources().getString(RHelper.string("sdk7477_withdraw_change_tips"),
                    datas.get(0).money));
        }
        mAdapter = new WithdrawAdapter(getContext(), datas);
        getBaseView().withdraw_gv.setAdapter(mAdapter);
        getBaseView().withdraw_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the adapter keeps the selection; getWithDraw reads it back with getSelect.
                mAdapter.selected(position);
            }
        });
        getBaseView().withdraw_btn.setOnClickListener(this);
        // Without cached welfare data or money, the balance shows "0"; otherwise the cached money
        // goes through LxcStringUtils.format2Decimal before it fills the pattern.
        if (CacheHelper.getHelper().getWelfareBean() != null && CacheHelper.getHelper().getWelfareBean().money != null) {
            getBaseView().withdraw_yu_e.setText(String.format(getContext().getString(RHelper.string("sdk7477_withdraw_change")),LxcStringUtils.format2Decimal(CacheHelper.getHelper().getWelfareBean().money)));
        } else {
            getBaseView().withdraw_yu_e.setText(String.format(getContext().getString(RHelper.string("sdk7477_withdraw_change")), "0"));
        }
    }

    @Override
    public void onNewMsg(String msg, Object obj) {
        super.onNewMsg(msg, obj);
        // Only userInfo messages rewrite the balance, read from the welfare bean cached at that
        // moment; with no bean the label keeps its old text.
        if("userInfo".equals(msg)){
            if (CacheHelper.getHelper().getWelfareBean() != null) {
                getBaseView().withdraw_yu_e.setText(String.format(getContext().getString(RHelper.string("sdk7477_withdraw_change")),LxcStringUtils.format2Decimal(""+CacheHelper.getHelper().getWelfareBean().money)));
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getBaseView().withdraw_btn.getId()) {
            // The WeChat binding check comes first, so no request is sent for a user who has not
            // bound WeChat.
            if(CacheHelper.getHelper().isBindWechat()){
                getWithDraw();
            }else{
                Toast.makeText(getContext(), "请先绑定微信", Toast.LENGTH_LONG).show();
            }
        }
    }

    void getWithDraw() {//提现
        // The adapter's selected index picks the amount from datas, because both share the same
        // order; with no amounts listed there is nothing to withdraw. Both success callbacks show
        // the server message and close this board.
        if (datas.isEmpty()) {
            return;
        }
        HttpController.getInstance().getWithDraw(datas.get(mAdapter.getSelect()).money, new HttpUtil.HttpCallWithMessage<BaseData>() {
            @Override
            public void onSuccess(int code, BaseData data) {
                Toast.makeText(getContext(), data.msg, Toast.LENGTH_LONG).show();
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }

            @Override
            public void onSuccess(int code, String message, BaseData data) {
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
