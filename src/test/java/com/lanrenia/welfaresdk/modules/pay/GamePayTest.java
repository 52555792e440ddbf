/*
 * Follows YXSDK.pay from the game's call to the outcome the game receives in payResults. That
 * outcome can come from the game pay board, the H5 pay page, coins, Alipay or WeChat H5.
 * openPayBoard calls pay and waits for the GamePayDisplay dialog. The WeChat H5 tests store pay
 * log records through DBUtils. onResume and each payment resend these records, count the tries,
 * and drop a record once it is known or has used its tries. Other tests check who is stopped
 * before paying, how many Timer threads the checks leave behind, and the delay before the result
 * dialog shows.
 */
package com.lanrenia.welfaresdk.modules.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.data.bean.PayH5OrderBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.DialogHelper;
import com.lanrenia.welfaresdk.helper.dialog.PayResultDialog;
import com.lanrenia.welfaresdk.modules.account.login.TeenagerDisplay;
import com.lanrenia.welfaresdk.modules.account.pwd.ChangePayPasswordDisplay;
import com.lanrenia.welfaresdk.modules.pay.gamepay.GamePayDisplay;
import com.lanrenia.welfaresdk.utils.wechath5.db.DBUtils;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.WelfareRoutes;

/**
 * The welfare side of SDK.pay → the game pay board (or the H5 pay page) → coins,
 * Alipay or WeChat H5 → PayNotifier; the H5 pay log; who is stopped before paying.
 */
public class GamePayTest extends PayTestBase {

    /**
     * The board appears only after pay's server calls finish, so it is polled rather than asserted
     * at once.
     */
    private void openPayBoard(String cpOrderId, double amount) throws Exception {
        YXSDK.getInstance().pay(game, role(12), order(cpOrderId, amount));
        assertTrue("no pay board", waitFor(() -> shownDialog(GamePayDisplay.class) != null, TIMEOUT_MS));
    }

    @Test
    public void payTypeSwitchOpensH5PayPage() throws Exception {
        // With pay_type on, pay opens the H5 pay page in WebActivity and never shows the board.
        WelfareRoutes.setSwitch("pay_type", "on");
        loginNewPlayer();
        YXSDK.getInstance().pay(game, role(12), order("CP1", 6));
        Intent page = startedActivity(WebActivity.class);
        String url = page.getStringExtra(WebActivity.WEB_URL);
        assertTrue(url, url.startsWith("https://api.m.sdkvendor.example/pay/wap?"));
        assertNull(shownDialog(GamePayDisplay.class));
    }

    @Test
    public void notLoggedInOrNotRealNamedIsStopped() throws Exception {
        // With anti-addiction on, a logged-in player who is not real-named gets the teenager gate
        // instead of the board.
        WelfareRoutes.setSwitch("addiction_switch", "on");
        start();
        YXSDK.getInstance().pay(game, role(12), order("CP2", 6));
        idle();
        // Before login, pay stops with a toast.
        assertTrue(ShadowToast.showedToast("用户未登录"));
        login();
        YXSDK.getInstance().pay(game, role(12), order("CP2", 6));
        // The condition never holds, so this is a fixed 500 ms pause before checking that the gate
        // opened in place of the board.
        waitFor(() -> false, 500);
        assertNotNull("no anti-addiction gate", shownDialog(TeenagerDisplay.class));
        assertNull(shownDialog(GamePayDisplay.class));
    }

    @Test
    public void coinPaymentAsksPayPasswordAndServerPays() throws Exception {
        loginNewPlayer();
        openPayBoard("CP3", 6);
        // The coin option is chosen first, and with a zero balance the pay button only shows the
        // insufficient-coins toast.
        clickViewById("sdk7477_create_order_game_ll");
        clickViewById("sdk7477_create_order_pay_btn");
        assertTrue(ShadowToast.showedToast("手游币余额不足"));

        WelfareRoutes.give(uid, 0, 10);
        // The cached balance changes only after this refresh, so it is polled until it reads 10.
        SDKConfig.getInternal().refreshGameCoin();
        assertTrue(waitFor(() -> "10".equals(CacheHelper.getHelper().getGameCoin()), TIMEOUT_MS));
        clickViewById("sdk7477_create_order_pay_btn");
        // With coins but no pay password yet, the button opens the board that sets one. The test
        // dismisses it and sets the password through setPayPassword.
        ChangePayPasswordDisplay setPassword = shownDialog(ChangePayPasswordDisplay.class);
        assertNotNull("no pay password yet: the board that sets one", setPassword);
        setPassword.dismiss();

        setPayPassword();
        clickViewById("sdk7477_create_order_pay_btn");
        // A wrong code shows the inline error and reports nothing to the game. The right code
        // reports success, and the balance drops from 10 to 4 for the order of 6.
        typePayCode("135790");
        View hint = findShownView(idOf("pay_err_hint"));
        assertTrue(waitFor(() -> hint.getVisibility() == View.VISIBLE, TIMEOUT_MS));
        assertEquals("支付密码错误", ((TextView) hint).getText().toString());
        assertTrue(payResults.isEmpty());

        typePayCode(PAY_PASSWORD);
        assertTrue(waitFor(() -> !payResults.isEmpty(), TIMEOUT_MS));
        assertEquals("[success CP3]", payResults.toString());
        assertTrue(waitFor(() -> "4".equals(CacheHelper.getHelper().getGameCoin()), TIMEOUT_MS));
    }

    @Test
    public void alipayEndsUnpaid() throws Exception {
        loginNewPlayer();
        openPayBoard("CP4", 6);
        clickViewById("sdk7477_create_order_alipay_ll");
        // The Alipay payment ends as a cancel here, and the result dialog must show its fail
        // layout.
        clickViewById("sdk7477_create_order_pay_btn");
        assertTrue(waitFor(() -> !payResults.isEmpty(), TIMEOUT_MS));
        assertEquals("[cancel CP4]", payResults.toString());
        assertTrue(waitFor(() -> shownDialog(PayResultDialog.class) != null, TIMEOUT_MS));
        PayResultDialog result = shownDialog(PayResultDialog.class);
        assertEquals(View.VISIBLE, result.findViewById(idOf("sdk7477_pay_result_fail_ll")).getVisibility());
    }

    /** Unpaid until the order query says paid; the pay log of each order is kept, then sent on resume. */
    @Test
    public void wechatH5StaysUnpaidUntilOrderQuerySaysPaid() throws Exception {
        loginNewPlayer();
        openPayBoard("CP5", 6);
        // The board's preselected option opens the WeChat H5 page. Returning without paying
        // reports failed and keeps the order's pay log.
        clickViewById("sdk7477_create_order_pay_btn");
        Intent page = startedActivity(WebActivity.class);
        returnFromPayPage(page);
        assertTrue(waitFor(() -> !payResults.isEmpty(), TIMEOUT_MS));
        assertEquals("[failed CP5]", payResults.toString());
        assertTrue(keptPayLogs().contains(orderIdOf(page)));
        assertTrue(waitFor(() -> shownDialog(PayResultDialog.class) != null, TIMEOUT_MS));
        clickViewById("pay_result_close_iv");

        openPayBoard("CP6", 6);
        Thread.sleep(600); // Util.isFastDoubleClick lets a confirm through 500 ms after the last one
        clickViewById("sdk7477_create_order_pay_btn");
        page = startedActivity(WebActivity.class);
        // Marking the order paid on the stub server before returning makes the order query report
        // success.
        WelfareRoutes.markPaid(orderIdOf(page));
        returnFromPayPage(page);
        assertTrue(waitFor(() -> payResults.size() == 2, TIMEOUT_MS));
        assertEquals("[failed CP5, success CP6]", payResults.toString());

        // onResume resends the kept logs. The server now knows the orders, so the store must
        // empty.
        YXSDK.getInstance().onResume(game);
        assertTrue("pay log not resubmitted", waitFor(() -> keptPayLogs().isEmpty(), TIMEOUT_MS));
    }

    /** The H5 pay page loads the pay address with its Referer; an app link tapped twice opens the app twice. */
    @Test
    public void wechatH5PageLoadsThePayAddressAndOpensAnAppLinkEachTap() throws Exception {
        loginNewPlayer();
        openPayBoard("CP7", 6);
        clickViewById("sdk7477_create_order_pay_btn");
        Intent page = startedActivity(WebActivity.class);
        // Builds the activity from the captured intent so its WebView can be inspected.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(idOf("web_container"))).getChildAt(0);
        assertEquals(page.getStringExtra("PAY_URL"), shadowOf(web).getLastLoadedUrl());
        assertEquals(page.getStringExtra("PAY_REFERER"), shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        String link = "alipays://platformapi/startApp?appId=20000067";
        for (int tap = 0; tap < 2; tap++) {
            // Every tap on the app link must be taken over by the client, which returns true, and
            // must start an activity with the link as its data. A missing intent on the second tap
            // fails with the message "tap 2".
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
            Intent app = shadowOf(activity).getNextStartedActivity();
            assertEquals("tap " + (tap + 1), link, app == null ? null : app.getDataString());
        }
    }

    @Test
    public void payLogIsDroppedAfter14Tries() throws Exception {
        start();
        // The records start at 13 and 14 tries.
        DBUtils.getInstance(game).insertOrder(record("WFX01", 13));
        DBUtils.getInstance(game).insertOrder(record("WFX02", 14));
        YXSDK.getInstance().onResume(game);
        // the server knows neither order: the 14th try fails and is counted, the record at 14 goes unsent
        assertTrue(waitFor(() -> DBUtils.getInstance(game).getData().size() == 1
                && DBUtils.getInstance(game).getData().get(0).getTimes() == 14, TIMEOUT_MS));
        // The record that started at 13 is the one left, and the next resume finds it at 14 and
        // removes it as well.
        assertEquals("WFX01", keptPayLogs().get(0));
        YXSDK.getInstance().onResume(game);
        assertTrue(keptPayLogs().isEmpty());
    }

    /** Each payment runs the pay log check at once and keeps one timer for the later checks. */
    @Test
    public void paymentsKeepOnePayLogTimer() throws Exception {
        loginNewPlayer();
        // There is one kept record at zero tries, and each payment runs an immediate check that
        // raises its count by one.
        DBUtils.getInstance(game).insertOrder(record("WFX03", 0));
        openPayBoard("CP7", 6);
        assertTrue(waitFor(() -> keptPayLogTries() == 1, TIMEOUT_MS));
        // Timer threads are counted after the first payment, so later payments must not leave
        // extra timers once their checks end.
        int timers = timerThreads();
        YXSDK.getInstance().pay(game, role(12), order("CP8", 6));
        assertTrue(waitFor(() -> keptPayLogTries() == 2, TIMEOUT_MS));
        YXSDK.getInstance().pay(game, role(12), order("CP9", 6));
        assertTrue(waitFor(() -> keptPayLogTries() == 3, TIMEOUT_MS));
        // Allows 2 s for timers that were replaced to finish before the count is compared.
        assertTrue(timerThreads() + " timer threads, were " + timers, waitFor(() -> timerThreads() <= timers, 2000));
    }

    /** A result dialog hidden within its 500 ms delay is not shown. */
    @Test
    public void payResultHiddenBeforeItShows() throws Exception {
        start();
        // Both result dialogs are requested and hidden straight away. At 600 ms, past their 500 ms
        // delay, neither may be shown.
        DialogHelper.getHelper().paySuccess(game, isSuccess -> { });
        DialogHelper.getHelper().hidePayDialog();
        DialogHelper.getHelper().payFail(game, isSuccess -> { });
        DialogHelper.getHelper().hidePayDialog();
        later(600);
        assertNull(shownDialog(PayResultDialog.class));
    }

    private int keptPayLogTries() {
        // Reads only the first stored record, so tests that use it keep a single record in the
        // store.
        return DBUtils.getInstance(game).getData().get(0).getTimes();
    }

    private static int timerThreads() {
        // java.util.Timer names its threads "Timer-" followed by a number, so this counts the live
        // Timer threads in the JVM.
        return (int) Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /**
     * Builds a pay log record with the given order id and try count, while the uid, name and
     * amount stay fixed.
     */
    private static PayH5OrderBean record(String orderId, int times) {
        PayH5OrderBean bean = new PayH5OrderBean();
        bean.setOrderId(orderId);
        bean.setUid("10001");
        bean.setUsername(NAME);
        bean.setPayMoney("6.0");
        bean.setTimes(times);
        return bean;
    }
}
