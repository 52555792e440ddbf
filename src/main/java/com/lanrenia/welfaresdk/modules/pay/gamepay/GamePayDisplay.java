/*
 * Runs the payment-choice board for a game order. onCreate reads OrderInfo and GameRoleInfo from
 * the board parameters and hides each pay row that the cached switch flags turn off. onClick keeps
 * payType in step with the three check boxes. Confirming with payType 1 or 2 goes through pay(),
 * which creates a server order and hands it to PayWrapper. payType 3 (game coin) instead opens the
 * pay-code verify board, and a "VERIFY_PAY_CODE" message in onNewMsg starts payWithCurrency.
 * Outcomes are shown in a success or failure dialog, reported to the pay notifier, and followed by
 * closing all display boards.
 */
package com.lanrenia.welfaresdk.modules.pay.gamepay;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.BaseData;
import com.lanrenia.welfaresdk.data.bean.CurrencySuccessBean;
import com.lanrenia.welfaresdk.data.bean.PayBean;
import com.lanrenia.welfaresdk.data.bean.PayH5OrderBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.DialogHelper;
import com.lanrenia.welfaresdk.helper.dialog.PayResultDialog;
import com.lanrenia.welfaresdk.modules.account.pwd.ChangePayPasswordDisplay;
import com.lanrenia.welfaresdk.modules.verify.PayCodeVerifyDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.pay.PayWrapper;
import com.lanrenia.welfaresdk.utils.Util;
import com.lanrenia.welfaresdk.utils.wechath5.db.DBUtils;

public class GamePayDisplay extends DisplayBoard<GamePayView> implements View.OnClickListener {


    /**
     * 下单时传给服务端的支付方式
     */
    public static final String PAY_TYPE_WECHAT = "nowpaywx";
    /**
     * payType 1 sends this value, not PAY_TYPE_WECHAT. onClick only ever passes PAY_TYPE_WECHAT_H5
     * or PAY_TYPE_ALIPAY to pay().
     */
    public static final String PAY_TYPE_WECHAT_H5 = "weixinh5";

    public static final String PAY_TYPE_ALIPAY = "alipay";

    public static final String TAG = "GamePayDisplay";
    /**
     * Selected method: 1 is WeChat H5, 2 is Alipay, 3 is game coin. It starts at 1 until a row or
     * box is tapped.
     */
    private int payType = 1;
    /**
     * Both fields are set in onCreate from the board parameters and read by every result callback.
     * pay() replaces the server order id inside mOrderInfo.
     */
    private OrderInfo mOrderInfo;
    private GameRoleInfo mGameRoleInfo;

    public GamePayDisplay(Context activity) {
        super(activity);
    }


    @Override
    public void onNewMsg(String key, Object value) {
        // A web pay result is acted on only when the value is Boolean true; false is ignored here.
        // A true value queries the server order. A successful query shows the success dialog and
        // reports onSuccess with the client order id, extras and server order id. A failed query
        // shows the failure dialog and reports a query-failed message.
        if (key.equals("web_pay_result") && value instanceof Boolean) {
            Boolean bool = (Boolean) value;
            if (bool) {
                // Uses the server order id that pay() stored from the order response.
                HttpController.getInstance().queryOrder(mOrderInfo.getsPOrderID(), new HttpUtil.HttpCall<BaseData>() {
                    @Override
                    public void onSuccess(int code, BaseData data) {
                        DialogHelper.getHelper().paySuccess(getOwnerActivity(), new PayResultDialog.PayResultListener() {
                            @Override
                            public void onResult(boolean isSure) {
                                DisplayBoardManager.getInstance().closeAllDisplayBoard();
                            }
                        });
                        SDKYXNotifier.getInstance().getPayNotifier().onSuccess(
                                mOrderInfo.getcPOrderID(), mOrderInfo.getExtrasParams(),
                                mOrderInfo.getsPOrderID());
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        Log.e("YXSDK", "订单查询失败");
                        DialogHelper.getHelper().payFail(getOwnerActivity(), new PayResultDialog.PayResultListener() {
                            @Override
                            public void onResult(boolean isSure) {
                                DisplayBoardManager.getInstance().closeAllDisplayBoard();
                            }
                        });
                        SDKYXNotifier.getInstance().getPayNotifier().onFailed(
                                mOrderInfo.getcPOrderID(), "查询订单失败", "");
                    }
                });
            }
        }
        // This is checked by a separate if, so every message is tested against both keys. The
        // value must be the pay-code String, which is sent with the order and role for coin
        // payment.
        if ("VERIFY_PAY_CODE".equals(key)) {
            String code = (String) value;
            HttpController.getInstance().payWithCurrency(mOrderInfo, mGameRoleInfo, code, new HttpUtil.HttpCall<CurrencySuccessBean>() {
                @Override
                public void onSuccess(int code, CurrencySuccessBean bean) {
                    // On success, the notifier hears first and the success dialog shows. User info
                    // is then refreshed and all boards are closed at once, in addition to the
                    // close in the dialog's listener.
                    SDKYXNotifier.getInstance().getPayNotifier().onSuccess(mOrderInfo.getcPOrderID(), mOrderInfo.getExtrasParams(), mOrderInfo.getsPOrderID());
                    DialogHelper.getHelper().paySuccess(getOwnerActivity(), new PayResultDialog.PayResultListener() {
                        @Override
                        public void onResult(boolean isSure) {
                            DisplayBoardManager.getInstance().closeAllDisplayBoard();
                        }
                    });
                    SDKConfig.getInternal().refreshUserInfo();
                    DisplayBoardManager.getInstance().closeAllDisplayBoard();
                }

                @Override
                public void onError(int code, String msg) {
                    // On failure, the notifier gets the server message. That message is also
                    // toasted, but only when the user answers the failure dialog.
                    SDKYXNotifier.getInstance().getPayNotifier().onFailed(mOrderInfo.getcPOrderID(), msg, "");
                    DialogHelper.getHelper().payFail(getOwnerActivity(), new PayResultDialog.PayResultListener() {
                        @Override
                        public void onResult(boolean isSure) {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                            DisplayBoardManager.getInstance().closeAllDisplayBoard();
                        }
                    });
                    DisplayBoardManager.getInstance().closeAllDisplayBoard();
                }
            });

        }

    }

    @Override
    public GamePayView bindBaseView() {
        return new GamePayView(getOwnerActivity());
    }

    @Override
    public void onCreate() {
        // Both parameters must be present with these types. mOrderInfo is used straight away for
        // the confirm label, which appends the amount as Java prints it.
        mOrderInfo = (OrderInfo) getParameter().getObjectParameter("ORDERINFO");
        mGameRoleInfo = (GameRoleInfo) getParameter().getObjectParameter("GAMEROLEINFO");
        getBaseView().wxPay.setOnClickListener(this);
        getBaseView().aliPay.setOnClickListener(this);
        getBaseView().currencyPay.setOnClickListener(this);
        getBaseView().wechat.setOnClickListener(this);
        getBaseView().alipayCb.setOnClickListener(this);
        getBaseView().game.setOnClickListener(this);
        getBaseView().payConfirm.setOnClickListener(this);
        getBaseView().payConfirm.setText("确认充值 ￥" + mOrderInfo.getAmount());
        // Each method's row is hidden when its cached switch flag is false. The check boxes are
        // left as they are.
        if (!CacheHelper.getHelper().getSwitchInfoBean().getAlipay_switch()) {
            getBaseView().aliPay.setVisibility(View.GONE);
        }
        if (!CacheHelper.getHelper().getSwitchInfoBean().getWechat_switch()) {
            getBaseView().wxPay.setVisibility(View.GONE);
        }
        if (!CacheHelper.getHelper().getSwitchInfoBean().getCoin_status()) {
            getBaseView().currencyPay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Each row and its check box select the same method. Each branch checks one box and clears
        // the other two, so the boxes and payType agree after any tap.
        if (v.getId() == getBaseView().wxPay.getId() || v.getId() == getBaseView().wechat.getId()) {
            getBaseView().wechat.setChecked(true);
            getBaseView().alipayCb.setChecked(false);
            getBaseView().game.setChecked(false);
            payType = 1;
        } else if (v.getId() == getBaseView().aliPay.getId() || v.getId() == getBaseView().alipayCb.getId()) {
            getBaseView().wechat.setChecked(false);
            getBaseView().alipayCb.setChecked(true);
            getBaseView().game.setChecked(false);
            payType = 2;
        } else if (v.getId() == getBaseView().currencyPay.getId() || v.getId() == getBaseView().game.getId()) {
            getBaseView().wechat.setChecked(false);
            getBaseView().alipayCb.setChecked(false);
            getBaseView().game.setChecked(true);
            payType = 3;
        } else if (v.getId() == getBaseView().payConfirm.getId()) {
            // The game-coin string is parsed as a double before payType is tested. It must
            // therefore parse for every method, though the balance check only matters for payType
            // 3. For example, amount 6 with balance "5.00" toasts insufficient coin and stops.
            if (mOrderInfo.getAmount() > Double.parseDouble(CacheHelper.getHelper().getGameCoin()) && payType == 3) {
                Toast.makeText(getOwnerActivity(), "手游币余额不足", Toast.LENGTH_LONG).show();
                return;
            }
            if (payType == 1) {
                if (!Util.isFastDoubleClick()) {
                    return;
                }
                pay(PAY_TYPE_WECHAT_H5);
            } else if (payType == 2) {
                if (!Util.isFastDoubleClick()) {
                    return;
                }
                pay(PAY_TYPE_ALIPAY);
            } else if (payType == 3) {
                // When coin_sec_pwd is 1, the verify board opens with FROM set to this TAG so it
                // can address its reply here. Otherwise the change-pay-password board opens and no
                // payment starts.
                if (CacheHelper.getHelper().getUserInfo().coin_sec_pwd == 1) {
                    DisplayBoardParameter parameter = new DisplayBoardParameter();
                    parameter.setStringParameter("FROM", getTAG());
                    DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), PayCodeVerifyDisplay.class, PayCodeVerifyDisplay.TAG, parameter);
                } else {
                    DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), ChangePayPasswordDisplay.class);
                }


            }
        }
    }

    /**
     * Passed to PayWrapper.alipay, and also called directly by pay() when order creation fails. A
     * success from PayWrapper is followed by a server order query, and the query result alone
     * decides which dialog shows and which notifier method runs.
     */
    private PayWrapper.ResultCallback mResultCallback = new PayWrapper.ResultCallback() {
        @Override
        public void onSuccess(String msg) {
            HttpController.getInstance().queryOrder(mOrderInfo.getsPOrderID(), new HttpUtil.HttpCall<BaseData>() {
                @Override
                public void onSuccess(int code, BaseData data) {
                    DialogHelper.getHelper().paySuccess(getOwnerActivity(), new PayResultDialog.PayResultListener() {
                        @Override
                        public void onResult(boolean isSure) {
                            DisplayBoardManager.getInstance().closeAllDisplayBoard();
                        }
                    });
                    SDKYXNotifier.getInstance().getPayNotifier().onSuccess(
                            mOrderInfo.getcPOrderID(), mOrderInfo.getExtrasParams(),
                            mOrderInfo.getsPOrderID());
                }

                @Override
                public void onError(int code, String errMsg) {
                    Log.e("YXSDK", "订单查询失败");
                    DialogHelper.getHelper().payFail(getOwnerActivity(), new PayResultDialog.PayResultListener() {
                        @Override
                        public void onResult(boolean isSure) {
                            DisplayBoardManager.getInstance().closeAllDisplayBoard();
                        }
                    });
                    SDKYXNotifier.getInstance().getPayNotifier().onFailed(
                            mOrderInfo.getcPOrderID(), "查询订单失败", "");
                }
            });
        }

        @Override
        public void onCancel(String msg) {
            // Cancel reports onCancel with the client order id but shows the same failure dialog
            // as onFailed.
            SDKYXNotifier.getInstance().getPayNotifier().onCancel(mOrderInfo.getcPOrderID());
            DialogHelper.getHelper().payFail(getOwnerActivity(), new PayResultDialog.PayResultListener() {
                @Override
                public void onResult(boolean isSure) {
                    DisplayBoardManager.getInstance().closeAllDisplayBoard();
                }
            });
        }

        @Override
        public void onFailed(String msg) {
            SDKYXNotifier.getInstance().getPayNotifier().onFailed(mOrderInfo.getcPOrderID(), msg, "");
            DialogHelper.getHelper().payFail(getOwnerActivity(), new PayResultDialog.PayResultListener() {
                @Override
                public void onResult(boolean isSure) {
                    DisplayBoardManager.getInstance().closeAllDisplayBoard();
                }
            });
        }
    };

    /**
     * Time in milliseconds of the first pay() call; 0 means none yet.
     */
    private long refuse_double_click = 0;

    private void pay(final String payType) {
        //防止重复请求
        if (refuse_double_click == 0) {
            refuse_double_click = System.currentTimeMillis();
        } else if ((System.currentTimeMillis() - refuse_double_click) < 2000) {
            return;
        }
        // Local order record: times 1, the amount as a string, and the user name and uid read from
        // SPUtil. Its order id is overwritten with the server's order_id before insertOrder.
        final PayH5OrderBean orderBean = new PayH5OrderBean();
        orderBean.setTimes(1);
        orderBean.setPayMoney(String.valueOf(mOrderInfo.getAmount()));
        orderBean.setOrderId(mOrderInfo.getsPOrderID());
        orderBean.setUsername(SPUtil.get(getOwnerActivity(), "USER_NAME"));
        orderBean.setUid(SPUtil.get(getOwnerActivity(), "UID"));
        // On success, mOrderInfo takes the server's order_id, so any later queryOrder uses the id
        // the server issued.
        HttpController.getInstance().pay(mOrderInfo, mGameRoleInfo, payType, "0", "", "", new HttpUtil.HttpCall<PayBean>() {
            @Override
            public void onSuccess(int code, PayBean bean) {
                mOrderInfo.setsPOrderID(bean.order_id);
                orderBean.setOrderId(bean.order_id);
                DBUtils.getInstance().insertOrder(orderBean);
                // Only Alipay gets mResultCallback. Both WeChat types call wechatH5 without a
                // callback; onNewMsg's web_pay_result branch runs the same order query as
                // mResultCallback.onSuccess.
                if (PAY_TYPE_ALIPAY.equals(payType)) {
                    PayWrapper.getInstance().alipay(getOwnerActivity(), bean.orderinfo, mResultCallback);
                } else if (PAY_TYPE_WECHAT.equals(payType)) {
                    PayWrapper.getInstance().wechatH5(getOwnerActivity(), bean, mOrderInfo, mGameRoleInfo);
                } else if (PAY_TYPE_WECHAT_H5.equals(payType)) {
                    PayWrapper.getInstance().wechatH5(getOwnerActivity(), bean, mOrderInfo, mGameRoleInfo);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                // The server message is toasted, then the failure path of mResultCallback reports
                // onFailed and shows the failure dialog.
                Toast.makeText(getContext(), errMsg, Toast.LENGTH_LONG).show();
                Log.i(TAG, "onError: ");
                mResultCallback.onFailed(errMsg);
            }
        });
    }
}
