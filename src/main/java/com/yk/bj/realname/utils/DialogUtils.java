/*
 * Static shortcuts that configure the upload-sample or save dialog through its Builder, show it
 * and hand it back so the caller can dismiss it later. Both mark the dialog non-cancelable before
 * showing, so the back key does not close it.
 */
package com.yk.bj.realname.utils;

import android.content.Context;
import android.view.View;

import com.yk.bj.realname.view.SaveDialog;
import com.yk.bj.realname.view.UploadSampleDialog;

public class DialogUtils {

    public static UploadSampleDialog showUploadSampleDialog(Context context, String justOrBack) {
        UploadSampleDialog.Builder builder = new UploadSampleDialog.Builder(context);
        UploadSampleDialog uploadSampleDialog = builder
                .setJustOrBack(justOrBack)
                .create();
        uploadSampleDialog.setCancelable(false);
        uploadSampleDialog.show();
        return uploadSampleDialog;
    }

    /**
     * Texts, colour and both click listeners are forwarded unchanged to the builder; this helper
     * adds no defaults of its own.
     */
    public static SaveDialog showSaveDialog(Context context, String tips, String leftStr, String rightStr,
                                            int leftColor, View.OnClickListener leftLister, View.OnClickListener rightListener) {
        SaveDialog.Builder builder = new SaveDialog.Builder(context);
        SaveDialog saveDialog = builder
                .setContent(tips)
                .setLeftStr(leftStr)
                .setRightStr(rightStr)
                .setLeftColor(leftColor)
                .setOnLeftListener(leftLister)
                .setOnRightListener(rightListener)
                .create();
        saveDialog.setCancelable(false);
        saveDialog.show();
        return saveDialog;
    }
}
