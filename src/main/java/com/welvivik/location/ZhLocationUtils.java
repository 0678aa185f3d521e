package com.welvivik.location;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welvivik.location.bean.ZhLocationBean;

/**
 * 定位（百度定位 SDK）。startLocation(ctx, cb) 定位一次；startLocation(ctx, 间隔毫秒, cb) 连续定位，
 * 直到 {@link #stopLocation()}。
 */
public class ZhLocationUtils {
    private static final String TAG = "ZhLocationUtils";
    /**
     * 百度坐标系
     */
    private static final String COOR_TYPE = "bd09ll";

    private LocationClient locationClient;
    private ZhLocationCallback callback;
    private boolean once;

    /**
     * 定位一次，结果交给 callback 后停止
     */
    public void startLocation(Context context, ZhLocationCallback callback) {
        start(context, 0, callback);
    }

    /**
     * 每隔 scanSpan 毫秒定位一次（小于 1000 时只定位一次），直到 {@link #stopLocation()}
     */
    public void startLocation(Context context, int scanSpan, ZhLocationCallback callback) {
        start(context, scanSpan, callback);
    }

    private void start(Context context, int scanSpan, ZhLocationCallback callback) {
        stopLocation();
        this.callback = callback;
        this.once = scanSpan < 1000;
        locationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType(COOR_TYPE);
        option.setScanSpan(once ? 0 : scanSpan);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(listener);
        locationClient.start();
    }

    /**
     * 停止定位，之后不再回调
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    private final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            ZhLocationCallback cb = callback;
            if (once) {
                stopLocation();
            }
            if (cb == null) {
                return;
            }
            if (isSuccess(bdLocation)) {
                ZhLocationBean bean = new ZhLocationBean();
                bean.lat = bdLocation.getLatitude();
                bean.lon = bdLocation.getLongitude();
                cb.onSuccess(bean);
            } else {
                Log.w(TAG, "location failed, locType=" + (bdLocation == null ? "null" : bdLocation.getLocType()));
                cb.onFailure();
            }
        }
    };

    private static boolean isSuccess(BDLocation location) {
        if (location == null) {
            return false;
        }
        int type = location.getLocType();
        return type == BDLocation.TypeGpsLocation
                || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation;
    }
}
