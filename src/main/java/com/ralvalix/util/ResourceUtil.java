/*
 * Resolves resource ids by name and type in the running app's own package. This lets code refer to
 * layouts, strings, ids and other resources without compiled constants.
 */
package com.ralvalix.util;

import android.content.Context;

/**
 * 按名称查找资源id（找不到时为0）
 */
public class ResourceUtil {

    private static int getResId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists. Each public
        // getter passes that 0 through, and the caller must handle it.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getResId(context, name, "style");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getResId(context, name, "color");
    }

    public static int getMipmapId(Context context, String name) {
        return getResId(context, name, "mipmap");
    }
}
