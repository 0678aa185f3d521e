/*
 * Draws a round shutter button: a white outer ring around a filled inner disc, both sized from the
 * width known at construction. Pressing darkens the disc and shrinks it. Lifting or cancelling
 * whitens it and grows it back, and lifting also calls the registered listener. Each animation
 * runs on a background thread chained by startAfterPrevious, and it shares the volatile radius and
 * stop flags with onTouchEvent while onDraw repaints through postInvalidate. While disabled,
 * touches are consumed and ignored.
 */
package com.ellaza.qingqi.ocr.yk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.qingqi.ocr.yk.R;

/**
 * 摄像头控制按钮，拍照置灰等
 */
public class CameraButton extends View {
    private static final String TAG = "CameraButton";
    private float circleRadius = 100;
    /**
     * Pixel size. The one-argument constructor keeps 240, the others take layout_width and
     * layout_height from the XML, and onMeasure reports these values as they are.
     */
    private float width=240, height=240;
    /**
     * Written by animation threads and read by onDraw on the UI thread, hence volatile.
     */
    private volatile float inneerCircleRadius = 80;
    private Paint paintOut;
    private Paint paintIn;
    /**
     * Each animation loop polls its own flag. When the flag is set, the loop jumps the radius to
     * its end value and stops, so the animation queued behind it can start.
     */
    private volatile boolean isStopZoomIn = false;
    private volatile boolean isStopZoomOut = false;
    /**
     * Last animation thread started; the next animation joins it before running.
     */
    private Thread zoomThread;
    private String innerColor = "#ffffff";
    private boolean enable = true;
    public OnClickListener mOnClickListener;

    public CameraButton(Context context) {
        super(context);
        initialize();
    }

    public CameraButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.youtuattrs);
        try {
            width = typedArray.getLayoutDimension(R.styleable.youtuattrs_android_layout_width,ViewGroup.LayoutParams.MATCH_PARENT);
            height = typedArray.getLayoutDimension(R.styleable.youtuattrs_android_layout_height,ViewGroup.LayoutParams.WRAP_CONTENT);
            Log.d("devTag：", "CameraButton(CameraButton.java:50)-->>AlbumView: "+width+" "+height);
        } finally {
            typedArray.recycle();
        }
        initialize();
    }

    public CameraButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.youtuattrs,defStyleAttr,0);
        try {
            width = typedArray.getLayoutDimension(R.styleable.youtuattrs_android_layout_width,ViewGroup.LayoutParams.MATCH_PARENT);
            height = typedArray.getLayoutDimension(R.styleable.youtuattrs_android_layout_height,ViewGroup.LayoutParams.WRAP_CONTENT);
            Log.d("devTag：", "CameraButton(CameraButton.java:63)-->>AlbumView: "+width+" "+height);
        } finally {
            typedArray.recycle();
        }
        initialize();
    }

    private void initialize() {
        // Sizes scale with width: at 240 the outer ring radius is 111.6 and the resting inner
        // radius is 96.
        Log.d("devTag：", "initialize(CameraButton.java:71)-->>width::" + getMeasuredWidth());
        Log.d("devTag：", "initialize(CameraButton.java:73)-->>Height::" + getMeasuredHeight());
        //初始化外圆
        circleRadius = (float) ((width * 0.93) / 2);
        //初始化内圆
        inneerCircleRadius = (float) ((width * 0.8) / 2);
        //外圆画笔
        paintOut = new Paint();
        paintOut.setAntiAlias(true);
        paintOut.setColor(Color.parseColor("#ffffff"));
        // The stroke straddles the ring radius, so its outer edge sits at 0.465w + 0.035w, half
        // the width; for width 240 that is 111.6 + 8.4 = 120.
        paintOut.setStrokeWidth((float) (width * 0.07));
        paintOut.setStyle(Paint.Style.STROKE);
        //内圆画笔
        paintIn = new Paint();
        paintIn.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colour is parsed on every draw from innerColor, which onTouchEvent switches between
        // white and a translucent black.
        paintIn.setColor(Color.parseColor(innerColor));
        // Both circles are centred on the laid-out size, not on the width field.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, paintOut);
        //画内圆
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, inneerCircleRadius, paintIn);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (enable) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Setting isStopZoomOut makes a running grow animation snap to resting size and
                // end, so the shrink queued behind it begins at once.
                isStopZoomIn = false;
                isStopZoomOut = true;
                innerColor = "#60000000";
                zoomIn();
            } else if (event.getAction()==MotionEvent.ACTION_UP){
                // Setting isStopZoomIn makes an unfinished shrink jump to the pressed radius and
                // end, after which the queued grow restores the resting size.
                isStopZoomIn = true;
                isStopZoomOut = false;
                innerColor = "#ffffff";
                mOnClickListener.onClick();
                zoomOut();
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                isStopZoomIn = true;
                isStopZoomOut = false;
                innerColor = "#ffffff";
                zoomOut();
            }
        }else {
            Log.d("devTag：", "onTouchEvent(CameraButton.java:108)-->>按钮不可点击");
        }
        // Returns true in every branch, so the view keeps receiving the gesture's later events
        // even when disabled.
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the local flag changes; super.setEnabled is not called.
        enable = enabled;
    }

    /**
     * 按下时内圆逐步缩小
     */
    public void zoomIn() {
        startAfterPrevious(new Runnable() {
            @Override
            public void run() {
                //inneerCircleRadius是内圆当前的半径,innerCircleDefaultRadius是内圆按下之后的半径
                float innerCircleDefaultRadius = (float) (width*0.7/2);
                // Steps 5 px every 20 ms without clamping: from 96 the radius goes 91, 86, 81, and
                // the loop ends once it is no longer above 84.
                while (inneerCircleRadius > innerCircleDefaultRadius) {
                    if (isStopZoomIn) {
                        inneerCircleRadius = innerCircleDefaultRadius;//保证内圆大小恢复一致
                        postInvalidate();
                        Thread.yield();
                        break;
                    }
                    try {
                        inneerCircleRadius = inneerCircleRadius - 5;
                        postInvalidate();
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Thread.yield();
                }
            }
        });
    }

    /**
     * 抬起时内圆逐步恢复
     */
    public void zoomOut() {
        startAfterPrevious(new Runnable() {
            @Override
            public void run() {
                //inneerCircleRadius是内圆当前的半径,innerCircleDefaultRadius是内圆抬起之后的半径
                float innerCircleDefaultRadius = (float) (width * 0.8/2);
                while (inneerCircleRadius < innerCircleDefaultRadius) {
                    if (isStopZoomOut) {
                        inneerCircleRadius = innerCircleDefaultRadius;//保证内圆大小恢复一致
                        postInvalidate();
                        Thread.yield();
                        break;
                    }
                    try {
                        // Math.min clamps the last step so the disc lands exactly on the target:
                        // from 81 at width 240 it goes 86, 91, 96.
                        inneerCircleRadius = Math.min(inneerCircleRadius + 5, innerCircleDefaultRadius);
                        postInvalidate();
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Thread.yield();
                }
            }
        });
    }

    /**
     * Each call starts a thread that first joins the thread started by the previous call, so
     * animations run in call order and never change the radius at the same time. If the thread is
     * interrupted while waiting, it skips its animation.
     */
    private void startAfterPrevious(final Runnable animation) {
        final Thread previous = zoomThread;
        zoomThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (previous != null) {
                    try {
                        previous.join();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                animation.run();
            }
        });
        zoomThread.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs from the parent are ignored; the view is always width by height.
        setMeasuredDimension((int)width, (int) height);
    }
    /**
     * 设置按钮的点击事件
     *
     * @param onClickListener
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
    /**
     * 定义一个监听器对象，用于返回触控动作的监听
     */
    public interface OnClickListener {
        public void onClick();
    }
}
