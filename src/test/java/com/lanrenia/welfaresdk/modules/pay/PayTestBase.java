/*
 * Shared setup for the pay tests: it starts the app through AppTestBase and registers a fixed
 * account on WelfareRoutes. It then logs that account in through the account board and, only after
 * login, installs a PayNotifier that writes each callback into payResults as text. login stores
 * the server's uid, which tests pass back to WelfareRoutes to give money or mark orders paid. The
 * helpers cover the steps the pay screens need: setting the pay password through the server,
 * building a game order, typing the pay code, finding visible views where pages repeat ids, taking
 * the next started activity of a type, and driving the H5 pay page until it reports and closes.
 */
package com.lanrenia.welfaresdk.modules.pay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.api.listener.PayNotifier;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.data.bean.PayH5OrderBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.wechath5.db.DBUtils;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;
import com.ralleren.yyxxmix.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
    /**
     * Six digits, matching the pay code board, which checks once six digits are in.
     */
    protected static final String PAY_PASSWORD = "246810";

    /**
     * The server's id for the account login created; null until login runs.
     */
    protected String uid;
    /** What reached the PayNotifier, e.g. "cancel CP1". */
    protected final List<String> payResults = new CopyOnWriteArrayList<>();

    /** Starts the app and logs a new player in. */
    protected void loginNewPlayer() throws Exception {
        // start must come first: login needs the running game activity it sets.
        start();
        login();
    }

    /** An account on the server, logged in on the account board the game's login opens. */
    protected void login() throws Exception {
        uid = WelfareRoutes.addAccount(NAME, PASSWORD, "");
        sdkLogin(game);
        typeAccountLogin(NAME, PASSWORD);
        // Waits for game coins as well as the login flag and user info, because the money tests
        // read the cached coin count right away.
        assertTrue("not logged in", waitFor(() -> SDKConfig.getInternal().isLogin
                && CacheHelper.getHelper().getUserInfo() != null && CacheHelper.getHelper().getGameCoin() != null, TIMEOUT_MS));
        // Registered only after login succeeded; each callback becomes an entry such as "success
        // CP1" or "failed CP1".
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
        // A one-slot array so the callback can set it; the wait below polls it.
        final boolean[] done = {false};
        HttpController.getInstance().changePayPwd(PAY_PASSWORD, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean bean) {
                // Re-reads the user so the cached coin_sec_pwd reflects the new password.
                SDKConfig.getInternal().refreshUserInfo();
                done[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                // If the server refuses, done never becomes true, so the wait below fails in any
                // case.
                throw new AssertionError("pay password: " + msg);
            }
        });
        assertTrue(waitFor(() -> done[0] && CacheHelper.getHelper().getUserInfo().coin_sec_pwd == 1, TIMEOUT_MS));
    }

    /** A game order as ChannelSDK builds one. */
    protected static OrderInfo order(String cpOrderId, double amount) {
        // Price always equals amount, and the cp order id is also sent as the extras params;
        // order("CP1", 6) gives a 6.0 order for the gem60 product under id CP1.
        OrderInfo order = new OrderInfo();
        order.setcPOrderID(cpOrderId);
        order.setProductID("gem60");
        order.setProductName("60钻石");
        order.setAmount(amount);
        order.setPrice(amount);
        order.setExtrasParams(cpOrderId);
        return order;
    }

    /** Types the pay password on the pay code board (it checks it once six digits are in). */
    protected void typePayCode(String code) {
        View field = findShownView(idOf("et_pay_code"));
        assertTrue("no pay code board", field != null);
        ((EditText) field).setText(code);
        // Runs the board's six-digit check that setText posted.
        idle();
    }

    /** The shown view with that id name that is visible on screen (pages may repeat ids). */
    protected View visibleView(String name) {
        // Searches the shown dialogs newest first, skipping those no longer showing, and returns
        // the first visible match.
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

    /**
     * Depth-first search that stops at any view not VISIBLE, so a child inside a GONE or INVISIBLE
     * parent is never returned even if its own flag is VISIBLE. The first match in child order
     * wins.
     */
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
            // Intents of other types are taken off the queue and lost, and those without a
            // component are skipped; the loop stops at the first match.
            while (found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, TIMEOUT_MS);
        // Fails after TIMEOUT_MS if no such start came.
        assertNotNull("not started: " + type.getSimpleName(), found[0]);
        return found[0];
    }

    /**
     * Runs the H5 pay page: its page loads (the web engine's callback), the player leaves for WeChat
     * and comes back; the page then reports and closes.
     */
    protected void returnFromPayPage(Intent page) {
        // Builds the page with the intent the SDK started and runs it through create, start and
        // resume.
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, page).setup();
        WebActivity activity = controller.get();
        // The page's WebView is the first child of web_container.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(idOf("web_container"))).getChildAt(0);
        // Calls onPageFinished on the client the activity installed, with the PAY_URL extra, as if
        // the page had loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, page.getStringExtra("PAY_URL"));
        // Pause then resume stands for the player leaving for the pay app and coming back, which
        // is what makes the page report.
        controller.pause().resume();
        idle();
        assertTrue("pay page still open", activity.isFinishing());
    }

    protected static String orderIdOf(Intent page) {
        // The getsPOrderID value of the order the page carries, as markPaid expects.
        return ((OrderInfo) page.getSerializableExtra("ORDERINFO")).getsPOrderID();
    }

    /** Order ids of the H5 pay log records the SDK keeps. */
    protected List<String> keptPayLogs() {
        // Reads the records through DBUtils with the game activity as context and keeps only their
        // order ids, in the order returned.
        List<String> ids = new ArrayList<>();
        for (PayH5OrderBean bean : DBUtils.getInstance(game).getData()) {
            ids.add(bean.getOrderId());
        }
        return ids;
    }
}
