/*
 * Drives the example game through every SDK step as one Robolectric JUnit test. startGame in
 * GameTestBase returns the running GameActivity. Each call on it is followed by awaitLine on
 * GameActivity.LINES, or by a poll for a view or a server record. Steps run in a game's order, and
 * the role check reads AggregatorRoutes under AppConstants.channelUid only after loginAsPlayer.
 */
package com.ralleren.yyxxmix.example;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralvalix.GameTestBase;
import com.ralvalix.constant.AppConstants;
import com.valbetro.sdk.YYRhApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.AggregatorRoutes;

/**
 * Plays Android for the example game: `mvn -q test -Dtest=ExampleRun` starts the stand-in server,
 * launches the game's launcher intent (which the SDK's hook turns into InitActivity), lets welfare
 * init run against the stand-in, agrees the privacy dialog and launches the game activity that
 * InitActivity starts. Then it plays the game and its player: the game's SDK init (its permission
 * request allowed), privacy, login on the welfare board with an account registered at the
 * stand-in, role upload, pay (Alipay's stand-in answers unpaid), real-name, logout and exit.
 * Each step is printed ([start]), and the game prints each callback it gets ([game]).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YYRhApplication.class)
public class ExampleRun extends GameTestBase {

    @Test
    public void run() throws Exception {
        // The init callback line must appear before any other SDK call is made.
        GameActivity game = startGame();
        assertNotNull(game);
        awaitLine("init: onInitSuccess");

        game.privacy();
        // The dialog shows asynchronously, so the test polls for the agree button before clicking
        // it. The awaited "privacy: " then matches whichever privacy callback gets logged.
        assertTrue(waitFor(() -> findShownView(idOf("yyrh_policy_agree")) != null, TIMEOUT_MS));
        step("policy dialog shown; the player agrees");
        clickViewById("yyrh_policy_agree");
        awaitLine("privacy: ");

        loginAsPlayer("example01", "secret01");

        game.uploadRole("UPLOADTYPE_ENTERGAME", GameActivity.role());
        // upLoadRoleInfo has no callback, so success is judged by the server route holding a role
        // for the current channel uid.
        assertTrue(waitFor(() -> AggregatorRoutes.roleOf(AppConstants.channelUid) != null, TIMEOUT_MS));
        step("aggregator server got role " + AggregatorRoutes.roleOf(AppConstants.channelUid).get("role_id"));

        payAsPlayer();
        awaitLine("pay: ");
        // The pay callback line is awaited first, then the result dialog's close view.
        assertTrue(waitFor(() -> findShownView(idOf("pay_result_close_iv")) != null, TIMEOUT_MS));
        step("pay result shown; the player closes it");
        clickViewById("pay_result_close_iv");

        game.realName();
        awaitLine("real-name: ");

        game.logout();
        awaitLine("logout: ");

        game.exit();
        // The exit callback is awaited only after the confirm button is clicked.
        assertTrue(waitFor(() -> findShownView(idOf("dialog_btn_ok")) != null, TIMEOUT_MS));
        step("exit dialog shown; the player confirms");
        clickViewById("dialog_btn_ok");
        awaitLine("exit: ");
        step("game printed " + GameActivity.LINES.size() + " line(s)");
    }
}
