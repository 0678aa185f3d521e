package com.aero.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aero.common.R;

/**
 * Message dialog with a title, a text and a confirm button, plus a cancel button when asked for.
 * Confirm and cancel each close the dialog, then call {@link CustomInterface#confirmMethod()} or
 * {@link CustomInterface#cancelMethod()}.
 */
public class MyMessageDialog extends Dialog {

    private Button btnConfirm, btnCancel;
    private TextView tvTitle, tvContent;
    private String title, content, confirm, cancel;
    private boolean isCancelShow;
    private CustomInterface customInterface;

    public MyMessageDialog(Context context) {
        super(context);
    }

    public MyMessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aero_dialog_message);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        applyTexts();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (customInterface != null) {
                    customInterface.confirmMethod();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (customInterface != null) {
                    customInterface.cancelMethod();
                }
            }
        });
    }

    /**
     * Texts of the dialog; empty ones keep the layout's defaults. The cancel button shows only
     * when isCancelShow is true.
     */
    public void setMessage(String title, String content, String confirm, String cancel, boolean isCancelShow) {
        this.title = title;
        this.content = content;
        this.confirm = confirm;
        this.cancel = cancel;
        this.isCancelShow = isCancelShow;
        if (btnConfirm != null) {
            applyTexts();
        }
    }

    private void applyTexts() {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(confirm)) {
            btnConfirm.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            btnCancel.setText(cancel);
        }
        btnCancel.setVisibility(isCancelShow ? View.VISIBLE : View.GONE);
    }

    public void setListener(CustomInterface customInterface) {
        this.customInterface = customInterface;
    }

    public interface CustomInterface {
        void confirmMethod();

        void cancelMethod();
    }
}
