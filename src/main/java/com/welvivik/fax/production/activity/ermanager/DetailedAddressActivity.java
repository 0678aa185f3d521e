/*
 * Shows a map with a visit's initial positions and the device's current reported position.
 * initViews inflates and binds the views, reads the KAVisitAddressBean from the intent and creates
 * the location helper. loadData and the refresh button both start a location request; its success
 * callback formats the coordinates into mLat and mLon and then draws the markers. The activity's
 * onResume, onPause and onDestroy are forwarded to the map view.
 */
package com.welvivik.fax.production.activity.ermanager;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.visit_manage.beans.KAVisitAddressBean;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.zh_map.map.ZHMapUtils;
import com.welvivik.zh_map.map.ZHMapView;
import com.welvivik.zh_map.map.bean.MapPointBean;
import com.netease.nim.uikit.common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 详细地址
 */

public class DetailedAddressActivity extends AppBaseActivity implements View.OnClickListener {

    @ViewInject(R.id.map_map_view)
    ZHMapView mMapView;//地图

    /**
     * Intent extra key for a serialized KAVisitAddressBean; if the extra is missing, addressBean
     * is null and only the current position is marked.
     */
    public static final String MAP_PARAM = "map_param";

    @ViewInject(R.id.iv_update_location)
    ImageView ivLocation;//刷新定位

    /**
     * Receives every marker built by addPointsAndSetCenter; nothing in this class clears it.
     */
    private List<MapPointBean> mapPointBeanList = new ArrayList<>();//所有点集合

    private double mLat, mLon;//定位的经纬度
    private ZhLocationUtils mZhLocationUtils;
    private KAVisitAddressBean addressBean;//上拜访数据

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The light status bar flag needs API 23, so the flags are set only from Android 6.0 up;
        // LAYOUT_FULLSCREEN lets the content draw behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //23 6.0
            //亮色状态栏
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);

        }
        setContentView(R.layout.detailed_address_activity);
        // xUtils fills the @ViewInject fields here, so mMapView and ivLocation are null before
        // this call and must not be used earlier.
        x.view().inject(this);
        getIntentData();


        initStateBar(R.color.c_b0fafafa);
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        // getCurrentLocation uses this helper, so it must exist before loadData or a refresh tap
        // asks for a location.
        mZhLocationUtils = new ZhLocationUtils();


        ivLocation.setOnClickListener(this);
        // The map's own location layer stays off; the current position appears only as the custom
        // report marker.
        mMapView.setMyLocationEnabled(false);

    }

    private void getIntentData() {
        addressBean = (KAVisitAddressBean) getIntent().getSerializableExtra(MAP_PARAM);

    }
    @Override
    protected void loadData() {
        getCurrentLocation();

    }



    @Override
    public void onClick(View v) {
        // Each tap starts a new location request, and each success draws another full set of
        // markers.
        if (v.getId() == R.id.iv_update_location) {//刷新定位
            getCurrentLocation();
        }

    }

    /**
     * 获取当前位置
     */
    private void getCurrentLocation() {
        mZhLocationUtils.startLocation(getApplication(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean bdLocation) {
                // Both coordinates go through getDoubleLocationFormat and are stored before any
                // marker is drawn, so the report marker uses the formatted values.
                mLat = MyApplication.getApplication().getDoubleLocationFormat(bdLocation.lat);
                mLon = MyApplication.getApplication().getDoubleLocationFormat(bdLocation.lon);
                addPointsAndSetCenter();//添加点并标记点
            }

            @Override
            public void onFailure() {
                // On failure nothing is drawn, and mLat, mLon and the existing markers stay as
                // they were.
                LogUtil.d("=====", "定位失败");
            }
        });

    }

    /**
     * 设置定位（设置当前新点）
     */
    private void setLocation(ZhLocationBean bdLocation) {
            MapPointBean mapPointBean = new MapPointBean();
            mapPointBean.lat = bdLocation.lat;
            mapPointBean.lon = bdLocation.lon;
            mapPointBean.resId = R.drawable.point_cur_loc;
            ZHMapUtils.addMarker(mMapView, mapPointBean);
            ZHMapUtils.centerScreen(mMapView, mapPointBean, 18);
    }


    /**
     * Draws one marker per initial position and then the reported position. Each marker's Bundle
     * carries a label and a text colour for the marker layout. Every run appends again: three
     * initial points and two successful locations add eight entries to mapPointBeanList.
     */
    private void addPointsAndSetCenter() {

        //标记初始位置
        if (addressBean != null && addressBean.getList() != null && addressBean.getList().size() > 0) {
            List<KAVisitAddressBean.ListBean> list = addressBean.getList();
            for (int i = 0; i < list.size(); i++) {
                MapPointBean mapPointBean = new MapPointBean();
                // An empty or null string skips parsing and leaves the coordinate at
                // MapPointBean's starting value; a non-numeric string makes parseDouble throw
                // NumberFormatException.
                if (!TextUtils.isEmpty(list.get(i).getLon())){
                    mapPointBean.lon = Double.parseDouble(list.get(i).getLon());
                }
                if (!TextUtils.isEmpty(list.get(i).getLat())){
                    mapPointBean.lat = Double.parseDouble(list.get(i).getLat());
                }
                mapPointBean.resId = R.drawable.icon_init_position;
                Bundle bundle = new Bundle();
                bundle.putString("showExtra", "初始位置");
                bundle.putInt("text_color", Color.parseColor("#ffd78734"));
                mapPointBean.extraBundle = bundle;
                mapPointBeanList.add(mapPointBean);
                ZHMapUtils.addMarkerWithDrawable( this, mMapView, mapPointBean, R.layout.detailed_address_map_mark);
                // Each initial point re-centres the map at zoom 14, but the report marker is
                // centred last, so the view ends on the current position.
                ZHMapUtils.centerScreen(mMapView, mapPointBean, 14);

            }


        }


        //标记上报位置
        MapPointBean mapPointBean = new MapPointBean();
        mapPointBean.lon = mLon;
        mapPointBean.lat = mLat;
        mapPointBean.resId = R.drawable.icon_report_location;
        Bundle bundle = new Bundle();
        bundle.putString("showExtra", "上报位置");
        bundle.putInt("text_color", Color.parseColor("#ff3890ff"));
        mapPointBean.extraBundle = bundle;
        mapPointBeanList.add(mapPointBean);
        ZHMapUtils.addMarkerWithDrawable(this, mMapView, mapPointBean, R.layout.detailed_address_map_mark);
        ZHMapUtils.centerScreen(mMapView, mapPointBean, 14);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // mMapView is set to null in onDestroy, so these guards stop forwarding after that.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }

    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before super.onDestroy, and the field is cleared so later lifecycle
        // calls skip it.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        mMapView = null;
        super.onDestroy();
    }
}
