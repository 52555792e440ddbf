/*
 * Shows a board where the user enters an invite code to activate an inside account, and sends that
 * code to the server. In onCreate the board wires the view's button: an empty code only shows a
 * toast, otherwise internalActive is called. On success the board closes itself through
 * DisplayBoardManager by its TAG. On error the server's text is shown and the board stays open, so
 * the user can try again.
 */
package com.lanrenia.welfaresdk.modules.account.inside;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

public class InsideAccountActivationDisplay extends DisplayBoard<InsideAccountActivationView> {

    public static final String TAG = InsideAccountActivationDisplay.class.getSimpleName();

    public InsideAccountActivationDisplay(Context context) {
        super(context);
    }

    @Override
    public InsideAccountActivationView bindBaseView() {
        return new InsideAccountActivationView(getOwnerActivity());
    }

    @Override
    public void onCreate() {
        getBaseView().btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCodeStr trims the text, so a code of only spaces counts as empty and no
                // request is sent.
                if (TextUtils.isEmpty(getBaseView().getCodeStr())) {
                    Toast.makeText(getOwnerActivity(), "邀请码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                HttpController.getInstance().internalActive(getBaseView().getCodeStr(), new HttpUtil.HttpCall<Object>() {
                    @Override
                    public void onSuccess(int code, Object data) {
                        Toast.makeText(getOwnerActivity(), "激活成功，获得50倍充值返利", Toast.LENGTH_LONG).show();
                        // The board is closed under the key returned by getTAG, the same TAG
                        // constant declared above.
                        DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                    }

                    @Override
                    public void onError(int code, String errText) {
                        Toast.makeText(getOwnerActivity(), errText, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String getTAG() {
        return TAG;
    }
}
