package com.ralleren.yyxxmix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.lanrenia.welfaresdk.api.SDKException;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.api.listener.InitNotifier;
import com.lanrenia.welfaresdk.api.listener.LoginNotifier;
import com.lanrenia.welfaresdk.impl.SDK;
import com.lanrenia.welfaresdk.modules.notice.NoticeDisplay;
import com.lanrenia.welfaresdk.widget.ui.InterceptView;
import com.ralleren.yyxxmix.example.GameActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.WelfareRoutes;
import sun.misc.Unsafe;

/**
 * The start (launcher → hook → InitActivity → welfare init → privacy → game), a failed init, and
 * the device gate and notices reached when the game logs in.
 */
public class StartPathTest extends AppTestBase {

    @Test
    public void startReachesGameActivity() throws Exception {
        Activity game = start();
        assertTrue(game instanceof GameActivity);
        assertTrue(GameActivity.LINES.contains("GameActivity started"));
    }

    @Test
    public void failedInitReachesOnFailedAndNoGameStarts() throws Exception {
        // Set before launchInitActivity, so the init request made during launch is already
        // refused.
        WelfareRoutes.setInitFails(true);
        final AtomicReference<SDKException> failure = new AtomicReference<>();
        // A one-element array lets the anonymous notifier write a result that the test reads
        // afterwards.
        final boolean[] succeeded = {false};
        SDKYXNotifier.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                succeeded[0] = true;
            }

            @Override
            public void onFailed(SDKException e) {
                failure.set(e);
            }
        });
        launchInitActivity();
        assertTrue("InitNotifier.onFailed not called", waitFor(() -> failure.get() != null, TIMEOUT_MS));
        step("init failed: " + failure.get().getErrorMsg());
        // The condition never holds, so this is a fixed 500 ms pause that gives a late onSuccess
        // time to arrive before the check below.
        waitFor(() -> false, 500);
        assertEquals(false, succeeded[0]);
        // Null means nothing queued a start intent, so the game activity was never launched after
        // the failure.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The login latch as a new process has it: it is static and final, and an earlier test's login opened it. */
    private static void newLoginLatch() throws Exception {
        // Field.set refuses static final fields, so the latch is replaced through Unsafe, at the
        // field's static base and offset.
        Field field = SDK.class.getDeclaredField("loginCountDownLock");
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        // The volatile put makes the new latch visible to the SDK threads that wait on it; a count
        // of 2 needs two countDown calls before waiters pass.
        unsafe.putObjectVolatile(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), new CountDownLatch(2));
    }

    @Test
    public void bannedDeviceShowsInterceptViewAndLoginIsRefused() throws Exception {
        WelfareRoutes.setDeviceBanned(true);
        Activity game = start();
        // This must run before sdkLogin, or the login meets the latch an earlier test already
        // opened.
        newLoginLatch();
        final AtomicReference<SDKException> refused = new AtomicReference<>();
        SDKYXNotifier.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(SDKException e) {
                refused.set(e);
            }
        });
        sdkLogin(game);
        assertTrue("no intercept view", waitFor(() -> shownDialog(InterceptView.class) != null, TIMEOUT_MS));
        assertNotNull(findShownView(idOf("tv_tips")));
        assertTrue("login never answered", waitFor(() -> refused.get() != null, TIMEOUT_MS));
        // The refusal the notifier receives carries this exact message text, and the test pins it.
        assertEquals("请先初始化SDK。", refused.get().getErrorMsg());
    }

    @Test
    public void noticeFromServerOpensNoticeDisplay() throws Exception {
        // Set before start, so the server's answer at login already carries the notice.
        WelfareRoutes.setNotice("维护公告", "今晚 23:00 停服维护一小时。");
        sdkLogin(start());
        assertBoard(NoticeDisplay.TAG);
        // The board shows the body text given to the route, unchanged.
        assertEquals("今晚 23:00 停服维护一小时。", ((TextView) findShownView(idOf("tv_notice_content"))).getText().toString());
    }
}
