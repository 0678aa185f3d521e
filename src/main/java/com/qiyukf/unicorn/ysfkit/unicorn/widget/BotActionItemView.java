/*
 * Inflates a quick-entry item layout with an icon and a text into this LinearLayout and can
 * animate the item's entrance. Once setDoAnim(true) has built a ValueAnimator running from 0 to 1,
 * each change to VISIBLE resets the view to the start alpha and X offset and plays the fade and
 * slide back to its laid-out place. Any other visibility ends the animation at its final frame.
 * The delay and duration are read only when the animator is built, so setStartDelay must come
 * before setDoAnim(true).
 */
package com.qiyukf.unicorn.ysfkit.unicorn.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qiyukf.unicorn.ysfkit.R;
import com.qiyukf.unicorn.ysfkit.uikit.a_2;
import com.qiyukf.unicorn.ysfkit.unicorn.n.m;

/**
 * 快捷短语Item view
 * */
public class BotActionItemView extends LinearLayout {
    ImageView icon;
    TextView text;
    private View rootView;
    private Context context;

    private ValueAnimator animator;
    private float startAlpha = 0.1F; //动画开始的透明度
    private float startXtranslation = m.a(350.0F); //动画开始的X轴位置
    private Long duration = 1000L;//动画时长
    private Long startDelay = 100L; //动画开始的时间
    private Boolean isDoAnim = false; //是否执行动画

    public BotActionItemView(Context context) {
        this(context, null);
    }

    public BotActionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // rootView is this item itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.ysf_message_quick_entry_item, this);
        text = rootView.findViewById(R.id.ysf_quick_entry_text);
        icon = rootView.findViewById(R.id.ysf_quick_entry_icon);
    }

    //设置动画开始前的延迟
    public void setStartDelay(Long startDelay) {
        this.startDelay = startDelay;

    }

    public void setDoAnim(Boolean doAnim) {
        isDoAnim = doAnim;
        if (doAnim) {
            createAnim();
        }
    }

    private void createAnim() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(duration);
            animator.setStartDelay(startDelay);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setTarget(this);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    // For an animated value of 0.5, alpha is 0.1 + 0.9 × 0.5 = 0.55 and the X
                    // offset is half the start offset; at 1 the view is opaque and sits at its
                    // laid-out position.
                    BotActionItemView.this.setAlpha(startAlpha + (1f - startAlpha) * value);
                    BotActionItemView.this.setTranslationX(startXtranslation - startXtranslation * value);
                }
            });
        }
    }

    public void setData(String icon, String text) {
        // An empty or null icon string leaves the icon view's visibility as the layout set it.
        if (!TextUtils.isEmpty(icon)) {
            this.icon.setVisibility(View.VISIBLE);
            a_2.a(icon, this.icon);
        }
        this.text.setText(text);

    }

    public void setTextSize(float textSize) {
        this.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isDoAnim) {
            if (visibility == VISIBLE) {
                startAnim();
            } else {
                endAnim();
            }
        }
    }

    private void endAnim() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animator.end();
        }
    }

    private void startAnim() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setAlpha(startAlpha);
            setTranslationX(startXtranslation);
            setStartDelay(startDelay);
            animator.start();
        }
    }


    public TextView getTextView() {
        return text;
    }

    public ImageView getImageView() {
        return icon;
    }

    /**
     * Returns this item rather than the window's top view, because inflate returned this view.
     */
    @Override
    public View getRootView() {
        return rootView;
    }
}
