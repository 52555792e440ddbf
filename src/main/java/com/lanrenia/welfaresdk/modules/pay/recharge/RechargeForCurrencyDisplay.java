/*
 * Runs a screen for buying in-game currency. On create it loads coin packages and vouchers from
 * the server. As the user taps a package, types an amount or applies or removes a voucher, it
 * keeps the amount due in selectMoney. A pay click builds role and order info, asks the server for
 * an order and hands the result to PayWrapper for Alipay or WeChat H5. Alipay outcomes come back
 * through mResultCallback, while voucher choice, web pay results and a pay-code check arrive as
 * messages in onNewMsg. That last path reuses mOrderInfo, gameRoleInfo and mPayType left by the
 * latest pay() call, so it expects pay() to have run first.
 */
package com.lanrenia.welfaresdk.modules.pay.recharge;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.BaseData;
import com.lanrenia.welfaresdk.data.bean.CoinBean;
import com.lanrenia.welfaresdk.data.bean.PayBean;
import com.lanrenia.welfaresdk.data.bean.PayH5OrderBean;
import com.lanrenia.welfaresdk.data.bean.TicketBean;
import com.lanrenia.welfaresdk.helper.AntiAddictionHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.DialogHelper;
import com.lanrenia.welfaresdk.helper.dialog.PayResultDialog;
import com.lanrenia.welfaresdk.modules.pay.coupon.CouponTicketDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.pay.PayWrapper;
import com.lanrenia.welfaresdk.utils.wechath5.db.DBUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值虚拟币
 */
public class RechargeForCurrencyDisplay extends
        DisplayBoard<RechargeForCurrencyView> implements
        View.OnClickListener {
    /**
     * These pay type values go to the server in the pay request and are compared again in the
     * success callbacks to pick the PayWrapper route.
     */
    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_WECHAT = "nowpaywx";
    public static final String PAY_TYPE_WECHAT_H5 = "weixinh5";
    public static String TAG = "RechargeForCurrencyDisplay";
    CoinListAdapter mAdapter;
    /**
     * Passed to the adapter in onCreate and refilled in place by getCoinList rather than replaced;
     * selectedCoin indexes into it by the adapter's selection.
     */
    ArrayList<CoinBean> datas;
    /**
     * Filled by getTicket; its size drives the ticket count shown and whether the voucher screen
     * can open.
     */
    ArrayList<TicketBean> tickets;
    /**
     * gameRoleInfo, mPayType and mOrderInfo are null until pay() runs; the message handlers read
     * them afterwards.
     */
    GameRoleInfo gameRoleInfo;
    String mPayType;
    OrderInfo mOrderInfo;
    /**
     * A null ticket means no voucher; otherwise its userticketid is sent with the pay request, and
     * an empty string when null.
     */
    TicketBean selectTicket;
    /**
     * Amount shown after the yen sign and sent as the order amount; it is 0 when the typed text
     * does not parse.
     */
    float selectMoney = 0;

    /**
     * Time of the last pay click that went through, or 0 before any such click.
     */
    private long refuse_double_click = 0;

    public RechargeForCurrencyDisplay(Context context) {
        super(context);
    }

    @Override
    public RechargeForCurrencyView bindBaseView() {
        return new RechargeForCurrencyView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        datas = new ArrayList<>();
        tickets = new ArrayList<>();
        // The fold flag from the view picks the adapter's item layout.
        mAdapter = new CoinListAdapter(getContext(), datas,getBaseView().isFold());

        getBaseView().gv_num.setAdapter(mAdapter);
        // A tap drops any voucher, because the discount was computed from the previous amount.
        getBaseView().gv_num.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mAdapter.selected(position);
                selectMoney = mAdapter.getItem(position).money;
                getBaseView().tv_money.setText("¥" + selectMoney);
                selectTicket = null;
                getBaseView().setUseTicket(false);
            }
        });
        // The request runs asynchronously; on success the first item's price is shown, matching
        // the adapter's default highlight of position 0.
        getCoinList();

        // Typing clears the voucher before the change and sets the selection to -1, so
        // selectedCoin reads the typed text instead of a grid item; typing "12.5" shows ¥12.5 and
        // sets selectMoney to 12.5.
        getBaseView().et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                selectTicket = null;
                getBaseView().setUseTicket(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                mAdapter.selected(-1);
                getBaseView().tv_money.setText("¥" + s);
                // empty or partial input counts as no amount
                try {
                    selectMoney = Float.parseFloat(s.toString());
                } catch (NumberFormatException e) {
                    selectMoney = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getBaseView().layout_ticket.setOnClickListener(this);
        getTicket();
        getBaseView().cb_ticket.setOnClickListener(this);
        getBaseView().alipay.setOnClickListener(this);
        getBaseView().wxPay.setOnClickListener(this);
        // A pay button is hidden when its switch in the cached switch info is off.
        if (!CacheHelper.getHelper().getSwitchInfoBean().getAlipay_switch()) {
            getBaseView().alipay.setVisibility(View.GONE);
        }
        if (!CacheHelper.getHelper().getSwitchInfoBean().getWechat_switch()) {
            getBaseView().wxPay.setVisibility(View.GONE);
        }
    }

    /**
     * On success the list is replaced and the first item's price becomes the amount; an empty
     * result leaves selectMoney as it was, and an error only shows the message.
     */
    void getCoinList() {
        HttpController.getInstance().gameCoinList(new HttpUtil.HttpCall<List<CoinBean>>() {
            @Override
            public void onSuccess(int code, List<CoinBean> data) {
                datas.clear();
                datas.addAll(data);
                mAdapter.notifyDataSetChanged();
                if (data.size() > 0) {
                    selectMoney = data.get(0).money;
                    getBaseView().tv_money.setText("¥" + selectMoney);
                }
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    void getTicket() {
        HttpController.getInstance().getTicket(new HttpUtil.HttpCall<List<TicketBean>>() {
            @Override
            public void onSuccess(int code, List<TicketBean> data) {
                // A null result keeps the previous tickets; the count is shown from the list
                // either way.
                if (data != null) {
                    tickets.clear();
                    tickets.addAll(data);

                }
                getBaseView().setTicketNum(tickets.size());

            }

            @Override
            public void onError(int code, String message) {
                getBaseView().setTicketNum(0);
            }
        });
    }

    //微信/支付宝支付回调
    private PayWrapper.ResultCallback mResultCallback = new PayWrapper.ResultCallback() {
        // Each outcome shows a toast and then a result dialog; whatever the dialog reports, its
        // listener closes every open board.
        @Override
        public void onSuccess(String des) {
            Toast.makeText(getContext(), "充值成功", Toast.LENGTH_LONG).show();
            //刷新用户信息
            SDKConfig.getInternal().refreshUserInfo();
            DialogHelper.getHelper().paySuccess(getOwnerActivity(), new PayResultDialog.PayResultListener() {
                @Override
                public void onResult(boolean result) {
                    DisplayBoardManager.getInstance().closeAllDisplayBoard();
                }
            });
        }

        @Override
        public void onCancel(String des) {
            Toast.makeText(getContext(), "充值取消", Toast.LENGTH_LONG).show();
            DialogHelper.getHelper().payFail(getOwnerActivity(), new PayResultDialog.PayResultListener() {
                @Override
                public void onResult(boolean result) {
                    DisplayBoardManager.getInstance().closeAllDisplayBoard();
                }
            });
        }

        @Override
        public void onFailed(String des) {
            Toast.makeText(getContext(), des, Toast.LENGTH_LONG).show();
            DialogHelper.getHelper().payFail(getOwnerActivity(), new PayResultDialog.PayResultListener() {
                @Override
                public void onResult(boolean result) {
                    DisplayBoardManager.getInstance().closeAllDisplayBoard();
                }
            });
        }
    };





    @Override
    public void onNewMsg(String message, Object data) {
        super.onNewMsg(message, data);
        // A Boolean true triggers a server check of the order id saved on mOrderInfo, and the
        // dialog follows that check; false does nothing. A PayH5OrderBean is stored locally before
        // a failure dialog is shown.
        if (message.equals("web_pay_result")) {
            if (data instanceof Boolean) {
                if ((Boolean) data) {
                    // The id read here was set by the success callback of the last pay request, so
                    // this needs a prior pay() call.
                    HttpController.getInstance().queryOrder(mOrderInfo.getsPOrderID(), new HttpUtil.HttpCall<BaseData>() {
                        @Override
                        public void onSuccess(int code, BaseData data) {
                            DialogHelper.getHelper().paySuccess(getOwnerActivity(), new PayResultDialog.PayResultListener() {
                                @Override
                                public void onResult(boolean result) {
                                    DisplayBoardManager.getInstance().closeAllDisplayBoard();
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.e("YXSDK", "订单查询失败");
                            DialogHelper.getHelper().payFail(getOwnerActivity(), new PayResultDialog.PayResultListener() {
                                @Override
                                public void onResult(boolean result) {
                                    DisplayBoardManager.getInstance().closeAllDisplayBoard();
                                }
                            });
                        }
                    });
                }
            } else if (data instanceof PayH5OrderBean) {
                DBUtils.getInstance(getOwnerActivity()).insertOrder((PayH5OrderBean) data);
                DialogHelper.getHelper().payFail(getOwnerActivity(), new PayResultDialog.PayResultListener() {
                    @Override
                    public void onResult(boolean result) {
                        DisplayBoardManager.getInstance().closeAllDisplayBoard();
                    }
                });
            }
        }
        if ("SELECT_TICKET".equals(message)) {
            // The chosen voucher arrives as an object parameter keyed by the message name and
            // turns the voucher checkbox on.
            selectTicket = (TicketBean) getParameter().getObjectParameter(message);
            getBaseView().setUseTicket(true);
            // The ticket value is parsed as a whole number and taken off the item's price (or the
            // typed amount), so a ticket picked again replaces the last one. For example, ¥30.0
            // with a "5" ticket shows ¥25.0. A value that is not an integer throws
            // NumberFormatException.
            int ticketValue = Integer.parseInt(selectTicket.money);
            selectMoney = selectedCoin().money - ticketValue;
            getBaseView().tv_money.setText("¥" + selectMoney);
        }
        // Runs only when the int parameter under this message name is 1. It repeats the pay
        // request with the rebate numbers passed under "DATA" and the order, role and pay type
        // from the last pay() call. Unlike pay(), it stores no local order record.
        if ("VERIFY_PAY_CODE".equals(message) && getParameter().getIntParameter(message, 0) == 1) {
            String rebate_numbers = getParameter().getStringParameter("DATA", "");
            HttpController.getInstance().pay(mOrderInfo, gameRoleInfo, mPayType, "1", null == selectTicket ? "" : selectTicket.userticketid,rebate_numbers, new HttpUtil.HttpCall<PayBean>() {
                @Override
                public void onSuccess(int code, PayBean data) {
                    //修改订单id
                    mOrderInfo.setsPOrderID(data.order_id);
                    if (PAY_TYPE_ALIPAY.equals(mPayType)) {
                        PayWrapper.getInstance().alipay(getOwnerActivity(), data.orderinfo, mResultCallback);
                    } else if (PAY_TYPE_WECHAT.equals(mPayType)) {
                        PayWrapper.getInstance().wechatH5(getOwnerActivity(), data, mOrderInfo, gameRoleInfo);
                    } else if (PAY_TYPE_WECHAT_H5.equals(mPayType)) {
                        PayWrapper.getInstance().wechatH5(getOwnerActivity(), data, mOrderInfo, gameRoleInfo);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    Log.i(TAG, "onError: ");
                    mResultCallback.onFailed(message);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // The voucher screen receives the ticket list, this board's tag and the amount cut to an
        // int, for example 29.9 becomes 29; with no tickets only a toast is shown.
        if (view.getId() == getBaseView().layout_ticket.getId()) {
            if (null != tickets && tickets.size() > 0) {
                DisplayBoardParameter parameter = new DisplayBoardParameter();
                parameter.setObjectParameter("DATA", tickets);
                parameter.setStringParameter("FROM", getTAG());
                parameter.setIntParameter("NUM", (int) selectMoney);
                DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), CouponTicketDisplay.class, CouponTicketDisplay.TAG, parameter);
            } else {
                Toast.makeText(getContext(), "无可用代金券", Toast.LENGTH_LONG).show();
            }

        } else if (view.getId() == getBaseView().cb_ticket.getId()) {
            // With no voucher chosen, the checkbox acts like the voucher row; with one chosen, a
            // click toggles it.
            if (null == selectTicket) {
                if (null != tickets && tickets.size() > 0) {
                    DisplayBoardParameter parameter = new DisplayBoardParameter();
                    parameter.setObjectParameter("DATA", tickets);
                    parameter.setStringParameter("FROM", getTAG());
                    parameter.setIntParameter("NUM", (int) selectMoney);
                    DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), CouponTicketDisplay.class, CouponTicketDisplay.TAG, parameter);
                } else {
                    Toast.makeText(getContext(), "无可用代金券", Toast.LENGTH_LONG).show();
                }
            } else {
                getBaseView().setUseTicket(!getBaseView().isUseTicket());
                if (!getBaseView().isUseTicket()) {
                    selectTicket = null;
                    // Turning the ticket off restores the price of the highlighted grid item, or
                    // the typed amount when no item is highlighted.
                    selectMoney = selectedCoin().money;
                    getBaseView().tv_money.setText("¥" + selectMoney);
                }
            }
        } else if (view.getId() == getBaseView().wxPay.getId()) {
            // The timestamp is set by each pay click that goes through and is shared with the
            // Alipay button. Any pay click within 2000 ms of the last one that went through is
            // ignored.
            if (refuse_double_click == 0) {
                refuse_double_click = System.currentTimeMillis();
            } else {
                if (System.currentTimeMillis() - refuse_double_click < 2000L) {
                    return;
                }
                refuse_double_click = System.currentTimeMillis();
            }
            // A payment starts only when the anti-addiction check returns true; the throttle
            // timestamp is updated even if the check refuses.
            if (AntiAddictionHelper.getHelper().checkFormPay()) {
                // Either value of the native switch leads to the H5 pay type here.
                if (CacheHelper.getHelper().getSwitchInfoBean().getWechat_native_switch()) {
                    pay(PAY_TYPE_WECHAT_H5);
                } else {
                    pay(PAY_TYPE_WECHAT_H5);
                }
            }

        } else if (view.getId() == getBaseView().alipay.getId()) {
            // Same 2000 ms throttle as the WeChat button and the same shared timestamp, so a click
            // on one button also blocks the other.
            if (refuse_double_click == 0) {
                refuse_double_click = System.currentTimeMillis();
            } else {
                if (System.currentTimeMillis() - refuse_double_click < 2000L) {
                    return;
                }
                refuse_double_click = System.currentTimeMillis();
            }
            if (AntiAddictionHelper.getHelper().checkFormPay()) {
                pay(PAY_TYPE_ALIPAY);
            }
        }
    }

    /**
     * The highlighted grid item; after a typed amount (position -1) an item of the typed amount,
     * with no product id.
     */
    private CoinBean selectedCoin() {
        // A selection of 0 or more is used as an index into datas.
        if (mAdapter.getSelect() >= 0) {
            return datas.get(mAdapter.getSelect());
        }
        // A new object is built on each call and is not added to datas. Text such as "abc" or an
        // empty field gives money 0.
        CoinBean typed = new CoinBean();
        try {
            typed.money = Float.parseFloat(getBaseView().et_money.getText().toString());
        } catch (NumberFormatException e) {
            typed.money = 0;
        }
        typed.name = "手游币";
        typed.product_id = "";
        return typed;
    }

    public void pay(final String pay_type) {
        // Role fields are copied from the SDK's current game service info each time pay runs.
        gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(SDKConfig.getInternal().gameServiceBean.sid);
        gameRoleInfo.setServerName(SDKConfig.getInternal().gameServiceBean.server_name);
        gameRoleInfo.setGameRoleID(SDKConfig.getInternal().gameServiceBean.role_id);
        gameRoleInfo.setGameRoleName(SDKConfig.getInternal().gameServiceBean.role_name);
        mOrderInfo = new OrderInfo();
        mOrderInfo.setcPOrderID("");
        CoinBean coin = selectedCoin();
        // Amount is selectMoney after any voucher, while Realamount is the item's price before it.
        // A ¥30 item with a "5" voucher gives Amount 25 and Realamount 30.
        mOrderInfo.setProductID(coin.product_id);
        mOrderInfo.setProductName(coin.name);
        mOrderInfo.setAmount(selectMoney);
        mOrderInfo.setRealamount(coin.money);
        mPayType = pay_type;
        //记录订单
        final PayH5OrderBean orderBean = new PayH5OrderBean();
        orderBean.setTimes(1);
        orderBean.setPayMoney(String.valueOf(mOrderInfo.getAmount()));
        orderBean.setOrderId(mOrderInfo.getsPOrderID());
        orderBean.setUsername(SPUtil.get(getOwnerActivity(), "USER_NAME"));
        orderBean.setUid(SPUtil.get(getOwnerActivity(), "UID"));
        // The request sends "1" and an empty rebate string, plus the voucher id or an empty
        // string.
        HttpController.getInstance().pay(mOrderInfo, gameRoleInfo, mPayType, "1", selectTicket == null ? "" : selectTicket.userticketid, "",new HttpUtil.HttpCall<PayBean>() {
            @Override
            public void onSuccess(int code, PayBean data) {
                //修改订单id
                mOrderInfo.setsPOrderID(data.order_id);
                orderBean.setOrderId(data.order_id);
                // The record is written only after the server returns an order id.
                DBUtils.getInstance().insertOrder(orderBean);
                if (PAY_TYPE_ALIPAY.equals(mPayType)) {
                    PayWrapper.getInstance().alipay(getOwnerActivity(), data.orderinfo, mResultCallback);
                } else if (PAY_TYPE_WECHAT.equals(mPayType)) {
                    PayWrapper.getInstance().wechatH5(getOwnerActivity(), data, mOrderInfo, gameRoleInfo);
                } else if (PAY_TYPE_WECHAT_H5.equals(mPayType)) {
                    PayWrapper.getInstance().wechatH5(getOwnerActivity(), data, mOrderInfo, gameRoleInfo);
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "onError: ");
                // Request errors take the same path as a failed Alipay payment: a toast with the
                // message and a failure dialog.
                mResultCallback.onFailed(message);
            }
        });
    }

    @Override
    public void onDestroy() {
    }
}
