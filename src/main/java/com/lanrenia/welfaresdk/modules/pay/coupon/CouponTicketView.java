/*
 * Inflates the coupon picker layout and gives its ListView to CouponTicketDisplay. The title bar
 * is tied to that display's TAG.
 */
package com.lanrenia.welfaresdk.modules.pay.coupon;

import android.app.Activity;
import android.widget.ListView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * View of the coupon picker: a title bar and the coupon list, which CouponTicketDisplay fills.
 */
public class CouponTicketView extends BaseView {
    ListView lv_ticket;

    public CouponTicketView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_coupon_ticket");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_coupon_ticket_title", CouponTicketDisplay.TAG);
        lv_ticket = getLayoutView().findViewById(RHelper.id("lv_ticket"));
    }
}
