// Stand-in for the Baidu Location SDK's LocationClient (not served). No GPS here: the run gives the device position
// with LocationClient.setSimulatedLocation(lat, lon); start() then reports it (with the address of the nearest
// PlaceBook place when asked), once or every scanSpan ms; with no position the fix fails (TypeCriteriaException).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static volatile LatLng sPosition;
    private static volatile float sAccuracy = 10f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Hook for the run: the device is now at this position (accuracy in metres). */
    public static void setSimulatedLocation(double latitude, double longitude, float accuracy) {
        sPosition = new LatLng(latitude, longitude);
        sAccuracy = accuracy;
    }

    public static void setSimulatedLocation(double latitude, double longitude) {
        setSimulatedLocation(latitude, longitude, 10f);
    }

    /** Hook for the run: no fix can be had any more. */
    public static void clearSimulatedLocation() {
        sPosition = null;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(fix);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public boolean isStarted() {
        return started;
    }

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = current();
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started) {
                if (option.scanSpan >= 1000) {
                    handler.postDelayed(this, option.scanSpan);
                } else {
                    started = false;
                }
            }
        }
    };

    private BDLocation current() {
        BDLocation location = new BDLocation();
        location.setCoorType(option.coorType);
        LatLng p = sPosition;
        if (p == null) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        location.setLocType(BDLocation.TypeGpsLocation);
        location.setLatitude(p.latitude);
        location.setLongitude(p.longitude);
        location.setRadius(sAccuracy);
        if (option.needAddress) {
            List<PoiInfo> near = PlaceBook.near(p, 1000);
            if (!near.isEmpty()) {
                PoiInfo n = near.get(0);
                location.setAddress(n.address, n.province, n.city, n.area);
            }
        }
        return location;
    }
}
