/*
 * Wraps one Android SharedPreferences file in static helpers, so callers can store and read
 * strings, numbers and booleans by key without handling an editor themselves. Every method opens
 * the file named by mPrefsName at call time, so all reads and writes share that single store.
 * Writers finish with apply, which updates memory at once and writes to disk in the background. A
 * value must be read back with the same type it was saved with.
 */
package com.lanrenia.welfaresdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Set;

public class SPUtil {
    public static final String TAG = "SPUtil";

    /**
     * Read on every call rather than cached, so reassigning it sends later saves and gets to a
     * different preferences file; values already saved under the old name stay in the old file.
     */
    public static String mPrefsName = "7477SDK";

    /**
     * All keys share one namespace in the file, so each constant must be distinct. Only some carry
     * the 7477_ prefix, and that prefix is part of the stored key.
     */
    public interface Key {
        String SPKEY_APP_ID = "7477_appid";
        String SPKEY_APP_KEY = "7477_appkey";
        String SPKEY_PLATFORM = "7477_platform";
        String SPKEY_TG_KEY = "7477_tgkey";
        String SPKEY_GDTAPPKEY= "GDTAppKey";
        String SPKEY_GDTUSERACTIONSETID= "GDTUserActionSetID";
        String SPKEY_TT_APPID = "7477_TTAppId";
        String SPKEY_TT_APPNAME= "7477_TTAppName";
        String SPKEY_KS_APPID= "7477_KSAppId";
        String SPKEY_KS_APPNAME= "7477_KSAppName";
        String SPKEY_QL_ID= "7477_QLAppId";
        String PHONE = "PHONE";
        String TOKEN = "TOKEN";
        String USER_NAME = "USER_NAME";
        String REM_ACCOUNT = "REM_ACCOUNT";
        String REM_PASSWORD = "REM_PASSWORD";
        String AUTO_LOGIN = "AUTO_LOGIN";
        String UID = "UID";
        String IS_LOGGED = "IS_LOGGED";
        String DEVICE_OAID = "DEVICE_OAID";
        String RECENT_ACCOUNT = "recent_account";//最近登录过的账号
        String ON_LINE_TIME = "ON_LINE_TIME";
        String IS_AGREE_POLICY = "is_agree_policy";
        String IS_SHOW_REDPACKET = "is_show_redpacket";
        String POLICY_REQUEST_TIME = "policy_request_time";
        String DEBUG_LOG = "debug_log";
        String LOGIN_CONTENT = "login_content";
        String ROLE_ID = "role_id";
        String SERVER_ID = "server_id";
    }

    /**
     * With no keys passed the loop does nothing and apply commits an empty edit; keys that are not
     * present are ignored. All removals in one call land in a single apply.
     */
    public static void remove(Context activity, String... strings) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        for (String string : strings) {
            editor.remove(string);
        }
        editor.apply();
    }

    /**
     * All bundle entries go into one edit, so they appear together after apply. Each value is read
     * with getString, so an entry that is not a String gives null, and putString with null removes
     * that key instead of storing a value.
     */
    public static void save(Context context, Bundle bundle) {
        SharedPreferences.Editor editor = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            editor.putString(key, bundle.getString(key));
        }
        editor.apply();
    }

    public static void save(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * The overload is chosen by the argument's static type: save(ctx, k, 5) stores an int and
     * save(ctx, k, 5L) stores a long. The later get must use the same type, because reading an int
     * key with the long getter throws ClassCastException.
     */
    public static void save(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void save(Context context, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void save(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void save(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns defValue only when the key is absent; a key saved under another type makes getInt
     * throw ClassCastException instead of falling back.
     */
    public static int get(Context context, String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (prefs == null) {
            return defValue;
        }
        return prefs.getInt(key, defValue);
    }

    public static float get(Context context, String key, float defValue) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (prefs == null) {
            return defValue;
        }
        return prefs.getFloat(key, defValue);
    }

    public static long get(Context context, String key, long defValue) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (prefs == null) {
            return defValue;
        }
        return prefs.getLong(key, defValue);
    }

    public static String get(Context context, String key, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (prefs == null) {
            return defValue;
        }
        return prefs.getString(key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (prefs == null) {
            return defValue;
        }
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Unlike the typed getters, a missing key yields the empty string rather than a caller-chosen
     * default.
     */
    public static String get(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (prefs == null) {
            return "";
        }
        return prefs.getString(key, "");
    }

}
