/*
 * Runs the phone tab's logins: the SMS code path, the phone-and-password path and the image
 * captcha that a server switch puts in front of the SMS. Codes are read back from the server, so
 * each is fetched only after the step that makes the server issue it. The countdown tests count
 * seconds one later(1000) at a time. They rely on a tap during the countdown leaving the server's
 * stored code unchanged.
 */
package com.lanrenia.welfaresdk.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.verify.ImageVerifyDisplay;
import com.lanrenia.welfaresdk.modules.verify.SMSVerifyDisplay;
import com.lanrenia.welfaresdk.utils.DeviceUtil;

import org.junit.Test;

import stubserver.WelfareRoutes;

/** Phone + SMS code, phone + password, the image captcha, the SMS screen. */
public class PhoneLoginTest extends AccountTestBase {

    private static final String PHONE = "13800138000";

    @Test
    public void smsCodeLoginMakesThePhoneAccountAndTellsTheGame() throws Exception {
        View sms = smsScreen(PHONE);
        // The SMS screen shows the number masked as the first three and last four digits.
        assertEquals("138****8000", text(sms, "sms_num"));
        enterSmsCode(sms, WelfareRoutes.smsCode(PHONE));
        assertTrue("game not told", loggedIn());
        LoginResult result = logins.get(0);
        // The auth handed to the game must map on the server to the same uid it reports.
        assertEquals(result.getUid(), WelfareRoutes.uidForAuth(result.getAuth()));
        assertEquals(PHONE, SPUtil.get(app, "PHONE"));
        assertEquals(result.getAuth(), SPUtil.get(app, "TOKEN"));
        assertTrue(SPUtil.get(app, "AUTO_LOGIN", false));
        assertClosed(SMSVerifyDisplay.TAG);
        assertClosed(LoginDisplay.TAG);
    }

    @Test
    public void wrongSmsCodeIsRefusedAndTheScreenStays() throws Exception {
        View sms = smsScreen(PHONE);
        // Appending a digit gives a code that cannot match the one sent.
        enterSmsCode(sms, WelfareRoutes.smsCode(PHONE) + "9");
        assertTrue(toastShown("短信验证码错误"));
        assertTrue(logins.isEmpty());
        // The screen stays open so the player can try again.
        assertNotNull(board(SMSVerifyDisplay.TAG));
    }

    @Test
    public void smsScreenCountsDownAndResendsOnlyWhenDone() throws Exception {
        View sms = smsScreen(PHONE);
        String first = WelfareRoutes.smsCode(PHONE);
        later(1000);
        // The countdown starts at 60, so one second in it reads 59S.
        assertEquals("59S", text(sms, "sms_num_code"));
        tap(sms, "sms_num_code");
        // Runs out the full minute, after which the button shows the retry text instead of
        // seconds.
        later(60000);
        assertEquals("重试", text(sms, "sms_num_code"));
        // An unchanged stored code shows the tap during the countdown sent nothing.
        assertEquals("no resend during the countdown", first, WelfareRoutes.smsCode(PHONE));
        tap(sms, "sms_num_code");
        // restarted advances one second per call, so it is polled until the new count reads 59S.
        assertTrue("countdown not restarted by the resend", waitFor(() -> restarted(sms), TIMEOUT_MS));
        enterSmsCode(sms, WelfareRoutes.smsCode(PHONE));
        assertTrue(loggedIn());
    }

    private boolean restarted(View sms) {
        later(1000);
        return "59S".equals(text(sms, "sms_num_code"));
    }

    @Test
    public void captchaSwitchAsksTheImageCodeBeforeTheSms() throws Exception {
        // With captcha_switch on, the image board comes between entering the phone and sending the
        // SMS.
        WelfareRoutes.setSwitch("captcha_switch", "on");
        View captcha = phoneEntered(PHONE, ImageVerifyDisplay.TAG);
        // The image arrives asynchronously, so the test waits for a drawable.
        assertTrue("no image", waitFor(() -> ((ImageView) view(captcha, "verify_img")).getDrawable() != null, TIMEOUT_MS));
        assertNull("SMS sent before the captcha", WelfareRoutes.smsCode(PHONE));
        // The server keys the captcha on the device's Android ID.
        type(captcha, "verify_code_input", WelfareRoutes.captchaCode(DeviceUtil.getAndroidUniqueID(game)));
        tap(captcha, "btn");
        assertClosed(ImageVerifyDisplay.TAG);
        enterSmsCode(boardView(SMSVerifyDisplay.TAG), WelfareRoutes.smsCode(PHONE));
        assertTrue(loggedIn());
    }

    @Test
    public void wrongImageCodeSendsNoSms() throws Exception {
        WelfareRoutes.setSwitch("captcha_switch", "on");
        View captcha = phoneEntered(PHONE, ImageVerifyDisplay.TAG);
        // Waits until the server holds a captcha, so the wrong answer is built from a real one.
        waitFor(() -> WelfareRoutes.captchaCode(DeviceUtil.getAndroidUniqueID(game)) != null, TIMEOUT_MS);
        type(captcha, "verify_code_input", WelfareRoutes.captchaCode(DeviceUtil.getAndroidUniqueID(game)) + "9");
        tap(captcha, "btn");
        assertTrue(toastShown("图形验证码错误"));
        assertNull(WelfareRoutes.smsCode(PHONE));
        assertNull(board(SMSVerifyDisplay.TAG));
    }

    @Test
    public void phoneAndPasswordLogIn() throws Exception {
        String uid = WelfareRoutes.addAccount("player01", "secret01", PHONE);
        openLoginHub();
        View page = phoneTab();
        // Switches the phone page to password mode, which shows the password field and
        // login_btn_pwd.
        tap(page, "login_select_pwd");
        type(page, "login_input_phone", PHONE);
        type(page, "login_input_pwd", "secret01");
        tap(page, "login_btn_pwd");
        assertTrue(loggedIn());
        assertEquals(uid, logins.get(0).getUid());
        assertEquals(PHONE, SPUtil.get(app, "PHONE"));
    }
}
