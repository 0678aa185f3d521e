package com.yk.bj.realname.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.bj.realname.R;

/**
 * 标题栏：左侧返回图标 + 居中标题。
 */
public class YkTitleBar extends RelativeLayout {
    private ImageView mLeftImage;
    private TextView mTitleView;

    public YkTitleBar(Context context) {
        this(context, null);
    }

    public YkTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YkTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setMinimumHeight(height);

        mLeftImage = new ImageView(context);
        mLeftImage.setId(R.id.yk_title_bar_left);
        mLeftImage.setPadding(pad, pad, pad, pad);
        mLeftImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mLeftImage.setContentDescription("返回");
        LayoutParams leftLp = new LayoutParams(height, height);
        leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mLeftImage, leftLp);

        mTitleView = new TextView(context);
        mTitleView.setId(R.id.yk_title_bar_title);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mTitleView, titleLp);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        mLeftImage.setOnClickListener(listener);
    }

    public void setLeftImageResource(int resId) {
        mLeftImage.setImageResource(resId);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitleBold(boolean bold) {
        mTitleView.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * 标题字号（sp）。
     */
    public void setTitleSize(float size) {
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
