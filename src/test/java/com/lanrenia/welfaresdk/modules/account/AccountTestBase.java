package com.lanrenia.welfaresdk.modules.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.SDKException;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.api.listener.LoginNotifier;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.IDisplayBoard;
import com.lanrenia.welfaresdk.data.bean.UserInfoBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.FloatHelper;
import com.lanrenia.welfaresdk.helper.UserHelper;
import com.lanrenia.welfaresdk.helper.timer.TimerManagerHelper;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.home.HomeDisplay;
import com.lanrenia.welfaresdk.modules.verify.SMSVerifyDisplay;
import com.lanrenia.welfaresdk.utils.Util;
import com.ralleren.yyxxmix.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import stubserver.WelfareRoutes;

/**
 * The player's side of the welfare account screens: the game started and SDK.login called, the
 * boards found by tag, their views by id name, text typed into them, and what came back (the
 * game's LoginNotifier, SharedPreferences, toasts, the stand-in server).
 */
public abstract class AccountTestBase extends AppTestBase {

    protected Activity game;
    protected final List<LoginResult> logins = new CopyOnWriteArrayList<>();

    @Before
    public void freshProcess() {
        WelfareRoutes.reset();
        // Process-wide click and call timestamps, kept by Robolectric from the previous test.
        ReflectionHelpers.setStaticField(Util.class, "lastClickTime", 0L);
        threeSecondsPass();
    }

    /** Singletons with timers that a new process would not have. */
    @After
    public void dropTimers() {
        ((Timer) ReflectionHelpers.getField(UserHelper.getInstance(), "timer")).cancel();
        ReflectionHelpers.setStaticField(UserHelper.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(FloatHelper.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(TimerManagerHelper.class, "INSTANCE", null);
    }

    /** SDK.login refuses a call within 3 s (real time) of the last one. */
    protected void threeSecondsPass() {
        ReflectionHelpers.setStaticField(Util.class, "lastIntervalTime", 0L);
    }

    /** Starts the game and lets it call SDK.login; returns once a first board is showing. */
    protected void gameLogsIn() throws Exception {
        game = start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        YXSDK.getInstance().onCreate(game, null);
        SDKYXNotifier.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(LoginResult result) {
                logins.add(result);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(SDKException e) {
            }
        });
        YXSDK.getInstance().login(game);
    }

    /** SDK.login's board: the login hub, with its first tab chosen (after its 300 ms delay). */
    protected void openLoginHub() throws Exception {
        gameLogsIn();
        assertBoard(LoginDisplay.TAG);
        later(400);
    }

    protected Dialog board(String tag) {
        IDisplayBoard board = DisplayBoardManager.getInstance().getDisplayBoard(tag);
        return board instanceof Dialog && ((Dialog) board).isShowing() ? (Dialog) board : null;
    }

    protected void assertBoard(String tag) throws InterruptedException {
        assertTrue(tag + " not shown", waitFor(() -> board(tag) != null, TIMEOUT_MS));
    }

    protected void assertClosed(String tag) throws InterruptedException {
        assertTrue(tag + " still shown", waitFor(() -> board(tag) == null, TIMEOUT_MS));
    }

    /** The view with that id name inside the board (or page) root. */
    protected <T extends View> T view(View root, String id) {
        T view = root.findViewById(idOf(id));
        if (view == null) {
            throw new AssertionError("no view " + id);
        }
        return view;
    }

    protected <T extends View> T view(String boardTag, String id) {
        return view(board(boardTag).getWindow().getDecorView(), id);
    }

    protected void type(View root, String id, String text) {
        EditText edit = view(root, id);
        edit.setText(text);
        idle();
    }

    protected void tap(View root, String id) {
        View view = view(root, id);
        assertTrue(id + " cannot be tapped", view.isShown() && view.isEnabled());
        view.performClick();
        idle();
    }

    protected String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    /** Taps tab i of the hub and returns that page (the pager child holding the given id). */
    protected View loginTab(int i, String idInPage) {
        Dialog hub = board(LoginDisplay.TAG);
        ViewGroup tabs = (ViewGroup) hub.findViewById(idOf("login_tab"));
        tabs.getChildAt(i).performClick();
        later(300);
        ViewGroup pager = (ViewGroup) hub.findViewById(idOf("login_page"));
        for (int c = 0; c < pager.getChildCount(); c++) {
            View page = pager.getChildAt(c);
            if (page.findViewById(idOf(idInPage)) != null) {
                return page;
            }
        }
        throw new AssertionError("no page with " + idInPage);
    }

    protected View accountTab() {
        return loginTab(1, "iv_recent_account");
    }

    protected View phoneTab() {
        return loginTab(0, "area_code");
    }

    protected View registerTab() {
        return loginTab(2, "register_btn_phone");
    }

    /** Moves the fake clock on (timers, delayed posts). */
    protected void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected boolean toastShown(String text) throws InterruptedException {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), TIMEOUT_MS);
    }

    protected boolean loggedIn() throws InterruptedException {
        return waitFor(() -> !logins.isEmpty() && SDKConfig.getInternal().isLogin, TIMEOUT_MS);
    }

    /** Logs in on the account tab with the credentials of an account the server already has. */
    protected void accountLogin(String user, String password) throws Exception {
        openLoginHub();
        View page = accountTab();
        type(page, "login_input_account", user);
        type(page, "login_input_pwd", password);
        tap(page, "login_btn_phone");
        assertTrue("no login", loggedIn());
        assertClosed(LoginDisplay.TAG);
    }

    /** The phone tab's SMS login up to the SMS code screen; returns that screen. */
    protected View smsScreen(String phone) throws Exception {
        openLoginHub();
        View page = phoneTab();
        type(page, "login_input_phone", phone);
        tap(page, "login_btn_phone");
        return boardView(SMSVerifyDisplay.TAG);
    }

    protected void enterSmsCode(View sms, String code) {
        type(sms, "sms_num_input", code);
        tap(sms, "sms_btn");
    }

    /** Logs in on the phone tab with the SMS code the server sent. */
    protected void phoneCodeLogin(String phone) throws Exception {
        enterSmsCode(smsScreen(phone), WelfareRoutes.smsCode(phone));
        assertTrue("no login", loggedIn());
    }

    /** The float ball, then the home board's account tab; returns the home board's view. */
    protected View mineAccountPage() throws InterruptedException {
        assertTrue("no user info", waitFor(() -> CacheHelper.getHelper().getUserInfo() != null, TIMEOUT_MS));
        View ball = ((ViewGroup) ReflectionHelpers.getField(FloatHelper.getInstance(), "floatView")).getChildAt(0);
        touch(ball);
        if (!waitFor(() -> board(HomeDisplay.TAG) != null, 500)) {
            touch(ball); // the first tap only brings a tucked ball back
        }
        assertBoard(HomeDisplay.TAG);
        View home = board(HomeDisplay.TAG).getWindow().getDecorView();
        ((ViewGroup) view(home, "home_tab")).getChildAt(1).performClick();
        later(300);
        return home;
    }

    private void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 2, 2, 0));
        later(150);
    }

    /** Waits until refreshed user info passes the check. */
    protected boolean userInfo(Predicate<UserInfoBean> check) throws InterruptedException {
        return waitFor(() -> CacheHelper.getHelper().getUserInfo() != null
                && check.test(CacheHelper.getHelper().getUserInfo()), TIMEOUT_MS);
    }

    protected View boardView(String tag) throws InterruptedException {
        assertBoard(tag);
        return board(tag).getWindow().getDecorView();
    }
}
