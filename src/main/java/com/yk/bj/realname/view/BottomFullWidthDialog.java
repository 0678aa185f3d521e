/*
 * Bottom-anchored dialog whose window size is applied after construction by one of the
 * setFullWidth variants, using the height fraction given to the constructor. Those methods write
 * the dialog Window's attributes directly, so the last one called decides the size. Back-key
 * handling can be taken over through setIsBack, whose number selects which of two listener
 * interfaces receives the press. Both listeners are public fields that can also be set through
 * setBack and setBack1.
 */
package com.yk.bj.realname.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yk.bj.realname.R;
import com.yk.bj.realname.utils.SizeUtils;

/**
 * 底部弹出的dialog 类的封装
 * 高度可以指定，也可以包裹内容
 * heightPercentage 指定高度占屏幕高度的百分比，为0 则包裹内容
 *
 * setFullWidth(参数); 参数的意思是：true 为 满屏宽度；false 为 屏幕宽度减去 32dp.
 */

public class BottomFullWidthDialog extends Dialog {


    /**
     * 底部 宽度占满屏幕的百分百的dialog
     */
    public BottomFullWidthDialog(@NonNull Context context, float heightPercentage) {
        // The three-argument constructor is private, so every instance is created with the
        // BottomFullWidthDialog style.
        this(context, heightPercentage, R.style.BottomFullWidthDialog);
    }


    private Context context;
    /**
     * Fraction of the display height: 0.5 gives half the screen. Any value that truncates to 0
     * pixels falls back to wrap-content or to the caller's height.
     */
    private float heightPercentage;
    /**
     * While false, onKeyDown never intercepts Back, whatever number holds.
     */
    private boolean isBack = false;
    /**
     * Chooses the Back receiver: 1 calls onBackLister, 2 calls onBackLister1, and any other value
     * leaves default handling in place.
     */
    private int number;
    private BottomFullWidthDialog(@NonNull Context context, float heightPercentage, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.heightPercentage = heightPercentage;
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
    }


    /**
     * 设置dialog是否占满屏幕宽度
     *
     * @param isFullWidth ：true  占满屏幕的宽度
     *                    ： false  屏幕宽度减去 32dp
     */
    public void setFullWidth(boolean isFullWidth) {
        // getWindow can return null, in which case nothing is changed.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (isFullWidth) {
                lp.width = dm.widthPixels;
            } else {
                // The side margin is dp2px(32f) pixels, so if that returns 96 on a 1080-pixel-wide
                // screen, the dialog is 984 pixels wide.
                lp.width = dm.widthPixels - SizeUtils.dp2px(32f);
            }
            // Truncating cast: 0.6 on a 2000-pixel-high screen gives 1200, and 0 gives 0, which
            // selects WRAP_CONTENT below.
            int height = (int) (dm.heightPixels * heightPercentage);
            lp.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    /**
     * Same as the one-argument version, except that a computed height of 0 falls back to the
     * caller's h instead of WRAP_CONTENT. h can be pixels or a LayoutParams constant.
     */
    public void setFullWidth(boolean isFullWidth, int h) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (isFullWidth) {
                lp.width = dm.widthPixels;
            } else {
                lp.width = dm.widthPixels - SizeUtils.dp2px(32f);
            }
            int height = (int) (dm.heightPixels * heightPercentage);
            lp.height = height > 0 ? height : h;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    /**
     * Ignores both the width flag and the height fraction. It makes the window an application
     * panel, sets FLAG_FULLSCREEN to hide the status bar, and fills the screen with bottom
     * gravity.
     */
    public void setFullWidths() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // MATCH_PARENT for both sides, so heightPercentage is ignored here.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    /**
     * Both values are read on each Back press, so they can change while the dialog is showing.
     */
    public void setIsBack(boolean isBack,int number){
        this.isBack = isBack;
        this.number = number;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Only Back's ACTION_DOWN is intercepted, and only while isBack is set. Returning true
        // consumes the press, so Dialog's own Back handling does not run for it.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isBack){
            if(number==1){
                // The listener for the chosen number must be set with setBack or setBack1 before
                // Back is pressed.
                onBackLister.onBack();
                return true;
            }
            if(number==2){
                onBackLister1.onBack1();
                return true;
            }
        }
        // Other keys, Back while isBack is false, and numbers other than 1 or 2 all get standard
        // Dialog behaviour.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Per instance: setting it on one dialog does not affect other dialogs of this class.
     */
    public OnBackLister onBackLister;
    public void setBack(OnBackLister onBackLister){
        this.onBackLister = onBackLister;
    }
    public interface OnBackLister {
        void onBack();
    }

    /**
     * Second, independent callback, used when number is 2; like onBackLister it belongs to this
     * instance only.
     */
    public OnBackLister1 onBackLister1;
    public void setBack1(OnBackLister1 onBackLister1){
        this.onBackLister1 = onBackLister1;
    }
    public interface OnBackLister1 {
        void onBack1();
    }

}
