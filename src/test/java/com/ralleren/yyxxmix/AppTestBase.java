/*
 * Every Robolectric test here builds on this class. A test calls start() to bring up StubServer
 * and the game, then drives dialogs by id names resolved through idOf. Views are looked up in
 * ShadowDialog's shown dialogs newest first, and boards through DisplayBoardManager by tag.
 * Waiting goes through waitFor, which alternates main-looper idling with real sleeps because
 * server answers come on background threads. freshServers before each test and endProcess after it
 * reset the routes, the click guards and the SDKs' static singletons, so no test sees another's
 * state.
 */
package com.ralleren.yyxxmix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.IDisplayBoard;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.DialogHelper;
import com.lanrenia.welfaresdk.helper.FloatHelper;
import com.lanrenia.welfaresdk.helper.UserHelper;
import com.lanrenia.welfaresdk.helper.timer.TimerManagerHelper;
import com.lanrenia.welfaresdk.modules.home.HomeDisplay;
import com.lanrenia.welfaresdk.net.thread.ThreadTool;
import com.lanrenia.welfaresdk.utils.Util;
import com.ralleren.yyxxmix.example.GameActivity;
import com.ralvalix.constant.AppConstants;
import com.ralvalix.core.SdkCoordinator;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.SdkManager;
import com.valbetro.sdk.ChannelSDK;
import com.valbetro.sdk.YYRhApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.AggregatorRoutes;
import stubserver.StubServer;
import stubserver.WelfareRoutes;

/**
 * Plays the host's part of the start as Android does it: the stand-in server is up, the launcher
 * intent of the game goes through the instrumentation (which the SDK's hook has replaced), the
 * resulting InitActivity runs welfare init, the privacy dialog is agreed, and the game activity
 * InitActivity starts is launched. Then the player's steps the tests share: login, boards, home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YYRhApplication.class)
public abstract class AppTestBase {

    /**
     * Real-clock limit in milliseconds for waitFor calls and for draining requests in endProcess.
     */
    protected static final long TIMEOUT_MS = 20000;

    /**
     * Set by launchInitActivity; null before start.
     */
    protected Application app;
    /** The game activity start() launched. */
    protected GameActivity game;

    /**
     * Prints progress to standard output with a fixed prefix so a failing start can be followed.
     */
    protected static void step(String text) {
        System.out.println("[start] " + text);
    }

    /** The stand-in server and the launcher activity, turned by the hook into InitActivity. */
    protected Activity launchInitActivity() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server must be up before any SDK code runs, since init starts sending requests.
        StubServer.start();
        step("stand-in server started");
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app.getPackageName(), GameActivity.class.getName());
        // Reads the ActivityThread's instrumentation by reflection, so the printed class shows
        // whether the hook replaced it.
        Instrumentation instrumentation = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mInstrumentation");
        step("instrumentation: " + instrumentation.getClass().getName());
        // newActivity may return a different class than GameActivity; the step below prints which
        // one and any launcher_activity_hook extra put on the intent.
        Activity activity = instrumentation.newActivity(getClass().getClassLoader(), GameActivity.class.getName(), launcher);
        step("launcher " + GameActivity.class.getSimpleName() + " -> " + activity.getClass().getName()
                + " (launcher_activity_hook=" + launcher.getStringExtra("launcher_activity_hook") + ")");
        // setup runs create, start and resume on whatever activity came back.
        ActivityController.of(activity, launcher).setup();
        step(activity.getClass().getSimpleName() + " created");
        return activity;
    }

    /** Runs the whole start and returns the game activity. */
    protected GameActivity start() throws Exception {
        launchInitActivity();
        final int confirm = idOf("sdk7477_policy_confirm_tv");
        // Accepts either outcome of init, the privacy dialog or an activity already started,
        // whichever appears first.
        boolean ready = waitFor(() -> findShownView(confirm) != null
                || shadowOf(app).peekNextStartedActivity() != null, TIMEOUT_MS);
        if (!ready) {
            throw new AssertionError("welfare init gave neither the privacy dialog nor the game activity");
        }
        // Agrees only when the dialog is actually shown.
        if (findShownView(confirm) != null) {
            step("privacy dialog shown; agreeing");
            clickViewById("sdk7477_policy_confirm_tv");
        }
        if (!waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, TIMEOUT_MS)) {
            throw new AssertionError("InitActivity started no activity");
        }
        // Takes the start off the queue so later startedActivity lookups do not see it.
        Intent next = shadowOf(app).getNextStartedActivity();
        step("InitActivity started " + next.getComponent().getClassName());
        // Builds GameActivity with the intent InitActivity started, so its extras reach the game.
        game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        step(game.getClass().getSimpleName() + " running");
        return game;
    }

    /** The game's part of a welfare login: the device permissions allowed, the lifecycle call, SDK.login. */
    protected void sdkLogin(Activity game) {
        // Granted before onCreate and login so the SDK finds the permissions already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        YXSDK.getInstance().onCreate(game, null);
        YXSDK.getInstance().login(game);
    }

    /** On the login board the game's login opened: the account page filled in and its login button tapped. */
    protected void typeAccountLogin(String account, String password) throws InterruptedException {
        final int input = idOf("login_input_account");
        assertTrue("no login board", waitFor(() -> findShownView(input) != null, TIMEOUT_MS));
        step("login board shown; the player types " + account + " and taps login");
        // the board's pages reuse ids: look inside the account page only
        View page = findShownView(input);
        // Climbs to the ViewPager's direct child, the account page, so the fields below come from
        // that page and not from others sharing the ids.
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        ((EditText) page.findViewById(input)).setText(account);
        ((EditText) page.findViewById(idOf("login_input_pwd"))).setText(password);
        ((CheckBox) page.findViewById(idOf("cb_protocol"))).setChecked(true);
        // Taps login_btn_phone inside the account page.
        page.findViewById(idOf("login_btn_phone")).performClick();
    }

    /** A role of the game in server s1, as ChannelSDK hands it on. */
    protected static GameRoleInfo role(int level) {
        // Everything but the level is fixed; both times are passed as the same millisecond string.
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setServerName("一区");
        role.setGameRoleID("r1");
        role.setGameRoleName("勇者");
        role.setGameRoleLevel(level);
        role.setServerStartTime("1700000000000");
        role.setCreateRoleTime("1700000000000");
        return role;
    }

    /** Taps the float ball until home shows (a half-tucked ball only comes back on the first tap). */
    protected HomeDisplay openHome() throws InterruptedException {
        // floatView is private, so it is read by reflection and waited for until the SDK has
        // created it.
        assertTrue("no float ball", waitFor(() -> ReflectionHelpers.getField(FloatHelper.getInstance(), "floatView") != null, TIMEOUT_MS));
        // The ball is the first child of the float view.
        View ball = ((ViewGroup) ReflectionHelpers.getField(FloatHelper.getInstance(), "floatView")).getChildAt(0);
        // At most two taps, and the second only if home is still not showing.
        for (int i = 0; i < 2 && board(HomeDisplay.TAG) == null; i++) {
            long now = SystemClock.uptimeMillis();
            // A DOWN and an UP at the same point, 50 ms apart, make a tap.
            ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            // Moves the fake clock 150 ms so the ball's delayed handling runs; the wait after it
            // ignores its result, and assertBoard decides.
            later(150);
            waitFor(() -> board(HomeDisplay.TAG) != null, 2000);
        }
        assertBoard(HomeDisplay.TAG);
        return (HomeDisplay) board(HomeDisplay.TAG);
    }

    /** The float ball, then the home board's account tab; returns the home board's view. */
    protected View mineAccountPage() throws InterruptedException {
        assertTrue("no user info", waitFor(() -> CacheHelper.getHelper().getUserInfo() != null, TIMEOUT_MS));
        // The account tab is the second child of home_tab; the 300 ms below lets the tab switch
        // run.
        View home = openHome().getWindow().getDecorView();
        ((ViewGroup) home.findViewById(idOf("home_tab"))).getChildAt(1).performClick();
        later(300);
        return home;
    }

    /** Runs the main looper's due work, with the fake clock moved on by a little. */
    protected void idle() {
        // Twenty milliseconds is enough to run everything already due without skipping far ahead.
        later(20);
    }

    /** Moves the fake clock on (timers, delayed posts). */
    protected void later(long ms) {
        // idleFor moves the main looper's fake clock by ms and runs every task that falls due,
        // including delayed posts and timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper while background threads answer, until the condition holds. */
    protected boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        // The deadline is on the real clock, not the looper's fake one.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Each round advances fake time by 20 ms and sleeps 20 ms of real time, so fake time
            // moves at most about as fast as real time.
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // One last idle and check after the deadline, so a condition met during the final sleep
        // still counts.
        idle();
        return condition.getAsBoolean();
    }

    protected int idOf(String name) {
        // getIdentifier returns 0 for a name with no such id.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The view with that id in the newest showing dialog that has one. */
    protected View findShownView(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            // Dialogs already dismissed are skipped even if they still hold the view.
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        return null;
    }

    /** Taps the view with that id name in the newest showing dialog; false if none has it. */
    protected boolean clickViewById(String name) {
        View view = findShownView(idOf(name));
        if (view == null) {
            return false;
        }
        view.performClick();
        // Idles so work posted by the click runs before the caller checks anything.
        idle();
        return true;
    }

    /** The newest showing dialog of that type, or null. */
    protected <T extends Dialog> T shownDialog(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /** The board recorded under tag when it is showing, else null. */
    protected Dialog board(String tag) {
        IDisplayBoard board = DisplayBoardManager.getInstance().getDisplayBoard(tag);
        // Null both when no board is recorded under the tag and when the recorded one is not a
        // showing Dialog.
        return board instanceof Dialog && ((Dialog) board).isShowing() ? (Dialog) board : null;
    }

    protected void assertBoard(String tag) throws InterruptedException {
        assertTrue(tag + " not shown", waitFor(() -> board(tag) != null, TIMEOUT_MS));
    }

    protected String text(View root, String id) {
        return ((TextView) root.findViewById(idOf(id))).getText().toString();
    }

    /** Waits until the latest toast has that text. */
    protected boolean toastShown(String text) throws InterruptedException {
        // Only the latest toast is compared, so a matching toast followed by another no longer
        // counts.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), TIMEOUT_MS);
    }

    /** The stand-in servers as new, and the wall-clock guards of a new process (repeat login, fast click). */
    @Before
    public void freshServers() {
        // Each test starts with empty routes, so accounts and switches from earlier tests are
        // gone.
        WelfareRoutes.reset();
        AggregatorRoutes.reset();
        // Zeroing the last-interval and last-click times keeps a fast test from being blocked by
        // the previous test's clicks or logins.
        ReflectionHelpers.setStaticField(Util.class, "lastIntervalTime", 0L);
        ReflectionHelpers.setStaticField(Util.class, "lastClickTime", 0L);
    }

    /**
     * Ends the test's process, as Robolectric keeps static fields from one test to the next: puts
     * the original Instrumentation back (Robolectric's teardown would call finish() on the hook's
     * proxy, which has no thread), lets requests still on the way finish (their answers would reach
     * the next test), and forgets the SDKs' process-wide singletons and timers.
     */
    @After
    public void endProcess() throws Exception {
        Object thread = RuntimeEnvironment.getActivityThread();
        Instrumentation current = ReflectionHelpers.getField(thread, "mInstrumentation");
        // Unwraps nested proxy instrumentations until the first one that is not a proxy and
        // installs it.
        while (current != null && current.getClass().getName().endsWith("$ProxyInstrumentation")) {
            current = ReflectionHelpers.getField(current, "instrumentation");
            ReflectionHelpers.setField(thread, "mInstrumentation", current);
        }
        // Waits up to TIMEOUT_MS for ThreadTool's WORKERS pool to have no active task.
        ThreadPoolExecutor requests = ReflectionHelpers.getStaticField(ThreadTool.class, "WORKERS");
        for (long end = System.currentTimeMillis() + TIMEOUT_MS;
             requests.getActiveCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        UserHelper users = ReflectionHelpers.getStaticField(UserHelper.class, "INSTANCE");
        // The user helper's timer is cancelled so it stops firing once the helper is dropped
        // below.
        if (users != null) {
            ((Timer) ReflectionHelpers.getField(users, "timer")).cancel();
        }
        for (Object[] field : new Object[][]{{YXSDK.class, "INSTANCE"}, {YXSDK.class, "sdk"},
                {SDKConfig.class, "_internal"}, {CacheHelper.class, "helper"}, {DialogHelper.class, "helper"},
                {DisplayBoardManager.class, "mDisplayBoardManager"}, {SDKYXNotifier.class, "INSTANCE"},
                {UserHelper.class, "INSTANCE"}, {FloatHelper.class, "INSTANCE"}, {TimerManagerHelper.class, "INSTANCE"},
                {SDKEntry.class, "instance"}, {SdkManager.class, "instance"}, {SdkCoordinator.class, "instance"},
                {ChannelSDK.class, "instance"}}) {
            // Nulling these static fields makes the next test build every SDK singleton afresh.
            ReflectionHelpers.setStaticField((Class<?>) field[0], (String) field[1], null);
        }
        // These static strings are reset to empty so a later test starts without the previous
        // login's values.
        AppConstants.loginToken = "";
        AppConstants.channelUid = "";
        AppConstants.username = "";
        AppConstants.realNameMsg = "";
        AppConstants.deviceId = "";
        AppConstants.deviceIdType = "";
        // GameActivity.LINES is static, so it is cleared here rather than with the activity.
        GameActivity.LINES.clear();
    }
}
