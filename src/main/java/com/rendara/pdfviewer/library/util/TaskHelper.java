/*
 * Runs tasks on background executors and delivers their results on the main thread through one
 * shared Handler. A Task is split into execute, which runs on a worker, and callback, which runs
 * on the main looper with any error from execute. UITask skips the worker step and ThreadTask
 * skips the callback step. exec chooses a single-thread or cached-pool executor by
 * ConcurrencyType, while execZForSDK always uses the cached pool. The task's cancelled flag is
 * checked at each hand-off, and cancel also removes the task's pending callback message.
 */
package com.rendara.pdfviewer.library.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class TaskHelper {
    private static final String TAG = "TaskHelper";

    /**
     * The only message type handled; the task travels in msg.obj and is also the token cancel uses
     * to remove the message.
     */
    private static final int MSG_TYPE_CALLBACK = 1;

    private static final int THREAD_POOL_THREADS_COUNT = 5;

    /**
     * Bound to the main looper, so every task callback runs on the UI thread no matter which
     * thread queued it.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other message type falls through to default Handler processing.
            if (msg.what != MSG_TYPE_CALLBACK) {
                super.handleMessage(msg);
                return;
            }
            try {
                Task task = (Task) msg.obj;
                // Catches a callback queued after cancel ran, for example when a worker passed its
                // own cancellation check just before cancel removed messages and then sent.
                if (task.isCancelled()) {
                    return;
                }
                // Exceptions from callback are swallowed so that one failing task cannot break the
                // shared main-thread handler.
                task.callback(task.mError);
            } catch (Exception e) {
            } catch (Throwable e) {
            }
        }
    };
    /**
     * Backs ConcurrencyType.SINGLE, so those tasks run one at a time in submission order.
     */
    private static final ExecutorService mExecutor1 = Executors.newSingleThreadExecutor();
    /**
     * Cached pool used for MULTIPLE tasks and for all execZForSDK work; it creates threads on
     * demand with no upper limit.
     */
    private static final ExecutorService mExecutorZForSDK = Executors.newCachedThreadPool();

    private TaskHelper() {}

    /**
     * Drops all pending callbacks, interrupts work on the single-thread executor and lets pool
     * tasks finish; neither executor accepts new work afterwards, so a later background exec call
     * fails its submit and returns null.
     */
    public static void shutdown() {
        mHandler.removeCallbacksAndMessages(null);
        mExecutor1.shutdownNow();
        mExecutorZForSDK.shutdown();
    }

    /**
     * Fire-and-forget work for execZForSDK: mRunnable calls execute and discards any Throwable,
     * with no callback and no cancellation.
     */
    public static abstract class RunnableTask {
        private final Runnable mRunnable = new Runnable() {
            public void run() {
                try {
                    execute();
                } catch (Throwable e) {
                }
            }
        };

        public Runnable getRunnable() {
            return mRunnable;
        }

        public abstract void execute();
    }

    /**
     * Main-thread-only task: exec never submits it to an executor and only runs or posts its
     * callback.
     */
    public static abstract class UITask extends Task {
        public void execute() throws Exception {
            // do nothing
        }
    }

    /**
     * Background-only task: after execute no callback message is posted, so an error from execute
     * is only recorded in mError.
     */
    public static abstract class ThreadTask extends Task {
        public void callback(final Exception e) {
            // do nothing
        }
    }

    public static abstract class Task {
        /**
         * Set by exec from the ConcurrencyType; execZForSDK leaves it at false.
         */
        boolean mSingleThread = false;
        Future<?> mFuture = null;
        boolean mCancelled = false;
        /**
         * Holds the exception from execute, or a RuntimeException wrapping a non-Exception
         * Throwable, and is passed to callback.
         */
        Exception mError = null;

        public abstract void execute() throws Exception;

        public abstract void callback(final Exception e);

        public final boolean isCancelled() {
            return mCancelled;
        }

        /**
         * The flag is set first, so a worker that has not yet reached a check stops there; passing
         * true can also interrupt a backgroundDelay sleep, after which the worker sees the flag
         * and returns.
         */
        public final void cancel(boolean mayInterruptIfRunning) {
            mCancelled = true;
            try {
                if (mFuture != null) {
                    mFuture.cancel(mayInterruptIfRunning);
                }
            } catch (Throwable e) {
            }
            // Removes only this task's queued callback, since the task object is the message
            // token.
            mHandler.removeMessages(MSG_TYPE_CALLBACK, this);
        }
    }

    public enum ConcurrencyType {
        SINGLE,
        MULTIPLE,
    }

    /**
     * Shorthand for MULTIPLE concurrency with no delays.
     */
    public static Task exec(Task task) {
        return exec(ConcurrencyType.MULTIPLE, task, 0, 0);
    }

    public static Task exec(ConcurrencyType ct, Task task) {
        return exec(ct, task, 0, 0);
    }

    public static Task exec(ConcurrencyType ct, Task task, long delay) {
        return exec(ct, task, delay, 0);
    }

    public static Task exec(Task task, long delay) {
        return exec(ConcurrencyType.MULTIPLE, task, delay, 0);
    }

    /**
     * Uses MULTIPLE; backgroundDelay is slept on the worker before execute, and uiDelay delays the
     * callback afterwards.
     */
    public static Task exec(final Task task, final long backgroundDelay, final long uiDelay) {
        return exec(ConcurrencyType.MULTIPLE, task, backgroundDelay, uiDelay);
    }

    public static Task exec(final ConcurrencyType ct, final Task task, final long backgroundDelay,
                            final long uiDelay) {
        // The ConcurrencyType plays no part here, because a UITask never goes to an executor.
        if (task instanceof UITask) {
            if (task.isCancelled()) {
                return task;
            }
            // Runs the callback inline only when the total delay is zero and the caller is on the
            // main thread; with backgroundDelay 200 and uiDelay 100 it is posted to run 300 ms
            // later instead.
            if (uiDelay + backgroundDelay == 0 && Looper.myLooper() == Looper.getMainLooper()) {
                try {
                    task.callback(null);
                } catch (Exception e) {
                    // Errors from an inline callback are printed, while the handler path swallows
                    // them silently.
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                final Message msg = mHandler.obtainMessage(MSG_TYPE_CALLBACK, task);
                mHandler.sendMessageDelayed(msg, uiDelay + backgroundDelay);
            }
            return task;
        }
        try {
            // Recorded on the task before submit; SINGLE goes to mExecutor1 and anything else to
            // the cached pool.
            task.mSingleThread = (ct == ConcurrencyType.SINGLE);
            final ExecutorService executor = (task.mSingleThread ? mExecutor1 : mExecutorZForSDK);
            task.mFuture = executor.submit(new Runnable() {
                public void run() {
                    if (task.isCancelled()) {
                        return;
                    }
                    // The sleep blocks the worker thread itself, so under SINGLE a delayed task
                    // also holds back every task queued behind it.
                    if (backgroundDelay > 0) {
                        try {
                            Thread.sleep(backgroundDelay);
                        } catch (InterruptedException e) {
                            // do nothing
                        }
                        // An interrupt only ends the sleep early; this cancel check then decides
                        // whether to continue.
                        if (task.isCancelled()) {
                            return;
                        }
                    }
                    try {
                        task.execute();
                    } catch (Exception e) {
                        // Errors are captured rather than thrown, so the callback still runs and
                        // receives them.
                        task.mError = e;
                    } catch (Throwable throwable) {
                        task.mError = new RuntimeException(throwable);
                    }
                    // A cancel during execute suppresses the callback; work that execute already
                    // did is not undone.
                    if (task.isCancelled()) {
                        return;
                    }
                    if (!(task instanceof ThreadTask)) {
                        final Message msg = mHandler.obtainMessage(MSG_TYPE_CALLBACK, task);
                        // Only uiDelay applies here, because backgroundDelay was already spent
                        // sleeping before execute.
                        mHandler.sendMessageDelayed(msg, uiDelay);
                    }
                }
            });
            return task;
        } catch (Throwable throwable) {
            // A failed submit, such as one after shutdown, returns null instead of the task, so
            // callers have to handle null.
            return null;
        }
    }

    /**
     * Submits straight to the cached pool; a rejected submit is printed and otherwise ignored.
     */
    public static void execZForSDK(RunnableTask runnable) {
        try {
            mExecutorZForSDK.submit(runnable.getRunnable());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Task execZForSDK(final Task task) {
        return execZForSDK(task, 0, 0);
    }

    public static Task execZForSDK(final Task task, final long delay) {
        return execZForSDK(task, delay, 0);
    }

    /**
     * Follows the same flow as the four-argument exec with MULTIPLE, except that it always uses
     * the cached pool, leaves mSingleThread unchanged, and keeps the UITask branch inside the try
     * so a failure there also returns null.
     */
    public static Task execZForSDK(final Task task, final long backgroundDelay, final long uiDelay) {
        try {
            if (task instanceof UITask) {
                if (task.isCancelled()) {
                    return task;
                }
                if (uiDelay + backgroundDelay == 0 && Looper.myLooper() == Looper.getMainLooper()) {
                    try {
                        task.callback(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } else {
                    final Message msg = mHandler.obtainMessage(MSG_TYPE_CALLBACK, task);
                    mHandler.sendMessageDelayed(msg, uiDelay + backgroundDelay);
                }
                return task;
            }
            // No ConcurrencyType choice is made here; every background task shares the cached
            // pool.
            task.mFuture = mExecutorZForSDK.submit(new Runnable() {
                public void run() {
                    if (task.isCancelled()) {
                        return;
                    }
                    if (backgroundDelay > 0) {
                        try {
                            Thread.sleep(backgroundDelay);
                        } catch (InterruptedException e) {
                            // do nothing
                        }
                        if (task.isCancelled()) {
                            return;
                        }
                    }
                    try {
                        task.execute();
                    } catch (Exception e) {
                        task.mError = e;
                    } catch (Throwable throwable) {
                        task.mError = new RuntimeException(throwable);
                    }
                    if (task.isCancelled()) {
                        return;
                    }
                    if (!(task instanceof ThreadTask)) {
                        final Message msg = mHandler.obtainMessage(MSG_TYPE_CALLBACK, task);
                        mHandler.sendMessageDelayed(msg, uiDelay);
                    }
                }
            });
            return task;
        } catch (Throwable throwable) {
            // Null marks a task that could not be scheduled.
            return null;
        }
    }

}
