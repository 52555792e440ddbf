/*
 * Checks how the server's switches shape the hub, meaning which tabs appear and which opens first,
 * plus the links and pickers on its pages. Page positions are read from the ViewPager after each
 * tab helper, which already waits out the tab delay. Started activities are read back through
 * Robolectric's shadow of the application, one getNextStartedActivity per expected launch.
 */
package com.lanrenia.welfaresdk.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.account.phone.areacode.AreaCodeDisplay;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.WelfareRoutes;

/** Hub tabs and help, WeChat (not installed), forgot password page, area code. */
public class LoginHubTest extends AccountTestBase {

    @Test
    public void hubOpensOnTheServersTabAndTabsTurnPages() throws Exception {
        openLoginHub();
        View hub = boardView(LoginDisplay.TAG);
        ViewGroup tabs = view(hub, "login_tab");
        ViewPager pages = view(hub, "login_page");
        assertEquals(3, tabs.getChildCount());
        // The server's login_switch picks the starting tab; as the message says, 2 selects the
        // account page at index 1.
        assertEquals("login_switch 2 = account", 1, pages.getCurrentItem());
        phoneTab();
        assertEquals(0, pages.getCurrentItem());
        registerTab();
        assertEquals(2, pages.getCurrentItem());
        tap(hub, "help_btn");
        // The help button starts an activity carrying the help page URL in its WEB_URL extra.
        assertEquals(APIs.H5.HELP_LOGIN, shadowOf(app).getNextStartedActivity().getStringExtra("WEB_URL"));
    }

    @Test
    public void switchedOffTabIsLeftOutAndRegisterBecomesAccountOnceLoggedIn() throws Exception {
        WelfareRoutes.setSwitch("login_phone", "off");
        // With the phone tab switched off, only the account and register tabs remain.
        WelfareRoutes.setSwitch("login_switch", "3");
        // Marks the device as having logged in before, which together with login_switch 3 puts the
        // account tab first.
        SPUtil.save(RuntimeEnvironment.getApplication(), "IS_LOGGED", true);
        openLoginHub();
        View hub = boardView(LoginDisplay.TAG);
        assertEquals("account, register", 2, ((ViewGroup) view(hub, "login_tab")).getChildCount());
        assertEquals("account tab first", 0, ((ViewPager) view(hub, "login_page")).getCurrentItem());
    }

    @Test
    public void forgotPasswordOpensTheFindPasswordPage() throws Exception {
        openLoginHub();
        tap(accountTab(), "code_forget");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is replayed into a real WebActivity so its web view's loaded URL can
        // be read.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(idOf("web_container"))).getChildAt(0);
        assertEquals(APIs.H5.FORGET_PASSWORD, shadowOf(web).getLastLoadedUrl());
        assertTrue("page not over TLS", APIs.H5.FORGET_PASSWORD.startsWith("https://"));
    }

    @Test
    public void areaCodePickedFromTheServersListShowsOnThePhoneTab() throws Exception {
        openLoginHub();
        View phone = phoneTab();
        assertEquals("+86", text(phone, "area_code"));
        tap(phone, "area_code");
        assertBoard(AreaCodeDisplay.TAG);
        ListView list = view(AreaCodeDisplay.TAG, "lv_area_code");
        // The list fills asynchronously from the server's four codes, so it is polled.
        assertTrue("no codes", waitFor(() -> list.getAdapter().getCount() == 4, TIMEOUT_MS));
        // Row 1 of the server's list is +852; picking it closes the picker and writes the code on
        // the phone tab.
        list.performItemClick(null, 1, 1);
        assertClosed(AreaCodeDisplay.TAG);
        assertEquals("+852", text(phone, "area_code"));
    }

    @Test
    public void weChatLoginWithoutWeChatShowsTheError() throws Exception {
        openLoginHub();
        tap(phoneTab(), "iv_wx");
        assertTrue(toastShown("您还未安装微信客户端"));
        Dialog hub = board(LoginDisplay.TAG);
        // The hub must stay open and no login may reach the game.
        assertTrue("hub stays", hub != null && logins.isEmpty());
    }
}
