/*
 * Read-only wrapper over a Baidu MapStatus that turns its fields into this package's beans. When
 * it is built with null, the float getters return -1 and the object getters return null.
 */
package com.welvivik.zh_map.map.bean;

import android.graphics.Point;

import com.baidu.mapapi.map.MapStatus;

public class ZHMapStatus {

    private MapStatus mapStatus;

    public ZHMapStatus(MapStatus mapStatus){
        this.mapStatus = mapStatus;
    }

    public ZhLatLngBounds getBound() {
        if(mapStatus == null){
            return null;
        }
        // The bound is wrapped even when it is null; ZhLatLngBounds then answers false and null.
        return new ZhLatLngBounds(mapStatus.bound);
    }

    public float getOverlook() {
        if(mapStatus == null){
            return -1;
        }
        return mapStatus.overlook;
    }

    public MapPointBean getTarget() {
        if(mapStatus == null || mapStatus.target == null){
            return null;
        }
        // The target coordinates are copied into a new MapPointBean on each call.
        MapPointBean mapPointBean = new MapPointBean();
        mapPointBean.lat = mapStatus.target.latitude;
        mapPointBean.lon = mapStatus.target.longitude;
        return mapPointBean;
    }

    public float getRotate() {
        if(mapStatus == null){
            return -1;
        }
        return mapStatus.rotate;
    }


    public Point getTargetScreen() {
        if(mapStatus == null ){
            return null;
        }
        return mapStatus.targetScreen;
    }

    public ZHWinRound getWinRound() {
        if(mapStatus == null || mapStatus.winRound == null){
            return null;
        }
        // A new ZHWinRound is made per call, only when winRound is present.
        return new ZHWinRound(mapStatus.winRound);
    }

    public float getZoom() {
        if(mapStatus == null){
            return -1;
        }
        return mapStatus.zoom;
    }
}
