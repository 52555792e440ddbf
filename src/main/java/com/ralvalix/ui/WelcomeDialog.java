/*
 * A full-screen translucent splash that loads its image from assets at construction and closes
 * itself two seconds after show. The layout passed in must contain a view with the ID
 * yyrh_welcome_image.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ralvalix.util.LogUtil;
import com.ralvalix.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 启动欢迎图（assets/yyrh_start_image.jpg），显示2秒后关闭
 */
public class WelcomeDialog extends Dialog {

    /**
     * In milliseconds, as postDelayed expects.
     */
    private static final long SHOW_TIME = 2000;

    public WelcomeDialog(Activity activity, int layoutId) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(layoutId);
        setCancelable(false);
        ImageView image = (ImageView) findViewById(ResourceUtil.getId(activity, "yyrh_welcome_image"));
        // A missing or unreadable asset is only logged, and the dialog still shows with an empty
        // image. try-with-resources closes the stream either way.
        try (InputStream in = activity.getAssets().open("yyrh_start_image.jpg")) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            LogUtil.debug("welcome image not read: " + e.getMessage());
        }
    }

    @Override
    public void show() {
        super.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips dismiss if the dialog was already closed during the two seconds.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, SHOW_TIME);
    }
}
