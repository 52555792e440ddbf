/*
 * Checks which of the given runtime permissions the activity still lacks and, if any are missing,
 * explains them in a dialog before asking the system for only those. When nothing is missing, or
 * the API level is below 23, the call ends at once in onPermissionGranted on the calling thread.
 * Otherwise every later answer comes from a dialog button on the UI thread. The
 * shouldShowRationale helper decides which callback a cancel reaches.
 */
package com.lanrenia.welfaresdk.utils.permissionutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission request with an explanation first. Missing permissions: a dialog shows
 * title and message; "去授权" asks the system with request code 35 (the result reaches the
 * activity's onRequestPermissionsResult, which hands it to YXSDK/SDK), "取消" answers through the
 * callback. Already granted (or before Android 6): onPermissionGranted at once. May be called from
 * any thread; the dialog is shown on the UI thread.
 */
public class PermissionUtil {
    /**
     * Responses to requests made here carry this code, so a result handler compares requestCode
     * with it to tell them apart from other permission requests.
     */
    public static final int REQUEST_CODE = 35;

    public static void request(final Activity activity, String[] permissions, final String title,
                               final String message, final PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onPermissionGranted();
            return;
        }
        // Only permissions not yet granted go to the system: with CAMERA granted and
        // READ_PHONE_STATE not, denied holds just READ_PHONE_STATE. An empty permissions array
        // leaves the list empty, which counts as granted.
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        if (deniedList.isEmpty()) {
            callback.onPermissionGranted();
            return;
        }
        final String[] denied = deniedList.toArray(new String[0]);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is not cancelable, so neither the back key nor a tap outside closes
                // it, and the user must pick one of the two buttons.
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.requestPermissions(denied, REQUEST_CODE);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // True when the system would still show a rationale for at least
                                // one denied permission. It is false for a permission never asked
                                // before or refused with "don't ask again", so those cancels reach
                                // onPermissionReject.
                                if (shouldShowRationale(activity, denied)) {
                                    callback.shouldShowRationale(denied, true);
                                } else {
                                    callback.onPermissionReject(denied);
                                }
                            }
                        })
                        .show();
            }
        });
    }

    private static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
