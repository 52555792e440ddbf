/*
 * Keeps one process-wide count of online seconds and tells a single registered observer about
 * anti-addiction limits. start launches a thread that schedules a Timer. Every 30 seconds the
 * timer adds 30 to onlineTime, stores it in preferences under ON_LINE_TIME and runs
 * checkAndUpdate. Each limit is reported once and then stays silent until resetAntiAddictionStatus
 * clears its flag. resetTimer also cancels the timer so that start can run again.
 */
package com.lanrenia.welfaresdk.helper.antiaddiction;

import android.util.Log;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @description: 防沉迷数字管理者
 */
public class AntiAddictionSubject {
    private static final String TAG = "AntiAddictionSubject";

    private static volatile AntiAddictionSubject INSTANCE = null;
    private AntiAddictionObserver antiAddictionObserver;
    private final boolean[] hasNotify = {false, false}; //0: 晚间宵禁  1: 疲劳提醒
    private Thread thread;
    private volatile Timer timer;
    private final long TIME_INTERVAL = 30;
    private volatile long onlineTime = 0;

    private AntiAddictionSubject() {
    }

    /**
     * Double-checked locking: the volatile INSTANCE field makes the fully built object visible to
     * other threads.
     */
    public static AntiAddictionSubject getInstance() {
        if (INSTANCE == null) {
            synchronized (AntiAddictionSubject.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AntiAddictionSubject();
                }
            }
        }
        return INSTANCE;
    }

    //注册防沉迷监听器

    public void register(AntiAddictionObserver antiAddictionObserver) {
        this.antiAddictionObserver = antiAddictionObserver;
    }

    //启用防沉迷数字管理者
    public void start() {
        // Once a thread exists, later calls do nothing until resetTimer stops it.
        if (thread != null) return;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                SPUtil.save(SDKConfig.getInternal().mActivity, "ON_LINE_TIME", onlineTime);
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        onlineTime += TIME_INTERVAL;
                        SPUtil.save(SDKConfig.getInternal().mActivity, "ON_LINE_TIME", onlineTime);
                        checkAndUpdate(onlineTime);
                    }
                }, 0, TIME_INTERVAL * 1000);
            }
        });
        thread.start();
    }

    /**
     * @param onlineTime 秒
     * @description 每30秒检查一次时间，满足要求后刷新监听器
     */
    private void checkAndUpdate(long onlineTime) {
        if (antiAddictionObserver == null) {
            Log.d(TAG, "checkAndUpdate: 没有设置防沉迷监听器");
            return;
        }
        //宵禁
        if (!hasNotify[0] && Util.isCurrentInTimeScope(22, 0, 8, 0)) {
            antiAddictionObserver.updateLimit(AntiAddictionStatus.NIGHT);
            hasNotify[0] = true;
        }
        //疲劳
        else if (!hasNotify[1] && onlineTime >= 60 * 60 * 1.5) {
            antiAddictionObserver.updateLimit(AntiAddictionStatus.ONLINE_NINETY_MIN);
            hasNotify[1] = true;
        }
    }

    ///重置防沉迷状态
    public void resetAntiAddictionStatus(AntiAddictionStatus status) {
        //疲劳
        if (status == AntiAddictionStatus.ONLINE_NINETY_MIN) {
            hasNotify[1] = false;
        }
        //宵禁
        else if (status == AntiAddictionStatus.NIGHT) {
            hasNotify[0] = false;
        }
    }

    public void resetTime() {
        // Zeroing the count does not clear hasNotify[1], so the fatigue notice fires again only
        // after resetAntiAddictionStatus.
        onlineTime = 0;
        SPUtil.save(SDKConfig.getInternal().mActivity, "ON_LINE_TIME", onlineTime);
    }

    public void resetTimer() {
        resetTime();
        if (thread != null) thread.interrupt();
        if (timer != null) timer.cancel();
        // Only thread is set to null, which is what lets start create a new thread and timer.
        thread = null;
    }

    //code 为 12 时同时中断计时线程，否则只清零在线时间
    public void checkAndResetTime(int code) {
        if (code == 12) {
            resetTimer();
            return;
        }
        resetTime();
    }

}
