/*
 * Keeps at most one floating ball for the whole process, bound to whichever Activity last asked to
 * show it. Showing it again on the same Activity reuses the view; showing it on another Activity
 * destroys the old view first and builds a new one. Hide affects the current view whatever
 * Activity calls it, while destroy acts only for the Activity that owns the view.
 */
package com.lanrenia.welfaresdk.helper;

import android.app.Activity;

import com.lanrenia.welfaresdk.widget.FloatView;

/**
 * 悬浮球管理：悬浮球挂在某个 Activity 的窗口上，换了 Activity 就在新的 Activity 上重建
 */
public class FloatHelper {

    /**
     * volatile together with the synchronized second check in getInstance makes sure only one
     * instance is ever built, even on first use from several threads.
     */
    private static volatile FloatHelper INSTANCE;

    private FloatView floatView;

    private FloatHelper() {
    }

    public static FloatHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (FloatHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FloatHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 显示悬浮球
     */
    public void showFloatView(Activity activity) {
        // Identity comparison with the view's context decides between reusing the view and
        // rebuilding it.
        if (floatView != null && floatView.getContext() == activity) {
            floatView.show();
            return;
        }
        // The old view is destroyed before a new one is made, so two balls never exist at once.
        if (floatView != null) {
            floatView.destroy();
        }
        // FloatView 创建时即加入 Activity 的窗口并显示
        floatView = new FloatView(activity);
    }

    /**
     * 隐藏悬浮球（登出、Activity 暂停时）
     */
    public void hideFloatView(Activity activity) {
        // The activity argument is not used, so this hides the ball whichever Activity it is
        // attached to; a null view is a no-op.
        if (floatView != null) {
            floatView.hide();
        }
    }

    /**
     * 销毁悬浮球（其 Activity 销毁时）
     */
    public void destroyFloatball(Activity activity) {
        // A destroy from an Activity that no longer holds the ball is ignored, so a late onDestroy
        // of an old Activity cannot remove the ball shown on the new one.
        if (floatView != null && floatView.getContext() == activity) {
            floatView.destroy();
            floatView = null;
        }
    }
}
