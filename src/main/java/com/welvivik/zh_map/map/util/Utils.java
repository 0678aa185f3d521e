/*
 * Provides static map helpers: rendering a marker layout into a bitmap, computing a
 * latitude/longitude bounding box around a point for a radius in metres, and computing an angle
 * between two MapPointBean points from their slope. The methods share no state, and getAngle
 * relies on getSlope returning Double.MAX_VALUE when the longitudes are equal.
 */
package com.welvivik.zh_map.map.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.location.R;
import com.welvivik.zh_map.map.bean.MapPointBean;

import java.util.HashMap;
import java.util.Map;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();
    /**
     * Inflates the layout (layoutId -1 selects the default overlay layout), fills the optional
     * title and image views, and draws the result offscreen; returns null if inflation yields no
     * view.
     */
    public static Bitmap getBitmapWithImage(Context context, String text, int textColor, int layoutId, int resId){
        View markView;
        if(layoutId  == -1){
            markView = View.inflate(context, R.layout.baidumap_default_overlay_layout, null);
        }else {
            markView = View.inflate(context, layoutId, null);
        }
        if (markView == null){
            return null;
        }
        TextView textView = (TextView) markView.findViewById(R.id.title);
        ImageView imageRes = (ImageView) markView.findViewById(R.id.image_res);
        if (textView != null){
            if (textColor != -1){
                textView.setTextColor(textColor);
            }
            // A null or empty text hides the title, so it adds nothing to the measured size.
            if (TextUtils.isEmpty(text)){
                textView.setVisibility(View.GONE);
            }else {
                textView.setText(text);
            }
        }
        if (imageRes != null){
            imageRes.setImageResource(resId);
        }
        // UNSPECIFIED lets the view report its natural size; the layout step is needed because
        // getWidth and getHeight stay 0 until layout runs.
        markView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        markView.layout(0, 0, markView.getMeasuredWidth(),markView
                .getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(markView.getWidth(), markView.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        markView.draw(canvas);
        return bitmap;
    }

    /**
     * 获取周边的经度和纬度范围的map
     * @param lat 当前纬度
     * @param lng 当前经度
     * @param raidus 周边范围（米）
     * @return Map
     *          则方便从数据库中查询对应的数据
     */
    public static Map getAround(double lat, double lng, String raidus){
        // Only non-empty digit strings pass, so "1.5" or "-10" return null instead of a map.
        if (TextUtils.isEmpty(raidus) || !TextUtils.isDigitsOnly(raidus)){
            return null;
        }
        Map map = new HashMap<>();

        //1度对应的米数
        Double degree = 111293.63611111112;
        double raidusMile = 0.0;
        try {
            raidusMile = Double.parseDouble(raidus);
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }

        //当前纬度下，1经度对应的米数（取绝对值）
        Double mpdLng = Double.parseDouble(("" + degree * Math.cos(Math.PI / 180.0 * lat)).replace("-", ""));
        Double dpmLng = 1.0 / mpdLng;
        // For radius "1000" at lat 60, 1000 / 55646.8 ≈ 0.01797, so the box spans lng ± 0.01797.
        Double radiusLng = dpmLng * raidusMile;
        Double minlng = lng - radiusLng;
        Double maxlng = lng + radiusLng;

        // A degree of latitude has a fixed length here, so 1000 m gives lat ± about 0.008985 at
        // any position.
        Double dpmLat = 1.0 / degree;
        Double radiusLat = dpmLat * raidusMile;
        Double minlat = lat - radiusLat;
        Double maxlat = lat + radiusLat;

        map.put("minLng", minlng);
        map.put("maxLng", maxlng);
        map.put("minLat", minlat);
        map.put("maxLat", maxlat);

        return  map;
    }

    /**
     * 辅助方法：角度--->弧度
     *    @param d
     *            要计算的值
     *    @return 返回计算结果
     */

    private static double rad(double d)  {
        return d * Math.PI / 180.0;
    }
    private static final double EARTH_RADIUS = 6378.137;


    /**
     * 计算两点间的角度方位
     *
     */
    public static double getAngle(MapPointBean p1, MapPointBean p2) {
        double k = getSlope(p1, p2);// 求两点间的斜率
        if (k == Double.MAX_VALUE) {
            if (p2.lat > p1.lat)
                return 0;
            else
                return 180;
        }
        // 计算方位
        float direction;
        // The product's sign equals the sign of the longitude change, so 180 is added when p2 lies
        // west of p1, since atan alone covers only -90..90.
        if ((p2.lat - p1.lat) * k < 0)
            direction = 180;// 180
        else
            direction = 0;// 0或360
        // Examples: p2 one unit north-east gives k 1 and 45+0-90 = -45; north-west gives k -1 and
        // -45+180-90 = 45; due east (k 0) gives -90.
        double angle = Math.atan(k) / Math.PI * 180 + direction - 90;
        return angle;
    }

    /**
     * 求斜率
     */
    private static double getSlope(MapPointBean p1, MapPointBean p2) {
        if (p2.lon == p1.lon)
            return Double.MAX_VALUE;
        return (p2.lat - p1.lat) / (p2.lon - p1.lon);
    }


}
