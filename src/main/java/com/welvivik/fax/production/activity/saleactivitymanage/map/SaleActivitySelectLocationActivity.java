/*
 * Lets the user pick a location on a map and hands it back to the calling screen as latitude,
 * longitude and address strings with result code 1001. The start point comes from a JSON "params"
 * extra, which holds an address list and the 1-based index of the entry being edited, or else from
 * a device location. The map then marks each listed address and centres on the edited one. When a
 * point becomes current (a finished pan, the locate button, a keyword result, or a known start
 * point), zhPoiUtils.reverseGeoCode fills the nearby-address list through geoCoderResultListener,
 * and startReverGeocoder fills the current-position label, selectFirstPoint and selectFirstAddr.
 * Which of three selections gets saved is read back from the visibility of firstIconIV and
 * centerAddrTv, so those view states also serve as selection state.
 */
package com.welvivik.fax.production.activity.saleactivitymanage.map;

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
import android.widget.Button;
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
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.saleactivitymanage.bean.AddressInfoBean;
import com.welvivik.fax.production.activity.saleactivitymanage.bean.SelectAddressBean;
import com.welvivik.location.GeoReverseCallBack;
import com.welvivik.location.ReverseGeoCodeUtils;
import com.welvivik.location.ZhInverseCallback;
import com.welvivik.location.ZhInverseUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.InverseLocationBean;
import com.welvivik.location.bean.ReverseCodeBean;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.zh_map.map.ZHMapUtils;
import com.welvivik.zh_map.map.ZHMapView;
import com.welvivik.zh_map.map.bean.MapPointBean;
import com.welvivik.zh_map.map.bean.ZHMapStatus;
import com.welvivik.zh_map.map.bean.ZHOverlay;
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
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.nim.uikit.common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SaleActivitySelectLocationActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "SelectLocationActivity";

    private ImageView goLocPointIv;//定位
    private ImageView pointCenterIv;//选址中心点图标
    private TextView pointTipTv;//选址中心点文本
    private TextView centerAddrTv;//自动定位出的中心点地址
    private LinearLayout progressBarLL;//等待框
    private EditText keyEt;//关键字搜索框
    private Button saveIv;//保存选址地址
    private ImageView mZoomInImageView;//放大
    private ImageView mZoomOutImageView;//缩小
    private TextView toolbarTitle;

    private LinearLayout keySeachLL;//关键字搜索布局
    private PullToRefreshListView nearAddrListView;//附近地址列表
    private PullToRefreshListView keyAddrListView;//关键字搜索列表

    /**
     * Index of the chosen nearby row, with -1 meaning none; it is reset to -1 when a first page of
     * nearby results arrives and when the start address row is tapped.
     */
    private int selectNearAddrPosition = -1;//附近地址选中项
    private CommonAdapter nearAddrAdapter;//附近地址列表适配器
    /**
     * Stays 0 in this class, so each reverse-geocode result replaces the nearby list rather than
     * appending a page to it.
     */
    private int nearAddrCurrentPage = 0;//附近地址当前页
    /**
     * Only ever set to false, when a reverse-geocode result comes back with no POIs.
     */
    private boolean hasNearAddrNextPage;//下一页数据标志
    /**
     * Backing list shared with nearAddrAdapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private List<ZHPoiInfo> nearAddrItems = new ArrayList<>();
    private CommonAdapter keyAddrAdapter;//关键字搜索列表适配器
    /**
     * Reset to 0 by keySearch, so each new keyword search replaces the earlier results.
     */
    private int keyAddrCurrentPage = 0;//关键字搜索当前页
    private boolean haskeyAddrNextPage;//下一页数据标志
    /**
     * Backing list shared with keyAddrAdapter; it is cleared when the search panel opens and
     * filled by poiSearchResultListener.
     */
    private List<ZHPoiInfo> keyAddrItems = new ArrayList<>();

    /**
     * Set by keySearch and never cleared, so POI results are ignored until the first keyword
     * search has been started.
     */
    private boolean isKeySearch;//标记是否为关键字搜索

    private View keySearchEmptyView;//关键字搜索空数据项
    private String lv;

    private ZHMapView zhMapView;//地图显示View
    private RelativeLayout firstAddrRL;//第一个默认中心点地址布局
    private ImageView firstIconIV;//第一个默认中心点图标
    private TextView firstTitleTV;//第一个默认中心点标题
    private TextView firstDetailTv;//第一个默认中心点详细文本

    /**
     * Map-centre selection, written by startReverGeocoder; it is saved while both firstIconIV and
     * centerAddrTv are visible.
     */
    private MapPointBean selectFirstPoint;//选中第一个默认点位坐标
    private String selectFirstAddr;//选中第一个默认点位地址
    /**
     * Nearby-list selection, saved while firstIconIV is hidden; its address is "city address name"
     * from the POI.
     */
    private MapPointBean selectNearAddrPoint;//附近选中项地址坐标
    private String selectNearAddr;//附近选中项地址
    /**
     * Keyword-search selection, saved while firstIconIV is visible and centerAddrTv is not; its
     * address is the POI address alone.
     */
    private MapPointBean selectKeyAddrPoint;//关键字选中项地址坐标
    private String selectKeyAddr;//关键字选中项地址

    private MapPointBean originPoint;//地图默认显示中心点
    /**
     * Becomes true after any pan, locate or list pick, and onBackPressed checks it; it starts
     * false, so leaving before any interaction finishes at once.
     */
    private boolean isNeedSave;//地图页面，进行判断
    /**
     * Parsed from the "params" extra in initVariables; it stays null when that extra is empty, and
     * setPoint then draws a single marker.
     */
    private SelectAddressBean selectAddressBean;
    private UserInfo userInfo;
    /**
     * Start latitude; lat and lon both above zero mean a known start point, otherwise the
     * map-loaded callback asks for a device location.
     */
    private double lat;
    private double lon;
    private ZHOverlay ZHOverlay;
    private ZHPoiUtils zhPoiUtils;
    /**
     * On message 2 it drops a marker at dLat/dLon and posts the same message again after 20 000
     * ms, so once started it repeats every 20 seconds until onDestroy removes pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                MapPointBean mapPointBean = new MapPointBean();
                mapPointBean.lat = dLat;
                mapPointBean.lon = dLon;
                ZHMapUtils.addMarker(zhMapView, mapPointBean);
                handler.sendEmptyMessageDelayed(2, 20 * 1000);
            }
        }
    };

    private String address = "";

    /**
     * Copies of the start point used by setPoint for the edited entry's marker and for the first
     * reverse-geocode lookup.
     */
    double teamLon = 0;
    double teamLat = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and isLocation is written before it as well.
        setContentView(R.layout.activity_salepage_select_location);
        isLocation = false;
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        initStateBar(R.color.index_status_bar_4171c3);
        // Page type "2" switches the title, the save button and the tip text to the address-upload
        // wording. selectAddressBean and these three views are assigned only in initVariables and
        // initViews, so both must have run before this line.
        if (selectAddressBean != null && !TextUtils.isEmpty(selectAddressBean.getPageType()) && "2".equals(selectAddressBean.getPageType())) {
            toolbarTitle.setText(R.string.address_title);
            saveIv.setText(R.string.address_saveButton);
            pointTipTv.setText(R.string.address_upload);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // The map view and POI helper get their destroy calls before the fields are nulled; the
        // null checks cover a page whose views were never bound.
        if (zhMapView != null) {
            zhMapView.onDestroy();
        }
        if (zhPoiUtils != null) {
            zhPoiUtils.onDestory();
        }
        // A null zhPoiUtils is what the location callbacks test to drop results that arrive after
        // the page is gone.
        zhMapView = null;
        zhPoiUtils = null;
        // Removing all messages stops the self-reposting 20-second marker loop of the handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // The map view needs the activity's resume and pause forwarded to it; the check covers a
        // map view already cleared in onDestroy.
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
        // Both listeners are set on the instance from getInstance before any lookup, because
        // setPoint, the pan listener and the list clicks all call reverseGeoCode and searchInCity
        // on it.
        zhPoiUtils = ZHPoiUtils.getInstance();
        zhPoiUtils.setOnGetPoiSearchResultListener(poiSearchResultListener);
        zhPoiUtils.setOnGetGeoCodeResultListener(geoCoderResultListener);

        String params = getIntent().getStringExtra("params");
        // With no "params" extra, lat and lon stay 0, and the map-loaded callback then locates the
        // device instead.
        if (!TextUtils.isEmpty(params)) {
            selectAddressBean = new Gson().fromJson(params, SelectAddressBean.class);
            if (selectAddressBean != null && selectAddressBean.getAddressList() != null
                    && selectAddressBean.getAddressList().size() > 0) {
                List<AddressInfoBean> addressList = selectAddressBean.getAddressList();
                // judgeChange is a 1-based index into the address list, and 0 means no entry is
                // edited. For example, with three entries and judgeChange 2, entry index 1 is
                // read. A value such as 4 goes to the else branch, and setPoint later treats it as
                // a new entry.
                if (selectAddressBean.getJudgeChange() != 0 && selectAddressBean.getJudgeChange() <= addressList.size()) {
                    AddressInfoBean addressInfoBean = selectAddressBean.getAddressList().get(selectAddressBean.getJudgeChange() - 1);
                    String activityLat = addressInfoBean.getActivityLat();
                    String activityLon = addressInfoBean.getActivityLon();
                    // Both coordinates must parse to values above zero; a non-numeric string makes
                    // Double.parseDouble throw NumberFormatException and stops setup.
                    if (!TextUtils.isEmpty(activityLat) && Double.parseDouble(activityLat) > 0
                            && !TextUtils.isEmpty(activityLon) && Double.parseDouble(activityLon) > 0) {
                        address = addressInfoBean.getActivityAddress();
                        lat = Double.parseDouble(activityLat);
                        lon = Double.parseDouble(activityLon);
                    } else {
                        // Falls back to dLat/dLon, the inherited last location. If those are still
                        // 0, the map-loaded callback locates the device anew.
                        lat = dLat;
                        lon = dLon;
                    }
                } else {
                    lat = dLat;
                    lon = dLon;
                }
            } else {
                lat = dLat;
                lon = dLon;
            }
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.logd(TAG, LogUtils.getThreadName());

        pointCenterIv = (ImageView) findViewById(R.id.iv_point_update);
        pointTipTv = (TextView) findViewById(R.id.tv_point_tip);
        saveIv = (Button) findViewById(R.id.iv_save);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        // Job type "2" hides the save button, which leaves this user no way to return a location;
        // onBackPressed also just finishes for this job type.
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
        zhMapView.setOnMapLoadedCallback(new ZHMapView.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Markers can only be drawn once the map has loaded, so the start point is applied
                // here: a known point is drawn at once, otherwise a fresh location is requested
                // first.
                if (lat > 0 && lon > 0) {
                    teamLon = lon;
                    teamLat = lat;
                    setPoint();
                } else {
                    new ZhLocationUtils().startLocation(getApplication(), new ZhLocationCallback() {
                        @Override
                        public void onSuccess(ZhLocationBean bdLocation) {
                            // The location answer can arrive after onDestroy; a null zhPoiUtils
                            // means the page is gone, so nothing is drawn.
                            if (zhPoiUtils == null) {
                                return;
                            }
                            // The formatted location becomes the start point, the team point and
                            // the inherited dLat/dLon in one step, so later fallbacks use the same
                            // value.
                            teamLat = lat = dLat = MyApplication.getApplication().getDoubleLocationFormat(bdLocation.lat);
                            teamLon = lon = dLon = MyApplication.getApplication().getDoubleLocationFormat(bdLocation.lon);
                            setPoint();
                        }

                        @Override
                        public void onFailure() {
                            // On failure only a log line is written, and the map stays without
                            // markers or centre until the user pans or taps locate.
                            LogUtil.d("AppBaseActivityLocation", "定位失败");
                        }
                    });
                }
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

            // When a pan or zoom finishes, the map centre becomes the current selection. It shows
            // the centre pin, runs both lookups for the new target and switches the locate icon to
            // its not-centred image.
            @Override
            public void onMapStatusChangeFinish(ZHMapStatus mapStatus) {
                isNeedSave = true;
                setCenterPointVisible(true);
                MapPointBean pointBean = mapStatus.getTarget();
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>> point" + pointBean.lat + "," + pointBean.lon);
                ZHReverseGeoCodeOption zhReverseGeoCodeOption = new ZHReverseGeoCodeOption();
                zhReverseGeoCodeOption.location(pointBean);
                // This call refills the nearby list through geoCoderResultListener, while
                // startReverGeocoder fills the label and selectFirstPoint; both are needed for the
                // two panels to agree.
                zhPoiUtils.reverseGeoCode(zhReverseGeoCodeOption);
                startReverGeocoder(zhReverseGeoCodeOption);
                goLocPointIv.setImageDrawable(ContextCompat.getDrawable(SaleActivitySelectLocationActivity.this, R.drawable.cur_loc_no_center));
            }
        });
        initNearAddrListView();
        initKeyAddrListView();
    }

    /**
     * Draws the markers for the start state and runs the first lookups. With a known start point,
     * the centre pin is hidden because a marker stands at the centre; otherwise the map is only
     * centred there with the pin shown.
     */
    public void setPoint() {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "地图加载完毕...teamLon" + teamLon + ",teamLat:" + teamLat);
        if (lat > 0 && lon > 0) {
            setCenterPointVisible(false);
            if (selectAddressBean != null && selectAddressBean.getAddressList() != null
                    && selectAddressBean.getAddressList().size() > 0) {
                // An index beyond the list means a new entry. It gets its own marker at the team
                // point, labelled "活动位置2", and the map centres on it at zoom 14.
                if (selectAddressBean.getJudgeChange() > selectAddressBean.getAddressList().size()) {
                    MapPointBean mapPointBean = new MapPointBean();
                    mapPointBean.lon = teamLon;
                    mapPointBean.lat = teamLat;
                    //添加单个覆盖物
                    mapPointBean.resId = R.drawable.point_home;
                    Bundle bundle = new Bundle();
                    bundle.putString("showExtra", "活动位置2");
                    bundle.putInt("text_color", Color.parseColor("#ff9142"));
                    mapPointBean.extraBundle = bundle;
                    ZHMapUtils.addMarkerWithDrawable(this, zhMapView, mapPointBean, R.layout.activity_distri_mark);
                    //地图中心点到覆盖物
                    ZHMapUtils.centerScreen(zhMapView, mapPointBean, 14);
                }
                // Every listed entry gets a marker, labelled "初始位置" on page type "2" and "活动位置"
                // plus the 1-based index otherwise; for example, i = 0 gives "活动位置1".
                for (int i = 0; i < selectAddressBean.getAddressList().size(); i++) {
                    AddressInfoBean addressInfoBean = selectAddressBean.getAddressList().get(i);
                    String msgText = "";
                    if (!TextUtils.isEmpty(selectAddressBean.getPageType()) && "2".equals(selectAddressBean.getPageType())) {
                        msgText = "初始位置";
                    } else {
                        msgText = "活动位置" + (i + 1);
                    }
                    // The edited entry is drawn at teamLat/teamLon rather than its stored strings,
                    // and the map centres on it at zoom 14.
                    if (selectAddressBean.getJudgeChange() == i + 1) {
                        MapPointBean mapPointBean = new MapPointBean();
                        mapPointBean.lon = teamLon;
                        mapPointBean.lat = teamLat;
                        //添加单个覆盖物
                        mapPointBean.resId = R.drawable.point_home;
                        Bundle bundle = new Bundle();
                        bundle.putString("showExtra", msgText);
                        bundle.putInt("text_color", Color.parseColor("#ff9142"));
                        mapPointBean.extraBundle = bundle;
                        ZHMapUtils.addMarkerWithDrawable(this, zhMapView, mapPointBean, R.layout.activity_distri_mark);
                        //地图中心点到覆盖物
                        ZHMapUtils.centerScreen(zhMapView, mapPointBean, 14);
                    } else {
                        // Other entries use their own coordinates when both parse above zero,
                        // otherwise they are drawn at dLat/dLon.
                        if (!TextUtils.isEmpty(addressInfoBean.getActivityLat()) && Double.parseDouble(addressInfoBean.getActivityLat()) > 0
                                && !TextUtils.isEmpty(addressInfoBean.getActivityLon()) && Double.parseDouble(addressInfoBean.getActivityLon()) > 0) {
                            MapPointBean mapPointBean = new MapPointBean();
                            mapPointBean.lon = Double.parseDouble(addressInfoBean.getActivityLon());
                            mapPointBean.lat = Double.parseDouble(addressInfoBean.getActivityLat());
                            //添加单个覆盖物
                            mapPointBean.resId = R.drawable.point_home;
                            Bundle bundle = new Bundle();
                            bundle.putString("showExtra", msgText);
                            bundle.putInt("text_color", Color.parseColor("#ff9142"));
                            mapPointBean.extraBundle = bundle;
                            ZHMapUtils.addMarkerWithDrawable(this, zhMapView, mapPointBean, R.layout.activity_distri_mark);
                        } else {
                            MapPointBean mapPointBean = new MapPointBean();
                            mapPointBean.lon = dLon;
                            mapPointBean.lat = dLat;
                            //添加单个覆盖物
                            mapPointBean.resId = R.drawable.point_home;
                            Bundle bundle = new Bundle();
                            bundle.putString("showExtra", msgText);
                            bundle.putInt("text_color", Color.parseColor("#ff9142"));
                            mapPointBean.extraBundle = bundle;
                            ZHMapUtils.addMarkerWithDrawable(this, zhMapView, mapPointBean, R.layout.activity_distri_mark);
                        }

                    }
                }
            } else {
                // With no address list, a single marker labelled "活动位置" is drawn at the team point
                // and centred.
                MapPointBean mapPointBean = new MapPointBean();
                mapPointBean.lon = teamLon;
                mapPointBean.lat = teamLat;
                //添加单个覆盖物
                mapPointBean.resId = R.drawable.point_home;
                Bundle bundle = new Bundle();
                bundle.putString("showExtra", "活动位置");
                bundle.putInt("text_color", Color.parseColor("#ff9142"));
                mapPointBean.extraBundle = bundle;
                ZHMapUtils.addMarkerWithDrawable(this, zhMapView, mapPointBean, R.layout.activity_distri_mark);
                //地图中心点到覆盖物
                ZHMapUtils.centerScreen(zhMapView, mapPointBean, 14);
            }
            // Both lookups run for the team point, so the nearby list and the current-position
            // label start out filled for it.
            MapPointBean pointBean = new MapPointBean();
            pointBean.lat = teamLat;
            pointBean.lon = teamLon;
            ZHReverseGeoCodeOption zhReverseGeoCodeOption = new ZHReverseGeoCodeOption();
            zhReverseGeoCodeOption.location(pointBean);
            zhPoiUtils.reverseGeoCode(zhReverseGeoCodeOption);
            startReverGeocoder(zhReverseGeoCodeOption);
        } else {
            // Reached when the start point is not positive. Only the centre pin is shown, and the
            // view centres on the team point with no marker.
            setCenterPointVisible(true);
            isNeedSave = true;
            MapPointBean pointBean = new MapPointBean();
            pointBean.lat = teamLat;
            pointBean.lon = teamLon;
            ZHMapUtils.centerScreen(zhMapView, pointBean, -1);
        }
    }

    /**
     * Puts the label area into current-position mode by showing firstIconIV and centerAddrTv and
     * hiding the title and detail. updateDistriLoc reads that mode to save selectFirstPoint, so a
     * later change of these visibilities changes what gets saved.
     */
    private void startReverGeocoder(ZHReverseGeoCodeOption zhReverseGeoCodeOption) {
        firstIconIV.setVisibility(View.VISIBLE);
        centerAddrTv.setVisibility(View.VISIBLE);
        centerAddrTv.setTextColor(ContextCompat.getColor(this, R.color.textOrange));
        firstTitleTV.setVisibility(View.INVISIBLE);
        firstDetailTv.setVisibility(View.INVISIBLE);

        centerAddrTv.setText("当前位置:");
        firstTitleTV.setText("");
        firstDetailTv.setText("");

        // The point to save is set now, whatever the lookup returns. selectFirstAddr is cleared
        // here and set only on success, so after a failed lookup it stays empty and the label
        // shows only the "当前位置:" prefix.
        selectFirstPoint = zhReverseGeoCodeOption.getLocation();
        selectFirstAddr = "";

        ReverseGeoCodeUtils reverseGeoCodeUtils = new ReverseGeoCodeUtils();
        // The success handler sets the label and selectFirstAddr together, as the address plus a
        // space plus the semantic description.
        reverseGeoCodeUtils.startGeoReverse(selectFirstPoint.lat, selectFirstPoint.lon, new GeoReverseCallBack() {
            @Override
            public void onReverseGeoCodeSuccess(ReverseCodeBean bean) {
                centerAddrTv.setText("当前位置:" + bean.address + " " + bean.sematicDescription);
                selectFirstAddr = bean.address + " " + bean.sematicDescription;
            }

            @Override
            public void onReverseGeoCodeFail(String msg) {

            }
        });
    }

    /**
     * 逆地址编码Callback监听
     */
    ZHPoiUtils.OnGetGeoCoderResultListener geoCoderResultListener = new ZHPoiUtils.OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(ZHGeoCodeResult zhGeoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ZHReverseGeoCodeResult result) {
            // Hides the wait box and, since the page is always 0, empties the nearby list and
            // clears its selection before adding the new POIs.
            progressBarLL.setVisibility(View.GONE);
            if (nearAddrCurrentPage == 0) {
                nearAddrItems.clear();
                selectNearAddrPosition = -1;
            }
            // A null or empty POI list leaves the nearby list empty after the clear above and
            // marks that no further page exists.
            List<ZHPoiInfo> allPoi = result.getPoiList();
            if (allPoi != null && allPoi.size() > 0) {
                for (int i = 0; i < allPoi.size(); i++) {
                    nearAddrItems.add(allPoi.get(i));
                }
                nearAddrAdapter.notifyDataSetChanged();
            } else {
                nearAddrAdapter.notifyDataSetChanged();
                hasNearAddrNextPage = false;
            }
            LogUtils.logd(TAG, "nearAddrCurrentPage:" + nearAddrCurrentPage + ",,,result size :" + nearAddrItems.size() + ",,,VALUE:" + String.valueOf(nearAddrItems));
        }
    };

    /**
     * poi搜索Callback监听
     */
    ZHPoiUtils.OnGetPoiSearchResultListener poiSearchResultListener = new ZHPoiUtils.OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(ZHPoiResult result) {
            // Results that arrive before any keyword search has started are dropped.
            if (isKeySearch) {
                if (keyAddrCurrentPage == 0) {
                    keyAddrItems.clear();
                }
                List<ZHPoiInfo> allPoi = result.getAllPoi();
                if (allPoi != null && allPoi.size() > 0) {
                    for (int i = 0; i < allPoi.size(); i++) {
                        keyAddrItems.add(allPoi.get(i));
                    }
                    keyAddrAdapter.notifyDataSetChanged();
                } else {
                    keyAddrAdapter.notifyDataSetChanged();
                    haskeyAddrNextPage = false;
                }
                // The empty-data view is shown only when nothing at all matched; opening the
                // search panel hides it again.
                if (keyAddrItems.size() == 0) {
                    keySearchEmptyView.setVisibility(View.VISIBLE);
                }
                LogUtils.logd(TAG, "keyAddrCurrentPage:" + keyAddrCurrentPage + ",,,result size :" + keyAddrItems.size() + ",,,VALUE:" + String.valueOf(keyAddrItems));
            }
        }

        // The detail and indoor results only log; the selection comes from onGetPoiResult alone.
        @Override
        public void onGetPoiDetailResult(ZHPoiDetailResult result) {
            LogUtils.logd(TAG, "keyAddrCurrentPage:");
        }

        @Override
        public void onGetPoiDetailResult(ZHPoiDetailSearchResult result) {
            LogUtils.logd(TAG, "keyAddrCurrentPage:");
        }

        @Override
        public void onGetPoiIndoorResult(ZHPoiIndoorResult result) {
            LogUtils.logd(TAG, "keyAddrCurrentPage:");
        }
    };

    private void initNearAddrListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Each row shows the POI name and address, and the icon and orange title mark the row
        // chosen through selectNearAddrPosition.
        nearAddrAdapter = new CommonAdapter<ZHPoiInfo>(this, R.layout.select_addr_item, nearAddrItems) {
            @Override
            protected void convert(ViewHolder holder, ZHPoiInfo itemData, int position) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + itemData);
                TextView addrTitle = ((TextView) holder.getView(R.id.tv_addr_title));
                addrTitle.setText(itemData.getName() + "");
                holder.setText(R.id.tv_addr_detail, itemData.getAddress() + "");
                View iconIV = holder.getView(R.id.iv_select_icon);
                // Rows whose position plus one equals selectNearAddrPosition get the icon and
                // orange title, and all other rows are reset, because convert also runs on
                // recycled rows.
                if (selectNearAddrPosition == position + 1) {
                    iconIV.setVisibility(View.VISIBLE);
                    addrTitle.setTextColor(ContextCompat.getColor(SaleActivitySelectLocationActivity.this, R.color.textOrange));
                } else {
                    iconIV.setVisibility(View.INVISIBLE);
                    addrTitle.setTextColor(ContextCompat.getColor(SaleActivitySelectLocationActivity.this, R.color.textDeepColor));
                }

            }
        };
        nearAddrListView = (PullToRefreshListView) findViewById(R.id.list_near_addr);
        // Pull gestures are off, and the last-item listener only logs, so no further pages are
        // fetched on scroll.
        nearAddrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        nearAddrListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
            }

        });
        ListView actualListView = nearAddrListView.getRefreshableView();
        actualListView.setAdapter(nearAddrAdapter);

        // Tapping a nearby row switches to nearby mode: hiding firstIconIV is what makes
        // updateDistriLoc save selectNearAddrPoint, and both labels lose their highlight colour.
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isNeedSave = true;
                setCenterPointVisible(true);
                centerAddrTv.setTextColor(ContextCompat.getColor(SaleActivitySelectLocationActivity.this, R.color.textColor));
                firstTitleTV.setTextColor(ContextCompat.getColor(SaleActivitySelectLocationActivity.this, R.color.textColor));
                firstIconIV.setVisibility(View.INVISIBLE);
                selectNearAddrPosition = position;
                nearAddrAdapter.notifyDataSetChanged();
                // The item is read through the parent's adapter, so the position the ListView
                // passes matches even if the list wraps its adapter for header rows.
                ZHPoiInfo poiInfo = (ZHPoiInfo) parent.getAdapter().getItem(position);
                MapPointBean mapPointBean = poiInfo.getLocation();
                moveToCenter(mapPointBean);
                selectNearAddrPoint = mapPointBean;
                selectNearAddr = poiInfo.getCity() + " " + poiInfo.getAddress() + " " + poiInfo.getName();
                LogUtils.log(TAG, LogUtils.getThreadName() + "item :" + poiInfo);
            }
        });
    }

    /**
     * Centres the map on a point with zoom argument -1; the null check covers calls after
     * onDestroy has cleared the map view.
     */
    private void moveToCenter(MapPointBean point) {
        if (zhMapView != null) {
            ZHMapUtils.centerScreen(zhMapView, point, -1);
        }
    }


    private void initKeyAddrListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // The row at position 0 always shows the selection icon and orange title, whichever row
        // was tapped last.
        keyAddrAdapter = new CommonAdapter<ZHPoiInfo>(this, R.layout.select_addr_item, keyAddrItems) {
            @Override
            protected void convert(ViewHolder holder, ZHPoiInfo itemData, int position) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + itemData);
                TextView addrTitle = ((TextView) holder.getView(R.id.tv_addr_title));
                addrTitle.setText(itemData.getName() + "");
                holder.setText(R.id.tv_addr_detail, itemData.getAddress() + "");
                View selectView = holder.getView(R.id.iv_select_icon);
                if (position == 0) {
                    selectView.setVisibility(View.VISIBLE);
                    addrTitle.setTextColor(ContextCompat.getColor(SaleActivitySelectLocationActivity.this, R.color.textOrange));
                } else {
                    selectView.setVisibility(View.INVISIBLE);
                    addrTitle.setTextColor(ContextCompat.getColor(SaleActivitySelectLocationActivity.this, R.color.textDeepColor));
                }
            }
        };
        keyAddrListView = (PullToRefreshListView) findViewById(R.id.refresh_list_search_addr);
        keyAddrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The empty view is inflated without a parent and handed to the list; keySearchEmptyView
        // is its inner layout, which the search code toggles on its own.
        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_view_search_addr, null);
        keySearchEmptyView = emptyView.findViewById(R.id.ll_empty_view_search_addr);
        keyAddrListView.setEmptyView(emptyView);
        keyAddrListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
            }

        });
        ListView actualListView = keyAddrListView.getRefreshableView();
        actualListView.setAdapter(keyAddrAdapter);


        // A tap on a keyword result stores its point and address, closes the search panel and
        // keyboard, then shows the POI name and address in the label area with centerAddrTv
        // hidden, which is the keyword mode for updateDistriLoc.
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView selectIconIv = (ImageView) view.findViewById(R.id.iv_select_icon);
                selectIconIv.setVisibility(View.VISIBLE);
                ZHPoiInfo poiInfo = (ZHPoiInfo) parent.getAdapter().getItem(position);
                selectKeyAddrPoint = poiInfo.getLocation();
                selectKeyAddr = poiInfo.getAddress();
                hideSoftInput();
                keySeachLL.setVisibility(View.GONE);

                isNeedSave = true;
                setCenterPointVisible(true);
                centerAddrTv.setVisibility(View.INVISIBLE);

                firstIconIV.setVisibility(View.VISIBLE);
                firstTitleTV.setVisibility(View.VISIBLE);
                firstDetailTv.setVisibility(View.VISIBLE);
                firstTitleTV.setText(poiInfo.getName());
                firstTitleTV.setTextColor(ContextCompat.getColor(SaleActivitySelectLocationActivity.this, R.color.textOrange));
                firstDetailTv.setText(poiInfo.getAddress());
                // Runs the same two lookups a map pan would for the chosen POI, then moves the map
                // there.
                if (zhMapView != null && selectKeyAddrPoint != null) {
                    MapPointBean pointBean = new MapPointBean();
                    pointBean.lat = selectKeyAddrPoint.lat;
                    pointBean.lon = selectKeyAddrPoint.lon;
                    ZHReverseGeoCodeOption zhReverseGeoCodeOption = new ZHReverseGeoCodeOption();
                    zhReverseGeoCodeOption.location(pointBean);
                    zhPoiUtils.reverseGeoCode(zhReverseGeoCodeOption);
                    startReverGeocoder(zhReverseGeoCodeOption);
                }
                moveToCenter(selectKeyAddrPoint);
            }
        });
    }

    @Override
    protected void loadData() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    public void keySearch(final String key) {
        // isKeySearch is set before the network check, so results are accepted even when this
        // search was cut short.
        isKeySearch = true;
        if (!SystemUtils.checkNetwork(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (zhMapView != null) {
            // The page is reset before the request, so its results replace those of any earlier
            // search.
            keyAddrCurrentPage = 0;
            final MapPointBean pointBean = new MapPointBean();
            // The search city comes from the device location, not from the map centre, and the
            // location also updates dLat and dLon. If locating or the city lookup fails, the
            // search is dropped with a short message.
            new ZhLocationUtils().startLocation(getApplication(), new ZhLocationCallback() {
                @Override
                public void onSuccess(ZhLocationBean bdLocation) {
                    // The fresh location also overwrites the inherited dLat/dLon, which setPoint
                    // and the marker handler use as a fallback.
                    pointBean.lat = dLat = MyApplication.getApplication().getDoubleLocationFormat(bdLocation.lat);
                    pointBean.lon = dLon = MyApplication.getApplication().getDoubleLocationFormat(bdLocation.lon);
                    // Turns the location into a city, since searchInCity needs a city name. Both
                    // outcomes hop to the UI thread before touching views or the POI helper.
                    ZhInverseUtils.inverse(pointBean.lat, pointBean.lon, new ZhInverseCallback() {
                        @Override
                        public void onSuccess(final InverseLocationBean inverseLocationBean) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The page may be gone by the time the city arrives; a null
                                    // zhPoiUtils ends the search.
                                    if (zhPoiUtils == null) {
                                        return;
                                    }
                                    ZHPoiCitySearchOption zhPoiCitySearchOption = new ZHPoiCitySearchOption();
                                    zhPoiCitySearchOption.city(inverseLocationBean.city.value);
                                    zhPoiCitySearchOption.keyword(key);
                                    zhPoiUtils.searchInCity(zhPoiCitySearchOption);
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SaleActivitySelectLocationActivity.this, "搜索失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }

                @Override
                public void onFailure() {
                    LogUtil.d("AppBaseActivityLocation", "定位失败");
                    Toast.makeText(SaleActivitySelectLocationActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Blocks repeat taps on the locate button while a location request is running; each callback
     * path resets it unless the page has been destroyed.
     */
    private boolean isClickLoc = true;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_go_loc_point:
                if (isClickLoc) {
                    toLocPoint();
                }
                break;
            case R.id.iv_key_search_back:
                hideSoftInput();
                keySeachLL.setVisibility(View.GONE);
                break;
            // Opening the search panel clears the previous keyword, results and empty-data view,
            // so each search starts blank.
            case R.id.iv_search_show:
                keySeachLL.setVisibility(View.VISIBLE);
                keyEt.setText("");
                keyAddrItems.clear();
                keyAddrAdapter.notifyDataSetChanged();
                keySearchEmptyView.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_first_addr://第一个中心点地址点
                onFirstAddressClick();
                break;
            case R.id.tv_search:
                // Trimmed input is checked first, so a blank or all-space keyword only shows a
                // prompt and sends no request.
                String key = keyEt.getText().toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    keySearch(key);
                } else {
                    ToastUtils.showToast(this, "请输入关键字");
                }
                break;
            case R.id.iv_zoom_in:
                LogUtils.logd(TAG, LogUtils.getThreadName() + "btn_zoom_in");
                ZHMapUtils.zoomIn(zhMapView);
                break;
            case R.id.iv_zoom_out:
                LogUtils.logd(TAG, LogUtils.getThreadName() + "btn_zoom_out");
                ZHMapUtils.zoomOut(zhMapView);
                break;
            case R.id.iv_save:
                updateDistriLoc();
                break;
        }
    }

    /**
     * Hides the keyboard opened for the keyword box, using that box's window token.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keyEt.getWindowToken(), 0);
    }

    /**
     * Picks the selection to save from the label-area state. Icon and label both visible saves the
     * map-centre pick, icon visible with the label hidden saves the keyword pick, and a hidden
     * icon saves the nearby pick. For example, after a nearby row tap firstIconIV is hidden, so
     * selectNearAddrPoint and selectNearAddr are used.
     */
    private void updateDistriLoc() {
        MapPointBean savePoint = null;
        String saveAddr = null;
        if (firstIconIV.getVisibility() == View.VISIBLE) {
            if (centerAddrTv.getVisibility() == View.VISIBLE) {
                savePoint = selectFirstPoint;
                saveAddr = selectFirstAddr;
            } else {
                savePoint = selectKeyAddrPoint;
                saveAddr = selectKeyAddr;
            }
        } else {
            savePoint = selectNearAddrPoint;
            saveAddr = selectNearAddr;
        }
        // Nothing happens when no point is chosen or either coordinate is exactly zero, so the
        // page stays open. A null address is sent as an empty string.
        if (savePoint != null && savePoint.lon != 0 && savePoint.lat != 0) {
            Intent it = new Intent();
            // Coordinates are returned as strings made by concatenation; for example, 31.25
            // becomes "31.25". The caller receives them under result code 1001.
            it.putExtra("lat", savePoint.lat + "");
            it.putExtra("lon", savePoint.lon + "");
            it.putExtra("address", saveAddr == null ? "" : saveAddr);
            setResult(1001, it);
            finish();
        }
    }

    /**
     * Centres on the device location at zoom 18 with a current-location marker and runs both
     * lookups for it, making it the selection. The button stays blocked until the request answers.
     */
    private void toLocPoint() {
        isClickLoc = false;
        isNeedSave = true;
        final MapPointBean centerPoint = new MapPointBean();
        centerPoint.lon = lon;
        centerPoint.lat = lat;
        new ZhLocationUtils().startLocation(this, new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {
                if (zhPoiUtils == null) {
                    return;
                }
                // A null location leaves the map as it is and asks the user to wait, but the
                // button is re-enabled so they can try again.
                if (zhLocationBean != null) {
                    isClickLoc = true;
                    MapPointBean mapPointBean = new MapPointBean();
                    mapPointBean.lat = zhLocationBean.lat;
                    mapPointBean.lon = zhLocationBean.lon;
                    setCenterPointVisible(true);
                    ZHReverseGeoCodeOption zhReverseGeoCodeOption = new ZHReverseGeoCodeOption();
                    zhReverseGeoCodeOption.location(mapPointBean);
                    zhPoiUtils.reverseGeoCode(zhReverseGeoCodeOption);
                    startReverGeocoder(zhReverseGeoCodeOption);

                    mapPointBean.resId = R.drawable.point_cur_loc;
                    ZHMapUtils.addMarker(zhMapView, mapPointBean);
                    ZHMapUtils.centerScreen(zhMapView, mapPointBean, 18);
                    // The locate icon switches to its centred image; the next finished pan sets it
                    // back.
                    goLocPointIv.setImageDrawable(ContextCompat.getDrawable(SaleActivitySelectLocationActivity.this, R.drawable.cur_loc_center));
                } else {
                    isClickLoc = true;
                    ToastUtils.showToast(SaleActivitySelectLocationActivity.this, "还在定位中，请稍后！");
                }
            }

            @Override
            public void onFailure() {
                isClickLoc = true;
            }
        });
    }

    /**
     * The centre pin and its tip text are always shown or hidden together.
     */
    private void setCenterPointVisible(boolean visible) {
        if (visible) {
            pointCenterIv.setVisibility(View.VISIBLE);
            pointTipTv.setVisibility(View.VISIBLE);
        } else {
            pointCenterIv.setVisibility(View.INVISIBLE);
            pointTipTv.setVisibility(View.INVISIBLE);
        }
    }

    //自动定位位置选中
    private void onFirstAddressClick() {
        // Returns to the map-centre or keyword selection. It restores firstIconIV, which stops
        // updateDistriLoc saving the nearby pick, clears the nearby highlight and centres on
        // whichever selection the label area currently shows.
        isNeedSave = true;
        setCenterPointVisible(true);

        firstIconIV.setVisibility(View.VISIBLE);
        selectNearAddrPosition = -1;
        nearAddrAdapter.notifyDataSetChanged();
        if (centerAddrTv.getVisibility() == View.VISIBLE) {
            centerAddrTv.setTextColor(ContextCompat.getColor(this, R.color.textOrange));
            moveToCenter(selectFirstPoint);
        } else {
            moveToCenter(selectKeyAddrPoint);
            firstTitleTV.setTextColor(ContextCompat.getColor(this, R.color.textOrange));
        }
    }

    @Override
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the search panel is open, the back key only closes it and consumes the event, so
        // the page stays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keySeachLL.getVisibility() == View.VISIBLE) {
                keySeachLL.setVisibility(View.GONE);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Every branch ends in finish() without setResult, so backing out returns no location;
        // only the save button sends one back.
        if ("2".equals(userInfo.getJobType())) {
            finish();
        } else {
            if (!isNeedSave) {
                finish();
            } else {
                MapPointBean savePoint = null;
                String saveAddr = null;
                if (firstIconIV.getVisibility() == View.VISIBLE) {
                    if (centerAddrTv.getVisibility() == View.VISIBLE) {
                        savePoint = selectFirstPoint;
                        saveAddr = selectFirstAddr;
                    } else {
                        savePoint = selectKeyAddrPoint;
                        saveAddr = selectKeyAddr;
                    }
                } else {
                    savePoint = selectNearAddrPoint;
                    saveAddr = selectNearAddr;
                }
                finish();
            }
        }
    }

}
