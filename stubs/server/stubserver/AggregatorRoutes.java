// Stand-in for the aggregator's server (https://agg.sdkvendor.example/, called by com.ralvalix.api.LoginHelper):
// its routes, computed from in-memory state.
package stubserver;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the aggregator's server https://agg.sdkvendor.example/ (com.ralvalix.api.LoginHelper).
 * In memory: the aggregator's own accounts, its login tokens (for its own accounts and for checked
 * welfare logins), orders (never paid here), roles and real-name data per user (uploaded by the
 * game, else the welfare server's record of the channel's player).
 * Wire format (LoginHelper): GET /sdk/...?k=v&... with app_id, device_id, uid, token on every call;
 * answers {"code":0 = success, "msg", "data":{...}}.
 */
public final class AggregatorRoutes {

    private static final String BASE = "https://agg.sdkvendor.example/";
    private static final Object LOCK = new Object();

    private static final Map<String, String[]> accounts = new HashMap<>();       // username -> {uid, password}
    private static final Map<String, String> tokens = new HashMap<>();           // token -> uid
    private static final Set<String> orders = new HashSet<>();                   // order ids issued
    private static final Map<String, Map<String, String>> roles = new HashMap<>(); // uid -> last role upload
    private static final Map<String, String[]> realNames = new HashMap<>();       // uid -> {name, idcard}
    private static boolean initFails;
    private static int sequence;

    private AggregatorRoutes() {
    }

    public static void install(StubServer server) {
        server.route("/sdk/init", (host, q) -> init(q));
        server.route("/sdk/policy", (host, q) -> ok(new JSONObject().put("show", true).put("url", BASE + "policy.html")));
        server.route("/policy.html", (host, q) -> "<html><body><h3>用户协议与隐私政策</h3>"
                + "<p>本游戏使用聚合SDK提供账号登录、支付与实名服务。</p></body></html>");
        server.route("/sdk/register", (host, q) -> register(q));
        server.route("/sdk/login", (host, q) -> accountLogin(q));
        server.route("/sdk/channel_login", (host, q) -> channelLogin(q));
        server.route("/sdk/create_order", (host, q) -> createOrder(q));
        server.route("/sdk/query_order", (host, q) -> queryOrder(q));
        server.route("/sdk/role", (host, q) -> role(q));
        server.route("/sdk/realname_upload", (host, q) -> realNameUpload(q));
        server.route("/sdk/realname", (host, q) -> realName(q));
    }

    // ---- what tests use ----

    /** Forgets every account, token, order, role and real-name record, and lets init succeed again. */
    public static void reset() {
        synchronized (LOCK) {
            accounts.clear();
            tokens.clear();
            orders.clear();
            roles.clear();
            realNames.clear();
            initFails = false;
            sequence = 0;
        }
    }

    /** Makes /sdk/init refuse the game (the SDK then shows a dialog that exits). */
    public static void setInitFails(boolean fails) {
        synchronized (LOCK) {
            initFails = fails;
        }
    }

    /** The last role the game uploaded for uid (the query it sent), or null. */
    public static Map<String, String> roleOf(String uid) {
        synchronized (LOCK) {
            return roles.get(uid);
        }
    }

    // ---- routes ----

    private static String init(Map<String, String> q) throws Exception {
        synchronized (LOCK) {
            if (initFails) {
                return fail(1, "初始化失败，请稍后再试");
            }
            String appId = s(q, "app_id");
            if (!WelfareRoutes.APP_ID.equals(appId)) {
                return fail(2, "未知的应用：" + appId);
            }
            return ok(new JSONObject()
                    .put("game_code", "G" + appId)
                    .put("float_menu", false)
                    .put("bind_account", false)
                    .put("skip_bind", true)
                    .put("full_screen_bind", false));
        }
    }

    private static String register(Map<String, String> q) throws Exception {
        synchronized (LOCK) {
            String username = s(q, "username");
            String password = s(q, "password");
            if (username.length() < 6 || password.length() < 6) {
                return fail(1, "账号和密码都不能少于6位");
            }
            if (accounts.containsKey(username)) {
                return fail(2, "账号已存在");
            }
            String uid = "A" + (100000 + accounts.size() + 1);
            accounts.put(username, new String[]{uid, password});
            return ok(loginData(uid, username));
        }
    }

    private static String accountLogin(Map<String, String> q) throws Exception {
        synchronized (LOCK) {
            String username = s(q, "username");
            String[] account = accounts.get(username);
            if (account == null || !account[1].equals(s(q, "password"))) {
                return fail(1, "账号或密码错误");
            }
            return ok(loginData(account[0], username));
        }
    }

    /** The welfare login (uid + welfare token) is valid when the welfare server issued that token to that uid. */
    private static String channelLogin(Map<String, String> q) throws Exception {
        String uid = s(q, "channel_uid");
        String welfareUid = WelfareRoutes.uidForAuth(s(q, "channel_token"));
        synchronized (LOCK) {
            if (uid.isEmpty() || !uid.equals(welfareUid)) {
                return fail(1, "渠道登录校验失败");
            }
            return ok(loginData(uid, uid));
        }
    }

    private static String createOrder(Map<String, String> q) throws Exception {
        synchronized (LOCK) {
            String uid = tokens.get(s(q, "token"));
            if (uid == null) {
                return fail(1, "请先登录");
            }
            int money;
            try {
                money = Integer.parseInt(s(q, "pay_money"));
            } catch (NumberFormatException e) {
                return fail(2, "金额错误");
            }
            if (money <= 0) {
                return fail(2, "金额错误");
            }
            String orderId = "AG" + System.currentTimeMillis() + (++sequence);
            orders.add(orderId);
            return ok(new JSONObject().put("order_id", orderId).put("pay_money", money));
        }
    }

    private static String queryOrder(Map<String, String> q) throws Exception {
        synchronized (LOCK) {
            String orderId = s(q, "order_id");
            if (!orders.contains(orderId)) {
                return fail(1, "订单不存在");
            }
            return ok(new JSONObject().put("order_id", orderId).put("paid", false));
        }
    }

    private static String role(Map<String, String> q) throws Exception {
        synchronized (LOCK) {
            String uid = tokens.get(s(q, "token"));
            if (uid == null) {
                return fail(1, "请先登录");
            }
            roles.put(uid, new LinkedHashMap<>(q));
            return ok(new JSONObject().put("role_id", s(q, "role_id")).put("type", s(q, "type")));
        }
    }

    private static String realNameUpload(Map<String, String> q) throws Exception {
        synchronized (LOCK) {
            String uid = tokens.get(s(q, "token"));
            if (uid == null) {
                return fail(1, "请先登录");
            }
            String name = s(q, "name");
            String idcard = s(q, "idcard");
            if (name.isEmpty() || !idcard.matches("\\d{17}[\\dXx]")) {
                return fail(2, "实名信息有误");
            }
            realNames.put(uid, new String[]{name, idcard});
            return ok(new JSONObject().put("realname_msg", realNameMsg(realNames.get(uid))));
        }
    }

    private static String realName(Map<String, String> q) throws Exception {
        synchronized (LOCK) {
            String uid = tokens.get(s(q, "token"));
            if (uid == null) {
                return fail(1, "请先登录");
            }
            // what the game uploaded, else the welfare server's check of the channel's player
            String[] rn = realNames.containsKey(uid) ? realNames.get(uid) : WelfareRoutes.realNameOf(uid);
            if (rn == null) {
                return ok(new JSONObject().put("verified", false));
            }
            return ok(new JSONObject().put("verified", true).put("realname_msg", realNameMsg(rn)));
        }
    }

    // ---- helpers ----

    /** A new aggregator token for uid, with what the client keeps after a login. */
    private static JSONObject loginData(String uid, String username) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        String msg = realNames.containsKey(uid) ? realNameMsg(realNames.get(uid)) : "";
        return new JSONObject().put("uid", uid).put("username", username).put("token", token).put("realname_msg", msg);
    }

    /** {"name":"张*","age":N,"adult":bool} of a {name, ID number} record, the age taken from the ID number. */
    private static String realNameMsg(String[] rn) throws Exception {
        String birth = rn[1].substring(6, 14);
        java.time.LocalDate born = java.time.LocalDate.of(Integer.parseInt(birth.substring(0, 4)),
                Integer.parseInt(birth.substring(4, 6)), Integer.parseInt(birth.substring(6, 8)));
        int age = java.time.Period.between(born, java.time.LocalDate.now()).getYears();
        String masked = rn[0].substring(0, 1) + "*".repeat(Math.max(1, rn[0].length() - 1));
        return new JSONObject().put("name", masked).put("age", age).put("adult", age >= 18).toString();
    }

    private static String s(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v;
    }

    private static String ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
    }

    private static String fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }
}
