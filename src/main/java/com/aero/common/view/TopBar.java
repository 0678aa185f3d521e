package com.aero.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aero.common.R;

import java.util.Arrays;

/**
 * Title bar: a left button (back icon by default), the centred title and a right button that
 * shows a text or an icon. Layout attributes (app namespace, declared as styleable TopBar): titleText, rightText, leftIcon,
 * rightIcon, leftVisible, rightVisible. The right button shows when a right text or icon is given.
 */
public class TopBar extends RelativeLayout {

    public interface OnLeftOnClickListener {
        void onClick(View v);
    }

    public interface OnRightOnClickListener {
        void onClick(View v);
    }

    private final ImageView leftView;
    private final TextView titleView;
    private final LinearLayout rightLayout;
    private final TextView rightTextView;
    private final ImageView rightImageView;
    private OnLeftOnClickListener leftListener;
    private OnRightOnClickListener rightListener;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = dp(12);
        setBackgroundResource(R.color.aero_top_bar_bg);
        setMinimumHeight(dp(48));

        leftView = new ImageView(context);
        leftView.setPadding(pad, pad, pad, pad);
        leftView.setImageResource(R.drawable.btn_back);
        LayoutParams lp = new LayoutParams(dp(48), dp(48));
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftView, lp);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tp.addRule(CENTER_IN_PARENT);
        addView(titleView, tp);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setPadding(pad, 0, pad, 0);
        rightTextView = new TextView(context);
        rightTextView.setTextColor(Color.WHITE);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightImageView = new ImageView(context);
        rightLayout.addView(rightTextView);
        rightLayout.addView(rightImageView, new LinearLayout.LayoutParams(dp(24), dp(24)));
        LayoutParams rp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rp.addRule(ALIGN_PARENT_RIGHT);
        rp.addRule(CENTER_VERTICAL);
        addView(rightLayout, rp);

        String title = null;
        String rightText = null;
        int leftIcon = 0;
        int rightIcon = 0;
        boolean leftVisible = true;
        Boolean rightVisible = null;
        if (attrs != null) {
            // Attribute ids sorted ascending, as obtainStyledAttributes requires.
            int[] ids = {R.attr.titleText, R.attr.rightText, R.attr.leftIcon, R.attr.rightIcon,
                    R.attr.leftVisible, R.attr.rightVisible};
            Arrays.sort(ids);
            TypedArray a = context.obtainStyledAttributes(attrs, ids);
            title = a.getString(Arrays.binarySearch(ids, R.attr.titleText));
            rightText = a.getString(Arrays.binarySearch(ids, R.attr.rightText));
            leftIcon = a.getResourceId(Arrays.binarySearch(ids, R.attr.leftIcon), 0);
            rightIcon = a.getResourceId(Arrays.binarySearch(ids, R.attr.rightIcon), 0);
            leftVisible = a.getBoolean(Arrays.binarySearch(ids, R.attr.leftVisible), true);
            int rightVisibleIndex = Arrays.binarySearch(ids, R.attr.rightVisible);
            if (a.hasValue(rightVisibleIndex)) {
                rightVisible = a.getBoolean(rightVisibleIndex, false);
            }
            a.recycle();
        }
        titleView.setText(title);
        if (leftIcon != 0) {
            leftView.setImageResource(leftIcon);
        }
        rightTextView.setText(rightText);
        rightTextView.setVisibility(rightText == null ? GONE : VISIBLE);
        if (rightIcon != 0) {
            rightImageView.setImageResource(rightIcon);
        }
        rightImageView.setVisibility(rightIcon == 0 ? GONE : VISIBLE);
        setLeftVisible(leftVisible);
        setRightVisible(rightVisible != null ? rightVisible : (rightText != null || rightIcon != 0));

        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
            }
        });
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Shows the text on the right button (replacing an icon). */
    public void setRightText(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
        rightImageView.setVisibility(GONE);
        rightLayout.setVisibility(VISIBLE);
    }

    public void setLeftVisible(boolean visible) {
        leftView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setRightVisible(boolean visible) {
        rightLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setOnLeftOnClickListener(OnLeftOnClickListener listener) {
        this.leftListener = listener;
    }

    public void setOnRightOnClickListener(OnRightOnClickListener listener) {
        this.rightListener = listener;
    }
}
