/*
 * A confirmation dialog with a title, a message, two configurable confirm buttons and a cancel
 * button that just dismisses it. Texts must be given through setMessage before the dialog is
 * created, since onCreate reads them only once; listeners can be set either before or after. Null
 * or empty texts leave the layout's own text in place.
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

public class OperateCarDialog extends Dialog {
    public OperateCarDialog(Context context) {
        // Uses the myStyle theme from the common module's resources.
        super(context, R.style.myStyle);
    }

    private String title;
    private String content;
    private String firstConfirm;
    private String secondConfirm;
    private Button btnFirstConfirm;
    private Button btnSecondConfirm;
    private View.OnClickListener firstConfirmListener;
    private View.OnClickListener secondConfirmListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_car_dialog);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnFirstConfirm = (Button) findViewById(R.id.btn_first_confirm);
        btnSecondConfirm = (Button) findViewById(R.id.btn_second_confirm);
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

        // Reapplies listeners stored before the buttons existed, when the setters could only
        // remember them.
        setFirstConfirmListener(firstConfirmListener);
        setSecondConfirmListener(secondConfirmListener);


        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only stores the strings; calling it after the dialog is created does not update the views.
     */
    public void setMessage(String title, String content, String firstConfirm, String secondConfirm) {
        this.title = title;
        this.content = content;
        this.firstConfirm = firstConfirm;
        this.secondConfirm = secondConfirm;
    }

    public void setFirstConfirmListener(View.OnClickListener firstConfirmListener) {
        this.firstConfirmListener = firstConfirmListener;
        // Before onCreate the button is null, so the listener is only remembered; a null listener
        // never replaces one already set on the button.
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
}
