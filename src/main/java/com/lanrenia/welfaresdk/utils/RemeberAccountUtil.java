/*
 * Keeps the remembered login in two places, so either one can restore it. saveAccount writes SP
 * first, then the JSON copy file. Whenever the file exists, readAccount writes its values into SP
 * regardless of what SP holds. Errors are logged and never thrown.
 */
package com.lanrenia.welfaresdk.utils;

import android.content.Context;

import com.lanrenia.welfaresdk.SPUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The last account typed in and the password remembered with it ("" when the player chose not to
 * remember it on register). saveAccount keeps them in SP REM_ACCOUNT/REM_PASSWORD
 * and in a copy file of the app (JSON {"account","password"}); readAccount puts the copy back
 * into SP when SP has lost them (the login and register forms read SP afterwards).
 */
public class RemeberAccountUtil {
    /**
     * Kept in the app's private files directory, so it goes away with the app data.
     */
    private static final String FILE_NAME = "7477_rem_account";

    public static void saveAccount(Context context, String account, String pwd) {
        // SP is written before the file, so a failed file write still leaves SP updated.
        SPUtil.save(context, SPUtil.Key.REM_ACCOUNT, account);
        SPUtil.save(context, SPUtil.Key.REM_PASSWORD, pwd);
        FileOutputStream out = null;
        try {
            JSONObject json = new JSONObject();
            // JSONObject.put with a null value removes the key, and readAccount then gets "" from
            // optString.
            json.put("account", account);
            json.put("password", pwd);
            // FileOutputStream truncates the old file, so each save replaces the whole copy.
            out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME));
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.e("RemeberAccountUtil", "save: " + e.getMessage());
        } finally {
            close(out);
        }
    }

    public static void readAccount(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length. The loop keeps reading because one read
            // may return fewer bytes.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // -1 means the file ended early; only the bytes actually read are parsed.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Malformed JSON throws before either SP write, leaving SP as it was.
            JSONObject json = new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8));
            SPUtil.save(context, SPUtil.Key.REM_ACCOUNT, json.optString("account"));
            SPUtil.save(context, SPUtil.Key.REM_PASSWORD, json.optString("password"));
        } catch (Exception e) {
            Logger.e("RemeberAccountUtil", "read: " + e.getMessage());
        } finally {
            close(in);
        }
    }

    /**
     * Close errors are ignored; the data has already been written or read by then.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
