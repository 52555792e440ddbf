/*
 * Reflection helpers read and write private fields, and hookLaunchActivity uses them to replace
 * the Instrumentation held by the process's ActivityThread with a ProxyInstrumentation. The proxy
 * then takes part in every activity creation: a MAIN/LAUNCHER intent gets the requested class name
 * stored as an extra, and InitActivity is instantiated in its place. All other intents create the
 * requested class unchanged. The hook only affects activities created after hookLaunchActivity has
 * run.
 */
package com.lanrenia.welfaresdk.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class HookUtil {
    /**
     * Extra key under which the proxy stores the class name of the launcher activity it replaced.
     */
    public static final String LAUNCHER_ACTIVITY_HOOK = "launcher_activity_hook";

    /**
     * @param className 获取包含该属性的类
     * @param fieldName 该属性名称
     * @param receiver  该属性的所属者
     * @return 返回属性值
     */
    private static Object getField(String className, String fieldName, Object receiver) {
        // On the caught failures the stack trace is printed and null is returned, so callers must
        // handle null; a receiver of the wrong type throws IllegalArgumentException, which is not
        // caught here.
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(receiver);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * @param clazz     获取包含该属性的类
     * @param fieldName 该属性名称
     * @param receiver  该属性的所属者
     * @return 返回属性值
     */
    private static Object getField(Class clazz, String fieldName, Object receiver) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(receiver);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取静态属性
     *
     * @param className 获取包含该属性的类
     * @param fieldName 属性的名称
     */
    private static Object getField(String className, String fieldName) {
        try {
            Class<?> c = Class.forName(className);
            Field field = c.getDeclaredField(fieldName);
            field.setAccessible(true);
            // The Class object is passed as receiver only to satisfy the signature, since
            // Field.get ignores the receiver for a static field.
            return field.get(c);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * @param clazz     类
     * @param fieldName 该类属性名称
     * @return 返回属性
     */
    private static Field getField(Class clazz, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // The returned Field is already accessible, so the caller can read it with any
            // receiver; null means the field was not found.
            return field;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 反射获取某对象的属性，并重新设置值
     *
     * @param localClass 获取包含该属性的类
     * @param receiver   该属性的所属者
     * @param fieldName  该属性名称
     * @param value      需设置的值
     */
    private static void setField(Class localClass, Object receiver, String fieldName, Object value) {
        try {
            Field field = localClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(receiver, value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * 核心代码Hook钩子
     */

    public static void hookLaunchActivity(Context context) {
        try {
            // The context must be an instance of ContextImpl, otherwise reading mMainThread throws
            // and the outer catch skips the whole hook.
            Object mainThread = getField(Class.forName("android.app.ContextImpl"), "mMainThread", context);
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Field field = getField(activityThread, "mInstrumentation");
            // The current Instrumentation is kept so the proxy can fall back to it when its own
            // instantiation fails.
            Instrumentation oldInstrumentation = (Instrumentation) field.get(mainThread);
            // From here on, ActivityThread creates activities through the proxy.
            setField(activityThread, mainThread, "mInstrumentation", new ProxyInstrumentation(oldInstrumentation, context.getPackageManager()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wraps the original Instrumentation and only overrides newActivity; the package manager is
     * stored but not read here.
     */
    private static class ProxyInstrumentation extends Instrumentation {
        private Instrumentation instrumentation;
        private PackageManager packageManager;

        public ProxyInstrumentation(Instrumentation instrumentation, PackageManager packageManager) {
            this.instrumentation = instrumentation;
            this.packageManager = packageManager;
        }

        @Override
        public Activity newActivity(ClassLoader cl, String className, Intent intent) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
            String action = intent.getAction();
            String targetActivity = "";
            // Categories are checked for null before contains; e.g. action MAIN with category
            // LAUNCHER and className "a.Main" puts "a.Main" in the extra and switches the target
            // to InitActivity.
            if (intent.getCategories() != null && !TextUtils.isEmpty(action) && action.equals(Intent.ACTION_MAIN) && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
                intent.putExtra(LAUNCHER_ACTIVITY_HOOK, className);
                targetActivity = "com.lanrenia.welfaresdk.widget.InitActivity";
            }
            if (!TextUtils.isEmpty(targetActivity)) {
                try {
                    // super.newActivity loads the class through cl and instantiates it; if that
                    // throws, the same arguments go to the original Instrumentation.
                    return super.newActivity(cl, targetActivity, intent);
                } catch (Exception e) {
                    return instrumentation.newActivity(cl, targetActivity, intent);
                }
            } else {
                try {
                    return super.newActivity(cl, className, intent);
                } catch (Exception e) {
                    return instrumentation.newActivity(cl, className, intent);
                }
            }
        }
    }

    public static void hookRequestPermission(){
        try {
            Class<?> activityCompat = Class.forName("android.support.v4.app.ActivityCompat");
            // Looks up ActivityCompat.requestPermissions(Activity, String[], int) by reflection; a
            // missing class or method is printed and swallowed.
            activityCompat.getDeclaredMethod("requestPermissions", Activity.class, String[].class,int.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    static private class HookActivityActivityCompat extends ActivityCompat{

    }
}
