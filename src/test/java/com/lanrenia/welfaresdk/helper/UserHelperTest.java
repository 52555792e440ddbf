/*
 * Logs in, takes the account-check TimerTask from UserHelper by reflection and runs it directly on
 * the test thread. It runs once for a normal account and again after the stub server disables that
 * account.
 */
package com.lanrenia.welfaresdk.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.modules.home.HomeTestBase;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimerTask;

import stubserver.WelfareRoutes;

/**
 * The hourly account check started at login leaves a normal account alone and logs a disabled
 * one out, back to the login board. The hour is not waited for: the test runs the timer task the
 * login scheduled, as the java.util.Timer would at the tick.
 */
public class UserHelperTest extends HomeTestBase {

    @Test
    public void hourlyCheckLogsOutADisabledAccount() throws Exception {
        login();
        // Reads the private field by its name, so renaming it in UserHelper breaks this test.
        TimerTask tick = ReflectionHelpers.getField(UserHelper.getInstance(), "timerTask");
        assertNotNull("login scheduled no account check", tick);
        tick.run();
        // The condition is never true, so this always waits the full 500 ms and gives the check
        // time to finish before the state is read.
        waitFor(() -> false, 500);
        assertTrue("a normal account stays logged in", SDKConfig.getInternal().isLogin);

        WelfareRoutes.disableAccount(uid);
        // SDK.login refuses a call within 3 s (wall clock) of the game's login call
        waitFor(() -> false, 3100);
        tick.run();
        assertTrue(toastShown("帐号异常，请重新登录!"));
        assertTrue("no login board again", waitFor(() -> findShownView(idOf("login_input_account")) != null, TIMEOUT_MS));
        assertFalse(SDKConfig.getInternal().isLogin);
    }
}
