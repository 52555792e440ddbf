/*
 * Covers the account-security boards reached from the home board's account page. Each test starts
 * from its own login (an account with or without a phone, or a phone SMS login), because which
 * board opens depends on the account's state. Results are checked through toasts, boards closing,
 * SharedPreferences and the SDK's cached user info, which userInfo polls until the server's change
 * shows. The find-password test counts the timer down one later(1000) at a time and clears Util's
 * click guard before its second tap.
 */
package com.lanrenia.welfaresdk.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.modules.account.phone.BindPhoneDisplay;
import com.lanrenia.welfaresdk.modules.account.pwd.ChangePasswordDisplay;
import com.lanrenia.welfaresdk.modules.account.pwd.ChangePayPasswordDisplay;
import com.lanrenia.welfaresdk.modules.account.pwd.ResetPayPwdDisplay;
import com.lanrenia.welfaresdk.modules.verify.SMSVerifyDisplay;
import com.lanrenia.welfaresdk.utils.Util;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubserver.WelfareRoutes;

/** From the home board's account page: bind phone, change / set / find password, set / reset pay password. */
public class AccountSecurityTest extends AccountTestBase {

    /**
     * Eleven digits; the reset board shows the number masked as the first three and last four
     * digits with four stars between.
     */
    private static final String PHONE = "13800138000";

    /** The password board the account page opens. */
    private View passwordBoard() throws Exception {
        // Without a bound phone this tap opens bind phone instead, so callers log in with a phone
        // first.
        tap(mineAccountPage(), "mine_account_pwd_manager");
        return boardView(ChangePasswordDisplay.TAG);
    }

    @Test
    public void bindPhoneWithTheSmsCode() throws Exception {
        accountLogin("");
        tap(mineAccountPage(), "mine_account_bind_phone");
        View bind = boardView(BindPhoneDisplay.TAG);
        type(bind, "login_input_phone", PHONE);
        tap(bind, "login_btn_phone");
        // The code is read back from the server for that phone, so it is fetched only after the
        // send tap.
        enterSmsCode(boardView(SMSVerifyDisplay.TAG), WelfareRoutes.smsCode(PHONE));
        assertTrue(toastShown("绑定成功"));
        assertClosed(SMSVerifyDisplay.TAG);
        assertClosed(BindPhoneDisplay.TAG);
        assertEquals(PHONE, SPUtil.get(app, "PHONE"));
        // Polls the cached user info until the server reports the bound phone.
        assertTrue("server has no phone", userInfo(u -> PHONE.equals(u.phone)));
    }

    @Test
    public void passwordManagerWithoutPhoneOpensBindPhone() throws Exception {
        accountLogin("");
        tap(mineAccountPage(), "mine_account_pwd_manager");
        assertBoard(BindPhoneDisplay.TAG);
    }

    @Test
    public void phoneAccountSetsItsFirstPassword() throws Exception {
        // An account made by phone SMS login starts with no password, so the board offers only the
        // new and repeat fields.
        phoneCodeLogin(PHONE);
        View pwd = passwordBoard();
        type(pwd, "new_pwd_edit", "secret01");
        type(pwd, "re_pwd_edit", "secret01");
        tap(pwd, "btn_set_pwd");
        assertTrue(toastShown("密码设置成功"));
        assertClosed(ChangePasswordDisplay.TAG);
        // pwd_status 1 marks that the server now holds a password for the account.
        assertTrue(userInfo(u -> u.pwd_status == 1));
    }

    @Test
    public void changePasswordChecksTheRepeatThenChanges() throws Exception {
        // Logging in with a phone makes the manager open the password board rather than bind
        // phone.
        accountLogin(PHONE);
        View pwd = passwordBoard();
        type(pwd, "old_pwd_edit", "secret01");
        type(pwd, "new_pwd_edit", "secret02");
        type(pwd, "re_pwd_edit", "secret03");
        tap(pwd, "btn_change");
        // The mismatch is refused and the board stays open, so the corrected repeat can be tapped
        // again.
        assertTrue(toastShown("两次输入密码不相同"));
        type(pwd, "re_pwd_edit", "secret02");
        tap(pwd, "btn_change");
        assertTrue(toastShown("密码修改成功"));
        assertClosed(ChangePasswordDisplay.TAG);
        // The default is true, so this passes only if the password change wrote AUTO_LOGIN as
        // false.
        assertFalse(SPUtil.get(app, "AUTO_LOGIN", true));
    }

    @Test
    public void findPasswordWithTheSmsCode() throws Exception {
        accountLogin(PHONE);
        View pwd = passwordBoard();
        // Switches the board to find-password mode, which shows the SMS code button and field.
        tap(pwd, "code_forget");
        tap(pwd, "sms_num_code");
        assertTrue(toastShown("短信发送成功"));
        later(1000);
        // One second after the send the timer reads 29S, so the countdown starts at 30.
        assertEquals("29S", text(pwd, "sms_num_code"));
        // Steps one second at a time, at most 28 times, stopping as soon as 1S shows.
        for (int i = 0; i < 28 && !"1S".equals(text(pwd, "sms_num_code")); i++) {
            later(1000);
        }
        assertEquals("1S", text(pwd, "sms_num_code"));
        // Clears the fast-double-click guard's last tap time so this tap is not dropped as too
        // quick.
        ReflectionHelpers.setStaticField(Util.class, "lastClickTime", 0L);
        tap(pwd, "sms_num_code");
        Thread.sleep(500); // the answer of a send would be waiting by now
        later(1000);
        // The next tick reaches 0S instead of a fresh count, so the tap at 1S started no new
        // countdown.
        assertEquals("0S", text(pwd, "sms_num_code"));
        type(pwd, "sms_num_input", WelfareRoutes.smsCode(PHONE));
        type(pwd, "new_pwd_edit", "secret02");
        type(pwd, "re_pwd_edit", "secret02");
        tap(pwd, "btn_find_pwd");
        assertTrue(toastShown("密码设置成功"));
        assertClosed(ChangePasswordDisplay.TAG);
    }

    @Test
    public void payPasswordIsSetThenResetWithTheSmsCode() throws Exception {
        phoneCodeLogin(PHONE);
        View mine = mineAccountPage();
        tap(mine, "mine_account_pay_pwd");
        View set = boardView(ChangePayPasswordDisplay.TAG);
        // Five digits is refused, because the pay password must be exactly six.
        type(set, "new_pwd_edit", "12345");
        type(set, "re_pwd_edit", "12345");
        tap(set, "btn_change");
        assertTrue(toastShown("密码数必须为6"));
        type(set, "new_pwd_edit", "123456");
        type(set, "re_pwd_edit", "123456");
        tap(set, "btn_change");
        assertTrue(toastShown("密码设置成功"));
        assertClosed(ChangePayPasswordDisplay.TAG);
        // coin_sec_pwd 1 marks the pay password as set, and with it set the same entry then opens
        // the reset board.
        assertTrue(userInfo(u -> u.coin_sec_pwd == 1));

        tap(mine, "mine_account_pay_pwd");
        View reset = boardView(ResetPayPwdDisplay.TAG);
        assertEquals("138****8000", text(reset, "phone_num"));
        tap(reset, "sms_num_code");
        // The send asks for confirmation first; clickViewById is false when no OK button is
        // showing.
        assertTrue("no confirm", clickViewById("dialog_btn_ok"));
        assertTrue(toastShown("短信发送成功"));
        assertNotNull(WelfareRoutes.smsCode(PHONE));
        type(reset, "sms_num_input", WelfareRoutes.smsCode(PHONE));
        type(reset, "new_pwd_edit", "654321");
        tap(reset, "btn_change");
        assertTrue(toastShown("密码设置成功"));
        assertClosed(ResetPayPwdDisplay.TAG);
    }
}
