/*
 * Wires the invite-code board. The confirm button reads the trimmed code and rejects an empty one
 * with a toast. Otherwise it sends the code through HttpController. On success the invited state
 * is recorded in CacheHelper and the board closes. On an error it stays open and shows the server
 * message.
 */
package com.lanrenia.welfaresdk.modules.gift.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

/**
 * Lets the user enter the invite code of the friend who invited them, and sends it to the server.
 */
public class InputInviteCodeDisplay extends DisplayBoard<InputInviteCodeView> {
    /**
     * A fixed literal equal to the class name, and the same value that getTAG returns.
     */
    public static String TAG = "InputInviteCodeDisplay";

    public InputInviteCodeDisplay(Context context) {
        super(context);
    }

    @Override
    public InputInviteCodeView bindBaseView() {
        return new InputInviteCodeView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        getBaseView().btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = getBaseView().getInviteCode();
                // The input is already trimmed, so a field holding only spaces counts as empty and
                // no request is sent.
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(getContext(), "请输入邀请码", Toast.LENGTH_LONG).show();
                    return;
                }
                invite(code);
            }
        });
    }

    private void invite(String code) {
        HttpController.getInstance().invite(code, new HttpUtil.HttpCall<String>() {
            @Override
            public void onSuccess(int status, String resp) {
                // An empty server reply falls back to a default success text.
                Toast.makeText(getContext(), TextUtils.isEmpty(resp) ? "填写成功" : resp, Toast.LENGTH_LONG).show();
                // 1 means this user has been invited.
                CacheHelper.getHelper().setInviteStatus(1);
                // The board closes only after the invite status has been cached.
                DisplayBoardManager.getInstance().closeDisplayBoard(TAG);
            }

            @Override
            public void onError(int status, String msg) {
                // The board stays open so the user can correct the code and try again.
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
