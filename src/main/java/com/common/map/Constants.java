/*
 * Integer codes for messages posted to map view handlers; TubaMapView sends MAPVIEW_ZOOM once its
 * renderer is ready.
 */
package com.common.map;

public class Constants {
    public final static  int  MAPVIEW_ZOOM = 1; //变焦handler
    public final static  int  MAPVIEW_CENTER = 2; //定位在地图中央
    //禁止地图移动手势handler
    public static final int MAPVIEW_FORBID_GESTURE = 3;
    //地图初始化完成
    public static final int MAPVIEW_INIT_FINISH = 4;

}
