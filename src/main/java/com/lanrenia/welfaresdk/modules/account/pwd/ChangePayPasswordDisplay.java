/*
 * Shows a board where the user sets a new six-digit payment password by typing it twice. onCreate
 * wires the view's change button to a chain of local checks, and only input that passes every
 * check reaches doChangePwd, which sends it to the server through HttpController. On success the
 * board closes itself and asks the SDK to refresh user info. On failure the server message is
 * toasted and the board stays open.
 */
package com.lanrenia.welfaresdk.modules.account.pwd;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

public class ChangePayPasswordDisplay extends DisplayBoard<ChangePayPasswordView> {
    public static String TAG = "ChangePayPasswordDisplay";

    public ChangePayPasswordDisplay(Context context) {
        super(context);
    }

    @Override
    public ChangePayPasswordView bindBaseView() {
        return new ChangePayPasswordView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        // The checks run in a fixed order and stop at the first failure, each with its own toast:
        // empty new password, empty confirmation, wrong length of either value, then a mismatch.
        // For example, "12345" typed in both fields passes the empty checks and fails the length
        // check, so the equality check is never reached.
        getBaseView().btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(getBaseView().getNewPwd())) {
                    Toast.makeText(getContext(),"密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(getBaseView().getReNewPwd())) {
                    Toast.makeText(getContext(),"请输入确认密码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (getBaseView().getNewPwd().length() != 6) {
                    Toast.makeText(getContext(),"密码数必须为6", Toast.LENGTH_LONG).show();
                    return;
                }
                if (getBaseView().getReNewPwd().length() != 6) {
                    Toast.makeText(getContext(),"密码数必须为6", Toast.LENGTH_LONG).show();
                    return;
                }
                if(!getBaseView().getNewPwd().equals(getBaseView().getReNewPwd())){
                    Toast.makeText(getContext(),"两次输入密码不相同", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the new password is sent; the confirmation field is used only in the
                // equality check above.
                doChangePwd(getBaseView().getNewPwd());
            }
        });
    }


    private void doChangePwd(String password) {
        HttpController.getInstance().changePayPwd(password, new HttpUtil.HttpCall<PublicBean>() {
            // Closing the board comes before the user info refresh, so the refresh runs after the
            // board has been asked to close.
            @Override
            public void onSuccess(int code, PublicBean data) {
                Toast.makeText(getContext(),"密码设置成功", Toast.LENGTH_LONG).show();
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                SDKConfig.getInternal().refreshUserInfo();
            }

            @Override
            public void onError(int code, String msg) {
                // The board is not closed on error, so the user can edit the fields and press the
                // button again.
                Toast.makeText(getContext(), msg,Toast.LENGTH_LONG).show();
            }
        });

    }


    @Override
    public void onDestroy() {

    }
}
