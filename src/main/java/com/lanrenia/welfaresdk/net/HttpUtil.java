/*
 * Sends the SDK's HTTP requests and turns their replies into callbacks. Public entry points take
 * business parameters as a JSONObject or map and add common fields: version, device id, stored
 * OAID, platform, app id and a Unix-seconds timestamp, plus channel for POST and GET. The whole
 * JSON is then AES-encrypted with the app key and URL-encoded into one data parameter sent beside
 * appid. The map-based doPost and doGet give that map to ThreadTool: run performs the
 * HttpRequestor call and returns the raw reply, and compare may decrypt the reply's data,
 * normalises it, parses it with Gson into the caller's BaseData type, and reports code 1 as
 * success and any other code as an error. getGetUrl builds the same encrypted query for callers
 * who fetch the URL themselves, and loadImg downloads a Bitmap through the same thread helper.
 */
package com.lanrenia.welfaresdk.net;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.data.BaseData;
import com.lanrenia.welfaresdk.data.bean.BaseSuccessBean;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.net.cps.Util;
import com.lanrenia.welfaresdk.net.thread.ThreadTool;
import com.lanrenia.welfaresdk.utils.CryptAES;
import com.lanrenia.welfaresdk.utils.DeviceUtil;
import com.lanrenia.welfaresdk.utils.Logger;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * P is the type the private doPost casts the parsed data field to before passing it to onSuccess.
 */
public class HttpUtil<P> {
    /**
     * 获取加密后的请求url
     */
    public static String getGetUrl(String url, Map<String, Object> params){
        // Writes the common fields into the caller's map, so the map is changed after the call. If
        // any step throws, the original url comes back unchanged, because the append to url is the
        // last statement in the try.
        try {
            // 必要参数统一添加
            params.put("version", "1603");
            params.put("device", DeviceUtil.getAndroidUniqueID(SDKConfig.getInternal().mActivity));
            // The OAID is read from SPUtil under DEVICE_OAID and is only sent when a non-empty
            // value is stored.
            String oaid = SPUtil.get(SDKConfig.getInternal().mActivity,"DEVICE_OAID");
            if (!TextUtils.isEmpty(oaid)) {
                params.put("oaid", oaid);
            }
            params.put("platform", "android");
            params.put("appid", SDKConfig.getInternal().appId);
            // Whole seconds, so 1700000000123 ms becomes "1700000000".
            params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
            Gson gson = new GsonBuilder().create();
            String json = gson.toJson(params);
            Logger.i("HTTP", url + "  -->  " + json);
            json = CryptAES.AES_Encrypt(SDKConfig.getInternal().appKey, json);
            // The ciphertext is URL-encoded after encryption so it can travel as one query value.
            json = URLEncoder.encode(json, "UTF-8");
            // Always appends with "?", so for url "/api" the result is
            // "/api?appid=<appId>&data=<encoded ciphertext>".
            url += "?appid=" + SDKConfig.getInternal().appId + "&data=" + json;
            Logger.i("HTTP", "getGetUrl url" + "  -->  " + url);
        }catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Every outcome reaches call: -2 when ThreadTool reports failure, -3 for an empty reply or a
     * caught transport error, -1 or the server code when parsing fails, and otherwise the parsed
     * code.
     */
    private void doPost(boolean isEncrypt, String url, final Map map, final HttpCall<P> call, Type type) {
        new ThreadTool<String>().dispose(new ThreadTool.RxRunnable<String>() {
            @Override
            public String run() {
                try {
                    return new HttpRequestor().doPost(url, map);
                } catch (Exception e) {
                    Logger.e("HTTP", "<- " + url + "\n" + "e: " + e.getMessage());
                    // Returning an "err->" sentinel instead of throwing lets compare tell a
                    // transport failure apart from a real body and pass on the message.
                    return "err->" + e.getMessage();
                }
            }

            @Override
            public void compare(final String json, boolean isSuccess) {
                if (isSuccess) {
                    if (!TextUtils.isEmpty(json) && !json.startsWith("err->")) {
                        JSONObject jsonObject = null;
                        boolean succeeded = false;
                        try {
                            jsonObject = new JSONObject(json);
                            // In encrypted mode the data field holds URL-encoded ciphertext, so it
                            // is URL-decoded before AES decryption.
                            if (isEncrypt) {
                                String data = jsonObject.optString("data");
                                String decrypt = "";
                                try {
                                    if (!TextUtils.isEmpty(data)) {
                                        decrypt = CryptAES.AES_Decrypt(SDKConfig.getInternal().appKey, URLDecoder.decode(data, "UTF-8"));
                                    }
                                    try {
                                        // The decrypted text is stored as a plain string first, so
                                        // if it parses as neither an object nor an array, data
                                        // keeps the raw text and the ignored catch lets parsing go
                                        // on.
                                        jsonObject.put("data", decrypt);
                                        JSONObject decryptJsonObject = new JSONObject(decrypt);
                                        jsonObject.remove("data");
                                        jsonObject.put("data", decryptJsonObject);
                                    } catch (Exception e) {
                                        jsonObject.put("data", decrypt);
                                        JSONArray decryptJsonArray = new JSONArray(decrypt);
                                        jsonObject.remove("data");
                                        jsonObject.put("data", decryptJsonArray);
                                    }
                                } catch (Exception ignored) {
                                    // 解密或解析失败时忽略
                                }
                                Logger.i("HTTP", url + "<-   " + decrypt);
                            } else {
                                Logger.i("HTTP", url + "<-   " + url + "<-   " + jsonObject);
                                try {
                                    // An empty object or array is removed so Gson leaves data
                                    // null. Data that is neither kind throws from getJSONArray
                                    // into the outer catch.
                                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                                    if (dataJsonObject.length() == 0) {
                                        jsonObject.remove("data");
                                    }
                                } catch (Exception e1) {
                                    JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                                    if (dataJsonArray.length() == 0) {
                                        jsonObject.remove("data");
                                    }
                                }

                            }

                            Gson gson = new GsonBuilder().create();
                            // type must resolve to a BaseData subtype, because code, msg and data
                            // are read from the result.
                            BaseData baseData = gson.fromJson(jsonObject.toString(), type);
                            if(baseData.code == 1){
                                // The flag is set before onSuccess, so if onSuccess itself throws,
                                // the catch reports onError with that exception's message instead
                                // of calling onSuccess again.
                                succeeded = true;
                                call.onSuccess(baseData.code, (P) baseData.data);
                            }else {
                                call.onError(baseData.code, baseData.msg);
                            }
                        } catch (Exception e) {
                            Logger.e("HTTP", e.getMessage());
                            if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("msg"))) {
                                // When typed parsing fails but the raw reply has code 1 and msg
                                // "success", the call still counts as successful, with null data.
                                if (!succeeded && jsonObject.optInt("code") == 1 && "success".equals(jsonObject.optString("msg"))) {
                                    call.onSuccess(jsonObject.optInt("code"), null);
                                } else if (succeeded) {
                                    call.onError(jsonObject.optInt("code"), e.getMessage());
                                } else {
                                    call.onError(jsonObject.optInt("code"), jsonObject.optString("msg"));
                                }
                            } else {
                                Logger.e("HTTP", "<- Result Error 数据解析错误 --> e: " + e.getMessage());
                                call.onError(-1, e.getMessage());
                            }
                        }
                    } else {
                        // replaceAll strips the sentinel, so "err->timeout" reaches the callback
                        // as "timeout".
                        call.onError(-3, json.replaceAll("err->", ""));
                    }
                } else {
                    call.onError(-2, "请求出错");
                }
            }
        });
    }

    /**
     * Builds the encrypted body and then sends it through the map-based doPost. If building it
     * throws, call (when not null) gets -1 and no request is made.
     */
    public void doPost(boolean isEncrypt,String url,JSONObject jsonObject,final HttpCall call, final Type type){
        TreeMap<String,Object> map = new TreeMap<>();

        try {
            jsonObject.put("version", "1603");
            jsonObject.put("device", DeviceUtil.getAndroidUniqueID(SDKConfig.getInternal().mActivity));
            String oaid = SPUtil.get(SDKConfig.getInternal().mActivity,"DEVICE_OAID");
            if (!TextUtils.isEmpty(oaid)) {
                jsonObject.put("oaid", oaid);
            }
            jsonObject.put("platform", "android");
            jsonObject.put("appid", SDKConfig.getInternal().appId);
            jsonObject.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
            // Unlike getGetUrl, POST and GET bodies also carry the channel id from AnalysisHelper.
            jsonObject.put("channel", AnalysisHelper.getInstance().getChannelID(SDKConfig.getInternal().mActivity));
            String json = jsonObject.toString();
            Logger.i("HTTP", url + "  -->  " + json);
            json = CryptAES.AES_Encrypt(SDKConfig.getInternal().appKey, json);

            json = URLEncoder.encode(json, "UTF-8");
            // TreeMap keeps keys sorted, so the form has appid before data.
            map.put("data",json);
        }catch (Exception e){
            e.printStackTrace();
            if(call!=null){
                call.onError(-1,"data解析错误");
            }
            return;
        }

        map.put("appid",SDKConfig.getInternal().appId);
        doPost(isEncrypt,url,map,call,type);
    }

    /**
     * Same envelope as doPost, but device is only filled when the caller left it missing or empty,
     * and a sign is added for requests that carry app_id and uid.
     */
    void doGet(boolean isEncrypt,String url,JSONObject jsonObject,final HttpCall call,final Type type){
        TreeMap<String,Object> map = new TreeMap<>();

        try {
            // GET bodies send version as "1.6.3", while getGetUrl and doPost send "1603".
            jsonObject.put("version", "1.6.3");

            // The cast to CharSequence means a caller-supplied non-string device value throws, and
            // that leads to the -1 error below.
            if(!jsonObject.has("device") || TextUtils.isEmpty((CharSequence)jsonObject.get("device"))) {
                jsonObject.put("device", DeviceUtil.getAndroidUniqueID(SDKConfig.getInternal().mActivity));
            }
            String oaid = SPUtil.get(SDKConfig.getInternal().mActivity,"DEVICE_OAID");
            if (!TextUtils.isEmpty(oaid)) {
                jsonObject.put("oaid", oaid);
            }
            jsonObject.put("platform", "android");
            jsonObject.put("appid", SDKConfig.getInternal().appId);
            jsonObject.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
            jsonObject.put("channel", AnalysisHelper.getInstance().getChannelID(SDKConfig.getInternal().mActivity));
            if(!jsonObject.has("sign") && jsonObject.has("app_id") && jsonObject.has("uid")) {
                // getString("ts") reads the timestamp set just above, so the sign and the body
                // share one ts value.
                jsonObject.put("sign", getSign(jsonObject.getString("app_id"), jsonObject.getString("uid"), jsonObject.getString("ts")));
            }

            Logger.i("HTTP", "<- " + url + "\ndata: " + jsonObject.toString());
            String json = jsonObject.toString();

            json = URLEncoder.encode(CryptAES.AES_Encrypt(SDKConfig.getInternal().appKey, json), "UTF-8");
            map.put("data",json);
            map.put("appid",SDKConfig.getInternal().appId);
        }catch (Exception e){
            e.printStackTrace();
            if(call!=null){
                call.onError(-1,"data解析错误");
            }
            return;
        }

        // map is a TreeMap, not a HashMap, so this resolves to the Map overload that performs the
        // request, not to the HashMap overload.
        doGet(isEncrypt,url,map,call,type);
    }

    /**
     * Appends every map entry to the URL as key=value and parses the reply like doPost. Encrypted
     * replies are decrypted without URL decoding, and empty results are normalised differently.
     */
    public void doGet(boolean isEncrypt, String urlTemp, final Map parameterMap, final HttpCall call, final Type type) {
        new ThreadTool<String>().dispose(new ThreadTool.RxRunnable<String>() {
            @Override
            public String run() {
                try {
                    StringBuffer url = new StringBuffer();
                    if (parameterMap != null) {
                        // If urlTemp already has a query, the parameters are joined with "&"
                        // instead of opening a new "?".
                        if (!urlTemp.contains("?")) {
                            url.append("?");
                        }else{
                            url.append("&");
                        }
                        //url后面拼接参数
                        Iterator iterator = parameterMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            // Values are cast to String without further encoding. A non-String
                            // value throws here, and the catch below turns it into an "err->"
                            // reply.
                            String v = parameterMap.get(key) == null ? "" : (String) parameterMap.get(key);
                            url.append(key).append("=").append(v);
                            if (iterator.hasNext()) {
                                url.append("&");
                            }
                        }
                    }
                    // With a TreeMap of appid and data, "/api" becomes
                    // "/api?appid=<appId>&data=<encoded>".
                    return new HttpRequestor().doGet(urlTemp+url.toString());
                } catch (Exception e) {
                    Logger.e("HTTP", "<- " + urlTemp + "\n" + "e: " + e.getMessage());
                    return "err->" + e.getMessage();
                }
            }

            @Override
            public void compare(final String json, boolean isSuccess) {
                if (isSuccess) {
                    if (!TextUtils.isEmpty(json) && !json.startsWith("err->")) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(json);
                            if (isEncrypt) {
                                String decrypt = "";
                                String data = jsonObject.optString("data");
                                if (!TextUtils.isEmpty(data)) {
                                    decrypt = CryptAES.AES_Decrypt(SDKConfig.getInternal().appKey, data);
                                }

                                //解密结果为空时按二次加密处理，取出data中的data再解密
                                if (TextUtils.isEmpty(decrypt)) {
                                    JSONObject jsonObjectEncrypt = new JSONObject(data);
                                    String dataEncrypt = jsonObjectEncrypt.optString("data");
                                    decrypt = CryptAES.AES_Decrypt(SDKConfig.getInternal().appKey, dataEncrypt);
                                }

                                Logger.i("HTTP", "<- " + urlTemp + "\n decrypt data: " + new Gson().toJson(decrypt));
                                try {
                                    // An empty decryption, or an empty decrypted object or array,
                                    // leaves data absent, so Gson yields null data instead of an
                                    // empty bean.
                                    if (!TextUtils.isEmpty(decrypt)) {
                                        JSONObject decryptJsonObject = new JSONObject(decrypt);
                                        jsonObject.remove("data");
                                        if (decryptJsonObject.length() > 0) {
                                            jsonObject.put("data", decryptJsonObject);
                                        }
                                    } else {
                                        jsonObject.remove("data");
                                    }
                                } catch (Exception e) {
                                    // If the decrypted text is not an object, it is parsed as an
                                    // array. Text that is neither throws to the outer catch.
                                    if (!TextUtils.isEmpty(decrypt)) {
                                        JSONArray decryptJsonArray = new JSONArray(decrypt);
                                        jsonObject.remove("data");
                                        if (decryptJsonArray.length() > 0) {
                                            jsonObject.put("data", decryptJsonArray);
                                        }
                                    } else {
                                        jsonObject.remove("data");
                                    }
                                }
                            } else {
                                // Unlike the POST path, unencrypted data that is an empty object,
                                // an empty array, or neither is replaced with "" rather than
                                // removed.
                                try {
                                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                                    if (dataJsonObject.length() == 0) {
                                        jsonObject.put("data", "");
                                    }
                                } catch (Exception e1) {
                                    try {
                                        JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                                        if (dataJsonArray.length() == 0) {
                                            jsonObject.put("data", "");
                                        }
                                    } catch (Exception e) {
                                        jsonObject.put("data", "");
                                    }
                                }
                            }


                            Gson gson = new GsonBuilder().create();
                            BaseData baseData = gson.fromJson(jsonObject.toString(), type);
                            if (baseData.code == 1) {
                                // BaseSuccessBean results also receive the envelope's msg, because
                                // their data has no msg of its own.
                                if(baseData.data instanceof BaseSuccessBean){
                                    ((BaseSuccessBean)baseData.data).setMsg(baseData.msg);
                                }
                                call.onSuccess(baseData.code, baseData.data);
                            } else {
                                call.onError(baseData.code, baseData.msg);
                            }
                        } catch (Exception e) {
                            Logger.e("HTTP", e.getMessage());
                            if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("msg"))) {
                                // code为1时也回调onSuccess
                                if (jsonObject.optInt("code") == 1) {
                                  if (call instanceof HttpCallWithMessage){
                                      ((HttpCallWithMessage) call).onSuccess(jsonObject.optInt("code"),jsonObject.optString("msg"),null);
                                  } else {
                                      call.onSuccess(jsonObject.optInt("code"), null);
                                  }
                                } else if ( TextUtils.isEmpty(jsonObject.optString("msg"))){
                                    call.onError(jsonObject.optInt("code"), e.getMessage());
                                } else {
                                    call.onError(jsonObject.optInt("code"), jsonObject.optString("msg"));
                                }
                            } else {
                                Logger.e("HTTP", "<- Result Error 数据解析错误 --> e: " + e.getMessage());
                                call.onError(-1, e.getMessage());
                            }
                        }
                    } else {
                        // Same sentinel handling as the POST path: the transport message without
                        // its "err->" prefix, under code -3.
                        call.onError(-3, json.replaceAll("err->", ""));
                    }
                } else {
                    call.onError(-2, "请求出错");
                }
            }
        });

    }

    /**
     * Copies each entry into a JSONObject so the JSON overload can add the common fields and
     * encrypt them. A null map sends only those fields.
     */
    public void doGet(boolean isEncrypt, String url, HashMap<String, Object> parameterMap, HttpCall call, final Type type) {
        JSONObject jsonObject = new JSONObject();
        if (parameterMap != null) {
            try {
                for (Map.Entry<String, Object> entry : parameterMap.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (call != null) {
                    call.onError(-1, "参数错误");
                }
            }
        }
        doGet(isEncrypt, url, jsonObject, call, type);
    }

    /**
     * Shorthand for an unencrypted reply. The request parameters are still encrypted by the JSON
     * overload.
     */
    public void doGet(String url, HashMap<String, Object> params, HttpCall call, Type type) {
        doGet(false, url, params, call, type);
    }


    /**
     * A null callback skips the download and only logs, because there would be nowhere to deliver
     * the result.
     */
    public void loadImg(String url, HttpCall<Bitmap> imgCall) {
        if (imgCall != null) {
            if (TextUtils.isEmpty(url)) {
                imgCall.onError(-1, "url为空");
            } else {
                new ThreadTool<Bitmap>().dispose(new ThreadTool.RxRunnable<Bitmap>() {
                    @Override
                    public Bitmap run() {
                        return new HttpRequestor().getImageBitmap(url);
                    }

                    @Override
                    public void compare(final Bitmap bitmap, boolean isSuccess) {
                        if (isSuccess) {
                            // Success uses code 1 and failure code 0. The Bitmap is passed on
                            // exactly as HttpRequestor returned it.
                            imgCall.onSuccess(1, bitmap);
                            Logger.i("HTTP", url + "--> Image Loader Success");
                        } else {
                            imgCall.onError(0, "获取Bitmap出错");
                            Logger.e("HTTP", url + " --> Image Loader Error");
                        }
                    }
                });
            }
        } else {
            Logger.e("loadImg: 不能获取加载结果");
        }
    }
    /**
     * The sign is built from app_id, uid and ts together with the key stored under "7477_tgkey" in
     * SPUtil, and is computed by Util.getSign.
     */
    private String getSign(String appId, String uid, String ts) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("uid", uid);
        params.put("ts", ts);
        String tgkey = SPUtil.get(SDKConfig.getInternal().mActivity, "7477_tgkey");
        return Util.getSign(params, tgkey);
    }
    /**
     * Callback pair used by every request method here. Each request gets either onSuccess or
     * onError from the compare step, or onError directly when building the request fails.
     */
    public interface HttpCall<T> {
        void onSuccess(int code, T data);

        void onError(int code, String e);
    }

    /**
     * Adds a three-argument onSuccess that doGet calls with the reply's msg only when typed
     * parsing failed but the code was 1. Every other success goes through the inherited
     * two-argument onSuccess.
     */
    public interface HttpCallWithMessage<T> extends HttpCall<T> {

        @Override
        void onError(int code, String e);

        void onSuccess(int code,String message, T data);
    }
}
