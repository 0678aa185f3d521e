/*
 * Static helpers that drive the BaiduMap inside a ZHMapView: moving and zooming the camera,
 * testing whether a point is on screen, and turning MapPointBean coordinates into markers,
 * polylines and circles. Each drawing call copies the bean's lat and lon into a LatLng, builds the
 * SDK options object, adds it with addOverlay and wraps the returned Overlay in a ZHOverlay.
 * Callers keep that ZHOverlay so they can later hide, show or remove the item through the overlay
 * helpers. Every method that takes a ZHMapView returns early when it is null, giving null, false,
 * an empty list or no action. No state is held here; all of it lives on the map view.
 */
package com.welvivik.zh_map.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.welvivik.zh_map.map.bean.MapPointBean;
import com.welvivik.zh_map.map.bean.ZHOverlay;
import com.welvivik.zh_map.map.util.Utils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供地图的基本功能 
 */
public class ZHMapUtils {
	/**
	 * Width used by the three line methods when the caller passes -1 as width.
	 */
	private static final int DEFAULT_LINE_WIDTH = 6;

	/**
	 * Only mapView is checked, so point must not be null; view is placed at the point's
	 * coordinates and raised by yOffset.
	 */
	public static void showInfoWindow(ZHMapView mapView, View view, MapPointBean point, int yOffset) {
		if (null == mapView) {
			return;
		}
		LatLng latlng = new LatLng(point.lat, point.lon);// 位置
		InfoWindow infoWindow = new InfoWindow(view, latlng, yOffset);//  yOffset向上偏移 0表示无偏移
		mapView.getMap().showInfoWindow(infoWindow);
	}

	public static void hideInfoWindow(ZHMapView mapView) {
		if (mapView == null) {
			return;
		}
		mapView.getMap().hideInfoWindow();
	}

	/**
	 * The answer comes from the bounds of the current map status, so it reflects what is on screen
	 * at the moment of the call.
	 */
	public static boolean contains(ZHMapView mapView, MapPointBean point) {
		if (mapView == null || point == null) {
			return false;
		}
		BaiduMap map = mapView.getMap();
		LatLngBounds visibleBounds = map.getMapStatus().bound;  // 可视区域
		LatLng latLng = new LatLng(point.lat, point.lon);// 位置
		if (visibleBounds.contains(latLng)) {   //  如果传入的经纬度在 可视区域内
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 点的范围在屏幕内
	 * @param mapView
	 * @param mapPoints
	 */
	public static void fitScreen(ZHMapView mapView, List<MapPointBean> mapPoints) {
		// Nothing moves for an empty list, because a bounds builder with no points has nothing to
		// fit.
		if (mapView == null || mapPoints == null || mapPoints.isEmpty()){
            return;
        }
		BaiduMap map = mapView.getMap();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();  // 用于 定义 矩形形地理范围，  用于 可视区域
		// Each include widens the rectangle, e.g. points (30, 120) and (31, 121) give a southwest
		// corner of (30, 120) and a northeast corner of (31, 121).
		for (MapPointBean p : mapPoints) {
			LatLng latlng = new LatLng(p.lat, p.lon);// 位置
			builder = builder.include(latlng);
		}
		LatLngBounds latlngBounds = builder.build();

		/*
		newLatLngBounds：设置地图的显示地理范围。
		需要传入地理范围，以及地图view的宽高。
		 */
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(latlngBounds, mapView.getWidth(), mapView.getHeight());

		// Animated, unlike centerScreen and zoom, which apply their new status at once with
		// setMapStatus.
		map.animateMapStatus(u);
	}

	/**
	 *	地图中心移到该点
	 * @param mapView
	 * @param mapPointBean
	 * @param scale
	 */
	public static void centerScreen(ZHMapView mapView, MapPointBean mapPointBean, float scale) {
		// Silently does nothing when either argument is null, with no return value to report it.
		if (mapPointBean != null && mapView != null) {
			BaiduMap map = mapView.getMap();
			LatLng latlng = new LatLng(mapPointBean.lat, mapPointBean.lon);// 位置
			MapStatus.Builder builder = new MapStatus.Builder().target(latlng); // 设置地图中心点

			/*
			-1 表示不修改缩放级别
			 */
			if (scale != -1.0F) {
				    /*
					缩放级别，取值范围为[minZoomLevel-maxZoomLevel]。
					 */
				builder.zoom(scale);
			}
			MapStatus mMapStatus = builder.build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			map.setMapStatus(mMapStatusUpdate); // 地图状态更新
		}
	}

	public static void zoom(ZHMapView mapView, float scale) {
		if (mapView == null) {
			return;
		}
		BaiduMap map = mapView.getMap();
		// Only the zoom is set on this status; the same method backs zoomIn and zoomOut.
		MapStatus mMapStatus = new MapStatus.Builder().zoom(scale).build();//缩放级别，取值范围为[minZoomLevel-maxZoomLevel]。
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		map.setMapStatus(mMapStatusUpdate);     // 地图状态更新
	}

	public static void zoomIn(ZHMapView mapView) {
		if (mapView == null) {
			return;
		}
		BaiduMap map = mapView.getMap();
		double zoomLevel = map.getMapStatus().zoom;  // 当前 地图状态的地图 缩放级别
		// Only an exact level of 19.0 stops the step; from 12.0 the request is 13.0, and a
		// fractional level such as 18.5 still asks for 19.5.
		if (zoomLevel == 19.0) {
			return;
		}
		zoom(mapView, (float) (zoomLevel + 1));// 进一步放大地图级别  放大一个等级
	}

	public static void zoomOut(ZHMapView mapView) {
		if (mapView == null) {
			return;
		}
		BaiduMap map = mapView.getMap();
		double zoomLevel = map.getMapStatus().zoom;
		// Mirror of zoomIn: only exactly 1.0 stops the step, otherwise the level drops by one,
		// e.g. 5.0 becomes 4.0.
		if (zoomLevel == 1.0) {
			return;
		}
		zoom(mapView, (float) (zoomLevel - 1));
	}

	/**
	 * Icon comes from the drawable resource resId; ancher is optional and the SDK default anchor
	 * applies when it is null.
	 */
	public static ZHOverlay addMarker(ZHMapView mapView, MapPointBean mapPointBean) {
		if (mapView == null || mapPointBean == null) {
			return null;
		}
		BaiduMap map = mapView.getMap();
		LatLng latlng = new LatLng(mapPointBean.lat, mapPointBean.lon);// 位置
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(mapPointBean.resId);// icon
		MarkerOptions option = new MarkerOptions()
				.position(latlng)//  设置 覆盖物的 位置
				.rotate(mapPointBean.angle)  // 覆盖物的旋转角度
				.extraInfo(mapPointBean.extraBundle != null ? mapPointBean.extraBundle : new Bundle())
				.icon(bitmap); // 覆盖物的图标
		if (mapPointBean.ancher != null) {
			option.anchor(mapPointBean.ancher.x, mapPointBean.ancher.y); //  设置覆盖物的锚点
		}
		Overlay overlay = map.addOverlay(option);
		return new ZHOverlay(overlay);
	}

	/**
	 * Results keep input order; a null entry in mapPoints yields a null ZHOverlay at the same
	 * position, because addMarker returns null for it.
	 */
	public static List<ZHOverlay> addMarkers(ZHMapView mapView, List<MapPointBean> mapPoints) {
		List<ZHOverlay> zhOverlays = new ArrayList<ZHOverlay>();
		if (mapView == null || mapPoints == null || mapPoints.isEmpty()) {
			return zhOverlays;
		}
		for (MapPointBean mapPoint:mapPoints) {
			ZHOverlay zhOverlay = addMarker(mapView, mapPoint);
			zhOverlays.add(zhOverlay);
		}
		return zhOverlays;
	}

	/**
	 * Single-color polyline through the points in list order.
	 */
	public static ZHOverlay drawLine(ZHMapView mapView, List<MapPointBean> points, int color, int width) {
		if (mapView == null || points == null || points.isEmpty()) {
			return null;
		}
		if (width == -1) {
			width = DEFAULT_LINE_WIDTH;
		}
		List<LatLng> latLngs = new ArrayList<>();
		for (MapPointBean point:points) {  //  在百度地图上画一个连续的线
			latLngs.add(new LatLng(point.lat, point.lon));
		}
		BaiduMap map = mapView.getMap();
		OverlayOptions ooPolyline = new PolylineOptions()
				.width(width)  //  宽度
				.color(color)   // 自定义颜色
				.points(latLngs);
		Overlay overlay = map.addOverlay(ooPolyline);
		return new ZHOverlay(overlay);
	}

	/**
	 * Same as the single-color version, but colors are handed to the SDK as per-segment values
	 * through colorsValues.
	 */
	public static ZHOverlay drawLine(ZHMapView mapView, List<MapPointBean> points, List<Integer> colors, int width) {
		if (mapView == null || points == null || points.isEmpty()) {
			return null;
		}
		if (width == -1) {
			width = DEFAULT_LINE_WIDTH;
		}
		List<LatLng> latLngs = new ArrayList<>();
		for (MapPointBean point:points) {
			latLngs.add(new LatLng(point.lat, point.lon));
		}
		BaiduMap map = mapView.getMap();
		OverlayOptions ooPolyline = new PolylineOptions()
				.width(width) // 宽度
				.colorsValues(colors)  // 多段颜色
				.points(latLngs);   // 设置折线的点
		return new ZHOverlay(map.addOverlay(ooPolyline));
	}

	/**
	 * 画一个箭头线,还是箭头的形式连接
	 * @param mapView
	 * @param points
	 * @param colors
	 * @param arrowAsset   asset里面的箭头图片
	 * @param width
	 * @return
	 */
	public static ZHOverlay drawLineWithArrow(ZHMapView mapView, List<MapPointBean> points, List<Integer> colors, String arrowAsset, int width) {
		if (mapView == null || points == null || points.isEmpty()) {
			return null;
		}
		if (width == -1) {
			width = DEFAULT_LINE_WIDTH;
		}
		// One texture is loaded from the asset file and index 0 in textureIndexs selects it, so
		// the same arrow image repeats along the whole dotted line; colors is not used here.
		List<BitmapDescriptor> textureList = new ArrayList<>();
		BitmapDescriptor mBlueTexture = BitmapDescriptorFactory.fromAsset(arrowAsset);  // 从本地读取  资源一个个增加
		textureList.add(mBlueTexture);
		List<Integer> textureIndexs = new ArrayList<>();  // 读取的资源 0
		textureIndexs.add(0);
		List<LatLng> latLngs = new ArrayList<>();
		for (MapPointBean point:points) {
			latLngs.add(new LatLng(point.lat, point.lon));  // 添加所有的点
		}
		BaiduMap map = mapView.getMap();
		OverlayOptions ooPolyline = new PolylineOptions()
				.width(width)  //  宽度
				.points(latLngs)    //  设置 点
				.dottedLine(true) //  设置虚线
				.customTextureList(textureList)  //  设置纹理图片，在 虚线 以这个图片形式不断的连接连续的线
				.textureIndex(textureIndexs); // 纹理点 ，这里的 0 就是  纹理图片的下标
		return new ZHOverlay(map.addOverlay(ooPolyline));
	}

	/**
	 * Filled circle with no stroke set; lat and lon are not range-checked.
	 */
	public static ZHOverlay drawCircle(ZHMapView mapView, double lat, double lon, int radius, int color) {
		if (mapView == null) {
			return null;
		}
		BaiduMap map = mapView.getMap();
		LatLng llCircle = new LatLng(lat, lon);// 位置
		OverlayOptions ooCircle = new CircleOptions()
				.fillColor(color)   // 圆形填充颜色
				.center(llCircle)     // 经纬度位置
				.radius(radius);   //  半径
		return new ZHOverlay(map.addOverlay(ooCircle));
	}

	/**
	 * 画一个圆
	 * @param mapView
	 * @param lat
	 * @param lon
	 * @param radius
	 * @param fillColor
	 * @param strokeWidth
	 * @param strokeColor
	 * @return
	 */
	public static ZHOverlay drawCircle(ZHMapView mapView, double lat, double lon, int radius, int fillColor, int strokeWidth, int strokeColor) {
		if (mapView == null) {
			return null;
		}
		// Stroke carries both the border width and its color; the fill color is set apart.
		Stroke stroke = new Stroke(strokeWidth, strokeColor);  //  线宽,线的颜色
		BaiduMap map = mapView.getMap();
		LatLng llCircle = new LatLng(lat, lon);// 位置    添加circle  需要  圆形的  经纬度
		OverlayOptions ooCircle = new CircleOptions()
				.fillColor(fillColor) //  圆形填充颜色
				.center(llCircle)    // 经纬度位置
				.stroke(stroke)    //  边框宽度和颜色
				.radius(radius);   //  圆形半径
		return new ZHOverlay(map.addOverlay(ooCircle));   //  增加 在地图上
	}

	/**
	 * Null-tolerant wrappers over ZHOverlay, so the result of any add or draw method can be passed
	 * even when it returned null.
	 */
	public static void clearOverlay(ZHOverlay overlay) {
		if (null != overlay) {
			overlay.remove();
		}
	}

	public static void showOverlay(ZHOverlay overlay) {
		if (null != overlay) {
			overlay.showOverlay();
		}
	}

	public static void hideOverlay(ZHOverlay overlay) {
		if (null != overlay) {
			overlay.hideOverlay();
		}
	}

	/**
	 * Null entries are skipped through clearOverlay, so lists from addMarkers that hold nulls can
	 * be passed as they are.
	 */
	public static void clearOverlays(List<ZHOverlay> overlays) {
		if (overlays == null || overlays.isEmpty()) {
			return;
		}
		for (ZHOverlay overlay:overlays) {
			clearOverlay(overlay);
		}
	}

	public static void showOverlays(List<ZHOverlay> overlays) {
		if (overlays == null || overlays.isEmpty()) {
			return;
		}
		for (ZHOverlay overlay:overlays) {
			showOverlay(overlay);
		}
	}

	public static void hideOverlays(List<ZHOverlay> overlays) {
		if (overlays == null || overlays.isEmpty()) {
			return;
		}
		for (ZHOverlay overlay:overlays) {
			hideOverlay(overlay);
		}
	}

	/**
	 * mapPointBean is not null-checked; the label text and color come from its extraBundle keys
	 * "showExtra" and "text_color".
	 */
	public static ZHOverlay addMarkerWithDrawable(Context context, ZHMapView mapView, MapPointBean mapPointBean, int layoutRes) {
		if (mapView == null || mapView.getMap() == null) {
			return null;
		}
		BaiduMap baiduMap = mapView.getMap();
		LatLng point = new LatLng(mapPointBean.lat, mapPointBean.lon);// 位置
		// Without a bundle the label is an empty string in white; with a bundle but no "showExtra"
		// key, getString gives null.
		String showExtra = "";
		int textColor = Color.WHITE;
		if (mapPointBean.extraBundle != null) {
			showExtra = mapPointBean.extraBundle.getString("showExtra");  // 显示的标号
			textColor = mapPointBean.extraBundle.getInt("text_color", Color.WHITE);  // 标号的文字颜色
		}

		// Utils renders the layout with the label and the bean's resId image into one bitmap,
		// which then becomes the marker icon.
		Bitmap bitmap = Utils.getBitmapWithImage(context, showExtra, textColor, layoutRes, mapPointBean.resId);
		BitmapDescriptor bm = BitmapDescriptorFactory.fromBitmap(bitmap);
		MarkerOptions option = null;
		if (null != bm) {
			option = new MarkerOptions()
					.position(point)  //  设置 覆盖物的 位置
					.rotate(mapPointBean.angle)  // 覆盖物的旋转角度
					.extraInfo(mapPointBean.extraBundle != null ? mapPointBean.extraBundle : new Bundle())
					.icon(bm);
		}
		if (option != null && mapPointBean.ancher != null) {
			option.anchor(mapPointBean.ancher.x, mapPointBean.ancher.y);
		}
		Overlay overlay = baiduMap.addOverlay(option);   //  添加到 百度地图

		ZHOverlay zhOverlay = new ZHOverlay(overlay);
		return zhOverlay;
	}

	/**
	 * Uses a bitmap given by the caller; unlike the other marker methods, no anchor is applied,
	 * even when ancher is set.
	 */
	public static ZHOverlay addMarkerWithDrawable(ZHMapView mapView, MapPointBean mapPointBean, Bitmap bitmap) {
		if (mapView == null || mapView.getMap() == null) {
			return null;
		}
		BaiduMap baiduMap = mapView.getMap();
		LatLng point = new LatLng(mapPointBean.lat, mapPointBean.lon);// 位置
		BitmapDescriptor bm = BitmapDescriptorFactory.fromBitmap(bitmap);
		OverlayOptions option = null;
		if (null != bm) {
			option = new MarkerOptions()
					.position(point)
					.rotate(mapPointBean.angle)
					.extraInfo(mapPointBean.extraBundle != null ? mapPointBean.extraBundle : new Bundle())
					.icon(bm);
		}
		Overlay overlay = baiduMap.addOverlay(option);
		ZHOverlay zhOverlay = new ZHOverlay(overlay);
		return zhOverlay;
	}

	/**
	 * Bitmaps are matched to points by index; points past the end of bms or with a null bitmap are
	 * skipped, e.g. 3 points and 2 bitmaps give 2 overlays, so result indexes may not line up with
	 * mapPoints.
	 */
	public static List<ZHOverlay> addMarkersWithDrawable(ZHMapView mapView, List<MapPointBean> mapPoints, List<Bitmap> bms) {
		List<ZHOverlay> overlays = new ArrayList<>();
		if (mapView == null || mapView.getMap() == null) {
			return overlays;
		}
		for (int i = 0; i < mapPoints.size(); i++) {
			MapPointBean p = mapPoints.get(i);
			Bitmap bm = null;
			if (bms.size() > i) {
				bm = bms.get(i);
			}
			if (bm != null) {
				ZHOverlay overlay = addMarkerWithDrawable(mapView, p, bm);
				overlays.add(overlay);
			}
		}
		return overlays;
	}

	/**
	 * One overlay is added per point, each drawn with the same layout; mapPoints must not be null.
	 */
	public static List<ZHOverlay> addMarkersWithDrawable(Context context, ZHMapView mapView, List<MapPointBean> mapPoints, int layoutRes) {
		List<ZHOverlay> overlays = new ArrayList<>();
		if (mapView == null || mapView.getMap() == null) {
			return overlays;
		}
		for (MapPointBean p : mapPoints) {
			ZHOverlay overlay = addMarkerWithDrawable(context, mapView, p, layoutRes);
			overlays.add(overlay);
		}
		return overlays;
	}

	/**
	 * Every overlay is removed, including those whose ZHOverlay handles callers still hold.
	 */
	public static void clearAll(ZHMapView mapView) {
		if (mapView == null) {
			return;
		}
		BaiduMap map = mapView.getMap();
		//清除地图上所有覆盖物及其他图层（除底图之外）
		map.clear();
	}

	/**
	 * Turns the map's traffic layer on or off for this view.
	 */
	public static void setTrafficEnabled(ZHMapView mapView, boolean enabled) {
		if (mapView == null) {
			return;
		}
		BaiduMap map = mapView.getMap();
		map.setTrafficEnabled(enabled);
	}
}
