package com.welvivik.fax.production.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 后台线程倒计时：每隔 interval 毫秒回调 onTick（剩余毫秒），到时回调 onFinish。回调在计时线程上。
 */
public abstract class TimeDownUtil {
    private final long millisInFuture;
    private final long countDownInterval;
    private Timer timer;
    private long stopTimeInFuture;

    public TimeDownUtil(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized void start() {
        cancel();
        stopTimeInFuture = System.currentTimeMillis() + millisInFuture;
        final Timer owner = new Timer("TimeDownUtil", true);
        timer = owner;
        if (millisInFuture <= 0) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    finish(owner);
                }
            }, 0);
            return;
        }
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                long left = stopTimeInFuture - System.currentTimeMillis();
                if (left <= 0) {
                    finish(owner);
                } else {
                    onTick(left);
                }
            }
        }, Math.min(countDownInterval, millisInFuture), countDownInterval);
    }

    private void finish(Timer owner) {
        synchronized (this) {
            if (timer == null || timer != owner) {
                return;
            }
            timer.cancel();
            timer = null;
        }
        onFinish();
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
