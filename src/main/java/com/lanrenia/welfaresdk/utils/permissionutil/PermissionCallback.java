package com.lanrenia.welfaresdk.utils.permissionutil;

/**
 * Answers of PermissionUtil.request that come without a system permission dialog. When the
 * system dialog is shown, its result goes to the activity's onRequestPermissionsResult with
 * PermissionUtil.REQUEST_CODE instead.
 */
public interface PermissionCallback {
    /**
     * Every permission asked for is already granted.
     */
    void onPermissionGranted();

    /**
     * The user turned down the explanation after having refused these permissions before
     * (the platform says a rationale should be shown); needRefuseDialog: true.
     */
    void shouldShowRationale(String[] permissions, boolean needRefuseDialog);

    /**
     * The user turned down the explanation; these permissions stay refused.
     */
    void onPermissionReject(String[] permissions);
}
