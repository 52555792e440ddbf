/*
 * Window and screen helpers: immersive full screen, an orientation check, and saving a view's
 * current look to the gallery.
 */
package com.lanrenia.welfaresdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

public class SDKUtils {

    /**
     * Full-screen immersive window: hides the navigation and status bars until the user swipes.
     */
    public static void hideBottomUIMenu(Context context, Window window) {
        // IMMERSIVE_STICKY makes bars that the user swipes into view hide again by themselves.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static boolean isScreenOrientationPortrait(Context context) {
        // Square or undefined orientation counts as not portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Draws the view into a bitmap and puts it into the gallery under the given title. A view
     * not laid out yet is saved once its layout is done.
     */
    public static void saveMediaImageForView(final Context context, final View view, final String title) {
        // A zero width or height means no layout yet, and createBitmap throws on a zero size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Runs once after the pending layout pass; a view still unsized then is not
                    // saved and not tried again.
                    if (view.getWidth() > 0 && view.getHeight() > 0) {
                        saveMediaImageForView(context, view, title);
                    }
                }
            });
            return;
        }
        try {
            // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 view takes about 8.3 MB.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // insertImage returns null when the insert fails, and that null is logged as it is.
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
            Logger.i("SDKUtils", "saved image: " + uri);
        } catch (Exception e) {
            Logger.e("SDKUtils", "save image failed: " + e.getMessage());
        }
    }
}
