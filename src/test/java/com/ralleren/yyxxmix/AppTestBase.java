package com.ralleren.yyxxmix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralleren.yyxxmix.example.GameActivity;
import com.valbetro.sdk.YYRhApplication;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Plays the host's part of the start as Android does it: the stand-in server is up, the launcher
 * intent of the game goes through the instrumentation (which the SDK's hook has replaced), the
 * resulting InitActivity runs welfare init, the privacy dialog is agreed, and the game activity
 * InitActivity starts is launched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YYRhApplication.class)
public abstract class AppTestBase {

    protected static final long TIMEOUT_MS = 20000;

    protected Application app;

    protected static void step(String text) {
        System.out.println("[start] " + text);
    }

    /** The stand-in server and the launcher activity, turned by the hook into InitActivity. */
    protected Activity launchInitActivity() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer.start();
        step("stand-in server started");
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app.getPackageName(), GameActivity.class.getName());
        Instrumentation instrumentation = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mInstrumentation");
        step("instrumentation: " + instrumentation.getClass().getName());
        Activity activity = instrumentation.newActivity(getClass().getClassLoader(), GameActivity.class.getName(), launcher);
        step("launcher " + GameActivity.class.getSimpleName() + " -> " + activity.getClass().getName()
                + " (launcher_activity_hook=" + launcher.getStringExtra("launcher_activity_hook") + ")");
        ActivityController.of(activity, launcher).setup();
        step(activity.getClass().getSimpleName() + " created");
        return activity;
    }

    /** Runs the whole start and returns the game activity. */
    protected Activity start() throws Exception {
        launchInitActivity();
        final int confirm = idOf("sdk7477_policy_confirm_tv");
        boolean ready = waitFor(() -> findShownView(confirm) != null
                || shadowOf(app).peekNextStartedActivity() != null, TIMEOUT_MS);
        if (!ready) {
            throw new AssertionError("welfare init gave neither the privacy dialog nor the game activity");
        }
        if (findShownView(confirm) != null) {
            step("privacy dialog shown; agreeing");
            clickViewById("sdk7477_policy_confirm_tv");
        }
        if (!waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, TIMEOUT_MS)) {
            throw new AssertionError("InitActivity started no activity");
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        step("InitActivity started " + next.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        step(game.getClass().getSimpleName() + " running");
        return game;
    }

    /** Runs the main looper's due work, with the fake clock moved on by a little. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles the main looper while background threads answer, until the condition holds. */
    protected boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        idle();
        return condition.getAsBoolean();
    }

    protected int idOf(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The view with that id in the newest showing dialog that has one. */
    protected View findShownView(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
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

    /**
     * Puts the original Instrumentation back (Robolectric's teardown would call finish() on the
     * hook's proxy, which has no thread), and forgets the SDK's process-wide singletons, as a new
     * process would: Robolectric keeps static fields from one test to the next.
     */
    @After
    public void restoreProcess() throws Exception {
        Object thread = RuntimeEnvironment.getActivityThread();
        Instrumentation current = ReflectionHelpers.getField(thread, "mInstrumentation");
        while (current != null && current.getClass().getName().endsWith("$ProxyInstrumentation")) {
            current = ReflectionHelpers.getField(current, "instrumentation");
            ReflectionHelpers.setField(thread, "mInstrumentation", current);
        }
        clearStatic("com.lanrenia.welfaresdk.api.YXSDK", "INSTANCE");
        clearStatic("com.lanrenia.welfaresdk.api.YXSDK", "sdk");
        clearStatic("com.lanrenia.welfaresdk.SDKConfig", "_internal");
        clearStatic("com.lanrenia.welfaresdk.helper.CacheHelper", "helper");
        clearStatic("com.lanrenia.welfaresdk.helper.DialogHelper", "helper");
        clearStatic("com.lanrenia.welfaresdk.base.DisplayBoardManager", "mDisplayBoardManager");
        clearStatic("com.lanrenia.welfaresdk.api.SDKYXNotifier", "INSTANCE");
        // the repeat-login and fast-click guards compare with the wall clock
        clearStatic("com.lanrenia.welfaresdk.utils.Util", "lastIntervalTime");
        clearStatic("com.lanrenia.welfaresdk.utils.Util", "lastClickTime");
        GameActivity.LINES.clear();
    }

    private static void clearStatic(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, field.getType() == long.class ? (Object) 0L : null);
    }
}
