package com.welvivik.foundation.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Confirm dialog with a positive and (when its text is not empty) a negative button; each
 * button closes the dialog and calls the {@link OnDialogListener}.
 */
public class CustomDialog {

    public interface OnDialogListener {
        void dialogPositiveListener();

        void dialogNegativeListener();
    }

    private final Context context;
    private final String title;
    private final String message;
    private final String positive;
    private final String negative;
    private boolean cancelable = true;
    private OnDialogListener listener;
    private AlertDialog dialog;

    public CustomDialog(Context context, String message, String positive, String negative) {
        this(context, null, message, positive, negative);
    }

    public CustomDialog(Context context, String title, String message, String positive, String negative) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.positive = positive;
        this.negative = negative;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    public CustomDialog setOnDiaLogListener(OnDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void showDialog() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            builder.setMessage(message);
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                    if (listener != null) {
                        listener.dialogPositiveListener();
                    }
                }
            });
            if (!TextUtils.isEmpty(negative)) {
                builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (listener != null) {
                            listener.dialogNegativeListener();
                        }
                    }
                });
            }
            dialog = builder.create();
        }
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
