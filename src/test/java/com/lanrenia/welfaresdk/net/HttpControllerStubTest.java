package com.lanrenia.welfaresdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.IDisplayBoard;
import com.lanrenia.welfaresdk.data.bean.LoginBean;
import com.lanrenia.welfaresdk.data.bean.SwitchInfoBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.notice.NoticeDisplay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.WelfareRoutes;

/**
 * HttpController against the stand-in server: the AES request and answer, the envelope, the
 * answer delivered on the main looper, and the after-login notice read as a list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpControllerStubTest {

    private static final long TIMEOUT_MS = 20000;

    /** What one call answered: the callback's code and bean, or its error text. */
    private static class Answer<T> implements HttpUtil.HttpCall<T> {
        volatile boolean done;
        int code;
        T data;
        String error;
        boolean onMainThread;

        @Override
        public void onSuccess(int code, T data) {
            finish(code, data, null);
        }

        @Override
        public void onError(int code, String e) {
            finish(code, null, e);
        }

        private void finish(int code, T data, String error) {
            if (done) {
                return;
            }
            this.code = code;
            this.data = data;
            this.error = error;
            this.onMainThread = Looper.myLooper() == Looper.getMainLooper();
            this.done = true;
        }

        Answer<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer within " + TIMEOUT_MS + " ms", done);
            return this;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        StubServer.start();
        WelfareRoutes.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKConfig.getInternal().init(activity);
    }

    @After
    public void tearDown() throws Exception {
        clearStatic(SDKConfig.class, "_internal");
        clearStatic(DisplayBoardManager.class, "mDisplayBoardManager");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void initSwitchesArriveDecrypted() throws Exception {
        WelfareRoutes.setSwitch("captcha_switch", "on");
        Answer<SwitchInfoBean> answer = new Answer<>();
        HttpController.getInstance().sdkInit(answer);

        answer.await();
        assertEquals(1, answer.code);
        assertNotNull(answer.data);
        assertTrue(answer.onMainThread);
        assertEquals("2", answer.data.getLogin_switch());
        assertTrue(answer.data.getPrivacy_alert_switch());
        assertTrue(answer.data.getCaptcha_switch());
    }

    /** A wrong password comes back as the server's message; the right one logs the new account in. */
    @Test
    public void registerThenLoginWithWrongThenRightPassword() throws Exception {
        Answer<LoginBean> registered = new Answer<>();
        HttpController.getInstance().accountRegister("player01", "secret01", "", "", registered);
        registered.await();
        assertEquals(1, registered.code);
        assertEquals("player01", registered.data.username);
        assertEquals(registered.data.uid, WelfareRoutes.uidForAuth(registered.data.auth));

        Answer<LoginBean> wrong = new Answer<>();
        HttpController.getInstance().accountLogin("player01", "wrong-pass", wrong);
        wrong.await();
        assertNull(wrong.data);
        assertEquals(0, wrong.code);
        assertEquals("密码错误", wrong.error);

        Answer<LoginBean> login = new Answer<>();
        HttpController.getInstance().accountLogin("player01", "secret01", login);
        login.await();
        assertEquals(1, login.code);
        assertEquals(registered.data.uid, login.data.uid);
        assertEquals(login.data.uid, WelfareRoutes.uidForAuth(login.data.auth));
    }

    /** W19: the after-login notice arrives as a list and its first entry opens the notice board. */
    @Test
    public void afterLoginNoticeOpensTheNoticeBoard() throws Exception {
        RHelper.init(activity.getApplication()); // as YXSDK.attachBaseContext does
        Answer<LoginBean> registered = new Answer<>();
        HttpController.getInstance().accountRegister("player03", "secret03", "", "", registered);
        SPUtil.save(activity, "TOKEN", registered.await().data.auth);
        SDKConfig.getInternal().getAfterLoginNotice();

        assertTrue("no notice board", waitFor(() -> {
            IDisplayBoard board = DisplayBoardManager.getInstance().getDisplayBoard(NoticeDisplay.TAG);
            return board instanceof Dialog && ((Dialog) board).isShowing();
        }));
        Dialog board = (Dialog) DisplayBoardManager.getInstance().getDisplayBoard(NoticeDisplay.TAG);
        TextView content = board.findViewById(activity.getResources().getIdentifier("tv_notice_content", "id", activity.getPackageName()));
        assertTrue(content.getText().toString(), content.getText().toString().startsWith("player03，欢迎回来"));
    }
}
