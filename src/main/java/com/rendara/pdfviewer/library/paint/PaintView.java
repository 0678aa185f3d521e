package com.rendara.pdfviewer.library.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板：手指画出黑色笔迹；buildAreaBitmap 取出签名图片（透明底，可裁到笔迹范围）。
 */
public class PaintView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Path mPath = new Path();
    private final RectF mStrokeBounds = new RectF();
    private Bitmap mBufferBitmap;
    private Canvas mBufferCanvas;
    private Bitmap mBackground;
    private StepCallback mStepCallback;
    private float mLastX;
    private float mLastY;
    private boolean mEmpty = true;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
    }

    /**
     * 建立 width x height 的画布；path 不为空时把该图片作为底图显示（不进入签名图片）。
     */
    public void init(int width, int height, String path) {
        if (mBufferBitmap != null) {
            mBufferBitmap.recycle();
        }
        mBufferBitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        mBufferCanvas = new Canvas(mBufferBitmap);
        mBackground = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        mEmpty = true;
        mStrokeBounds.setEmpty();
        invalidate();
    }

    public void setStepCallback(StepCallback callback) {
        mStepCallback = callback;
    }

    /**
     * 清空笔迹。
     */
    public void reset() {
        if (mBufferBitmap != null) {
            mBufferBitmap.eraseColor(Color.TRANSPARENT);
        }
        mPath.reset();
        mStrokeBounds.setEmpty();
        mEmpty = true;
        invalidate();
        notifyStep();
    }

    public boolean isEmpty() {
        return mEmpty;
    }

    /**
     * 签名图片；isCrop 为 true 时裁到笔迹范围（四周留一点边）。没有笔迹时返回 null。
     */
    public Bitmap buildAreaBitmap(boolean isCrop) {
        if (mEmpty || mBufferBitmap == null) {
            return null;
        }
        if (!isCrop) {
            return Bitmap.createBitmap(mBufferBitmap);
        }
        int pad = (int) mPaint.getStrokeWidth() * 2;
        int left = Math.max(0, (int) mStrokeBounds.left - pad);
        int top = Math.max(0, (int) mStrokeBounds.top - pad);
        int right = Math.min(mBufferBitmap.getWidth(), (int) Math.ceil(mStrokeBounds.right) + pad);
        int bottom = Math.min(mBufferBitmap.getHeight(), (int) Math.ceil(mStrokeBounds.bottom) + pad);
        if (right <= left || bottom <= top) {
            return Bitmap.createBitmap(mBufferBitmap);
        }
        return Bitmap.createBitmap(mBufferBitmap, left, top, right - left, bottom - top);
    }

    public void release() {
        if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
            mBufferBitmap.recycle();
        }
        mBufferBitmap = null;
        mBufferCanvas = null;
        mBackground = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBackground != null) {
            canvas.drawBitmap(mBackground, 0, 0, null);
        }
        if (mBufferBitmap != null) {
            canvas.drawBitmap(mBufferBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBufferCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                include(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                include(x, y);
                mBufferCanvas.drawPath(mPath, mPaint);
                if (mEmpty) {
                    mEmpty = false;
                    notifyStep();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPath.lineTo(x, y);
                include(x, y);
                mBufferCanvas.drawPath(mPath, mPaint);
                mPath.reset();
                boolean wasEmpty = mEmpty;
                mEmpty = false;
                invalidate();
                if (wasEmpty) {
                    notifyStep();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void include(float x, float y) {
        if (mStrokeBounds.isEmpty() && mStrokeBounds.left == 0 && mStrokeBounds.right == 0) {
            mStrokeBounds.set(x, y, x + 1, y + 1);
        } else {
            mStrokeBounds.union(x, y);
        }
    }

    private void notifyStep() {
        if (mStepCallback != null) {
            mStepCallback.onOperateStatusChanged();
        }
    }

    public interface StepCallback {
        /** 笔迹由无到有或被清空 */
        void onOperateStatusChanged();
    }
}
