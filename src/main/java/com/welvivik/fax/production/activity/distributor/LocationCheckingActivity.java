/*
 * Shows a distributor's location report that is still under review. The DistributorInfo from the
 * launching intent fills the submitter and submit time. Once the map has loaded,
 * addPointsAndSetCenter marks the registered and reported positions, and the lon and lat it writes
 * are later compared by goCurLoc with a one-off location fix for the device. Locate and zoom
 * clicks are routed through onClick, and map lifecycle calls are forwarded from onResume, onPause
 * and onDestroy; unlike the rejection page there is no resubmit action.
 */
package com.welvivik.fax.production.activity.distributor;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.zh_map.map.ZHMapUtils;
import com.welvivik.zh_map.map.ZHMapView;
import com.welvivik.zh_map.map.bean.MapPointBean;
import com.sytevel.model.DistributorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置上报审核中页面
 */

public class LocationCheckingActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "LocationCheckingActivity";
    /**
     * Kept as a field because goCurLoc's callback swaps its icon after a fix arrives.
     */
    ImageView goLocPointIv;
    private ZHMapView zhMapView;
    private DistributorInfo distributorInfo;
    private String locationInfo;
    /**
     * Registered position in degrees; it stays 0.0 unless addPointsAndSetCenter ran with a
     * DistributorInfo.
     */
    private double lon;
    private double lat;
    private List<MapPointBean> mapPointBeanList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before super.onCreate, and initViews uses distributorInfo
        // without a null check.
        initValue();
        setContentView(R.layout.activity_page_loc_checking);
        super.onCreate(savedInstanceState);
        // myApplication and userInfo are not declared in this class; they are set here after
        // super.onCreate returns.
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        initStateBar(R.color.index_status_bar_4171c3);
    }

    private void initValue() {
        distributorInfo = (DistributorInfo) getIntent().getSerializableExtra("DistributorInfo");
        locationInfo = getIntent().getStringExtra("LocationInfo");
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        goLocPointIv = findViewById(R.id.iv_go_loc_point);
        goLocPointIv.setOnClickListener(this);

        ImageView mZoomInImageView = ((ImageView) findViewById(R.id.iv_zoom_in));
        mZoomInImageView.setOnClickListener(this);
        ImageView mZoomOutImageView = ((ImageView) findViewById(R.id.iv_zoom_out));
        mZoomOutImageView.setOnClickListener(this);
        zhMapView = findViewById(R.id.zh_mapview);
        zhMapView.showZoomControls(false);//隐藏放大缩小按钮

        TextView submitterTv = findViewById(R.id.tv_loc_submitter);
        String name = distributorInfo.getAuditAccountNickname();
        String account = distributorInfo.getAuditAccountName();
        String submiter;
        // Falls back to the bare account when the nickname is empty; otherwise nickname "nick" and
        // account "acct" display as "nick（acct）".
        if (TextUtils.isEmpty(name)) {
            submiter = account;
        } else {
            submiter = name + "（" + account + "）";
        }
        submitterTv.setText(submiter);
        TextView submitTimeTv = findViewById(R.id.tv_loc_submit_time);
        submitTimeTv.setText(distributorInfo.getCreateTime());

        // Marker placement is deferred until the map reports it has loaded.
        zhMapView.setOnMapLoadedCallback(new ZHMapView.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "地图加载完毕...");
                addPointsAndSetCenter();
            }
        });


    }

    /**
     * 主要用于，加载完地图后地图上添加终端位置标识，以及地图中心点的设置
     */
    private void addPointsAndSetCenter() {

        if (distributorInfo != null) {
            // Clearing first means a repeated load callback does not pile up list entries.
            mapPointBeanList.clear();
            //注册时位置（接口数据为坐标乘以 1E06 的整数）
            lon = (int) distributorInfo.getTeamLon() / 1E06;
            // E.g. a stored 39908692 becomes 39.908692 degrees; a stored 0 becomes 0.0 and counts
            // as no position.
            lat = (int) distributorInfo.getTeamLat() / 1E06;
            //最近一次位置上报时的位置信息
            double recentLon = (int) distributorInfo.getAuditTeamLon() / 1E06;
            double recentLat = (int) distributorInfo.getAuditTeamLat() / 1E06;
            // Both axes must be nonzero for the registered marker to be drawn.
            if (lon != 0 && lat != 0) {
                //初始位置标识
                MapPointBean mapPointBean = new MapPointBean();
                mapPointBean.lon = lon;
                mapPointBean.lat = lat;
                mapPointBean.resId = R.drawable.point_home;
                Bundle bundle = new Bundle();
                bundle.putString("showExtra", "初始位置");
                bundle.putInt("text_color", Color.parseColor("#ff9142"));
                mapPointBean.extraBundle = bundle;

                mapPointBeanList.add(mapPointBean);
                ZHMapUtils.addMarkerWithDrawable(LocationCheckingActivity.this, zhMapView,
                        mapPointBean, R.layout.activity_distri_mark);
                //将屏幕中心点设置为终端的初始位置
                ZHMapUtils.centerScreen(zhMapView, mapPointBean, 14);

            }

            // When both markers exist, this later centerScreen call decides the view, leaving the
            // reported position centered at zoom 14.
            if (recentLon != 0 && recentLat != 0) {
                //最近一次上报位置标识
                MapPointBean mapPointBean = new MapPointBean();
                mapPointBean.lon = recentLon;
                mapPointBean.lat = recentLat;
                mapPointBean.resId = R.drawable.point_check_loc;
                Bundle bundle = new Bundle();
                bundle.putString("showExtra", "上报位置");
                bundle.putInt("text_color", ContextCompat.getColor(this, R.color.tab_text_color_selected));
                mapPointBean.extraBundle = bundle;

                mapPointBeanList.add(mapPointBean);
                ZHMapUtils.addMarkerWithDrawable(LocationCheckingActivity.this, zhMapView,
                        mapPointBean, R.layout.activity_distri_check_mark);
                //将屏幕中心点设置为最近一次上报位置
                ZHMapUtils.centerScreen(zhMapView, mapPointBean, 14);
            }


        } else {
            // With no DistributorInfo, lon and lat stay 0.0 and the map goes to the device's
            // position.
            goCurLoc();//显示当前位置
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_loc_point:
                goCurLoc();
                break;
            case R.id.iv_zoom_in:
                ZHMapUtils.zoomIn(zhMapView);
                break;
            case R.id.iv_zoom_out:
                ZHMapUtils.zoomOut(zhMapView);
                break;
            default:
                break;
        }
    }

    private void goCurLoc() {
        // The registered position is captured when the request starts, for comparison with the
        // incoming fix.
        final MapPointBean centerPoint = new MapPointBean();
        centerPoint.lon = lon;
        centerPoint.lat = lat;
        new ZhLocationUtils().startLocation(this, new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {
                // Returns early if the fix arrives after onDestroy has nulled the map.
                if (zhMapView == null) {
                    return;
                }
                if (zhLocationBean != null) {
                    MapPointBean mapPointBean = new MapPointBean();
                    mapPointBean.lat = zhLocationBean.lat;
                    mapPointBean.lon = zhLocationBean.lon;
                    // A current-location marker and a zoom-18 recenter are added only when the fix
                    // differs from the registered point in both latitude and longitude.
                    if (centerPoint.lat != mapPointBean.lat && centerPoint.lon != mapPointBean.lon) {
                        mapPointBean.resId = R.drawable.point_cur_loc;
                        ZHMapUtils.addMarker(zhMapView, mapPointBean);
                        ZHMapUtils.centerScreen(zhMapView, mapPointBean,18);
                    }
                    // The icon changes on any non-null fix, even when no marker was added.
                    goLocPointIv.setImageDrawable(ContextCompat.getDrawable(LocationCheckingActivity.this, R.drawable.cur_loc_center));
                } else {
                    // A null bean on success means there is no fix yet, so only a toast is shown.
                    ToastUtils.showToast(LocationCheckingActivity.this, "还在定位中，请稍后！");
                }
            }

            // Failure is silent: nothing is drawn or shown.
            @Override
            public void onFailure() {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (zhMapView != null) {
            zhMapView.onDestroy();
        }
        // Nulling the map lets the location callback's null check detect that the page is gone.
        zhMapView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (zhMapView != null) {
            zhMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (zhMapView != null) {
            zhMapView.onPause();
        }
    }
}
