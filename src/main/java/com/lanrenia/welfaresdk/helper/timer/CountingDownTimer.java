/*
 * Holds a countdown in seconds that TimerManagerHelper advances by calling tick once a second. The
 * timer only counts and reports to its listener. Scheduling, and removal once isFinished turns
 * true, belong to the manager.
 */
package com.lanrenia.welfaresdk.helper.timer;

/**
 * 倒计时：加入 TimerManagerHelper 后每秒减一，剩余大于 0 时回调 onCount，到 0 时回调 onFinish
 */
public class CountingDownTimer {

    private long remainSeconds;
    private final CountDownListener listener;
    private boolean finished = false;

    private CountingDownTimer(Builder builder) {
        this.remainSeconds = builder.timeSeconds;
        this.listener = builder.listener;
    }

    /**
     * 走一秒
     */
    void tick() {
        if (finished) {
            return;
        }
        // The count is decremented before the check. A 3-second timer therefore reports onCount(2)
        // and onCount(1), then calls onFinish on its third tick. A time of 0 or less finishes on
        // the first tick.
        remainSeconds--;
        if (remainSeconds > 0) {
            if (listener != null) {
                listener.onCount(remainSeconds);
            }
        } else {
            // The flag is set before the callback, so isFinished is already true inside onFinish,
            // and any later tick returns at once.
            finished = true;
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    boolean isFinished() {
        return finished;
    }

    public static class Builder {

        /**
         * Stays 0 if setTimeSeconds is never called, and then the timer finishes on its first
         * tick.
         */
        private long timeSeconds;
        private CountDownListener listener;

        public Builder setTimeSeconds(long timeSeconds) {
            this.timeSeconds = timeSeconds;
            return this;
        }

        public Builder setCountDownListener(CountDownListener listener) {
            this.listener = listener;
            return this;
        }

        public CountingDownTimer build() {
            return new CountingDownTimer(this);
        }
    }
}
