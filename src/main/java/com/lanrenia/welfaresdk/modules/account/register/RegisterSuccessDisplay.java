/*
 * Shows the account name and password of a freshly registered account, read from the board
 * parameters NAME, DATA and ID. The board closes itself after a short countdown, or when the user
 * presses its button. Both paths close the board and, when the cached internal-activation switch
 * is on, open the activation board. When the board is destroyed, it reports the login to the SDK's
 * login notifier with the stored uid, the TOKEN saved in preferences and the user name, and shows
 * the float ball if that switch is on.
 */
package com.lanrenia.welfaresdk.modules.account.register;

import android.content.Context;
import android.view.View;

import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.FloatHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.timer.TimerManagerHelper;
import com.lanrenia.welfaresdk.modules.account.inside.InsideAccountActivationDisplay;

public class RegisterSuccessDisplay extends DisplayBoard<RegisterSuccessView> {
    public static String TAG = "RegisterSuccessDisplay";
    TimerManagerHelper.TimerObserver timer;
    /**
     * These are filled once in onCreate from the parameters and kept for onDestroy, which builds
     * the login result from uid and userName.
     */
    String userName, userPwd, uid;



    public RegisterSuccessDisplay(Context context) {
        super(context);
    }

    @Override
    public RegisterSuccessView bindBaseView() {
        return new RegisterSuccessView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        userName = getParameter().getStringParameter("NAME", "");
        userPwd = getParameter().getStringParameter("DATA", "");
        uid = getParameter().getStringParameter("ID", "");
        getBaseView().setPwd(userPwd);
        getBaseView().setAccount(userName);

        getBaseView().btn_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same path the timer takes at its end: close this board, then open
                // the activation board only if the switch is on.
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                boolean internal = CacheHelper.getHelper().getSwitchInfoBean().getWelfare_Internal_active();
                    if (internal)
                        DisplayBoardManager.getInstance().startDisplayBoard(getOwnerActivity(), InsideAccountActivationDisplay.class);
            }
        });

        // The label shows 3 before the first tick, and the timer then counts it down.
        getBaseView().btn_game.setText(String.format(getContext().getString(RHelper.string("sdk7477_login_success_btn")), 3));
        startTimer();
    }

    private void startTimer() {
        timer = new TimerManagerHelper.TimerObserver() {
            @Override
            public void onNotice(int tick) {
                // For example, tick 1 shows 2, tick 3 shows 0, and tick 4 gives -1, which closes the
                // board. The observer removes itself first so that later notices cannot run the
                // close path again.
                int countDown = 3 - tick;
                if(countDown<0) {
                    TimerManagerHelper.getInstance().removeObserver(timer);

                    DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                    boolean internal = CacheHelper.getHelper().getSwitchInfoBean().getWelfare_Internal_active();
                    if (internal)
                        DisplayBoardManager.getInstance().startDisplayBoard(getOwnerActivity(), InsideAccountActivationDisplay.class);
                }
                else {
                    getBaseView().btn_game.setText(String.format(getContext().getString(RHelper.string("sdk7477_login_success_btn")), countDown));
                }
            }
        };
        TimerManagerHelper.getInstance().addObserver(getOwnerActivity(), timer);
    }

    @Override
    public void onDestroy() {
        // The timer observer is removed here too, which covers a close by the button while the
        // countdown is still running.
        TimerManagerHelper.getInstance().removeObserver(timer);
        LoginResult result = new LoginResult();
         result.setUid(uid);
        // The auth value is whatever is stored under TOKEN in preferences at destroy time, not a
        // value passed to this board.
        result.setAuth(SPUtil.get(getOwnerActivity(), "TOKEN"));
        result.setUsername(userName);
        SDKYXNotifier.getInstance().getLoginNotifier().onSuccess(result);
        boolean isFloat = CacheHelper.getHelper().getSwitchInfoBean().getFloat_ball();
        if(isFloat)
            FloatHelper.getInstance().showFloatView(getOwnerActivity());

    }
}
