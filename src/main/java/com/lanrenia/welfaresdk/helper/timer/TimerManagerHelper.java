/*
 * Runs per-second callbacks on the main looper for TimerObserver and CountingDownTimer objects,
 * keyed by the object in one map. Each added object gets its own Runnable, which posts itself
 * again after each run. The map entry decides whether that Runnable is still current: a Runnable
 * that finds another Runnable, or no entry, stops without posting again. Adding an object a second
 * time replaces its Runnable, so the count starts over.
 */
package com.lanrenia.welfaresdk.helper.timer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 计时管理：每个加入的观察者/倒计时各自每秒收到一次通知，通知都在主线程。
 * 观察者可以在通知里把自己移除；移除 null 或未加入的观察者什么也不做。
 */
public class TimerManagerHelper {

    private static final long TICK_MILLIS = 1000;

    /**
     * 计时观察者
     */
    public interface TimerObserver {
        /**
         * @param tick 加入后的第几秒（从 1 开始）
         */
        void onNotice(int tick);
    }

    /**
     * The field is volatile so that the double-checked lazy creation in getInstance publishes a
     * fully built instance to other threads.
     */
    private static volatile TimerManagerHelper INSTANCE;

    /**
     * The handler is bound to the main looper, so every tick runs on the main thread, whichever
     * thread added the observer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** 每个观察者/倒计时的每秒任务 */
    private final Map<Object, Runnable> ticks = new HashMap<>();

    private TimerManagerHelper() {
    }

    public static TimerManagerHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (TimerManagerHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TimerManagerHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 加入计时观察者；activity 结束后不再通知它
     */
    public synchronized void addObserver(final Activity activity, final TimerObserver observer) {
        // Any earlier Runnable for this observer is cancelled first. Adding the same observer
        // twice therefore does not double the rate, and its tick count restarts at 1.
        remove(observer);
        Runnable tick = new Runnable() {
            private int count = 0;

            @Override
            public void run() {
                synchronized (TimerManagerHelper.this) {
                    // A Runnable that was replaced or removed after it had already been taken from
                    // the queue stops here and does not post itself again.
                    if (ticks.get(observer) != this) {
                        return;
                    }
                    // When the activity is finishing, the ticks stop at the next second, and the
                    // observer is dropped without a final notice.
                    if (activity != null && activity.isFinishing()) {
                        ticks.remove(observer);
                        return;
                    }
                    // The next tick is posted before notifying, and onNotice runs outside the
                    // lock. An observer can therefore remove itself inside onNotice, and remove
                    // cancels the post that was just queued.
                    handler.postDelayed(this, TICK_MILLIS);
                }
                count++;
                observer.onNotice(count);
            }
        };
        ticks.put(observer, tick);
        handler.postDelayed(tick, TICK_MILLIS);
    }

    public void removeObserver(TimerObserver observer) {
        remove(observer);
    }

    /**
     * 加入倒计时，倒计时结束后自动移除
     */
    public synchronized void addObserver(final CountingDownTimer timer) {
        // Replaces any earlier Runnable for this timer. The timer's remaining seconds are not
        // reset.
        remove(timer);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                synchronized (TimerManagerHelper.this) {
                    if (ticks.get(timer) != this) {
                        return;
                    }
                }
                // tick runs outside the lock, and its callbacks may remove or re-add this timer.
                timer.tick();
                synchronized (TimerManagerHelper.this) {
                    // The map is checked again because onCount or onFinish may have changed the
                    // entry during tick.
                    if (ticks.get(timer) != this) {
                        return;
                    }
                    // A finished timer is taken out of the map and not posted again. For example,
                    // a 3-second timer is removed on its third tick, right after onFinish.
                    if (timer.isFinished()) {
                        ticks.remove(timer);
                    } else {
                        handler.postDelayed(this, TICK_MILLIS);
                    }
                }
            }
        };
        ticks.put(timer, tick);
        handler.postDelayed(tick, TICK_MILLIS);
    }

    public void removeObserver(CountingDownTimer timer) {
        remove(timer);
    }

    /**
     * For a key that is absent, the map returns null and nothing is cancelled.
     */
    private synchronized void remove(Object key) {
        Runnable tick = ticks.remove(key);
        if (tick != null) {
            handler.removeCallbacks(tick);
        }
    }
}
