/*
 * Acts as the host game's activity. onCreate starts SDK init and registers the logout listener.
 * Every lifecycle, result and permission callback is passed to the same SDKEntry after super. Each
 * public method starts one SDK call whose callback only logs. log prints with a [game] prefix and
 * appends to the static LINES, so a test reads callbacks in arrival order across instances. Calls
 * without a callback log right after returning, or report through the listener set in onCreate.
 */
package com.ralleren.yyxxmix.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import com.ralvalix.constant.RoleInfo;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.callback.ExitCallback;
import com.ralvalix.sdk.callback.InitCallback;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.sdk.callback.LogoutCallback;
import com.ralvalix.sdk.callback.PayCallback;
import com.ralvalix.sdk.callback.RealNameMsgCallback;
import com.ralvalix.sdk.callback.UserPolicyCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the host game's launcher activity: it does the game's part with the SDK (init in
 * onCreate, every lifecycle call forwarded to SDKEntry, and one public method per SDKEntry call
 * that a runner or a test calls in the game's order), prints each callback it gets and keeps each
 * printed line in LINES, so a runner or a test can read them back.
 */
public class GameActivity extends Activity {

    /**
     * Each add is atomic, but a reader that iterates must hold the list's lock. Being static, it
     * gathers lines from every instance, and nothing here ever clears it.
     */
    public static final List<String> LINES = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Both outputs get the same text, but only stdout has the prefix, so LINES entries start with
     * the group name, such as "init: ".
     */
    static void log(String line) {
        System.out.println("[game] " + line);
        LINES.add(line);
    }

    /**
     * Taken once per activity; every SDK call in this class goes through this field.
     */
    private final SDKEntry sdk = SDKEntry.getSdkInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("game");
        setContentView(text);
        log("GameActivity started");
        // initSdk runs before setSDKLogoutListener and sdkOnCreate, so init begins on the first
        // onCreate. The oaid is logged in quotes, so an empty value shows as "" and a null one as
        // "null".
        sdk.initSdk(this, new InitCallback() {
            @Override
            public void onShowGameExit() {
                log("init: onShowGameExit");
            }

            @Override
            public void onInitSuccess(String extra) {
                log("init: onInitSuccess " + extra);
            }

            @Override
            public void onInitFailed(String msg) {
                log("init: onInitFailed " + msg);
            }

            @Override
            public void onInitError(String msg) {
                log("init: onInitError " + msg);
            }

            @Override
            public void onGetOaid(boolean success, String oaid) {
                log("init: onGetOaid " + success + " \"" + oaid + "\"");
            }
        }, false);
        // logout() passes no callback, so its result arrives only here. Registering in onCreate
        // puts the listener in place before any logout call.
        sdk.setSDKLogoutListener(this, new LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                log("logout: onLogoutSuccess");
            }
        });
        // Forwarded last, with the same Bundle the activity received, which is null on a fresh
        // start.
        sdk.sdkOnCreate(this, savedInstanceState);
    }

    /**
     * Any of the four outcomes logs a line starting "privacy: ", which is what a caller waits for.
     */
    public void privacy() {
        sdk.showPrivacyPolicy(this, new UserPolicyCallback() {
            @Override
            public void onAgree() {
                log("privacy: onAgree");
            }

            @Override
            public void onDisagree() {
                log("privacy: onDisagree");
            }

            @Override
            public void onHide() {
                log("privacy: onHide");
            }

            @Override
            public void onError() {
                log("privacy: onError");
            }
        });
    }

    /**
     * Every outcome appends the SDK's msg as is, so a null msg prints as "null".
     */
    public void login() {
        sdk.login(this, new LoginCallback() {
            @Override
            public void onLoginError(String msg) {
                log("login: onLoginError " + msg);
            }

            @Override
            public void onLoginFailed(String msg) {
                log("login: onLoginFailed " + msg);
            }

            @Override
            public void onLoginSuccess(String msg) {
                log("login: onLoginSuccess " + msg);
            }
        });
    }

    /** The game's current role, as it reports it. */
    public static RoleInfo role() {
        // Builds a new object with the same fixed values on every call. pay reads these values
        // too, so an order names the role that uploadRole reported.
        RoleInfo role = new RoleInfo();
        role.setRoleId("R1001");
        role.setRoleName("剑客小明");
        role.setRoleLevel("12");
        role.setRoleCreateTime("1700000000");
        role.setPartyId("P7");
        role.setPartyName("青云门");
        role.setReincarnationCount("0");
        role.setRolePower("3500");
        role.setGender("1");
        role.setServerId("S1");
        role.setServerName("一区 青龙");
        role.setHasGold("120");
        role.setCharge("0");
        role.setVipLevel("1");
        return role;
    }

    /**
     * Logged as soon as upLoadRoleInfo returns, which shows the call was made, not that the server
     * stored the role.
     */
    public void uploadRole(String type, RoleInfo role) {
        sdk.upLoadRoleInfo(type, this, role);
        log("role: " + type + " uploaded (no callback)");
    }

    public void adEvent(String name) {
        JSONObject json = new JSONObject();
        try {
            // With a fixed non-null key and a string value the checked JSONException cannot
            // happen, so it is rethrown unchecked.
            json.put("stage", "tutorial_done");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sdk.reportAdEvent(name, json);
        log("ad event: " + name + " reported (no callback)");
    }

    /**
     * Copies role fields from role() and adds fixed product fields. Every value is a string,
     * including pay_money "600" and count "1".
     */
    public void pay() {
        RoleInfo role = role();
        HashMap<String, Object> order = new HashMap<>();
        order.put("role_id", role.getRoleId());
        order.put("role_name", role.getRoleName());
        order.put("role_level", role.getRoleLevel());
        order.put("server_id", role.getServerId());
        order.put("server_name", role.getServerName());
        order.put("pay_money", "600");
        order.put("product_name", "60元宝");
        order.put("productId", "gold60");
        order.put("order_desc", "60元宝");
        order.put("vip_level", role.getVipLevel());
        order.put("hasGold", role.getHasGold());
        order.put("party_name", role.getPartyName());
        order.put("count", "1");
        // The activity goes last; both outcomes log a line starting "pay: ".
        sdk.pay(order, new PayCallback() {
            @Override
            public void onPaySuccess(String msg) {
                log("pay: onPaySuccess " + msg);
            }

            @Override
            public void onPayFailed(String msg) {
                log("pay: onPayFailed " + msg);
            }
        }, this);
    }

    public void realName() {
        // Logs the success flag, with msg in quotes so an empty message stays visible.
        sdk.getRealNameInfo(this, new RealNameMsgCallback() {
            @Override
            public void onLoadRealNameMsg(boolean success, String msg) {
                log("real-name: onLoadRealNameMsg " + success + " \"" + msg + "\"");
            }
        });
    }

    public void logout() {
        // Nothing is logged here; the result shows only through the LogoutCallback registered in
        // onCreate.
        sdk.logout();
    }

    public void exit() {
        // Logs the flag the SDK passes, whether true or false.
        sdk.exitGame(this, new ExitCallback() {
            @Override
            public void onExit(boolean exit) {
                log("exit: onExit " + exit);
            }
        });
    }

    @Override
    protected void onStart() {
        // Every lifecycle override calls super first and then the matching SDKEntry method, so the
        // SDK sees the activity's own order of events.
        super.onStart();
        sdk.sdkOnStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.sdkOnRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.sdkOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.sdkOnPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.sdkOnStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.sdkOnDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.sdkOnNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes go to the SDK unchanged, so results of screens it started reach
        // it.
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results, including any from the request made during SDK init, go to the SDK
        // without the activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        sdk.onWindowFocusChanged(this, hasFocus);
    }
}
