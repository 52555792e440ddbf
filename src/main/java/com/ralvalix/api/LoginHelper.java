/*
 * Sends every call to the aggregation server through request. request adds the common app, device
 * and login fields, performs a GET on a new thread, and hands the parsed answer back on the main
 * thread to an Answer. Each public method builds its own ordered parameter map and an Answer that
 * copies chosen response fields into AppConstants before invoking the caller's callback. Later
 * requests then pick those values up, such as the token after login. payExtParam is the only state
 * kept here: setPayExtParam sets it and createOrder reads it.
 */
package com.ralvalix.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ralvalix.constant.AppConstants;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.callback.InitCallback;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.sdk.callback.PayOrderCallback;
import com.ralvalix.sdk.callback.ShowPolicyCallback;
import com.ralvalix.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 聚合服务器（AppConstants.BASE_URL）的接口。
 * <p>
 * 线路格式：每个请求都是 GET BASE_URL + 路径 + "?k=v&k=v…"，参数值按 UTF-8 做 URL 编码，
 * 每个请求都带 app_id 与 device_id，登录后还带 uid 与 token；应答是 JSON
 * {"code":0 为成功、其它为失败, "msg":"说明", "data":{…}}。
 * 请求在子线程发出，回调都回到主线程。
 */
public class LoginHelper {

    /**
     * A Handler on the main looper. Every Answer method runs through it, so callbacks may touch
     * views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** 渠道给的支付附加参数，随下一笔下单一起发给服务器 */
    private static final HashMap<String, String> payExtParam = new HashMap<>();

    private abstract static class Answer {
        /** code == 0 */
        abstract void onSuccess(JSONObject data);

        /** 服务器拒绝（code != 0）；request 已记下日志 */
        void onFailed(String msg) {
        }

        /** 网络或应答格式错误，默认同 onFailed */
        void onError(String msg) {
            // Subclasses that override only onFailed therefore receive network and parse errors
            // there too. In requestPolicy, for example, both cases reach callback.onError.
            onFailed(msg);
        }
    }

    /**
     * 向聚合服务器初始化：成功后取下发的开关
     */
    public static void initChannel(Activity activity, final InitCallback callback) {
        request("sdk/init", new LinkedHashMap<String, String>(), new Answer() {
            @Override
            void onSuccess(JSONObject data) {
                // The switches are stored before the callback runs, so the callback already sees
                // them. An absent key gives false, or an empty string for game_code.
                AppConstants.gameCode = data.optString("game_code");
                AppConstants.floatMenuEnabled = data.optBoolean("float_menu");
                AppConstants.bindAccountEnabled = data.optBoolean("bind_account");
                AppConstants.skipBindPage = data.optBoolean("skip_bind");
                AppConstants.fullScreenBind = data.optBoolean("full_screen_bind");
                callback.onInitSuccess(data.toString());
            }

            @Override
            void onFailed(String msg) {
                callback.onInitFailed(msg);
            }

            @Override
            void onError(String msg) {
                callback.onInitError(msg);
            }
        });
    }

    /**
     * 是否需要显示隐私政策，及其网址
     */
    public static void requestPolicy(Activity activity, final ShowPolicyCallback callback) {
        request("sdk/policy", new LinkedHashMap<String, String>(), new Answer() {
            @Override
            void onSuccess(JSONObject data) {
                // An absent show flag counts as false and leads to onHide.
                if (data.optBoolean("show")) {
                    callback.onShow(data.optString("url"));
                } else {
                    callback.onHide();
                }
            }

            @Override
            void onFailed(String msg) {
                callback.onError();
            }
        });
    }

    /**
     * 聚合自有账号登录
     *
     * @param fromPanel 由登录面板发起（服务器不区分）
     */
    public static void login(boolean fromPanel, Activity activity, final String account, final String password,
                             final LoginCallback callback) {
        // fromPanel is not sent, so login and register differ only in their path.
        accountRequest("sdk/login", account, password, callback);
    }

    /**
     * 聚合自有账号注册，成功即登录
     */
    public static void register(Activity activity, final String account, final String password,
                                final LoginCallback callback) {
        accountRequest("sdk/register", account, password, callback);
    }

    private static void accountRequest(String path, final String account, final String password,
                                       final LoginCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("username", account);
        params.put("password", password);
        request(path, params, new Answer() {
            @Override
            void onSuccess(JSONObject data) {
                // Account, password and token are stored only on success, and the token then goes
                // out with every later request.
                AppConstants.username = account;
                AppConstants.password = password;
                AppConstants.loginToken = data.optString("token");
                AppConstants.realNameMsg = data.optString("realname_msg");
                callback.onLoginSuccess(data.toString());
            }

            @Override
            void onFailed(String msg) {
                callback.onLoginFailed(msg);
            }

            @Override
            void onError(String msg) {
                callback.onLoginError(msg);
            }
        });
    }

    /**
     * 渠道登录结果交服务器校验
     *
     * @param des 渠道登录结果 JSON {uid, token, app_id}
     */
    public static void loginWithChannel(Activity activity, String des, final LoginCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        // A des string that isn't JSON reports the failure through tCallBack and sends no request;
        // callback itself is not called.
        try {
            JSONObject channel = new JSONObject(des);
            params.put("channel_uid", channel.optString("uid"));
            params.put("channel_token", channel.optString("token"));
            params.put("channel_app_id", channel.optString("app_id"));
        } catch (JSONException e) {
            SDKEntry.getSdkInstance().tCallBack.onLoginChannelFail("渠道登录数据错误");
            return;
        }
        request("sdk/channel_login", params, new Answer() {
            @Override
            void onSuccess(JSONObject data) {
                AppConstants.channelUid = data.optString("uid");
                AppConstants.username = data.optString("username");
                AppConstants.loginToken = data.optString("token");
                AppConstants.realNameMsg = data.optString("realname_msg");
                SDKEntry.getSdkInstance().tCallBack.onLoginChannelSuccess(data.toString());
                // Success is reported twice, to tCallBack and to callback. A failure reaches only
                // tCallBack, because Answer's default onError forwards network errors to this
                // onFailed.
                callback.onLoginSuccess(data.toString());
            }

            @Override
            void onFailed(String msg) {
                SDKEntry.getSdkInstance().tCallBack.onLoginChannelFail(msg);
            }
        });
    }

    /**
     * 渠道给的支付附加参数
     */
    public static void setPayExtParam(HashMap<String, String> param, String currentTime) {
        // The map is cleared before copying so keys from an earlier call don't linger. It then
        // stays in effect for every createOrder until the next call replaces it.
        payExtParam.clear();
        payExtParam.putAll(param);
        payExtParam.put("ext_time", currentTime);
    }

    /**
     * 向服务器下单，成功时把服务器订单号放进 order_id 交给渠道支付
     *
     * @param payWay    支付方式标记（原样发给服务器）
     * @param orderInfo 游戏的订单参数
     */
    public static void createOrder(String payWay, final HashMap<String, Object> orderInfo, Activity activity,
                                   final PayOrderCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("pay_way", payWay);
        for (Map.Entry<String, Object> e : orderInfo.entrySet()) {
            // Values go through String.valueOf, so 6 becomes "6" and a null value becomes the text
            // "null".
            params.put(e.getKey(), String.valueOf(e.getValue()));
        }
        // Added after the order fields, so an extra parameter with the same key replaces the
        // game's value. request then adds the common fields last.
        params.putAll(payExtParam);
        request("sdk/create_order", params, new Answer() {
            @Override
            void onSuccess(JSONObject data) {
                // A copy, so the game's map stays unchanged; the server's order_id replaces any
                // order_id the game gave.
                HashMap<String, Object> order = new HashMap<>(orderInfo);
                order.put("order_id", data.optString("order_id"));
                callback.onPaySuccess(order);
            }

            @Override
            void onFailed(String msg) {
                callback.onPayFailed(msg);
            }
        });
    }

    /**
     * 查询订单，已支付时上报支付完成
     *
     * @param orderId 服务器订单号
     */
    public static void queryOrder(String orderId, final HashMap<String, Object> params) {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("order_id", orderId);
        // There is no onFailed here, so a refused or failed query is only logged by request.
        request("sdk/query_order", query, new Answer() {
            @Override
            void onSuccess(JSONObject data) {
                LogUtil.debug("order " + data.optString("order_id") + " paid: " + data.optBoolean("paid"));
                if (data.optBoolean("paid")) {
                    // The params map passed in, not the server's data, is what reaches the
                    // attribution callback.
                    SDKEntry.getSdkInstance().adSdkCallback.onPaySuccess(params);
                }
            }
        });
    }

    /**
     * 上报角色信息（参数依次是 SDKEntry.upLoadRoleInfo 交来的角色字段）
     */
    public static void submitOrder(String uploadType, Activity activity, String roleId, String roleName,
                                   String roleLevel, String serverId, String serverName, String hasGold,
                                   String vipLevel, String rolePower, String partyId, String partyName,
                                   String roleCreateTime, String charge) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", uploadType);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("role_level", roleLevel);
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("has_gold", hasGold);
        params.put("vip_level", vipLevel);
        params.put("role_power", rolePower);
        params.put("party_id", partyId);
        params.put("party_name", partyName);
        params.put("role_ctime", roleCreateTime);
        params.put("charge", charge);
        // Null role fields go out as empty strings in the query, and the result is only logged.
        request("sdk/role", params, new Answer() {
            @Override
            void onSuccess(JSONObject data) {
                LogUtil.debug("role info uploaded");
            }
        });
    }

    /**
     * 上传渠道给的实名信息
     */
    public static void uploadRealNameInfo(String name, String idcard) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", name);
        params.put("idcard", idcard);
        // On success the stored real-name text is updated; failures are only logged.
        request("sdk/realname_upload", params, new Answer() {
            @Override
            void onSuccess(JSONObject data) {
                AppConstants.realNameMsg = data.optString("realname_msg");
            }
        });
    }

    /**
     * 向服务器查询当前用户的实名信息，结果交给游戏的 RealNameMsgCallback
     *
     * @param des  渠道给的实名说明
     * @param code 渠道给的实名状态
     */
    public static void handleChannelRealName(Activity activity, String des, String code) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("des", des);
        params.put("code", code);
        request("sdk/realname", params, new Answer() {
            @Override
            void onSuccess(JSONObject data) {
                if (data.optBoolean("verified")) {
                    AppConstants.realNameMsg = data.optString("realname_msg");
                    SDKEntry.getSdkInstance().realNameMsgCallback.onLoadRealNameMsg(true, AppConstants.realNameMsg);
                } else {
                    // An unverified answer takes the same path as a server refusal or a network
                    // error, reporting false with an empty message.
                    onFailed(null);
                }
            }

            @Override
            void onFailed(String msg) {
                SDKEntry.getSdkInstance().realNameMsgCallback.onLoadRealNameMsg(false, "");
            }
        });
    }

    private static void request(final String path, final Map<String, String> params, final Answer answer) {
        // These are written into the caller's map after its own entries, so these four always
        // override same-named parameters. uid and token carry whatever AppConstants holds at the
        // time, and a null value goes out as an empty string.
        params.put("app_id", AppConstants.appId);
        params.put("device_id", AppConstants.deviceId);
        params.put("uid", AppConstants.channelUid);
        params.put("token", AppConstants.loginToken);
        // Each call gets a new thread, so several requests may run at once and their answers may
        // arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                JSONObject json = null;
                try {
                    json = new JSONObject(get(AppConstants.BASE_URL + path + "?" + query(params)));
                } catch (IOException | JSONException e) {
                    // A body that isn't JSON counts as an error, just like a failed connection.
                    // The message is the fixed prefix followed by the exception's text.
                    error = "网络错误：" + e.getMessage();
                }
                final String finalError = error;
                final JSONObject finalJson = json;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked in this order: first a transport or parse error, then the code.
                        // A missing code reads as -1 and so counts as a refusal.
                        if (finalError != null) {
                            LogUtil.debug(path + " error: " + finalError);
                            answer.onError(finalError);
                        } else if (finalJson.optInt("code", -1) == 0) {
                            // A successful response without data still succeeds, with an empty
                            // object.
                            JSONObject data = finalJson.optJSONObject("data");
                            answer.onSuccess(data == null ? new JSONObject() : data);
                        } else {
                            LogUtil.debug(path + " failed: " + finalJson);
                            // A missing msg gives an empty string.
                            answer.onFailed(finalJson.optString("msg"));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Joins pairs with '&' in map insertion order, UTF-8 URL-encoded, so role_name "a b&c" becomes
     * role_name=a+b%26c. The declared IOException covers encode's UnsupportedEncodingException.
     */
    private static String query(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        // Connecting and reading each give up after 10 seconds; a timeout surfaces as an
        // IOException and so reaches onError.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // Status 400 and above reads the error stream, so a JSON error body still reaches the
            // code check. With no body, for example on status 500, "HTTP 500" is thrown.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads in 4 KB chunks to the end of the stream and only then decodes the whole body
            // as UTF-8, so multi-byte characters split across chunks stay intact.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs even when reading throws, so the connection is released in every case.
            conn.disconnect();
        }
    }
}
