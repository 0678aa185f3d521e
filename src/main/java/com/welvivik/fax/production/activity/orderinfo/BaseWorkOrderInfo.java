/*
 * Renders a vehicle service work order's detail page and the timeline of its service records.
 * setCommonWorkOrderInfo takes a WorkOrderInfo, normalizes the plate and VIN, stores it in
 * mWorkOrderInfo, and fills the header, vehicle, fault, axle-supplier and location views,
 * reverse-geocoding coordinates through the shared callback. setServiceData walks a list of
 * ServiceRecord objects: getState picks a State subclass from each record's state code, whose
 * constructor builds "label：value" lines and may append a handling account to accountList, and
 * setDealInfo turns those lines into rows and photo grids. Once the timeline is built, the scan
 * account, accountList and the order's role type decide whether the confirm/cancel bar stays
 * visible and keeps its listeners. llServiceInfo, llExit and tvExit are not looked up in initView,
 * so they must be assigned before the timeline methods run.
 */
package com.welvivik.fax.production.activity.orderinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aero.common.utils.DensityUtil;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.orderinfo.adapter.GridViewAdapter;
import com.welvivik.fax.production.activity.orderinfo.adapter.MyGridView;
import com.welvivik.fax.production.activity.orderinfo.adapter.RecordPhotoGridViewAdapter;
import com.welvivik.fax.production.activity.orderinfo.bean.PageStatusInfo;
import com.welvivik.fax.production.activity.orderinfo.bean.PositionInfoBean;
import com.welvivik.fax.production.activity.orderinfo.bean.ServiceRecord;
import com.welvivik.fax.production.activity.orderinfo.bean.ServiceRecordPhoto;
import com.welvivik.fax.production.activity.orderinfo.bean.StationAddressInfo;
import com.welvivik.fax.production.activity.orderinfo.bean.WorkOrder;
import com.welvivik.fax.production.activity.orderinfo.bean.WorkOrderInfo;
import com.welvivik.fax.production.activity.orderinfo.util.MediaPlayerOperation;
import com.welvivik.fax.production.activity.orderinfo.util.StringUtilsPlus;
import com.welvivik.fax.production.activity.orderinfo.util.baidu_utils.GeoCoderUtil;
import com.welvivik.fax.production.activity.orderinfo.util.baidu_utils.GeoCorderCallback;
import com.welvivik.fax.production.activity.orderinfo.util.baidu_utils.bean.GeoBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melvetix.net.ApiResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for work-order detail screens; it holds the view fields shared by subclasses plus
 * the state that setCommonWorkOrderInfo and setServiceData pass between them.
 */
public abstract class BaseWorkOrderInfo extends AppBaseActivity {
    private static final String TAG = BaseWorkOrderInfo.class.getSimpleName();

    protected WorkOrderInfo mWorkOrderInfo;
    protected ProgressBar progressBar;
    protected LinearLayout llBack;
    protected LinearLayout llWoTitle;
    protected TextView tvWoTitle;
    protected TextView tvOverTime;
    protected TextView tvWoName;
    protected TextView tvAppointmentTime;
    protected TextView tvTimeTitle;
    protected TextView tvCarCode;
    protected TextView tvServiceType;
    protected TextView tvAppointmentType;
    protected TextView tvWoType;
    protected TextView tvWoStatus;
    protected TextView tvUserName;
    protected TextView tvPhone;
    protected TextView tvBuyTime;
    protected TextView tvCarPos;
    protected TextView tvMileage;
    protected TextView tvServiceTime;
    protected TextView tvTimeName;
    protected TextView tvServiceProject;
    protected LinearLayout ll_service_name;
    protected TextView tv_service_type;
    protected TextView tvUserReflection;
    protected TextView tvProductCode;
    protected TextView tvChassisNum;
    protected TextView tvEngineModel;
    protected TextView tvEngineNumber;
    protected TextView tvCabinType;
    protected TextView tvBreakdown;
    protected TextView tvBreakdownTime;
    protected LinearLayout llModelManufacturer;
    protected LinearLayout llFaultReportTime;
    protected TextView tvStationName;
    protected TextView tv_distance;
    protected TextView tvSecName;
    protected LinearLayout llTooDot;
    protected RelativeLayout rlConfirm;
    protected LinearLayout llContent;
    protected Button btnConfirm;
    protected Button btnCancel;
    protected Button btnMore;
    /**
     * type, woId and flag are not filled in by the shown methods; woId is read as the order number
     * shown in the title and copied into job, so it should be set before setCommonWorkOrderInfo
     * runs.
     */
    protected String type;
    protected String woId;
    protected String carCode;
    protected String vin;
    protected String iconStatus;
    protected String flag;
    protected TextView tvMessage;
    protected LinearLayout llPos;
    /**
     * Boxed Double so that a missing position shows up as null; setCommonWorkOrderInfo
     * reverse-geocodes only when both lat and lon are non-null.
     */
    protected Double lat;
    protected Double lon;
    /**
     * job is built by setCommonWorkOrderInfo only when it is still null, so a WorkOrder assigned
     * beforehand is kept as is.
     */
    protected PositionInfoBean carPosition;
    protected WorkOrder job;
    protected LinearLayout llServiceInfo;
    /**
     * Toggle flag for the title click handler: false while the title shows woId, true while it
     * shows the CS order code.
     */
    protected boolean isClick = false;
    /**
     * Copied from the order in setCommonWorkOrderInfo; vinInputSuccess reads its own local status
     * value and leaves this field as it is.
     */
    protected int woStatus;
    protected LinearLayout llExit;
    protected TextView tvExit;
    /**
     * Set from the scan account of the last state "5" record seen by a timeline builder; while it
     * is empty, setServiceData falls back to accountList to decide who may act.
     */
    protected String currentAccount = "";
    protected List<StationAddressInfo> stationAddressInfoList = new ArrayList<>();
    protected StationAddressInfo currentStationAddressInfo = new StationAddressInfo();
    protected GridView mGridView;
    protected TextView tv_first_2rd_station_name;
    protected View view_wodetails_2rd;
    protected LinearLayout llSaleState;
    protected TextView tvSaleState;
    protected LinearLayout llCustomerState;
    protected TextView tvCustomerState;
    /**
     * Per-state counters appended to timeline titles so repeated entries read as title+1, title+2
     * and so on; the timeline builders reset all seven to 1 before each pass.
     */
    protected int repair = 1;
    protected int close = 1;
    protected int approve = 1;
    protected int outhelp = 1;
    protected int outhelp_cancel = 1;
    protected int outhelp_timeout_return = 1;
    protected int close_liu_zhuang = 1;
    /**
     * Scratch buffer reused for each record in turn: it is cleared, filled from the chosen State's
     * stateList, then handed to setDealInfo.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Handling accounts appended by State constructors (OutHelp, CheckState, RepairState,
     * CloseState and others) as getState creates them; setServiceData scans it in insertion order
     * when no scan account is known.
     */
    private ArrayList<String> accountList = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order, so the axle rows appear front axle 1 supplier, front
     * axle 1 model, front axle 2, then rear axles, matching the order of the put calls.
     */
    private LinkedHashMap<String, String> modelManufacturerHashMap = new LinkedHashMap<>();
    protected LinearLayout llService;
    protected View view_station;
    protected LinearLayout llStationTitle;
    protected TextView tvServiceAppointmentTime, tvServiceOrderTime, tvServiceDealAccount, tvServiceUseTime;
    protected LinearLayout llServiceTime;
    protected View view_distance;
    /**
     * Last coordinates parsed from a scan record's "lon,lat" value in setDealInfo, kept as
     * strings.
     */
    protected String recLat = "";
    protected String recLon = "";
    /**
     * The timeline builders set this to true whenever a record has fewer uploaded images than its
     * total; the shown code does not set it back to false, and setServiceData then greys out and
     * unbinds the confirm/cancel buttons.
     */
    protected boolean isUploadPhoto = false;//图片是否需要上传,默认是false，不需要上传
    /**
     * Derived in setServiceData from the order's roleType being "1"; it lets a user act on an
     * order even when the recorded account is someone else's, subject to the declaration status.
     */
    protected boolean is001Account = false;


    /**
     * Shared geocoder callback for the header position and for scan-location rows: it writes the
     * resolved address into the bound view when that view is a TextView, and an empty address
     * falls back to the "no latest position received" text.
     */
    GeoCorderCallback callback = new GeoCorderCallback() {
        @Override
        public void onSuccess(GeoBean location, View view) {
            // The geocoder may hand back no view or no result; either case leaves the target text
            // untouched.
            if (view == null || location == null) return;
            if (view instanceof TextView) {
                ((TextView) view).setText(TextUtils.isEmpty(location.address) ? "当前未收到车辆上报的最新位置" : location.address);
            }
        }
    };

    //region [生命周期]

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that, if base initialization calls
        // initVariables and through it initView, findViewById already has views to find.
        setContentView(R.layout.activity_workorder_details);
        super.onCreate(savedInstanceState);
        // initView runs again after base initialization, so the view fields and the back listener
        // are bound whether or not the base class invoked initVariables.
        initView();
    }

    @Override
    protected void initVariables() {
        //公共的部分在这里初始化
        initView();
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {
    }
    //endregion


    //region [初始化动态增加的view]

    /**
     * 布局处理
     */
    public void initView() {

        // Every lookup is an unchecked cast of findViewById; an id missing from
        // activity_workorder_details leaves that field null and the first use of it will throw.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llWoTitle = ((LinearLayout) findViewById(R.id.ll_wotitle));
        tvWoTitle = (TextView) findViewById(R.id.tv_wo_title);
        tvOverTime = (TextView) findViewById(R.id.tv_overtime_itme);
        tvWoName = (TextView) findViewById(R.id.tv_wo_name);
        tvAppointmentTime = (TextView) findViewById(R.id.tv_appointmentTime);
        tvTimeTitle = (TextView) findViewById(R.id.tv_timeTitle);
        tvCarCode = (TextView) findViewById(R.id.tv_carCode);
        tvServiceType = (TextView) findViewById(R.id.tv_serviceType);
        tvAppointmentType = (TextView) findViewById(R.id.tv_appointmentType);
        tvWoType = (TextView) findViewById(R.id.tv_woType);
        tvWoStatus = (TextView) findViewById(R.id.tv_woStatus);
        tvUserName = (TextView) findViewById(R.id.tv_userName);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvBuyTime = (TextView) findViewById(R.id.tv_buyTime);
        tvCarPos = (TextView) findViewById(R.id.tv_carPos);
        tvMileage = (TextView) findViewById(R.id.tv_mileage);
        tvServiceTime = (TextView) findViewById(R.id.tv_service_time);
        tvTimeName = (TextView) findViewById(R.id.tv_timeName);
        tvServiceProject = (TextView) findViewById(R.id.tv_serviceProject);
        ll_service_name = (LinearLayout) findViewById(R.id.ll_service_name);
        tv_service_type = (TextView) findViewById(R.id.tv_service_type);
        tvUserReflection = (TextView) findViewById(R.id.tv_userReflection);
        tvProductCode = (TextView) findViewById(R.id.tv_productCode);
        tvChassisNum = (TextView) findViewById(R.id.tv_chassisNum);
        tvEngineModel = (TextView) findViewById(R.id.tv_engineModel);
        tvEngineNumber = (TextView) findViewById(R.id.tv_engineNumber);
        tvCabinType = (TextView) findViewById(R.id.tv_cabinType);
        tvBreakdown = (TextView) findViewById(R.id.tv_breakdown);
        tvBreakdownTime = (TextView) findViewById(R.id.tv_breakdownTime);
        llModelManufacturer = (LinearLayout) findViewById(R.id.ll_model_manufacturer);  //动态添加的
        llFaultReportTime = (LinearLayout) findViewById(R.id.ll_fault_report_time);

        rlConfirm = (RelativeLayout) findViewById(R.id.rl_confirm);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnMore = (Button) findViewById(R.id.btn_more);
        tvMessage = (TextView) findViewById(R.id.tv_msg);
        llPos = (LinearLayout) findViewById(R.id.ll_pos);

        mGridView = (GridView) findViewById(R.id.id_gridview);
        tv_first_2rd_station_name = (TextView) findViewById(R.id.first_2rd_station_name);
        view_wodetails_2rd = findViewById(R.id.layout_wodetails_2rd);
        llTooDot = (LinearLayout) findViewById(R.id.ll_too_dot);
        tvStationName = (TextView) findViewById(R.id.tv_station_name);
        tvSecName = (TextView) findViewById(R.id.tv_sec_name);
        tvSaleState = (TextView) findViewById(R.id.tv_sale_state);
        llSaleState = (LinearLayout) findViewById(R.id.ll_sale_state);
        tvCustomerState = (TextView) findViewById(R.id.tv_customer_state);
        llCustomerState = (LinearLayout) findViewById(R.id.ll_customer_state);
        llService = (LinearLayout) findViewById(R.id.ll_service);
        //----返回
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops any audio started from the attachment grid before leaving, so playback
                // does not outlive the screen.
                MediaPlayerOperation.stop();
                finish();
            }
        });
        view_station = findViewById(R.id.view_station);
        view_distance = findViewById(R.id.view_distance);
        tv_distance = (TextView) findViewById(R.id.tv_distance);

    }


    /**
     * 获取配件类型
     *
     * @param dealType
     * @return
     */
    public String getType(String dealType) {
        // Maps the deal-type codes "1" to "5" to their display labels (direct repair, part
        // replacement, part-transfer repair, expert help, system close); the literal-first equals
        // keeps a null argument safe, and any other value yields an empty string.
        if ("1".equals(dealType)) {
            return "直接维修";
        } else if ("2".equals(dealType)) {
            return "更换备件";
        } else if ("3".equals(dealType)) {
            return "调件维修";
        } else if ("4".equals(dealType)) {
            return "专家求助";
        } else if ("5".equals(dealType)) {
            return "系统关闭";
        }
        return "";
    }

    /**
     * Builds the attachment grid from the order's upload list; when that list is null or empty the
     * grid's visibility and adapter are left as they were.
     */
    public void showImage(final WorkOrderInfo workOrderInfo) {
        List<String> imageList = workOrderInfo.getUploadMsgList();
        List<String> list = new ArrayList<>();
        // Blank entries are dropped and the rest trimmed, and the same filtered list feeds both
        // the adapter and the click handler, so a clicked position maps to the URL shown in that
        // cell.
        if (imageList != null && imageList.size() > 0) {
            for (String url : imageList) {
                if (!TextUtils.isEmpty(url)) {
                    list.add(url.trim());
                }
            }
            mGridView.setVisibility(View.VISIBLE);
            final GridViewAdapter adapter = new GridViewAdapter(this, list);
            mGridView.setAdapter(adapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final String data = list.get(position);
                    if (TextUtils.isEmpty(data))
                        return;
                    // Entries ending in ".amr" are treated as voice notes and played through
                    // MediaPlayerOperation on a new thread so preparing the player stays off the
                    // UI thread; everything else opens as an image in a dialog.
                    if (data.trim().endsWith(".amr")) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                MediaPlayerOperation.init(data);
                                MediaPlayerOperation.play();
                            }
                        }).start();
                    } else {
                        LogUtils.logd(TAG, LogUtils.getFunctionName() + ">>>>>>>>>>data:" + data.trim());
                        // The dialog content is inflated separately and loaded with Glide, which
                        // uses the same drawable as both placeholder and error image, so a failed
                        // load still shows a picture.
                        View contentView = View.inflate(getApplicationContext(), R.layout.activity_dialog_image, null);
                        ImageView iv = (ImageView) contentView.findViewById(R.id.iv_picture);
                        Glide.with(BaseWorkOrderInfo.this)
                                .load(data.trim())
                                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.in_out_page_title_image).error(R.drawable.in_out_page_title_image))
                                .into(iv);
                        // The dialog is shown first and its window content replaced afterwards;
                        // tapping the image dismisses it, and setCancelable lets back or an
                        // outside tap close it too.
                        AlertDialog.Builder builder = new AlertDialog.Builder(BaseWorkOrderInfo.this);
                        final AlertDialog dialog = builder.create();
                        dialog.setCancelable(true);
                        dialog.show();
                        Window window = dialog.getWindow();
                        window.setContentView(contentView);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 设置通用的信息
     *
     * @param workOrderInfo
     */
    public void setCommonWorkOrderInfo(WorkOrderInfo workOrderInfo) {
        // Normalizes and displays the common order fields, then stores the order for later use by
        // the title toggle and setServiceData.
        carCode = workOrderInfo.getCarCode();
        vin = workOrderInfo.getVinCode();
        iconStatus = workOrderInfo.getIconStatus();
        // The plate is upper-cased and written back into workOrderInfo; a null or empty plate
        // becomes "" in both the field and the order, so later text setters never receive null
        // from here.
        if (!TextUtils.isEmpty(carCode)) {
            carCode = carCode.toUpperCase();
            workOrderInfo.setCarCode(carCode);
        } else {
            carCode = "";
            workOrderInfo.setCarCode("");
        }

        if (!TextUtils.isEmpty(vin)) {
            // Only the last 8 characters of a longer VIN are kept: "ABCDEFGHJ12345678" (17 chars)
            // becomes substring(9, 17) = "12345678"; a VIN of 8 or fewer characters is kept whole,
            // and null or empty becomes "".
            if (vin.length() > 8) {
                vin = vin.substring(vin.length() - 8, vin.length());
            }
            workOrderInfo.setVinCode(vin);
        } else {
            vin = "";
            workOrderInfo.setVinCode("");
        }

        mWorkOrderInfo = workOrderInfo;

        // The fallback WorkOrder copies the already-normalized plate and VIN, but its order code
        // comes from the woId field rather than from workOrderInfo.
        if (job == null) {
            job = new WorkOrder();
            job.setCarCode(carCode);
            job.setVin(vin);
            job.setWoCode(woId);
            job.setIconStatus(iconStatus);
            job.setStatus(workOrderInfo.getWoStatus());
            job.setServiceType(workOrderInfo.getServiceType());
            job.setDataTime(workOrderInfo.getAppointmentTime());
        }
        // Content replaces the loading indicator as soon as order data arrives, before the
        // remaining fields are filled.
        llContent.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        woStatus = workOrderInfo.getWoStatus();

        showImage(workOrderInfo);
        tvWoTitle.setText(woId);
        if (workOrderInfo != null) {
            //1：快超时 2：已超时
            if (!TextUtils.isEmpty(workOrderInfo.getWarnFlag()) && workOrderInfo.getWarnFlag().equals("1")) {
                tvOverTime.setVisibility(View.VISIBLE);
                tvOverTime.setText("工单维修即将超时，请尽快维修！");
                tvOverTime.setBackgroundColor(getResources().getColor(R.color.soon_overtime));
            } else if (!TextUtils.isEmpty(workOrderInfo.getWarnFlag()) && workOrderInfo.getWarnFlag().equals("2")) {
                tvOverTime.setVisibility(View.VISIBLE);
                tvOverTime.setText("工单维修已超时，请尽快维修！");
                tvOverTime.setBackgroundColor(getResources().getColor(R.color.overtime));
            } else {
                // Any other warn flag, including null or empty, hides the overtime banner.
                tvOverTime.setVisibility(View.GONE);
            }
        }
        String serviceType = workOrderInfo.getServiceType();
        // Codes "1", "2" and "3" map to repair, maintenance, or both; any other value, including
        // one already sent as text, is shown unchanged.
        if ("1".equals(serviceType)) {
            tvServiceType.setText("车辆维修");
        } else if ("2".equals(serviceType)) {
            tvServiceType.setText("车辆保养");
        } else if ("3".equals(serviceType)) {
            tvServiceType.setText("车辆保养、车辆维修");
        } else {
            tvServiceType.setText(serviceType);
        }

        tvAppointmentTime.setText(workOrderInfo.getAppointmentTime());
        tvCarCode.setText(carCode);
        tvAppointmentType.setText(workOrderInfo.getAppointmentType());
        tvWoType.setText(workOrderInfo.getWoType());
        tvWoStatus.setText(workOrderInfo.getWoName());
        tvUserName.setText(workOrderInfo.getUserName());
        tvPhone.setText(workOrderInfo.getPhone());
        tvBuyTime.setText(workOrderInfo.getBuyTime());

        tvMileage.setText(workOrderInfo.getMileage() + "Km");


        //设置服务项目
        if (!TextUtils.isEmpty(serviceType) && "PDI售前检查".equalsIgnoreCase(serviceType)) {
            ll_service_name.setVisibility(View.GONE);
        } else {
            String serviceProject = workOrderInfo.getServiceProject();
            if (!TextUtils.isEmpty(serviceProject)) {
                serviceProject = serviceProject.replace(",", "、");
                tvServiceProject.setText(serviceProject);
            }
        }
        // The maintenance type relabels the project row as maintenance items; other types keep the
        // layout's label.
        if (!TextUtils.isEmpty(serviceType) && "车辆保养".equalsIgnoreCase(serviceType)) {
            tv_service_type.setText("保养项目：");
        }
        tvUserReflection.setText(workOrderInfo.getUserReflection());
        tvProductCode.setText(workOrderInfo.getProductCode());
        tvChassisNum.setText(workOrderInfo.getChassisNum());

        tvEngineModel.setText(workOrderInfo.getEngineModel());
        tvEngineNumber.setText(workOrderInfo.getEngineNumber());
        tvCabinType.setText(workOrderInfo.getCabinType());
        tvBreakdown.setText(workOrderInfo.getFaultDesc());
        tvBreakdownTime.setText(workOrderInfo.getFaultTime());

        //添加故障反应下的各种型号厂家
        llModelManufacturer.removeAllViews();
        modelManufacturerHashMap.clear();
        // Only non-empty axle supplier and model fields become rows; with all eight empty nothing
        // is added.
        if (!TextUtils.isEmpty(workOrderInfo.getFrontAxleFactoryOne())) {
            modelManufacturerHashMap.put("前桥1厂家：", workOrderInfo.getFrontAxleFactoryOne());
        }
        if (!TextUtils.isEmpty(workOrderInfo.getFrontAxleTypeOne())) {
            modelManufacturerHashMap.put("前桥1型号：", workOrderInfo.getFrontAxleTypeOne());
        }
        if (!TextUtils.isEmpty(workOrderInfo.getFrontAxleFactoryTwo())) {
            modelManufacturerHashMap.put("前桥2厂家：", workOrderInfo.getFrontAxleFactoryTwo());
        }
        if (!TextUtils.isEmpty(workOrderInfo.getFrontAxleTypeTwo())) {
            modelManufacturerHashMap.put("前桥2型号：", workOrderInfo.getFrontAxleTypeTwo());
        }
        if (!TextUtils.isEmpty(workOrderInfo.getRearAxleFactoryOne())) {
            modelManufacturerHashMap.put("后桥1厂家：", workOrderInfo.getRearAxleFactoryOne());
        }
        if (!TextUtils.isEmpty(workOrderInfo.getRearAxleTypeOne())) {
            modelManufacturerHashMap.put("后桥1型号：", workOrderInfo.getRearAxleTypeOne());
        }
        if (!TextUtils.isEmpty(workOrderInfo.getRearAxleFactoryTwo())) {
            modelManufacturerHashMap.put("后桥2厂家：", workOrderInfo.getRearAxleFactoryTwo());
        }
        if (!TextUtils.isEmpty(workOrderInfo.getRearAxleTypeTwo())) {
            modelManufacturerHashMap.put("后桥2型号：", workOrderInfo.getRearAxleTypeTwo());
        }

        for (Map.Entry<String, String> modelManufacturer : modelManufacturerHashMap.entrySet()) {
            View view = View.inflate(this, R.layout.layout_model_manufacturer, null);
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            TextView value = (TextView) view.findViewById(R.id.tv_value);
            title.setText(modelManufacturer.getKey());
            value.setText(modelManufacturer.getValue());
            llModelManufacturer.addView(view);
        }
        // With no axle rows the fault-time row becomes the last block, so it gets 15 px of bottom
        // padding instead.
        if(llModelManufacturer.getChildCount() == 0) {
            llFaultReportTime.setPadding(0,0,0,15);
        }

        lat = mWorkOrderInfo.getLat();
        lon = mWorkOrderInfo.getLon();

        // Both coordinates must be present; the geocode result arrives through callback and is
        // written into tvCarPos, otherwise the "no latest position received" text is set directly.
        if (lat != null && lon != null) {
            new GeoCoderUtil().startGeoCoderAndBindView(lat, lon, tvCarPos, callback);
        } else {
            tvCarPos.setText("当前未收到车辆上报的最新位置");
        }

        // userInfo comes from the base class; while it is null the station name keeps its layout
        // default.
        if (userInfo != null) {
            tvStationName.setText(workOrderInfo.getServiceStationName());
        }
        // The second-level station block is shown only when a second name exists.
        if (TextUtils.isEmpty(workOrderInfo.getSecName())) {
            llTooDot.setVisibility(View.GONE);
        } else {
            tvSecName.setText(workOrderInfo.getSecName());
            llTooDot.setVisibility(View.VISIBLE);
        }

        // getNotNullValue makes the comparison null-safe; only "1" reveals the commodity-car and
        // key-customer labels, and other values leave their visibility as it was.
        if (StringUtilsPlus.getNotNullValue(workOrderInfo.getCommodityCar()).equals("1")) {
            llSaleState.setVisibility(View.VISIBLE);
            tvSaleState.setText("商品车");
        }

        if (StringUtilsPlus.getNotNullValue(workOrderInfo.getBigCustomer()).equals("1")) {
            llCustomerState.setVisibility(View.VISIBLE);
            tvCustomerState.setText("大客户");
        }
        // Registering the title toggle here means it exists only after order data is bound, and
        // its handler also checks mWorkOrderInfo for null.
        setCommonListener();

        String distance = workOrderInfo.getDistance();
        // The distance row is shown only for the outside-rescue order type; an empty distance
        // reads "0Km".
        if ("外出救援".equals(workOrderInfo.getWoType())) {
            view_distance.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(distance)) {
                tv_distance.setText(distance + "Km");
            } else {
                tv_distance.setText("0" + "Km");
            }
        } else {
            view_distance.setVisibility(View.GONE);
        }
    }

    /**
     * Clicking the title switches between the internal order number and the CS order code,
     * flipping isClick on each click.
     */
    private void setCommonListener() {
        //---详情页面
        llWoTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mWorkOrderInfo != null) {
                    // 设置CS工单号
                    if (isClick) {
                        tvWoName.setText("工单编号：");
                        tvWoTitle.setText(woId);
                        isClick = false;
                    } else {
                        tvWoName.setText("400工单编号：");
                        tvWoTitle.setText(mWorkOrderInfo.getCsWoCode());
                        isClick = true;
                    }
                }
            }
        });
    }

    /**
     * After the base class handles the button, the confirm button is enabled again.
     */
    @Override
    public void dealButton() {
        super.dealButton();
        btnConfirm.setEnabled(true);
    }

    //-----------车牌号（VIN码）输入
    public void requestVinInput(String token, final String currentVin, String lon, String lat,
                                String secondLon, String secondLat, String stationCode) {
    }

    /**
     * returnType -1 closes the screen; returnType 1 with status 7 shows the exit-scan completion
     * dialog naming the plate and VIN; other combinations only hide the progress bar and re-enable
     * confirm.
     */
    private void vinInputSuccess(PageStatusInfo pageStatusInfo, String vin) {
        progressBar.setVisibility(View.GONE);
        btnConfirm.setEnabled(true);
        if (pageStatusInfo != null) {
            int returnType = pageStatusInfo.getReturnType();
            int woStatus = pageStatusInfo.getWoStatus();
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>" + type);
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>" + pageStatusInfo);
            if (returnType == -1) {
                finish();
            } else if (returnType == 1 && woStatus == 7) {
                showDialog("出站完成", "已经完成车辆" + carCode + "（" + vin + "）车辆出站扫码。", woStatus);
            }
        }
    }

    /**
     * Code 522 shows an error dialog, 537 and 538 are dropped without a message, and any other
     * code shows the server message as a toast.
     */
    private void vinInputFailure(int resultCode, String message, String vin) {
        progressBar.setVisibility(View.GONE);
        btnConfirm.setEnabled(true);

        if (resultCode == 522) {
            showDialog("错误", message, -1);
        } else if (resultCode == 537) {
            // 不提示
        } else if (resultCode == 538) {
            // 不提示
        } else {
            ToastUtils.showToast(getApplicationContext(), message);
        }
    }


    //--------------------------------------------------------------------
    public void requestScram(String token, String woId) {
        AbstractRequestCallback callback = new AbstractRequestCallback() {
            // A successful response only hides the progress bar and re-enables the confirm button.
            @Override
            public void onSuccess(ApiResponse data) {
                progressBar.setVisibility(View.GONE);
                btnConfirm.setEnabled(true);
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>onSuccess");
            }

            // Code 507 registers an empty CustomInterface through setListener and shows an error
            // dialog; other failures show a toast.
            @Override
            public void onFail(int requestCode, final String resultInfo) {
                progressBar.setVisibility(View.GONE);
                btnConfirm.setEnabled(true);
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>onFailure");
                if (requestCode == 507) {
                    setListener(new CustomInterface() {
                        @Override
                        public void customMethod() {
                        }
                    });
                    showDialog("错误", resultInfo, -1);
                } else {
                    ToastUtils.showToast(getApplicationContext(), resultInfo);
                }
            }
        };
    }

    /**
     * Maps a record's state code to the State subclass that builds its detail lines; codes "1" and
     * "13" share OutHelp, "2" and "14" share OutHelpCancel, "10" and "12" share UserState, and a
     * null or unlisted code falls back to OutHelp.
     */
    protected State getState(ServiceRecord info) {
        String serviceState = info.getState();
        State state = new OutHelp(info);
        if ("1".equals(serviceState)) {
            state = new OutHelp(info);
        } else if ("13".equals(serviceState)) {
            state = new OutHelp(info);
        } else if ("2".equals(serviceState)) {
            state = new OutHelpCancel(info);
        } else if ("14".equals(serviceState)) {
            state = new OutHelpCancel(info);
        } else if ("4".equals(serviceState)) {
            state = new WaitState(info);
        } else if ("5".equals(serviceState)) {
            state = new ScanState(info);
        } else if ("6".equals(serviceState)) {
            state = new CheckState(info);
        } else if ("7".equals(serviceState)) {
            state = new RepairState(info);
        } else if ("8".equals(serviceState)) {
            state = new CloseState(info);
        } else if ("9".equals(serviceState)) {
            state = new ApproveState(info);
        } else if ("10".equals(serviceState)) {
            state = new UserState(info);
        } else if ("11".equals(serviceState)) {
            state = new AutoState(info);
        } else if ("12".equals(serviceState)) {
            state = new UserState(info);
        } else if ("15".equals(serviceState)) {
            state = new OfflineScanInState(info);
        } else if ("16".equals(serviceState)) {
            state = new OfflineScanOutState(info);
        } else if ("17".equals(serviceState)) {
            state = new OfflineOrderUploadState(info);
        } else if ("18".equals(serviceState)) {
            state = new OfflineOrderModifyState(info);
        } else if ("19".equals(serviceState)) {
            state = new OfflineOrderCheckState(info);
        } else if ("20".equals(serviceState)) {
            state = new OfflineOrderRelevanceState(info);
        } else if ("26".equals(serviceState)) {
            state = new LockState(info);
        } else if ("27".equals(serviceState)) {
            state = new GrabState(info);
        } else if ("28".equals(serviceState)) {
            state = new AddState(info);
        } else if ("30".equals(serviceState)) {
            state = new ReportState(info);
            TextUtils.isEmpty(woId);
        } else if ("39".equals(serviceState)) {
            state = new CloseOrderLiuZhuangState(info);
        } else if ("35".equals(serviceState)) {
            state = new InStationTimeOutReturnState(info);
        } else if ("36".equals(serviceState)) {
            state = new RepairTimeOutReturnState(info);
        } else if ("37".equals(serviceState)) {
            state = new SwitchTimeOutReturnState(info);
        } else if ("38".equals(serviceState)) {
            state = new EmergenceState(info);
        } else if ("41".equals(serviceState)) {
            state = new OrderClose(info);
        } else if ("43".equals(serviceState)) {
            state = new OutHelpTimeOutReturnState(info);
        }
        return state;
    }

    /**
     * Builds the service timeline into llServiceInfo, then decides whether the current user keeps
     * the confirm/cancel bar.
     */
    protected void setServiceData(ArrayList<ServiceRecord> serviceList) {
        // A null or empty list skips building rows, yet the account check below still runs on
        // whatever currentAccount and accountList already hold.
        if (serviceList != null && serviceList.size() > 0) {
            repair = 1;
            close = 1;
            approve = 1;
            outhelp = 1;
            outhelp_cancel = 1;
            outhelp_timeout_return = 1;
            close_liu_zhuang = 1;
            for (int i = 0; i < serviceList.size(); i++) {
                // The shared buffer must be cleared per record, or earlier records' lines would be
                // rendered again under this one.
                list.clear();

                ServiceRecord info = serviceList.get(i);
                String state = info.getState();
                View view = View.inflate(getApplicationContext(), R.layout.service_item_info, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_service_title);
                TextView tvUploadnum = (TextView) view.findViewById(R.id.tv_serivce_uploadnum);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_service_time);
                View line = view.findViewById(R.id.view_service_line);
                ImageView image = (ImageView) view.findViewById(R.id.iv_service_image);
                LinearLayout llDealInfo = (LinearLayout) view.findViewById(R.id.ll_deal_info);

//                图片是否需要上传处理
//                获取已上传图片，没有就不显示。
                if (info.getImgCntUploaded() < info.getImgCntTotal()) {
//                  需要上传图片的标志
                    isUploadPhoto = true;
                    tvUploadnum.setVisibility(View.VISIBLE);
                    // Shows progress as uploaded/total, for example 2 of 5 uploaded gives "( 图片上传中
                    // 2/5 )".
                    tvUploadnum.setText(String.format("( 图片上传中 %s/%s )",
                            info.getImgCntUploaded(),
                            info.getImgCntTotal()));
                }

                tvTitle.setText(info.getTitle());
                if (!TextUtils.isEmpty(info.getUseTime())) {
                    tvTime.setText(info.getUseTime());
                    tvTime.setVisibility(View.VISIBLE);
                }
                // Title colour "1" selects the start icon and "2" the end icon; other values keep
                // the layout's default image.
                if ("1".equals(info.getTitleColor())) {
                    image.setImageResource(R.drawable.service_start);
                } else if ("2".equals(info.getTitleColor())) {
                    image.setImageResource(R.drawable.service_end);
                }

                // With several scan records, the last one processed decides currentAccount.
                if ("5".equals(state)) {
                    currentAccount = info.getScanAccount();
                }

                // On the last record, states 14 and 12 reveal the exit bar, 11 labels it as a
                // timeout close, and 9 with an agreed close labels it as order closed; in every
                // other case the connector line is hidden so the timeline ends cleanly.
                if (i == serviceList.size() - 1) {
                    if ("14".equals(state)) {
                        llExit.setVisibility(View.VISIBLE);
                    } else if ("12".equals(state)) {
                        llExit.setVisibility(View.VISIBLE);
                    } else if ("11".equals(state)) {
                        tvExit.setText("超时关闭");
                        llExit.setVisibility(View.VISIBLE);
                    } else if ("9".equals(state) && "同意关闭".equals(info.getApproved())) {
                        tvExit.setText("工单关闭");
                        llExit.setVisibility(View.VISIBLE);
                    } else if (!"12".equals(state)) {
                        line.setVisibility(View.GONE);
                    }
                }

                // Creating the State also appends to accountList for the subclasses that record an
                // account.
                State serviceState = getState(info);

                // A record with a null state contributes no detail lines, although its row and
                // title are still added.
                if (state != null)
                    list.addAll(serviceState.stateList);
                // Numbering is kept per state: the first "7" record shows its title with 1, the
                // second with 2, independently of the counts for states 1, 2, 8, 9, 39 and 43.
                if ("1".equals(info.getState())) {
                    tvTitle.setText(info.getTitle() + outhelp);
                    outhelp++;
                }
                if ("2".equals(info.getState())) {
                    tvTitle.setText(info.getTitle() + outhelp_cancel);
                    outhelp_cancel++;
                }
                if ("43".equals(info.getState())) {
                    tvTitle.setText(info.getTitle() + outhelp_timeout_return);
                    outhelp_timeout_return++;
                }

                if ("7".equals(info.getState())) {
                    tvTitle.setText(info.getTitle() + repair);
                    repair++;
                }
                if ("8".equals(info.getState())) {
                    tvTitle.setText(info.getTitle() + close);
                    close++;
                }
                if ("39".equals(info.getState())) {
                    tvTitle.setText(info.getTitle() + close_liu_zhuang);
                    close_liu_zhuang++;
                }
                if ("9".equals(info.getState())) {
                    tvTitle.setText(info.getTitle() + approve);
                    approve++;
                }

                setDealInfo(BaseWorkOrderInfo.this, llDealInfo, list, state, info);
                // Inserting at index i keeps rows in list order while placing them ahead of any
                // children llServiceInfo already had.
                llServiceInfo.addView(view, i);

            }
        }

        // Role type "1" marks an account that may act on another account's order, subject to the
        // declaration status.
        if (mWorkOrderInfo != null && mWorkOrderInfo.getRoleType() != null && mWorkOrderInfo.getRoleType().equals("1")) {
            is001Account = true;
        } else {
            is001Account = false;
        }

        // Without a scan account, accountList is checked in order: accounts matching the current
        // user are skipped, and the first other non-empty account decides the outcome and ends the
        // method; if no such account exists the bar is left as it was.
        if (TextUtils.isEmpty(currentAccount)) {
            for (int i = 0; i < accountList.size(); i++) {
                String account = accountList.get(i);
                // A non-privileged user meeting someone else's account loses the bar and both
                // buttons lose their listeners.
                if (!TextUtils.isEmpty(account) && !userInfo.getAccountId().equals(account) && !is001Account) {
                    rlConfirm.setVisibility(View.GONE);
                    btnConfirm.setOnClickListener(null);
                    btnCancel.setOnClickListener(null);
                    return;
                } else if (!TextUtils.isEmpty(account)) {
                    if (!userInfo.getAccountId().equals(account) && is001Account) {
                        // For a privileged user, declaration status "1" keeps the bar; pending
                        // photo uploads then unbind both buttons and show the pressed background,
                        // otherwise the normal background is used.
                        if (TextUtils.equals(mWorkOrderInfo.getIsDeclarationStatus(), "1")) {
                            rlConfirm.setVisibility(View.VISIBLE);
                            if (isUploadPhoto) {
                                btnConfirm.setOnClickListener(null);
                                btnCancel.setOnClickListener(null);
                                btnConfirm.setBackgroundResource(R.drawable.button_press);
                                btnCancel.setBackgroundResource(R.drawable.button_press);
                            } else {
                                btnConfirm.setBackgroundResource(R.drawable.button_normal);
                                btnCancel.setBackgroundResource(R.drawable.button_normal);
                            }
                        } else {
                            if (!userInfo.getAccountId().equals(account)) {
                                rlConfirm.setVisibility(View.GONE);
                                btnConfirm.setOnClickListener(null);
                                btnCancel.setOnClickListener(null);
                            }
                        }
                        return;
                    }
                }
            }
        } else {
            // With a scan account, for example scan account A and current user B, a non-privileged
            // B loses the bar; a privileged B keeps it only when the declaration status is "1"; a
            // user matching the scan account keeps the bar unchanged.
            if (userInfo != null && !currentAccount.equals(userInfo.getAccountId()) && !is001Account) {
                rlConfirm.setVisibility(View.GONE);
                btnConfirm.setOnClickListener(null);
                btnCancel.setOnClickListener(null);
            } else if (is001Account && !userInfo.getAccountId().equals(currentAccount)) {
                if (TextUtils.equals(mWorkOrderInfo.getIsDeclarationStatus(), "1")) {
                    rlConfirm.setVisibility(View.VISIBLE);
                    if (isUploadPhoto) {
                        btnConfirm.setOnClickListener(null);
                        btnCancel.setOnClickListener(null);
                        btnConfirm.setBackgroundResource(R.drawable.button_press);
                        btnCancel.setBackgroundResource(R.drawable.button_press);
                    } else {
                        btnConfirm.setBackgroundResource(R.drawable.button_normal);
                        btnCancel.setBackgroundResource(R.drawable.button_normal);
                    }
                } else {
                    rlConfirm.setVisibility(View.GONE);
                    btnConfirm.setOnClickListener(null);
                    btnCancel.setOnClickListener(null);
                }
            }
        }


    }

    /**
     * Renders each "label：value" line as a row; splitting on the full-width colon turns "处理账号：abc"
     * into title "处理账号：" and value "abc", while a bare label such as "检查过程拍照：" splits to one part
     * and gets no value text.
     */
    protected void setDealInfo(Context context, LinearLayout view, ArrayList<String> list, String state, ServiceRecord serviceRecord) {
        for (int i = 0; i < list.size(); i++) {
            View item = View.inflate(context, R.layout.service_deal_info, null);
            TextView tvDealTitle = (TextView) item.findViewById(R.id.tv_deal_title);
            TextView tvDealInfo = (TextView) item.findViewById(R.id.tv_deal_info);
            LinearLayout.LayoutParams title = (LinearLayout.LayoutParams) tvDealTitle.getLayoutParams();
            LinearLayout.LayoutParams info = (LinearLayout.LayoutParams) tvDealInfo.getLayoutParams();
            // 8 dp is converted to pixels with DensityUtil so the top margin looks the same across
            // screen densities.
            title.topMargin = DensityUtil.dip2px(context, 8);
            info.topMargin = DensityUtil.dip2px(context, 8);
            tvDealTitle.setLayoutParams(title);
            tvDealInfo.setLayoutParams(info);

            String str[] = list.get(i).split("：");
            tvDealTitle.setText(str[0] + "：");

            // Photo grids are attached by matching the label text: inspection photos for the
            // inspection label, repair photos for the repair, vehicle-info and supplementary-photo
            // labels, and only when the list is non-empty.
            if (TextUtils.equals(str[0], "检查过程拍照") && serviceRecord.getExaminePhotoList() != null && serviceRecord.getExaminePhotoList().size() != 0) {
                setPhotos(context, serviceRecord.getExaminePhotoList(), item);
            }
            if ((TextUtils.equals(str[0], "维修过程拍照")
                    || TextUtils.equals(str[0], "维修过程和结果拍照")
                    || TextUtils.equals(str[0], "车辆信息拍照")
                    || TextUtils.equals(str[0], "维修过程拍照")
                    || TextUtils.equals(str[0], "照片补传"))
                    && serviceRecord.getRepairPhotoList() != null
                    && serviceRecord.getRepairPhotoList().size() != 0) {
                setPhotos(context, serviceRecord.getRepairPhotoList(), item);
            }
            // A value that itself contains "：" splits into more than two parts, so its value text
            // stays empty.
            if (str.length == 2) {
                // For scan records any value containing a comma is read as "lon,lat":
                // "116.40,39.90" gives recLon "116.40" and recLat "39.90", and the geocoder is
                // called with latitude first; non-numeric parts make parseDouble throw.
                if ("5".equals(state)) {
                    if (!TextUtils.isEmpty(str[1]) && str[1].contains(",")) {
                        String scan[] = str[1].split(",");
                        recLon = scan[0];
                        recLat = scan[1];
                        new GeoCoderUtil().startGeoCoderAndBindView(Double.parseDouble(recLat), Double.parseDouble(recLon), tvDealInfo, callback);
                    } else {
                        tvDealInfo.setText(str[1]);
                    }
                } else {
                    // String concatenation in the State constructors turns a null field into the
                    // text "null"; that value is left out so the row shows an empty value.
                    if (!"null".equals(str[1])) {
                        tvDealInfo.setText(str[1]);
                    }
                }
            }
            view.addView(item, i);

        }
    }


    /**
     * 设置维修照片，并修改布局
     *
     * @param context
     * @param photos
     */
    private void setPhotos(final Context context, final ArrayList<ServiceRecordPhoto> photos, View item) {
        // Shows the record's photos in the row's grid; the URLs are copied out of the photo beans
        // so the adapter and click handler work with plain strings.
        MyGridView gv_deal_photo = (MyGridView) item.findViewById(R.id.gv_deal_photo);
        gv_deal_photo.setVisibility(View.VISIBLE);
        //设置布局
        final ArrayList<String> photoUrls = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            photoUrls.add(photos.get(i).getUrl());
        }

        //设置adapter
        RecordPhotoGridViewAdapter adapter = new RecordPhotoGridViewAdapter(this, photoUrls);
        gv_deal_photo.setAdapter(adapter);
        gv_deal_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // On click the URLs are copied into an array and PhotoDialogActivity is opened in
                // URL mode at the tapped position, so the viewer can page through the whole set.
                String[] imageUrls = new String[photos.size()];
                for (int i = 0; i < imageUrls.length; i++) {
                    imageUrls[i] = photoUrls.get(i);
                }
                Intent intent = new Intent(context, PhotoDialogActivity.class);
                intent.putExtra("flag", PhotoDialogActivity.FLAG_URL);
                intent.putExtra("currentPosition", position);
                intent.putExtra("imageUrls", imageUrls);
                startActivity(intent);
            }
        });

    }


    /**
     * Adds a grey 14 sp unit label; the 5 and 10 margins are raw pixels, not dp.
     */
    protected void addText(LinearLayout serviceTimeView, String str) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 0, 10, 0);
        TextView textView = new TextView(this);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(14);
        textView.setText(str);
        serviceTimeView.addView(textView, layoutParams);
    }

    /**
     * Lays out a "dd,hh,mm" duration as digit cells between unit labels: for "01,02,03", digits
     * 0,1 go to index 0-1, then 0,2 to 3-4 and 0,3 to 6-7, giving 0 1 天 0 2 时 0 3 分.
     */
    protected void setServiceTime(String serviceTime, LinearLayout serviceTimeView) {
        // The three labels are added first because the insertion indices below count them as
        // children.
        serviceTimeView.removeAllViews();
        addText(serviceTimeView, "天");
        addText(serviceTimeView, "时");
        addText(serviceTimeView, "分");
        String data = serviceTime.replaceAll(",", "");
        String[] times = new String[data.length()];
        TextView[] tvTimes = new TextView[data.length()];
        int pos = 0;
        int i;
        for (i = 0; i < data.length(); i++) {
            times[i] = String.valueOf(data.charAt(i));
        }
        // The offsets assume the first comma sits after two digits; pos marks where the hour
        // digits start in the comma-free string.
        pos = serviceTime.indexOf(",");
        for (i = 0; i < times.length; i++) {
            View view = View.inflate(this, R.layout.service_time_info, null);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvTime.setText(times[i]);
            tvTimes[i] = tvTime;
            if (i == pos || i == pos + 1) {
                serviceTimeView.addView(view, i + 1);
            } else if (i == pos + 2 || i == pos + 3) {
                serviceTimeView.addView(view, i + 2);
            } else {
                serviceTimeView.addView(view, i);
            }
        }

        // Leading zero digits are greyed: for "00,05,30" the first non-zero digit is at index 3,
        // so the first three cells turn light grey.
        int index = 0;
        for (i = 0; i < times.length; i++) {
            if (!"0".equals(times[i])) {
                index = i;
                break;
            }
        }
        // An all-zero duration finds no non-zero digit and index would stay 0, so it is forced to
        // 6 to grey all six cells.
        if ("00,00,00".equals(serviceTime)) {
            index = 6;
        }
        for (i = 0; i < index; i++) {
            tvTimes[i].setTextColor(Color.parseColor("#cccccc"));
        }

    }

    /**
     * Builds the same timeline rows and numbering as setServiceData, but leaves out the role check
     * and confirm/cancel bar handling.
     */
    protected void setServiceDataByDaiJieChe(ArrayList<ServiceRecord> serviceList) {
        if (serviceList != null && serviceList.size() > 0) {
            repair = 1;
            close = 1;
            approve = 1;
            outhelp = 1;
            outhelp_cancel = 1;
            outhelp_timeout_return = 1;
            close_liu_zhuang = 1;
            for (int i = 0; i < serviceList.size(); i++) {
                list.clear();
                ServiceRecord info = serviceList.get(i);
                String state = info.getState();
                View view = View.inflate(getApplicationContext(), R.layout.service_item_info, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_service_title);
                TextView tvUploadnum = (TextView) view.findViewById(R.id.tv_serivce_uploadnum);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_service_time);
                View line = view.findViewById(R.id.view_service_line);
                ImageView image = (ImageView) view.findViewById(R.id.iv_service_image);
                LinearLayout llDealInfo = (LinearLayout) view.findViewById(R.id.ll_deal_info);

//                图片是否需要上传处理
//                获取已上传图片，没有就不显示。
                if (info.getImgCntUploaded() < info.getImgCntTotal()) {
//                  需要上传图片的标志
                    isUploadPhoto = true;
                    tvUploadnum.setVisibility(View.VISIBLE);
                    tvUploadnum.setText(String.format("( 图片上传中 %s/%s )",
                            info.getImgCntUploaded(),
                            info.getImgCntTotal()));
                }

                tvTitle.setText(info.getTitle());
                if (!TextUtils.isEmpty(info.getUseTime())) {
                    tvTime.setText(info.getUseTime());
                    tvTime.setVisibility(View.VISIBLE);
                }
                if ("1".equals(info.getTitleColor())) {
                    image.setImageResource(R.drawable.service_start);
                } else if ("2".equals(info.getTitleColor())) {
                    image.setImageResource(R.drawable.service_end);
                }

                if ("5".equals(state)) {
                    currentAccount = info.getScanAccount();
                }

                if (i == serviceList.size() - 1) {
                    if ("14".equals(state)) {
                        llExit.setVisibility(View.VISIBLE);
                    } else if ("12".equals(state)) {
                        llExit.setVisibility(View.VISIBLE);
                    } else if ("11".equals(state)) {
                        tvExit.setText("超时关闭");
                        llExit.setVisibility(View.VISIBLE);
                    } else if ("9".equals(state) && "同意关闭".equals(info.getApproved())) {
                        tvExit.setText("工单关闭");
                        llExit.setVisibility(View.VISIBLE);
                    } else if (!"12".equals(state)) {
                        line.setVisibility(View.GONE);
                    }
                }

                State serviceState = getState(info);
                if (state != null)
                    list.addAll(serviceState.stateList);
                if ("1".equals(info.getState())) {
                    tvTitle.setText(info.getTitle() + outhelp);
                    outhelp++;
                }
                if ("2".equals(info.getState())) {
                    tvTitle.setText(info.getTitle() + outhelp_cancel);
                    outhelp_cancel++;
                }
                if ("43".equals(info.getState())) {
                    tvTitle.setText(info.getTitle() + outhelp_timeout_return);
                    outhelp_timeout_return++;
                }
                if ("7".equals(info.getState())) {
                    tvTitle.setText(info.getTitle() + repair);
                    repair++;
                }
                if ("8".equals(info.getState())) {
                    tvTitle.setText(info.getTitle() + close);
                    close++;
                }
                if ("39".equals(info.getState())) {
                    tvTitle.setText(info.getTitle() + close_liu_zhuang);
                    close_liu_zhuang++;
                }
                if ("9".equals(info.getState())) {
                    tvTitle.setText(info.getTitle() + approve);
                    approve++;
                }

                setDealInfo(BaseWorkOrderInfo.this, llDealInfo, list, state, info);
                // Rows go into llServiceInfo at index i, the same insertion rule as in
                // setServiceData.
                llServiceInfo.addView(view, i);

            }
        }
    }

    /**
     * Holder for one record's detail lines, each written as "label：value" so setDealInfo can split
     * it; subclasses are inner classes so their constructors can append to the activity's
     * accountList.
     */
    protected abstract class State {
        protected ArrayList<String> stateList = new ArrayList<String>();
    }

    /**
     * Lists handler account and time; only state "1" adds the estimated pickup time, and the
     * handler account is recorded in accountList.
     */
    class OutHelp extends State {
        public OutHelp(ServiceRecord info) {
            stateList.add("处理账号：" + info.getHandleAccount());
            stateList.add("处理时间：" + info.getHandleTime());
            if ("1".equals(info.getState())) {
                stateList.add("应接车时间：" + info.getEstimateReceiveTime());
            }
            accountList.add(info.getHandleAccount());
        }
    }

    /**
     * Reuses the outside-help lines and account recording, then appends the handling description.
     */
    class OutHelpCancel extends OutHelp {
        public OutHelpCancel(ServiceRecord info) {
            super(info);
            stateList.add("处理说明：" + info.getHandleDes());
        }
    }

    class WaitState extends State {
        public WaitState(ServiceRecord info) {
            stateList.add("进站时间：" + info.getArriveTime());
            stateList.add("进站服务站：" + info.getStationName());
        }
    }

    /**
     * The reception position line is the one setDealInfo reverse-geocodes when its value contains
     * a comma.
     */
    class ScanState extends State {
        public ScanState(ServiceRecord info) {
            stateList.add("接站时间：" + info.getRecTime());
            stateList.add("扫描账号：" + info.getScanAccount());
            stateList.add("接站位置：" + info.getRecPos());
        }
    }

    /**
     * In-station timeout follow-up: visit time, account, vehicle type and reason; no account is
     * recorded.
     */
    class InStationTimeOutReturnState extends State {
        public InStationTimeOutReturnState(ServiceRecord info) {
            stateList.add("回访时间：" + info.getHandleTime());
            stateList.add("回访账号：" + info.getHandleAccount());
            stateList.add("车辆类型：" + info.getServiceCar());
            stateList.add("超时原因：" + info.getHandleDes());
        }
    }

    /**
     * Repair and switch timeout follow-ups produce identical lines.
     */
    class RepairTimeOutReturnState extends State {
        public RepairTimeOutReturnState(ServiceRecord info) {
            stateList.add("追访时间：" + info.getHandleTime());
            stateList.add("追访账号：" + info.getHandleAccount());
            stateList.add("超时原因：" + info.getHandleDes());
        }
    }

    class SwitchTimeOutReturnState extends State {
        public SwitchTimeOutReturnState(ServiceRecord info) {
            stateList.add("追访时间：" + info.getHandleTime());
            stateList.add("追访账号：" + info.getHandleAccount());
            stateList.add("超时原因：" + info.getHandleDes());
        }
    }

    /**
     * Outside-help timeout follow-up; unlike the other timeout states it records the handler
     * account.
     */
    class OutHelpTimeOutReturnState extends State {
        public OutHelpTimeOutReturnState(ServiceRecord info) {
            stateList.add("回访账号：" + info.getHandleAccount());
            stateList.add("回访时间：" + info.getHandleTime());
            stateList.add("超时原因：" + info.getHandleDes());
            accountList.add(info.getHandleAccount());
        }
    }

    class EmergenceState extends State {
        public EmergenceState(ServiceRecord info) {
            stateList.add("签收时间：" + info.getSignTime());
            stateList.add("签收人：" + info.getSignUser());
        }
    }

    /**
     * The handling description line appears only when non-empty; the account is recorded.
     */
    class CheckState extends State {
        public CheckState(ServiceRecord info) {
            stateList.add("完成时间：" + info.getHandleTime());
            stateList.add("处理账号：" + info.getHandleAccount());
            if (!TextUtils.isEmpty(info.getHandleDes())) {
                stateList.add("处理说明：" + info.getHandleDes());
            }
            accountList.add(info.getHandleAccount());
        }
    }

    /**
     * Lists handling, maintenance items with enumeration commas, time and account; the treatment
     * code then decides which photo labels, carrying empty values, are added so setDealInfo
     * attaches grids.
     */
    class RepairState extends State {
        public RepairState(ServiceRecord info) {
            stateList.add("处理方式：" + info.getHandleWay());
            if (!TextUtils.isEmpty(info.getMaintainProject())) {
                String maintain = info.getMaintainProject().replace(",", "、");
                stateList.add("保养项目：" + maintain);
            }
            stateList.add("完成时间：" + info.getHandleTime());
            stateList.add("处理账号：" + info.getHandleAccount());
            accountList.add(info.getHandleAccount());

            if (!TextUtils.isEmpty(info.getHandleDes())) {
                stateList.add("故障简述：" + info.getHandleDes());
            }
            int treatment = info.getTreatment();
            // Treatments 1 and 2 differ only in the repair-photo label, 5 uses the repair list as
            // vehicle-info photos, 3, 6 and 7 add both standard labels, and any other treatment
            // adds no photo line.
            switch (treatment) {
                case 1:
                case 2:
                    if (info.getExaminePhotoList() != null && info.getExaminePhotoList().size() != 0) {
                        stateList.add("检查过程拍照：");
                    }
                    if (info.getRepairPhotoList() != null && info.getRepairPhotoList().size() != 0) {
                        if (treatment == 1) {
                            stateList.add("维修过程和结果拍照：");
                        } else {
                            stateList.add("维修过程拍照：");
                        }

                    }
                    break;
                case 5:
                    if (info.getRepairPhotoList() != null && info.getRepairPhotoList().size() != 0) {
                        stateList.add("车辆信息拍照：");
                    }
                    break;
                case 3:
                    if (info.getExaminePhotoList() != null && info.getExaminePhotoList().size() != 0) {
                        stateList.add("检查过程拍照：");
                    }
                    if (info.getRepairPhotoList() != null && info.getRepairPhotoList().size() != 0) {
                        stateList.add("维修过程拍照：");
                    }
                    break;
                case 6:
                    if (info.getExaminePhotoList() != null && info.getExaminePhotoList().size() != 0) {
                        stateList.add("检查过程拍照：");
                    }
                    if (info.getRepairPhotoList() != null
                            && info.getRepairPhotoList().size() != 0) {
                        stateList.add("维修过程拍照：");
                    }
                    break;
                case 7:
                    if (info.getExaminePhotoList() != null && info.getExaminePhotoList().size() != 0) {
                        stateList.add("检查过程拍照：");
                    }
                    if (info.getRepairPhotoList() != null && info.getRepairPhotoList().size() != 0) {
                        stateList.add("维修过程拍照：");
                    }
                    break;
            }
        }
    }

    /**
     * The close applicant's account is what gets recorded here, not a handler account.
     */
    class CloseState extends State {
        public CloseState(ServiceRecord info) {
            stateList.add("申请账号：" + info.getApplelyAccount());
            stateList.add("申请时间：" + info.getApplelyTime());
            stateList.add("关闭说明：" + info.getCloseDesc());
            stateList.add("类别：" + info.getCloseType());
            accountList.add(info.getApplelyAccount());
        }
    }

    class ApproveState extends State {
        public ApproveState(ServiceRecord info) {
            stateList.add("审核结果：" + info.getApproved());
            stateList.add("服务站说明：" + info.getStationDesc());
            stateList.add("司机取消说明：" + info.getDriverDesc());
            stateList.add("处理账号：" + info.getHandleAccount());
            stateList.add("处理时间：" + info.getHandleTime());
        }
    }

    /**
     * Shared by states 10 and 12, but only 12 records the handler account.
     */
    class UserState extends State {
        public UserState(ServiceRecord info) {
            stateList.add("处理账号：" + info.getHandleAccount());
            stateList.add("完成时间：" + info.getHandleTime());
            stateList.add("处理方式：" + info.getHandleWay());
            if ("12".equals(info.getState())) {
                accountList.add(info.getHandleAccount());
            }
        }
    }

    class AutoState extends State {
        public AutoState(ServiceRecord info) {
            stateList.add("关闭时间：" + info.getHandleTime());
            stateList.add("处理说明：" + info.getHandleDes());
        }
    }

    class OfflineScanInState extends State {
        public OfflineScanInState(ServiceRecord info) {
            stateList.add("接车账号：" + info.getRecAccount());
            stateList.add("接车时间：" + info.getArriveTime());
            stateList.add("接车说明：" + info.getRecDesc());
        }
    }

    class OfflineScanOutState extends State {
        public OfflineScanOutState(ServiceRecord info) {
            stateList.add("处理账号：" + info.getHandleAccount());
            stateList.add("完成时间：" + info.getHandleTime());
        }
    }

    class OfflineOrderUploadState extends State {
        public OfflineOrderUploadState(ServiceRecord info) {
            stateList.add("上传账号：" + info.getHandleAccount());
            stateList.add("处理时间：" + info.getHandleTime());
        }
    }

    class OfflineOrderModifyState extends State {
        public OfflineOrderModifyState(ServiceRecord info) {
            stateList.add("处理账号：" + info.getHandleAccount());
            stateList.add("处理时间：" + info.getHandleTime());
        }
    }

    /**
     * Approved "2" gives a pass line and "3" a fail line; any other value adds no result line,
     * while account, time and review description are always listed.
     */
    class OfflineOrderCheckState extends State {
        public OfflineOrderCheckState(ServiceRecord info) {
            // 通过和不通过对应的显示内容
            if (TextUtils.equals(info.getApproved(), "2")) {
                stateList.add("审核结果：通过");
            } else if (TextUtils.equals(info.getApproved(), "3")) {
                stateList.add("审核结果：不通过");
            }
            stateList.add("处理账号：" + info.getHandleAccount());
            stateList.add("处理时间：" + info.getHandleTime());
            // 审核说明的数据获取和其他不同
            stateList.add("审核说明：" + info.getReviewDesc());
        }
    }

    class OfflineOrderRelevanceState extends State {
        public OfflineOrderRelevanceState(ServiceRecord info) {
            stateList.add("处理账号：" + info.getHandleAccount());
            stateList.add("处理时间：" + info.getHandleTime());
        }
    }

    class LockState extends State {
        public LockState(ServiceRecord info) {
            stateList.add("处理账号：" + info.getHandleAccount());
            stateList.add("处理时间：" + info.getHandleTime());
        }
    }

    class GrabState extends State {
        public GrabState(ServiceRecord info) {
            stateList.add("处理账号：" + info.getHandleAccount());
            stateList.add("处理时间：" + info.getHandleTime());
        }
    }

    /**
     * Follow-up target codes 1, 2 and 3 map to driver, station and other; other codes add no
     * target line.
     */
    class AddState extends State {
        public AddState(ServiceRecord info) {
            stateList.add("处理账号：" + info.getHandleAccount());
            stateList.add("处理时间：" + info.getHandleTime());
            if ("1".equals(info.getFollowObj())) {
                stateList.add("追加对象：司机");
            } else if ("2".equals(info.getFollowObj())) {
                stateList.add("追加对象：服务站");
            } else if ("3".equals(info.getFollowObj())) {
                stateList.add("追加对象：其他");
            }
            stateList.add("追加内容：" + info.getHandleDes());
        }
    }


    /**
     * The photo-resupply label with an empty value tells setDealInfo to attach the repair photo
     * grid.
     */
    class ReportState extends State {
        public ReportState(ServiceRecord info) {
            stateList.add("完成时间：" + info.getHandleTime());
            stateList.add("处理账号：" + info.getHandleAccount());
            if (info.getRepairPhotoList() != null && info.getRepairPhotoList().size() != 0) {
                stateList.add("照片补传：");
            }
        }
    }

    /**
     * Records the handling account, not the account the order was passed to.
     */
    class CloseOrderLiuZhuangState extends State {
        public CloseOrderLiuZhuangState(ServiceRecord info) {
            stateList.add("流转时间：" + info.getHandleTime());
            stateList.add("处理账号：" + info.getHandleAccount());
            stateList.add("流转至账号：" + info.getCurOperateUser());
            stateList.add("流转原因：" + info.getHandleDes());
            accountList.add(info.getHandleAccount());
        }
    }

    /**
     * Order close lists completion time and account and records the account.
     */
    class OrderClose extends State {
        public OrderClose(ServiceRecord info) {
            stateList.add("完成时间：" + info.getHandleTime());
            stateList.add("处理账号：" + info.getHandleAccount());
            accountList.add(info.getHandleAccount());
        }
    }
    //endregion //状态处理等
}
