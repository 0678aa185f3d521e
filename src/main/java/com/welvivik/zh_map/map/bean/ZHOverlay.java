/*
 * Wraps a Baidu Overlay, exposing a position only when that overlay is a Marker. Remove and
 * visibility changes go to the wrapped object, not to this Overlay itself.
 */
package com.welvivik.zh_map.map.bean;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

public class ZHOverlay extends Overlay{

    private Overlay overlay;

    public ZHOverlay(Overlay overlay){
        this.overlay = overlay;
    }

    /**
     * Returns a new ZHMarker on each call. It returns null for any overlay that is not a Marker,
     * including null.
     */
    public ZHMarker getMarker(){
        if(overlay instanceof Marker){
            Marker marker = (Marker)overlay;
            return new ZHMarker(marker);
        }
        return null;
    }

    /**
     * Overlays that are not markers report -1 for both latitude and longitude.
     */
    public double getLat(){
        if(getMarker() != null){

            return getMarker().getLat();
        }

        return -1;
    }

    public double getLon(){
        if(getMarker() != null){

            return getMarker().getLon();
        }

        return -1;
    }

    @Override
    public void remove() {
        if(overlay != null) {
            overlay.remove();
        }
    }

    public void showOverlay(){
        // Visibility is set only when it would change; hideOverlay mirrors this.
        if(overlay == null || overlay.isVisible()){
            return ;
        }
        overlay.setVisible(true);
    }

    public void hideOverlay(){
        if(overlay == null || !overlay.isVisible()){
            return ;
        }
        overlay.setVisible(false);
    }
}
