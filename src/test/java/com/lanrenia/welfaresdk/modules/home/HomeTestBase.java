package com.lanrenia.welfaresdk.modules.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.IDisplayBoard;
import com.lanrenia.welfaresdk.data.bean.GameServiceBean;
import com.lanrenia.welfaresdk.helper.FloatHelper;
import com.lanrenia.welfaresdk.helper.UserHelper;
import com.lanrenia.welfaresdk.helper.timer.TimerManagerHelper;
import com.lanrenia.welfaresdk.modules.hongbao.HbView;
import com.lanrenia.welfaresdk.modules.kefu.KeFuView;
import com.lanrenia.welfaresdk.modules.mine.MineAccountInfoView;
import com.lanrenia.welfaresdk.modules.mine.MineGameCurrencyView;
import com.lanrenia.welfaresdk.modules.mine.MineWalletView;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.ralleren.yyxxmix.AppTestBase;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Timer;

import stubserver.WelfareRoutes;

/**
 * The welfare home as a player reaches it: app start, the game's login call, the account typed
 * into the account board, then a tap on the float ball.
 */
public abstract class HomeTestBase extends AppTestBase {

    protected static final String PASSWORD = "abc12345";
    private static int accounts;

    protected Activity game;
    protected String username;
    protected String uid;

    /** The server's state and the singletons of this area that a new process would not have. */
    @After
    public void resetServer() {
        WelfareRoutes.reset();
        ReflectionHelpers.setStaticField(FloatHelper.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(TimerManagerHelper.class, "INSTANCE", null);
        ((Timer) ReflectionHelpers.getField(UserHelper.getInstance(), "timer")).cancel();
        ReflectionHelpers.setStaticField(UserHelper.class, "INSTANCE", null);
    }

    /** An account on the server (made before login, so a test may prepare it first). */
    protected String newAccount(String name) {
        return WelfareRoutes.addAccount(name, PASSWORD, "");
    }

    /** Start, then the game's onCreate and login calls (device permissions already allowed). */
    protected void callLogin() throws Exception {
        if (username == null) {
            username = "home" + (System.nanoTime() % 100000) + "x" + (++accounts);
            uid = newAccount(username);
        }
        game = start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        YXSDK.getInstance().onCreate(game, null);
        YXSDK.getInstance().login(game);
    }

    /** callLogin, then the account typed into the account board and its login button. */
    protected void login() throws Exception {
        callLogin();
        assertTrue("no login board", waitFor(() -> findShownView(idOf("login_input_account")) != null, TIMEOUT_MS));
        EditText account = (EditText) findShownView(idOf("login_input_account"));
        account.setText(username);
        View page = account;
        while (page.findViewById(idOf("login_btn_phone")) == null) {
            page = (View) page.getParent();
        }
        ((EditText) page.findViewById(idOf("login_input_pwd"))).setText(PASSWORD);
        page.findViewById(idOf("login_btn_phone")).performClick();
        assertTrue("not logged in", waitFor(() -> SDKConfig.getInternal().isLogin
                && ReflectionHelpers.getField(FloatHelper.getInstance(), "floatView") != null, TIMEOUT_MS));
        step("logged in as " + username);
    }

    /** The game enters server s1 with role r1 (as ChannelSDK does on UPLOADTYPE_ENTERGAME). */
    protected GameRoleInfo enterGame(int level) {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setServerName("一区");
        role.setGameRoleID("r1");
        role.setGameRoleName("勇者");
        role.setGameRoleLevel(level);
        role.setServerStartTime("1700000000000");
        role.setCreateRoleTime("1700000000000");
        YXSDK.getInstance().updateGameService(role.getServerName(), role.getServerID(), role.getGameRoleName(), role.getGameRoleID());
        YXSDK.getInstance().reportRoleData(game, role);
        return role;
    }

    /** Waits until the server lists the role reported by enterGame. */
    protected void awaitRoleOnServer() throws InterruptedException {
        final boolean[] listed = {false};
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

    /** A player's tap on the float ball: touch down and up, then the click the release posts. */
    protected void tapFloatBall() {
        View ball = ((ViewGroup) ReflectionHelpers.getField(FloatHelper.getInstance(), "floatView")).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    /** Taps the float ball until home shows (a half-tucked ball only comes back on the first tap). */
    protected HomeDisplay openHome() throws Exception {
        for (int i = 0; i < 2 && showing(HomeDisplay.TAG) == null; i++) {
            tapFloatBall();
            waitFor(() -> showing(HomeDisplay.TAG) != null, 2000);
        }
        HomeDisplay home = (HomeDisplay) showing(HomeDisplay.TAG);
        assertTrue("float ball tap opened no home", home != null);
        return home;
    }

    /** The board recorded under tag when it is showing, else null. */
    protected static IDisplayBoard showing(String tag) {
        IDisplayBoard board = DisplayBoardManager.getInstance().getDisplayBoard(tag);
        return board instanceof Dialog && ((Dialog) board).isShowing() ? board : null;
    }

    protected boolean waitForBoard(String tag) throws InterruptedException {
        return waitFor(() -> showing(tag) != null, TIMEOUT_MS);
    }

    protected boolean waitForToast(String text) throws InterruptedException {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), TIMEOUT_MS);
    }

    protected boolean waitForText(View root, String idName, String text) throws InterruptedException {
        return waitFor(() -> text.equals(text(root, idName)), TIMEOUT_MS);
    }

    protected String text(View root, String idName) {
        return ((TextView) root.findViewById(idOf(idName))).getText().toString();
    }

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
