/*
 * Shows a payment result dialog whose success or failure panel is chosen once, from the flag given
 * at construction. Closing it with the close icon or the back key reports that same flag to the
 * optional listener.
 */
package com.lanrenia.welfaresdk.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * 支付结果 Dialog
 */
public class PayResultDialog extends Dialog {
    private PayResultListener listener;
    private boolean isPaySuccess = false;
    private LinearLayout paySuccess;
    private LinearLayout payFailed;
    private ImageView close;

    public PayResultDialog(Context context, boolean isPaySuccess, PayResultListener listener) {
        super(context, RHelper.style("sdk7477_normalDialog"));
        // The layout is set before initView so that the findViewById lookups there can find the
        // panels and the close icon.
        setContentView(RHelper.layout("sdk7477_pay_result_dialog"));
        this.listener = listener;
        this.isPaySuccess = isPaySuccess;
        initView();
    }

    private void initView() {
        paySuccess = findViewById(RHelper.id("sdk7477_pay_result_success_ll"));
        payFailed = findViewById(RHelper.id("sdk7477_pay_result_fail_ll"));
        close = findViewById(RHelper.id("pay_result_close_iv"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so the callback sees it
                // already closing.
                dismiss();
                if (listener != null) {
                    listener.onResult(isPaySuccess);
                }
            }
        });
        if (isPaySuccess) {
            paySuccess.setVisibility(View.VISIBLE);
            payFailed.setVisibility(View.GONE);
        } else {
            paySuccess.setVisibility(View.GONE);
            payFailed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // super handles the cancel and dismiss first; the listener is then told the result, just
        // as on the close tap.
        super.onBackPressed();
        if (listener != null) {
            listener.onResult(isPaySuccess);
        }
    }

    public interface PayResultListener {
        void onResult(boolean isSuccess);
    }
}
