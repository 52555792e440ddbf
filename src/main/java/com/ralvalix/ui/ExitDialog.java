/*
 * Builds the exit confirmation with a positive and a negative button, each wired to the listener
 * the caller set. create returns the dialog without showing it.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * 退出游戏确认框
 */
public class ExitDialog {

    public static class Builder {

        private final Activity activity;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Dialog create() {
            // Unlike the other dialogs here, cancelable is left at its default. Back press can
            // therefore close it without calling either listener.
            return new AlertDialog.Builder(activity)
                    .setTitle("退出游戏")
                    .setMessage("确定要退出游戏吗？")
                    .setPositiveButton("退出", positiveListener)
                    .setNegativeButton("取消", negativeListener)
                    .create();
        }
    }
}
