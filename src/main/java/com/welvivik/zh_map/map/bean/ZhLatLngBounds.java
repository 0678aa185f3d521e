/*
 * Wraps Baidu LatLngBounds to test MapPointBean points and to read the centre. It answers false or
 * null when the bounds are missing.
 */
package com.welvivik.zh_map.map.bean;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class ZhLatLngBounds {

    private LatLngBounds latLngBounds;

    public ZhLatLngBounds(LatLngBounds latLngBounds){
        this.latLngBounds = latLngBounds;
    }

    public boolean contains(MapPointBean mapPointBean) {

        // A null bounds or a null point gives false. Otherwise the point becomes a LatLng for the
        // SDK's contains check.
        if(latLngBounds == null || mapPointBean == null){
            return false;
        }

        LatLng latLng = new LatLng(mapPointBean.lat,mapPointBean.lon);

        return latLngBounds.contains(latLng);
    }

    public MapPointBean getCenter() {
        if(latLngBounds == null || latLngBounds.getCenter() == null){
            return null;
        }

        // The centre is copied into a new bean on each call.
        MapPointBean mapPointBean = new MapPointBean();
        mapPointBean.lat = latLngBounds.getCenter().latitude;
        mapPointBean.lon = latLngBounds.getCenter().longitude;
        return mapPointBean;
    }
}
