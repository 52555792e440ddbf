/*
 * Converts dp to pixels, adding 0.5 but returning an unrounded float.
 */
package com.lanrenia.welfaresdk.utils;

import android.content.Context;

public class ViewUtils {
    public static float dip2px(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}
