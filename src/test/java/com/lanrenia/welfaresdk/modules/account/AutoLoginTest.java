/*
 * Plants a saved session before the game starts: the SharedPreferences keys plus a LoginInfoDao
 * row. The tests then check that login shows the auto-login board and acts on it about three
 * seconds later. The stored password decides the outcome. When it matches the server account, the
 * login goes through and the token is replaced. When it does not, or the user info check fails,
 * the player is sent back to the hub with AUTO_LOGIN cleared and the game never told.
 */
package com.lanrenia.welfaresdk.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.data.bean.LoginBean;
import com.lanrenia.welfaresdk.data.db.LoginInfoDao;
import com.lanrenia.welfaresdk.modules.account.login.AutoLoginDisplay;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.WelfareRoutes;

/** SDK.login with the token and account an earlier session saved. */
public class AutoLoginTest extends AccountTestBase {

    private String uid;

    /** What an earlier account login with "auto login" ticked left on the device. */
    private void savedSession(String savedPassword) {
        uid = WelfareRoutes.addAccount("player01", "secret01", "");
        android.app.Application context = RuntimeEnvironment.getApplication();
        SPUtil.save(context, "AUTO_LOGIN", true);
        SPUtil.save(context, "UID", uid);
        // A successful auto login must replace this with a token the server maps to the uid.
        SPUtil.save(context, "TOKEN", "token-of-the-last-session");
        SPUtil.save(context, "USER_NAME", "player01");
        LoginBean bean = new LoginBean();
        bean.uid = uid;
        bean.username = "player01";
        bean.auth = "token-of-the-last-session";
        bean.tcpuid = "";
        // This is the only value the tests vary, and it decides whether the server accepts the
        // saved session.
        bean.pwd = savedPassword;
        new LoginInfoDao(context).insert(bean);
    }

    @Test
    public void savedSessionLogsInAfterThreeSeconds() throws Exception {
        savedSession("secret01");
        gameLogsIn();
        assertTrue(text(boardView(AutoLoginDisplay.TAG), "tv_account").contains("player01"));
        // 2900 ms is still short of the three-second delay, so no login yet; 200 ms more crosses
        // it.
        later(2900);
        assertTrue(logins.isEmpty());
        later(200);
        assertTrue(loggedIn());
        assertEquals(uid, logins.get(0).getUid());
        assertNotEquals("token-of-the-last-session", SPUtil.get(app, "TOKEN"));
        assertEquals(uid, WelfareRoutes.uidForAuth(SPUtil.get(app, "TOKEN")));
        assertClosed(AutoLoginDisplay.TAG);
    }

    @Test
    public void refusedSessionFallsBackToTheLoginHub() throws Exception {
        savedSession("secret00");
        gameLogsIn();
        assertBoard(AutoLoginDisplay.TAG);
        // 3100 ms is just past the delay, so the attempt has run.
        later(3100);
        assertTrue(toastShown("登录信息已失效，请重新登录"));
        assertBoard(LoginDisplay.TAG);
        assertFalse(SPUtil.get(app, "AUTO_LOGIN", true));
        assertTrue(logins.isEmpty());
    }

    @Test
    public void failedUserInfoCheckFallsBackToTheLoginHub() throws Exception {
        // With login_fcm on, the auto login depends on the user info request, which
        // setUserInfoFails makes fail.
        WelfareRoutes.setSwitch("login_fcm", "on");
        WelfareRoutes.setUserInfoFails(true);
        savedSession("secret01");
        gameLogsIn();
        assertBoard(AutoLoginDisplay.TAG);
        later(3100);
        assertTrue(toastShown("获取用户信息失败"));
        assertBoard(LoginDisplay.TAG);
        assertFalse(SPUtil.get(app, "AUTO_LOGIN", true));
        assertTrue(logins.isEmpty());
    }

    @Test
    public void switchingAccountStopsTheAutoLogin() throws Exception {
        savedSession("secret01");
        gameLogsIn();
        View auto = boardView(AutoLoginDisplay.TAG);
        tap(auto, "btn_change_account");
        assertBoard(LoginDisplay.TAG);
        later(3100);
        // Gives a late login one more second to appear before asserting none came; the result is
        // ignored on purpose.
        waitFor(() -> !logins.isEmpty(), 1000);
        assertTrue(logins.isEmpty());
    }
}
