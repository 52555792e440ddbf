/*
 * Drives the register tab of the account board from start to finish against the stub server.
 * tapRegister opens the login hub, reads the account and password the tab fills in, and taps
 * register. It keeps both values in fields so later assertions can compare them with the success
 * screen and the saved preferences. Each test first sets WelfareRoutes switches, and these decide
 * whether an inside-account activation board or an ID verification board joins the flow.
 * imageSaved reads Robolectric's shadow content resolver to confirm that the success screen's
 * picture reached the media store.
 */
package com.lanrenia.welfaresdk.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.view.View;

import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.modules.account.inside.InsideAccountActivationDisplay;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.account.register.RegisterSuccessDisplay;
import com.lanrenia.welfaresdk.modules.verify.IDVerifyDisplay;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import stubserver.WelfareRoutes;

/** Register → register success (image saved) → inside-account activation; with regster_fcm, the ID step. */
public class RegisterTest extends AccountTestBase {

    /**
     * tapRegister fills these from the tab's own inputs, and they stay null until it runs.
     * tapRegisterAs leaves them unchanged.
     */
    private String account;
    private String password;

    /**
     * The values are read before the tap, so assertions compare against exactly what the tab held
     * when register was pressed.
     */
    private void tapRegister() throws Exception {
        openLoginHub();
        View page = registerTab();
        account = text(page, "register_input_account");
        password = text(page, "register_input_pwd");
        tap(page, "register_btn_phone");
    }

    /** The image row was inserted and then published (its pending flag cleared), not deleted. */
    private boolean imageSaved() {
        // A prefix match lets the per-item URIs, which are the collection URI plus an id, count as
        // image rows.
        String images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // Only update statements are scanned, and the first one on an images URI that sets
        // IS_PENDING to 0 decides the result. That result is true only if the resolver saw no
        // delete at all, of any URI. When nothing matches it returns false, so waitFor keeps
        // polling.
        for (ShadowContentResolver.UpdateStatement update : resolver.getUpdateStatements()) {
            if (update.getUri().toString().startsWith(images)
                    && Integer.valueOf(0).equals(update.getContentValues().getAsInteger(MediaStore.MediaColumns.IS_PENDING))) {
                return resolver.getDeleteStatements().isEmpty();
            }
        }
        return false;
    }

    @Test
    public void registerShowsTheNewAccountSavesItsImageAndReportsTheLoginOnClose() throws Exception {
        // With this switch on, the inside-account activation board appears once the success screen
        // closes, and the end of the test uses it.
        WelfareRoutes.setSwitch("welfare_Internal_active", "on");
        tapRegister();
        // The generated name must be four uppercase letters followed by five digits, for example
        // ABCD12345.
        assertTrue("account 4 letters + 5 digits", account.matches("[A-Z]{4}\\d{5}"));
        assertBoard(RegisterSuccessDisplay.TAG);
        assertClosed(LoginDisplay.TAG);
        View success = board(RegisterSuccessDisplay.TAG).getWindow().getDecorView();
        assertTrue(text(success, "tv_account").contains(account));
        assertTrue(text(success, "tv_pwd").contains(password));
        // The image is saved asynchronously, so imageSaved is polled for up to TIMEOUT_MS.
        assertTrue("image not saved", waitFor(this::imageSaved, TIMEOUT_MS));
        // The default "" lets an absent key pass, because the remember box was never ticked.
        assertEquals("password remembered though unticked", "", SPUtil.get(app, "REM_PASSWORD", ""));
        String uid = SPUtil.get(app, "UID");
        // The stored UID must be the one the stub server maps to the stored token, which ties the
        // session to the new account.
        assertEquals(uid, WelfareRoutes.uidForAuth(SPUtil.get(app, "TOKEN")));
        // The game's login callback must wait until the success screen is left.
        assertTrue("game told before the success screen closed", logins.isEmpty());

        // Tapping the game button is what reports the login, carrying the stored uid, the new
        // username and the token.
        tap(success, "btn_game");
        assertTrue(loggedIn());
        assertEquals(uid, logins.get(0).getUid());
        assertEquals(account, logins.get(0).getUsername());
        assertEquals(SPUtil.get(app, "TOKEN"), logins.get(0).getAuth());

        View activation = boardView(InsideAccountActivationDisplay.TAG);
        // The first code is refused and the board stays open. The second code passes even though
        // it is padded with spaces.
        type(activation, "code_edit", "NB7478");
        tap(activation, "btn");
        assertTrue(toastShown("激活码无效"));
        assertNotNull(board(InsideAccountActivationDisplay.TAG));
        type(activation, "code_edit", " NB7477 ");
        tap(activation, "btn");
        assertTrue(toastShown("激活成功，获得50倍充值返利"));
        assertClosed(InsideAccountActivationDisplay.TAG);
    }

    @Test
    public void successScreenClosesItselfAfterItsCountdown() throws Exception {
        tapRegister();
        View success = boardView(RegisterSuccessDisplay.TAG);
        // After one second the button label must contain 2 as its count. Three seconds later the
        // screen closes itself and reports the login, just as a tap would.
        later(1000);
        assertTrue(text(success, "btn_game").contains("2"));
        later(3000);
        assertClosed(RegisterSuccessDisplay.TAG);
        assertTrue(loggedIn());
    }

    @Test
    public void takenAccountNameLogsInWithTheTypedPassword() throws Exception {
        // The name already exists on the server with this password, so register ends as a login of
        // that account rather than a new one.
        tapRegisterAs("player01", "secret01");
        assertTrue(loggedIn());
        assertEquals("player01", logins.get(0).getUsername());
    }

    private void tapRegisterAs(String user, String pwd) throws Exception {
        WelfareRoutes.addAccount(user, pwd, "");
        openLoginHub();
        View page = registerTab();
        type(page, "register_input_account", user);
        type(page, "register_input_pwd", pwd);
        tap(page, "register_btn_phone");
    }

    @Test
    public void registerFcmAsksNameAndIdBeforeTheAccountIsMade() throws Exception {
        // With regster_fcm on, the name and ID board comes before the success screen.
        WelfareRoutes.setSwitch("regster_fcm", "on");
        tapRegister();
        View id = boardView(IDVerifyDisplay.TAG);
        type(id, "name_edit", "张三");
        // The ten-digit number is refused with a toast and the board stays open, while the
        // 18-character number goes through.
        type(id, "id_edit", "1101051949");
        tap(id, "btn");
        assertTrue(toastShown("请输入正确的身份证号码"));
        type(id, "id_edit", "11010519491231002X");
        tap(id, "btn");
        assertBoard(RegisterSuccessDisplay.TAG);
        assertClosed(IDVerifyDisplay.TAG);
        // Real-name status arrives with the user info from the server, so both are polled
        // together.
        assertTrue("not real-named", waitFor(() -> CacheHelper.getHelper().getUserInfo() != null
                && CacheHelper.getHelper().isRealName(), TIMEOUT_MS));
        assertEquals(account, SPUtil.get(app, "USER_NAME"));
        // "remember password" was left unticked
        assertEquals("", SPUtil.get(app, "REM_PASSWORD", ""));
        // The password must not be written into the recent-account list.
        assertFalse(SPUtil.get(app, "recent_account").contains(password));
    }
}
