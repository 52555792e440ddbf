package com.ralvalix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanrenia.welfaresdk.data.bean.LoginBean;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.ralleren.yyxxmix.AppTestBase;
import com.ralleren.yyxxmix.example.GameActivity;
import com.ralvalix.constant.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The game's side of the aggregator jobs: the start, the permission dialog allowed as a player
 * does, and the player's steps on the welfare boards the SDK opens (account login, Alipay pay,
 * exit). Forgets the aggregator's process-wide singletons before and after each test.
 */
public abstract class GameTestBase extends AppTestBase {

    protected GameActivity game;

    /** The start, then the game's init runs on: its permission request is allowed. */
    protected GameActivity startGame() throws Exception {
        game = (GameActivity) start();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE);
        if (request != null) {
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            step("permission dialog " + Arrays.toString(request.requestedPermissions) + " allowed");
            game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        return game;
    }

    /** The first game line starting with prefix, waited for. */
    protected String awaitLine(String prefix) throws InterruptedException {
        assertTrue("game never printed \"" + prefix + "\"; it printed " + GameActivity.LINES,
                waitFor(() -> line(prefix) != null, TIMEOUT_MS));
        return line(prefix);
    }

    protected String line(String prefix) {
        for (String line : new ArrayList<>(GameActivity.LINES)) {
            if (line.startsWith(prefix)) {
                return line;
            }
        }
        return null;
    }

    /** Init done, an account registered at the stand-in, then login on the welfare board. */
    protected String loginAsPlayer(String account, String password) throws Exception {
        awaitLine("init: onInitSuccess");
        final boolean[] registered = {false};
        HttpController.getInstance().accountRegister(account, password, "", "",
                new HttpUtil.HttpCall<LoginBean>() {
                    @Override
                    public void onSuccess(int code, LoginBean data) {
                        registered[0] = true;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        step("register failed: " + msg);
                    }
                });
        assertTrue("account not registered", waitFor(() -> registered[0], TIMEOUT_MS));
        game.login();
        assertTrue("no login board", waitFor(() -> findShownView(idOf("login_input_account")) != null, TIMEOUT_MS));
        step("login board shown; the player types " + account + " and taps login");
        // the board's pages reuse ids: look inside the account page only
        View page = findShownView(idOf("login_input_account"));
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        ((EditText) page.findViewById(idOf("login_input_account"))).setText(account);
        ((EditText) page.findViewById(idOf("login_input_pwd"))).setText(password);
        ((CheckBox) page.findViewById(idOf("cb_protocol"))).setChecked(true);
        page.findViewById(idOf("login_btn_phone")).performClick();
        return awaitLine("login: onLoginSuccess");
    }

    /** The game's order, then Alipay chosen on the welfare pay board and confirmed. */
    protected void payAsPlayer() throws Exception {
        game.pay();
        assertTrue("no pay board", waitFor(() -> findShownView(idOf("sdk7477_create_order_pay_btn")) != null, TIMEOUT_MS));
        step("pay board shown; the player picks Alipay and confirms");
        clickViewById("sdk7477_create_order_alipay_ll");
        clickViewById("sdk7477_create_order_pay_btn");
    }

    @Before
    @After
    public void forgetAggregator() throws Exception {
        for (String[] field : new String[][]{{"com.ralvalix.sdk.SDKEntry", "instance"},
                {"com.ralvalix.sdk.SdkManager", "instance"}, {"com.ralvalix.core.SdkCoordinator", "instance"},
                {"com.valbetro.sdk.ChannelSDK", "instance"},
                // holds the float ball of an activity of an earlier test
                {"com.lanrenia.welfaresdk.helper.FloatHelper", "INSTANCE"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        AppConstants.loginToken = "";
        AppConstants.channelUid = "";
        AppConstants.username = "";
        AppConstants.realNameMsg = "";
        AppConstants.deviceId = "";
        AppConstants.deviceIdType = "";
    }
}
