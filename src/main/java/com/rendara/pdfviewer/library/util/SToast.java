/*
 * Shows centered custom-layout toasts from any thread, with message text parsed as HTML. The
 * public methods feed showToast, which runs doShowToast directly on the main thread or hands it to
 * TaskHelper as a UITask otherwise. doShowToast cancels the toast held in the static sToast before
 * building and showing a new TextToast, so only the latest message stays visible. hook patches the
 * toast's internal handler on one API level only.
 */
package com.rendara.pdfviewer.library.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rendara.pdfviewer.library.R;

import java.lang.reflect.Field;

public class SToast {

    /**
     * Only touched from the main thread, since doShowToast always runs there.
     */
    private static TextToast sToast;

    public static void showLongToast(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void showShortToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(int messageResId) {
        showToast(messageResId, Toast.LENGTH_LONG);
    }

    public static void showShortToast(int messageResId) {
        showToast(messageResId, Toast.LENGTH_SHORT);
    }

    /**
     * Resolves the resource id to a string first; any failure here, such as a missing resource,
     * drops the toast silently.
     */
    private static void showToast(int messageResId, final int duration) {
        try {
            final String message = ObjectStore.getContext().getResources().getString(messageResId);
            showToast(message, duration);
        } catch (Exception e) {

        }
    }

    private static void showToast(final String message, final int duration) {
        if (isOnMainThread()) {
            doShowToast(message, duration);
        } else {
            // With zero delays and a caller off the main thread, TaskHelper posts the callback to
            // the main looper instead of running it inline.
            TaskHelper.exec(new TaskHelper.UITask() {
                @Override
                public void callback(final Exception e) {
                    doShowToast(message, duration);
                }
            });
        }
    }

    private static void doShowToast(String message, int duration) {
        try {
            if (sToast != null) {
                sToast.cancel();
            }
            // A fresh TextToast is built for each call; the previous one was cancelled above, so a
            // new message replaces the old one.
            sToast = new TextToast(ObjectStore.getContext());
            sToast.setText(message);
            sToast.setDuration(duration);
            sToast.setGravity(Gravity.CENTER, 0, 0);
            // Must run before show() so the replacement handler is in place when the toast's
            // messages are dispatched.
            hook(sToast);
            sToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // On API 25, wraps the toast's internal handler so exceptions it throws are swallowed
    private static void hook(Toast toast) {
        // Every other SDK level keeps the stock handler untouched.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            // Reaches the private mTN field and its mHandler by reflection; if either is absent,
            // the catch below leaves the toast unchanged.
            Field sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            Field sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
            Object tn = sField_TN.get(toast);
            // The original handler is wrapped, not discarded, so normal message handling still
            // goes through it.
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafeHandler(preHandler));
        } catch (Exception e) {
        }
    }

    static public boolean isOnMainThread() {
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    /**
     * Toast whose view is inflated from getLayout(), with text routed into the toast_text
     * TextView; a subclass can override getLayout() to supply another layout that holds that id.
     */
    static class TextToast extends Toast {

        protected Context mContext;

        TextView mToastTextView;

        TextToast(Context context) {
            super(context);
            mContext = context;
            View tv = LayoutInflater.from(context).inflate(getLayout(), null, false);
            mToastTextView = (TextView) tv.findViewById(R.id.toast_text);
            setView(tv);
        }

        protected int getLayout() {
            return R.layout.pdf_common_toast_layout;
        }

        public void setText(int resId) {
            setText(mContext.getResources().getString(resId));
        }

        public void setText(CharSequence s) {
            // Empty or null text is ignored, leaving whatever the view already shows.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            if (mToastTextView != null) {
                // The text goes through Html.fromHtml, so tags such as <b> are interpreted as
                // markup rather than shown literally.
                mToastTextView.setText(Html.fromHtml(s.toString()));
            }
        }
    }

    /**
     * Constructed without a Looper argument inside hook, which runs on the main thread, so it
     * binds to the main looper.
     */
    private static class SafeHandler extends Handler {
        private final Handler impl;

        SafeHandler(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // super.dispatchMessage sends messages without a callback Runnable to the
                // handleMessage override below, where they reach the wrapped handler.
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Delegates to the wrapped handler's own handleMessage and swallows whatever it
                // throws.
                impl.handleMessage(msg);
            } catch (Exception e) {
            }
        }
    }
}
