/*
 * Shows a distributor's rejected location report. The DistributorInfo from the launching intent
 * fills the submitter, submit time, audit time and rejection reason texts. Once the map finishes
 * loading, addPointsAndSetCenter places markers for the registered position and the reported
 * position. The lon and lat fields written there are read later by goCurLoc, which requests a
 * single location fix and marks the device's position. Locate, zoom and resubmit clicks all go
 * through onClick, and resubmitting hands the DistributorInfo and the "lv" extra to
 * SelectLocationActivity and closes this page.
 */
package com.welvivik.fax.production.activity.distributor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.netease.nim.uikit.common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationCheckFailActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "LocationCheckFailActivity";
    private int i = 10;
    private ImageView goLocPointIv;
    private ImageView mZoomInImageView;
    private ImageView mZoomOutImageView;
    private ZHMapView zhMapView;
    private DistributorInfo distributorInfo;
    private String locationInfo;
    /**
     * Registered position in degrees, written by addPointsAndSetCenter and used by goCurLoc as the
     * point the device fix is compared with; it stays 0.0 when distributorInfo is null.
     */
    private double lon;
    private double lat;
    private List<MapPointBean> mapPointBeanList = new ArrayList<>();
    /**
     * Self-rescheduling live-position timer: each message with what == 2 requests one location fix
     * whose callback fills pointBean's coordinates, adds pointBean as a marker and re-posts itself
     * 20 seconds later, so the loop only stops when onDestroy clears the queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                //模拟实时定位
               final MapPointBean pointBean = new MapPointBean();
                new ZhLocationUtils().startLocation(getApplication(), new ZhLocationCallback() {
                    @Override
                    public void onSuccess(ZhLocationBean zhLocationBean) {
                        pointBean.lat = MyApplication.getApplication().getDoubleLocationFormat(zhLocationBean.lat);
                        pointBean.lon =MyApplication.getApplication().getDoubleLocationFormat(zhLocationBean.lon);
                    }

                    @Override
                    public void onFailure() {
                        LogUtil.d("AppBaseActivityLocation","定位失败");
                    }
                });
                ZHMapUtils.addMarker(zhMapView,pointBean);
                handler.sendEmptyMessageDelayed(2, 20 * 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before super.onCreate, and initViews dereferences
        // distributorInfo without a null check.
        initValue();
        setContentView(R.layout.activity_page_loc_check_fail);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.index_status_bar_4171c3);
    }

    private void initValue() {
        distributorInfo = (DistributorInfo) getIntent().getSerializableExtra("DistributorInfo");
        locationInfo = getIntent().getStringExtra("LocationInfo");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (zhMapView != null) {
            zhMapView.onDestroy();
        }
        zhMapView = null;
       // Drops any pending what == 2 message so the 20-second location loop cannot run against the
       // destroyed map.
       handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (zhMapView != null) {
            zhMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (zhMapView != null) {
            zhMapView.onPause();
        }
    }

    @Override
    protected void loadData() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        goLocPointIv = findViewById(R.id.iv_go_loc_point);
        goLocPointIv.setOnClickListener(this);

        mZoomInImageView = ((ImageView) findViewById(R.id.iv_zoom_in));
        mZoomInImageView.setOnClickListener(this);
        mZoomOutImageView = ((ImageView) findViewById(R.id.iv_zoom_out));
        mZoomOutImageView.setOnClickListener(this);
        zhMapView = findViewById(R.id.zh_mapview);
        zhMapView.showZoomControls(false);//隐藏放大缩小按钮


        TextView submitterTv = findViewById(R.id.tv_loc_submitter);
        String name = distributorInfo.getAuditAccountNickname();
        String account = distributorInfo.getAuditAccountName();
        String submiter;
        // Shows the account alone when there is no nickname, otherwise the nickname with the
        // account in full-width brackets; e.g. nickname "nick" and account "acct" give
        // "nick（acct）".
        if (TextUtils.isEmpty(name)) {
            submiter = account;
        } else {
            submiter = name+"（"+account+"）";
        }
        submitterTv.setText(submiter);
        TextView submitTimeTv = findViewById(R.id.tv_loc_submit_time);
        submitTimeTv.setText(distributorInfo.getCreateTime());
        TextView checkTimeTv = findViewById(R.id.tv_loc_check_time);
        checkTimeTv.setText(distributorInfo.getAuditTime());
        TextView failReasonTv = findViewById(R.id.tv_loc_fail_reason);
        failReasonTv.setText(distributorInfo.getOpinion());

        Button updateLocBtn = findViewById(R.id.btn_update_loc);
        updateLocBtn.setOnClickListener(this);
        //jobType 为 "2" 时隐藏重新上报按钮
        MyApplication myApplication= (MyApplication) getApplication();
        // GONE removes the button from the layout, so the click listener set above can never fire
        // for this job type.
        if("2".equals(myApplication.getUserInfo().getJobType())){
            updateLocBtn.setVisibility(View.GONE);
        }

        // Marker placement waits for this callback instead of running directly in initViews.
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

        if (distributorInfo!=null){
            // Clearing first keeps the list to this call's markers if the load callback fires
            // again.
            mapPointBeanList.clear();
            //注册时位置（接口数据为坐标乘以 1E06 的整数）
            lon = (int) distributorInfo.getTeamLon() / 1E06;
            // Example: a stored value of 116397128 gives 116.397128 degrees; a stored 0 gives 0.0,
            // which the checks below treat as no position.
            lat = (int) distributorInfo.getTeamLat() / 1E06;
            //最近一次位置上报时的位置信息
            double recentLon = (int) distributorInfo.getAuditTeamLon() / 1E06;
            double recentLat = (int) distributorInfo.getAuditTeamLat() / 1E06;
            // Both coordinates must be nonzero for a marker, so a missing value on either axis
            // skips it.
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
                ZHMapUtils.addMarkerWithDrawable(LocationCheckFailActivity.this, zhMapView,
                        mapPointBean, R.layout.activity_distri_mark);
                //将屏幕中心点设置为终端的初始位置
                ZHMapUtils.centerScreen(zhMapView, mapPointBean, 14);

            }

            // This block runs after the registered marker is placed, so when both exist its
            // centerScreen call wins and the map ends centered on the reported position at zoom
            // 14.
            if (recentLon!=0&&recentLat!=0){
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
                ZHMapUtils.addMarkerWithDrawable(LocationCheckFailActivity.this, zhMapView,
                        mapPointBean, R.layout.activity_distri_check_mark);
                //将屏幕中心点设置为最近一次上报位置
                ZHMapUtils.centerScreen(zhMapView, mapPointBean, 14);
            }


        }else{
            // Without a DistributorInfo no markers are drawn, lon and lat keep 0.0, and the map
            // moves to the device's own position instead.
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
                LogUtils.logd(TAG, LogUtils.getThreadName() + "btn_zoom_in");
                ZHMapUtils.zoomIn(zhMapView);
                break;
            case R.id.iv_zoom_out:
                LogUtils.logd(TAG, LogUtils.getThreadName() + "btn_zoom_out");
                ZHMapUtils.zoomOut(zhMapView);
                break;
            case R.id.btn_update_loc:
                //重新上报  选择位置
                Intent intent=new Intent(LocationCheckFailActivity.this,SelectLocationActivity.class);
                // The "lv" extra is passed through unchanged from the intent that opened this page
                // and may be null.
                String lv=getIntent().getStringExtra("lv");
                intent.putExtra("lv",lv);
                intent.putExtra("DistributorInfo",distributorInfo);
                startActivity(intent);
                // finish removes this page from the back stack, so returning from the selection
                // page skips it.
                finish();

                break;
            default:
                break;
        }

    }

    /**
     * 定位到当前位置
     */
    private void goCurLoc() {
        // Snapshot of the registered position taken when the request starts, compared with the fix
        // when it arrives.
        final MapPointBean centerPoint = new MapPointBean();
        centerPoint.lon=lon;
        centerPoint.lat=lat;
        new ZhLocationUtils().startLocation(this, new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {
                // The fix arrives asynchronously and may come after onDestroy has nulled the map,
                // so the callback returns early then.
                if (zhMapView == null) {
                    return;
                }
                if(zhLocationBean!=null){
                    MapPointBean mapPointBean = new MapPointBean();
                    mapPointBean.lat = zhLocationBean.lat;
                    mapPointBean.lon = zhLocationBean.lon;
                    // A marker and a zoom-18 recenter happen only when both latitude and longitude
                    // differ from the registered position; e.g. with the registered point at 30.5,
                    // 114.3, a fix at 30.6, 114.3 matches on longitude and adds nothing.
                    if(centerPoint.lat != mapPointBean.lat && centerPoint.lon != mapPointBean.lon){
                        mapPointBean.resId = R.drawable.point_cur_loc;
                        ZHMapUtils.addMarker(zhMapView, mapPointBean);
                        ZHMapUtils.centerScreen(zhMapView, mapPointBean,18);
                    }
                    // The locate button switches to its centered icon whenever a non-null fix
                    // arrives, whether or not a marker was added.
                    goLocPointIv.setImageDrawable(ContextCompat.getDrawable(LocationCheckFailActivity.this, R.drawable.cur_loc_center));
                }else{
                    // A successful callback with no location bean is treated as still locating and
                    // only shows a toast.
                    ToastUtils.showToast(LocationCheckFailActivity.this, "还在定位中，请稍后！");
                }
            }

            // A failed fix is ignored: no marker, no toast, and the button icon stays as it was.
            @Override
            public void onFailure() {

            }
        });
    }



}
