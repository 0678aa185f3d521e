/*
 * A help dialog that shows an image chosen by a help-type code plus an optional text tip, closed
 * by either its confirm button or its close icon. The type is fixed by the three-argument
 * constructor; the other constructors leave it 0, which falls to the default image. The tip can be
 * set before or after the dialog is shown: setTip stores it and writes it to the text view only
 * once onCreate has found that view, and onCreate replays a tip stored earlier.
 */
package com.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.fax.production.R;

public class MyHelpDialog extends Dialog {

    public MyHelpDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MyHelpDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public MyHelpDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        this.context = context;
        helpType = type;
    }

    private Context context;
    /**
     * 0 matches none of the HELP_TYPE constants, so the switch in onCreate picks the launcher
     * icon.
     */
    private int helpType = 0;
    private TextView helpContentTv;

    //首页
    public static final int HELP_TYPE_HOME = 1;
    //手动输入vin
    public static final int HELP_TYPE_VIN_INPUT = 2;
    //司机核对
    public static final int HELP_TYPE_DRIVER = 3;
    //终检员
    public static final int HELP_TYPE_QUALITY_TESTER = 4;
    //终端/F9
    public static final int HELP_TYPE_F9_TERMINAL_BAR_CODE = 5;
    public static final int HELP_TYPE_F9_TERMINAL_QR_CODE = 6;
    public static final int HELP_TYPE_TRANSPORT_ID = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_dialog);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ImageView iv = (ImageView) findViewById(R.id.iv);
        helpContentTv = (TextView) findViewById(R.id.tv_help_content);

        // Covers a tip set before show(), when helpContentTv was still null and setTip could only
        // store it.
        if (!TextUtils.isEmpty(tip) && helpContentTv != null) {
            setTip(tip);
        }

        // Example: type 5 selects the bar-code image and type 6 the QR-code one; any unlisted
        // value, such as 0 or 8, shows the launcher icon.
        switch (helpType) {
            case HELP_TYPE_HOME:
                iv.setImageResource(R.drawable.help_type_home);
                break;
            case HELP_TYPE_VIN_INPUT:
                iv.setImageResource(R.drawable.help_type_vin);
                break;
            case HELP_TYPE_DRIVER:
                iv.setImageResource(R.drawable.help_type_driver);
                break;
            case HELP_TYPE_QUALITY_TESTER:
                iv.setImageResource(R.drawable.help_type_quality_tester);
                break;
            case HELP_TYPE_F9_TERMINAL_BAR_CODE:
                iv.setImageResource(R.drawable.help_type_terminal_f9_bar_code);
                break;
            case HELP_TYPE_F9_TERMINAL_QR_CODE:
                iv.setImageResource(R.drawable.help_type_terminal_f9_qrcode);
                break;
            case HELP_TYPE_TRANSPORT_ID:
                iv.setImageResource(R.drawable.help_type_transport_id);
                break;
            default:
                iv.setImageResource(R.drawable.ic_launcher);
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    private String tip;

    /**
     * Null or empty tips are stored but never displayed, so they do not clear text already shown.
     */
    public void setTip(String tip) {
        this.tip = tip;

        if (!TextUtils.isEmpty(tip) && helpContentTv != null) {
            helpContentTv.setText(tip);
        }
    }
}
