// Stand-in for the welfare SDK's server (https://api.m.sdkvendor.example/, https://mtg.sdkvendor.example/):
// its routes, computed from in-memory state.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the welfare SDK's server (https://api.m.sdkvendor.example/ and the three
 * https://mtg.sdkvendor.example/ calls of net/APIs.java). Everything is kept in memory and every
 * answer is computed from it: accounts and their tokens, SMS codes per phone, image captchas per
 * device, red-packet tasks, wallet money, game coins and coupons per user, orders (unpaid until a
 * test calls markPaid), roles reported per user.
 * Wire format: most calls send ?appid=..&data=URL(AES(app_key, JSON)); the
 * mtg calls and Api/reportUserRole send a plain query with an MD5 sign. Answers are
 * {"code","msg","data"}, code 1 = success, msg never empty; only app/init's data is AES text.
 */
public final class WelfareRoutes {

    // The values of the app's manifest meta-data app_id / app_key / tg_key (src/main/AndroidManifest.xml).
    static final String APP_ID = "1001";
    static final String APP_KEY = "k7Qm2Xw9Lp4Rt6Vz";
    static final String TG_KEY = "tg5Hn8Jd3Ks1Pw7Y";

    private static final String HOST = "https://api.m.sdkvendor.example/";
    private static final long ACTIVITY_SECONDS = 7 * 24 * 3600;
    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Red-packet tasks: id, type (1 level, 6 recharge, 5 invite), goal, reward yuan, reward_type (1 = coupon), text. */
    private static final String[][] TASKS = {
            {"L10", "1", "10", "1", "0", "角色等级达到10级"},
            {"L20", "1", "20", "5", "1", "角色等级达到20级，得满30元可用代金券"},
            {"L30", "1", "30", "3", "0", "角色等级达到30级"},
            {"L50", "1", "50", "8", "0", "角色等级达到50级"},
            {"R6", "6", "6", "1", "0", "活动期间累计充值6元"},
            {"R30", "6", "30", "5", "0", "活动期间累计充值30元"},
            {"I1", "5", "1", "2", "0", "成功邀请1位好友"},
            {"I3", "5", "3", "8", "0", "成功邀请3位好友"},
    };
    private static final int[] COIN_GRADES = {6, 30, 68, 128, 328, 648};
    private static final int[] WITHDRAW_GRADES = {1, 5, 10, 50};
    private static int[] withdrawGrades;                                          // what welfare info lists

    private static final Map<String, String> SWITCH_DEFAULTS = new LinkedHashMap<>();

    static {
        // what SwitchInfoBean reads: "on" / anything else; login_switch 1 phone, 2 account, 3 register
        String[][] defaults = {
                {"float_ball", "on"}, {"login_switch", "2"}, {"login_fcm", "off"}, {"regster_fcm", "off"},
                {"captcha_switch", "off"}, {"wechat_login_switch", "on"}, {"wechat_bing_switch", "on"},
                {"certification_red_alert", "off"}, {"alipay_switch", "on"}, {"wechat_switch", "on"},
                {"wechat_native_switch", "off"}, {"coin_status", "on"}, {"coupon_switch", "on"},
                {"user_ticked_switch", "off"}, {"welfare_reg_switch", "on"}, {"addiction_switch", "off"},
                {"red_switch", "on"}, {"privacy_alert_switch", "on"}, {"welfare_red_alert_switch", "off"},
                {"welfare_Internal_active", "off"}, {"login_phone", "on"}, {"nav_account", "on"},
                {"reg_auto", "on"}, {"pay_type", "off"},
        };
        for (String[] d : defaults) {
            SWITCH_DEFAULTS.put(d[0], d[1]);
        }
    }

    // ---- state ----
    private static final Map<String, Account> accounts = new LinkedHashMap<>();   // by uid
    private static final Map<String, String> tokens = new HashMap<>();             // auth -> uid
    private static final Map<String, String> smsCodes = new HashMap<>();           // phone -> code
    private static final Map<String, String> captchas = new HashMap<>();           // device -> code
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Map<String, String> switches = new LinkedHashMap<>();
    private static final Map<String, String> activationCodes = new LinkedHashMap<>(); // code -> device that used it ("" = unused)
    private static final List<String> payLogs = new ArrayList<>();                 // order ids whose H5 pay log came in
    private static final List<String[]> notices = new ArrayList<>();              // {title, content}, none by default
    private static boolean deviceBanned;
    private static boolean initFails;
    private static boolean directDrawal;                                           // red packets paid straight to WeChat
    private static boolean userInfoFails;
    private static final List<String> disabled = new ArrayList<>();                // uids of disabled accounts
    private static int sequence;

    static {
        resetState();
    }

    private WelfareRoutes() {
    }

    static void install(StubServer server) {
        secure(server, "/app/init", WelfareRoutes::init);
        secure(server, "/app/appinfo", WelfareRoutes::appInfo);
        secure(server, "/app/deivceInit", WelfareRoutes::deviceInit);
        secure(server, "/app/getDeviceInfo", WelfareRoutes::deviceInfo);
        secure(server, "/operate/notice", WelfareRoutes::homeNotice);
        secure(server, "/operate/userNotice", WelfareRoutes::userNotice);
        secure(server, "/polling/pollingCheckByHour", WelfareRoutes::accountState);
        secure(server, "/App/servicequestion", WelfareRoutes::serviceQuestions);
        secure(server, "/Send/getAreaCodeList", WelfareRoutes::areaCodes);

        secure(server, "/User/accountRegister", WelfareRoutes::register);
        secure(server, "/user/accountCheck", WelfareRoutes::accountCheck);
        secure(server, "/User/accountLogin", WelfareRoutes::accountLogin);
        secure(server, "/User/phoneCodeLogin", WelfareRoutes::phoneLogin);
        secure(server, "/User/autoLogin", WelfareRoutes::autoLogin);
        secure(server, "/user/wxlogin", WelfareRoutes::weChatCode);
        secure(server, "/User/userinfo", WelfareRoutes::userInfo);
        secure(server, "/Send/sendSmsCode", WelfareRoutes::sendSms);
        secure(server, "/modify/bindPhone", WelfareRoutes::bindPhone);
        secure(server, "/modify/changePwd", WelfareRoutes::changePwd);
        secure(server, "/modify/setPwd", WelfareRoutes::setPwd);
        secure(server, "/modify/findPwd", WelfareRoutes::findPwd);
        secure(server, "/modify/bindIdcard", WelfareRoutes::bindIdCard);
        secure(server, "/welfare/internalActive", WelfareRoutes::internalActive);
        secure(server, "/User/setSecPassword", WelfareRoutes::setSecPwd);
        secure(server, "/user/modifySecPwd", WelfareRoutes::resetSecPwd);
        secure(server, "/user/checkSecPwd", WelfareRoutes::checkSecPwd);

        secure(server, "/pay/beginpay_android", WelfareRoutes::beginPay);
        secure(server, "/pay/query_order_status", WelfareRoutes::queryOrder);
        secure(server, "/pay/payPlatformGame", WelfareRoutes::payWithCoins);
        secure(server, "/pay/wap", WelfareRoutes::wapPage);
        plain(server, "/pay/h5", WelfareRoutes::h5Page);
        secure(server, "/HandCoin/listInfo", WelfareRoutes::coinGrades);
        secure(server, "/user/couponList", WelfareRoutes::coupons);
        secure(server, "/Pay/exchange", WelfareRoutes::exchange);
        secure(server, "/user/getHandCoin", WelfareRoutes::handCoin);
        secure(server, "/Userlog/handCoinLog", WelfareRoutes::coinLog);
        secure(server, "/Userlog/brokenMoneyLog", WelfareRoutes::walletLog);
        secure(server, "/Pay/withdrawal", WelfareRoutes::withdraw);

        secure(server, "/Welfare/info", WelfareRoutes::welfareInfo);
        secure(server, "/Welfare/getactiontype", WelfareRoutes::actionTypes);
        secure(server, "/Welfare/tasklist", WelfareRoutes::taskList);
        secure(server, "/Welfare/gettaskreward", WelfareRoutes::taskReward);
        secure(server, "/Welfare/directDrawal", WelfareRoutes::directDrawal);
        secure(server, "/Welfare/minTask", WelfareRoutes::minTask);
        secure(server, "/Welfare/joinin", WelfareRoutes::joinIn);
        secure(server, "/Welfare/getrolelist", WelfareRoutes::roleList);
        secure(server, "/Welfare/getserviceslist", WelfareRoutes::serverList);
        secure(server, "/Welfare/invideCode", WelfareRoutes::inviteCode);
        secure(server, "/Welfare/inviteInfo", WelfareRoutes::inviteInfo);
        secure(server, "/Welfare/invite", WelfareRoutes::invite);
        secure(server, "/Welfare/bingOpenid", WelfareRoutes::weChatCode);
        secure(server, "/welfare/userLevel", WelfareRoutes::userLevel);
        plain(server, "/Api/reportUserRole", WelfareRoutes::reportRole);

        plain(server, "/report/setting", WelfareRoutes::reportSetting);
        plain(server, "/report/check", WelfareRoutes::reportCheck);
        plain(server, "/pay/pay_log_fix", WelfareRoutes::payLog);

        server.image("/verify/codeImg", (host, query) -> {
            synchronized (LOCK) {
                String code = digits(4);
                captchas.put(decoded(query).s("device"), code);
                return Pictures.captcha(code);
            }
        });
        server.image("/static/qr.png", (host, query) -> Pictures.pattern(String.valueOf(query.get("text"))));
    }

    // ---- what tests use ----

    /** The last SMS code sent to phone (null if none). */
    public static String smsCode(String phone) {
        synchronized (LOCK) {
            return smsCodes.get(phone);
        }
    }

    /** Marks an order paid (the billing stand-ins never pay). */
    public static void markPaid(String orderId) {
        synchronized (LOCK) {
            Order order = orders.get(orderId);
            if (order != null && !order.paid) {
                settle(order);
            }
        }
    }

    /** Gives a user wallet money and game coins (on this machine nothing else pays them in). */
    public static void give(String uid, double wallet, double coins) {
        synchronized (LOCK) {
            Account a = accounts.get(uid);
            a.wallet += wallet;
            a.coins += coins;
        }
    }

    public static void setDeviceBanned(boolean banned) {
        synchronized (LOCK) {
            deviceBanned = banned;
        }
    }

    public static void setInitFails(boolean fails) {
        synchronized (LOCK) {
            initFails = fails;
        }
    }

    /** The one notice operate/notice (the home notice) answers; a null title means none. */
    public static void setNotice(String title, String content) {
        synchronized (LOCK) {
            notices.clear();
            if (title != null) {
                notices.add(new String[]{title, content});
            }
        }
    }

    /** Sets one app/init switch (names as in SwitchInfoBean, e.g. "captcha_switch", "on"). */
    public static void setSwitch(String name, String value) {
        synchronized (LOCK) {
            switches.put(name, value);
        }
    }

    /** An account made earlier (phone may be ""); returns its uid. */
    public static String addAccount(String username, String password, String phone) {
        synchronized (LOCK) {
            Account a = newAccount(username, password);
            a.phone = phone;
            return a.uid;
        }
    }

    /** The code drawn on the last image captcha served to device (null if none). */
    public static String captchaCode(String device) {
        synchronized (LOCK) {
            return captchas.get(device);
        }
    }

    /** The uid a login token belongs to, or null. */
    public static String uidForAuth(String auth) {
        synchronized (LOCK) {
            return auth == null ? null : tokens.get(auth);
        }
    }

    /** The real-name record {name, ID number} uid passed the welfare check with, or null. */
    public static String[] realNameOf(String uid) {
        synchronized (LOCK) {
            Account a = accounts.get(uid);
            return a == null || a.idcard.isEmpty() ? null : new String[]{a.realname, a.idcard};
        }
    }

    /** Red-packet tasks are cashed out straight to WeChat (is_direct_drawal "2") instead of the wallet. */
    public static void setDirectDrawal(boolean direct) {
        synchronized (LOCK) {
            directDrawal = direct;
        }
    }

    /** The account's WeChat is bound (the WeChat stand-in never binds one). */
    public static void bindWeChat(String uid) {
        synchronized (LOCK) {
            accounts.get(uid).weChatBound = true;
        }
    }

    /** invitee entered inviter's invite code. */
    public static void invited(String invitee, String inviter) {
        synchronized (LOCK) {
            accounts.get(invitee).invitedBy = inviter;
        }
    }

    /** The withdraw amounts welfare info lists (none when empty). */
    public static void setWithdrawGrades(int... grades) {
        synchronized (LOCK) {
            withdrawGrades = grades;
        }
    }

    /** User/userinfo answers with an error. */
    public static void setUserInfoFails(boolean fails) {
        synchronized (LOCK) {
            userInfoFails = fails;
        }
    }

    /** Coins bought and paid for, as a paid coin recharge of that amount would credit them. */
    public static void creditCoins(String uid, double coins) {
        synchronized (LOCK) {
            Order order = newOrder(accounts.get(uid), coins, "", "alipay");
            order.recharge = true;
            settle(order);
        }
    }

    /** The hourly account check reports the account as abnormal from now on. */
    public static void disableAccount(String uid) {
        synchronized (LOCK) {
            disabled.add(uid);
        }
    }

    public static void reset() {
        synchronized (LOCK) {
            resetState();
        }
    }

    private static void resetState() {
        accounts.clear();
        tokens.clear();
        smsCodes.clear();
        captchas.clear();
        orders.clear();
        payLogs.clear();
        notices.clear();
        switches.clear();
        switches.putAll(SWITCH_DEFAULTS);
        activationCodes.clear();
        activationCodes.put("NB7477", "");
        deviceBanned = false;
        initFails = false;
        directDrawal = false;
        withdrawGrades = WITHDRAW_GRADES;
        userInfoFails = false;
        disabled.clear();
        sequence = 0;
    }

    // ---- init and device ----

    private static String init(Req r) throws Exception {
        if (initFails) {
            throw new Refused(0, "初始化失败，请稍后重试");
        }
        JSONObject data = new JSONObject();
        for (Map.Entry<String, String> e : switches.entrySet()) {
            data.put(e.getKey(), e.getValue());
        }
        return ok("初始化成功", encrypt(data.toString()));
    }

    private static String appInfo(Req r) throws Exception {
        StringBuilder levels = new StringBuilder();
        for (String[] t : TASKS) {
            if ("1".equals(t[1])) {
                levels.append(levels.length() == 0 ? "" : ",").append(t[2]);
            }
        }
        JSONObject data = new JSONObject()
                .put("policy_url", "https://m.sdkvendor.example/xieyi/")
                .put("public_accounts", "福利游戏助手")
                .put("public_accounts2", "福利游戏服务号")
                .put("qrcode_url", HOST + "static/qr.png?text=kefu" + APP_ID)
                .put("qq_url", "7477" + APP_ID + "&&&https://qm.qq.com/q/7477" + APP_ID)
                .put("kf_url", "https://vendorsupport.qiyukf.com/client?k=YOUR_QIYU_APP_KEY&wp=1")
                .put("kf_vip_url", "https://vendorsupport.qiyukf.com/client?k=YOUR_QIYU_APP_KEY&wp=1&vip=1")
                .put("lelire", levels.toString())
                .put("payCheck", "0");
        return ok("获取成功", data);
    }

    private static String deviceInit(Req r) throws Exception {
        return ok("设备正常", new JSONObject().put("status", "1").put("device", r.s("device")));
    }

    private static String deviceInfo(Req r) throws Exception {
        JSONObject data = new JSONObject().put("status", deviceBanned ? "0" : "1").put("device_id", r.s("device"));
        return ok(deviceBanned ? "该设备已被封禁" : "设备正常", data);
    }

    private static String homeNotice(Req r) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] n : notices) {
            list.put(new JSONObject().put("title", n[0]).put("content", n[1]));
        }
        return ok("获取成功", list);
    }

    private static String userNotice(Req r) throws Exception {
        Account a = r.user();
        JSONArray list = new JSONArray().put(new JSONObject()
                .put("title", "登录公告")
                .put("content", a.username + "，欢迎回来！你有 " + a.unusedTickets() + " 张代金券可用，钱包余额 " + money(a.wallet) + " 元。"));
        return ok("获取成功", list);
    }

    private static String accountState(Req r) throws Exception {
        boolean known = tokens.containsKey(r.s("auth")) && !disabled.contains(tokens.get(r.s("auth")));
        return ok(known ? "账号正常" : "登录已失效，请重新登录", new JSONObject().put("status", known ? "1" : "0"));
    }

    private static String serviceQuestions(Req r) throws Exception {
        String[][] faq = {
                {"充值未到账怎么办？", "请稍等几分钟后重新登录游戏；仍未到账请联系在线客服并提供订单号。"},
                {"忘记密码怎么办？", "绑定手机的账号可在登录页点击“忘记密码”，用短信验证码重设密码。"},
                {"红包如何提现？", "在福利页领取红包后存入钱包，绑定微信即可申请提现。"},
        };
        JSONArray list = new JSONArray();
        for (String[] q : faq) {
            list.put(new JSONObject().put("title", q[0]).put("content", q[1]));
        }
        return ok("获取成功", new JSONObject().put("list", list));
    }

    private static String areaCodes(Req r) throws Exception {
        String[][] codes = {{"中国大陆", "86"}, {"中国香港", "852"}, {"中国澳门", "853"}, {"中国台湾", "886"}};
        JSONArray list = new JSONArray();
        for (String[] c : codes) {
            list.put(new JSONObject().put("name", c[0]).put("code", c[1]));
        }
        return ok("获取成功", list);
    }

    // ---- accounts ----

    private static String register(Req r) throws Exception {
        String username = r.s("username");
        if (username.isEmpty() || r.s("password").isEmpty()) {
            throw new Refused(0, "账号和密码不能为空");
        }
        if (byName(username) != null) {
            throw new Refused(0, "账号已存在");
        }
        if (!r.s("idcard").isEmpty()) {
            checkIdCard(r.s("idcard"));
        }
        Account a = newAccount(username, r.s("password"));
        a.realname = r.s("realname");
        a.idcard = r.s("idcard");
        return ok("注册成功", login(a));
    }

    private static String accountCheck(Req r) throws Exception {
        String username = r.s("username");
        if (username.isEmpty()) {
            throw new Refused(0, "请输入账号");
        }
        if (byName(username) != null) {
            throw new Refused(2, "账号已存在");
        }
        return ok("账号可以注册", null);
    }

    private static String accountLogin(Req r) throws Exception {
        Account a = byName(r.s("username"));
        if (a == null) {
            throw new Refused(0, "账号不存在");
        }
        if (a.password.isEmpty() || !a.password.equals(r.s("password"))) {
            throw new Refused(0, "密码错误");
        }
        return ok("登录成功", login(a));
    }

    private static String phoneLogin(Req r) throws Exception {
        String phone = r.s("phone");
        Account a = byPhone(phone);
        if ("code".equals(r.s("login_type"))) {
            useSmsCode(phone, r.s("code"));
            if (a == null) {
                a = newAccount(byName(phone) == null ? phone : "m" + phone, "");
                a.phone = phone;
            }
        } else if (a == null || a.password.isEmpty() || !a.password.equals(r.s("password"))) {
            throw new Refused(0, "手机号或密码错误");
        }
        return ok("登录成功", login(a));
    }

    private static String autoLogin(Req r) throws Exception {
        Account a = accounts.get(String.valueOf(tokens.get(r.s("auth"))));
        if (a == null || !a.username.equals(r.s("username"))) {
            a = byName(r.s("username"));
            if (a == null || a.password.isEmpty() || !a.password.equals(r.s("password"))) {
                throw new Refused(0, "登录信息已失效，请重新登录");
            }
        }
        return ok("登录成功", login(a));
    }

    /** WeChat codes come only from WeChat itself, which this machine does not have. */
    private static String weChatCode(Req r) throws Exception {
        throw new Refused(0, "微信授权已失效，请重试");
    }

    private static String userInfo(Req r) throws Exception {
        if (userInfoFails) {
            throw new Refused(0, "获取用户信息失败");
        }
        Account a = r.byUid();
        JSONObject data = new JSONObject()
                .put("uid", a.uid)
                .put("username", a.username)
                .put("phone", a.phone)
                .put("realname", a.realname)
                .put("id_card", a.idcard)
                .put("pwd_status", a.password.isEmpty() ? 0 : 1)
                .put("coin_sec_pwd", a.secPwd.isEmpty() ? 0 : 1)
                .put("is_limit", ageGroup(a.idcard))
                .put("is_reach_vip", a.paidTotal >= 1000 ? 1 : 0);
        return ok("获取成功", data);
    }

    private static String sendSms(Req r) throws Exception {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Refused(0, "手机号格式不正确");
        }
        checkCaptcha(r, r.s("vfcode"));
        String code = digits(6);
        smsCodes.put(phone, code);
        return ok("验证码已发送", tips("验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7)));
    }

    private static String bindPhone(Req r) throws Exception {
        Account a = r.user();
        String phone = r.s("phone");
        Account other = byPhone(phone);
        if (other != null && other != a) {
            throw new Refused(0, "该手机号已绑定其他账号");
        }
        useSmsCode(phone, r.s("code"));
        a.phone = phone;
        return ok("绑定成功", tips("绑定成功"));
    }

    /** modify/changePwd: password is the old one (ChangePasswordDisplay.doChangePwd), repassword the new one. */
    private static String changePwd(Req r) throws Exception {
        Account a = r.user();
        if (!a.password.equals(r.s("password"))) {
            throw new Refused(0, "原密码错误");
        }
        a.password = newPassword(r.s("repassword"), r.s("repassword"));
        return ok("密码修改成功", tips("密码修改成功"));
    }

    /** modify/setPwd: the first password and its repeat. */
    private static String setPwd(Req r) throws Exception {
        Account a = r.user();
        a.password = newPassword(r.s("password"), r.s("repassword"));
        return ok("密码设置成功", tips("密码设置成功"));
    }

    private static String findPwd(Req r) throws Exception {
        Account a = byPhone(r.s("phone"));
        if (a == null) {
            throw new Refused(0, "该手机号未绑定账号");
        }
        useSmsCode(r.s("phone"), r.s("code"));
        a.password = newPassword(r.s("password"), r.s("password"));
        return ok("密码已重置", tips("密码已重置"));
    }

    private static String bindIdCard(Req r) throws Exception {
        Account a = r.user();
        if (r.s("realname").isEmpty()) {
            throw new Refused(0, "请输入真实姓名");
        }
        checkIdCard(r.s("idcard"));
        if (!r.s("code").isEmpty()) {
            checkCaptcha(r, r.s("code"));
        }
        a.realname = r.s("realname");
        a.idcard = r.s("idcard").toUpperCase();
        return ok("实名认证成功", tips("实名认证成功"));
    }

    private static String internalActive(Req r) throws Exception {
        String usedBy = activationCodes.get(r.s("code"));
        if (usedBy == null) {
            throw new Refused(0, "激活码无效");
        }
        if (!usedBy.isEmpty()) {
            throw new Refused(0, "激活码已被使用");
        }
        activationCodes.put(r.s("code"), r.s("device"));
        return ok("激活成功", tips("激活成功"));
    }

    private static String setSecPwd(Req r) throws Exception {
        Account a = r.byUid();
        a.secPwd = payPassword(r.s("sec_pwd"));
        return ok("支付密码设置成功", tips("支付密码设置成功"));
    }

    private static String resetSecPwd(Req r) throws Exception {
        Account a = r.user();
        useSmsCode(r.s("phone"), r.s("code"));
        a.secPwd = payPassword(r.s("sec_pwd"));
        return ok("支付密码已重置", tips("支付密码已重置"));
    }

    private static String checkSecPwd(Req r) throws Exception {
        Account a = r.byUid();
        if (a.secPwd.isEmpty() || !a.secPwd.equals(r.s("sec_pwd"))) {
            throw new Refused(0, "支付密码错误");
        }
        return ok("验证成功", tips("验证成功"));
    }

    // ---- pay, coins, coupons, wallet ----

    private static String beginPay(Req r) throws Exception {
        Account a = r.user();
        double money = r.d("pay_money");
        if (money <= 0) {
            throw new Refused(0, "支付金额错误");
        }
        Ticket ticket = null;
        if (!r.s("ticket_id").isEmpty() && !"0".equals(r.s("ticket_id"))) {
            ticket = a.ticket(r.s("ticket_id"));
            if (ticket == null || ticket.used) {
                throw new Refused(0, "代金券不可用");
            }
            if (money + ticket.money < ticket.minPay) {
                throw new Refused(0, "未达到代金券使用门槛");
            }
        }
        // pay_money is what the player pays: the client has already taken the coupon off it
        double due = money;
        Order order = newOrder(a, money + (ticket == null ? 0 : ticket.money), r.s("goods_name"), r.s("pay_type"));
        order.recharge = "1".equals(r.s("pay_way_num"));
        order.ticketId = ticket == null ? "" : ticket.id;
        String subject = order.goods.isEmpty() ? "游戏充值" : order.goods;
        String info;
        if ("weixinh5".equals(order.payType)) {
            info = new JSONObject()
                    .put("pay_url", HOST + "pay/h5?order_id=" + order.id)
                    .put("pay_referer", HOST).toString();
        } else if ("nowpaywx".equals(order.payType)) {
            String fields = "appId=" + APP_ID + "&mhtOrderNo=" + order.id + "&mhtOrderName=" + subject
                    + "&mhtOrderAmt=" + Math.round(due * 100) + "&payChannelType=13";
            info = fields + "&mhtSignature=" + md5(fields + APP_KEY);
        } else {
            String fields = "app_id=" + APP_ID + "&out_trade_no=" + order.id + "&subject=" + subject
                    + "&total_amount=" + money(due);
            info = fields + "&sign=" + md5(fields + APP_KEY);
        }
        return ok("下单成功", new JSONObject().put("order_id", order.id).put("orderinfo", info));
    }

    private static String queryOrder(Req r) throws Exception {
        Order order = orders.get(r.s("order_id"));
        if (order == null) {
            throw new Refused(0, "订单不存在");
        }
        if (!order.paid) {
            throw new Refused(0, "订单未支付");
        }
        return ok("支付成功", null);
    }

    private static String payWithCoins(Req r) throws Exception {
        Account a = r.user();
        double money = r.d("pay_money");
        if (!a.secPwd.isEmpty() && !a.secPwd.equals(r.s("sec_pwd"))) {
            throw new Refused(0, "支付密码错误");
        }
        if (money <= 0) {
            throw new Refused(0, "支付金额错误");
        }
        if (a.coins < money) {
            throw new Refused(0, "手游币余额不足");
        }
        Order order = newOrder(a, money, r.s("goods_name"), "coin");
        a.coins -= money;
        settle(order);
        a.coinLog.add(new JSONObject().put("type", "2").put("name", order.goods.isEmpty() ? "游戏消费" : order.goods)
                .put("pay_money", money(money)).put("balance", money(a.coins)).put("pay_time", String.valueOf(now())));
        return ok("支付成功", new JSONObject().put("order_id", order.id).put("pay_money", money(money)).put("balance", money(a.coins)));
    }

    private static String wapPage(Req r) throws Exception {
        Account a = r.user();
        Order order = newOrder(a, r.d("paymoney"), r.s("goods_name"), "wap");
        return page("收银台", "订单号：" + order.id, "商品：" + order.goods, "金额：" + money(order.money) + " 元",
                "状态：待支付");
    }

    private static String h5Page(Req r) throws Exception {
        Order order = orders.get(r.s("order_id"));
        if (order == null) {
            return page("微信支付", "订单不存在");
        }
        return page("微信支付", "订单号：" + order.id, "金额：" + money(order.money) + " 元",
                "状态：" + (order.paid ? "已支付" : "待支付"));
    }

    private static String coinGrades(Req r) throws Exception {
        JSONArray list = new JSONArray();
        for (int grade : COIN_GRADES) {
            list.put(new JSONObject().put("money", grade).put("coin", grade).put("name", grade + "手游币")
                    .put("product_id", "coin_" + grade));
        }
        return ok("获取成功", list);
    }

    private static String coupons(Req r) throws Exception {
        Account a = r.user();
        JSONArray list = new JSONArray();
        for (Ticket t : a.tickets) {
            if (!t.used) {
                list.put(new JSONObject().put("userticketid", t.id).put("money", String.valueOf(t.money))
                        .put("minpaymoney", String.valueOf(t.minPay)));
            }
        }
        return ok("获取成功", list);
    }

    /** Wallet money to game coins, 1 yuan = 1 coin. */
    private static String exchange(Req r) throws Exception {
        Account a = r.user();
        double money = r.d("money");
        double coins = r.d("handCoin");
        if (money <= 0 || coins <= 0) {
            throw new Refused(0, "兑换数额错误");
        }
        if (a.wallet < money) {
            throw new Refused(0, "钱包余额不足");
        }
        a.wallet -= money;
        a.coins += coins;
        a.walletLog.add(new JSONObject().put("type", "3").put("money", money(money)).put("now_money", money(a.wallet))
                .put("name", "兑换手游币").put("create_time", String.valueOf(now())));
        a.coinLog.add(new JSONObject().put("type", "1").put("pay_port", "钱包兑换").put("pay_money", money(coins))
                .put("balance", money(a.coins)).put("pay_time", String.valueOf(now())));
        return ok("兑换成功", new JSONObject().put("coin_money", money(a.coins)).put("tips", "兑换成功"));
    }

    private static String handCoin(Req r) throws Exception {
        Account a = r.user();
        return ok("获取成功", new JSONObject().put("coin_money", money(a.coins)));
    }

    private static String coinLog(Req r) throws Exception {
        Account a = r.user();
        JSONArray list = new JSONArray();
        for (int i = a.coinLog.size() - 1; i >= 0; i--) {
            if (a.coinLog.get(i).optString("type").equals(r.s("type"))) {
                list.put(a.coinLog.get(i));
            }
        }
        return ok("获取成功", list);
    }

    /** The wallet entries, newest first, in one bill {date, list} per day. */
    private static String walletLog(Req r) throws Exception {
        Account a = r.byUid();
        JSONArray bills = new JSONArray();
        JSONObject bill = null;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = a.walletLog.size() - 1; i >= 0; i--) {
            JSONObject entry = a.walletLog.get(i);
            String date = day.format(new Date(entry.getLong("create_time") * 1000));
            if (bill == null || !bill.getString("date").equals(date)) {
                bill = new JSONObject().put("date", date).put("list", new JSONArray());
                bills.put(bill);
            }
            bill.getJSONArray("list").put(entry);
        }
        return ok("获取成功", bills);
    }

    private static String withdraw(Req r) throws Exception {
        Account a = r.user();
        double money = r.d("money");
        if (!a.weChatBound) {
            throw new Refused(0, "请先绑定微信");
        }
        if (money <= 0 || a.wallet < money) {
            throw new Refused(0, "钱包余额不足");
        }
        a.wallet -= money;
        a.walletLog.add(new JSONObject().put("type", "4").put("money", money(money)).put("now_money", money(a.wallet))
                .put("name", "提现").put("create_time", String.valueOf(now())));
        return ok("提现申请已提交，" + money(money) + "元将转入微信零钱", null);
    }

    // ---- welfare ----

    private static String welfareInfo(Req r) throws Exception {
        Account a = r.byUid();
        JSONArray withdrawal = new JSONArray();
        for (int grade : withdrawGrades) {
            withdrawal.put(String.valueOf(grade));
        }
        JSONArray grades = new JSONArray();
        for (int grade : COIN_GRADES) {
            grades.put(String.valueOf(grade));
        }
        JSONObject data = new JSONObject()
                .put("name", a.username)
                .put("money", money(a.wallet))
                .put("total_money", money(a.walletTotal))
                .put("left_time", activityLeft(a))
                .put("withdrawal", withdrawal)
                .put("handcoin_grade", grades)
                .put("wechat_code", "绑定码:" + a.uid)   // the client shows the part after ":" to send to the public account
                .put("is_auth", a.weChatBound ? "2" : "1");
        return ok("获取成功", data);
    }

    private static String actionTypes(Req r) throws Exception {
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("type", 1).put("name", "冲级红包"))
                .put(new JSONObject().put("type", 6).put("name", "充值红包"))
                .put(new JSONObject().put("type", 5).put("name", "邀请好友"));
        return ok("获取成功", list);
    }

    private static String taskList(Req r) throws Exception {
        Account a = r.byUid();
        JSONArray list = new JSONArray();
        for (String[] t : TASKS) {
            if (t[1].equals(r.s("task_type"))) {
                list.put(task(a, t));
            }
        }
        if (list.length() == 0) {
            throw new Refused(0, "暂无该类活动");
        }
        return ok("获取成功", list);
    }

    private static String taskReward(Req r) throws Exception {
        Account a = r.byUid();
        String[] t = claimable(a, r.s("task_id"));
        a.claimed.add(t[0]);
        int reward = Integer.parseInt(t[3]);
        String text;
        if ("1".equals(t[4])) {
            a.tickets.add(new Ticket(nextId("T"), reward, reward * 6));
            text = "领取成功，获得" + reward + "元代金券";
        } else {
            credit(a, reward, t[5]);
            text = "领取成功，" + reward + "元已存入钱包";
        }
        return ok(text, tips(text));
    }

    private static String directDrawal(Req r) throws Exception {
        Account a = r.user();
        String[] t = claimable(a, r.s("task_id"));
        if (!a.weChatBound) {
            throw new Refused(0, "请先绑定微信");
        }
        if (!"2".equals(task(a, t).optString("is_direct_drawal"))) {
            throw new Refused(0, "该红包不支持直接提现");
        }
        a.claimed.add(t[0]);
        return ok("提现成功，" + t[3] + "元将转入微信零钱", null);
    }

    /** The smallest level red packet not yet claimed; a new player (no login yet) is shown the first. */
    private static String minTask(Req r) throws Exception {
        Account a = accounts.get(String.valueOf(tokens.get(r.s("auth"))));
        for (String[] t : TASKS) {
            if ("1".equals(t[1]) && !"1".equals(t[4]) && (a == null || !a.claimed.contains(t[0]))) {
                return ok("获取成功", new JSONObject().put("id", t[0]).put("coin", t[3]).put("level", t[2]));
            }
        }
        throw new Refused(0, "暂无新人红包");
    }

    private static String joinIn(Req r) throws Exception {
        Account a = r.byUid();
        if (r.s("server_id").isEmpty() || r.s("role_id").isEmpty()) {
            throw new Refused(0, "请先选择区服和角色");
        }
        Role role = a.role(r.s("server_id"), r.s("role_id"));
        role.serverName = r.s("server_name");
        role.roleName = r.s("role_name");
        return ok("参加成功", null);
    }

    private static String roleList(Req r) throws Exception {
        Account a = r.byUid();
        JSONArray list = new JSONArray();
        for (Role role : a.roles.values()) {
            if (role.sid.equals(r.s("sid"))) {
                list.put(role.json());
            }
        }
        if (list.length() == 0) {
            throw new Refused(0, "该区服下暂无角色");
        }
        return ok("获取成功", list);
    }

    private static String serverList(Req r) throws Exception {
        Account a = r.byUid();
        Map<String, JSONObject> servers = new LinkedHashMap<>();
        for (Role role : a.roles.values()) {
            servers.put(role.sid, new JSONObject().put("sid", role.sid).put("server_name", role.serverName));
        }
        return ok("获取成功", new JSONArray(servers.values()));
    }

    private static String inviteCode(Req r) throws Exception {
        Account a = r.user();
        JSONObject data = new JSONObject()
                .put("user_code", inviteCodeOf(a))
                .put("qr_code_url", HOST + "static/qr.png?text=" + inviteCodeOf(a))
                .put("invite_status", a.invitedBy.isEmpty() ? 0 : 1);
        return ok("获取成功", data);
    }

    private static String inviteInfo(Req r) throws Exception {
        Account a = r.user();
        JSONArray list = new JSONArray();
        for (String[] t : TASKS) {
            if ("5".equals(t[1])) {
                list.put(task(a, t));
            }
        }
        return ok("获取成功", list);
    }

    private static String invite(Req r) throws Exception {
        Account a = r.user();
        Account inviter = null;
        for (Account other : accounts.values()) {
            if (inviteCodeOf(other).equalsIgnoreCase(r.s("invite_code"))) {
                inviter = other;
            }
        }
        if (inviter == null || inviter == a) {
            throw new Refused(0, "邀请码无效");
        }
        if (!a.invitedBy.isEmpty()) {
            throw new Refused(0, "你已填写过邀请码");
        }
        a.invitedBy = inviter.uid;
        return ok("填写成功", null);
    }

    /** The highest red-packet level already reported for the role. */
    private static String userLevel(Req r) throws Exception {
        Account a = r.user();
        Role role = a.roles.get(r.s("sid") + "|" + r.s("role"));
        return ok("获取成功", new JSONObject().put("level", role == null ? 0 : role.reportedLevel));
    }

    private static String reportRole(Req r) throws Exception {
        checkSign(r, APP_KEY, "app_id", "ts", "uid");
        Account a = r.byUid();
        Role role = a.role(r.s("sid"), r.s("role"));
        role.serverName = r.s("s_name");
        role.roleName = r.s("role_name");
        role.level = (int) r.d("cur_level");
        role.reportedLevel = Math.max(role.reportedLevel, (int) r.d("report_level"));
        return ok("上报成功", null);
    }

    // ---- mtg host ----

    private static String reportSetting(Req r) throws Exception {
        checkSign(r, TG_KEY, "channel", "gid", "time");
        return ok("获取成功", new JSONObject().put("needCheckEvent", new JSONArray().put("pay")));
    }

    private static String reportCheck(Req r) throws Exception {
        checkSign(r, TG_KEY, "channel", "event", "gid", "time", "uid");
        boolean report = r.d("pay_money") > 0 && accounts.containsKey(r.s("uid"));
        JSONObject data = new JSONObject().put("report", report ? "1" : "0")
                .put("channels", new JSONArray().put("tt").put("ks").put("gdt").put("ql"));
        return ok("获取成功", data);
    }

    /** Code 1 the first time an order's H5 pay log comes in, -2 when it already came. */
    private static String payLog(Req r) throws Exception {
        checkSign(r, TG_KEY, "channel", "device", "gid", "orderid", "paymoney", "time", "uid", "username");
        if (!orders.containsKey(r.s("orderid"))) {
            throw new Refused(0, "订单不存在");
        }
        if (payLogs.contains(r.s("orderid"))) {
            throw new Refused(-2, "该订单已记录");
        }
        payLogs.add(r.s("orderid"));
        return ok("记录成功", null);
    }

    // ---- model ----

    private static final class Account {
        String uid;
        String username;
        String password;
        String phone = "";
        String realname = "";
        String idcard = "";
        String secPwd = "";
        String invitedBy = "";
        boolean weChatBound;
        double wallet;
        double walletTotal;
        double coins;
        double paidTotal;
        long created = now();
        final List<Ticket> tickets = new ArrayList<>();
        final List<String> claimed = new ArrayList<>();
        final List<JSONObject> coinLog = new ArrayList<>();
        final List<JSONObject> walletLog = new ArrayList<>();
        final Map<String, Role> roles = new LinkedHashMap<>();

        Ticket ticket(String id) {
            for (Ticket t : tickets) {
                if (t.id.equals(id)) {
                    return t;
                }
            }
            return null;
        }

        Role role(String sid, String roleId) {
            Role role = roles.get(sid + "|" + roleId);
            if (role == null) {
                role = new Role();
                role.sid = sid;
                role.roleId = roleId;
                roles.put(sid + "|" + roleId, role);
            }
            return role;
        }

        int unusedTickets() {
            int n = 0;
            for (Ticket t : tickets) {
                n += t.used ? 0 : 1;
            }
            return n;
        }

        int topLevel() {
            int top = 0;
            for (Role role : roles.values()) {
                top = Math.max(top, role.level);
            }
            return top;
        }
    }

    private static final class Role {
        String sid;
        String roleId;
        String serverName = "";
        String roleName = "";
        int level;
        int reportedLevel;

        JSONObject json() throws Exception {
            return new JSONObject().put("sid", sid).put("server_name", serverName).put("role_id", roleId)
                    .put("role_name", roleName);
        }
    }

    private static final class Ticket {
        final String id;
        final int money;
        final int minPay;
        boolean used;

        Ticket(String id, int money, int minPay) {
            this.id = id;
            this.money = money;
            this.minPay = minPay;
        }
    }

    private static final class Order {
        String id;
        String uid;
        String goods;
        String payType;
        String ticketId = "";
        double money;
        boolean recharge;
        boolean paid;
    }

    private static Account newAccount(String username, String password) {
        Account a = new Account();
        a.uid = String.valueOf(10000 + accounts.size() + 1);
        a.username = username;
        a.password = password;
        // new players get two coupons
        a.tickets.add(new Ticket(nextId("T"), 5, 30));
        a.tickets.add(new Ticket(nextId("T"), 10, 68));
        accounts.put(a.uid, a);
        return a;
    }

    /** A new token for the account, answered as LoginBean. */
    private static JSONObject login(Account a) throws Exception {
        String auth = UUID.randomUUID().toString().replace("-", "");
        tokens.put(auth, a.uid);
        return new JSONObject().put("uid", a.uid).put("username", a.username).put("auth", auth).put("tcpuid", "");
    }

    private static Order newOrder(Account a, double money, String goods, String payType) {
        Order order = new Order();
        order.id = nextId("WF" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        order.uid = a.uid;
        order.money = money;
        order.goods = goods;
        order.payType = payType;
        orders.put(order.id, order);
        return order;
    }

    /** Paid: coupon used, total paid grows, a coin recharge credits its coins (1 yuan = 1 coin). */
    private static void settle(Order order) {
        order.paid = true;
        Account a = accounts.get(order.uid);
        if ("coin".equals(order.payType)) {
            return;
        }
        a.paidTotal += order.money;
        Ticket ticket = a.ticket(order.ticketId);
        if (ticket != null) {
            ticket.used = true;
        }
        if (order.recharge) {
            a.coins += order.money;
            a.coinLog.add(new JSONObject(Map.of("type", "1", "pay_port", payPort(order.payType),
                    "pay_money", money(order.money), "balance", money(a.coins), "pay_time", String.valueOf(now()))));
        }
    }

    private static String payPort(String payType) {
        switch (payType) {
            case "alipay":
                return "支付宝充值";
            case "nowpaywx":
            case "weixinh5":
                return "微信充值";
            default:
                return "网页充值";
        }
    }

    private static JSONObject task(Account a, String[] t) throws Exception {
        String status;
        if (a.claimed.contains(t[0])) {
            status = "3";
        } else {
            status = progress(a, t[1]) >= Double.parseDouble(t[2]) ? "2" : "1";
        }
        return new JSONObject()
                .put("id", t[0]).put("type", t[1]).put("level", t[2]).put("coin", t[3])
                .put("level_time", "0").put("status", status).put("is_direct_drawal", directDrawal ? "2" : "1")
                .put("ticket_id", "0").put("reward_type", t[4]).put("des", t[5])
                .put("left_time", "6".equals(t[1]) ? activityLeft(a) : 0).put("bag_name", "");
    }

    private static double progress(Account a, String type) {
        switch (type) {
            case "1":
                return a.topLevel();
            case "6":
                return a.paidTotal;
            default:
                int invited = 0;
                for (Account other : accounts.values()) {
                    if (other.invitedBy.equals(a.uid)) {
                        invited++;
                    }
                }
                return invited;
        }
    }

    private static String[] claimable(Account a, String taskId) throws Exception {
        for (String[] t : TASKS) {
            if (t[0].equals(taskId)) {
                String status = task(a, t).getString("status");
                if ("3".equals(status)) {
                    throw new Refused(0, "奖励已领取");
                }
                if (!"2".equals(status)) {
                    throw new Refused(0, "任务尚未完成");
                }
                return t;
            }
        }
        throw new Refused(0, "任务不存在");
    }

    private static void credit(Account a, double money, String name) throws Exception {
        a.wallet += money;
        a.walletTotal += money;
        a.walletLog.add(new JSONObject().put("type", "1").put("money", money(money)).put("now_money", money(a.wallet))
                .put("name", name).put("create_time", String.valueOf(now())));
    }

    private static long activityLeft(Account a) {
        return Math.max(0, a.created + ACTIVITY_SECONDS - now());
    }

    private static String inviteCodeOf(Account a) {
        return "YQ" + a.uid;
    }

    private static Account byName(String username) {
        for (Account a : accounts.values()) {
            if (a.username.equals(username)) {
                return a;
            }
        }
        return null;
    }

    private static Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!phone.isEmpty() && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private static void useSmsCode(String phone, String code) throws Refused {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Refused(0, "短信验证码错误");
        }
        smsCodes.remove(phone);
    }

    /** A non-empty image code must match the device's last captcha; with the captcha switch on one is required. */
    private static void checkCaptcha(Req r, String code) throws Refused {
        if (code.isEmpty() && !"on".equals(switches.get("captcha_switch"))) {
            return;
        }
        if (code.isEmpty() || !code.equals(captchas.get(r.s("device")))) {
            throw new Refused(0, "图形验证码错误");
        }
        captchas.remove(r.s("device"));
    }

    private static String newPassword(String password, String repeat) throws Refused {
        if (password.length() < 6) {
            throw new Refused(0, "密码至少6位");
        }
        if (!password.equals(repeat)) {
            throw new Refused(0, "两次输入的密码不一致");
        }
        return password;
    }

    private static String payPassword(String secPwd) throws Refused {
        if (!secPwd.matches("\\d{6}")) {
            throw new Refused(0, "支付密码须为6位数字");
        }
        return secPwd;
    }

    /** 18 characters whose last is the GB 11643 check digit of the first 17. */
    private static void checkIdCard(String idcard) throws Refused {
        if (!idcard.matches("\\d{17}[\\dXx]")) {
            throw new Refused(0, "身份证号格式不正确");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        if (Character.toUpperCase(idcard.charAt(17)) != "10X98765432".charAt(sum % 11)) {
            throw new Refused(0, "身份证号校验失败，请核对后重新输入");
        }
    }

    /** is_limit: 0 not verified, 1 under 8, 2 under 16, 3 under 18, 4 adult. */
    private static int ageGroup(String idcard) {
        if (idcard.length() != 18) {
            return 0;
        }
        int birthYear = Integer.parseInt(idcard.substring(6, 10));
        int age = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - birthYear;
        return age < 8 ? 1 : age < 16 ? 2 : age < 18 ? 3 : 4;
    }

    // ---- wire ----

    private interface Api {
        String answer(Req r) throws Exception;
    }

    /** A refusal: answered as {"code": code, "msg": message}. */
    private static final class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Req {
        final Map<String, String> p;

        Req(Map<String, String> p) {
            this.p = p;
        }

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        double d(String key) {
            try {
                return Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        Account user() throws Refused {
            Account a = accounts.get(String.valueOf(tokens.get(s("auth"))));
            if (a == null) {
                throw new Refused(0, "登录已失效，请重新登录");
            }
            return a;
        }

        Account byUid() throws Refused {
            Account a = accounts.get(s("uid"));
            if (a == null) {
                throw new Refused(0, "用户不存在");
            }
            return a;
        }
    }

    /** The AES transport: appid must be this app's, data is AES(app_key, JSON) of the fields. */
    private static void secure(StubServer server, String path, Api api) {
        server.route(path, (host, query) -> {
            synchronized (LOCK) {
                try {
                    return api.answer(decoded(query));
                } catch (Refused refused) {
                    return envelope(refused.code, refused.getMessage(), null);
                }
            }
        });
    }

    /** A plain query (signed where the client signs it). */
    private static void plain(StubServer server, String path, Api api) {
        server.route(path, (host, query) -> {
            synchronized (LOCK) {
                try {
                    return api.answer(new Req(new HashMap<>(query)));
                } catch (Refused refused) {
                    return envelope(refused.code, refused.getMessage(), null);
                }
            }
        });
    }

    private static Req decoded(Map<String, String> query) throws Exception {
        if (!APP_ID.equals(query.get("appid"))) {
            throw new Refused(0, "appid错误");
        }
        String json = decrypt(String.valueOf(query.get("data")));
        if (json.isEmpty()) {
            throw new Refused(0, "参数解密失败");
        }
        Map<String, String> p = new HashMap<>(query);
        JSONObject fields = new JSONObject(json);
        Iterator<String> keys = fields.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            p.put(key, fields.isNull(key) ? "" : String.valueOf(fields.get(key)));
        }
        return new Req(p);
    }

    private static String ok(String msg, Object data) throws Exception {
        return envelope(1, msg, data);
    }

    private static String envelope(int code, String msg, Object data) throws Exception {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) {
            json.put("data", data);
        }
        return json.toString();
    }

    private static JSONObject tips(String text) throws Exception {
        return new JSONObject().put("tips", text);
    }

    private static String page(String title, String... lines) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h3>").append(escape(title)).append("</h3>");
        for (String line : lines) {
            html.append("<p>").append(escape(line)).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The client's net/cps/Util.getSign: values of the named keys in key order, then the key, MD5. */
    private static void checkSign(Req r, String key, String... signed) throws Exception {
        List<String> names = new ArrayList<>();
        Collections.addAll(names, signed);
        Collections.sort(names);
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(r.p.get(name));
        }
        sb.append(key);
        if (!md5(sb.toString().trim()).equals(r.s("sign"))) {
            throw new Refused(0, "签名错误");
        }
    }

    /** The client's utils/CryptAES: AES/ECB/PKCS5Padding, key = UTF-8 bytes, Base64 without line breaks. */
    static String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(APP_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(APP_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static String nextId(String prefix) {
        return prefix + String.format("%04d", ++sequence);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
