package com.yk.bj.realname.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的间隔（最后一项后面不加），可带颜色和两端留白。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final Context mContext;
    private final int mOrientation;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSpace;
    private float mMarginStart;
    private float mMarginEnd;

    public SpacesItemDecoration(Context context, int orientation) {
        mContext = context;
        mOrientation = orientation;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x00000000);
    }

    /**
     * @param colorRes    间隔颜色资源
     * @param space       间隔大小（像素）
     * @param marginStart 间隔色块起点留白（像素）
     * @param marginEnd   间隔色块终点留白（像素）
     */
    public SpacesItemDecoration setParam(int colorRes, int space, float marginStart, float marginEnd) {
        mPaint.setColor(ContextCompat.getColor(mContext, colorRes));
        mSpace = space;
        mMarginStart = marginStart;
        mMarginEnd = marginEnd;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, mSpace, 0);
        } else {
            outRect.set(0, 0, 0, mSpace);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mSpace <= 0 || mPaint.getAlpha() == 0) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                float left = child.getRight();
                c.drawRect(left, child.getTop() + mMarginStart, left + mSpace, child.getBottom() - mMarginEnd, mPaint);
            } else {
                float top = child.getBottom();
                c.drawRect(child.getLeft() + mMarginStart, top, child.getRight() - mMarginEnd, top + mSpace, mPaint);
            }
        }
    }
}
