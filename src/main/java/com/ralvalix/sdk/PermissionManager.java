/*
 * Splits the requested permissions into already-granted ones and ones to ask for, asks the system
 * only for the latter, and merges the answer into one Result. A single static slot links the
 * outgoing request to the incoming result, so only one request can be in flight at a time; a
 * second request before the first answer replaces the slot. Result lists grow across calls on the
 * same instance, so each request needs a new PermissionManager.
 */
package com.ralvalix.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。未授予的权限向系统申请，系统的结果经
 * SDKEntry.onRequestPermissionsResult → SdkCoordinator 交到 {@link #onRequestPermissionsResult}；
 * 无论授予与否都回调一次 PermissionCallback2.onResult。
 */
public class PermissionManager {

    /**
     * Tells this class's requests apart in onRequestPermissionsResult; results carrying any other
     * code are ignored.
     */
    public static final int REQUEST_CODE = 0x7979;

    /** 正在等系统结果的申请 */
    private static PermissionManager pending;

    private PermissionCallback2 callback;
    private final Result result = new Result();

    public interface PermissionCallback2 {
        void onResult(Result result);
    }

    public static class Result {
        public final List<String> granted = new ArrayList<>();
        public final List<String> denied = new ArrayList<>();
    }

    public void requestPermissions(Activity activity, List<String> permissions, PermissionCallback2 callback) {
        this.callback = callback;
        List<String> ask = new ArrayList<>();
        for (String permission : permissions) {
            // Below Android 6.0 (M) there are no runtime permissions, so every permission counts
            // as granted without asking.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                result.granted.add(permission);
            } else {
                ask.add(permission);
            }
        }
        // When nothing needs asking, the callback runs synchronously and pending is left
        // untouched.
        if (ask.isEmpty()) {
            callback.onResult(result);
            return;
        }
        // Set before asking the system, so the static result handler can find this instance.
        pending = this;
        activity.requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * 系统返回的权限申请结果
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager manager = pending;
        if (requestCode != REQUEST_CODE || manager == null) {
            return;
        }
        // Cleared before processing, so a repeated delivery of the same code finds no pending
        // request and returns.
        pending = null;
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant entry counts as denied. For example, permissions [A, B] with
            // grantResults [PERMISSION_GRANTED] put A in granted and B in denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                manager.result.granted.add(permissions[i]);
            } else {
                manager.result.denied.add(permissions[i]);
            }
        }
        manager.callback.onResult(manager.result);
    }
}
