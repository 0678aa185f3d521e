/*
 * A dialog that shows a content text with a confirm button and a close icon, and reports which one
 * was pressed to an onCarDialogListener. Views are bound in onCreate, so setTitle and setContent
 * take effect only after the dialog has been created on its first show; before that they do
 * nothing. Content passed to the three-argument constructor is applied in onCreate instead.
 */
package com.welvivik.fax.production.activity.operate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.fax.production.R;

public class CarHandlerDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvContent;
    private Context context;
    private String content;
    /**
     * Optional; when it is unset, both buttons only dismiss the dialog.
     */
    private CarHandlerDialog.onCarDialogListener onCarDialogListener;

    public interface onCarDialogListener {
        public void confirmMethod();

        public void cancelMethod();

    }

    public CarHandlerDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The only constructor that sets content; with the others, content stays null until setContent
     * is called after creation.
     */
    public CarHandlerDialog(Context context, int themeResId, String c) {
        super(context, themeResId);
        this.context = context;
        this.content = c;
    }

    protected CarHandlerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_car_dialog);
        tvTitle = (TextView) this.findViewById(R.id.card_title);
        ImageView ivClose = (ImageView) this.findViewById(R.id.card_close);
        tvContent = (TextView) this.findViewById(R.id.card_content);
        TextView tvOk = (TextView) this.findViewById(R.id.card_ok);
        tvContent.setText(content);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback always sees a
                // closed dialog.
                CarHandlerDialog.this.dismiss();
                if (onCarDialogListener != null) {
                    onCarDialogListener.confirmMethod();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarHandlerDialog.this.dismiss();
                if (onCarDialogListener != null) {
                    onCarDialogListener.cancelMethod();
                }
            }
        });
    }

    /**
     * This overload is chosen only for String arguments and writes to the layout's own title view
     * rather than the window title.
     */
    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setContent(String content) {
        if (tvContent != null) {
            tvContent.setText(content);
        }
    }


    public void setCarDialogListener(CarHandlerDialog.onCarDialogListener onCarDialogListener) {
        this.onCarDialogListener = onCarDialogListener;
    }


}
