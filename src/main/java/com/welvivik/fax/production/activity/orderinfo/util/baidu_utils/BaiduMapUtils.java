/*
 * Static helpers over the Baidu map SDK that move and zoom the camera, add marker and circle
 * overlays and clear them. Each method that places or centres on a point passes it through
 * getConvertPoint first, except fitScreen, which uses the raw coordinates. Marker icons come from
 * a drawable resource or, for addCarPoint, from a layout with a title that getBitmap renders to a
 * bitmap. The class holds no state; each method acts only on the map or view passed in.
 */
package com.welvivik.fax.production.activity.orderinfo.util.baidu_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.orderinfo.util.baidu_utils.bean.MapPointBean;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapUtils {

    public BaiduMapUtils() {
    }

    /**
     * 适应屏幕
     */
    public static void fitScreen(MapView mMapView, BaiduMap mBaiduMap, ArrayList<MapPointBean> points) {
        // Each included point widens the bounds, so the built box holds every point in the list.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MapPointBean p :
                points) {
            LatLng latlng = new LatLng(p.lat, p.lon);
            builder = builder.include(latlng);
        }
        LatLngBounds latlngBounds = builder.build();
        // The view's width and height are read at call time, so they are zero if the view has not
        // been laid out yet.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(latlngBounds, mMapView.getWidth(), mMapView.getHeight());
        // Animates to the new status, unlike the zoom and centre helpers, which set their status
        // at once.
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * @param mBaiduMap
     * @param scale     缩放
     */
    public static void zoom(BaiduMap mBaiduMap, float scale) {
        // Sets an absolute zoom level, unlike zoomIn and zoomOut, which step from the current one.
        MapStatus mMapStatus = new MapStatus.Builder()
                .zoom(scale)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * @param mBaiduMap 放大
     */
    public static void zoomIn(BaiduMap mBaiduMap) {
        // Reads the current level and adds one, so a map at 15.0 moves to 16.0; the double is cast
        // back to float for the builder.
        double zoomLevel = mBaiduMap.getMapStatus().zoom;
        MapStatus mMapStatus = new MapStatus.Builder()
                .zoom((float) (zoomLevel + 1.0))
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * @param mBaiduMap 缩小
     */
    public static void zoomOut(BaiduMap mBaiduMap) {
        // Same steps as zoomIn with one subtracted, so a map at 15.0 moves to 14.0.
        double zoomLevel = mBaiduMap.getMapStatus().zoom;
        MapStatus mMapStatus = new MapStatus.Builder()
                .zoom((float) (zoomLevel - 1.0))
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * 设置基础配置
     */
    public static void setMapConfig(BaiduMap map) {
        UiSettings settings = map.getUiSettings();
        settings.setCompassEnabled(false); // 是否启用指南针图层
        settings.setOverlookingGesturesEnabled(false); // 是否允许俯视手势
    }

    /**
     * 移动到点中心，并放大到指定级别
     *
     * @param mBaiduMap
     * @param lat
     * @param lon
     * @param scale
     */
    public static void centerScreen(BaiduMap mBaiduMap, double lat, double lon, float scale) {
        // Target and zoom go into one status update, so the move and the zoom are applied
        // together.
        LatLng latLng = new LatLng(lat, lon);
        LatLng newLatLng = getConvertPoint(latLng);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(newLatLng)
                .zoom(scale)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * 移动到点中心
     *
     * @param mBaiduMap
     * @param lat
     * @param lon
     */
    public static void centerScreen(BaiduMap mBaiduMap, double lat, double lon) {
        // This overload sets only the target, so no zoom value is placed in the new status.
        LatLng latLng = new LatLng(lat, lon);
        LatLng newLatLng = getConvertPoint(latLng);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(newLatLng)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * 清除所有图层 不包括定位点
     *
     * @param map
     */
    public static void clearAll(BaiduMap map) {
        // Removes all overlays on this map in one call, including those added by the marker and
        // circle helpers here.
        map.clear();
    }

    /**
     * 批量添加标记
     */
    public static void addMarkers(MapView mMapView, List<MapPointBean> mapPoints) {
        // All options are collected first and handed to the map in a single addOverlays call.
        BaiduMap map = mMapView.getMap();
        List<OverlayOptions> options = new ArrayList<>();
        for (MapPointBean mapPoint : mapPoints) {
            LatLng latlng = new LatLng(mapPoint.lat, mapPoint.lon);
            LatLng newLatLng = getConvertPoint(latlng);
            // Each point carries its own drawable resource id, so markers in one batch can have
            // different icons.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(mapPoint.resId);
            OverlayOptions option = new MarkerOptions().position(newLatLng).icon(bitmap);
            options.add(option);
        }
        map.addOverlays(options);
    }

    /**
     * Works like addMarkers but also attaches each point's extraBundle to its marker and returns
     * the overlays created, so a caller can read the bundle back from a marker or remove the
     * overlays later.
     */
    public static List<Overlay> addMarkersHasExtra(MapView mMapView, List<MapPointBean> mapPoints) {
        BaiduMap map = mMapView.getMap();
        List<OverlayOptions> options = new ArrayList<>();
        for (MapPointBean mapPoint : mapPoints) {
            LatLng latlng = new LatLng(mapPoint.lat, mapPoint.lon);
            LatLng newLatLng = getConvertPoint(latlng);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(mapPoint.resId);
            OverlayOptions option = new MarkerOptions().position(newLatLng).icon(bitmap).extraInfo(mapPoint.extraBundle);
            options.add(option);
        }
        List<Overlay> overlays = map.addOverlays(options);
        return overlays;
    }

    /**
     * 坐标点转换，当前直接返回原坐标
     *
     * @param point
     * @return
     */
    private static LatLng getConvertPoint(LatLng point) {
        // Returns the same object, so coordinates reach the map exactly as given; changing this
        // would move every marker, circle and centre call, but not fitScreen.
        return point;
    }


    /**
     * 添加一个标记，返回一个Marker对象，该对象可用于图层显示的控制
     */
    public static Marker addMarker(MapView mMapView, double lat, double lon, int res) {
        BaiduMap map = mMapView.getMap();
        LatLng point = new LatLng(lat, lon);
        LatLng newLatLng = getConvertPoint(point);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(res);
        OverlayOptions option = new MarkerOptions().position(newLatLng).icon(bitmap);
        // The cast holds because the overlay is built from MarkerOptions.
        Marker marker = (Marker) map.addOverlay(option);
        return marker;
    }

    /**
     * 画圆
     */
    public static void drawCircle(BaiduMap map, double lat, double lon, int radius, int color) {
        LatLng llCircle = new LatLng(lat, lon);
        LatLng newLatLng = getConvertPoint(llCircle);
        // The one-wide border uses the same colour as the fill.
        OverlayOptions ooCircle = new CircleOptions().fillColor(color)
                .center(newLatLng).stroke(new Stroke(1, color))
                .radius(radius);
        map.addOverlay(ooCircle);
    }

    /**
     * 车辆
     */
    public static Marker addCarPoint(Context context, BaiduMap map,
                                     double lat, double lng, int res, String title) {
        LatLng point = new LatLng(lat, lng);
        // The layout res must contain a TextView with id title, which getBitmap fills with the
        // text before rendering.
        Bitmap bitmap = getBitmap(context, title, res);
        BitmapDescriptor bm = BitmapDescriptorFactory.fromBitmap(bitmap);
        LatLng newLatLng = getConvertPoint(point);
        OverlayOptions option = new MarkerOptions().position(newLatLng).icon(bm);
        Marker marker = (Marker) map.addOverlay(option);
        return marker;
    }

    private static Bitmap getBitmap(Context context, String title, int layoutId) {
        View markView = View.inflate(context, layoutId, null);
        TextView textView = markView.findViewById(R.id.title);
        textView.setText(title);
        // Measuring with UNSPECIFIED lets the view take its natural content size; the layout call
        // after it is what gives getWidth and getHeight non-zero values.
        markView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        markView.layout(0, 0, markView.getMeasuredWidth(), markView.getMeasuredHeight());
        // 生成图片
        Bitmap bitmap = Bitmap.createBitmap(markView.getWidth(), markView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        markView.draw(canvas);
        return bitmap;
    }

}
