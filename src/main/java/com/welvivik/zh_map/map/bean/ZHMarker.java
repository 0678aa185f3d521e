/*
 * Wraps a Baidu Marker so callers read and change its position, icon and extra data through
 * MapPointBean and resource ids. Most methods do nothing, or return -1 or null, when the wrapped
 * marker is null.
 */
package com.welvivik.zh_map.map.bean;

import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

public class ZHMarker {

    private Marker marker;

    public ZHMarker(Marker marker){
        this.marker = marker;
    }

    /**
     * Built from getLat and getLon, so a missing marker or position gives a point of (-1, -1)
     * rather than null.
     */
    public MapPointBean getPosition() {
        MapPointBean mapPointBean = new MapPointBean();
        mapPointBean.lat = getLat();
        mapPointBean.lon = getLon();
        return mapPointBean;
    }

    public void setPosition(MapPointBean mapPointBean){
        if(mapPointBean == null || marker == null){
            return ;
        }
        // The bean's lat and lon go into a new LatLng in that order.
        LatLng latlon = new LatLng(mapPointBean.lat,mapPointBean.lon);
        marker.setPosition(latlon);
    }

    public void setIcon(int bitmapRes){
        if(marker == null){
            return ;
        }
        // bitmapRes is an Android drawable resource id, which is turned into a descriptor for the
        // SDK.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(bitmapRes);
        marker.setIcon(bitmap);
    }

    /**
     * Returns -1 when either the marker or its position is missing.
     */
    public double getLat(){
        if(marker != null && marker.getPosition() != null){
            return marker.getPosition().latitude;
        }
        return -1;
    }

    public double getLon(){
        if(marker != null && marker.getPosition() != null){
            return marker.getPosition().longitude;
        }
        return -1;
    }
    public Bundle getExtraInfo(){
        if(marker != null){
            return marker.getExtraInfo();
        }
        return null;
    }

    public int getZIndex(){
        return marker.getZIndex();
    }
}
