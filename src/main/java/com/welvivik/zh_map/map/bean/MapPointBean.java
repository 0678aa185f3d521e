package com.welvivik.zh_map.map.bean;

import android.os.Bundle;

/**
 * 地图上的一个点（百度 bd09ll 坐标）及其覆盖物的显示信息
 */
public class MapPointBean {

    /**
     * 纬度、经度
     */
    public double lat, lon;

    /**
     * 覆盖物图片的资源id
     */
    public int resId = 0;

    /**
     * 额外显示信息（如 showExtra 文字、text_color 颜色）
     */
    public Bundle extraBundle;

    /**
     * 覆盖物的旋转角度（度）
     */
    public float angle = 0;

    /**
     * 覆盖物的锚点，null 表示用默认锚点
     */
    public Ancher ancher;

    /**
     * 锚点：相对图片宽、高的比例，0~1
     */
    public static class Ancher {
        public float x = 0.5f;
        public float y = 1.0f;
    }

    @Override
    public String toString() {
        return "MapPointBean{lat=" + lat + ", lon=" + lon + "}";
    }
}
