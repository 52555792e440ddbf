/*
 * Static helpers for the network layer: a click debounce backed by one shared timestamp, toasts
 * posted to the main thread, a non-empty test, money-style number formatting, and request
 * signatures built by joining map values with an app key and passing the result to Md5.encode. It
 * also reads this app's version and its first non-loopback IPv4 address. The two-argument getSign
 * delegates to the exclusion-list variant.
 */
package com.lanrenia.welfaresdk.net.cps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.lanrenia.welfaresdk.utils.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Util {

    public static final String TAG = Util.class.getSimpleName();

    /**
     * Time of the last click that isFastDoubleClick accepted. Every caller in the process shares
     * it, and it starts at 0, so the first check is never fast.
     */
    private static long lastClickTime;

    /**
     * 连续点击间隔是否大于500ms
     *
     * @return 2次点击小于500ms返回true，否则返回false
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: a click at 1000 ms is accepted. One at 1300 returns true and leaves the
        // timestamp unchanged, so one at 1600 is measured from 1000 (600 ms) and is accepted. If
        // the clock moves backwards, the gap is negative and the click is also accepted.
        if (0 < timeD && timeD < 500) { //0<时间差<500
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * 吐司
     */
    public static void showToastLong(final Context context, final String msg) {
        // A new main-looper Handler on each call lets this run from any thread. The toast appears
        // when the main thread handles the message, which may be after this method returns.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        };
        mHandler.sendEmptyMessage(1);
    }

    /**
     * showToastShort
     */
    public static void showToastShort(final Context context, final String msg) {
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        };
        mHandler.sendEmptyMessage(1);
    }


    /**
     * 判断CharSequence是否是null或者长度为0
     *
     * @param cs :CharSequence
     * @return boolean
     */
    public static boolean notEmpty(CharSequence cs) {
        return cs != null && cs.length() != 0;
    }

    /**
     * 以 ###,###,##0.00 格式转换
     *
     * @param val :double
     * @return String
     */
    public static String convertToDecimal(double val) {
        // Example: 1234567.891 gives 1,234,567.89 in a locale with comma grouping and a decimal
        // point. Two decimals are always printed, so 0.5 gives 0.50.
        DecimalFormatSymbols decimalFormatSymbols=new DecimalFormatSymbols(Locale.getDefault());
        return new DecimalFormat("###,###,##0.00",decimalFormatSymbols).format(val);
    }

    /**
     * getSign:(组成签名所需的字符串).
     */
    public static String getSign(Map<String, String> map, String appKey) {
        List<String> exclude = new ArrayList<>();

        return getSign(map, appKey, exclude);
    }

    /**
     * getSign:(组成签名所需的字符串，按key的ASCII升序).
     */
    public static String getSign(Map<String, String> map, String appKey, List<String> list) {
        StringBuffer sb = new StringBuffer();
        List<String> keys;
        if (map != null && map.size() > 0) {
            keys = new ArrayList<String>(map.keySet());

            // Natural String order is ascending ASCII for ASCII keys. Example: {b=2, a=1} with
            // appKey K gives 12K before hashing.
            Collections.sort(keys);
            for (int i = 0; i < keys.size(); i++) {
                if (list.contains(keys.get(i))) {
                } else {
                    // Only values are joined, never keys. A null value is appended as the text
                    // null.
                    sb.append(map.get(keys.get(i)));
                }
            }
            sb.append(appKey);
            // trim strips whitespace only from the ends of the whole string, that is, the start of
            // the first value and the end of the app key.
            String signBefore = sb.toString().trim();
            Logger.e("HTTP", "Md5后(sign) " + Md5.encode(signBefore));
            return Md5.encode(signBefore);
        } else {
            // A null or empty map gives null, not a hash of the app key alone.
            return null;
        }
    }

    /**
     * getSign:(组成签名所需的字符串，根据指定顺序).
     *
     * @param strings :签名需要参与的字段
     */
    public static String getSign(Map<String, String> map, String appKey, String[] strings) {
        StringBuffer signBeforeBuff = new StringBuffer();
        if (map != null && map.size() > 0) {

            // Fields follow the caller's array order and are not sorted. A name missing from the
            // map adds the text null. Unlike the sorted variant, this result is not trimmed.
            for (int i = 0; i < strings.length; i++) {
                signBeforeBuff.append(map.get(strings[i]));
            }
            signBeforeBuff.append(appKey);
            String signBefore = signBeforeBuff.toString();
            return Md5.encode(signBefore);
        } else {
            return null;
        }
    }


    // 获取本应用的包信息，失败时返回null
    private static PackageInfo getPackageInfo(Context context) {
        // Stays null if the lookup throws, after the stack trace is printed.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo.versionCode;
    }

    /**
     * 获取ip地址
     */
    public static String getIP(Context context) {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            // Returns the first IPv4 address that is not loopback, in enumeration order, and skips
            // IPv6. Returns null if none is found or SocketException is thrown.
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
