/*
 * Covers home's red-packet page and the screens it leads to. The helpers wait for the three task
 * tabs to arrive, then read and click rows of an HbListView through its ListView adapter. They
 * offset positions by the header count, so position 0 is the first task row in every tab. Each
 * test first prepares server state through WelfareRoutes, such as switches, direct withdrawal, a
 * bound WeChat or an invited friend, and then logs in. It then checks toasts, row button labels
 * and cached values that the page refreshes after each server call.
 */
package com.lanrenia.welfaresdk.modules.hongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.modules.gift.invite.InputInviteCodeDisplay;
import com.lanrenia.welfaresdk.modules.hongbao.share.ShareDisplayBoard;
import com.lanrenia.welfaresdk.modules.home.HomeTestBase;

import org.junit.Test;

import stubserver.WelfareRoutes;

/**
 * The red-packet page (tabs, pooled amount, countdown, rules, claim, cash out refused without WeChat) and
 * the new-user red-packet popup; share; invite code entry.
 */
public class HongbaoTest extends HomeTestBase {

    /** Home's red-packet page once its tabs came from the server. */
    private HbView redPackets() throws Exception {
        // Opening home builds the page, but its tabs come from a server request, so the list is
        // polled until it holds three entries.
        HbView hb = hbPage(openHome());
        assertTrue("no task tabs", waitFor(() -> hb.viewList != null && hb.viewList.size() == 3, TIMEOUT_MS));
        return hb;
    }

    /** The task button text of row position (headers not counted); "" until the row is loaded. */
    private String rowButton(HbListView list, int position) {
        ListAdapter adapter = list.layout_lv.getAdapter();
        // Header rows come before the tasks in the adapter, so with one header, position 1 is
        // adapter row 2.
        int row = position + list.layout_lv.getHeaderViewsCount();
        // Returns "" instead of failing, so callers can poll with waitFor until the row exists.
        if (adapter == null || adapter.getCount() <= row) {
            return "";
        }
        // A new row view is built from the adapter with no view to reuse, and its item_btn label
        // is read. That view is never attached to the screen.
        return ((TextView) adapter.getView(row, null, list.layout_lv).findViewById(idOf("item_btn"))).getText().toString();
    }

    private void clickRow(HbListView list, int position) {
        // Uses the same header offset as rowButton, and idle then runs the main-looper work the
        // click posted.
        list.layout_lv.performItemClick(null, position + list.layout_lv.getHeaderViewsCount(), 0);
        idle();
    }

    @Test
    public void redPacketPageShowsTabsPoolAndCountdown() throws Exception {
        login();
        HbView hb = redPackets();
        String[] names = {"冲级红包", "充值红包", "邀请好友"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) hb.navigationTabStrip.getChildAt(i)).getText().toString());
        }
        // A fresh account starts with an empty pool.
        assertTrue(waitFor(() -> "活动奖池：¥0".equals(hb.heat_title.getText().toString()), TIMEOUT_MS));
        // Row 3 of the level tab shows the not-reached label while no role exists.
        assertTrue("no level tasks", waitFor(() -> "未达成".equals(rowButton(hb.viewList.get(0), 3)), TIMEOUT_MS));

        // The pattern allows any minute from 50 to 59 and any seconds, so the first read is
        // flexible. The text must then change, which shows the countdown is ticking.
        assertTrue("no countdown", waitFor(() -> hb.heat_surplus_time.getText().toString().matches("剩余6天 23:5\\d:\\d+"), TIMEOUT_MS));
        String shown = hb.heat_surplus_time.getText().toString();
        assertTrue("countdown stands still", waitFor(() -> !shown.equals(hb.heat_surplus_time.getText().toString()), TIMEOUT_MS));

        // The share tip opens the rules dialog, and its OK button must close it.
        hb.flShareTip.performClick();
        View ok = findShownView(idOf("dialog_btn_ok"));
        assertTrue("the rules dialog shows no button", ok.isShown());
        ok.performClick();
        assertNull(findShownView(idOf("dialog_btn_ok")));
    }

    @Test
    public void reachedLevelTaskIsClaimedIntoTheWallet() throws Exception {
        login();
        // A role at level 12 on a server has reached the first level task but not the second.
        enterGame(12);
        awaitRoleOnServer();
        HbView hb = redPackets();
        HbListView levels = hb.viewList.get(0);
        assertTrue(waitFor(() -> "待领取".equals(rowButton(levels, 0)), TIMEOUT_MS));
        assertEquals("未达成", rowButton(levels, 1));

        clickRow(levels, 0);
        // Claiming puts 1 into the wallet. The row then relabels and the pool header moves from 0
        // to 1 once the page refreshes.
        assertTrue(toastShown("领取成功，1元已存入钱包"));
        assertTrue(waitFor(() -> "已存入钱包".equals(rowButton(levels, 0)), TIMEOUT_MS));
        assertTrue("pool not refreshed", waitFor(() -> "活动奖池：¥1".equals(hb.heat_title.getText().toString()), TIMEOUT_MS));
    }

    @Test
    public void cashOutToWeChatIsRefusedWhileWeChatIsUnbound() throws Exception {
        // With direct withdrawal on, reached tasks offer a cash-out in place of a claim.
        WelfareRoutes.setDirectDrawal(true);
        login();
        enterGame(12);
        awaitRoleOnServer();
        HbListView levels = redPackets().viewList.get(0);
        assertTrue(waitFor(() -> "提现".equals(rowButton(levels, 0)), TIMEOUT_MS));

        clickRow(levels, 0);
        // Without a bound WeChat the cash-out is refused. After a fixed 300 ms pause the row must
        // still offer the cash-out.
        assertTrue(toastShown("请先绑定微信"));
        waitFor(() -> false, 300);
        assertEquals("提现", rowButton(levels, 0));
    }

    @Test
    public void cashOutMarksTheTaskTappedEvenIfAnotherRowIsTappedMeanwhile() throws Exception {
        WelfareRoutes.setDirectDrawal(true);
        // Setting username before login makes callLogin skip creating its own account, so the
        // WeChat binding applies to the logged-in player.
        username = "player01";
        uid = newAccount(username);
        WelfareRoutes.bindWeChat(uid);
        login();
        enterGame(12);
        awaitRoleOnServer();
        HbListView levels = redPackets().viewList.get(0);
        assertTrue(waitFor(() -> "提现".equals(rowButton(levels, 0)), TIMEOUT_MS));

        // These are raw adapter positions without the header offset that clickRow adds. The second
        // tap lands while the first cash-out is still pending, and the result must still mark row
        // 0, not the row tapped last.
        levels.layout_lv.performItemClick(null, 0, 0);
        levels.layout_lv.performItemClick(null, 1, 0);
        assertTrue(toastShown("提现成功，1元将转入微信零钱"));
        assertEquals("已提现", rowButton(levels, 0));
        assertEquals("未达成", rowButton(levels, 1));
    }

    @Test
    public void claimOnTheInviteTabReloadsTheInviteList() throws Exception {
        WelfareRoutes.setSwitch("red_switch", "off");
        username = "player01";
        uid = newAccount(username);
        // friend01 is recorded as invited by this player, which gives one claimable row on the
        // invite tab.
        WelfareRoutes.invited(newAccount("friend01"), uid);
        login();
        HbView hb = redPackets();
        hb.navigationTabStrip.getChildAt(2).performClick();
        HbListView invites = hb.viewList.get(2);
        assertTrue(waitFor(() -> "待领取".equals(rowButton(invites, 0)), TIMEOUT_MS));

        // This claim pays 2, and the invite tab must reload its list before the row relabels.
        clickRow(invites, 0);
        assertTrue(toastShown("领取成功，2元已存入钱包"));
        assertTrue("invite list not reloaded", waitFor(() -> "已存入钱包".equals(rowButton(invites, 0)), TIMEOUT_MS));
    }

    @Test
    public void newPlayerRedPacketPopupShowsAmountAndCountdownOnce() throws Exception {
        // With this switch on, the new-player popup shows during callLogin, before the account
        // board.
        WelfareRoutes.setSwitch("welfare_red_alert_switch", "on");
        callLogin();
        assertBoard(PolicyRepacketDisplay.TAG);
        // The amount and the minutes of the countdown are loaded after the popup opens, so both
        // are polled.
        assertTrue("no amount", waitFor(() -> "1".equals(text(findShownView(idOf("repacket_amount_tv")), "repacket_amount_tv")), TIMEOUT_MS));
        assertTrue("no countdown", waitFor(() -> "04".equals(((TextView) findShownView(idOf("minute"))).getText().toString()), TIMEOUT_MS));

        clickViewById("finish_btn");
        assertNull(board(PolicyRepacketDisplay.TAG));
        // The stored flag records that the popup was shown, and closing it must hand over to the
        // login board.
        assertTrue("popup not remembered", (boolean) SPUtil.get(app, "is_show_redpacket", false));
        assertTrue("login board did not follow", waitFor(() -> findShownView(idOf("login_input_account")) != null, TIMEOUT_MS));
    }

    @Test
    public void shareShowsInviteCodeCopiesItAndSharesToWeChatStandIn() throws Exception {
        login();
        HbView hb = redPackets();
        // The invite code is the player's uid with a YQ prefix, and the page caches it after
        // loading.
        String code = "YQ" + uid;
        assertTrue("invite info not cached", waitFor(() -> code.equals(CacheHelper.getHelper().getInviteCode()), TIMEOUT_MS));
        hb.head_join.performClick();
        assertBoard(ShareDisplayBoard.TAG);
        View share = ((ShareDisplayBoard) board(ShareDisplayBoard.TAG)).getBaseView().getLayoutView();
        assertEquals(code, text(share, "tv_invite_code"));
        assertTrue("no QR image", waitFor(() -> ((ImageView) share.findViewById(idOf("iv_qrcode"))).getDrawable() != null, TIMEOUT_MS));

        share.findViewById(idOf("tv_copy")).performClick();
        // The copy button must put exactly the invite code on the system clipboard.
        assertEquals(code, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(toastShown("复制成功"));
        share.findViewById(idOf("ll_wx")).performClick();
        // No WeChat app is installed in the test environment, so sharing ends in the error toast.
        assertTrue("WeChat stand-in is not installed", toastShown("分享错误"));
    }

    @Test
    public void inviteCodeIsEnteredOnTheInviteTab() throws Exception {
        // nanoTime modulo 100000 gives the inviter name a varying suffix of up to five digits.
        String inviter = newAccount("inviter" + System.nanoTime() % 100000);
        login();
        HbView hb = redPackets();
        hb.navigationTabStrip.getChildAt(2).performClick();
        HbListView invites = hb.viewList.get(2);
        // The invite tab has one header, which shows the player's own code and the button for
        // entering an inviter's code.
        assertTrue("no invite tab", waitFor(() -> invites.layout_lv != null && invites.layout_lv.getHeaderViewsCount() == 1, TIMEOUT_MS));
        View header = invites.layout_lv.getAdapter().getView(0, null, invites.layout_lv);
        assertTrue(waitForText(header, "tv_invite_code", "YQ" + uid));
        assertEquals("填写邀请码", text(header, "btn_invite"));

        header.findViewById(idOf("btn_invite")).performClick();
        assertBoard(InputInviteCodeDisplay.TAG);
        EditText input = (EditText) findShownView(idOf("et_invite_code"));
        // An unknown code is refused and leaves the board open. The inviter's real code closes the
        // board and moves the cached invite status away from 0.
        input.setText("YQ0");
        clickViewById("btn_sure");
        assertTrue(toastShown("邀请码无效"));
        assertNotNull(board(InputInviteCodeDisplay.TAG));

        input.setText("YQ" + inviter);
        clickViewById("btn_sure");
        assertTrue(toastShown("填写成功"));
        assertNull(board(InputInviteCodeDisplay.TAG));
        assertNotEquals(0, CacheHelper.getHelper().getInviteStatus());
    }
}
