/*
 * Shows one BaseView inside a full-screen-styled Dialog, creating the view lazily through
 * bindBaseView. During onCreate it sizes the window to the screen width, wraps the base view's
 * layout in a centered LinearLayout root, then runs the base view's onCreate followed by the
 * board's own no-argument onCreate hook. DisplayBoardManager creates, shows, messages and closes
 * boards through the IDisplayBoard methods. Incoming messages are stored by type into a
 * DisplayBoardParameter that subclasses read back. close() notifies the base view before
 * dismissing.
 */
package com.lanrenia.welfaresdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.utils.SDKUtils;
import com.lanrenia.welfaresdk.utils.Util;

import java.util.Objects;

public abstract class DisplayBoard<T extends BaseView> extends Dialog implements IDisplayBoard {


    LinearLayout rootView;
    DisplayBoardParameter mDisplayBoardParameter;
    private T baseView;

    /**
     * Read only in onCreate, so showOpenAnim must be called before the dialog is first shown for
     * the choice to take effect.
     */
    private boolean showOpenAnim = true;//是否显示打开和关闭的动画

    public DisplayBoard(Context context) {
        super(context, RHelper.style("sdk7477_Dialog_Fullscreen"));
        // The context is cast to Activity, so passing any other Context throws ClassCastException
        // here.
        setOwnerActivity((Activity) context);
        init();
    }

    public T getBaseView() {
        if (baseView == null) {
            baseView = bindBaseView();
        }
        return baseView;
    }

    public abstract T bindBaseView();

    private void init() {
        SDKUtils.hideBottomUIMenu(getContext(), getWindow());
        // Calls super directly, skipping the override below, so the board starts out
        // non-cancelable without attaching the root click listener.
        super.setCancelable(false);
        if (mDisplayBoardParameter == null) {
            mDisplayBoardParameter = new DisplayBoardParameter();
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Only true has an effect; false leaves the dialog unchanged, which after init means
        // non-cancelable. Once this is enabled, a tap on the root area closes the board through
        // the manager by its TAG, so the manager's record is updated as well.
        if(cancelable) {
            super.setCancelable(true);
            super.setCanceledOnTouchOutside(true);
            getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                }
            });
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Routed to setCancelable, so back-key cancelling and touch-outside cancelling are always
        // turned on together and can't be turned off here.
        setCancelable(cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The width equals the full screen width in pixels and the height wraps content; the decor
        // padding below then insets the content by 30dp on each side.
        getWindow().setLayout(dm.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT);
        int dp10pixels = Util.dp2Px(getContext(), 10);
        int dp30pixels = Util.dp2Px(getContext(), 30);
        getWindow().getDecorView().setPadding(dp30pixels, dp10pixels, dp30pixels, dp10pixels);

        // The layout is attached before the base view's onCreate runs, so views looked up there
        // are already part of the dialog. The board's own hook runs last.
        setContentView(getBaseView().getLayoutView());
        getBaseView().onCreate();
        onCreate();

        // Picks the open-and-close animation style or the close-only style, depending on
        // showOpenAnim.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (showOpenAnim) {
                Objects.requireNonNull(getWindow()).setWindowAnimations(RHelper.style("sdk7477_all_anim_style"));//自定义弹出动画文件
            } else {
                Objects.requireNonNull(getWindow()).setWindowAnimations(RHelper.style("sdk7477_only_close_anim_style"));//自定义弹出动画文件
            }
        }
    }

    @Override
    public void setContentView(View view) {
        // Every setContentView variant adds the given view to rootView and sets rootView as the
        // content, so a second call adds a second child instead of replacing the first.
        getRootView().addView(view);
        super.setContentView(rootView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
        getRootView().addView(view);
        super.setContentView(rootView);
    }

    @Override
    public void setContentView(int layoutResID) {
        getRootView().addView(View.inflate(getContext(), layoutResID, null));
        super.setContentView(rootView);
    }

    public void showOpenAnim(boolean showOpenAnim) {
        this.showOpenAnim = showOpenAnim;
    }

    protected LinearLayout getRootView() {
        if (rootView == null) {
            rootView = new LinearLayout(getContext());
            rootView.setGravity(Gravity.CENTER);
        }
        return rootView;
    }

    @Override
    public void close() {
        // The base view's onClose runs before dismiss, while its views are still on screen.
        getBaseView().onClose();
        dismiss();
    }

    @Override
    public void onDisplay() {
        show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing triggers onStop, so every close also reaches onDestroy, including the
        // close-then-show cycle in DisplayBoardManager.
        onDestroy();
    }

    @Override
    public void show() {
        super.show();
        // The Handler is bound to the calling thread's looper; onDelayShow runs about 300 ms after
        // the dialog is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onDelayShow();
            }
        }, 300);
    }

    public void onDelayShow() {

    }

    @Override
    public void onNewMsg(String key, Object msg) {

        // Values are routed by runtime type. For example, sendMsg(tag, "count", 5) autoboxes 5 to
        // Integer, so it lands in setIntParameter. A null value, or any type not listed, goes to
        // setObjectParameter.
        if (msg instanceof Integer) {
            mDisplayBoardParameter.setIntParameter(key, (Integer) msg);
        } else if (msg instanceof String) {
            mDisplayBoardParameter.setStringParameter(key, (String) msg);
        } else if (msg instanceof Double) {
            mDisplayBoardParameter.setDoubleParameter(key, (Double) msg);
        } else if (msg instanceof Float) {
            mDisplayBoardParameter.setFloatParameter(key, (Float) msg);
        } else if (msg instanceof Long) {
            mDisplayBoardParameter.setLongParameter(key, (Long) msg);
        } else if (msg instanceof Boolean) {
            mDisplayBoardParameter.setBooleanParameter(key, (Boolean) msg);
        } else {
            mDisplayBoardParameter.setObjectParameter(key, msg);
        }


    }

    @Override
    public void setParameter(DisplayBoardParameter parameters) {
        // Replaces the whole store, so later onNewMsg calls write into the object passed here.
        this.mDisplayBoardParameter = parameters;
    }

    @Override
    public DisplayBoardParameter getParameter() {
        return mDisplayBoardParameter;
    }


}
