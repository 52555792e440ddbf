/*
 * Shows a titled notice with a single confirm button through a small builder. Unlike the create
 * methods of the other dialog builders here, show both builds and displays the dialog.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 只有一个确定按钮的提示框
 */
public class DialogUtil {

    public static class DialogBuilder {

        private final Activity activity;
        private DialogInterface.OnClickListener positiveListener;
        private String message;

        public DialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public DialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public void show() {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("确定", positiveListener)
                    .create();
            // Neither back press nor an outside touch closes it, so the user must press the
            // button. A null listener simply closes the dialog.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
