package com.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

/**
 * Request progress shown as a {@link CustomProgressDialog}. Starts and ends are counted, so with
 * several requests in flight the dialog stays until the last one ends. The dialog needs an
 * Activity: built from another context, the indicator only counts. Callable from any thread.
 */
public class ProgressDialogIndicator {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private CustomProgressDialog dialog;
    private int running;

    public ProgressDialogIndicator(Context context) {
        this.activity = findActivity(context);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void onProgressStart() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                running++;
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (dialog == null) {
                    dialog = new CustomProgressDialog(activity);
                    dialog.setCancelable(false);
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    public void onProgressEnd() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (running > 0) {
                    running--;
                }
                if (running == 0) {
                    dismissDialog();
                }
            }
        });
    }

    /** Closes the dialog whatever is still running (the screen is going away). */
    public void release() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                running = 0;
                dismissDialog();
                dialog = null;
            }
        });
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
