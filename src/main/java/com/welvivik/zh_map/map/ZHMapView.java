/*
 * Embeds a Baidu MapView as a child of a RelativeLayout and exposes map setup, location display,
 * UI controls and event listeners through this package's own types. The host must forward its
 * lifecycle through onResume, onPause and onDestroy. After onDestroy the inner view is gone, so
 * the other methods return early or return null. For events, this view registers itself once with
 * the BaiduMap as the SDK listener. It keeps the client's listener in a field and wraps each SDK
 * Marker or MapStatus in a ZHMarker or ZHMapStatus before passing it on.
 */
package com.welvivik.zh_map.map;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.welvivik.zh_map.map.bean.ZHMapStatus;
import com.welvivik.zh_map.map.bean.ZHMarker;
import com.welvivik.zh_map.map.bean.ZHMyLocationConfiguration;
import com.welvivik.zh_map.map.bean.ZHMyLocationData;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;

public class ZHMapView extends RelativeLayout implements BaiduMap.OnMapLoadedCallback,BaiduMap.OnMapTouchListener,
        BaiduMap.OnMarkerClickListener,BaiduMap.OnMapStatusChangeListener{

    /**
     * The only SDK view held here. It is null after onDestroy, and the public methods check it so
     * that later calls do no work.
     */
    private MapView mMapview;
    /**
     * Each client listener sits in its own field. Its setter makes this view the BaiduMap
     * listener, and the matching callback below forwards to the field.
     */
    private OnMapLoadedCallback mOnMapLoadedCallback;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapTouchListener mOnMapTouchListener;
    private OnMapStatusChangeListener mOnMapStatusChangeListener;

    public ZHMapView(Context context) {
        super(context);
        initMapView(context);
    }

    public ZHMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMapView(context);
    }

    public ZHMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMapView(context);
    }

    /**
     * Every constructor calls this, so each instance adds its MapView once. The map fills the
     * width while its height wraps content.
     */
    private void initMapView(Context context){
        if(mMapview == null){
            mMapview = new MapView(context);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        addView(mMapview,lp);
    }

    public void onResume(){
        if(mMapview != null){
            mMapview.onResume();
        }
    }

    public void onPause(){
        if(mMapview != null){
            mMapview.onPause();
        }
    }

    public void onDestroy(){
        if(mMapview != null){
            // Nulling the field after releasing the SDK view makes getMap return null from then
            // on. The listener setters then skip registration.
            mMapview.onDestroy();
            mMapview = null;
        }
    }

    public BaiduMap getMap(){
        if(mMapview == null) {
            return null;
        }
        return mMapview.getMap();
    }

    /**
     * 设置定位图标
     * @param data
     */
    public void setMyLocationData(ZHMyLocationData data){
        if(mMapview == null) {
            return ;
        }
        // A field is copied into the builder only when it is non-zero. A latitude, longitude,
        // accuracy or direction of 0 is therefore left unset rather than passed as 0.
        MyLocationData.Builder builder = new MyLocationData.Builder();
        if(data.getAccuracy() != 0){
            builder.accuracy(data.getAccuracy());
        }
        if(data.getDirection() != 0){
            builder.direction(data.getDirection());
        }
        if(data.getLatitude() != 0){
            builder.latitude(data.getLatitude());
        }
        if(data.getLongitude() != 0){
            builder.longitude(data.getLongitude());
        }

        MyLocationData myLocationData = builder.build();
        mMapview.getMap().setMyLocationData(myLocationData);
    }

    /**
     * 设置是否显示定位图层
     * @param enabled
     */
    public void setMyLocationEnabled(boolean enabled){
        if(mMapview == null) {
            return ;
        }
        mMapview.getMap().setMyLocationEnabled(enabled);
    }

    /**
     * 设置定位配置
     * @param zhMyLocationConfiguration
     */
    public void setMyLocationConfiguration(ZHMyLocationConfiguration zhMyLocationConfiguration){
        if(mMapview == null || zhMyLocationConfiguration == null){
            return ;
        }
        // Starting from NORMAL means any mode value other than 1, 2 or 3 also ends up as NORMAL.
        MyLocationConfiguration.LocationMode mode = MyLocationConfiguration.LocationMode.NORMAL;

        // 1: 罗盘, 2: 跟随, 3: 普通
        if(zhMyLocationConfiguration.getMode() == 1){
            mode = MyLocationConfiguration.LocationMode.COMPASS;
        }else if(zhMyLocationConfiguration.getMode() == 2){
            mode = MyLocationConfiguration.LocationMode.FOLLOWING;
        }else if(zhMyLocationConfiguration.getMode() == 3){
            mode = MyLocationConfiguration.LocationMode.NORMAL;
        }

        BitmapDescriptor bitmapDescriptor = null;
        // A resource id of 0 leaves the descriptor null when it is handed to the SDK constructor.
        if(zhMyLocationConfiguration.getCustomMarkerRes() != 0){
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(zhMyLocationConfiguration.getCustomMarkerRes());
        }

        MyLocationConfiguration myLocationConfiguration;
        // The colour-taking constructor is used only when both colours are non-zero. If either is
        // 0, both colours are dropped and the three-argument form is used.
        if(zhMyLocationConfiguration.getAccuracyCircleFillColor() != 0
                && zhMyLocationConfiguration.getAccuracyCircleStrokeColor() != 0){
            myLocationConfiguration = new MyLocationConfiguration(
                    mode,
                    zhMyLocationConfiguration.isEnableDirection(),
                    bitmapDescriptor,
                    zhMyLocationConfiguration.getAccuracyCircleFillColor(),
                    zhMyLocationConfiguration.getAccuracyCircleStrokeColor());

        }else{
            myLocationConfiguration = new MyLocationConfiguration(
                    mode,
                    zhMyLocationConfiguration.isEnableDirection(),
                    bitmapDescriptor);
        }
        getMap().setMyLocationConfiguration(myLocationConfiguration);
    }

    /***
     * 显示或隐藏 指南针
     */
    public void showCompass(boolean showCompass) {
        // Both the view and its map are checked before UiSettings is read.
        if (mMapview != null && mMapview.getMap() != null) {
            UiSettings mUiSettings = mMapview.getMap().getUiSettings();
            if(mUiSettings != null){
                /**
                 * 设置指南针图层是否显示
                 */
                mUiSettings.setCompassEnabled(showCompass);
            }
        }
    }


    /**
     * 显示 隐藏比例尺
     * @param flag  true 显示 false隐藏
     */
    public void showScaleControl(boolean flag) {
        if (mMapview != null) {
            mMapview.showScaleControl(flag);
        }
    }

    /**
     * 显示 隐藏 缩放按钮
     * @param flag  true 显示 false隐藏
     */
    public void showZoomControls(boolean flag) {
        if (mMapview != null) {
            mMapview.showZoomControls(flag);
        }
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback){
        // Registration is skipped when the map is gone or the callback is null, so passing null
        // does not clear an earlier callback. Otherwise this view becomes the SDK callback and
        // forwards to the stored one.
        if(getMap() == null || callback == null){
            return;
        }
        getMap().setOnMapLoadedCallback(this);
        this.mOnMapLoadedCallback = callback;
    }




    /**
     * This follows the same pattern as the loaded callback. The SDK sees only this view, and this
     * view keeps the client's listener.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener){
        if(getMap() == null || listener == null){
            return;
        }
        getMap().setOnMarkerClickListener(this);
        this.mOnMarkerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener){
        if(getMap() == null || listener == null){
            return;
        }
        getMap().setOnMapTouchListener(this);
        this.mOnMapTouchListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener){
        if(getMap() == null || listener == null){
            return;
        }
        getMap().setOnMapStatusChangeListener(this);
        this.mOnMapStatusChangeListener = listener;
    }

    @Override
    public void onMapLoaded() {
        // This callback and those below forward only when a client listener has been stored by its
        // setter.
        if(mOnMapLoadedCallback != null){
            mOnMapLoadedCallback.onMapLoaded();
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        if(mOnMapTouchListener != null){
            mOnMapTouchListener.onTouch(motionEvent);
        }
    }

    /**
     * Marker点击事件接口
     * @param marker  被点击的Marker
     * @return 始终返回false，不消耗这个点击事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if(mOnMarkerClickListener != null){
            // Each click wraps the SDK marker in a new ZHMarker. The listener's boolean result is
            // not used.
            mOnMarkerClickListener.onMarkerClick(new ZHMarker(marker));
        }
        return false;
    }

    /**
     * 地图状态改变开始回调接口
     * @param mapStatus
     */
    @Override
    public void onMapStatusChangeStart(com.baidu.mapapi.map.MapStatus mapStatus) {
        if(mOnMapStatusChangeListener != null){
            // Each event gets a fresh ZHMapStatus that holds the SDK status object rather than a
            // copy of its fields.
            ZHMapStatus zhMapStatus = new ZHMapStatus(mapStatus);
            mOnMapStatusChangeListener.onMapStatusChangeStart(zhMapStatus);
        }
    }


    /**
     * 地图状态改变开始回调接口
     * @param mapStatus
     * @param reason
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
        if(mOnMapStatusChangeListener != null){
            ZHMapStatus zhMapStatus = new ZHMapStatus(mapStatus);
            // The SDK's reason code is passed through unchanged.
            mOnMapStatusChangeListener.onMapStatusChangeStart(zhMapStatus,reason);
        }
    }

    /**
     * 地图状态变化中
     * @param mapStatus
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        if(mOnMapStatusChangeListener != null){
            ZHMapStatus zhMapStatus = new ZHMapStatus(mapStatus);
            mOnMapStatusChangeListener.onMapStatusChange(zhMapStatus);
        }
    }

    /**
     * 地图状态改变结束
     * @param mapStatus
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if(mOnMapStatusChangeListener != null){
            ZHMapStatus zhMapStatus = new ZHMapStatus(mapStatus);
            mOnMapStatusChangeListener.onMapStatusChangeFinish(zhMapStatus);
        }
    }


    /**
     * 地图加载完成回调接口
     */
    public interface OnMapLoadedCallback{
        void onMapLoaded();
    }

    /*** Marker点击事件接口* */
    public interface OnMarkerClickListener {
        /**
         * The value returned here does not reach the SDK, because onMarkerClick above always
         * returns false.
         */
        boolean onMarkerClick(ZHMarker marker);
    }

    /*** 地图触摸事件接口 */
    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    /***　地图状态改变Listener*/
    public interface OnMapStatusChangeListener{

        /***　地图状态变化开始*/
        void onMapStatusChangeStart(ZHMapStatus mapStatus);

        /***　地图状态变化开始 */
        void onMapStatusChangeStart(ZHMapStatus mapStatus, int reason);

        /***　地图状态变化中*/
        void onMapStatusChange(ZHMapStatus mapStatus);

        /***　地图状态变化结束*/
        void onMapStatusChangeFinish(ZHMapStatus mapStatus);
    }
}
