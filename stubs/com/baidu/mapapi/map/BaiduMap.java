// Stand-in for the Baidu Map SDK's BaiduMap (not served): keeps the map status, overlays, info window and
// my-location data of one MapView, works out the Web-Mercator projection, and calls the map listeners.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Overlay> overlays = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12f;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
    InfoWindow infoWindow;
    private OnMapLoadedCallback loadedCallback;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    // ---- status and projection ----
    public MapStatus getMapStatus() {
        int w = view.getWidth(), h = view.getHeight();
        WinRound round = new WinRound();
        round.right = w;
        round.bottom = h;
        LatLngBounds bound;
        if (w > 0 && h > 0) {
            LatLng ne = fromScreen(w, 0), sw = fromScreen(0, h);
            bound = new LatLngBounds(ne, sw);
        } else {
            bound = new LatLngBounds(target, target);
        }
        return new MapStatus(target, zoom, 0, 0, new Point(w / 2, h / 2), bound, round, true, true);
    }

    private static double mercatorY(double lat) {
        double r = Math.toRadians(Math.max(-85, Math.min(85, lat)));
        return Math.log(Math.tan(Math.PI / 4 + r / 2));
    }

    /** Screen pixel of a position, the map centre being the view centre. */
    public PointF toScreen(LatLng p) {
        double worldPx = 256.0 * Math.pow(2, zoom) * view.getResources().getDisplayMetrics().density;
        double x = (p.longitude - target.longitude) / 360.0 * worldPx;
        double y = -(mercatorY(p.latitude) - mercatorY(target.latitude)) / (2 * Math.PI) * worldPx;
        return new PointF((float) (view.getWidth() / 2.0 + x), (float) (view.getHeight() / 2.0 + y));
    }

    public LatLng fromScreen(float sx, float sy) {
        double worldPx = 256.0 * Math.pow(2, zoom) * view.getResources().getDisplayMetrics().density;
        double lon = target.longitude + (sx - view.getWidth() / 2.0) / worldPx * 360.0;
        double my = mercatorY(target.latitude) - (sy - view.getHeight() / 2.0) / worldPx * 2 * Math.PI;
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(my)) - Math.PI / 2);
        return new LatLng(lat, lon);
    }

    /** Metres per screen pixel at the centre. */
    float metresPerPixel() {
        double worldPx = 256.0 * Math.pow(2, zoom) * view.getResources().getDisplayMetrics().density;
        return (float) (2 * Math.PI * 6378137.0 * Math.cos(Math.toRadians(target.latitude)) / worldPx);
    }

    public void setMapStatus(MapStatusUpdate update) {
        applyUpdate(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    /** Like setMapStatus: the stand-in has no animation, so the change is made at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        applyUpdate(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    private void applyUpdate(MapStatusUpdate update, int reason) {
        if (update == null) {
            return;
        }
        notifyStart(reason);
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            target = b.getCenter();
            int w = update.width > 0 ? update.width : view.getWidth();
            int h = update.height > 0 ? update.height : view.getHeight();
            double density = view.getResources().getDisplayMetrics().density;
            double dLon = Math.abs(b.northeast.longitude - b.southwest.longitude);
            double dY = Math.abs(mercatorY(b.northeast.latitude) - mercatorY(b.southwest.latitude));
            float z = MAX_ZOOM;
            if (w > 0 && h > 0 && (dLon > 0 || dY > 0)) {
                double zx = dLon > 0 ? Math.log(w * 360.0 / (256.0 * density * dLon)) / Math.log(2) : MAX_ZOOM;
                double zy = dY > 0 ? Math.log(h * 2 * Math.PI / (256.0 * density * dY)) / Math.log(2) : MAX_ZOOM;
                z = (float) Math.min(zx, zy);
            }
            zoom = clampZoom(z);
        } else if (update.status != null) {
            if (update.status.hasTarget) {
                target = update.status.target;
            }
            if (update.status.hasZoom) {
                zoom = clampZoom(update.status.zoom);
            }
        }
        notifyChange();
        notifyFinish();
        redraw();
    }

    private static float clampZoom(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    /** A drag on the view moved the map by (dx, dy) pixels. */
    void panBy(float dx, float dy) {
        target = fromScreen(view.getWidth() / 2f - dx, view.getHeight() / 2f - dy);
        notifyChange();
        redraw();
    }

    void notifyStart(int reason) {
        if (statusListener != null) {
            MapStatus s = getMapStatus();
            statusListener.onMapStatusChangeStart(s);
            statusListener.onMapStatusChangeStart(s, reason);
        }
    }

    void notifyChange() {
        if (statusListener != null) {
            statusListener.onMapStatusChange(getMapStatus());
        }
    }

    void notifyFinish() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    // ---- overlays ----
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) {
            added.add(addOverlay(o));
        }
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        redraw();
    }

    /** Every overlay now on the map, in drawing order. */
    public List<Overlay> getOverlays() {
        List<Overlay> list = new ArrayList<>(overlays);
        Collections.sort(list, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
        return list;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        redraw();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        view.attachInfoWindow(window);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.detachInfoWindow(infoWindow);
            infoWindow = null;
        }
    }

    // ---- my location ----
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        if (data != null && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            target = new LatLng(data.latitude, data.longitude);
            notifyChange();
        }
        redraw();
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        if (configuration != null) {
            myLocationConfiguration = configuration;
            redraw();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        redraw();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    // ---- listeners ----
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    void onLoaded() {
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    void onTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    /** Tap at a screen point: the top-most visible marker under it gets the click. */
    boolean onTap(float x, float y) {
        List<Overlay> list = getOverlays();
        for (int i = list.size() - 1; i >= 0; i--) {
            Overlay o = list.get(i);
            if (o instanceof Marker && o.visible && view.markerHit((Marker) o, x, y)) {
                return markerClickListener != null && markerClickListener.onMarkerClick((Marker) o);
            }
        }
        return false;
    }

    /** Draws the map as it stands into a bitmap of the view's size, handed over on the main thread. */
    public void snapshot(final SnapshotReadyCallback callback) {
        int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.drawMap(new Canvas(bitmap));
        handler.post(() -> callback.onSnapshotReady(bitmap));
    }

    void redraw() {
        view.invalidate();
        view.requestLayout();
    }
}
