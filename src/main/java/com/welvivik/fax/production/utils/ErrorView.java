package com.welvivik.fax.production.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.fax.production.R;

/**
 * 网页加载失败时显示的提示页：图标、说明文字和“重新加载”按钮。
 */
public class ErrorView extends FrameLayout {
    private ImageView ivError;
    private TextView tvError;
    private Button btnConfirm;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_error_view, this, true);
        ivError = (ImageView) findViewById(R.id.iv_error);
        tvError = (TextView) findViewById(R.id.tv_error);
        btnConfirm = (Button) findViewById(R.id.btn_error_confirm);
    }

    /** 显示“网络不给力”状态 */
    public void setNoNetworkState() {
        ivError.setImageResource(R.drawable.icon_no_network);
        tvError.setText("网络不给力，请检查网络后重试");
        btnConfirm.setText("重新加载");
    }

    public void setOnConfirmButtonClick(View.OnClickListener listener) {
        btnConfirm.setOnClickListener(listener);
    }
}
