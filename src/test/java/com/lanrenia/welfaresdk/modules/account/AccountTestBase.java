/*
 * Lets the account tests act as the player on the SDK's boards. They start the game, register a
 * LoginNotifier and call login, then find boards by tag and views by id name and type or tap into
 * them. Every typing or tapping helper idles afterwards, so work the SDK posted runs before the
 * next check. The higher helpers stack in a fixed order: gameLogsIn, openLoginHub, a tab, then a
 * login. Any server account must be added through WelfareRoutes before the hub opens.
 */
package com.lanrenia.welfaresdk.modules.account;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.SDKException;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.api.listener.LoginNotifier;
import com.lanrenia.welfaresdk.data.bean.UserInfoBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.verify.SMSVerifyDisplay;
import com.lanrenia.welfaresdk.utils.Util;
import com.ralleren.yyxxmix.AppTestBase;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import stubserver.WelfareRoutes;

/**
 * The player's side of the welfare account screens: the game started and SDK.login called, the
 * boards found by tag, their views by id name, text typed into them, and what came back (the
 * game's LoginNotifier, SharedPreferences, toasts, the stand-in server).
 */
public abstract class AccountTestBase extends AppTestBase {

    /**
     * Every successful login the game is told of. The list is thread-safe, so a callback and the
     * test's reads can overlap.
     */
    protected final List<LoginResult> logins = new CopyOnWriteArrayList<>();

    /** SDK.login refuses a call within 3 s (real time) of the last one. */
    protected void threeSecondsPass() {
        // Zeroing lastIntervalTime makes the last login call look long past without waiting the
        // real three seconds.
        ReflectionHelpers.setStaticField(Util.class, "lastIntervalTime", 0L);
    }

    /** Starts the game and lets it call SDK.login; returns once a first board is showing. */
    protected void gameLogsIn() throws Exception {
        start();
        // Only onSuccess records anything, so cancels and failures leave logins empty, which the
        // refusal tests rely on.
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
        sdkLogin(game);
    }

    /** SDK.login's board: the login hub, with its first tab chosen (after its 300 ms delay). */
    protected void openLoginHub() throws Exception {
        gameLogsIn();
        assertBoard(LoginDisplay.TAG);
        // 400 ms covers the hub's 300 ms tab delay with margin.
        later(400);
    }

    protected void assertClosed(String tag) throws InterruptedException {
        // Polls until no board with that tag is shown, and fails after TIMEOUT_MS.
        assertTrue(tag + " still shown", waitFor(() -> board(tag) == null, TIMEOUT_MS));
    }

    /** The view with that id name inside the board (or page) root. */
    protected <T extends View> T view(View root, String id) {
        // The id is resolved by name through idOf. A missing view fails here with its name, rather
        // than as a null pointer further on.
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
        // Fails on a hidden or disabled view, because performClick would still fire on it.
        assertTrue(id + " cannot be tapped", view.isShown() && view.isEnabled());
        view.performClick();
        idle();
    }

    /** Taps tab i of the hub and returns that page (the pager child holding the given id). */
    protected View loginTab(int i, String idInPage) {
        Dialog hub = board(LoginDisplay.TAG);
        ViewGroup tabs = (ViewGroup) hub.findViewById(idOf("login_tab"));
        tabs.getChildAt(i).performClick();
        // Tab switches land after 300 ms, so the pager is read only after that.
        later(300);
        ViewGroup pager = (ViewGroup) hub.findViewById(idOf("login_page"));
        // Each page is found by a view unique to it, not by position, because the tab set and
        // order change with server switches.
        for (int c = 0; c < pager.getChildCount(); c++) {
            View page = pager.getChildAt(c);
            if (page.findViewById(idOf(idInPage)) != null) {
                return page;
            }
        }
        throw new AssertionError("no page with " + idInPage);
    }

    protected View accountTab() {
        // These indices assume all three tabs are shown: 0 phone, 1 account, 2 register.
        return loginTab(1, "iv_recent_account");
    }

    protected View phoneTab() {
        return loginTab(0, "area_code");
    }

    protected View registerTab() {
        return loginTab(2, "register_btn_phone");
    }

    protected boolean loggedIn() throws InterruptedException {
        // Requires both the game's callback and the SDK's isLogin flag, so a login that only half
        // completes still fails.
        return waitFor(() -> !logins.isEmpty() && SDKConfig.getInternal().isLogin, TIMEOUT_MS);
    }

    /** An account player01 / secret01 on the server (with that phone, or ""), logged in on the hub's account page. */
    protected void accountLogin(String phone) throws Exception {
        // The server account is added before the hub opens so the typed login can find it.
        WelfareRoutes.addAccount("player01", "secret01", phone);
        openLoginHub();
        typeAccountLogin("player01", "secret01");
        assertTrue("no login", loggedIn());
        // Waits for the hub to close so later taps reach the home board.
        assertClosed(LoginDisplay.TAG);
    }

    /** The phone tab's SMS login with that phone; returns the board that comes next. */
    protected View phoneEntered(String phone, String nextBoard) throws Exception {
        openLoginHub();
        View page = phoneTab();
        type(page, "login_input_phone", phone);
        tap(page, "login_btn_phone");
        // Waits for whichever board the caller names, which depends on server switches; with the
        // captcha on, the image board comes before the SMS screen.
        return boardView(nextBoard);
    }

    /** The phone tab's SMS login up to the SMS code screen; returns that screen. */
    protected View smsScreen(String phone) throws Exception {
        return phoneEntered(phone, SMSVerifyDisplay.TAG);
    }

    protected void enterSmsCode(View sms, String code) {
        type(sms, "sms_num_input", code);
        tap(sms, "sms_btn");
    }

    /** Logs in on the phone tab with the SMS code the server sent. */
    protected void phoneCodeLogin(String phone) throws Exception {
        // The code is read from the server only after the SMS screen shows, since the send happens
        // when the phone is entered.
        enterSmsCode(smsScreen(phone), WelfareRoutes.smsCode(phone));
        assertTrue("no login", loggedIn());
    }

    /** Waits until refreshed user info passes the check. */
    protected boolean userInfo(Predicate<UserInfoBean> check) throws InterruptedException {
        // User info stays null until the SDK has fetched it, so the null check and the predicate
        // are retried together.
        return waitFor(() -> CacheHelper.getHelper().getUserInfo() != null
                && check.test(CacheHelper.getHelper().getUserInfo()), TIMEOUT_MS);
    }

    protected View boardView(String tag) throws InterruptedException {
        // Asserts first so a missing board fails with its tag rather than a null pointer.
        assertBoard(tag);
        return board(tag).getWindow().getDecorView();
    }
}
