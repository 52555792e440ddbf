/*
 * Controls the home board. onCreate wires the close button and decides once whether a role picker
 * is due. onDisplay refreshes the pages when the board is shown again, and onDelayShow opens the
 * picker above the window. onNewMsg routes each broadcast by key to HomeView or its red-packet
 * page. For "userInfo" and "GAME_COIN" it acts only when the board's own parameter holds true
 * under that key.
 */
package com.lanrenia.welfaresdk.modules.home;

import android.content.Context;
import android.view.View;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.GameServiceBean;
import com.lanrenia.welfaresdk.modules.hongbao.GameServiceSelectDisplay;

/**
 * Welfare home, opened from the float ball. It hosts the red-packet, account, wallet, game-coin and
 * customer-service pages and passes the broadcasts they depend on to them.
 */
public class HomeDisplay extends DisplayBoard<HomeView> {
    public static String TAG = "HomeDisplay";

    /**
     * Stays false until onCreate has run, so onDisplay calls onShow only on pages that were
     * already set up.
     */
    private boolean isCreated = false;
    /**
     * The manager builds a new home whenever the user's server/role validity changes. A home built
     * once the game has entered a server with a role asks once which role joins the red-packet
     * activity: the picker lists the game's server and that server's roles (a home built before
     * that would offer an empty picker).
     */
    private boolean needSelectService = false;

    public HomeDisplay(Context context) {
        super(context);
    }

    @Override
    public HomeView bindBaseView() {
        return new HomeView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        getBaseView().home_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through the manager using this board's tag.
                DisplayBoardManager.getInstance().closeDisplayBoard(TAG);
            }
        });
        // Read only at creation, so the picker is offered at most once per board instance, and
        // only if the user was valid at that moment.
        needSelectService = SDKConfig.getInternal().isValidUser();
        isCreated = true;
    }

    @Override
    public void onDisplay() {
        // Dialog.onCreate runs only on the first show; a re-shown home refreshes its pages here.
        if (isCreated) {
            // Pages are refreshed before the base display logic runs.
            getBaseView().onShow();
        }
        super.onDisplay();
    }

    @Override
    public void onDelayShow() {
        super.onDelayShow();
        // Opened after the home window is up, so the picker lies above it.
        if (needSelectService) {
            // The flag is cleared before opening, so a later delayed show of the same board does
            // not open the picker again.
            needSelectService = false;
            DisplayBoardParameter parameter = new DisplayBoardParameter();
            // The saved user name is passed to the picker under "NAME".
            parameter.setStringParameter("NAME", SPUtil.get(getContext(), "USER_NAME"));
            DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), GameServiceSelectDisplay.class,
                    GameServiceSelectDisplay.TAG, parameter);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewMsg(String key, Object msg) {
        // Values are read from the board parameter under the same key, not from msg.
        super.onNewMsg(key, msg);
        if ("GAME_INFO_USER".equals(key)) {
            getBaseView().actInfoOnRefresh();
        } else if ("userInfo".equals(key)) {
            // For example, "userInfo" with true stored under that key refreshes the red-packet,
            // account and wallet pages. If the entry is false or absent, nothing is refreshed.
            if (getParameter().getBooleanParameter(key, false)) {
                getBaseView().userInfoOnRefresh();
            }
        } else if ("GAME_COIN".equals(key)) {
            if (getParameter().getBooleanParameter(key, false)) {
                getBaseView().gameCoinOnRefresh();
            }
        } else if ("UPDATA_GAME_INFO".equals(key)) {
            // The game reported its role again: the act info depends on it.
            getBaseView().hbView.userInfoOnRefresh();
        } else if ("SERVICE_ID".equals(key)) {
            // The value stored under "SERVICE_ID" is cast directly to GameServiceBean.
            getBaseView().hbView.selectService((GameServiceBean) getParameter().getObjectParameter(key));
        } else if ("TX_HOME_HB".equals(key)) {
            // BindPhoneDisplay (FLAG 4) sends TIPS first: the tab whose withdrawal asked for the phone.
            getBaseView().hbView.withdrawBack(getParameter().getStringParameter(key, ""),
                    getParameter().getIntParameter("TIPS", 0));
        }
    }
}
