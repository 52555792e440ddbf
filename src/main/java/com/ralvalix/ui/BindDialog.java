/*
 * Builds a one-button alert that leads the user into account login, with the caller's confirm
 * listener attached to that button. create only builds the dialog, so the caller must still call
 * show on the result.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * 本机已有登录过的账号时的提示：确定后进入账号登录
 */
public class BindDialog {

    /**
     * 绑定结果监听（没有需要实现的方法）
     */
    public interface Listener {
    }

    public static class Builder {

        private final Activity activity;
        /**
         * May stay null; the AlertDialog button then just closes the dialog with no further
         * action.
         */
        private DialogInterface.OnClickListener confirmListener;
        private Listener bindListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setConfirmListener(DialogInterface.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder setBindListener(Listener listener) {
            this.bindListener = listener;
            return this;
        }

        public Dialog create() {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("账号登录")
                    .setMessage("检测到本机登录过的账号，点击确定进入账号登录。")
                    .setPositiveButton("确定", confirmListener)
                    .create();
            // Back press cannot close the dialog, so the confirm button is the only way out.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
