/*
 * Passes an image load to a new HttpUtil each time it is called.
 */
package com.lanrenia.welfaresdk.net;

import android.graphics.Bitmap;

/**
 * Loads an image from a url; the work is HttpUtil.loadImg's (success code 1 with the Bitmap, on
 * the main thread).
 */
public class ImageLoader {

    public static void loadImage(String url, HttpUtil.HttpCall<Bitmap> call) {
        new HttpUtil<Bitmap>().loadImg(url, call);
    }
}
