/*
 * Inflates the order-pay layout and finds the three pay rows, their check boxes, the confirm
 * button and the balance text. GamePayDisplay reads these package-private fields directly and
 * wires their clicks. The balance text is filled once here from CacheHelper's game coin, and the
 * close icon shuts the board registered under GamePayDisplay.TAG.
 */
package com.lanrenia.welfaresdk.modules.pay.gamepay;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;

public class GamePayView extends BaseView {

    /**
     * Package-private so GamePayDisplay in the same package can attach listeners and toggle
     * checks. They stay null until onCreate runs.
     */
    LinearLayout wxPay;
    LinearLayout aliPay;
    LinearLayout currencyPay;
    CheckBox wechat;
    CheckBox alipayCb;
    CheckBox game;
    ImageView close;
    Button payConfirm;
    TextView money;

    public GamePayView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_pay");
    }

    @Override
    public void onCreate() {
        wxPay = getLayoutView().findViewById(RHelper.id("sdk7477_create_order_wechat_ll"));
        aliPay = getLayoutView().findViewById(RHelper.id("sdk7477_create_order_alipay_ll"));
        currencyPay = getLayoutView().findViewById(RHelper.id("sdk7477_create_order_game_ll"));
        wechat = getLayoutView().findViewById(RHelper.id("sdk7477_create_order_wechat_cb"));
        alipayCb = getLayoutView().findViewById(RHelper.id("sdk7477_create_order_alipay_cb"));
        game = getLayoutView().findViewById(RHelper.id("sdk7477_create_order_game_cb"));
        money = getLayoutView().findViewById(RHelper.id("sdk7477_create_order_hand_coin"));
        // Shows the yuan sign followed by the cached coin string exactly as stored, with no number
        // formatting. Nothing in this class updates it after creation.
        money.setText("￥" + CacheHelper.getHelper().getGameCoin());
        close = getLayoutView().findViewById(RHelper.id("sdk7477_create_order_close_iv"));
        payConfirm = getLayoutView().findViewById(RHelper.id("sdk7477_create_order_pay_btn"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes by tag rather than by reference, so it targets the board that
                // GamePayDisplay registers under its TAG.
                DisplayBoardManager.getInstance().closeDisplayBoard(GamePayDisplay.TAG);
            }
        });
    }

}
