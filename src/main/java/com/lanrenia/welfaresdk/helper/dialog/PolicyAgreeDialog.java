/*
 * Asks the user to accept the user agreement and privacy policy. The view is built in onCreate, so
 * it exists only once the dialog is shown. The message carries a coloured clickable keyword that
 * opens the policy page in a WebDialog. The dialog cannot be cancelled, so it closes only through
 * its cancel or agree buttons, and only agree calls the listener.
 */
package com.lanrenia.welfaresdk.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.utils.Util;
import com.lanrenia.welfaresdk.widget.ui.WebDialog;

public class PolicyAgreeDialog extends Dialog {

    private PolicyAgreeListener policyAgreeListener;

    public PolicyAgreeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PolicyAgreeDialog(Context context, PolicyAgreeListener policyAgreeListener) {
        // This constructor applies the SDK dialog style and stores the listener that the agree
        // button calls.
        this(context, RHelper.style("sdk7477_normalDialog"));
        this.policyAgreeListener = policyAgreeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RHelper.layout("sdk7477_dialog_login_policy_agree"));
        setCancelable(false);
        initView();
    }

    private void initView() {
        TextView tvPolicy = findViewById(RHelper.id("sdk7477_login_policy_msg_tv"));
        tvPolicy.setText(DialogUtils.checkKeyWordWithoutWithClick(Color.parseColor("#FF7D1F"),
                "请阅读并同意《用户协议及隐私政策》", "《用户协议及隐私政策》", new DialogUtils.KeyWordClickListener() {
                    @Override
                    public void keyWordClick() {
                        // The page opens only when Util.isFastDoubleClick returns true.
                        if (Util.isFastDoubleClick()) {
                            String url;
                            String policyUrl = CacheHelper.getHelper().getAppInfo().getPolicy_url();
                            // A blank or whitespace-only policy URL from the cached app info falls
                            // back to APIs.H5.USER_PROTOCOL; trim requires the URL to be non-null.
                            if (TextUtils.isEmpty(policyUrl.trim())) {
                                url = APIs.H5.USER_PROTOCOL;
                            } else {
                                url = policyUrl;
                            }
                            WebDialog agreement = new WebDialog(getContext(), url, "  ");
                            agreement.show();
                        }
                    }
                }));
        // LinkMovementMethod is what lets the clickable keyword span receive taps; the white
        // highlight colour sets the background shown on the tapped span.
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPolicy.setHighlightColor(Color.parseColor("#FFFFFF"));
        findViewById(RHelper.id("sdk7477_login_policy_cancel_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the listener is not called.
                dismiss();
            }
        });
        findViewById(RHelper.id("sdk7477_login_policy_agree_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                policyAgreeListener.onPolicyAgree();
            }
        });
    }

    public interface PolicyAgreeListener {
        void onPolicyAgree();
    }

}
