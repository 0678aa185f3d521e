/*
 * Map view that starts a location request when constructed, keeps the latest fix in dLat/dLon, and
 * uses the renderer taken on first surface creation to centre the map, place one position marker,
 * add clickable bubble markers drawn from layouts, and step the zoom in half levels. Centering
 * before a fix exists posts message 0 to the private handler, which calls setCenter again,
 * repeating until coordinates are non-zero or cancleSetCenter or onDestroy removes the message.
 * Progress is reported through the static mHandler: MAPVIEW_ZOOM after setup and 1110 after each
 * centering. Annotation clicks and scroll ends go to optional listeners.
 */
package com.common.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.ellaza.map.Annotation;
import com.ellaza.map.CustomAnnotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.MapView;
import com.ellaza.map.Vector2DF;
import com.ellaza.mapdal.NdsPoint;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TubaMapView extends MapView {
    private static final String TAG = "TubaMapView";
    /**
     * Set once in onSurfaceCreated and cleared in onDestroy; most methods do nothing while it is
     * null.
     */
    private MapRenderer mRenderer = null; // mapView渲染器
    private boolean mInited = false; // 标示地图是否初始化

    /**
     * Static, so every instance shares the handler most recently given to setZoomHandler.
     */
    public static Handler mHandler;

    /**
     * Bubble markers get display orders 10, 11, 12 and so on, while the position marker uses order
     * 1.
     */
    private int markerIndex = 10;
    /**
     * One button press changes the level by half, e.g. 8 to 8.5.
     */
    private static final float ZOOM_STEP = 0.5f; // 地图缩放比例
    /**
     * Fetched on the first zoom press; X is the minimum level and Y the maximum.
     */
    private Vector2DF mZoomLevelRange;// 最大最小缩放等级
    /**
     * Both zero means no fix yet, so the point (0, 0) itself is also treated as missing.
     */
    private double dLat = 0;
    private double dLon = 0;

    /**
     * One marker shared by setPoint, setCenter and refreshLocationIcon; it is created by whichever
     * runs first and only moved afterwards.
     */
    private CustomAnnotation mCustomAnnotation; // 定位标签

    private Activity activity;
    private MyApplication myApplication;
    private Context context;
    private OnAnnotationClickListener onAnnotationClickListener;

    public OnMapMoveListener onMapMoveListener;
    /**
     * Every message, whatever its code, ends in setCenter; the handler is bound to the thread that
     * constructs the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>handleMessage");
            TubaMapView.this.setCenter();
        }
    };

    public TubaMapView(Context context) {
        super(context);
        this.context = context;
        // The context must be an Activity whose application is a MyApplication, or these casts
        // throw.
        activity = (Activity) context;
        myApplication = (MyApplication) activity.getApplication();
        // The fix arrives asynchronously, so it may land before or after the surface and renderer
        // exist.
        getLocation();
    }

    public TubaMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        activity = (Activity) context;
        myApplication = (MyApplication) activity.getApplication();
        getLocation();
    }

    public void getLocation() {
        ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
        // onSuccess overwrites both coordinates; onFailure keeps the previous values, which stay
        // zero if no fix ever arrived.
        zhLocationUtils.startLocation(myApplication.getApplicationContext(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean bdLocation) {
                dLat = MyApplication.getApplication().getDoubleLocationFormat(bdLocation.lat);
                dLon = MyApplication.getApplication().getDoubleLocationFormat(bdLocation.lon);
            }

            @Override
            public void onFailure() {

            }
        });
    }
    public void setZoomHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        super.onSurfaceCreated(gl10, eglConfig);
        // The guard lets setup run once even if the surface is recreated; when no renderer is
        // available mInited stays false, so the next surface creation retries.
        if (!mInited) {
            mRenderer = super.getMapRenderer();
            if (mRenderer == null) {
                return;
            }
            mRenderer.setZoomLevel(8);
            mInited = true;

            // Tells the owner that the renderer is ready.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(Constants.MAPVIEW_ZOOM);
            }
            // 禁用屏幕旋转
            mRenderer.enableOptionalGesture(3, false);
            // 禁用屏幕倾斜
            mRenderer.enableOptionalGesture(2, false);
        }
    }

    /**
     * 设置地图中心点并显示中心点坐标
     */



    public void setPoint(double lat, double lon) {
        // With both arguments zero, the view falls back to setCenter through the handler, which
        // uses the stored fix, not the arguments.
        if (lat == 0 && lon == 0) {
            handler.sendEmptyMessage(0);
        } else {
            if (mRenderer != null) {
                // NdsPoint takes longitude first, then latitude.
                mRenderer.setWorldCenter(new NdsPoint(lon, lat).toPoint());
                // Anchor (0.5, 0.5) puts the icon's centre on the coordinate.
                Vector2DF anchorPoint = new Vector2DF(0.5f, 0.5f);//比例
                // The icon is chosen only at creation; moving keeps the existing one, so a marker
                // first made by setCenter keeps point_center here.
                if(mCustomAnnotation == null) {
                    mCustomAnnotation = new CustomAnnotation(2,
                            new NdsPoint(lon, lat),
                            1, //标注排列次序
                            anchorPoint,        //设置自定义图片的锚点
                            BitmapFactory.decodeResource(getResources(),R.drawable.point_cur_loc));
                    mRenderer.addAnnotation(mCustomAnnotation);
                } else {
                    mCustomAnnotation.setPosition(new NdsPoint(lon, lat).toPoint());
                }
                // Code 1110 reports that the map has been centred.
                mHandler.sendEmptyMessage(1110);
            }
        }
    }

    public void setCenter() {
        if (dLat == 0 && dLon == 0) {
            // The message calls setCenter again at once, so this repeats until a fix arrives or
            // the message is removed.
            handler.sendEmptyMessage(0);
        } else {
            if (mRenderer != null) {
                mRenderer.setWorldCenter(new NdsPoint(dLon, dLat).toPoint());
                Vector2DF anchorPoint = new Vector2DF(0.5f, 0.5f);//比例
                if(mCustomAnnotation == null) {
                    mCustomAnnotation = new CustomAnnotation(2,
                            new NdsPoint(dLon, dLat),
                            1, //标注排列次序
                            anchorPoint,        //设置自定义图片的锚点
                            BitmapFactory.decodeResource(getResources(),R.drawable.point_center));
                    mRenderer.addAnnotation(mCustomAnnotation);
                } else {
                    mCustomAnnotation.setPosition(new NdsPoint(dLon, dLat).toPoint());
                }
                mHandler.sendEmptyMessage(1110);
            }
        }
    }

    /**
     * 取消设置中心点位置
     */
    public void cancleSetCenter() {
        // Removes only pending code-0 messages, which ends the retry loop started by setPoint or
        // setCenter.
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * 刷新定位的图标
     */
    public void refreshLocationIcon() {
        // Only the marker is updated; the camera is not moved.
        if (dLat == 0 && dLon == 0) {
            return;
        } else {
            if (mRenderer != null) {
                Vector2DF anchorPoint = new Vector2DF(0.5f, 0.5f);//比例
                if(mCustomAnnotation == null) {
                    mCustomAnnotation = new CustomAnnotation(2,
                            new NdsPoint(dLon, dLat),
                            1, //标注排列次序
                            anchorPoint,        //设置自定义图片的锚点
                            BitmapFactory.decodeResource(getResources(),R.drawable.point_cur_loc));
                    mRenderer.addAnnotation(mCustomAnnotation);
                } else {
                    // The icon is reset because the marker may still carry point_center from
                    // setCenter.
                    mCustomAnnotation.setCustomIcon(anchorPoint,//设置自定义图片的锚点
                            BitmapFactory.decodeResource(getResources(),R.drawable.point_cur_loc));
                    mCustomAnnotation.setPosition(new NdsPoint(dLon, dLat).toPoint());
                }
            }
        }
    }

    /**
     * 添加气泡标注
     *
     * @param lon       经度
     * @param lat       纬度
     * @param content   气泡内容
     * @param layout_id 气泡布局
     */

    public void addDistriLocPoint(int lon, int lat, String content, int layout_id) {
        try {
            // lon and lat are ints put straight into a Point, with no NdsPoint conversion as in
            // the double-based methods; either one being zero skips the marker.
            if (mRenderer != null && lat != 0 && lon != 0) {
                CustomAnnotation mCustomeAnnotation;
                Point point = new Point(lon,lat);
                Bitmap bitmap = getBitmap(content, layout_id);
                // Anchor (0.5, 1.0) puts the bubble's bottom centre on the coordinate.
                Vector2DF anchorPoint = new Vector2DF(0.5f, 1.0f);//比例
                // Each call adds a new annotation that is not kept in a field; only clearAll in
                // onDestroy removes these.
                mCustomeAnnotation = new CustomAnnotation(2,
                        point,
                        markerIndex++,
                        anchorPoint,        //设置自定义图片的锚点
                        bitmap);
                mCustomeAnnotation.setClickable(true);
                mRenderer.addAnnotation(mCustomeAnnotation);
            }
        } catch (Exception e) {
            // Any failure, such as inflating the layout or creating the bitmap, is logged and the
            // marker is skipped.
            e.printStackTrace();
            LogUtils.logd(TAG, LogUtils.getThreadName() + e.toString());
        }
    }

    /**
     * 获取气泡标注图片
     *
     * @param content   气泡内容
     * @param layout_id 气泡布局
     * @return
     */
    private Bitmap getBitmap(String content, int layout_id) {
        View mark = View.inflate(context, layout_id, null);
        // The layout must contain a TextView with this id, or the lookup returns null and setText
        // throws.
        TextView title = (TextView) mark.findViewById(com.aero.common.R.id.title);
        title.setText(content);

        //获得一个MeasureSpec（测量规格）的封装类。一个MeasureSpec封装了父组件传递给子组件的布局要求。每一个MeasureSpec实例包含了尺寸信息，
        // 这些信息包含Mode和Size两个属性。
        mark.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        mark.layout(0, 0,
                mark.getMeasuredWidth(),
                mark.getMeasuredHeight());
//将View对象画在Canvas对象上面  回调的方法是view类封装好的
        Bitmap bitmap = Bitmap.createBitmap(mark.getWidth(),
                mark.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mark.draw(canvas);
        return bitmap;
    }

    /**
     * 地图放大
     *
     * @param zoomIn  放大按钮
     * @param zoomOut 缩小按钮
     */
    public void mapZoomIn(ImageView zoomIn, ImageView zoomOut) {
        // 放大按钮
        float zoomLevel = mRenderer.getZoomLevel();
        // The range is read once and reused by later presses.
        if (mZoomLevelRange == null) {
            mZoomLevelRange = mRenderer.getZoomLevelRange();
        }
        zoomLevel += ZOOM_STEP;
        // E.g. level 17.8 with maximum 18 gives 18.3, which is clamped to 18 and disables the
        // zoom-in button; zoom-out is always re-enabled.
        if (zoomLevel >= mZoomLevelRange.getY()) {
            zoomLevel = mZoomLevelRange.getY();
            zoomIn.setEnabled(false);
        }
        zoomOut.setEnabled(true);
        // Setting the level between begin and commit makes the renderer animate the change.
        mRenderer.beginAnimations();
        mRenderer.setZoomLevel(zoomLevel);
        mRenderer.commitAnimations(300, 0);
    }

    /**
     * 地图缩小
     *
     * @param zoomIn  放大按钮
     * @param zoomOut 缩小按钮
     */
    public void mapZoomOut(ImageView zoomIn, ImageView zoomOut) {
        float zoomLevel = mRenderer.getZoomLevel();
        if (mZoomLevelRange == null) {
            mZoomLevelRange = mRenderer.getZoomLevelRange();
        }
        zoomLevel -= ZOOM_STEP;
        // E.g. level 3.4 with minimum 3 gives 2.9, which is clamped to 3 and disables the zoom-out
        // button; zoom-in is always re-enabled.
        if (zoomLevel <= mZoomLevelRange.getX()) {
            zoomLevel = mZoomLevelRange.getX();
            zoomOut.setEnabled(false);
        }
        zoomIn.setEnabled(true);
        mRenderer.beginAnimations();
        mRenderer.setZoomLevel(zoomLevel);
        mRenderer.commitAnimations(300, 0);
    }

    /**
     * 标注物点击时回调此方法
     */
    @Override
    public void onAnnotationClicked(Annotation annotation, int index) {
        // The base class handles the click first, then the listener gets the same annotation and
        // index.
        super.onAnnotationClicked(annotation, index);

        if (onAnnotationClickListener != null) {
            this.onAnnotationClickListener.onAnnotationClicked(annotation, index);
        }

    }

    public interface OnAnnotationClickListener {
        /**
         * 标注物被点击回调
         *
         * @param annotation
         * @param index
         */
        void onAnnotationClicked(Annotation annotation, int index);
    }

    /**
     * 必须在surface销毁时调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "---onDestroy--");
        // clearAll removes every annotation, including the bubbles; the static mHandler is left as
        // it is.
        if (mRenderer != null) {
            mRenderer.clearAll();
            mRenderer = null;
        }
        // Removing all messages also stops any pending setCenter retry.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onScrollFinished(boolean isFling) {
        // Both drag and fling ends reach the listener as onActionUp; isFling is not passed on.
        super.onScrollFinished(isFling);
        if (onMapMoveListener != null) {
            onMapMoveListener.onActionUp();
        }
    }

    public interface OnMapMoveListener {
        /**
         * action_up回调
         */
        void onActionUp();
    }


    //提供地图移动监听
    public void setOnMapMoveListener(OnMapMoveListener onMapMoveListener) {
        // The field is public, so it can also be set directly; null disables the callback.
        this.onMapMoveListener = onMapMoveListener;
    }

    public void setOnAnnotationClickListener(OnAnnotationClickListener onAnnotationClickListener) {
        this.onAnnotationClickListener = onAnnotationClickListener;
    }


}
