/*
 * Computes the great-circle distance in kilometres between two longitude/latitude points with the
 * haversine formula on a sphere. PointCluster uses it to decide whether a point falls inside a
 * cluster.
 */
package com.common.map;

import com.ellaza.mapdal.PointD;

/**
 * Class描述：地图相关工具类
 */

public class MapUtils {
    /**
     * Radius in kilometres, which is why the distance comes out in kilometres.
     */
    private static final double EARTH_RADIUS = 6378.137;


    /**
     * 角度转换为弧度
     *
     * @param d
     * @return
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 求两个经纬度点的直线距离
     *
     * @param pointD1 点1
     * @param pointD2 点2
     * @return 返回直接距离：单位公里
     */
    public static double DistanceOfTwoPoints(PointD pointD1, PointD pointD2) {

        double radLat1 = rad(pointD1.y);
        double radLat2 = rad(pointD2.y);
        double a = radLat1 - radLat2;
        // PointD holds longitude in x and latitude in y, so b is the longitude difference in
        // radians.
        double b = rad(pointD1.x) - rad(pointD2.x);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimals, e.g. 12.345678 km becomes 123456.78, then 123457, then 12.3457.
        s = Math.round(s * 10000);
        s = s / 10000;
        return s;
    }


}
