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
import com.lanrenia.welfaresdk.api.listener.InitNotifier;
import com.lanrenia.welfaresdk.modules.notice.NoticeDisplay;
import com.lanrenia.welfaresdk.widget.ui.InterceptView;
import com.ralleren.yyxxmix.example.GameActivity;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.WelfareRoutes;

/**
 * G1 (launcher → hook → InitActivity → welfare init → privacy → game), a failed init, and the
 * device gate (W18) and notices (W19) reached when the game logs in.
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
        WelfareRoutes.setInitFails(true);
        final AtomicReference<SDKException> failure = new AtomicReference<>();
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
        waitFor(() -> false, 500);
        assertEquals(false, succeeded[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bannedDeviceShowsInterceptView() throws Exception {
        WelfareRoutes.setDeviceBanned(true);
        sdkLogin(start());
        assertTrue("no intercept view", waitFor(() -> shownDialog(InterceptView.class) != null, TIMEOUT_MS));
        assertNotNull(findShownView(idOf("tv_tips")));
    }

    @Test
    public void noticeFromServerOpensNoticeDisplay() throws Exception {
        WelfareRoutes.setNotice("维护公告", "今晚 23:00 停服维护一小时。");
        sdkLogin(start());
        assertBoard(NoticeDisplay.TAG);
        assertEquals("今晚 23:00 停服维护一小时。", ((TextView) findShownView(idOf("tv_notice_content"))).getText().toString());
    }
}
