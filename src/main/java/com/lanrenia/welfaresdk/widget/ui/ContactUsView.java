/*
 * Shows a support-contact dialog that fills two text views from TextGroupDivisive constants,
 * closes when the back icon is tapped, and tries to open WeChat from the other row. bindLayout
 * names the layout resource and initView looks up views by their id names, so those ids must exist
 * in that layout.
 */
package com.lanrenia.welfaresdk.widget.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.welfaresdk.TextGroupDivisive;
import com.lanrenia.welfaresdk.base.YxkjBaseDialog;
import com.lanrenia.welfaresdk.utils.Util;

public class ContactUsView extends YxkjBaseDialog implements View.OnClickListener {

    public ContactUsView(Context context) {
        super(context);
    }


    private ImageView ivBack;
    private LinearLayout llOpenWechat;
    private TextView platformTv;
    private TextView contactTv;

    @Override
    protected void initView() {
        ivBack = (ImageView) bindViewId("iv_back");
        llOpenWechat = (LinearLayout) bindViewId("ll_open_wechat");
        platformTv = (TextView) bindViewId("sdk7477_contact_tv_platform");
        contactTv = (TextView) bindViewId("sdk7477_contact_tv");

        ivBack.setOnClickListener(this);
        llOpenWechat.setOnClickListener(this);

        platformTv.setText(TextGroupDivisive.wechat_offical_account);
        contactTv.setText(TextGroupDivisive.sdk7477_contact_us);
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_contact_us";
    }

    @Override
    public void onClick(View view) {
        if (isThisView(view, ivBack)) {
            dismiss();
        } else if (isThisView(view, llOpenWechat)) {
            // openWechat signals failure by returning false, and a long toast then asks the user
            // to check that WeChat is installed.
            if (!Util.openWechat(getContext())) {
                Toast.makeText(getContext(), "微信打开失败，请确认是否安装微信", Toast.LENGTH_LONG).show();
            }
        }
    }
}
