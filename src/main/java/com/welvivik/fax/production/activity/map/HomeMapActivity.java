/*
 * Shows vehicle positions and, for some user types, trader locations as markers on a ZHMapView,
 * with data fetched through AppAction. onCreate reads the user and the intent extras, then either
 * loads a list of positions (no positionInfo extra and isCarPosition true) or refreshes the single
 * passed position through getCarLocat. Two filter dialogs are built on first open and then reused:
 * one picks process codes for vehicles, the other picks trader types. Confirm clears the matching
 * overlay group and queries again, and cancel restores the checkbox states saved when the dialog
 * opened. Car overlays and trader overlays are kept in separate list pairs so each group can be
 * cleared on its own.
 */
package com.welvivik.fax.production.activity.map;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.Utils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.CarDetailsActivity;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.zh_map.map.ZHMapUtils;
import com.welvivik.zh_map.map.ZHMapView;
import com.welvivik.zh_map.map.bean.MapPointBean;
import com.welvivik.zh_map.map.bean.ZHMarker;
import com.welvivik.zh_map.map.bean.ZHOverlay;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.TraderInfo;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.PositionInfoData;
import com.sytevel.model.middata.TraderInfoData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 全网车辆和经销商供应商分布地图
 *
 */

public class HomeMapActivity extends AppBaseActivity implements View.OnClickListener {

    private String TAG = getClass().getSimpleName();

    // 位置更新时间
    private TextView tvTime;

    // 用户
    private UserInfo userInfo;

    // app应用配置
    private MyApplication application;
    /**
     * Holds the same getApplication() object as application. appAction comes from application,
     * while the two request methods read getAppAction() from this field.
     */
    private MyApplication myApplication;

    // 接口调用
    private AppAction appAction;

    // 加载进度框
    private ProgressDialog progressDlg;

    // 车辆定位集合坐标
    private ArrayList<MapPointBean> carPositionList = new ArrayList<MapPointBean>();

    // 地图覆盖元素
    private ArrayList<ZHOverlay> carAnnotation = new ArrayList<ZHOverlay>();

    // 供应商经销商经纬度的生命
    private ArrayList<MapPointBean> distributorPositionList = new ArrayList<MapPointBean>();

    /**
     * Overlays of trader markers, kept in step with distributorPositionList so removeTraders can
     * take them off the map and empty both lists together.
     */
    private ArrayList<ZHOverlay> distributorList = new ArrayList<ZHOverlay>();

    /**
     * Defaults to true and is replaced by the isCarPosition extra in onCreate. Together with
     * carPosition it decides which request runs, and it controls whether iv_car is shown.
     */
    private boolean isCarPosotion = true; // 传过来的位置

    // 记录复选框选中状态,用户点击取消的时候的处理
    private boolean daikaishiChecked,daitiaozhengChecked,daizhijianChecked,dairukuChecked,daichukuChecked,zaitucheChecked,daishoucheChecked,daipandianChecked;
    /**
     * Snapshots taken in showPopupWindow just before a dialog shows, so a cancel click can put
     * every checkbox back to the state it had when the dialog opened.
     */
    private boolean firstTraderChecked,secondTraderChecked;


    /**
     * 车辆的复选框
     */
    private CheckBox ck_state_daikaishi,ck_state_daitiaozheng,ck_state_daizhijian,ck_state_dairuku,ck_state_daichuku,ck_state_zaituche,ck_state_daishouche,ck_state_daipandian;

    /**
     * Assigned only when the trader dialog is first built, so they stay null until
     * showPopupWindow("1") has run once.
     */
    private CheckBox ckFirstTrader,ckSecondTrader;

    /**
     * Read from getrType in onCreate. Types 5, 6 and 7 get the trader button and the full
     * car-state layout, and types 1 to 4 each get their own set of visible checkboxes.
     */
    private int userType;

    private ZHMapView zhMapView;   //地图控件

    /**
     * Taken from the positionInfo extra. requestCarLocation overwrites its lon, lat and time, and
     * setCarPositionCenter shortens its vin in place.
     */
    private PositionInfo carPosition;

    /**
     * Created lazily and reused, so the checkbox fields inside them keep their state between
     * openings.
     */
    private Dialog carDialog,traderDialog;

    /**
     * The three base-class hooks are left empty, and all setup happens in onCreate.
     */
    @Override
    protected void initVariables() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The layout is set before super.onCreate, and it must be in place before initView looks
        // up the map and buttons.
        setContentView(R.layout.activity_page_map);
        super.onCreate(savedInstanceState);

        // 身份信息-->用户
        myApplication = (MyApplication) getApplication();
        // The user must already be stored in MyApplication, because its type and token are read
        // without a null check.
        userInfo = myApplication.getUserInfo();
        userType = userInfo.getrType(); // 用户类型
        carPosition = (PositionInfo)getIntent().getSerializableExtra("positionInfo");
        isCarPosotion = getIntent().getBooleanExtra("isCarPosition", true);

        // 应用对象
        application = (MyApplication) getApplication();
        appAction = application.getAppAction();

        // 初始化进度条
        initProgress();
        initStateBar(R.color.index_status_bar_4171c3);

        initView();
        // There are three cases. With no passed position and the flag set, the filtered list is
        // loaded with an empty process code. With a passed position, only that vehicle is
        // refreshed. With no position and the flag false, nothing is requested.
        if(carPosition == null && isCarPosotion){ // 待接车、在途车辆的逻辑
            requestCarPosition(userInfo.getToken(), "");
        }else if(carPosition != null){
            requestCarLocation(carPosition.getVin(), userInfo.getToken());
        }
    }

    /**
     * Fetches the latest coordinates for one vin and copies them into carPosition, then draws that
     * single marker. The marker is drawn only when both coordinates are non-empty, and an error
     * message is shown as a toast.
     */
    private void requestCarLocation(String paramVin, String paramToken) {
       appAction.getCarLocat(paramVin, paramToken, new ActionCallbackListener<PositionInfo>() {
           @Override
           public void onSuccess(PositionInfo resultObject) {
                if(resultObject != null){
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "PositionInfo:" + resultObject);
                    String lon = resultObject.getLon();
                    String lat = resultObject.getLat();
                    if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)){
                        carPosition.setLon(lon);
                        carPosition.setLat(lat);

                        // 刷新时间
                        long upTime = resultObject.getUpTime();
                        // upTime is in seconds, so it is multiplied by 1000 for Date. For example,
                        // 90 becomes 90000 milliseconds.
                        carPosition.setTime("当前位置更新时间：" + getTime(new Date(upTime * 1000)));
                        setCarPositionCenter();
                    }
                }
           }

           @Override
           public void onFailure(int errorCode, String errorMessage) {
               LogUtils.logd(TAG, LogUtils.getThreadName() + "onFailure:");
               // 弹出错误信息
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       ToastUtils.showShort(errorMessage);
                   }
               });
           }

       });

    }

    /**
     * 显示一条车辆的定位，并居中
     */
    private void setCarPositionCenter() {
        // 代接车和在途车辆逻辑
        if(carPosition != null){
            // Returns without drawing if either coordinate string is null or the map was already
            // destroyed in onDestroy.
            if(carPosition.getLon() == null || carPosition.getLat() == null || zhMapView == null){
                return;
            }
            tvTime.setText(carPosition.getTime());
            double lat = Utils.parseDoubleStr(carPosition.getLat());
            double lon = Utils.parseDoubleStr(carPosition.getLon());

            MapPointBean markBean = new MapPointBean();
            markBean.lon = lon;
            markBean.lat = lat;
            markBean.resId = R.drawable.point_car;
            MapPointBean.Ancher ancher = new MapPointBean.Ancher();
            ancher.x = 0.1596f;
            ancher.y = 1f;
            markBean.ancher = ancher;

            Bundle bundle = new Bundle();
            // Keeps only the last 8 characters. A 17-character vin becomes substring(9, 17). The
            // shortened value is written back into carPosition, so the marker label and later
            // reads both see it.
            if(carPosition.getVin().length() > 8 ){
                carPosition.setVin(carPosition.getVin().substring(carPosition.getVin().length()-8, carPosition.getVin().length()));
            }
            bundle.putString("showExtra", carPosition.getVin());
            markBean.extraBundle = bundle;

            // The marker is drawn from the activity_map_mark layout, and showExtra supplies its
            // label. The same Bundle key is read back by the marker click listener.
            ZHMapUtils.addMarkerWithDrawable(this, zhMapView, markBean,R.layout.activity_map_mark);
            // Centers the map on the car at zoom level 14.
            ZHMapUtils.centerScreen(zhMapView, markBean, 14);
        }else { // 当前位置覆盖物
            // When there is no carPosition, the device location is shown instead with a
            // point_cur_loc marker. A failed location lookup leaves the map unchanged.
            new ZhLocationUtils().startLocation(HomeMapActivity.this, new ZhLocationCallback() {
                @Override
                public void onSuccess(ZhLocationBean result) {

                    tvTime.setText("当前未收到车辆上报的最新位置");
                    MapPointBean markBean = new MapPointBean();
                    markBean.lon = result.lon;
                    markBean.lat = result.lat;
                    markBean.resId = R.drawable.point_cur_loc;
                    ZHMapUtils.addMarker(zhMapView,markBean);
                    ZHMapUtils.centerScreen(zhMapView, markBean, 14);
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Replaces any existing progress dialog with a fresh spinner. Both SDK branches create the
     * same dialog, and only the pre-ICS one forces the inverse background. The final
     * setCancelable(false) overrides the earlier true, so back presses and outside touches cannot
     * close it.
     */
    private void initProgress() {

        if (progressDlg != null) {

            progressDlg.dismiss();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            progressDlg = new ProgressDialog(this);
        } else {
            progressDlg = new ProgressDialog(this);
            progressDlg.setInverseBackgroundForced(true);
        }

        progressDlg.setMessage("加载中...");
        progressDlg.setIndeterminate(true);
        progressDlg.setCanceledOnTouchOutside(false);
        progressDlg.setCancelable(true);
        progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDlg.setCancelable(false);
    }

    private void initView() {
        // The map's own scale and zoom controls are hidden, and the image buttons below zoom
        // through ZHMapUtils instead.
        zhMapView = (ZHMapView) findViewById(R.id.zh_mapview);
        zhMapView.showScaleControl(false);
        zhMapView.showZoomControls(false);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        ImageView mZoomInImageView = (ImageView) findViewById(R.id.btn_zoom_in);
        ImageView mZoomOutImageView = (ImageView) findViewById(R.id.btn_zoom_out);
        ImageView iv_trader = (ImageView) findViewById(R.id.iv_trader);
        ImageView iv_car = (ImageView) findViewById(R.id.iv_car);

        tvTime = (TextView) findViewById(R.id.tv_time);
        mZoomInImageView.setOnClickListener(this);
        mZoomOutImageView.setOnClickListener(this);
        llBack.setOnClickListener(this);
        // Only user types 5, 6 and 7 get a click listener on the trader button. For the others it
        // is made INVISIBLE, which keeps its layout space.
        if (userType == 5 || userType == 6 || userType == 7) { // 有权限
            iv_trader.setOnClickListener(this);
        } else {
            // 其他角色隐藏
            iv_trader.setVisibility(View.INVISIBLE);
        }
        if (isCarPosotion) {
            iv_car.setVisibility(View.VISIBLE);
        } else {
            iv_car.setVisibility(View.INVISIBLE);
        }
        iv_car.setOnClickListener(this);
        setOnAnnotationClickListener();
        // Sets the window to a 32-bit pixel format without alpha.
        getWindow().setFormat(PixelFormat.RGBX_8888);
    }

    // 添加点击事件
    private void setOnAnnotationClickListener() {

        zhMapView.setOnMarkerClickListener(new ZHMapView.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(ZHMarker marker) {
                // Car markers carry a shortened vin in showExtra, and trader markers also carry
                // isTrader=true. getBoolean returns false when the key is absent, so only car
                // markers with a non-empty label open CarDetailsActivity.
                String vin = marker.getExtraInfo().getString("showExtra");
                if(!TextUtils.isEmpty(vin) && !marker.getExtraInfo().getBoolean("isTrader")){
                    Intent intent = new Intent(HomeMapActivity.this, CarDetailsActivity.class);
                    intent.putExtra("vin", vin);
                    startActivity(intent);
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {

        LogUtils.logd(TAG, LogUtils.getThreadName() + v.getId());
        // Every button, including the ones inside both dialogs, reports here, because
        // showPopupWindow registers this activity as their listener.
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.btn_zoom_in:

                ZHMapUtils.zoomIn(zhMapView);
                break;
            case R.id.btn_zoom_out:

                ZHMapUtils.zoomOut(zhMapView);
                break;
            case R.id.iv_car:
                showPopupWindow("2");
                break;
            case R.id.iv_trader:
                showPopupWindow("1");
                break;
            // Only visible, checked boxes add a code. For example, checking daikaishi and
            // daizhijian gives "0001,0003,", which is trimmed to "0001,0003" before the request.
            // If no box is checked, the car markers are simply cleared and no request is sent.
            case R.id.btn_car_confirm: // 车辆提交

                carDialog.dismiss();

                StringBuilder stringBuilder = new StringBuilder("");
                addProcessCode(ck_state_daikaishi,"0001",stringBuilder);
                addProcessCode(ck_state_daitiaozheng,"0002",stringBuilder);
                addProcessCode(ck_state_daizhijian,"0003",stringBuilder);
                addProcessCode(ck_state_dairuku,"00040005",stringBuilder);
                addProcessCode(ck_state_daichuku,"00060007",stringBuilder);
                addProcessCode(ck_state_zaituche,"00080009",stringBuilder);
                addProcessCode(ck_state_daishouche,"0009",stringBuilder);
                addProcessCode(ck_state_daipandian,"0010",stringBuilder);

                String type = stringBuilder.toString();
                if(!TextUtils.isEmpty(type)){
                    type = type.substring(0,type.length()-1);
                    requestCarPosition(userInfo.getToken(),type);
                }else{

                    cleanCars();
                }


                break;
            // Closes the dialog and restores the states saved when it opened, so unconfirmed
            // changes are discarded.
            case R.id.btn_car_cancle:
                carDialog.dismiss();

                setChecked(ck_state_daikaishi,daikaishiChecked);
                setChecked(ck_state_daitiaozheng,daitiaozhengChecked);
                setChecked(ck_state_daizhijian,daizhijianChecked);
                setChecked(ck_state_dairuku,dairukuChecked);
                setChecked(ck_state_daichuku,daichukuChecked);
                setChecked(ck_state_zaituche,zaitucheChecked);
                setChecked(ck_state_daishouche,daishoucheChecked);
                setChecked(ck_state_daipandian,daipandianChecked);

                break;

            // 两个都勾选时用 "" 查询，只勾选一个时用 "1" 或 "2" 查询
            case R.id.btn_trader_confirm:

                // Trader markers are always cleared on confirm. If neither box is checked, no new
                // request is made, so the map is left without traders.
                traderDialog.dismiss();
                removeTraders(); // 先移除已有的覆盖物，再根据条件重新请求

                if(ckFirstTrader.isChecked() && ckSecondTrader.isChecked()){
                    requestTraderNetWork("",userInfo.getToken());
                } else if(ckFirstTrader.isChecked()){
                    requestTraderNetWork("1",userInfo.getToken());
                }else if(ckSecondTrader.isChecked()){
                    requestTraderNetWork("2",userInfo.getToken());
                }

                break;
            // Discards unconfirmed trader checkbox changes by restoring the snapshot.
            case R.id.btn_trader_cancle:

                traderDialog.dismiss();

                setChecked(ckFirstTrader,firstTraderChecked);
                setChecked(ckSecondTrader,secondTraderChecked);

                break;
        }
    }

    /**
     * "1" opens the trader dialog, and any other value opens the car-state dialog. Each dialog is
     * inflated once, then its current checkbox states are saved before it is shown.
     */
    public void showPopupWindow(String type) {

        if("1".equals(type)){ // 经销商和供应商


            // Built on first use only. Later calls reuse the same view, so the checkboxes keep the
            // last confirmed state.
            if(traderDialog == null){

                View trader = View.inflate(this,R.layout.map_trader_item,null);
                Button btnTraderConfirm = (Button) trader.findViewById(R.id.btn_trader_confirm);
                btnTraderConfirm.setOnClickListener(this);
                Button btnTraderCancle = (Button) trader.findViewById(R.id.btn_trader_cancle);
                btnTraderCancle.setOnClickListener(this);
                ckFirstTrader = (CheckBox) trader.findViewById(R.id.ck_trader_first);
                ckSecondTrader = (CheckBox) trader.findViewById(R.id.ck_trader_second);
                traderDialog = new Dialog(this, R.style.customDialog);
                traderDialog.setContentView(trader);
                traderDialog.setCanceledOnTouchOutside(false);
                traderDialog.setCancelable(false);
            }

            firstTraderChecked = ckFirstTrader.isChecked();
            secondTraderChecked = ckSecondTrader.isChecked();

            traderDialog.show();

        }else {	// 代接车、在途车辆弹出框

            if(carDialog == null){
                // 角色状态
                View item;
                // Types 5, 6 and 7 use the full layout, the only one from which daishouche and
                // daipandian are looked up. For other types those two fields stay null, which is
                // why later code checks them for null.
                if(userType == 5 || userType == 6 || userType == 7){ // 有权限
                    // 按钮所有状态显示
                    item = View.inflate(this, R.layout.map_car_state_item, null);

                    ck_state_daishouche = (CheckBox) item.findViewById(R.id.ck_state_daishouche);
                    ck_state_daipandian = (CheckBox) item.findViewById(R.id.ck_state_daipandian);

                } else {
                    item = View.inflate(this, R.layout.map_car_otherstate_item, null);
                }

                ck_state_daikaishi = (CheckBox) item.findViewById(R.id.ck_state_daikaishi);
                ck_state_daitiaozheng = (CheckBox) item.findViewById(R.id.ck_state_daitiaozheng);
                ck_state_daizhijian = (CheckBox) item.findViewById(R.id.ck_state_daizhijian);
                ck_state_dairuku = (CheckBox) item.findViewById(R.id.ck_state_dairuku);
                ck_state_daichuku = (CheckBox) item.findViewById(R.id.ck_state_daichuku);
                ck_state_zaituche = (CheckBox) item.findViewById(R.id.ck_state_zaituche);

                Button btnCarConfirm = (Button) item.findViewById(R.id.btn_car_confirm);
                btnCarConfirm.setOnClickListener(this);
                Button btnCarCancle = (Button) item.findViewById(R.id.btn_car_cancle);
                btnCarCancle.setOnClickListener(this);

                // 按用户类型显示对应的复选框
                if(userType == 1){
                    // The boxes made visible here are the only ones addProcessCode and setChecked
                    // act on. This ties the process codes a user type can send to the boxes it can
                    // see.
                    setState(ck_state_daikaishi, ck_state_daitiaozheng, ck_state_dairuku);
                }
                if(userType == 2){
                    setState(ck_state_daizhijian);
                }
                if(userType == 3){
                    setState(ck_state_dairuku, ck_state_daichuku);
                }
                if(userType == 4){
                    setState(ck_state_daichuku, ck_state_zaituche);
                }

                // Neither a back press nor an outside touch closes the dialog, so only the confirm
                // and cancel buttons dismiss it.
                carDialog = new Dialog(this, R.style.customDialog);
                carDialog.setContentView(item);
                carDialog.setCanceledOnTouchOutside(false);
                carDialog.setCancelable(false);
            }

            daikaishiChecked = ck_state_daikaishi.isChecked();
            daitiaozhengChecked = ck_state_daitiaozheng.isChecked();
            daizhijianChecked = ck_state_daizhijian.isChecked();
            dairukuChecked = ck_state_dairuku.isChecked();
            daichukuChecked = ck_state_daichuku.isChecked();
            zaitucheChecked = ck_state_zaituche.isChecked();

            // These two boxes exist only in the full layout, so a missing box counts as unchecked.
            daishoucheChecked = ck_state_daishouche != null && ck_state_daishouche.isChecked();
            daipandianChecked = ck_state_daipandian != null && ck_state_daipandian.isChecked();

            carDialog.show();
        }
    }

    /**
     * Adds a code only for a non-null, visible, checked box. Each code is followed by a comma, and
     * the confirm handler removes the last one.
     */
    private void addProcessCode(CheckBox ck, String code, StringBuilder stringBuilder) { // code = code + ","

        if(ck != null && ck.getVisibility() == View.VISIBLE && ck.isChecked()){

            stringBuilder.append(code);
            stringBuilder.append(",");
        }
    }

    /**
     * Restores only visible boxes, so hidden ones keep whatever state they had.
     */
    private void setChecked(CheckBox ck,boolean isChecked){ // 设置是否选中

        if(ck != null && ck.getVisibility() == View.VISIBLE){

            ck.setChecked(isChecked);
        }
    }

    /**
     * Makes each given view VISIBLE. Every argument must be non-null.
     */
    private void setState(View ...views){

        for (View v: views) {

            v.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Formats with the device's default locale as yyyy/MM/dd HH:mm:ss, and a new formatter is
     * created on each call.
     */
    public String getTime(Date date) {

        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        return sdfDate.format(date);
    }

    /**
     * Shows the spinner and removes the previous car markers before the request, so old markers
     * are gone even if the request then fails. processCode is the comma-joined list built in
     * onClick, or an empty string.
     */
    private void requestCarPosition(String token, String processCode) {

        progressDlg.show();
        cleanCars();

        AppAction action = myApplication.getAppAction();
        action.carListPos(processCode, token, new ActionCallbackListener<PositionInfoData>() {  // 车辆的复选框状态
            @Override
            public void onSuccess(PositionInfoData resultObject) {

                progressDlg.hide();
                if(resultObject != null){
                    List<PositionInfo> list = resultObject.getList();
                    if(list != null && list.size() > 0){

                        PositionInfo info = list.get(0);
                        long upTime = info.getUpTime();
                        // The time label uses only the first position's upTime, whatever the
                        // number of results.
                        tvTime.setText("当前位置更新时间：" + getTime(new Date(upTime * 1000)));

                        // A single result is drawn, tracked and centered at zoom 14. Two or more
                        // results go to addCarPoint, which centers on the device location instead.
                        if (list.size() == 1) {
                            PositionInfo point = list.get(0);

                            double lat = Utils.parseDoubleStr(point.getLat());
                            double lon = Utils.parseDoubleStr(point.getLon());

                            MapPointBean markBean = new MapPointBean();
                            markBean.lon = lon;
                            markBean.lat = lat;
                            markBean.resId = R.drawable.point_car;
                            MapPointBean.Ancher ancher = new MapPointBean.Ancher();
                            ancher.x = 0.1596f;
                            ancher.y = 1f;
                            markBean.ancher = ancher;

                            String vin = point.getVin();
                            if(vin.length() > 8 ){
                                vin = vin.substring(vin.length()-8, vin.length());
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("showExtra",vin);
                            markBean.extraBundle = bundle;
                            ZHOverlay zhOverlay = ZHMapUtils.addMarkerWithDrawable(HomeMapActivity.this,zhMapView, markBean,R.layout.activity_map_mark);
                            carAnnotation.add(zhOverlay);
                            carPositionList.add(markBean);
                            ZHMapUtils.centerScreen(zhMapView, markBean, 14);
                        } else {

                            addCarPoint(list);
                        }

                    }else {

                        // An empty list and a null result give the same label and toast.
                        tvTime.setText("当前未收到车辆上报的最新位置");
                        com.aero.common.utils.ToastUtils.getToast(getApplicationContext(), "未查询到该状态下的车辆位置");

                    }
                }else {

                    tvTime.setText("当前未收到车辆上报的最新位置");
                    com.aero.common.utils.ToastUtils.getToast(getApplicationContext(), "未查询到该状态下的车辆位置");

                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                progressDlg.hide();
                // A failure reported with code 200 only hides the spinner and shows nothing.
                if(errorCode != 200){

                    tvTime.setText("当前未收到车辆上报的最新位置");
                    com.aero.common.utils.ToastUtils.getToast(getApplicationContext(), errorMessage);
                }
            }

        });
    }

    /**
     * Loads trader locations for the given type ("", "1" or "2") and adds one marker per usable
     * entry. Existing trader markers are removed by the caller, not here.
     */
    private void requestTraderNetWork(String traderType,String token){

        progressDlg.show();
        AppAction action = myApplication.getAppAction();
        action.queryTraderPlaceList(traderType,token, new ActionCallbackListener<TraderInfoData>() {
            @Override
            public void onSuccess(TraderInfoData resultObject) {

                progressDlg.hide();
                if(resultObject != null){
                    List<TraderInfo> list = resultObject.getList();
                    if(list != null && list.size() > 0){
                        for (int i = 0; i < list.size(); i++) {
                            TraderInfo traderInfo = list.get(i);
                            int radius  = traderInfo.getRadius();
                            String lon = traderInfo.getLon();
                            String lat = traderInfo.getLat();
                            String tName = traderInfo.gettName();

                            // Skips entries with a zero radius or with a missing longitude,
                            // latitude or name. Skipped entries get no marker and no message.
                            if(radius == 0 || TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat) || TextUtils.isEmpty(tName)){
                                continue;
                            }

                            addPoint(lon,lat,tName);
                        }
                    }else {
                        com.aero.common.utils.ToastUtils.getToast(getApplicationContext(), "未查询到经销商库位信息");

                    }
                }else {
                    com.aero.common.utils.ToastUtils.getToast(getApplicationContext(), "未查询到经销商库位信息");

                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                progressDlg.hide();
                // No toast is shown when the message is empty or equals "OK".
                if(!TextUtils.isEmpty(errorMessage) && !"OK".equals(errorMessage)){

                    com.aero.common.utils.ToastUtils.getToast(getApplicationContext(), errorMessage);
                }
            }

        });

    }

    /**
     * The position list is always emptied. Overlays are removed from the map only while it still
     * exists, and the overlay list is emptied either way.
     */
    private void cleanCars(){

        carPositionList.clear();

        if(carAnnotation.size() > 0){

           if(zhMapView != null) ZHMapUtils.clearOverlays( carAnnotation);
            carAnnotation.clear();
        }

    }

    /**
     * Mirrors cleanCars for trader markers and keeps the two trader lists empty together.
     */
    private void removeTraders(){
        distributorPositionList.clear();

        if(distributorList.size() > 0){

            if(zhMapView != null){
                ZHMapUtils.clearOverlays(distributorList);
            }

            distributorList.clear();
        }


    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onResume() {
        // The map view's lifecycle is forwarded by hand in onResume, onPause and onDestroy.
        super.onResume();
        // activity 恢复时同时恢复地图控件
        if(zhMapView != null) zhMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();


        // Dismisses the spinner so it is not left showing while the activity is paused.
        if (progressDlg != null) {
            progressDlg.dismiss();
        }

        if(zhMapView != null) zhMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // activity 销毁时同时销毁地图控件
       if(zhMapView != null) zhMapView.onDestroy();
        // Setting the field to null makes the null checks in the drawing and cleanup methods skip
        // map work for callbacks that arrive after destruction.
        zhMapView = null;
        carPositionList.clear();
    }

    /**
     * Draws one trader marker with a point_home icon, a label in #4171c3 and isTrader=true, which
     * makes the click listener ignore it. The marker is tracked in both trader lists.
     */
    private void addPoint(String lon, String lat,String title) {
        if (zhMapView != null) {

            double lonInt = Utils.parseDoubleStr(lon);
            double latInt = Utils.parseDoubleStr(lat);

            MapPointBean markBean = new MapPointBean();
            markBean.lon = lonInt;
            markBean.lat = latInt;
            markBean.resId = R.drawable.point_home;
            MapPointBean.Ancher ancher = new MapPointBean.Ancher();
            ancher.x = 0.1596f;
            ancher.y = 1f;
            markBean.ancher = ancher;
            Bundle bundle = new Bundle();
            bundle.putString("showExtra",title);
            bundle.putInt("text_color", Color.parseColor("#4171c3"));
            bundle.putBoolean("isTrader", true);

            markBean.extraBundle = bundle;

            ZHOverlay overlay = ZHMapUtils.addMarkerWithDrawable(this,zhMapView, markBean,R.layout.activity_map_mark);
            distributorList.add(overlay);
            distributorPositionList.add(markBean);
            // Refits the view after every added point, over all trader points so far. With n
            // traders it runs n times, and the last call covers them all.
            ZHMapUtils.fitScreen(zhMapView,distributorPositionList);

        }
    }

    /**
     * Adds one car marker for each position whose coordinates are present and parse to non-zero
     * values, then centers on the device location. A failure while building one marker is logged,
     * and the loop goes on with the next position.
     */
    private void addCarPoint(List<PositionInfo> list) {
        if(list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++) {

                PositionInfo point = list.get(i);
                if (point.getLon() != null && point.getLat() != null) {

                    try {
                        if (zhMapView != null) {

                            double lat = Utils.parseDoubleStr(point.getLat());
                            double lon = Utils.parseDoubleStr(point.getLon());

                            // A point whose latitude or longitude parses to 0 is dropped.
                            if (lat != 0 && lon != 0) {

                                MapPointBean markBean = new MapPointBean();
                                markBean.lon = lon;
                                markBean.lat = lat;
                                markBean.resId = R.drawable.point_car;
                                MapPointBean.Ancher ancher = new MapPointBean.Ancher();
                                ancher.x = 0.1596f;
                                ancher.y = 1f;
                                markBean.ancher = ancher;

                                String vin = point.getVin();
                                // Shortens the marker label to the last 8 characters, as in the
                                // single-result path.
                                if(vin.length() > 8 ){
                                    vin = vin.substring(vin.length()-8, vin.length());
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("showExtra",vin);
                                markBean.extraBundle = bundle;
                                ZHOverlay zhOverlay = ZHMapUtils.addMarkerWithDrawable(this, zhMapView, markBean,R.layout.activity_map_mark);
                                carAnnotation.add(zhOverlay);
                                carPositionList.add(markBean);
                                LogUtils.logd(TAG, LogUtils.getThreadName() + "lonInt:" + markBean.lon + ",latInt:" + markBean.lat+ ",Vin:" + vin);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logd(TAG, LogUtils.getThreadName() + e.toString());
                    }
                }
            }

            // 添加当前位置并居中
            new ZhLocationUtils().startLocation(HomeMapActivity.this, new ZhLocationCallback() {
                @Override
                public void onSuccess(ZhLocationBean result) {

                    // The device-location marker is not added to carAnnotation, so cleanCars does
                    // not remove it. Centering uses zoom 14 on this location rather than fitting
                    // the cars.
                    MapPointBean markBean = new MapPointBean();
                    markBean.lon = result.lon;
                    markBean.lat = result.lat;
                    markBean.resId = R.drawable.point_cur_loc;
                    ZHMapUtils.addMarker(zhMapView,markBean);
                    ZHMapUtils.centerScreen(zhMapView, markBean, 14);
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

}
