/*
 * Gives the SDKEntry tests a player's steps on top of AppTestBase. startGame runs the start and
 * grants the permission request the game makes. awaitLine and line look through the lines
 * GameActivity records, and loginAsPlayer and payAsPlayer drive the welfare boards through their
 * view ids. A test calls startGame first; login and pay act on the game it returns, and pay needs
 * a login before it.
 */
package com.ralvalix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.ralleren.yyxxmix.AppTestBase;
import com.ralleren.yyxxmix.example.GameActivity;

import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.WelfareRoutes;

/**
 * The game's side of the aggregator tests: the start, the permission dialog allowed as a player
 * does, and the player's steps on the welfare boards the SDK opens (account login, Alipay pay,
 * exit).
 */
public abstract class GameTestBase extends AppTestBase {

    /** The start, then the game's init runs on: its permission request is allowed. */
    protected GameActivity startGame() throws Exception {
        start();
        // The last request is read before anything is granted; it is null when the game asked for
        // no permission.
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // Granting at the application level as well makes later permission checks report granted,
        // not only this one callback.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE);
        if (request != null) {
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            step("permission dialog " + Arrays.toString(request.requestedPermissions) + " allowed");
            // No real dialog is shown, so the result callback is invoked directly, with every
            // requested permission marked granted.
            game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        return game;
    }

    /** The first game line starting with prefix, waited for. */
    protected String awaitLine(String prefix) throws InterruptedException {
        assertTrue("game never printed \"" + prefix + "\"; it printed " + GameActivity.LINES,
                waitFor(() -> line(prefix) != null, TIMEOUT_MS));
        // Returns the first matching line, so an earlier line with the same prefix wins over a
        // newer one.
        return line(prefix);
    }

    protected String line(String prefix) {
        // Loops over a copy, so lines the game appends from other threads while this runs do not
        // change the list being walked.
        for (String line : new ArrayList<>(GameActivity.LINES)) {
            if (line.startsWith(prefix)) {
                return line;
            }
        }
        return null;
    }

    /** Init done, an account on the stand-in server, then the game's login and the welfare login board. */
    protected String loginAsPlayer(String account, String password) throws Exception {
        awaitLine("init: onInitSuccess");
        WelfareRoutes.addAccount(account, password, "");
        game.login();
        typeAccountLogin(account, password);
        return awaitLine("login: onLoginSuccess");
    }

    /** The game's order, then Alipay chosen on the welfare pay board and confirmed. */
    protected void payAsPlayer() throws Exception {
        game.pay();
        // The pay board opens asynchronously, so its pay button is waited for before any click.
        assertTrue("no pay board", waitFor(() -> findShownView(idOf("sdk7477_create_order_pay_btn")) != null, TIMEOUT_MS));
        step("pay board shown; the player picks Alipay and confirms");
        // The Alipay row is chosen before the pay button is pressed; the order of these two clicks
        // matters.
        clickViewById("sdk7477_create_order_alipay_ll");
        clickViewById("sdk7477_create_order_pay_btn");
    }
}
