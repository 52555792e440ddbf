/*
 * Shared setup for tests that need a logged-in player who can reach home. callLogin creates the
 * default account on the stub server unless the test set username first. login then types that
 * account into the account board and waits until the SDK is logged in and the float view exists.
 * enterGame and awaitRoleOnServer put the player on a server and wait until the server lists the
 * role, which the role-dependent pages need. The static accessors hand HomeView's package fields
 * to test classes in other packages.
 */
package com.lanrenia.welfaresdk.modules.home;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.data.bean.GameServiceBean;
import com.lanrenia.welfaresdk.helper.FloatHelper;
import com.lanrenia.welfaresdk.modules.hongbao.HbView;
import com.lanrenia.welfaresdk.modules.kefu.KeFuView;
import com.lanrenia.welfaresdk.modules.mine.MineAccountInfoView;
import com.lanrenia.welfaresdk.modules.mine.MineGameCurrencyView;
import com.lanrenia.welfaresdk.modules.mine.MineWalletView;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.ralleren.yyxxmix.AppTestBase;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.WelfareRoutes;

/**
 * The welfare home as a player reaches it: app start, the game's login call, the account typed
 * into the account board, then a tap on the float ball.
 */
public abstract class HomeTestBase extends AppTestBase {

    /**
     * Every account made by newAccount uses this password, and login types it.
     */
    protected static final String PASSWORD = "abc12345";

    /**
     * A test may set both fields before login to use an account it prepared, for example one with
     * coins or a bound WeChat. callLogin fills them only while username is null.
     */
    protected String username;
    protected String uid;

    /** An account on the server (made before login, so a test may prepare it first). */
    protected String newAccount(String name) {
        // Returns the uid the stub server assigns, which tests compare with what the SDK stores
        // and shows.
        return WelfareRoutes.addAccount(name, PASSWORD, "");
    }

    /** Start, then the game's onCreate and login calls (device permissions already allowed). */
    protected void callLogin() throws Exception {
        if (username == null) {
            username = "player01";
            uid = newAccount(username);
        }
        sdkLogin(start());
    }

    /** callLogin, then the account typed into the account board and its login button. */
    protected void login() throws Exception {
        callLogin();
        typeAccountLogin(username, PASSWORD);
        // isLogin alone is not enough, because tests open home through the float ball.
        // FloatHelper's floatView field is read by reflection until it exists.
        assertTrue("not logged in", waitFor(() -> SDKConfig.getInternal().isLogin
                && ReflectionHelpers.getField(FloatHelper.getInstance(), "floatView") != null, TIMEOUT_MS));
        step("logged in as " + username);
    }

    /** The game enters server s1 with role r1 (as ChannelSDK does on UPLOADTYPE_ENTERGAME). */
    protected GameRoleInfo enterGame(int level) {
        GameRoleInfo role = role(level);
        // The SDK is told the server and role first and is then given the role data, in the same
        // order the game makes these calls.
        YXSDK.getInstance().updateGameService(role.getServerName(), role.getServerID(), role.getGameRoleName(), role.getGameRoleID());
        YXSDK.getInstance().reportRoleData(game, role);
        return role;
    }

    /** Waits until the server lists the role reported by enterGame. */
    protected void awaitRoleOnServer() throws InterruptedException {
        // A one-element array lets the anonymous callback set a flag that the loop can read.
        final boolean[] listed = {false};
        // The loop makes up to 50 requests and gives each 300 ms, so it waits about 15 seconds at
        // most. Any success ends it, even an empty list, and errors are ignored and retried.
        for (int i = 0; i < 50 && !listed[0]; i++) {
            HttpController.getInstance().getGameRoleList("s1", new HttpUtil.HttpCall<List<GameServiceBean>>() {
                @Override
                public void onSuccess(int code, List<GameServiceBean> roles) {
                    listed[0] = true;
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
            waitFor(() -> listed[0], 300);
        }
        assertTrue("role never reached the server", listed[0]);
    }

    protected boolean waitForText(View root, String idName, String text) throws InterruptedException {
        // Polls the view's text for up to TIMEOUT_MS and returns false if it never matches, rather
        // than failing the test.
        return waitFor(() -> text.equals(text(root, idName)), TIMEOUT_MS);
    }

    // HomeView keeps its pages in package fields: the tests of other packages reach them here.

    protected static HbView hbPage(HomeDisplay home) {
        return home.getBaseView().hbView;
    }

    protected static MineAccountInfoView accountPage(HomeDisplay home) {
        return home.getBaseView().mineAccountInfoView;
    }

    protected static MineWalletView walletPage(HomeDisplay home) {
        return home.getBaseView().mineWalletView;
    }

    protected static MineGameCurrencyView coinPage(HomeDisplay home) {
        return home.getBaseView().mineGameCurrencyView;
    }

    protected static KeFuView keFuPage(HomeDisplay home) {
        return home.getBaseView().keFuView;
    }
}
