/*
 * Keeps a process-wide registry of open boards in a TreeMap keyed by TAG and holding weak
 * references, so the map itself doesn't keep a board alive. startDisplayBoard switches to the
 * activity's UI thread, then either shows a live board already recorded under that tag again or
 * builds a new one reflectively through its Context constructor and records it. Messages can go to
 * one board, to every recorded board, or to one board that is then brought forward.
 * closeDisplayBoard closes a board and drops its record, except that remove keeps the HomeDisplay
 * record. A cached user-validity flag decides whether the home board can be reused.
 */
package com.lanrenia.welfaresdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.modules.home.HomeDisplay;
import com.lanrenia.welfaresdk.utils.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.TreeMap;

public class DisplayBoardManager {

    private static DisplayBoardManager mDisplayBoardManager;
    private static final String TAG = "DisplayBoardManager";
    private TreeMap<String, WeakReference<? extends IDisplayBoard>> mDisplayBoards;
    private boolean isValidUser = false;

    private DisplayBoardManager() {
    }

    /**
     * Lazily creates the single instance on first use; the second check restores the map if it is
     * ever null.
     */
    public static DisplayBoardManager getInstance() {
        if (mDisplayBoardManager == null) {
            mDisplayBoardManager = new DisplayBoardManager();
            mDisplayBoardManager.mDisplayBoards = new TreeMap<>();
        }
        if (mDisplayBoardManager.mDisplayBoards == null) {
            mDisplayBoardManager.mDisplayBoards = new TreeMap<>();
        }
        return mDisplayBoardManager;
    }

    /**
     * 显示界面, 界面存在就显示, 不存在就打开
     */
    public void startDisplayBoard(Activity activity, Class<? extends IDisplayBoard> board) {
        // Both start forms go through runOnUiThread, which runs the work at once when already on
        // the UI thread and posts it otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startDisplayBoard(activity, board, null);
            }
        });
    }

    public void startDisplayBoard(Activity activity, Class<? extends IDisplayBoard> board, DisplayBoardParameter startParameter) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reuse lookup uses the class's simple name as the tag, so it only finds
                // boards whose getTAG returns exactly that name.
                if (isStartOldDisplayBoard(board.getSimpleName())) {
                    startOldDisplayBoard(board.getSimpleName());
                } else {
                    startNewDisplayBoard(activity, board, startParameter);
                }
            }
        });
    }


    /**
     * 打开并且放到最上层
     */
    @Deprecated
    void openDisplayBoard(Activity activity, String TAG) {
        // Reuse-only: when no live board is recorded under TAG, nothing is opened.
        openDisplayBoard(activity, TAG, null);
    }

    /**
     * @param c        activity的class对象
     */
    @Deprecated
    public void openDisplayBoard(Activity activity, Class<? extends IDisplayBoard> c) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Always builds a new instance; if one is already recorded under the same tag, its
                // map entry is replaced without closing the old board.
                startNewDisplayBoard(activity, c, null);
            }
        });
    }

    @Deprecated
    public void openDisplayBoard(Activity activity, final String TAG, final DisplayBoardParameter startParameter) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isStartOldDisplayBoard(TAG)) {
                    startOldDisplayBoard(TAG);
                }
            }
        });
    }

    /**
     * 打开并且放到最上层
     */
    @Deprecated
    public void openDisplayBoard(Activity activity, Class<? extends IDisplayBoard> c, final String TAG, final DisplayBoardParameter startParameter) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isStartOldDisplayBoard(TAG)) {
                    startOldDisplayBoard(TAG);
                } else {
                    startNewDisplayBoard(activity, c, startParameter);
                }
            }
        });
    }


    private synchronized void startNewDisplayBoard(Activity activity, Class<? extends IDisplayBoard> clazz, DisplayBoardParameter startParameter) {
        Class<?> mClass = null;
        try {
            if (activity == null) {
                Logger.i("startNewDisplayBoard: activity 不能为空");
                return;
            }
            if (clazz == null) {
                Logger.i("startNewDisplayBoard: 跳转页面不能为空");
                return;
            }
            String className = clazz.getName();
            mClass = Class.forName(className);
            // Requires a constructor taking a single Context; setAccessible lets it be non-public.
            Constructor<?> c = mClass.getDeclaredConstructor(Context.class);
            c.setAccessible(true);
            IDisplayBoard board = (IDisplayBoard) c.newInstance(activity);
            WeakReference<IDisplayBoard> boardRef = new WeakReference<IDisplayBoard>(board);
            // A board with an empty tag is never shown or recorded, so it can't be found or closed
            // later.
            if (TextUtils.isEmpty(boardRef.get().getTAG())) {
                Logger.i("startNewDisplayBoard: tag 不能为空");
                return;
            }
            // Set before onDisplay so that the dialog's onCreate already sees the caller's
            // parameters.
            if (startParameter != null) {
                boardRef.get().setParameter(startParameter);
            }
            boardRef.get().onDisplay();
            // Recorded only after onDisplay returns; if showing throws, the board is not recorded.
            mDisplayBoards.put(boardRef.get().getTAG(), boardRef);
        } catch (InvocationTargetException e) {
            // Logs the exception thrown inside the board's constructor, which is easier to read
            // than the reflective wrapper.
            Logger.e("InvocationTargetException: " + e.getCause().toString());
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private synchronized void startOldDisplayBoard(String TAG) {
        try {
            for (Map.Entry<String, WeakReference<? extends IDisplayBoard>> tmp : mDisplayBoards.entrySet()) {
                // Closing the live match and then showing the recorded board again brings it to
                // the front. The final line sits outside the try, so the entry must exist, which
                // isStartOldDisplayBoard checks first.
                if (tmp.getValue().get() != null && TAG.equals(tmp.getValue().get().getTAG())) {
                    tmp.getValue().get().close();
                    break;
                }
            }
        } catch (Exception e) {
        }
        mDisplayBoards.get(TAG).get().onDisplay();
    }


    private boolean isStartOldDisplayBoard(String TAG) {
        // For the home board, a change in user validity since the last check closes the recorded
        // one and forces a new instance. The cached flag flips, so the next call with no change
        // reuses the board.
        if (TAG.equals(HomeDisplay.TAG)) {
            if (isValidUser != SDKConfig.getInternal().isValidUser()) {
                isValidUser = !isValidUser;
                closeDisplayBoard(TAG);
                return false;
            }
        }
        // An entry is reused only when it exists and its board hasn't been collected; an empty tag
        // never is.
        return !TextUtils.isEmpty(TAG) && mDisplayBoards.get(TAG) != null && mDisplayBoards.get(TAG).get() != null;
    }

    /**
     * 关闭 activity 并且 删除
     *
     * @param TAG activity TAG 标记
     */
    public synchronized void closeDisplayBoard(String TAG) {
        try {
            // A stale record whose board has been collected is still removed, because remove runs
            // regardless. The HomeDisplay record is kept.
            if (mDisplayBoards.get(TAG) != null && mDisplayBoards.get(TAG).get() != null) {
                mDisplayBoards.get(TAG).get().close();
            }
            remove(TAG);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 关闭所有 activity
     */
    public synchronized void closeAllDisplayBoard() {
        for (Map.Entry<String, WeakReference<? extends IDisplayBoard>> tmp : mDisplayBoards.entrySet()) {
            // Each close is wrapped separately, so one failing board doesn't stop the rest from
            // closing.
            try {
                WeakReference<? extends IDisplayBoard> boardRef = tmp.getValue();
                if (boardRef != null && boardRef.get() != null) {
                    DisplayBoard board = (DisplayBoard) boardRef.get();
                    board.close();
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }

        }
        // Clears every record, including HomeDisplay, unlike remove.
        mDisplayBoards.clear();
    }


    /**
     * 只删除记录, 不进行activity关闭
     *
     * @param TAG activity TAG 标记
     */
    public synchronized void remove(String TAG) {
        // The home board's record is never dropped here, so a later start can find it and show it
        // again.
        if (HomeDisplay.TAG.equals(TAG)) return;
        mDisplayBoards.remove(TAG);
    }

    public IDisplayBoard getDisplayBoard(String TAG) {
        try {
            // Returns null both when no entry exists and when the board has been collected.
            return mDisplayBoards.get(TAG).get();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 向指定页面发送消息
     *
     * @param key   对应的key
     * @param value 需要传输的值
     */
    public synchronized void sendMsg(String TAG, String key, Object value) {
        Logger.i("sendMsg  T=" + TAG + " --> K=" + key + " --> V =" + value);
        try {
            // A missing or collected board makes the message drop silently.
            if (mDisplayBoards.get(TAG) != null && mDisplayBoards.get(TAG).get() != null) {
                mDisplayBoards.get(TAG).get().onNewMsg(key, value);
            }
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Log.e(DisplayBoardManager.TAG + ".sendMsg", String.valueOf(e.getMessage()));
            }
        }

    }


    /**
     * 向所有页面发送消息
     *
     * @param key   对应的key
     * @param value 需要传输的值
     */
    public synchronized void sendMsgAll(String key, Object value) {
        Logger.i("sendMsgAll  K=" + key + " --> V =" + value);
        for (Map.Entry<String, WeakReference<? extends IDisplayBoard>> tmp : mDisplayBoards.entrySet()) {
            // Each board's delivery is wrapped separately, so one failure doesn't stop delivery to
            // the others.
            try {
                WeakReference<? extends IDisplayBoard> mWeakReference = tmp.getValue();
                if (mWeakReference.get() == null) {
                    ((DisplayBoard) mWeakReference.get()).close();
                    continue;
                }
                ((DisplayBoard) mWeakReference.get()).onNewMsg(key, value);
            } catch (Exception e) {

            }
        }
    }


    /**
     * 向指定页面发送消息 然后打开 指定页面
     *
     * @param key      对应的key
     * @param value    需要传输的值
     */
    public synchronized void sendMsgAndTop(Activity activity, String TAG, String key, Object value) {
        Logger.i("sendMsgAndTop  T=" + TAG + " --> K=" + key + " --> V =" + value);
        try {
            if (mDisplayBoards.get(TAG) != null && mDisplayBoards.get(TAG).get() != null) {
                mDisplayBoards.get(TAG).get().onNewMsg(key, value);
                // Goes through runOnUiThread, which closes the board and shows it again after the
                // message has been stored.
                openDisplayBoard(activity, TAG);
            }
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Log.e(DisplayBoardManager.TAG + ".sendMsgAndOpen", String.valueOf(e.getMessage()));
            }
        }
    }


}
