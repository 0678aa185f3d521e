/*
 * Thin wrappers over ToastUtils that all use the "dark" mode and differ only in duration or
 * gravity. The CharSequence variants return silently on null or empty text, so callers can pass
 * unchecked strings.
 */
package com.yk.bj.realname.utils;

import android.text.TextUtils;
import android.view.Gravity;

import org.jetbrains.annotations.Nullable;

public class YkToast {

    /**
     * 短时间显示Toast
     */
    public static void showShort(@Nullable CharSequence message) {
        if (android.text.TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.make().setMode("dark").setDurationIsLong(false).show(message);
    }

    /**
     * 在屏幕中间显示Toast
     */
    public static void showCenterShort(@Nullable CharSequence message) {
        if (android.text.TextUtils.isEmpty(message)) {
            return;
        }
        // No duration is set here, so the toast keeps whatever duration ToastUtils.make() starts
        // with; it is centred with zero offsets.
        ToastUtils.make().setMode("dark").setGravity(Gravity.CENTER,0,0).show(message);
    }


    /**
     * 短时间显示Toast
     */
    public static void showShort(@Nullable int message) {
        // The int goes to ToastUtils.show with no emptiness or range check.
        ToastUtils.make().setMode("dark").setDurationIsLong(false).show(message);
    }

    /**
     * 长时间显示Toast
     */
    public static void showLong(@Nullable CharSequence message) {
        if (android.text.TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.make().setMode("dark").setDurationIsLong(true).show(message);
    }
}
