/*
 * Central singleton that drives the SDK's user-facing flows on top of an Activity: channel
 * initialisation, the policy check, the login and bind dialogs, order submission and the delayed
 * order query, logout and the exit dialog. Results go out through the callbacks held by
 * SDKEntry.getSdkInstance() and, for init and OAID, through ChannelSDK. On login success the
 * credentials are saved to SharedPreferences and the account database. Then, depending on
 * AppConstants flags, a bind web page may be shown before the floating menu is built and the login
 * callbacks fire. The floating menu, its item list and the shortcut labels are instance state
 * shared by createFloatMenu, closeFloatMenu, hideFloatMenu and logout.
 */
package com.ralvalix.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.ralvalix.device.DeviceInfoUtil;
import com.ralvalix.api.LoginHelper;
import com.ralvalix.constant.AppConstants;
import com.ralvalix.web.WebDialog;
import com.ralvalix.core.SdkCoordinator;
import com.ralvalix.point.DataPointManager;
import com.ralvalix.sdk.callback.InitCallback;
import com.ralvalix.sdk.callback.RealNameMsgCallback;
import com.ralvalix.sdk.callback.ShowPolicyCallback;
import com.ralvalix.sdk.callback.UserPolicyCallback;
import com.ralvalix.ui.BindDialog;
import com.ralvalix.ui.ExitDialog;
import com.ralvalix.ui.LoginDialog;
import com.ralvalix.ui.DialogUtil;
import com.ralvalix.ui.PolicyDialog;
import com.ralvalix.ui.floatmenu.FloatMenu;
import com.ralvalix.ui.floatmenu.FloatMenuDialog;
import com.ralvalix.ui.floatmenu.FloatMenuItem;
import com.ralvalix.ui.floatmenu.FloatMenuView;
import com.ralvalix.ui.account.AccountDbHelper;
import com.ralvalix.util.DeviceIdUtil;
import com.ralvalix.util.LogUtil;
import com.ralvalix.util.ResourceUtil;
import com.ralvalix.util.SpUtil;
import com.valbetro.sdk.ChannelSDK;

import java.util.ArrayList;
import java.util.HashMap;

public class SdkManager {
    /**
     * Holds the Context from the first getInstance call only; later calls with another Context do
     * not replace it, and logout casts it to Activity.
     */
    private Context context;
    private static SdkManager instance;

    /**
     * Null until createFloatMenu builds it and set back to null by closeFloatMenu, so every caller
     * checks it before use.
     */
    FloatMenu floatMenu;
    String username = "";
    String suborder = "";
    String sitem = "";
    /**
     * Labels for the three float menu entries, read by index when items are built and when a
     * clicked entry is replaced.
     */
    String[] shortcutEntries = {"", "", "" };
    /**
     * Item list handed to the float menu builder; emptied by closeFloatMenu, clearFloatItems and
     * at the start of createFloatMenu, and updated in place on click.
     */
    ArrayList<FloatMenuItem> items = new ArrayList<>();

    private SdkManager(Context context) {
        this.context = context;
    }

    /**
     * Returns the one shared manager; the Context argument is used only when no instance exists
     * yet.
     */
    public static SdkManager getInstance(Context con) {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager(con);
                }
            }
        }
        return instance;
    }
    /**
     * Posts createFloatMenu to the Activity's UI thread, so it can be called from dialog callbacks
     * and still build the view on the thread Android requires.
     */
    private void createFloatMenuOnUiThread(Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance(act).createFloatMenu(act);
            }
        });
    }
    /**
     * Shown by login when a saved username exists; confirming dismisses it and falls through to
     * the normal login dialog.
     */
    private void showBindDialog(Activity act) {
        BindDialog.Builder builder = new BindDialog.Builder(act);

        builder.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showLoginDialog(act);
            }
        }).setBindListener(new BindDialog.Listener() {

        });
        builder.create().show();
    }
    /**
     * Closes any existing float menu first, so it is not left showing behind the login dialog,
     * then opens the dialog with the shared base dialog style.
     */
    private void showLoginDialog(Activity act) {
        closeFloatMenu();
        new LoginDialog(act, ResourceUtil.getStyleId(act, "yyrh_base_dialog")).show();
    }
    /**
     * Closes the view, empties items and drops the reference, so the next createFloatMenu builds a
     * new menu instead of reusing this one.
     */
    public void closeFloatMenu() {
        if(floatMenu!=null)
            floatMenu.close();
        items.clear();
        floatMenu=null;

    }
    /**
     * Only empties items; unlike closeFloatMenu, the menu view and its reference stay in place.
     */
    public void clearFloatItems(Activity act) {
        items.clear();
    }
    /**
     * Reports synchronously: false with an empty string when AppConstants.realNameMsg is empty per
     * SpUtil.isEmpty, otherwise true with the stored message.
     */
    public void loadRealNameMsg(Activity activity, RealNameMsgCallback callback) {
        if (SpUtil.isEmpty(AppConstants.realNameMsg)){
            callback.onLoadRealNameMsg(false,"");
        }else {
            callback.onLoadRealNameMsg(true,AppConstants.realNameMsg);
        }

    }


    /**
     * The policy dialog appears only until the user has agreed once: the marker "1" under key
     * yyrhShowPolicy makes later calls go straight to callback.onAgree, without a new data point.
     */
    public void checkUserPolicy(final Activity activity, final UserPolicyCallback callback) {
        LogUtil.logInfo("yyrhShowPolicy ");

        SharedPreferences spref = activity.getSharedPreferences("", Context.MODE_PRIVATE);
        // An empty or missing marker means no earlier agreement, so the server is asked whether
        // the policy must be shown.
        if (spref.getString("yyrhShowPolicy","").equals("")){
            LoginHelper.requestPolicy(activity, new ShowPolicyCallback() {
                @Override
                public void onShow(String url) {
                    LogUtil.logInfo("need to display the policy");
                    // Prefer the bundled policy page when it exists in the assets
                    String urlLocal = "file:///android_asset/h5_policy/index.html";
                    // Falls back to the server-provided url when index.html under the h5_policy
                    // assets is absent.
                    if (!SpUtil.hasAsset(context, "index.html", "h5_policy")) {
                        urlLocal = url;
                    }
                    PolicyDialog.Callback policyCallback = new PolicyDialog.Callback() {
                        @Override
                        public void onAgree() {
                            // User agreed to the policy
                            LogUtil.logInfo("User agree policy");
                            SharedPreferences.Editor editor = spref.edit();
                            editor.putString("yyrhShowPolicy", "1");
                            // commit writes synchronously, so the marker is stored before
                            // callback.onAgree lets the game continue.
                            editor.commit();
                            callback.onAgree();
                            DataPointManager.getInstance(activity).onGrantedAgreement(true);
                        }

                        // No marker is written on disagreement, so the next checkUserPolicy call
                        // asks the server and shows the dialog again.
                        @Override
                        public void onDisagree() {
                            LogUtil.logInfo("User disagree policy");
                            callback.onDisagree();
                            DataPointManager.getInstance(activity).onGrantedAgreement(false);

                        }
                    };
                    Dialog policyDialog = new PolicyDialog(activity,
                            ResourceUtil.getStyleId(activity, "yyrh_base_dialog"), urlLocal, policyCallback);
                    policyDialog.show();
                }

                @Override
                public void onHide() {
                    LogUtil.logInfo(" don't need to display the policy");
                    callback.onHide();
                    DataPointManager.getInstance(activity).onGrantedAgreement(true);
                }

                @Override
                public void onError() {
                    LogUtil.logInfo(" request policy error");
                    callback.onError();
                    DataPointManager.getInstance(activity).onGrantedAgreement(false);
                }
            });
        }else {
            LogUtil.logInfo("The user has agreed to the policy");
            callback.onAgree();
        }
    }
    /**
     * A blank url shows nothing; otherwise the whole params map goes to WebDialog along with the
     * url.
     */
    public void openWebUrl(Activity act, HashMap<String, Object> params) {
        String url = (String)params.get("url");
        if (SpUtil.isBlank(url)) {
            return;
        }
        WebDialog dialog = new WebDialog(act, ResourceUtil.getStyleId(act, "yyrh_base_dialog"), url, params);
        dialog.show();
    }
    /**
     * 获取OAID
     */
    public void loadOaid(final Activity activity, final boolean isGetForce) {
        // On Android 9 and below the OAID is read synchronously through DeviceInfoUtil, stored in
        // AppConstants.oaid and reported at once through tCallBack; on later versions the request
        // is handed to ChannelSDK instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ChannelSDK.getInstance().SDKGetOaid();
        }else {
            AppConstants.oaid  = DeviceInfoUtil.getOaid(context);
            SDKEntry.getSdkInstance().tCallBack.onGetOaidCallback(true, AppConstants.oaid);
        }
    }

    /**
     * If binding is enabled and not skipped, a bind page comes first and the float menu and login
     * callbacks wait for it; otherwise they run at once. con must be an Activity, since it is cast
     * for the UI thread work.
     */
    public void onLoginSuccess(Context con, final String username, final String passwd, final String extra) {
        SharedPreferences spref = con.getSharedPreferences(
                "",
                (0) + (0));
        SharedPreferences.Editor editor = spref.edit();
        editor.putString("username", username);
        editor.putString("password", passwd);
        editor.commit();

        // Login time as epoch milliseconds in text form, stored with the account row.
        String lastlogintime = System.currentTimeMillis()+"";
        // Each single quote is doubled so the value can sit inside an SQL string literal; for
        // example O'Neil becomes O''Neil.
        String sqlUsername = quoteSqlLiteral(username);
        String sqlPasswd = quoteSqlLiteral(passwd);
        String _sql = "";
        _sql = _sql + sqlUsername + "'";
        String _sql_user = "";
        _sql_user = _sql_user + sqlUsername + "','" + sqlPasswd + "','" + lastlogintime + "')";

        AccountDbHelper.execSql(con, _sql);
        AccountDbHelper.execSql(con, _sql_user);



        if (AppConstants.bindAccountEnabled) {
            if (AppConstants.skipBindPage == false) {
                HashMap<String, String> params = new HashMap<>();
                params.put("game_code",AppConstants.gameCode);
                params.put("",AppConstants.appId);
                params.put("uname",username);
                // SpUtil.buildUrl turns the game code, app id and username into the bind page
                // address under /user_info_bind.html?.
                String finalUrl = SpUtil.buildUrl("/user_info_bind.html?", params);
                // In full-screen mode login completes from onResult, when the page reports a
                // result. Dismissing only clears the cached username and password, and only while
                // no real-name message is stored.
                if(AppConstants.fullScreenBind) {
                    new FloatMenuDialog(con, ResourceUtil.getStyleId(con, "yyrh_base_dialog"), "", finalUrl, new FloatMenuDialog.Callback() {
                        @Override
                        public void onResult(final String action) {
                            createFloatMenuOnUiThread((Activity)con);
                            SDKEntry.getSdkInstance().loginCall.onLoginSuccess(extra);
                            SDKEntry.getSdkInstance().adSdkCallback.onLoginSuccess(username);
                        }
                        @Override
                        public void onDismiss(){
                            if(AppConstants.realNameMsg.equals("")){
                                AppConstants.password ="";
                                AppConstants.username="";
                            }
                        }
                    },AppConstants.fullScreenBind).show();
                }else {
                    // In the other mode the page result is ignored and login completes when the
                    // dialog is dismissed, however it is closed.
                    new FloatMenuDialog(con, ResourceUtil.getStyleId(con, "yyrh_base_dialog"), "", finalUrl, new FloatMenuDialog.Callback() {
                        @Override
                        public void onResult(final String action) {
                        }
                        @Override
                        public void onDismiss(){
                            createFloatMenuOnUiThread((Activity) con);
                            SDKEntry.getSdkInstance().loginCall.onLoginSuccess(extra);
                            SDKEntry.getSdkInstance().adSdkCallback.onLoginSuccess(username);

                        }
                    }).show();
                }
            }else {
                // Binding enabled but skipped: login completes exactly as when binding is off.
                createFloatMenuOnUiThread((Activity) con);
                SDKEntry.getSdkInstance().loginCall.onLoginSuccess(extra);
                SDKEntry.getSdkInstance().adSdkCallback.onLoginSuccess(username);

            }
        }else {
            createFloatMenuOnUiThread((Activity) con);
            SDKEntry.getSdkInstance().loginCall.onLoginSuccess(extra);
            SDKEntry.getSdkInstance().adSdkCallback.onLoginSuccess(username);
        }
    }
    /**
     * null stays null; any other value has each ' replaced by ''.
     */
    private static String quoteSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    /**
     * Passes every field through unchanged to LoginHelper.submitOrder.
     */
    public void submitOrder(String gamecode,Activity act,String appid,String channel,String productId,
                            String orderno,String uid,String playerLevel,String productName,String productPrice,
                            String ext,String paychannel,String goodsdesc,String gameGoodsId) {
        LoginHelper.submitOrder(gamecode,act,appid,channel,productId,orderno,uid,playerLevel,productName,productPrice,ext,paychannel,goodsdesc,gameGoodsId);
    }
    public void queryOrderDelayed(final String orderId,final HashMap<String, Object> params) {

        // The query runs only when the config value QUERY_ORDER is exactly YES, and then fires
        // once, 5000 ms later. new Handler() binds to the calling thread's Looper, so this must be
        // called from a thread that has one, such as the main thread.
        String query_order = SpUtil.getConfigValue(context, "", "QUERY_ORDER");
        if (query_order.equals("YES")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginHelper.queryOrder(orderId,params);
                }
            }, 5000);
        }
    }

    public void hideFloatMenu() {
        if(floatMenu!=null) {
            floatMenu.hide();
        }
    }
    /**
     * Pausing only hides the menu; it stays built, so showFloatPanel can bring it back.
     */
    public void onActivityPause(Activity act) {
        hideFloatMenu();
    }
    public void logout() {
        // Clears the cached credentials and real-name message before anything else, so later reads
        // see a logged-out state.
        AppConstants.password="";
        AppConstants.username="";
        AppConstants.realNameMsg="";

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeFloatMenu();
            }
        });
        // An empty flag, not LOGOUT, means the next login will offer the bind dialog again if a
        // saved username exists.
        AppConstants.logoutFlag = "";
        SDKEntry.getSdkInstance().logoutCall.onLogoutSuccess();


    }
    /**
     * Shows the menu only if it is built; after closeFloatMenu or logout nothing appears until
     * createFloatMenu runs again.
     */
    public void showFloatPanel(Activity act) {
        if(floatMenu!=null)
            floatMenu.show();
    }
    /**
     * Confirming tells the ad callback before exitCall.onExit(true); cancelling only dismisses.
     * Nothing here ends the process itself.
     */
    public void showExitDialog(final Activity act) {
        ExitDialog.Builder exitDialog = new ExitDialog.Builder(act);

        exitDialog.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SDKEntry.getSdkInstance().adSdkCallback.onExitGame(act);
                SDKEntry.getSdkInstance().exitCall.onExit(true);
            }
        });
        exitDialog.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        exitDialog.create().show();
    }
    public void initSdk(final Activity activity) {
        LoginHelper.initChannel(activity, new InitCallback() {
            @Override
            public void onShowGameExit() {



            }

            @Override
            public void onInitSuccess(String extra) {
                // On success the coordinator, ChannelSDK and the game's initCall are told, in that
                // order.
                SdkCoordinator.getInstance(activity).onInitSuccess(activity);
                ChannelSDK.getInstance().SDKInitSuccess(extra);
                SDKEntry.getSdkInstance().initCall.onInitSuccess(extra);
            }

            @Override
            public void onInitFailed(String msg) {
                // Failure is reported to ChannelSDK and initCall, then a dialog is shown whose
                // button ends the process with System.exit(0).
                ChannelSDK.getInstance().SDKInitFail(msg);
                SDKEntry.getSdkInstance().initCall.onInitFailed(msg);

                DialogUtil.DialogBuilder builder = new DialogUtil.DialogBuilder(activity);
                builder.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                });
                builder.setMessage(msg).show();
            }

            @Override
            public void onInitError(String msg) {
                // Init errors follow the same path as failures but reach initCall through
                // onInitError.
                ChannelSDK.getInstance().SDKInitFail(msg);
                SDKEntry.getSdkInstance().initCall.onInitError(msg);
                DialogUtil.DialogBuilder builder = new DialogUtil.DialogBuilder(activity);
                builder.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                });
                builder.setMessage(msg).show();
            }

            @Override
            public void onGetOaid(boolean success, String oaid) {

            }
        });

        // The simulator id is set after initChannel returns, independent of which init callback
        // fires.
        AppConstants.simuId = DeviceIdUtil.getSimuId(activity);
        Log.i("idSimu:", AppConstants.simuId);

    }
    public void login(Activity activity) {
        // A saved non-blank username leads to the bind dialog unless the last logout set
        // logoutFlag to LOGOUT; otherwise the login dialog opens directly.
        SharedPreferences spref = activity.getSharedPreferences("", Context.MODE_PRIVATE);
        String locUser = spref.getString("username", "");
        if (!SpUtil.isBlank(locUser) &&  (!AppConstants.logoutFlag.equals("LOGOUT"))) {
            showBindDialog(activity);
        } else {
            showLoginDialog(activity);
        }
    }
    /**
     * Returns at once when floatMenuEnabled is off. The item list is refilled on every call, but
     * the builder runs only while floatMenu is null, so an existing menu is never rebuilt here.
     */
    public void createFloatMenu(final Activity activity){
        if(!AppConstants.floatMenuEnabled){
            return;
        }
        items.clear();
        int[] iconArray = {};
        items.add(new FloatMenuItem(shortcutEntries[0], -1728053248, -1728053248,
                BitmapFactory.decodeResource(activity.getResources(), iconArray[0]),
                String.valueOf(0)));
        items.add(new FloatMenuItem(shortcutEntries[1], -1728053248, -1728053248,
                BitmapFactory.decodeResource(activity.getResources(), iconArray[1]),
                String.valueOf(0)));
        items.add(new FloatMenuItem(shortcutEntries[2], -1728053248, -1728053248,
                BitmapFactory.decodeResource(activity.getResources(), iconArray[2]),
                String.valueOf(0)));
        if (floatMenu == null) {
            // The menu is draggable, anchored at 0 and does not auto-hide; clicks go to the
            // listener below.
            floatMenu = new FloatMenu.Builder()
                    .setActivity(activity) // Set Activity
                    .setIcon(BitmapFactory.decodeResource(activity.getResources(), ResourceUtil.getMipmapId(activity, "yyrh_float_icon")))
                    .setDraggable(true)              // Allow dragging
                    .setMenuBackgroundColor(0xffe4e3e1)
                    .setBackground(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, "yyrh_game_float_menu_bg")))
                    .setItems(
                            items
                    )                  // Set menu items
                    .setAnchor(0)
                    .setAutoHide(false)
                    .create(new FloatMenuView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int itemIndex, String shortname) {
                            // Reset the clicked entry
                            items.set(itemIndex, new FloatMenuItem(shortcutEntries[itemIndex], -1728053248, -1728053248,
                                    BitmapFactory.decodeResource(activity.getResources(), iconArray[itemIndex]),
                                    String.valueOf(0)));
                            if(shortname.equals("")){
                                closeFloatMenu();
                                items.clear();
                            }else if(shortname.equals("")){
                                logout();
                            }else if(shortname.equals("")){
                                HashMap<String, String> params = new HashMap<>();


                                params.put("game_code",AppConstants.gameCode);
                                params.put("",AppConstants.appId);
                                params.put("uname", AppConstants.username);


                                // Opens the list page for the current username, then refreshes the
                                // menu so the replaced entry is redrawn.
                                String finalUrl = SpUtil.buildUrl("/list.html?", params);
                                new FloatMenuDialog(activity, ResourceUtil.getStyleId(activity, "yyrh_base_dialog"), "", finalUrl).show();
                                floatMenu.refresh();
                            }else{
                                // Shortnames matching no branch just re-show the menu by hiding
                                // and showing it.
                                floatMenu.hide();
                                floatMenu.show();
                            }

                        }
                        @Override
                        public void dismiss() {
                        }
                    });
        }
    }

}
