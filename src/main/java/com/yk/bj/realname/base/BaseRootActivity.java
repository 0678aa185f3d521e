/*
 * Root activity that sets the layout from setRes() and locks portrait orientation. Unless
 * setIsAntiShake(false) is called, it drops a touch-down that arrives within 300 ms of the
 * previous one.
 */
package com.yk.bj.realname.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import org.jetbrains.annotations.Nullable;

/**
 * 项目中自定义 BaseActivity
 *
 */
public abstract class BaseRootActivity extends AppCompatActivity {

    /**
     * 是否需要设置阻止二次点击
     */
    private boolean mIsAntiShake = true;

    /**
     * 设置是否阻止二次点击；默认 true 阻止
     */
    protected void setIsAntiShake(boolean isAntiShake) {
        mIsAntiShake = isAntiShake;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setRes());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 布局资源
     *
     * @return 布局资源 id
     */
    protected abstract int setRes();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the down event without passing it to any view. Because of
        // short-circuiting, isShakeClick runs only for down events while the guard is on.
        if (mIsAntiShake && (ev.getAction() == MotionEvent.ACTION_DOWN) && isShakeClick()) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    private long lastClickTime;

    /**
     * 判断是否点击抖动
     */
    private boolean isShakeClick() {
        long nowTime = System.currentTimeMillis();
        long diffTime = nowTime - lastClickTime;
        // lastClickTime is updated even for swallowed taps. So downs at 1000, 1200 and 1450 ms
        // block the last two, since the gaps of 200 and 250 ms are both within 300.
        lastClickTime = nowTime;
        return diffTime <= 300;
    }


}
