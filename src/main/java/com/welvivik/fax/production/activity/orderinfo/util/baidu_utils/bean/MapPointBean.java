/*
 * Mutable marker data for one map point: its coordinates, an image resource id that stays 0 until
 * a caller sets it, and a bundle of extra display values.
 */
package com.welvivik.fax.production.activity.orderinfo.util.baidu_utils.bean;

import android.os.Bundle;

public class MapPointBean {

	/**
	 * point的x, y
	 */
	public double lat, lon;

	/**
	 * 图片id
	 */
	public int resId = 0;

	/**
	 * 额外显示信息
	 */
	public Bundle extraBundle;
}
