/*
 * Drives the account tab of the login hub end to end. A server account is added, its credentials
 * are typed and the login button is tapped. The outcome is then checked in three places: the
 * LoginNotifier list, the SharedPreferences keys and the boards left open. The refusal test reuses
 * one page across three attempts, so its steps must run in that order. The other tests exercise
 * the protocol checkbox, the policy link span with its web view's URL handling, and the
 * recent-account popup.
 */
package com.lanrenia.welfaresdk.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.helper.dialog.PolicyAgreeDialog;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.notice.NoticeDisplay;
import com.lanrenia.welfaresdk.widget.ui.WebDialog;

import org.junit.Test;

import stubserver.WelfareRoutes;

/** Account login (then the after-login notice) and its refusals, recent accounts. */
public class AccountLoginTest extends AccountTestBase {

    /**
     * Set by typedAccountTab from the uid addAccount returns, so tests can compare it with the uid
     * the login reports and saves.
     */
    private String uid;

    /** The hub's account page with player01, an account the server has, and its password typed in. */
    private View typedAccountTab() throws Exception {
        // The third argument is the phone; it is empty, so the account has no bound phone.
        uid = WelfareRoutes.addAccount("player01", "secret01", "");
        openLoginHub();
        View page = accountTab();
        type(page, "login_input_account", "player01");
        type(page, "login_input_pwd", "secret01");
        return page;
    }

    @Test
    public void accountLoginSavesTheServersLoginAndTellsTheGame() throws Exception {
        View page = typedAccountTab();
        ((CheckBox) view(page, "cb_login")).setChecked(true);
        tap(page, "login_btn_phone");
        assertTrue("game not told", loggedIn());
        LoginResult result = logins.get(0);
        assertEquals(uid, result.getUid());
        assertEquals("player01", result.getUsername());
        // The returned auth must map back to the same uid on the server, showing the game was
        // handed a token the server knows for this account.
        assertEquals(uid, WelfareRoutes.uidForAuth(result.getAuth()));
        assertEquals(uid, SPUtil.get(app, "UID"));
        assertEquals(result.getAuth(), SPUtil.get(app, "TOKEN"));
        assertEquals("player01", SPUtil.get(app, "USER_NAME"));
        // AUTO_LOGIN reads true only because cb_login was ticked before the tap.
        assertTrue(SPUtil.get(app, "AUTO_LOGIN", false));
        assertClosed(LoginDisplay.TAG);
        // The notice board opened after login greets the player by name; startsWith leaves the
        // rest of the text free.
        assertTrue(text(boardView(NoticeDisplay.TAG), "tv_notice_content").startsWith("player01，欢迎回来"));
    }

    @Test
    public void emptyAccountShortPasswordAndWrongPasswordAreRefused() throws Exception {
        View page = typedAccountTab();
        // Both fields are cleared first so the empty-account check is hit before any length check.
        type(page, "login_input_account", "");
        type(page, "login_input_pwd", "");
        tap(page, "login_btn_phone");
        assertTrue(toastShown("账号不能为空"));
        type(page, "login_input_account", "player01");
        // Three characters is below the 6-20 range the toast names.
        type(page, "login_input_pwd", "abc");
        tap(page, "login_btn_phone");
        assertTrue(toastShown("账号密码位数必须在6-20位"));
        // This password has a valid length, so the refusal now depends on the password itself.
        type(page, "login_input_pwd", "secret02");
        tap(page, "login_btn_phone");
        assertTrue(toastShown("密码错误"));
        // The default is true, so the assertion fails unless AUTO_LOGIN was actually written as
        // false.
        assertFalse(SPUtil.get(app, "AUTO_LOGIN", true));
        assertTrue(logins.isEmpty());
        assertNotNull(board(LoginDisplay.TAG));
    }

    @Test
    public void untickedProtocolAsksFirstAndAgreeingLogsIn() throws Exception {
        View page = typedAccountTab();
        ((CheckBox) view(page, "cb_protocol")).setChecked(false);
        tap(page, "login_btn_phone");
        assertNotNull("no agree dialog", shownDialog(PolicyAgreeDialog.class));
        assertTrue(logins.isEmpty());
        // Agreeing ticks the box and carries on with the typed credentials without a second tap on
        // the login button.
        clickViewById("sdk7477_login_policy_agree_tv");
        assertTrue(loggedIn());
        assertTrue(((CheckBox) view(page, "cb_protocol")).isChecked());
    }

    /** The policy link opens the policy page; an app link on it tapped twice opens the app twice. */
    @Test
    public void policyPageOpensAnAppLinkEachTap() throws Exception {
        openLoginHub();
        TextView protocol = view(accountTab(), "login_user_protocol");
        Thread.sleep(600); // Util.isFastDoubleClick lets a tap through 500 ms after the last one
        ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(protocol);
        WebDialog page = shownDialog(WebDialog.class);
        assertNotNull("no policy page", page);
        // The web view is the first child of web_container.
        WebView web = (WebView) ((ViewGroup) page.findViewById(idOf("web_container"))).getChildAt(0);
        String link = "mailto:service@sdkvendor.example";
        for (int tap = 0; tap < 2; tap++) {
            // True means the page's client handles the link itself. Each call must start one
            // activity whose data is the link, so the second pass shows a repeat tap is not
            // swallowed.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
            Intent mail = shadowOf(app).getNextStartedActivity();
            assertEquals("tap " + (tap + 1), link, mail == null ? null : mail.getDataString());
        }
    }

    @Test
    public void recentAccountListFillsTheAccountAndRememberedPassword() throws Exception {
        View page = typedAccountTab();
        ((CheckBox) view(page, "cb_pwd")).setChecked(true);
        tap(page, "login_btn_phone");
        assertTrue(loggedIn());

        YXSDK.getInstance().logout(game);
        // Clears the login interval so the second login call is not refused.
        threeSecondsPass();
        YXSDK.getInstance().login(game);
        assertBoard(LoginDisplay.TAG);
        // Waits past the hub's 300 ms tab delay before turning to the account tab.
        later(400);
        page = accountTab();
        // Fields are emptied so the values asserted afterwards can only come from the list row.
        type(page, "login_input_account", "");
        type(page, "login_input_pwd", "");
        tap(page, "iv_recent_account");
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue("no recent list", popup != null && popup.isShowing());
        ListView list = popup.getContentView().findViewById(idOf("lv_container"));
        // Only one account has logged in, so the list has exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("player01", text(page, "login_input_account"));
        assertEquals("secret01", text(page, "login_input_pwd"));
        assertFalse(popup.isShowing());
    }
}
