/*
 * Single-method callback through which the geocoding helpers return a GeoBean together with an
 * optional view.
 */
package com.welvivik.fax.production.activity.orderinfo.util.baidu_utils;

import android.view.View;

import com.welvivik.fax.production.activity.orderinfo.util.baidu_utils.bean.GeoBean;

public abstract class GeoCorderCallback {
    public abstract void onSuccess(GeoBean bean, View view);
}
