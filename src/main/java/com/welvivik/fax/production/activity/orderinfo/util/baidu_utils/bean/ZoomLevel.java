/*
 * Named float zoom levels for a map view, one constant per whole number from 1 to 19, each named
 * after its approximate scale in the table below.
 */
package com.welvivik.fax.production.activity.orderinfo.util.baidu_utils.bean;

/**
 * 地图放大参数，数值越大，地图显示作用区域越小
 * float类型.范围为1.0 - 19.0
 * <p/>
 * 			zoom			    Approximate Scale
 *
 *            1					10000 km
 *            2					5000 km
 *            3					2000 km
 *            4					1000 km
 *            5					500 km
 *            6					200 km
 *            7					100 km
 *            8					50 km
 *            9					25 km
 *            10				20 km
 *            11				10 km
 *            12				5 km
 *            13				2 km
 *            14				1 km
 *            15				500 m
 *            16				200 m
 *            17				100 m
 *            18				50 m
 *            19				20 m
 */

public class ZoomLevel {

        /**
         * Values rise by exactly 1.0 per constant, so ZOOM_1_K at 14.0 is the fourteenth row of
         * the table, and callers can compare or step between levels arithmetically.
         */
        public static final float ZOOM_10000_K = 1.0f;
        public static final float ZOOM_5000_K = 2.0f;
        public static final float ZOOM_2000_K = 3.0f;
        public static final float ZOOM_1000_K = 4.0f;
        public static final float ZOOM_500_K = 5.0f;
        public static final float ZOOM_200_K = 6.0f;
        public static final float ZOOM_100_K = 7.0f;
        public static final float ZOOM_50_K = 8.0f;
        public static final float ZOOM_25_K = 9.0f;
        /**
         * The scale does not shrink evenly here: 25 km at 9.0 and 20 km at 10.0 are much closer
         * than neighbouring steps.
         */
        public static final float ZOOM_20_K = 10.0f;
        public static final float ZOOM_10_K = 11.0f;
        public static final float ZOOM_5_K = 12.0f;
        public static final float ZOOM_2_K = 13.0f;
        public static final float ZOOM_1_K = 14.0f;
        public static final float ZOOM_500 = 15.0f;
        public static final float ZOOM_200 = 16.0f;
        public static final float ZOOM_100 = 17.0f;
        public static final float ZOOM_50 = 18.0f;
        /**
         * 19.0 is the top of the documented 1.0 to 19.0 range; no constant lies outside it.
         */
        public static final float ZOOM_20 = 19.0f;

}
