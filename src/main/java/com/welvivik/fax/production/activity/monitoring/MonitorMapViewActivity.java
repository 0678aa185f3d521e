/*
 * Shows one vehicle's live position on a map and refreshes it every 30 seconds. A Timer posts
 * REALTIME_MONITOR to mHandler, which runs loadData on the handler's thread. A successful response
 * fills the plate, daily distance and speed views, redraws a single car marker and starts a
 * reverse-geocode. That callback stores provinceCity and posts REALTIME_UI, so the location text
 * is also set through the handler. onDestroy cancels the timer and clears and nulls the handler,
 * ending both paths.
 */
package com.welvivik.fax.production.activity.monitoring;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.location.ZhInverseCallback;
import com.welvivik.location.ZhInverseUtils;
import com.welvivik.location.bean.InverseLocationBean;
import com.welvivik.mvp.model.HttpApi;
import com.welvivik.zh_map.map.ZHMapUtils;
import com.welvivik.zh_map.map.ZHMapView;
import com.welvivik.zh_map.map.bean.MapPointBean;
import com.sytevel.model.RealTimeMonitorInfo;
import com.sytevel.model.UserInfo;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;

import java.util.Timer;
import java.util.TimerTask;

public class MonitorMapViewActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Created without a Looper argument, so it binds to the thread constructing the activity; that
     * lets the Timer thread and the geocode callback hand view updates back to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REALTIME_MONITOR:
                    loadData();
                    break;
                case REALTIME_UI:
                    tvLocation.setText(provinceCity);
                    break;
                default:

                    break;
            }
        }
    };
    private UserInfo userInfo;
    private ZHMapView zhMapView;
    private ImageView btShowTag;
    private ImageView btZoomOut;
    private ImageView btZoomIn;
    private LinearLayout llTag;
    private ImageView iv_back;
    private TextView tvCarNumber;
    private TextView tvDistance;
    private TextView tvSpeed;
    private TextView tvLocation;
    private String currentVin;
    private String provinceCity;
    private static final int REALTIME_MONITOR = 0x000c;
    private static final int REALTIME_UI = 0x000d;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag and layout are set before super.onCreate so both are already in place during
        // whatever the base class's onCreate does.
        isLocation=true;
        setContentView(R.layout.activity_monitor_main_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // This is only the starting key; each successful poll overwrites it with the VIN returned.
        currentVin = getIntent().getStringExtra("vin");
        userInfo = ((MyApplication) getApplication()).getUserInfo();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        zhMapView = (ZHMapView) findViewById(R.id.zh_mapview);
        btShowTag = (ImageView) findViewById(R.id.iv_showtag);
        btZoomOut = (ImageView) findViewById(R.id.iv_zoomout);
        btZoomIn = (ImageView) findViewById(R.id.iv_zoomin);
        llTag = (LinearLayout) findViewById(R.id.ll_tag);
        iv_back = (ImageView) findViewById(R.id.iv_arrow);
        tvCarNumber = (TextView) findViewById(R.id.tv_carnumber);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvSpeed = (TextView) findViewById(R.id.tv_speed);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        btShowTag.setOnClickListener(this);
        btZoomOut.setOnClickListener(this);
        btZoomIn.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        timer = new Timer();
        // The task field is already set here because field initialisers run during construction,
        // before any method is called.
        timer.schedule(task, ITERVAL, ITERVAL); // 延时30000ms后执行，每30000ms执行一次
    }

    private static final int ITERVAL = 30 * 1000;
    private Timer timer;
    /**
     * Runs on the Timer's own thread, so it only posts a message and leaves the network call and
     * view work to mHandler.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            mHandler.sendEmptyMessage(REALTIME_MONITOR);
        }

    };

    @Override
    protected void loadData() {
        loadDate();
    }

    private void loadDate() {
        try {
            // If userInfo is null, getToken throws before the request starts and the catch below
            // only prints the trace.
            HttpApi.queryrealTimeMonitor(this, new RequestCallback() {
                @Override
                public void onSuccess(ApiResponse response) {
                    RealTimeMonitorInfo realTimeMonitorInfo = (RealTimeMonitorInfo) response.getData();
                    // Any missing field drops the whole update, leaving the previous values on
                    // screen.
                    if (realTimeMonitorInfo == null || realTimeMonitorInfo.getVin() == null || realTimeMonitorInfo.getTodayLen() == null || realTimeMonitorInfo.getRealtimeSpeed() == null || realTimeMonitorInfo.getLat() == null || realTimeMonitorInfo.getLon() == null) {
                        return;
                    }
                    // Storing the returned VIN makes the next 30-second poll ask for the same
                    // vehicle.
                    currentVin = realTimeMonitorInfo.getVin();
                    tvCarNumber.setText(currentVin);
                    tvDistance.setText(realTimeMonitorInfo.getTodayLen());
                    // One decimal place; for example, a speed string of "42.56" is shown as 42.6.
                    String realTimeSpeed = String.format("%.1f", Double.valueOf(realTimeMonitorInfo.getRealtimeSpeed()));
                    tvSpeed.setText(realTimeSpeed);
                    // Mind the argument orders: reqReverseGeography takes lat then lon, while
                    // addMonitorCarAnnotations takes lon then lat.
                    reqReverseGeography(Double.valueOf(realTimeMonitorInfo.getLat()), Double.valueOf(realTimeMonitorInfo.getLon()));
                    double intLon = Double.valueOf(realTimeMonitorInfo.getLon());
                    double intLat = Double.valueOf(realTimeMonitorInfo.getLat());
                    addMonitorCarAnnotations(realTimeMonitorInfo, intLon, intLat);
                }

                @Override
                public void onFail(int resultCode, String errorMessage) {
                    ToastUtils.showToast(MonitorMapViewActivity.this, errorMessage.toString());
                }

                @Override
                public void onCookieExpired() {

                }

            }, currentVin, userInfo.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every marker first, so the map holds only this one car; the icon follows TravelStatus
     * and stays -1 for any status other than "0", "1" or "2".
     */
    public void addMonitorCarAnnotations(RealTimeMonitorInfo realTimeMonitorInfo, double lon, double lat) {
        //清除所有的mark
        ZHMapUtils.clearAll(zhMapView);
        int resId = -1;
//     TravelStatus （状态0:灰色车图标  状态1:黄色车图标  状态2:蓝色车图标）
        if ("0".equals(realTimeMonitorInfo.getTravelStatus())) {
            resId = R.drawable.ic_car_gray;
        }
        if ("1".equals(realTimeMonitorInfo.getTravelStatus())) {
            resId = R.drawable.ic_car_yellow;
        }
        if ("2".equals(realTimeMonitorInfo.getTravelStatus())) {
            resId = R.drawable.ic_car_blue;
        }
        MapPointBean mapPointBean = new MapPointBean();
        // A coordinate of exactly 0 counts as no position: the marker falls back to the inherited
        // dLat/dLon with the current-location icon and carries no VIN bundle.
        if (lon == 0 || lat == 0) {
            mapPointBean.lat = dLat;
            mapPointBean.lon = dLon;
            mapPointBean.resId = R.drawable.point_cur_loc;
        } else {
            mapPointBean.lat = lat;
            mapPointBean.lon = lon;
            mapPointBean.resId = resId;
            Bundle bundle = new Bundle();
            bundle.putString("showExtra", realTimeMonitorInfo.getVin());
            mapPointBean.extraBundle = bundle;
        }
        ZHMapUtils.addMarkerWithDrawable(this, zhMapView, mapPointBean, R.layout.activity_map_mark1);
        // Re-centres on the marker at zoom level 14 on every refresh, so any pan or zoom by the
        // user is reset each poll.
        ZHMapUtils.centerScreen(zhMapView, mapPointBean, 14);
    }

    private void reqReverseGeography(double lat, double lon) {
        ZhInverseUtils.inverse(lat, lon, new ZhInverseCallback() {

            @Override
            public void onSuccess(InverseLocationBean inverseLocationBean) {
                // The text is stored in a field and applied through mHandler rather than set here,
                // so the view is touched on the handler's thread.
                provinceCity=inverseLocationBean.toStringLong();
                // mHandler is nulled in onDestroy, so a result arriving after the activity is gone
                // is dropped instead of throwing.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(REALTIME_UI);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow://返回
                finish();
                break;
            case R.id.iv_showtag:
                // Toggles the tag panel between VISIBLE and GONE; an INVISIBLE panel is made
                // visible.
                if (llTag.getVisibility() == View.VISIBLE) {
                    llTag.setVisibility(View.GONE);
                } else {
                    llTag.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_zoomout:
                ZHMapUtils.zoomOut(zhMapView);
                break;
            case R.id.iv_zoomin:
                ZHMapUtils.zoomIn(zhMapView);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the map view, guarded because onDestroy sets the field to
        // null.
        if (zhMapView != null) {
            zhMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (zhMapView != null) {
            zhMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (zhMapView != null) {
            zhMapView.onDestroy();
        }
        zhMapView = null;
        // Cancelling the timer stops further polls, and removing all messages discards any queued
        // REALTIME_MONITOR or REALTIME_UI, so neither touches views after destruction.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
    }

}
