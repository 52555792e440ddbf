/*
 * Drives the wallet recharge screen. It fills the amount grid from the cached handcoin_grade list
 * and keeps selectMoney in step with the latest grid tap or typed input, showing it in tv_money.
 * Tapping the recharge button opens a pay-code check when the user has a second password, or the
 * pay-password screen otherwise. The check reports back through onNewMsg, and only a success there
 * sends the recharge request. A successful request refreshes user info and closes this board.
 */
package com.lanrenia.welfaresdk.modules.pay.recharge;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.CoinBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.modules.account.pwd.ChangePayPasswordDisplay;
import com.lanrenia.welfaresdk.modules.verify.PayCodeVerifyDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeForWalletDisplay extends DisplayBoard<RechargeForWalletView> {
    public static String TAG = "RechargeForWalletDisplay";
    CoinListAdapter mAdapter;
    ArrayList<CoinBean> datas;
    /**
     * Amount to pay in yuan, written by the grid listener, the text watcher and getCoinList and
     * read by onNewMsg; whichever of them ran last decides the amount.
     */
    float selectMoney = 0;

    public RechargeForWalletDisplay(Context context) {
        super(context);
    }

    @Override
    public RechargeForWalletView bindBaseView() {
        return new RechargeForWalletView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        datas = new ArrayList<>();
        // The adapter is given the same datas list, so getCoinList can refill it in place and only
        // needs to notify.
        mAdapter = new CoinListAdapter(getContext(), datas,getBaseView().isFold());
        mAdapter.setShowTip(true);
        getBaseView().gv_num.setAdapter(mAdapter);

        getBaseView().gv_num.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped cell, and that item's money becomes the amount to pay.
                mAdapter.selected(position);
                selectMoney = mAdapter.getItem(position).money;
                getBaseView().tv_money.setText("¥" + selectMoney);
            }
        });

        getCoinList();

        getBaseView().et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears the grid highlight so only the typed amount counts; tv_money shows
                // the raw text even when it does not parse as a number.
                mAdapter.selected(-1);
                getBaseView().tv_money.setText("¥" + s);
                try {
                    selectMoney = Float.parseFloat(s.toString());
                } catch (NumberFormatException e) {
                    // empty or incomplete input
                    selectMoney = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        getBaseView().btn_recharge_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1是有二级密码，0是没有二级密码
                if (CacheHelper.getHelper().getUserInfo().coin_sec_pwd == 1) {
                    DisplayBoardParameter parameter = new DisplayBoardParameter();
                    parameter.setStringParameter("FROM",getTAG());
                    DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), PayCodeVerifyDisplay.class, PayCodeVerifyDisplay.TAG,parameter);
                } else {
                    DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), ChangePayPasswordDisplay.class);
                }
            }
        });
    }

    @Override
    public void onNewMsg(String msg, Object obj) {
        super.onNewMsg(msg, obj);
        if("VERIFY_PAY_CODE".equals(msg)){
            // The result is read from this board's parameters, not from obj; any value other than
            // 1, including a missing one (default 0), sends no request. The coin count is the
            // amount cast to int, so 12.5 yuan is sent with 12 coins.
            if(1 == getParameter().getIntParameter("VERIFY_PAY_CODE",0)){
                //密码验证成功,去支付
                recharge(selectMoney, (int)selectMoney);
            }
        }
    }

    void getCoinList() {
        // Without cached welfare data or a grade list, the grid stays empty and selectMoney keeps
        // its current value.
        if (CacheHelper.getHelper().getWelfareBean() != null && CacheHelper.getHelper().getWelfareBean().handcoin_grade != null) {
            List<String> gradeList = CacheHelper.getHelper().getWelfareBean().handcoin_grade;
            datas.clear();

            for (String grade : gradeList) {
                CoinBean bean = new CoinBean();
                // Each grade string must parse as an integer for Integer.valueOf. One coin is
                // priced at one yuan, so grade "50" becomes 50 coins costing 50 yuan, and the
                // product id is built from that money value.
                bean.coin = Integer.valueOf(grade);
                bean.money = bean.coin;
                bean.name = bean.coin + "手游币";
                bean.product_id = "coin_" + bean.money;
                datas.add(bean);
            }
            mAdapter.notifyDataSetChanged();
            // The first grade becomes the default amount, so pressing recharge without tapping a
            // cell still has an amount.
            if (datas.size() > 0) {
                selectMoney = datas.get(0).money;
                getBaseView().tv_money.setText("¥" + selectMoney);
            }
        }
    }

    void recharge(float money, int coin) {
        // The result arrives through the callback: a success toasts, refreshes user info and
        // closes the board, while an error only toasts the server message.
        HttpController.getInstance().rechargeLoose(money, coin, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean data) {
                Toast.makeText(getContext(), "充值成功", Toast.LENGTH_LONG).show();
                //刷新用户信息
                SDKConfig.getInternal().refreshUserInfo();
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
