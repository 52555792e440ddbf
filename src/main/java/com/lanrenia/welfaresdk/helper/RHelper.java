/*
 * Turns resource names into ids at runtime through the host app's Resources and package name, both
 * stored once by init. Every typed lookup goes through one private method that differs only in the
 * resource type string it passes.
 */
package com.lanrenia.welfaresdk.helper;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks resources up by name in the host app's package, so the SDK code needs no R class.
 * init must run first (YXSDK.attachBaseContext / onApplicationCreate).
 */
public class RHelper {
    /**
     * Static state set by init; later calls to init replace it.
     */
    private static Resources sResources;
    private static String sPackageName;

    public static void init(Context context) {
        sResources = context.getResources();
        sPackageName = context.getPackageName();
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
     * rather than an exception. Before init, sResources is null and this throws
     * NullPointerException.
     */
    private static int getId(String name, String type) {
        return sResources.getIdentifier(name, type, sPackageName);
    }

    public static int layout(String name) {
        return getId(name, "layout");
    }

    public static int id(String name) {
        return getId(name, "id");
    }

    public static int string(String name) {
        return getId(name, "string");
    }

    public static int drawable(String name) {
        return getId(name, "drawable");
    }

    public static int color(String name) {
        return getId(name, "color");
    }

    public static int dimen(String name) {
        return getId(name, "dimen");
    }

    public static int style(String name) {
        return getId(name, "style");
    }
}
