/*
 * Plain mutable holder pairing a latitude with a longitude as doubles.
 */
package com.welvivik.fax.production.activity.orderinfo.util.baidu_utils;

public class MyLatLng {
    public double lat;
    public double lon;
}
