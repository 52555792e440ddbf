package com.ralvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.FloatHelper;
import com.ralleren.yyxxmix.example.GameActivity;
import com.ralvalix.constant.AppConstants;
import com.ralvalix.constant.RoleInfo;
import com.valbetro.sdk.MsaDeviceIdsHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.Map;

import stubserver.AggregatorRoutes;

/**
 * The game's calls to SDKEntry, each from the example game activity, the welfare home's logout
 * that reaches the game, and the branches they rest on.
 */
public class SDKEntryTest extends GameTestBase {

    /** Permissions allowed, OAID read (the stand-in device has none), aggregator init. */
    @Test
    public void initGivesOaidThenInitSuccess() throws Exception {
        startGame();
        awaitLine("init: onInitSuccess");
        // The exact line comes from the MDID stub, which reports no support and an empty OAID.
        int oaid = GameActivity.LINES.indexOf("init: onGetOaid false \"\"");
        // The OAID line must come before init success, so its index is compared with the index of
        // that line.
        assertTrue(oaid >= 0 && oaid < GameActivity.LINES.indexOf(line("init: onInitSuccess")));
        // Offset 20 skips the 19 characters of "init: onInitSuccess" and the space after them,
        // which leaves the JSON.
        assertEquals("G1001", new JSONObject(line("init: onInitSuccess").substring(20)).getString("game_code"));
        assertEquals("1", AppConstants.deviceIdType);

        // the OAID reader takes any context, the application's too
        String[] read = {null};
        // Called with the application context and not the activity; the lambda receives the
        // success flag and the id.
        new MsaDeviceIdsHandler().getOaid(app, (ok, id) -> read[0] = ok + " \"" + id + "\"");
        assertTrue("no OAID result", waitFor(() -> read[0] != null, TIMEOUT_MS));
        assertEquals("false \"\"", read[0]);
    }

    /** The aggregator server refuses init: the game is told, and the dialog's button exits. */
    @Test
    public void failedInitShowsDialogThatExits() throws Exception {
        AggregatorRoutes.setInitFails(true);
        startGame();
        awaitLine("init: onInitFailed 初始化失败");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("初始化失败，请稍后再试", shadowOf(dialog).getMessage().toString());
        // System.exit is caught by a SecurityManager whose checkExit records the code and throws,
        // so the test JVM keeps running. The empty checkPermission lets every other action
        // through.
        SecurityManager before = System.getSecurityManager();
        final int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The click only posts the exit, so idle runs the looper and the SecurityException
            // thrown by checkExit comes out of it.
            assertThrows(SecurityException.class, this::idle);
        } finally {
            // The manager is restored in finally, so later tests are not left blocking exits.
            System.setSecurityManager(before);
        }
        // The status stays -1 unless exit was really called; 0 is the exit code the dialog uses.
        assertEquals(0, status[0]);
        assertNull(line("init: onInitSuccess"));
    }

    /** The server asks for the policy; the player agrees on the policy dialog. */
    @Test
    public void privacyAgreedOnDialog() throws Exception {
        startGame();
        awaitLine("init: onInitSuccess");
        game.privacy();
        assertTrue(waitFor(() -> findShownView(idOf("yyrh_policy_agree")) != null, TIMEOUT_MS));
        clickViewById("yyrh_policy_agree");
        awaitLine("privacy: onAgree");
    }

    /** The welfare account login, checked by the aggregator server, reaches the game. */
    @Test
    public void welfareLoginCheckedByAggregator() throws Exception {
        startGame();
        String success = loginAsPlayer("player701", "secret701");
        assertFalse(AppConstants.loginToken.isEmpty());
        // Offset 22 skips "login: onLoginSuccess" (21 characters) and the space after it.
        assertEquals(SPUtil.get(game, "UID"), new JSONObject(success.substring(22)).getString("uid"));
        assertEquals(SPUtil.get(game, "UID"), AppConstants.channelUid);
    }

    /** Logout reaches the game's logout listener and ends the aggregator login. */
    @Test
    public void logoutReachesListener() throws Exception {
        startGame();
        loginAsPlayer("player702", "secret702");
        game.logout();
        awaitLine("logout: onLogoutSuccess");
        assertEquals("", AppConstants.loginToken);
    }

    /** "退出账号" on the welfare home's account page logs out and reaches the game's listener. */
    @Test
    public void welfareHomeLogoutReachesListener() throws Exception {
        startGame();
        loginAsPlayer("player707", "secret707");
        TextView logout = mineAccountPage().findViewById(idOf("tv_logout"));
        assertEquals("退出账号", logout.getText().toString());
        logout.performClick();
        awaitLine("logout: onLogoutSuccess");
        // The logout from the account page clears the internal login flag as well as telling the
        // game.
        assertFalse(SDKConfig.getInternal().isLogin);
    }

    /** An aggregator order, the welfare pay board, Alipay answers unpaid: pay failed. */
    @Test
    public void payEndsFailedAsUnpaid() throws Exception {
        startGame();
        loginAsPlayer("player703", "secret703");
        payAsPlayer();
        // The PayTask stub always answers resultStatus 6001, so the flow has to end in
        // onPayFailed.
        awaitLine("pay: onPayFailed");
        assertNull(line("pay: onPaySuccess"));
    }

    /** A role with an empty field is only logged; a full one reaches both servers' sides. */
    @Test
    public void roleUploadNeedsEveryField() throws Exception {
        startGame();
        loginAsPlayer("player704", "secret704");
        RoleInfo partial = GameActivity.role();
        partial.setServerName("");
        game.uploadRole("UPLOADTYPE_ENTERGAME", partial);
        // The partial role shows only as this log line on tag yyrhSDK, so the test waits for it.
        // The cache check below then proves nothing was stored.
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("yyrhSDK").stream()
                .anyMatch(l -> l.msg.startsWith("上报参数有空值")), TIMEOUT_MS));
        assertNull(CacheHelper.getHelper().getGameRoleInfo());

        game.uploadRole("UPLOADTYPE_ENTERGAME", GameActivity.role());
        // The server records the role under channelUid, so the test waits for it before reading
        // the fields.
        assertTrue(waitFor(() -> AggregatorRoutes.roleOf(AppConstants.channelUid) != null, TIMEOUT_MS));
        Map<String, String> role = AggregatorRoutes.roleOf(AppConstants.channelUid);
        assertEquals("R1001", role.get("role_id"));
        assertEquals("一区 青龙", role.get("server_name"));
        assertEquals("R1001", CacheHelper.getHelper().getGameRoleInfo().getGameRoleID());
    }

    /** After login the real-name query is answered: none yet, then the player's welfare check. */
    @Test
    public void realNameAnsweredAfterLogin() throws Exception {
        startGame();
        loginAsPlayer("player705", "secret705");
        game.realName();
        // Before any verification the answer is false with an empty message.
        assertEquals("real-name: onLoadRealNameMsg false \"\"", awaitLine("real-name: "));

        mineAccountPage().findViewById(idOf("mine_account_id_verify")).performClick();
        assertTrue(waitFor(() -> findShownView(idOf("id_edit")) != null, TIMEOUT_MS));
        ((TextView) findShownView(idOf("name_edit"))).setText("张三丰");
        ((TextView) findShownView(idOf("id_edit"))).setText("11010519491231002X");
        clickViewById("btn");
        assertTrue(waitFor(() -> "实名认证成功".equals(ShadowToast.getTextOfLatestToast()), TIMEOUT_MS));
        game.realName();
        String answer = awaitLine("real-name: onLoadRealNameMsg true ");
        // The JSON is cut from the first '{' to the last '}', which skips the prefix and flag
        // before it.
        JSONObject msg = new JSONObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1));
        // The name comes back masked: the first character is kept and the rest shown as asterisks.
        assertEquals("张**", msg.getString("name"));
        assertTrue(msg.getInt("age") >= 76);
        assertTrue(msg.getBoolean("adult"));
    }

    /** The exit dialog's confirm reaches ExitCallback.onExit(true), then the process ends. */
    @Test
    public void exitConfirmedReachesOnExitTrue() throws Exception {
        startGame();
        awaitLine("init: onInitSuccess");
        game.exit();
        assertTrue(waitFor(() -> findShownView(idOf("dialog_btn_ok")) != null, TIMEOUT_MS));
        clickViewById("dialog_btn_ok");
        assertEquals("exit: onExit true", awaitLine("exit: "));
        // The process kill is recorded by Robolectric's ShadowProcess, so the test survives it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A game event goes to ad attribution and to the data points. */
    @Test
    public void adEventRecorded() throws Exception {
        startGame();
        awaitLine("init: onInitSuccess");
        // The log is cleared so that only this event's lines can match. The checks below do not
        // wait, so both lines must already be written when adEvent returns.
        ShadowLog.clear();
        game.adEvent("tutorial_done");
        assertTrue(ShadowLog.getLogsForTag("yyrhSDK").stream()
                .anyMatch(l -> l.msg.startsWith("advertise reportAdEvent tutorial_done")));
        assertTrue(ShadowLog.getLogsForTag("yyrhSDK").stream()
                .anyMatch(l -> l.msg.startsWith("point record: tutorial_done")));
    }

    /** The game's pause and resume reach the welfare float ball (hidden, shown again). */
    @Test
    public void pauseAndResumeReachFloatBall() throws Exception {
        startGame();
        loginAsPlayer("player706", "secret706");
        // floatView is not exposed, so it is read by reflection; it exists only once the login has
        // shown the ball.
        View ball = ReflectionHelpers.getField(FloatHelper.getInstance(), "floatView");
        assertNotNull(ball);
        assertEquals(View.VISIBLE, ball.getVisibility());
        // The activity thread's Instrumentation runs the real onPause and onResume callbacks,
        // which is where the float ball is hidden and shown.
        Instrumentation android = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mInstrumentation");
        android.callActivityOnPause(game);
        assertEquals(View.GONE, ball.getVisibility());
        android.callActivityOnResume(game);
        assertEquals(View.VISIBLE, ball.getVisibility());
    }
}
