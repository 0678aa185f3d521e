/*
 * Lets a user pick a new map position for the distributor passed in the intent, and submits it
 * after a confirmation dialog. When the map loads, it centres on the distributor's stored
 * position, or on the device fix when either stored coordinate is zero. A settled map move, the
 * location button, a search-row tap and the distributor branch of map load send the new point to
 * two lookups. zhPoiUtils fills the nearby-address list through geoCoderResultListener, and
 * startReverGeocoder fills the header row. A keyword search first locates the device and resolves
 * its city, then fills a second list through poiSearchResultListener. The choice is kept in three
 * point/address pairs (header, nearby row, search row). The visibility of firstIconIV and
 * centerAddrTv decides which pair updateDistriLoc and onBackPressed read, while isNeedSave,
 * originPoint and the two move flags are shared between the map callbacks and those exit paths.
 */
package com.welvivik.fax.production.activity.distributor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aero.common.adapter.listview.CommonAdapter;
import com.aero.common.adapter.listview.ViewHolder;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.SystemUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.location.GeoReverseCallBack;
import com.welvivik.location.ReverseGeoCodeUtils;
import com.welvivik.location.ZhInverseCallback;
import com.welvivik.location.ZhInverseUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.InverseLocationBean;
import com.welvivik.location.bean.ReverseCodeBean;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.model.HttpApi;
import com.welvivik.zh_map.map.ZHMapUtils;
import com.welvivik.zh_map.map.ZHMapView;
import com.welvivik.zh_map.map.bean.MapPointBean;
import com.welvivik.zh_map.map.bean.ZHMapStatus;
import com.welvivik.zh_map.poi.ZHPoiUtils;
import com.welvivik.zh_map.poi.bean.ZHGeoCodeResult;
import com.welvivik.zh_map.poi.bean.ZHPoiCitySearchOption;
import com.welvivik.zh_map.poi.bean.ZHPoiDetailResult;
import com.welvivik.zh_map.poi.bean.ZHPoiDetailSearchResult;
import com.welvivik.zh_map.poi.bean.ZHPoiIndoorResult;
import com.welvivik.zh_map.poi.bean.ZHPoiInfo;
import com.welvivik.zh_map.poi.bean.ZHPoiResult;
import com.welvivik.zh_map.poi.bean.ZHReverseGeoCodeOption;
import com.welvivik.zh_map.poi.bean.ZHReverseGeoCodeResult;
import com.sytevel.model.DistributorInfo;
import com.sytevel.model.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;
import com.netease.nim.uikit.common.util.log.LogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SelectLocationActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "SelectLocationActivity";

    private LinearLayout keySeachLL;
    private EditText keyEt; //搜索框
    private TextView centerAddrTv;
    private RelativeLayout firstAddrRL;
    private ImageView firstIconIV;
    private TextView firstTitleTV;
    private TextView firstDetailTv;

    /**
     * Holds the ListView position of the tapped nearby row, or -1 for none. A fresh nearby result
     * or a header tap resets it to -1.
     */
    private int selectNearAddrPosition = -1;

    private ImageView pointCenterIv;
    private TextView pointTipTv;
    private ImageView goLocPointIv;
    private ImageView mZoomOutImageView;
    private ImageView mZoomInImageView;
    private LinearLayout progressBarLL;
    private PullToRefreshListView keyAddrListView;
    private PullToRefreshListView nearAddrListView;

    /**
     * Distributor position in degrees, set in onMapLoaded from the stored integers. It stays 0
     * when no distributor was passed in.
     */
    private double lat;
    private double lon;
    /**
     * Taken from the intent extra "lv" and passed unchanged to the update request.
     */
    private String lv;

    private UserInfo userInfo;

    private ZHMapView zhMapView;

    //搜索和逆地址解析功能
    private ZHPoiUtils zhPoiUtils;

    private DistributorInfo distributorInfo;

    /**
     * Backing list of nearAddrAdapter. The geocoder listener clears and refills this same list, so
     * the adapter keeps seeing it.
     */
    private List<ZHPoiInfo> nearAddrItems = new ArrayList<>();
    private CommonAdapter keyAddrAdapter;
    private boolean hasNearAddrNextPage;
    /**
     * Only assigned here, so every reverse-geocode result takes the page-0 path and replaces the
     * list instead of appending to it.
     */
    private int nearAddrCurrentPage = 0;
    private List<ZHPoiInfo> keyAddrItems = new ArrayList<>();
    private CommonAdapter nearAddrAdapter;
    private boolean haskeyAddrNextPage;
    /**
     * keySearch resets this to 0, so the first result of each search replaces the previous rows.
     */
    private int keyAddrCurrentPage = 0;
    /**
     * Inner layout of the search list's empty view. onGetPoiResult shows it when a search leaves
     * the list empty, and opening the search panel hides it again.
     */
    private View keySearchEmptyView;

    /**
     * Each message with what == 2 starts a one-shot location request, adds a marker for pointBean,
     * and posts itself again 20 seconds later, until onDestroy removes all pending messages. The
     * marker call runs as soon as startLocation returns, while pointBean's coordinates are written
     * only when onSuccess runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                final MapPointBean pointBean = new MapPointBean();
                ZhLocationUtils locationUtils = new ZhLocationUtils();
                locationUtils.startLocation(SelectLocationActivity.this.getApplication(), new ZhLocationCallback() {
                    @Override
                    public void onSuccess(ZhLocationBean zhLocationBean) {
                        //定位数据存到内存中
                        pointBean.lat = MyApplication.getApplication().getDoubleLocationFormat(zhLocationBean.lat);
                        pointBean.lon = MyApplication.getApplication().getDoubleLocationFormat(zhLocationBean.lon);
                    }

                    @Override
                    public void onFailure() {
                        LogUtil.d("AppBaseActivityLocation", "定位失败");
                    }
                });

                ZHMapUtils.addMarker(zhMapView, pointBean);

                //20s后继续定位
                handler.sendEmptyMessageDelayed(2, 1000 * 20);
            }
        }
    };
    /**
     * Point and address of the tapped nearby row. The address is the city, address and name joined
     * by spaces.
     */
    private MapPointBean selectNearAddrPoint;
    /**
     * The latest point handed to startReverGeocoder. selectFirstAddr is its resolved address, or
     * null until that lookup answers.
     */
    private MapPointBean selectFirstPoint;
    private String selectFirstAddr;
    private String selectNearAddr;
    /**
     * Point and address of the last tapped search result.
     */
    private MapPointBean selectKeyAddrPoint;
    private String selectKeyAddr;
    /**
     * The distributor position shown on load. A save or back whose point has exactly these
     * coordinates counts as no change. It stays null when the map opened on the device fix.
     */
    private MapPointBean originPoint;
    /**
     * Set by map moves, list taps, header taps, the location button and the zero-coordinate load.
     * While it is false, save shows a toast and stops, and back leaves without asking.
     */
    private boolean isNeedSave;
    // Set before a move to a tapped nearby row, so its move completion keeps that selection.
    private boolean isNearAddrMove;
    // Set before a move to the device location, so its move completion keeps the centred icon.
    private boolean isLocMove;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // isLocation is set and the layout inflated before super.onCreate, so both are in place
        // when the base class's onCreate runs.
        isLocation = true;
        setContentView(R.layout.activity_page_select_location);
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        initStateBar(R.color.index_status_bar_4171c3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // The map view and search helper are torn down and then nulled. moveToCenter, keySearch
        // and the search-row tap check zhMapView for null before using it.
        if (zhMapView != null) {
            zhMapView.onDestroy();
        }
        if (zhPoiUtils != null) {
            zhPoiUtils.onDestory();
        }
        zhMapView = null;
        zhPoiUtils = null;
        // Drops any pending what == 2 message, so the 20-second location loop stops with the
        // activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // The map view gets the activity's resume and pause, guarded because the field is nulled
        // in onDestroy.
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
    protected void initVariables() {
        lv = getIntent().getStringExtra("lv");
        MyApplication myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        //添加地图搜索功能
        zhPoiUtils = ZHPoiUtils.getInstance();
        // Results of reverseGeoCode and searchInCity come back through these two listeners rather
        // than as return values.
        zhPoiUtils.setOnGetPoiSearchResultListener(poiSearchResultListener);
        zhPoiUtils.setOnGetGeoCodeResultListener(geoCoderResultListener);
        // May be null. onMapLoaded then falls back to the device fix, and both save and back stop
        // early.
        distributorInfo = (DistributorInfo) getIntent().getSerializableExtra("DistributorInfo");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "################ distributorInfo:" + distributorInfo);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        pointCenterIv = (ImageView) findViewById(R.id.iv_point_update);//中心点交互图标
        pointTipTv = (TextView) findViewById(R.id.tv_point_tip);//中心图标下面文字提示

        ImageView saveIv = (ImageView) findViewById(R.id.iv_save);
        // For job type "2" the save button is hidden, and onBackPressed lets such users leave
        // without any prompt.
        if ("2".equals(userInfo.getJobType())) {
            saveIv.setVisibility(View.INVISIBLE);
        }
        saveIv.setOnClickListener(this);
        goLocPointIv = (ImageView) findViewById(R.id.iv_go_loc_point);
        goLocPointIv.setOnClickListener(this);
        centerAddrTv = (TextView) findViewById(R.id.tv_center_loc);

        progressBarLL = (LinearLayout) findViewById(R.id.ll_progressBar);

        ImageView searchShowIv = (ImageView) findViewById(R.id.iv_search_show);
        searchShowIv.setOnClickListener(this);

        keySeachLL = (LinearLayout) findViewById(R.id.ll_key_seach);
        ImageView keySearchBackIv = (ImageView) findViewById(R.id.iv_key_search_back);
        keySearchBackIv.setOnClickListener(this);
        keyEt = (EditText) findViewById(R.id.et_search_addr_key);
        TextView keySearchTV = (TextView) findViewById(R.id.tv_search);
        keySearchTV.setOnClickListener(this);

        firstAddrRL = (RelativeLayout) findViewById(R.id.rl_first_addr);
        firstAddrRL.setOnClickListener(this);
        firstIconIV = (ImageView) findViewById(R.id.iv_first_icon);
        firstTitleTV = (TextView) findViewById(R.id.tv_first_title);
        firstDetailTv = (TextView) findViewById(R.id.tv_first_detail);

        mZoomInImageView = (ImageView) findViewById(R.id.iv_zoom_in);
        mZoomInImageView.setOnClickListener(this);
        mZoomOutImageView = (ImageView) findViewById(R.id.iv_zoom_out);
        mZoomOutImageView.setOnClickListener(this);

        zhMapView = (ZHMapView) findViewById(R.id.zh_mapview);
        // Runs when the map is ready and chooses the first centre and state.
        zhMapView.setOnMapLoadedCallback(new ZHMapView.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                double teamLon = 0d;
                double teamLat = 0d;
                if (distributorInfo != null) {
                    // The stored values are integer micro-degrees, so 116397428 becomes
                    // 116.397428. The int cast drops any fraction first, and the result is also
                    // kept in lon and lat.
                    teamLon = SelectLocationActivity.this.lon = (((int) distributorInfo.getTeamLon()) / 1000000d);
                    teamLat = SelectLocationActivity.this.lat = (((int) distributorInfo.getTeamLat()) / 1000000d);
                }

                LogUtils.logd(TAG, LogUtils.getThreadName() + "地图加载完毕...teamLon" + teamLon + ",teamLat:" + teamLat);

                // A zero in either coordinate counts as "no distributor position". The centre pin
                // is shown and isNeedSave is set, so any selection can be saved; the map centres on
                // the device's location fix.
                if (teamLon == 0d || teamLat == 0d) {//没有经销商位置

                    setCenterPointVisible(true);
                    isNeedSave = true;

                    MapPointBean pointBean = new MapPointBean();
                    pointBean.lat = dLat;
                    pointBean.lon = dLon;
                    ZHMapUtils.centerScreen(zhMapView, pointBean, -1F);
                    return;
                }
                // Distributor branch: an orange home marker shows the original spot, so the centre
                // pin stays hidden until the map moves.
                setCenterPointVisible(false);

                MapPointBean pointBean = new MapPointBean();
                pointBean.lon = teamLon;
                pointBean.lat = teamLat;
                pointBean.resId = R.drawable.point_home;
                Bundle bundle = new Bundle();
                bundle.putString("showExtra", "初始位置");
                bundle.putInt("text_color", Color.parseColor("#ff9142"));
                pointBean.extraBundle = bundle;
                //添加标记
                ZHMapUtils.addMarkerWithDrawable(SelectLocationActivity.this, zhMapView, pointBean, R.layout.activity_distri_mark);
                //移动到中心点
                ZHMapUtils.centerScreen(zhMapView, pointBean, 14F);
                // Kept so save and back can tell whether the chosen point still equals the
                // starting one.
                originPoint = pointBean;

                //逆地址解析
                ZHReverseGeoCodeOption zhReverseGeoCodeOption = new ZHReverseGeoCodeOption();
                //中心坐标
                zhReverseGeoCodeOption.location(pointBean);
                // The same option goes to zhPoiUtils, whose answer fills the nearby list, and to
                // startReverGeocoder, which fills the header row and sets selectFirstPoint to this
                // point.
                zhPoiUtils.reverseGeoCode(zhReverseGeoCodeOption);

                startReverGeocoder(zhReverseGeoCodeOption);
            }
        });

        zhMapView.setOnMapStatusChangeListener(new ZHMapView.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(ZHMapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(ZHMapStatus mapStatus, int reason) {

            }

            @Override
            public void onMapStatusChange(ZHMapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(ZHMapStatus mapStatus) {
                // A move started by a nearby-row tap ends here without a lookup. Otherwise the
                // fresh reverse geocode would clear nearAddrItems and the selectNearAddrPosition
                // the user just picked.
                if (isNearAddrMove) {
                    isNearAddrMove = false;
                    return;
                }
                // Any other finished map movement counts as a change. It shows the centre pin and
                // reverse-geocodes the new centre.
                isNeedSave = true;
                setCenterPointVisible(true);
                //地图结束了
                MapPointBean centerPoint = mapStatus.getTarget();
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>> point" + centerPoint.lat + "," + centerPoint.lon);

                //逆地址解析
                ZHReverseGeoCodeOption zhReverseGeoCodeOption = new ZHReverseGeoCodeOption();
                //中心坐标
                zhReverseGeoCodeOption.location(centerPoint);
                // Both lookups run for the new centre. startReverGeocoder also puts the header
                // back in centre mode, so a save after a drag uses this centre.
                zhPoiUtils.reverseGeoCode(zhReverseGeoCodeOption);

                startReverGeocoder(zhReverseGeoCodeOption);

                // Shows whether the map is centred on the device location; only a move started by
                // toLocPoint keeps the centred icon.
                goLocPointIv.setImageDrawable(ContextCompat.getDrawable(SelectLocationActivity.this, isLocMove ? R.drawable.cur_loc_center : R.drawable.cur_loc_no_center));
                // Cleared so that the next drag by the user shows the not-centred icon.
                isLocMove = false;
            }
        });


        //附近的地址列表
        initNearAddrListView();
        //关键字查询的地址列表
        initKeyAddrListView();
    }

    private void initNearAddrListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        nearAddrAdapter = new CommonAdapter<ZHPoiInfo>(this, R.layout.select_addr_item, nearAddrItems) {
            @Override
            protected void convert(ViewHolder viewHolder, ZHPoiInfo item, int position) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + item);
                TextView addrTitle = viewHolder.getView(R.id.tv_addr_title);
                addrTitle.setText("" + item.getName());
                viewHolder.setText(R.id.tv_addr_detail, "" + item.getAddress());
                View selectView = viewHolder.getView(R.id.iv_select_icon);
                // The stored click position is compared with position + 1. A tap stored as 3
                // highlights the row drawn at adapter index 2; -1 highlights nothing.
                if (selectNearAddrPosition == (position + 1)) {
                    selectView.setVisibility(View.VISIBLE);
                    addrTitle.setTextColor(ContextCompat.getColor(SelectLocationActivity.this, R.color.textOrange));
                } else {
                    selectView.setVisibility(View.INVISIBLE);
                    addrTitle.setTextColor(ContextCompat.getColor(SelectLocationActivity.this, R.color.textDeepColor));
                }
            }
        };

        nearAddrListView = (PullToRefreshListView) findViewById(R.id.list_near_addr);
        // Pull gestures are off for this list, and the last-item listener only logs, so no further
        // pages are requested.
        nearAddrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        nearAddrListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
            }
        });
        ListView listView = nearAddrListView.getRefreshableView();
        listView.setAdapter(nearAddrAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A nearby-row tap makes that row the choice: hiding firstIconIV is the state the
                // exit paths read as "nearby row chosen", and the header texts are greyed.
                isNeedSave = true;
                setCenterPointVisible(true);
                centerAddrTv.setTextColor(ContextCompat.getColor(SelectLocationActivity.this, R.color.textColor));
                firstTitleTV.setTextColor(ContextCompat.getColor(SelectLocationActivity.this, R.color.textColor));
                firstIconIV.setVisibility(View.INVISIBLE);
                // Stored before notifyDataSetChanged, so the redraw moves the highlight to this
                // row.
                selectNearAddrPosition = position;
                nearAddrAdapter.notifyDataSetChanged();

                //获取点信息
                ZHPoiInfo zhPoiInfo = (ZHPoiInfo) parent.getAdapter().getItem(position);
                // The item comes from the parent's adapter at the same position that was stored
                // for the highlight.
                MapPointBean mapPointBean = zhPoiInfo.getLocation();
                // Set before moveToCenter, so the status-change finish for this move returns early
                // and keeps the list and its highlight.
                isNearAddrMove = true;
                moveToCenter(mapPointBean);

                // Only the point and text are stored here. updateDistriLoc and onBackPressed pick
                // them up while firstIconIV stays hidden.
                selectNearAddrPoint = mapPointBean;

                selectNearAddr = zhPoiInfo.getCity() + " " + zhPoiInfo.getAddress() + " " + zhPoiInfo.getName();
                LogUtils.log(TAG, LogUtils.getThreadName() + "item :" + zhPoiInfo);
            }
        });
    }

    private void moveToCenter(MapPointBean mapPointBean) {
        if (zhMapView != null) {
            ZHMapUtils.centerScreen(zhMapView, mapPointBean, -1F);
        }
    }

    private void initKeyAddrListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Search rows always highlight index 0. A tap instead turns on the icon of the tapped
        // row's own view directly.
        keyAddrAdapter = new CommonAdapter<ZHPoiInfo>(this, R.layout.select_addr_item, keyAddrItems) {
            @Override
            protected void convert(ViewHolder viewHolder, ZHPoiInfo item, int position) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + item);
                TextView addrTitle = viewHolder.getView(R.id.tv_addr_title);
                addrTitle.setText("" + item.getName());
                viewHolder.setText(R.id.tv_addr_detail, "" + item.getAddress());
                View selectView = viewHolder.getView(R.id.iv_select_icon);
                if (position == 0) {
                    selectView.setVisibility(View.VISIBLE);
                    addrTitle.setTextColor(ContextCompat.getColor(SelectLocationActivity.this, R.color.textOrange));
                } else {
                    selectView.setVisibility(View.INVISIBLE);
                    addrTitle.setTextColor(ContextCompat.getColor(SelectLocationActivity.this, R.color.textDeepColor));
                }
            }
        };

        keyAddrListView = (PullToRefreshListView) findViewById(R.id.refresh_list_search_addr);
        keyAddrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The empty view is inflated without a parent and handed to the list. keySearchEmptyView,
        // its inner layout, is shown and hidden separately.
        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_view_search_addr, null);
        keySearchEmptyView = emptyView.findViewById(R.id.ll_empty_view_search_addr);
        keyAddrListView.setEmptyView(emptyView);
        keyAddrListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
            }
        });

        ListView listView = keyAddrListView.getRefreshableView();
        listView.setAdapter(keyAddrAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView iv_select_icon = (ImageView) view.findViewById(R.id.iv_select_icon);
                iv_select_icon.setVisibility(View.VISIBLE);

                ZHPoiInfo zhPoiInfo = (ZHPoiInfo) parent.getAdapter().getItem(position);

                // The tapped row's location and address become the search pair that
                // updateDistriLoc uses when centerAddrTv is hidden.
                selectKeyAddrPoint = zhPoiInfo.getLocation();
                selectKeyAddr = zhPoiInfo.getAddress();

                // The keyboard is closed before the search panel is hidden.
                hideSoftInput();
                keySeachLL.setVisibility(View.GONE);

                isNeedSave = true;
                setCenterPointVisible(true);

                //显示当前的位置
                centerAddrTv.setVisibility(View.INVISIBLE);
                // Search mode of the header: centerAddrTv hidden, icon, title and detail shown
                // with the row's name and address.
                firstIconIV.setVisibility(View.VISIBLE);
                firstTitleTV.setVisibility(View.VISIBLE);
                firstDetailTv.setVisibility(View.VISIBLE);
                firstTitleTV.setText(zhPoiInfo.getName());
                firstTitleTV.setTextColor(ContextCompat.getColor(SelectLocationActivity.this, R.color.textOrange));
                firstDetailTv.setText(zhPoiInfo.getAddress());
                // The lookups run only while the map view exists, on a fresh point copied from the
                // row's coordinates.
                if (zhMapView != null) {
                    MapPointBean centerPoint = new MapPointBean();
                    centerPoint.lat = selectKeyAddrPoint.lat;
                    centerPoint.lon = selectKeyAddrPoint.lon;
                    //逆地址解析
                    ZHReverseGeoCodeOption zhReverseGeoCodeOption = new ZHReverseGeoCodeOption();
                    //中心坐标
                    zhReverseGeoCodeOption.location(centerPoint);
                    zhPoiUtils.reverseGeoCode(zhReverseGeoCodeOption);

                    // This runs after the header was filled above and switches it back to centre
                    // mode. centerAddrTv becomes visible, title and detail are hidden, and
                    // selectFirstPoint becomes this point.
                    startReverGeocoder(zhReverseGeoCodeOption);
                }

                // No move flag is set, so when this move's status-change finish arrives, the full
                // handler runs.
                moveToCenter(selectKeyAddrPoint);
            }
        });
    }

    @Override
    protected void loadData() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    /**
     * Set by keySearch and not cleared in this class, so onGetPoiResult ignores POI results only
     * until the first search.
     */
    private boolean isKeySearch;

    /**
     * Checks the network, takes a fresh device fix (also stored in dLat and dLon) and resolves it
     * to a city. It then calls searchInCity with the keyword, and the result arrives in
     * poiSearchResultListener. If the location or the city lookup fails, the list stays as it was
     * and the user sees no message.
     */
    public void keySearch(final String key) {
        isKeySearch = true;
        if (!SystemUtils.checkNetwork(SelectLocationActivity.this)) {
            Toast.makeText(SelectLocationActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // After onDestroy has nulled the map view, a search does nothing.
        if (zhMapView != null) {
            keyAddrCurrentPage = 0;
            final MapPointBean pointBean = new MapPointBean();
            ZhLocationUtils locationUtils = new ZhLocationUtils();
            locationUtils.startLocation(SelectLocationActivity.this.getApplication(), new ZhLocationCallback() {
                @Override
                public void onSuccess(ZhLocationBean zhLocationBean) {
                    //定位数据存到内存中
                    pointBean.lat = dLat = MyApplication.getApplication().getDoubleLocationFormat(zhLocationBean.lat);
                    pointBean.lon = dLon = MyApplication.getApplication().getDoubleLocationFormat(zhLocationBean.lon);
                    //使用逆地址解析获取当前城市
                    ZhInverseUtils.inverse(pointBean.lat, pointBean.lon, new ZhInverseCallback() {
                        @Override
                        public void onSuccess(final InverseLocationBean inverseLocationBean) {
                            // searchInCity is posted to the UI thread because its result listener
                            // updates the adapter and views.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ZHPoiCitySearchOption zhPoiCitySearchOption = new ZHPoiCitySearchOption();
                                    //当前城市
                                    zhPoiCitySearchOption.city(inverseLocationBean.city.value);
                                    //关键字搜索
                                    zhPoiCitySearchOption.keyword(key);
                                    zhPoiUtils.searchInCity(zhPoiCitySearchOption);
                                }
                            });
                        }

                        @Override
                        public void onFailure() {

                        }

                    });
                }

                @Override
                public void onFailure() {
                    LogUtil.d("AppBaseActivityLocation", "定位失败");
                }
            });
        }
    }

    // 关键字搜索
    ZHPoiUtils.OnGetPoiSearchResultListener poiSearchResultListener = new ZHPoiUtils.OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(ZHPoiResult poiResult) {
            // Page 0 means a new search, so old rows go first. Because keySearch always sets page
            // 0, the list ends up holding just the latest search's results.
            if (isKeySearch) {
                if (keyAddrCurrentPage == 0) {
                    keyAddrItems.clear();
                }
                List<ZHPoiInfo> infos = poiResult.getAllPoi();
                if (infos != null && infos.size() > 0) {
                    for (int i = 0; i < infos.size(); i++) {
                        keyAddrItems.add(infos.get(i));
                    }
                    keyAddrAdapter.notifyDataSetChanged();
                } else {
                    //没有下一页了
                    keyAddrAdapter.notifyDataSetChanged();
                    haskeyAddrNextPage = false;
                }
                // The empty view is shown only here, when nothing came back. The search button in
                // onClick hides it again.
                if (keyAddrItems.size() == 0) {
                    keySearchEmptyView.setVisibility(View.VISIBLE);
                }
                LogUtils.logd(TAG, "keyAddrCurrentPage:" + keyAddrCurrentPage + ",,,result size :" + keyAddrItems.size() + ",,,VALUE:" + String.valueOf(keyAddrItems));
            }
        }

        @Override
        public void onGetPoiDetailResult(ZHPoiDetailResult poiDetailResult) {
            LogUtils.logd(TAG, "keyAddrCurrentPage:");
        }

        @Override
        public void onGetPoiDetailResult(ZHPoiDetailSearchResult poiDetailSearchResult) {
            LogUtils.logd(TAG, "keyAddrCurrentPage:");
        }

        @Override
        public void onGetPoiIndoorResult(ZHPoiIndoorResult poiIndoorResult) {
            LogUtils.logd(TAG, "keyAddrCurrentPage:");
        }

    };

    // 周边搜索和地址解析
    ZHPoiUtils.OnGetGeoCoderResultListener geoCoderResultListener = new ZHPoiUtils.OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(ZHGeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ZHReverseGeoCodeResult reverseGeoCodeResult) {
            // The loading indicator is hidden on any reverse-geocode answer, with or without POIs.
            progressBarLL.setVisibility(View.GONE);
            // Old rows are dropped and the highlight cleared, since the stored position would
            // point into the replaced list.
            if (nearAddrCurrentPage == 0) {
                nearAddrItems.clear();
                selectNearAddrPosition = -1;
            }
            // A null or empty POI list leaves the nearby list empty after the clear.
            List<ZHPoiInfo> infos = reverseGeoCodeResult.getPoiList();
            if (infos != null && infos.size() > 0) {
                for (int i = 0; i < infos.size(); i++) {
                    nearAddrItems.add(infos.get(i));
                }
                nearAddrAdapter.notifyDataSetChanged();
            } else {
                //没有下一页了
                nearAddrAdapter.notifyDataSetChanged();
                hasNearAddrNextPage = false;
            }
            LogUtils.logd(TAG, "nearAddrCurrentPage:" + nearAddrCurrentPage + ",,,result size :" + nearAddrItems.size() + ",,,VALUE:" + String.valueOf(nearAddrItems));
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_loc_point://当前位置定位
                // Ignored while a location request from toLocPoint is still pending.
                if (isClickLoc) {
                    toLocPoint();
                }
                break;
            case R.id.iv_zoom_in://放大地图
                LogUtils.logd(TAG, LogUtils.getThreadName() + "btn_zoom_in");
                ZHMapUtils.zoomIn(zhMapView);
                break;
            case R.id.iv_zoom_out://缩小地图
                LogUtils.logd(TAG, LogUtils.getThreadName() + "btn_zoom_out");
                ZHMapUtils.zoomOut(zhMapView);
                break;
            case R.id.iv_save://保存地址
                //上报选中的位置
                updateDistriLoc();
                break;
            case R.id.iv_search_show://显示搜索界面
                // Opening the panel resets the keyword, the results and the empty view. The back
                // button, the back key or a result tap closes it.
                keySeachLL.setVisibility(View.VISIBLE);
                keyEt.setText("");
                keyAddrItems.clear();
                keyAddrAdapter.notifyDataSetChanged();
                keySearchEmptyView.setVisibility(View.INVISIBLE);
                break;
            // The header row selects whatever it currently shows, either the centre address or the
            // last search result.
            case R.id.rl_first_addr://选中当前位置
                onFirstAddressClick();
                break;
            case R.id.iv_key_search_back:
                //关闭搜索界面
                hideSoftInput();
                keySeachLL.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                //发起关键字搜索
                String key = keyEt.getText().toString().trim();
                // The keyword is trimmed, so input of only spaces gets the "enter a keyword"
                // toast.
                if (!TextUtils.isEmpty(key)) {
                    keySearch(key);
                } else {
                    ToastUtils.showToast(SelectLocationActivity.this, "请输入关键字");
                }
                break;
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keyEt.getWindowToken(), 0);
    }

    /**
     * Picks the pair by header visibility. If firstIconIV and centerAddrTv are visible, it uses
     * the header centre (selectFirstPoint); if firstIconIV is visible and centerAddrTv hidden, it
     * uses the search row; if firstIconIV is hidden, it uses the nearby row. onBackPressed reads
     * the same table.
     */
    private void updateDistriLoc() {
        if (!isNeedSave) {
            ToastUtils.showToast(SelectLocationActivity.this, "无需上报位置");
            return;
        }
        if (distributorInfo == null) {
            ToastUtils.showToast(SelectLocationActivity.this, "经销商信息不存在，无需上报位置");
            return;
        }
        MapPointBean savePoint;
        String saveAddr;
        if (firstIconIV.getVisibility() == View.VISIBLE) {
            if (centerAddrTv.getVisibility() == View.VISIBLE) {
                savePoint = selectFirstPoint;
                saveAddr = selectFirstAddr;
            } else {
                savePoint = selectKeyAddrPoint;
                saveAddr = selectKeyAddr;
            }
        } else {
            //附近的地址
            savePoint = selectNearAddrPoint;
            saveAddr = selectNearAddr;
        }
        // A missing point, or one with a zero coordinate, ends here without any toast.
        // selectFirstAddr may still be null if the header lookup has not answered, and it is then
        // passed on as given.
        if (savePoint == null || savePoint.lon == 0d || savePoint.lat == 0d) {
            return;
        }
        // Coordinates exactly equal to the starting position count as unchanged.
        if (originPoint != null && savePoint.lat == originPoint.lat && savePoint.lon == originPoint.lon) {
            ToastUtils.showToast(SelectLocationActivity.this, "无需上报位置");
            return;
        }
        // Nothing is sent until the user confirms in the dialog.
        showSaveDialog(savePoint, saveAddr);
    }

    private void showSaveDialog(final MapPointBean point, final String addr) {
        //位置信息修改确认
        final MyMessageDialog myDialog = new MyMessageDialog(SelectLocationActivity.this, R.style.myStyle);
        // The dialog can be dismissed by back or an outside tap. Either way nothing is submitted.
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("位置信息修改确认", "位置信息提交后将不能修改，需审核通过后才能生效，确认提交？",
                "确认", "取消", true);
        myDialog.show();
        //提交
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                // Each coordinate becomes micro-degree text. new BigDecimal takes the double's
                // exact value, rounds it half-up to 6 decimals, and the dot is then removed. For
                // example, 39.9087207 gives "39.908721" and then "39908721", and -12.5 gives
                // "-12500000". This is the reverse of the division in onMapLoaded.
                BigDecimal _lat = new BigDecimal(point.lat);
                String latStr = _lat.setScale(6, BigDecimal.ROUND_HALF_UP).toString();
                String lat = "" + latStr;
                // After setScale(6) the fraction already has six digits, so resetLatAndLon returns
                // it unchanged here.
                lat = resetLatAndLon(lat);
                lat = lat.replace(".", "");

                BigDecimal _lon = new BigDecimal(point.lon);
                String lonStr = _lon.setScale(6, BigDecimal.ROUND_HALF_UP).toString();
                String lon = "" + lonStr;
                lon = resetLatAndLon(lon);
                lon = lon.replace(".", "");

                // lon is passed before lat, in the parameter order of updateDistriInfo.
                updateDistriInfo(String.valueOf(distributorInfo.gettId()), String.valueOf(lon), String.valueOf(lat), addr,
                        lv, userInfo.getToken());
                myDialog.dismiss();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }

        });
    }

    //只需要小数点后六位数字
    public String resetLatAndLon(String yuan) {
        // Keeps at most six fractional digits by cutting, not rounding, so "1.23456789" becomes
        // "1.234567". A string with six or fewer fractional digits comes back as given. The input
        // needs a dot; without one, bit has a single element and bit[1] throws.
        String result = yuan;
        String[] bit = yuan.split("\\.");
        if (bit[1].length() >= 7) {
            result = bit[0] + "." + bit[1].substring(0, 6);
        }
        return result;
    }

    private void showOnbackDialog() {
        //未保存退出确认
        final MyMessageDialog myDialog = new MyMessageDialog(SelectLocationActivity.this, R.style.myStyle);
        // Shown by onBackPressed when the chosen point differs from the origin. Confirm finishes
        // without saving, and cancel or dismiss stays on the page.
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);

        myDialog.setMessage("温馨提示", "您已修改了网点的位置，确认不保存并退出到上一页吗？",
                "确认", "取消", true);
        myDialog.show();
        //确认后退出
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
                finish();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }

        });

    }

    /**
     * Cleared when toLocPoint starts and set back in every callback path, so at most one request
     * from the location button is pending.
     */
    private boolean isClickLoc = true;//定位图标是否可点击

    private void toLocPoint() {
        isClickLoc = false;
        // isNeedSave is set when the request starts, even if the location then fails.
        isNeedSave = true;
        //默认的经销商位置
        final MapPointBean centerPoint = new MapPointBean();
        centerPoint.lon = lon;
        centerPoint.lat = lat;

        ZhLocationUtils locationUtils = new ZhLocationUtils();
        locationUtils.startLocation(SelectLocationActivity.this, new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {
                // A null fix counts as "still locating": the button is re-enabled and a toast asks
                // the user to wait.
                if (zhLocationBean != null) {
                    isClickLoc = true;
                    MapPointBean pointBean = new MapPointBean();
                    pointBean.lat = zhLocationBean.lat;
                    pointBean.lon = zhLocationBean.lon;

                    setCenterPointVisible(true);
                    //逆地址解析
                    ZHReverseGeoCodeOption zhReverseGeoCodeOption = new ZHReverseGeoCodeOption();
                    //中心坐标
                    zhReverseGeoCodeOption.location(pointBean);
                    // Both lookups run for the device fix, and startReverGeocoder makes it the
                    // header choice.
                    zhPoiUtils.reverseGeoCode(zhReverseGeoCodeOption);

                    startReverGeocoder(zhReverseGeoCodeOption);

                    pointBean.resId = R.drawable.point_cur_loc;

                    //添加标记
                    ZHMapUtils.addMarker(zhMapView, pointBean);

                    //移动到中心点
                    isLocMove = true;
                    // isLocMove is set before centring, so the finish handler keeps the centred
                    // icon. Zoom 18 is closer than the 14 used on load.
                    ZHMapUtils.centerScreen(zhMapView, pointBean, 18f);

                    // The icon is switched right away, and the finish handler sets it again when
                    // the move ends.
                    goLocPointIv.setImageDrawable(ContextCompat.getDrawable(SelectLocationActivity.this, R.drawable.cur_loc_center));
                } else {
                    // In both non-success paths the button becomes clickable again.
                    isClickLoc = true;
                    ToastUtils.showToast(SelectLocationActivity.this, "还在定位中，请稍后！");
                }
            }

            @Override
            public void onFailure() {
                isClickLoc = true;
            }
        });

    }

    /**
     * INVISIBLE rather than GONE keeps the pin and its hint in the layout, so nothing around them
     * shifts.
     */
    private void setCenterPointVisible(boolean isVisible) {
        if (isVisible) {
            pointCenterIv.setVisibility(View.VISIBLE);
            pointTipTv.setVisibility(View.VISIBLE);
        } else {
            pointCenterIv.setVisibility(View.INVISIBLE);
            pointTipTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 选中首条地址（当前位置或搜索选中的位置）
     */
    private void onFirstAddressClick() {
        // A header tap makes the header the choice. firstIconIV visible switches the exit paths
        // back to the header pair, and the nearby highlight is cleared.
        this.isNeedSave = true;
        setCenterPointVisible(true);
        firstIconIV.setVisibility(View.VISIBLE);

        selectNearAddrPosition = -1;
        nearAddrAdapter.notifyDataSetChanged();

        // In centre mode the map returns to selectFirstPoint, and in search mode to
        // selectKeyAddrPoint. Neither move sets a flag, so its finish runs the full handler.
        if (centerAddrTv.getVisibility() == View.VISIBLE) {
            centerAddrTv.setTextColor(ContextCompat.getColor(this, R.color.textOrange));
            moveToCenter(selectFirstPoint);
        } else {
            moveToCenter(selectKeyAddrPoint);
            firstTitleTV.setTextColor(ContextCompat.getColor(this, R.color.textOrange));
        }
    }

    @Override
    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the search panel open, the back key only closes the panel and consumes the event,
        // so onBackPressed is not reached.
        if (keyCode == KeyEvent.KEYCODE_BACK && keySeachLL.getVisibility() == View.VISIBLE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    keySeachLL.setVisibility(View.GONE);
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Same early exits and visibility table as updateDistriLoc, but this path asks before
        // discarding instead of saving.
        if ("2".equals(userInfo.getJobType())) {
            finish();
            return;
        }
        if (!isNeedSave) {
            finish();
            return;
        }
        if (distributorInfo == null) {
            finish();
            return;
        }

        MapPointBean savePoint;
        if (firstIconIV.getVisibility() == View.VISIBLE) {
            if (centerAddrTv.getVisibility() == View.VISIBLE) {
                savePoint = selectFirstPoint;
            } else {
                savePoint = selectKeyAddrPoint;
            }
        } else {
            //附近的地址
            savePoint = selectNearAddrPoint;
        }
        // An invalid or missing point leaves without asking.
        if (savePoint == null || savePoint.lat == 0d || savePoint.lon == 0d) {
            finish();
            return;
        }
        // Leaves without the unsaved-changes prompt when both coordinates equal the origin.
        if (originPoint != null && (savePoint.lon == originPoint.lon && savePoint.lat == originPoint.lat)) {
            finish();
        } else {
            showOnbackDialog();
        }
    }

    private void updateDistriInfo(String dId, String lon, String lat, String address, String lv, String token) {
        // On success it opens DistributorInfoActivity and finishes. On failure it shows the
        // server's message or a generic one, and the page stays open so the user can retry.
        RequestCallback requestCallback = new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse response) {

                ToastUtils.getToast(SelectLocationActivity.this, "位置上报成功");
                Intent intent = new Intent(SelectLocationActivity.this, DistributorInfoActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(int resultCode, String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.getToast(getApplicationContext(), message);
                } else {
                    ToastUtils.getToast(SelectLocationActivity.this, "位置上报失败，请稍后重试");
                }
            }
        };
        HttpApi.updateDistriInfo(this, requestCallback, dId, lon, lat, address, lv, token);
    }

    private void startReverGeocoder(final ZHReverseGeoCodeOption option) {
        // Puts the header in centre mode before the lookup: icon and centerAddrTv visible with the
        // placeholder text, title and detail hidden and cleared.
        firstIconIV.setVisibility(View.VISIBLE);
        centerAddrTv.setVisibility(View.VISIBLE);
        centerAddrTv.setTextColor(ContextCompat.getColor(this, R.color.textOrange));
        firstTitleTV.setVisibility(View.INVISIBLE);
        firstDetailTv.setVisibility(View.INVISIBLE);
        centerAddrTv.setText("当前位置:");
        firstTitleTV.setText("");
        firstDetailTv.setText("");


        // selectFirstPoint is set right away, before the address arrives. If the lookup fails, the
        // text stays "当前位置:" and selectFirstAddr stays empty.
        final MapPointBean point = option.getLocation();
        // The point object itself is stored. Its identity is what the success callback checks.
        selectFirstPoint = point;
        selectFirstAddr = null;
        //发起逆地址解析
        new ReverseGeoCodeUtils().startGeoReverse(point.lat, point.lon, new GeoReverseCallBack() {
            @Override
            public void onReverseGeoCodeSuccess(ReverseCodeBean bean) {
                // An answer for an older point is dropped once a newer call has replaced
                // selectFirstPoint.
                if (point != selectFirstPoint) {
                    return;
                }
                centerAddrTv.setText("当前位置:" + bean.address + " " + bean.sematicDescription);
                // This text is the address that updateDistriLoc submits when the header centre is
                // chosen.
                selectFirstAddr = bean.address + " " + bean.sematicDescription;
            }

            // On failure the header keeps its placeholder and selectFirstAddr stays null.
            @Override
            public void onReverseGeoCodeFail(String errorMsg) {

            }
        });
    }
}
