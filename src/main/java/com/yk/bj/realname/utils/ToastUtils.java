package com.yk.bj.realname.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast 构建：make().setMode("dark").setGravity(...).setDurationIsLong(...).show(...)。
 */
public class ToastUtils {
    public static final String MODE_DARK = "dark";
    public static final String MODE_LIGHT = "light";

    private static Toast sLastToast;

    private String mMode = MODE_LIGHT;
    private boolean mIsLong;
    private int mGravity = -1;
    private int mXOffset;
    private int mYOffset;

    public static ToastUtils make() {
        return new ToastUtils();
    }

    public ToastUtils setMode(String mode) {
        mMode = mode;
        return this;
    }

    public ToastUtils setDurationIsLong(boolean isLong) {
        mIsLong = isLong;
        return this;
    }

    public ToastUtils setGravity(int gravity, int xOffset, int yOffset) {
        mGravity = gravity;
        mXOffset = xOffset;
        mYOffset = yOffset;
        return this;
    }

    public void show(int resId) {
        show(YkAppUtils.getApp().getString(resId));
    }

    public void show(final CharSequence text) {
        final CharSequence msg = TextUtils.isEmpty(text) ? "null" : text;
        com.yk.bj.realname.manager.AppThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sLastToast != null) {
                    sLastToast.cancel();
                }
                Toast toast = Toast.makeText(YkAppUtils.getApp(), msg, mIsLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                if (MODE_DARK.equals(mMode)) {
                    TextView tv = new TextView(YkAppUtils.getApp());
                    tv.setText(msg);
                    tv.setTextColor(Color.WHITE);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    int pad = SizeUtils.dp2px(12);
                    tv.setPadding(pad, pad / 2, pad, pad / 2);
                    GradientDrawable bg = new GradientDrawable();
                    bg.setColor(0xCC000000);
                    bg.setCornerRadius(SizeUtils.dp2px(6));
                    tv.setBackground(bg);
                    toast.setView(tv);
                }
                if (mGravity != -1) {
                    toast.setGravity(mGravity, mXOffset, mYOffset);
                } else if (MODE_DARK.equals(mMode)) {
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, SizeUtils.dp2px(64));
                }
                toast.show();
                sLastToast = toast;
            }
        });
    }

    public static void showLong(CharSequence text) {
        make().setDurationIsLong(true).show(text);
    }

}
