/*
 * Shows a draggable floating ball in a child window attached to the host Activity's window, placed
 * through the WindowManager and restored from saved x/y preferences. Touches move the window, and
 * on release it snaps to the nearer screen edge and saves the position. A shared java.util.Timer
 * and a Handler work together: each release schedules a task that, after 6 s, posts a message that
 * dims the ball, swaps its image and scrolls it partly off the edge. Touch handling, auto-hide and
 * the click callback share the mCanHide, mShowFull and mIsRight flags and the single mWmParams
 * object.
 */
package com.lanrenia.welfaresdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.helper.RHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * description： 悬浮球
 */
public class FloatView extends FrameLayout implements View.OnTouchListener {

    public static final String TAG = "FloatView";

    /**
     * Preference keys for the last snapped window position; savePosition writes them and init
     * reads them back.
     */
    public static final String KEY_FLOATING_X = "KEY_FLOATING_X";
    public static final String KEY_FLOATING_Y = "KEY_FLOATING_Y";

    private final int HANDLER_TYPE_HIDE_LOGO = 100;

    /**
     * Sent by hide, but the handler callback has no case for this value, so it reaches no branch
     * there.
     */
    private final int HANDLER_TYPE_CANCEL_ANIM = 101;
    private Context mContext;
    private WindowManager mWindowManager;
    private ImageView mIvFloatLogo;
    private WindowManager.LayoutParams mWmParams;
    private FrameLayout mFlFloatLogo;
    private float mTouchStartX;
    private float mTouchStartY;
    private Timer mTimer;
    private int mScreenWidth;
    private int mScreenHeight;
    private boolean mCanHide;
    /**
     * Only one auto-hide task is kept; timerForHide and removeTimerTask cancel it before replacing
     * or dropping it.
     */
    private TimerTask mTimerTask;
    /**
     * False while the ball is dimmed; the click listener forwards clicks only when this is true.
     */
    private boolean mShowFull = true;
    /**
     * True when the ball sits on the right edge; it picks the scroll direction and the child
     * gravity.
     */
    private boolean mIsRight;

    public FloatView(Activity context) {
        super(context);
        init(context);
    }

    public FloatView(Context context) {
        super(context);
        // The context must be an Activity, because init needs its window token; any other Context
        // throws ClassCastException here.
        init((Activity) context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init((Activity) context);
    }

    private void init(Activity activity) {
        mContext = activity;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        //设置LayoutParams(全局变量）相关参数
        mWmParams = new WindowManager.LayoutParams();
        // An attached dialog type uses the host Activity's window token instead of a system
        // overlay permission.
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG; //悬浮窗类型

        // The decor view must already be attached to a window, or this token is null and the
        // window add below fails.
        mWmParams.token = activity.getWindow().getDecorView().getWindowToken();//必须在此注册
        mWmParams.format = PixelFormat.RGBA_8888;   //设置图片格式，效果为背景透明
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）

        //调整悬浮窗口范围，悬浮窗口打开时的默认大小
        mWmParams.gravity = Gravity.START | Gravity.TOP;   //调整悬浮窗口至左上角

        //以屏幕左上角为原点，进行x、y的设置，不然悬浮窗口会在中心位置显示
        int x = SPUtil.get(SDKConfig.getInternal().mActivity, KEY_FLOATING_X, 0);
        // With no saved values the ball starts on the left edge at half the screen height, e.g. y
        // = 960 on a 1920-pixel-tall screen.
        int y = SPUtil.get(SDKConfig.getInternal().mActivity, KEY_FLOATING_Y, mScreenHeight / 2);
        mWmParams.x = x;
        mWmParams.y = y;
        // Snapping only ever stores x as 0 or the screen width, so any non-zero saved x means the
        // right edge.
        if (x != 0) {
            mIsRight = true;
        }
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;  //设置悬浮窗口长宽数据
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        addView(createView(mContext));
        try {
            mWindowManager.addView(this, mWmParams);
        } catch (Exception e) {
        }
        // The timer must exist before timerForHide, which returns without scheduling when mTimer
        // is null.
        mTimer = new Timer();
        show();
        timerForHide();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width and height swap on rotation, so both are read again before the ball is
        // repositioned.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        int x = mWmParams.x;
        int y = mWmParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // A right-side ball is pinned to the new screen width; a left-side ball keeps x =
                // 0; y is kept in both orientations.
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                } else {
                    mWmParams.x = x;
                    mWmParams.y = y;
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                } else {
                    mWmParams.x = x;
                    mWmParams.y = y;
                }
                break;
            default:
                break;
        }
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    private View createView(Context context) {
        // Inflated without a parent; the caller adds it to this FrameLayout.
        View view = LayoutInflater.from(context).inflate(RHelper.layout("sdk7477_widget_floatball"), null);
        mFlFloatLogo = view.findViewById(RHelper.id("sdk7477_fl_floatball"));
        mIvFloatLogo = view.findViewById(RHelper.id("sdk7477_img_floatball"));

        //设置liner监听
        view.setOnTouchListener(this);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowFull) {
                    SDKConfig.getInternal().floatViewClick();
                }
            }
        });

        //调用onMeasure，获取控件的宽高
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        return view;
    }

    public void updateFloatLogo(int resId) {
        Drawable drawable;
        // From API 21 the theme-aware overload resolves theme attributes in the drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getResources().getDrawable(resId, mContext.getTheme());
        } else {
            drawable = getResources().getDrawable(resId);
        }
        mIvFloatLogo.setImageDrawable(drawable);
    }

    //根据悬浮球所在一侧，调整布局靠右或靠左
    private void refreshFloatMenu(boolean right) {
        if (right) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            frameParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            mFlFloatLogo.setLayoutParams(frameParams);

            FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            logoParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            mIvFloatLogo.setLayoutParams(logoParams);
        } else {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            frameParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            mFlFloatLogo.setLayoutParams(frameParams);

            FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            logoParams.setMargins(0,0,0,0);
            logoParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            mIvFloatLogo.setLayoutParams(logoParams);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        //取消隐藏
        removeTimerTask();
        //获取相对屏幕的坐标，即以屏幕左上角为原点
        int touchX = (int) e.getRawX();
        int touchY = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //滚动到中间
                mFlFloatLogo.scrollTo(0, mFlFloatLogo.getScrollY());
                //获取相对View的坐标，即以此View左上角为原点
                mTouchStartX = e.getX();
                mTouchStartY = e.getY();
                updateFloatLogo(RHelper.drawable("sdk7477_ic_floatball"));
                // Restores full opacity after the hidden state set alpha to 0.5.
                mWmParams.alpha = 1F;
                mWindowManager.updateViewLayout(this, mWmParams);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = e.getX();
                float moveY = e.getY();
                // 如果移动量大于3才移动
                if (Math.abs(mTouchStartX - moveX) > 3
                        || Math.abs(mTouchStartY - moveY) > 3) {
                    // 更新浮动窗口位置参数
                    mWmParams.x = (int) (touchX - mTouchStartX);
                    mWmParams.y = (int) (touchY - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);  //刷新显示
                    return false;  //此处必须返回false，否则OnClickListener获取不到监听
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Snaps to the nearer edge: on a 1080-pixel-wide screen x = 600 is at least 540,
                // so x becomes 1080 and the ball is on the right.
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = mScreenWidth;
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                }
                updateFloatLogo(RHelper.drawable("sdk7477_ic_floatball"));
                refreshFloatMenu(mIsRight);
                savePosition();

                timerForHide();
                mWindowManager.updateViewLayout(this, mWmParams);  //刷新显示
                mTouchStartX = mTouchStartY = 0;

                // mShowFull is set back to true 100 ms after the gesture ends, not at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mShowFull = true;
                    }
                }, 100);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Persists the snapped position so the next init restores the same edge and height.
     */
    void savePosition() {
        int x = mWmParams.x;
        int y = mWmParams.y;
        SPUtil.save(SDKConfig.getInternal().mActivity, KEY_FLOATING_X, x);
        SPUtil.save(SDKConfig.getInternal().mActivity, KEY_FLOATING_Y, y);
    }

    /**
     * Re-arms auto-hide: after 6 s, and every 3 s after that, a message goes to mTimerHandler; the
     * handler clears mCanHide on its first run, so the repeats do nothing until the next release
     * re-arms it.
     */
    private void timerForHide() {
        mCanHide = true;
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so it posts a message and leaves every
                // view and window change to the handler.
                Message message = mTimerHandler.obtainMessage();
                message.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(message);
            }
        };
        if (mCanHide) {
            if (mTimer == null) {
                return;
            }
            mTimer.schedule(mTimerTask, 6 * 1000, 3 * 1000);
        }
    }

    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Created during construction on the calling thread's Looper, so hide messages are handled on
     * the thread that built the view.
     */
    final Handler mTimerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_TYPE_HIDE_LOGO:
                    if (mCanHide) {
                        mCanHide = false;
                        mShowFull = false;
                        updateFloatLogo(RHelper.drawable("sdk7477_ic_floatball_hide"));
                        mWmParams.alpha = 0.5F;
                        mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                        if (mIsRight) {
                            // Shifts the content about 43 % of its width toward the edge, e.g. a
                            // 115-pixel-wide container moves 50 pixels, negative for the right
                            // edge and positive for the left.
                            mFlFloatLogo.scrollTo(-(int) (mFlFloatLogo.getWidth() / 2.3f), mFlFloatLogo.getScrollY());
                        } else {
                            mFlFloatLogo.scrollTo((int) (mFlFloatLogo.getWidth() / 2.3f), mFlFloatLogo.getScrollY());
                        }
                        refreshFloatMenu(mIsRight);
                    }
                    break;
            }
            return true;
        }
    });

    private void removeFloatView() {
        try {
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏悬浮窗
     */
    public void hide() {
        setVisibility(View.GONE);
        // The hide message dims the ball only if mCanHide is still true; if auto-hide already ran,
        // it does nothing.
        Message message = mTimerHandler.obtainMessage();
        message.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(message);
        mTimerHandler.sendEmptyMessage(HANDLER_TYPE_CANCEL_ANIM);
        removeTimerTask();
    }

    /**
     * 显示悬浮窗
     */
    public void show() {
        setVisibility(VISIBLE); //如果为INVISIBLE或GONE，则监听器接收不到事件
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Order matters: hide and leave the window first, then stop the timer and drop any hide
        // message still queued, so no later message updates a removed view.
        hide();
        removeFloatView();
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
