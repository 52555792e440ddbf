/*
 * Walks through home's "mine" pages for a player who was given 30 coins on the stub server before
 * logging in. The account page shows WeChat as unbound and offers a bind prompt. The wallet shows
 * zero and the coin page shows 30. The coin history board lists one recharge row and an empty
 * spend list. The account is prepared before login, so every page shows its state on the first
 * load.
 */
package com.lanrenia.welfaresdk.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.lanrenia.welfaresdk.modules.home.HomeDisplay;
import com.lanrenia.welfaresdk.modules.home.HomeTestBase;

import org.junit.Test;

import stubserver.WelfareRoutes;

/**
 * Account info and the WeChat bind prompt, the wallet, the game coins and their history.
 */
public class MineTest extends HomeTestBase {

    @Test
    public void accountWeChatBindPromptWalletAndCoinHistory() throws Exception {
        // A varying suffix keeps this account apart from the others made on the stub server.
        username = "mine" + System.nanoTime() % 100000;
        uid = newAccount(username);
        // Because the coins are credited before login, the coin page and the recharge history
        // already show 30 when home opens.
        WelfareRoutes.creditCoins(uid, 30);
        login();
        HomeDisplay home = openHome();

        View account = accountPage(home).getLayoutView();
        assertEquals("账号：" + username, text(account, "tv_account"));
        assertEquals("退出账号", text(account, "tv_logout"));
        assertTrue(waitForText(account, "tv_wx", "微信：未绑定"));
        assertEquals("立即绑定", text(account, "tv_bind"));
        account.findViewById(idOf("tv_bind")).performClick();
        // The bind prompt fills in the player's uid and the name of the service account to follow.
        assertTrue("no WeChat bind prompt", waitFor(() -> findShownView(idOf("dialog_input")) != null, TIMEOUT_MS));
        assertEquals(uid, text(findShownView(idOf("dialog_input")), "dialog_input"));
        assertEquals("福利游戏助手", text(findShownView(idOf("dialog_public_account_input")), "dialog_public_account_input"));

        assertTrue("wallet", waitForText(walletPage(home).getLayoutView(), "mine_coin", "0.00"));
        View coins = coinPage(home).getLayoutView();
        assertTrue("coins", waitForText(coins, "mine_coin", "30.00"));
        coins.findViewById(idOf("tv_expense_calendar")).performClick();
        assertBoard(GameCoinChangeDisplay.TAG);
        GameCoinChangeView history = ((GameCoinChangeDisplay) board(GameCoinChangeDisplay.TAG)).getBaseView();
        ListView recharges = history.rechargeHistoryView.layout_lv;
        // The history loads from the server and must hold exactly one recharge row, showing +30
        // and a balance of 30.
        assertTrue("no recharge rows", waitFor(() -> recharges.getAdapter().getCount() == 1, TIMEOUT_MS));
        View row = recharges.getAdapter().getView(0, null, recharges);
        assertEquals("支付宝充值", text(row, "item_title"));
        assertEquals("+30", text(row, "item_money"));
        assertEquals("余额：30", text(row, "item_ye"));
        // No spending took place, so the spend list is empty and its empty layout is visible.
        assertEquals(0, history.spendHistoryView.layout_lv.getAdapter().getCount());
        assertEquals(View.VISIBLE, history.spendHistoryView.empty_ly.getVisibility());
    }
}
