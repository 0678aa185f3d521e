// Stand-in for Android-PullToRefresh's PullToRefreshBase (not served): wraps a scrolling view, shows a label row
// while pulled/refreshing and calls the refresh listeners on a pull past the threshold or on setRefreshing().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** One label row (header or footer). */
    protected static class LabelLayout extends TextView implements ILoadingLayout {
        CharSequence pullLabel = "下拉刷新";
        CharSequence refreshingLabel = "正在加载...";
        CharSequence releaseLabel = "松开刷新";

        LabelLayout(Context context, boolean end) {
            super(context);
            if (end) {
                pullLabel = "上拉加载更多";
            }
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            setVisibility(GONE);
        }

        @Override
        public void setPullLabel(CharSequence label) {
            pullLabel = label;
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
            if (getVisibility() == VISIBLE && getTag() == Boolean.TRUE) {
                setText(label);
            }
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }

        void show(CharSequence text, boolean refreshing) {
            setTag(refreshing);
            setText(text);
            setVisibility(VISIBLE);
        }

        void hide() {
            setTag(Boolean.FALSE);
            setVisibility(GONE);
        }
    }

    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mScrollingWhileRefreshingEnabled;
    private boolean mRefreshingFromStart;
    protected T mRefreshableView;
    protected final LabelLayout mHeaderLayout;
    protected final LabelLayout mFooterLayout;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private final int mTouchSlop;
    private float mInitialY;
    private boolean mBeingDragged;
    private boolean mDragFromStart;
    private boolean mReadyToRelease;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LabelLayout(context, false);
        mFooterLayout = new LabelLayout(context, true);
        mRefreshableView = createRefreshableView(context, attrs);
        addRefreshableView(context, mRefreshableView);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the labels and the view; list subclasses put the labels inside the list instead. */
    protected void addRefreshableView(Context context, T refreshableView) {
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** True when the view is scrolled to its top, so a downward pull starts a refresh. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view is scrolled to its end, so an upward pull starts a refresh. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    /** Whether the list may scroll while it refreshes (off unless set). */
    public final boolean isScrollingWhileRefreshingEnabled() {
        return mScrollingWhileRefreshingEnabled;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) mHeaderLayout.setPullLabel(label);
                if (includeEnd) mFooterLayout.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) mHeaderLayout.setRefreshingLabel(label);
                if (includeEnd) mFooterLayout.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) mHeaderLayout.setReleaseLabel(label);
                if (includeEnd) mFooterLayout.setReleaseLabel(label);
            }
        };
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Shows the start label as refreshing and calls the listener, as a pull from the start does. */
    public final void setRefreshing() {
        startRefreshing(true);
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.hide();
        mFooterLayout.hide();
    }

    private void startRefreshing(boolean fromStart) {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mRefreshingFromStart = fromStart;
        LabelLayout label = fromStart ? mHeaderLayout : mFooterLayout;
        label.show(label.refreshingLabel, true);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mBeingDragged = true;
                    mDragFromStart = true;
                } else if (-dy > mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mBeingDragged = true;
                    mDragFromStart = false;
                }
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mBeingDragged) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && mMode != Mode.DISABLED && !mRefreshing;
        }
        LabelLayout label = mDragFromStart ? mHeaderLayout : mFooterLayout;
        float distance = Math.abs(event.getY() - mInitialY);
        int threshold = (int) (64 * getResources().getDisplayMetrics().density);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mReadyToRelease = distance >= threshold;
                label.show(mReadyToRelease ? label.releaseLabel : label.pullLabel, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                if (mReadyToRelease && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mReadyToRelease = false;
                    startRefreshing(mDragFromStart);
                } else {
                    label.hide();
                }
                return true;
            default:
                return true;
        }
    }
}
