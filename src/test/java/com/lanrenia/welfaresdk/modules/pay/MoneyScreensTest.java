/*
 * Drives the welfare SDK's money boards end to end against WelfareRoutes. The tests cover buying
 * game coins with a coupon and paying through the H5 page, paying a typed amount and tapping pay
 * twice, exchanging wallet money for coins with the pay password, and two refused withdrawals.
 * Each test logs a new player in through PayTestBase and opens home from the float ball. It then
 * taps views by id name in the newest shown dialog and checks toasts, texts and CacheHelper
 * values. Server answers arrive on background threads, so every check that depends on them polls
 * with waitFor rather than asserting at once.
 */
package com.lanrenia.welfaresdk.modules.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.data.bean.TicketBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.dialog.PayResultDialog;
import com.lanrenia.welfaresdk.modules.mine.ChangeConsumptionRecordDisplay;
import com.lanrenia.welfaresdk.modules.pay.coupon.CouponTicketDisplay;
import com.lanrenia.welfaresdk.modules.pay.recharge.RechargeForCurrencyDisplay;
import com.lanrenia.welfaresdk.modules.pay.recharge.RechargeForWalletDisplay;
import com.lanrenia.welfaresdk.modules.pay.withdraw.WithdrawDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.widget.TitleBar;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.WelfareRoutes;

/**
 * Buy game coins (with a coupon), wallet → coins, withdraw: from the home board the
 * float ball opens.
 */
public class MoneyScreensTest extends PayTestBase {

    /** Home from the float ball, once the wallet and coin info it shows is in. */
    private void openWelfareHome() throws Exception {
        openHome();
        // Home's wallet and coin figures are read from the cached welfare bean, so nothing on home
        // is checked until CacheHelper holds one.
        assertTrue("no welfare info", waitFor(() -> CacheHelper.getHelper().getWelfareBean() != null, TIMEOUT_MS));
    }

    /**
     * Clicks the item at position in the list with that id name, found in the newest dialog that
     * has it; the item listener gets null as its view and the position as its id, and idle then
     * runs whatever the click posted.
     */
    private void pickItem(String listId, int position) {
        AdapterView<?> list = (AdapterView<?>) findShownView(idOf(listId));
        list.performItemClick(null, position, position);
        idle();
    }

    /**
     * The default amount of 6 is too small for the first coupon, so that coupon is refused. On the
     * 128 item the two coupons replace each other rather than add up. After payment the full 128
     * coins arrive and one of the two coupons is used up.
     */
    @Test
    public void buyGameCoinsWithCoupon() throws Exception {
        loginNewPlayer();
        openWelfareHome();
        visibleView("btn_recharge_currency").performClick();
        // Polls rather than asserting at once because the board fills its amount and ticket count
        // from server answers.
        assertTrue(waitFor(() -> shownDialog(RechargeForCurrencyDisplay.class) != null, TIMEOUT_MS));
        TextView money = (TextView) findShownView(idOf("tv_money"));
        TextView tickets = (TextView) findShownView(idOf("tv_ticket_num"));
        assertTrue(waitFor(() -> "¥6.0".equals(money.getText().toString())
                && tickets.getText().toString().contains("2"), TIMEOUT_MS));

        // 6 yuan is under the 30-yuan minimum of the 5-yuan coupon
        clickViewById("layout_ticket");
        // The coupon list opens as its own dialog, and findShownView searches newest first, so the
        // pick below resolves lv_ticket inside it.
        assertNotNull(shownDialog(CouponTicketDisplay.class));
        pickItem("lv_ticket", 0);
        // The refusal toast comes with no change to the amount; the coupon board is then closed
        // through its title bar so the coin board is newest again.
        assertTrue(ShadowToast.showedToast("不满足使用条件"));
        ((TitleBar) findShownView(idOf("title_bar"))).getCloseBtn().performClick();

        // on the 128 item the 5-yuan coupon, then the 10-yuan one in its place
        pickItem("gv_num", 3);
        // The coupon board is opened afresh for each pick; item 0 is the 5-yuan coupon, so 128 − 5
        // gives ¥123.0.
        clickViewById("layout_ticket");
        pickItem("lv_ticket", 0);
        assertEquals("¥123.0", money.getText().toString());
        clickViewById("layout_ticket");
        // Item 1 is the 10-yuan coupon and it replaces the first one instead of stacking: 128 − 10
        // gives ¥118.0, not 113.0.
        pickItem("lv_ticket", 1);
        assertEquals("¥118.0", money.getText().toString());

        // Paying starts WebActivity with the order; markPaid flags that order paid on the server
        // before the page returns, so the result dialog can show success.
        clickViewById("btn_pay_wx_ly");
        Intent page = startedActivity(WebActivity.class);
        WelfareRoutes.markPaid(orderIdOf(page));
        returnFromPayPage(page);
        assertTrue(waitFor(() -> shownDialog(PayResultDialog.class) != null, TIMEOUT_MS));
        assertEquals(View.VISIBLE, findShownView(idOf("sdk7477_pay_result_success_ll")).getVisibility());
        // The coins credited are the item's full 128 even though only 118 was paid.
        assertTrue(waitFor(() -> "128".equals(CacheHelper.getHelper().getGameCoin()), TIMEOUT_MS));
        // Starts at -1 so the wait below cannot pass before the ticket call answers; a one-slot
        // array because the callback may only capture effectively final locals.
        final int[] left = {-1};
        HttpController.getInstance().getTicket(new HttpUtil.HttpCall<List<TicketBean>>() {
            @Override
            public void onSuccess(int code, List<TicketBean> list) {
                left[0] = list.size();
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        // The player began with two tickets, so one left means exactly the chosen coupon was
        // consumed.
        assertTrue("coupon not used", waitFor(() -> left[0] == 1, TIMEOUT_MS));
    }

    /**
     * A typed 10 overrides the default 6 in the order sent to the pay page. Later, two quick taps
     * on pay must start only one more pay page.
     */
    @Test
    public void typedAmountIsPaidAndPayTappedTwiceLaterStartsOnePayment() throws Exception {
        loginNewPlayer();
        openWelfareHome();
        visibleView("btn_recharge_currency").performClick();
        assertTrue(waitFor(() -> shownDialog(RechargeForCurrencyDisplay.class) != null, TIMEOUT_MS));
        TextView money = (TextView) findShownView(idOf("tv_money"));
        assertTrue(waitFor(() -> "¥6.0".equals(money.getText().toString()), TIMEOUT_MS));
        ((EditText) findShownView(idOf("et_money"))).setText("10");
        clickViewById("btn_pay_wx_ly");
        // The amount is read back from the OrderInfo serialized into the page intent; 0.001 is the
        // tolerance for comparing doubles.
        assertEquals(10.0, ((OrderInfo) startedActivity(WebActivity.class).getSerializableExtra("ORDERINFO")).getAmount(), 0.001);

        // The condition never holds, so this only lets about 2.1 seconds of real time pass while
        // the looper idles; its result is ignored.
        waitFor(() -> false, 2100);
        View pay = findShownView(idOf("btn_pay_wx_ly"));
        pay.performClick();
        pay.performClick();
        // Consumes the one expected WebActivity start and fails if there is none.
        startedActivity(WebActivity.class);
        // Gives a late second start another second to appear before the queue is checked.
        waitFor(() -> false, 1000);
        Intent next;
        // Drains every remaining started activity; any further WebActivity among them fails the
        // test.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertNotEquals("a second payment started", WebActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /**
     * Wallet money of 10 pays for the default 6 coins once the pay code is typed. The wallet
     * records then list that exchange with today's date and a balance of 4.
     */
    @Test
    public void walletMoneyBuysGameCoins() throws Exception {
        loginNewPlayer();
        // Puts 10 of wallet money on the server for this player; the withdraw tests below read the
        // same 10 back as the welfare bean's money.
        WelfareRoutes.give(uid, 10, 0);
        // Set before home opens, because the exchange asks for the pay code typed further down.
        setPayPassword();
        openWelfareHome();
        // The wallet page's exchange button: MineWalletView keeps it hidden, its listener opens the board.
        View page = visibleView("btn_withdraw");
        // Walks up from the withdraw button to the first ancestor that holds an exchange button,
        // so the one found belongs to the wallet page and not to another page reusing the id.
        while (page.findViewById(idOf("btn_recharge_currency")) == null) {
            page = (View) page.getParent();
        }
        View exchange = page.findViewById(idOf("btn_recharge_currency"));
        // View.performClick calls the listener regardless of visibility, which is how the hidden
        // button can still be tapped here.
        assertEquals(View.GONE, exchange.getVisibility());
        exchange.performClick();
        assertTrue(waitFor(() -> shownDialog(RechargeForWalletDisplay.class) != null, TIMEOUT_MS));
        assertEquals("¥6.0", ((TextView) findShownView(idOf("tv_money"))).getText().toString());

        // Opens the pay code board; typePayCode fills in six digits, which triggers the check.
        clickViewById("btn_recharge_cash");
        typePayCode(PAY_PASSWORD);
        assertTrue(waitFor(() -> ShadowToast.showedToast("充值成功"), TIMEOUT_MS));
        assertTrue(waitFor(() -> "6".equals(CacheHelper.getHelper().getGameCoin()), TIMEOUT_MS));

        // the wallet's records show the exchange under today's date
        page.findViewById(idOf("tv_expense_calendar")).performClick();
        assertTrue(waitFor(() -> shownDialog(ChangeConsumptionRecordDisplay.class) != null, TIMEOUT_MS));
        ListView records = (ListView) findShownView(idOf("layout_lv"));
        // Exactly one row: the exchange is the only wallet movement this fresh player has.
        assertTrue("no wallet records", waitFor(() -> records.getAdapter().getCount() == 1, TIMEOUT_MS));
        // Builds the first row straight from the adapter, so no layout pass is needed to read its
        // texts.
        View row = records.getAdapter().getView(0, null, records);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row, "item_top_data"));
        assertEquals("兑换手游币", text(row, "item_title"));
        assertEquals("-6", text(row, "item_money"));
        // The balance after the exchange is 10 − 6 = 4.
        assertEquals("余额：4", text(row, "item_ye"));
    }

    /**
     * With 10 in the wallet but no WeChat bound, tapping withdraw on the second amount gives a
     * toast, keeps the board open and leaves the server balance untouched.
     */
    @Test
    public void withdrawWithoutWeChatIsRefused() throws Exception {
        loginNewPlayer();
        WelfareRoutes.give(uid, 10, 0);
        openWelfareHome();
        visibleView("btn_withdraw").performClick();
        assertTrue(waitFor(() -> shownDialog(WithdrawDisplay.class) != null, TIMEOUT_MS));
        pickItem("withdraw_gv", 1);
        clickViewById("withdraw_btn");
        assertTrue(ShadowToast.showedToast("请先绑定微信"));
        assertNotNull(shownDialog(WithdrawDisplay.class));
        // Re-reads the activity info so the welfare bean's money reflects the server; the 300 ms
        // wait below ignores its result.
        SDKConfig.getInternal().refreshActInfo();
        waitFor(() -> false, 300);
        // A balance still at 10 means no withdrawal reached the server.
        assertEquals("10", CacheHelper.getHelper().getWelfareBean().money);
    }

    /**
     * Here WeChat is bound, so the only thing missing is an amount to choose. Tapping withdraw
     * must then send nothing.
     */
    @Test
    public void withdrawWithNoAmountsListedSendsNothing() throws Exception {
        // Called with no grades and before login, so the withdraw board has no amounts to offer.
        WelfareRoutes.setWithdrawGrades();
        loginNewPlayer();
        WelfareRoutes.give(uid, 10, 0);
        WelfareRoutes.bindWeChat(uid);
        SDKConfig.getInternal().refreshActInfo();
        // Waits until the cached flag shows the binding, so the board cannot refuse for the
        // missing WeChat.
        assertTrue(waitFor(() -> CacheHelper.getHelper().isBindWechat(), TIMEOUT_MS));
        openWelfareHome();
        visibleView("btn_withdraw").performClick();
        assertTrue(waitFor(() -> shownDialog(WithdrawDisplay.class) != null, TIMEOUT_MS));
        // No item is picked before the tap; the board must stay open.
        clickViewById("withdraw_btn");
        assertNotNull(shownDialog(WithdrawDisplay.class));
        SDKConfig.getInternal().refreshActInfo();
        waitFor(() -> false, 300);
        // After the refresh above, an unchanged 10 shows nothing was withdrawn.
        assertEquals("10", CacheHelper.getHelper().getWelfareBean().money);
    }
}
