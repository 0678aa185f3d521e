/*
 * The same kind of confirmation dialog as the two-button variant, but with a third confirm button
 * and its own layout. setMessage stores five strings that onCreate copies into the views once,
 * skipping any that are null or empty. Each confirm-listener setter stores its listener and
 * attaches it at once if the button exists, and onCreate reapplies the stored ones, so listeners
 * work whether set before or after show. Cancel only dismisses.
 */
package com.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aero.common.R;

public class OperateCarDialogNew extends Dialog {
    public OperateCarDialogNew(Context context) {
        super(context, R.style.myStyle);
    }

    private String title;
    private String content;
    private String firstConfirm;
    private String secondConfirm;
    private String thirdConfirm;
    private Button btnFirstConfirm;
    private Button btnSecondConfirm;
    private Button btnThirdConfirm;
    private View.OnClickListener firstConfirmListener;
    private View.OnClickListener secondConfirmListener;
    private View.OnClickListener thirdConfirmListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operate_car_dialog);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnFirstConfirm = (Button) findViewById(R.id.btn_first_confirm);
        btnSecondConfirm = (Button) findViewById(R.id.btn_second_confirm);
        btnThirdConfirm = (Button) findViewById(R.id.btn_third_confirm);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(firstConfirm)) {
            btnFirstConfirm.setText(firstConfirm);
        }
        if (!TextUtils.isEmpty(secondConfirm)) {
            btnSecondConfirm.setText(secondConfirm);
        }
        if (!TextUtils.isEmpty(thirdConfirm)) {
            btnThirdConfirm.setText(thirdConfirm);
        }

        // The order of these three calls does not matter; each touches only its own button.
        setFirstConfirmListener(firstConfirmListener);
        setSecondConfirmListener(secondConfirmListener);
        setThirdConfirmListener(thirdConfirmListener);

        // Cancel is wired every time and needs no stored listener.
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Stores the texts for onCreate; once the dialog is created, later calls have no visible
     * effect.
     */
    public void setMessage(String title, String content, String firstConfirm, String secondConfirm, String thirdConfirm) {
        this.title = title;
        this.content = content;
        this.firstConfirm = firstConfirm;
        this.secondConfirm = secondConfirm;
        this.thirdConfirm = thirdConfirm;
    }

    public void setFirstConfirmListener(View.OnClickListener firstConfirmListener) {
        this.firstConfirmListener = firstConfirmListener;
        // A null listener, or a call before onCreate, only updates the stored field; a listener
        // already attached stays on the button.
        if (firstConfirmListener != null && btnFirstConfirm != null) {
            btnFirstConfirm.setOnClickListener(firstConfirmListener);
        }
    }

    public void setSecondConfirmListener(View.OnClickListener secondConfirmListener) {
        this.secondConfirmListener = secondConfirmListener;
        if (secondConfirmListener != null && btnSecondConfirm != null) {
            btnSecondConfirm.setOnClickListener(secondConfirmListener);
        }
    }

    public void setThirdConfirmListener(View.OnClickListener thirdConfirmListener) {
        this.thirdConfirmListener = thirdConfirmListener;
        // Works like the other two setters: called before show(), the listener is attached when
        // onCreate replays it; called after, it is attached immediately.
        if (thirdConfirmListener != null && btnThirdConfirm != null) {
            btnThirdConfirm.setOnClickListener(thirdConfirmListener);
        }
    }

}
