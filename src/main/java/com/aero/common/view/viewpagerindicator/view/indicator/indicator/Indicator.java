package com.aero.common.view.viewpagerindicator.view.indicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aero.common.view.viewpagerindicator.view.indicator.adapter.IndicatorFragmentPagerAdapter;
import com.aero.common.view.viewpagerindicator.view.indicator.slidebar.ColorBar;
import com.aero.common.view.viewpagerindicator.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed tab row of an IndicatorViewPager: one equal-width tab per page (views from the adapter),
 * a scroll bar under the selected tab that follows the swipe, and tab text styled by the
 * transition listener. Tapping a tab selects it.
 */
public class Indicator extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    private OnTransitionTextListener transitionListener;
    private ColorBar scrollBar;
    private OnItemSelectedListener onItemSelectedListener;
    private final List<View> tabViews = new ArrayList<>();
    private int currentItem = 0;
    private int scrollPosition = 0;
    private float scrollOffset = 0f;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        this.transitionListener = listener;
        updateTabs();
    }

    public void setScrollBar(ColorBar bar) {
        this.scrollBar = bar;
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Builds the tabs from the adapter; the first tab is selected. */
    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        List<View> old = new ArrayList<>(tabViews);
        removeAllViews();
        tabViews.clear();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View convert = i < old.size() ? old.get(i) : null;
            if (convert != null && convert.getParent() instanceof ViewGroup) {
                ((ViewGroup) convert.getParent()).removeView(convert);
            }
            View tab = adapter.getViewForTab(i, convert, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position, true);
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            tabViews.add(tab);
        }
        currentItem = count == 0 ? 0 : Math.min(currentItem, count - 1);
        scrollPosition = currentItem;
        scrollOffset = 0f;
        updateTabs();
    }


    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /** Selects a tab and reports it to the select listener (the pager follows). */
    public void setCurrentItem(int item, boolean anim) {
        if (item < 0 || item >= tabViews.size()) {
            return;
        }
        int pre = currentItem;
        currentItem = item;
        scrollPosition = item;
        scrollOffset = 0f;
        updateTabs();
        if (pre != item && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(tabViews.get(item), item, pre);
        }
    }

    /** Follows the pager's swipe: position plus offset (0..1) towards the next page. */
    public void onPageScrolled(int position, float positionOffset) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (transitionListener != null) {
            for (int i = 0; i < tabViews.size(); i++) {
                float percent = 0f;
                if (i == position) {
                    percent = 1f - positionOffset;
                } else if (i == position + 1) {
                    percent = positionOffset;
                }
                transitionListener.onTransition(tabViews.get(i), i, percent);
            }
        }
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            View tab = tabViews.get(i);
            tab.setSelected(i == currentItem);
            if (transitionListener != null) {
                transitionListener.onTransition(tab, i, i == currentItem ? 1f : 0f);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null || tabViews.isEmpty() || scrollPosition >= tabViews.size()) {
            return;
        }
        View tab = tabViews.get(scrollPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (scrollOffset > 0 && scrollPosition + 1 < tabViews.size()) {
            View next = tabViews.get(scrollPosition + 1);
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        scrollBar.draw(canvas, left, right, getHeight());
    }
}
