package com.lanrenia.welfaresdk.modules.pay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.api.listener.PayNotifier;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.data.bean.LoginBean;
import com.lanrenia.welfaresdk.data.bean.PayH5OrderBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.Util;
import com.lanrenia.welfaresdk.utils.wechath5.db.DBUtils;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;
import com.ralleren.yyxxmix.AppTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.WelfareRoutes;

/**
 * A started app with a new player logged in on the account board, and the game's PayNotifier
 * recording what reaches it.
 */
public abstract class PayTestBase extends AppTestBase {

    protected static final String NAME = "payer01";
    protected static final String PASSWORD = "abc12345";
    protected static final String PAY_PASSWORD = "246810";

    protected Activity game;
    protected String uid;
    /** What reached the PayNotifier, e.g. "cancel CP1". */
    protected final List<String> payResults = new CopyOnWriteArrayList<>();

    /** A fresh stand-in server, and the click/login timers of a new process (statics outlive a test). */
    @Before
    public void freshState() {
        WelfareRoutes.reset();
        ReflectionHelpers.setStaticField(Util.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(Util.class, "lastIntervalTime", 0L);
    }

    /** Starts the app and logs a new player in. */
    protected void loginNewPlayer() throws Exception {
        game = start();
        login();
    }

    /** Registers through HttpController and logs in on the account board the game's login opens. */
    protected void login() throws Exception {
        final boolean[] registered = {false};
        HttpController.getInstance().accountRegister(NAME, PASSWORD, "", "", new HttpUtil.HttpCall<LoginBean>() {
            @Override
            public void onSuccess(int code, LoginBean bean) {
                registered[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError("register: " + msg);
            }
        });
        assertTrue("not registered", waitFor(() -> registered[0], TIMEOUT_MS));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        YXSDK.getInstance().onCreate(game, null);
        YXSDK.getInstance().login(game);
        int accountId = idOf("login_input_account");
        assertTrue("no account board", waitFor(() -> findShownView(accountId) != null, TIMEOUT_MS));
        View page = findShownView(accountId);
        ((EditText) page).setText(NAME);
        while (page.findViewById(idOf("login_btn_phone")) == null) {
            page = (View) page.getParent();
        }
        ((EditText) page.findViewById(idOf("login_input_pwd"))).setText(PASSWORD);
        page.findViewById(idOf("login_btn_phone")).performClick();
        assertTrue("not logged in", waitFor(() -> SDKConfig.getInternal().isLogin
                && CacheHelper.getHelper().getUserInfo() != null && CacheHelper.getHelper().getGameCoin() != null, TIMEOUT_MS));
        uid = SPUtil.get(game, "UID");
        SDKYXNotifier.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String cpOrderID, String sdkOrderID, String sdkVersion) {
                payResults.add("success " + cpOrderID);
            }

            @Override
            public void onCancel(String cpOrderID) {
                payResults.add("cancel " + cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String sdkOrderID, String errMsg) {
                payResults.add("failed " + cpOrderID);
            }
        });
    }

    /** Sets the pay password through the server call the pay password board uses, then re-reads the user. */
    protected void setPayPassword() throws Exception {
        final boolean[] done = {false};
        HttpController.getInstance().changePayPwd(PAY_PASSWORD, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean bean) {
                SDKConfig.getInternal().refreshUserInfo();
                done[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError("pay password: " + msg);
            }
        });
        assertTrue(waitFor(() -> done[0] && CacheHelper.getHelper().getUserInfo().coin_sec_pwd == 1, TIMEOUT_MS));
    }

    /** A game order as ChannelSDK builds one. */
    protected static OrderInfo order(String cpOrderId, double amount) {
        OrderInfo order = new OrderInfo();
        order.setcPOrderID(cpOrderId);
        order.setProductID("gem60");
        order.setProductName("60钻石");
        order.setAmount(amount);
        order.setPrice(amount);
        order.setExtrasParams(cpOrderId);
        return order;
    }

    protected static GameRoleInfo role() {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setServerName("一区");
        role.setGameRoleID("r1");
        role.setGameRoleName("勇者");
        role.setGameRoleLevel(12);
        return role;
    }

    /** Types the pay password on the pay code board (it checks it once six digits are in). */
    protected void typePayCode(String code) {
        View field = findShownView(idOf("et_pay_code"));
        assertTrue("no pay code board", field != null);
        ((EditText) field).setText(code);
        idle();
    }

    /** The shown view with that id name that is visible on screen (pages may repeat ids). */
    protected View visibleView(String name) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                View found = visibleIn(dialogs.get(i).getWindow().getDecorView(), idOf(name));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View visibleIn(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = visibleIn(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next started activity of that type (earlier starts of others are passed over). */
    protected Intent startedActivity(Class<?> type) throws Exception {
        final Intent[] found = {null};
        waitFor(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, TIMEOUT_MS);
        assertNotNull("not started: " + type.getSimpleName(), found[0]);
        return found[0];
    }

    /**
     * Runs the H5 pay page: its page loads (the web engine's callback), the player leaves for WeChat
     * and comes back; the page then reports and closes.
     */
    protected void returnFromPayPage(Intent page) {
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, page).setup();
        WebActivity activity = controller.get();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(idOf("web_container"))).getChildAt(0);
        shadowOf(web).getWebViewClient().onPageFinished(web, page.getStringExtra("PAY_URL"));
        controller.pause().resume();
        idle();
        assertTrue("pay page still open", activity.isFinishing());
    }

    protected static String orderIdOf(Intent page) {
        return ((OrderInfo) page.getSerializableExtra("ORDERINFO")).getsPOrderID();
    }

    /** Order ids of the H5 pay log records the SDK keeps. */
    protected List<String> keptPayLogs() {
        List<String> ids = new ArrayList<>();
        for (PayH5OrderBean bean : DBUtils.getInstance(game).getData()) {
            ids.add(bean.getOrderId());
        }
        return ids;
    }

    protected boolean toastShown(String text) {
        return ShadowToast.showedToast(text);
    }
}
