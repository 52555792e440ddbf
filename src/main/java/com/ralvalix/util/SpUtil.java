/*
 * Groups small helpers: string emptiness checks, string storage in shared preferences, asset
 * listing, query URLs on the server base address and key=value config files in assets. Preference
 * reads always use the SDK's own file while writes name their file, so a value is read back only
 * when it was written to SP_NAME.
 */
package com.ralvalix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralvalix.constant.AppConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 偏好存储、字符串判断、配置文件与网址工具
 */
public class SpUtil {

    /** SDK自己的偏好文件 */
    static final String SP_NAME = "yyrh_sdk";

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * Gives the same result as isEmpty. isBlank also treats whitespace-only text as empty, so "  "
     * is blank but not empty.
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String getString(Context context, String key) {
        // Missing keys read as "", never null, which is the case isEmpty checks for callers.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(String file, String key, String value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously and returns only once the file is saved.
        editor.commit();
    }

    /**
     * assets 的 dir 目录下是否有 name 文件
     */
    public static boolean hasAsset(Context context, String name, String dir) {
        try {
            String[] names = context.getAssets().list(dir);
            // Only the direct entries of dir are listed, and an unreadable dir counts as not
            // found.
            return names != null && Arrays.asList(names).contains(name);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 聚合服务器上的网页地址：BASE_URL + path + 参数（path 以 "?" 结尾）
     */
    public static String buildUrl(String path, HashMap<String, String> params) {
        StringBuilder url = new StringBuilder(AppConstants.BASE_URL);
        // One leading slash is dropped before appending. Example: path "/h5/pay?" with the single
        // param a = "1 2" gives BASE_URL + "h5/pay?a=1+2". No "?" is added, and with no params the
        // URL ends at the path.
        url.append(path.startsWith("/") ? path.substring(1) : path);
        boolean first = true;
        // HashMap iteration order is unspecified, so the order of parameters in the URL can vary.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!first) {
                url.append('&');
            }
            first = false;
            url.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return url.toString();
    }

    private static String encode(String s) {
        try {
            // Null becomes "", giving "key=" in the URL; spaces become "+", as URLEncoder does for
            // form encoding.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 读取 assets 下配置文件（key=value 格式）中的参数，文件或参数不存在时为 ""
     */
    public static String getConfigValue(Context context, String file, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(file)) {
            properties.load(in);
        } catch (IOException e) {
            LogUtil.debug("config file not read: " + file);
        }
        // A missing or unreadable file leaves the properties empty, so every key reads as "".
        // Try-with-resources closes the stream either way.
        return properties.getProperty(key, "");
    }
}
