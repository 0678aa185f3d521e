package com.common.ui;

import android.app.Dialog;
import android.content.Context;

import com.welvivik.fax.production.R;

/**
 * Small "加载中..." dialog with a spinner, shown while a request runs.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.CommonProgressDialog);
        setContentView(R.layout.common_dialog_progress);
        setCanceledOnTouchOutside(false);
    }
}
