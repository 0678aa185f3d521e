package com.welvivik.zh_map.map.bean;

/**
 * 我的位置图层的显示配置。mode：1 罗盘，2 跟随，3 普通；customMarkerRes 为 0 时用默认图标；
 * 两个精度圈颜色都不为 0 时才使用
 */
public class ZHMyLocationConfiguration {
    private int mode;
    private boolean enableDirection;
    private int customMarkerRes;
    private int accuracyCircleFillColor;
    private int accuracyCircleStrokeColor;

    public ZHMyLocationConfiguration(int mode, boolean enableDirection, int customMarkerRes,
                                     int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
        this.mode = mode;
        this.enableDirection = enableDirection;
        this.customMarkerRes = customMarkerRes;
        this.accuracyCircleFillColor = accuracyCircleFillColor;
        this.accuracyCircleStrokeColor = accuracyCircleStrokeColor;
    }

    public int getMode() {
        return mode;
    }

    public boolean isEnableDirection() {
        return enableDirection;
    }

    public int getCustomMarkerRes() {
        return customMarkerRes;
    }

    public int getAccuracyCircleFillColor() {
        return accuracyCircleFillColor;
    }

    public int getAccuracyCircleStrokeColor() {
        return accuracyCircleStrokeColor;
    }
}
