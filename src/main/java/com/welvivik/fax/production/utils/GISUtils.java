/*
 * Converts Android Locations from the 84 coordinate system to the encrypted 02 one through
 * NaviCoreUtil.encryptPoint. Because that call works on integer Points, degrees are scaled by
 * 100000 on the way in and divided back on the way out.
 */
package com.welvivik.fax.production.utils;

import android.graphics.Point;
import android.location.Location;

import com.ellaza.mapdal.NaviCoreUtil;

public class GISUtils {

    public static Point getPoint02(Point point84) {
        return NaviCoreUtil.encryptPoint(point84);
    }

    /**
     * 84坐标系转加密02
     *
     * @param location84
     * @return
     */
    public static Location getLocation02(Location location84) {

        Point point84 = new Point();
        GISUtils.locationToPoint(location84, point84);

        Point point02 = GISUtils.getPoint02(point84);
        // The copy constructor keeps the other Location data, such as time and accuracy; only
        // longitude and latitude are overwritten.
        Location location02 = new Location(location84);
        GISUtils.pointToLocation(point02, location02);

        return location02;
    }

    public static void locationToPoint(Location location, Point point) {
        locationToPoint(location.getLongitude(), location.getLatitude(), point);
    }

    public static void locationToPoint(double lon, double lat, Point point) {
        point.set(castToInt(lon), castToInt(lat));
    }


    public static void pointToLocation(Point point, Location location) {
        location.setLongitude(castToLatLon(point.x));
        location.setLatitude(castToLatLon(point.y));
    }


    /**
     * The cast truncates toward zero, keeping 1e-5 degree precision. For example, 116.123456
     * becomes 11612345, which maps back to 116.12345.
     */
    public static int castToInt(double latOrLon) {
        return (int) (latOrLon * 100000);
    }

    public static double castToLatLon(int xy) {
        return (double) xy / 100000;
    }
}
