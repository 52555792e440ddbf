/*
 * Tests real-name verification from three entry points: the account tab of home, a phone login
 * held back by the login_fcm switch, and the anti-addiction gate raised by addiction_switch. Each
 * route types a name and id on the verify board and checks its toast, inline tip, closing and the
 * cached real-name flag. Switches are set on WelfareRoutes before the login that reads them.
 */
package com.lanrenia.welfaresdk.modules.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanrenia.welfaresdk.modules.account.AccountTestBase;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.account.login.TeenagerDisplay;

import org.junit.Test;

import stubserver.WelfareRoutes;

/** Real-name verify and its success screen, the login_fcm gate, the anti-addiction gate. */
public class RealNameTest extends AccountTestBase {

    /**
     * An id that the verify board accepts; the first test also uses a variant differing in its
     * last character that must be refused.
     */
    private static final String ID = "11010519491231002X";

    /**
     * Types both fields on the given board view and taps its btn, so several tries can reuse one
     * board.
     */
    private void enterNameAndId(View verify, String name, String id) {
        type(verify, "name_edit", name);
        type(verify, "id_edit", id);
        tap(verify, "btn");
    }

    /**
     * The board first closes from its title bar X and reopens. It then shows a toast for a bad id,
     * a toast for an empty name and an inline tip for an empty id. Only the valid pair closes it
     * and marks the user real-named.
     */
    @Test
    public void accountPageVerifiesTheIdThenShowsItMasked() throws Exception {
        accountLogin("");
        View mine = mineAccountPage();
        tap(mine, "mine_account_id_verify");
        tap(boardView(IDVerifyDisplay.TAG), "ui_title_bar_x");
        assertClosed(IDVerifyDisplay.TAG);
        tap(mine, "mine_account_id_verify");
        View verify = boardView(IDVerifyDisplay.TAG);
        enterNameAndId(verify, "张三", "110105194912310021");
        assertTrue(toastShown("身份证号校验失败，请核对后重新输入"));
        assertNotNull(board(IDVerifyDisplay.TAG));
        enterNameAndId(verify, "", ID);
        assertTrue(toastShown("姓名不能为空"));
        enterNameAndId(verify, "张三", "");
        assertEquals("身份证号格式不正确", text(verify, "ed_verify_id_error_tip"));
        enterNameAndId(verify, "张三", ID);
        assertTrue(toastShown("实名认证成功"));
        assertClosed(IDVerifyDisplay.TAG);
        assertTrue(userInfo(u -> u.isRealName()));

        tap(mine, "mine_account_id_verify");
        View success = boardView(IDVerifySuccessDisplay.TAG);
        // Once verified, the account entry opens the success board instead, which keeps the first
        // three and last four characters with 11 stars between.
        assertEquals("110***********002X", text(success, "tv_id_card"));
        tap(success, "btn");
        assertClosed(IDVerifySuccessDisplay.TAG);
    }

    @Test
    public void loginFcmHoldsThePhoneLoginUntilTheIdIsVerified() throws Exception {
        WelfareRoutes.setSwitch("login_fcm", "on");
        enterSmsCode(smsScreen("13800138000"), WelfareRoutes.smsCode("13800138000"));
        View verify = boardView(IDVerifyDisplay.TAG);
        // logins is still empty, so the game has not been told of the login while the verify board
        // waits.
        assertTrue("game told before the ID", logins.isEmpty());
        enterNameAndId(verify, "张三", ID);
        assertTrue(loggedIn());
        assertClosed(LoginDisplay.TAG);
    }

    @Test
    public void antiAddictionGateStaysUntilTheUserIsRealNamed() throws Exception {
        WelfareRoutes.setSwitch("addiction_switch", "on");
        accountLogin("");
        // The gate shows its tips until verification; its btn_verify opens the same verify board.
        View gate = boardView(TeenagerDisplay.TAG);
        assertNotNull(view(gate, "tv_tips"));
        tap(gate, "btn_verify");
        enterNameAndId(boardView(IDVerifyDisplay.TAG), "张三", ID);
        assertTrue(toastShown("实名认证成功"));
        assertClosed(TeenagerDisplay.TAG);
    }
}
