// Stand-in for the Baidu Map SDK's MapStatus (not served): centre, zoom, rotation, overlook and visible bounds.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;
    public final Point targetScreen;
    public final LatLngBounds bound;
    public final WinRound winRound;
    /** Which of target/zoom a partial status (from a Builder) sets. */
    final boolean hasTarget;
    final boolean hasZoom;

    MapStatus(LatLng target, float zoom, float rotate, float overlook, Point targetScreen, LatLngBounds bound,
              WinRound winRound, boolean hasTarget, boolean hasZoom) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.overlook = overlook;
        this.targetScreen = targetScreen;
        this.bound = bound;
        this.winRound = winRound;
        this.hasTarget = hasTarget;
        this.hasZoom = hasZoom;
    }

    @Override
    public String toString() {
        return "MapStatus{target=" + target + ", zoom=" + zoom + "}";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;
        private boolean hasTarget;
        private boolean hasZoom;

        public Builder target(LatLng target) {
            this.target = target;
            this.hasTarget = target != null;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            this.hasZoom = true;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, 0, 0, null, null, null, hasTarget, hasZoom);
        }
    }
}
