/*
 * Shows one vehicle's process record, passed in the launching Intent, and lets the operator submit
 * the next workflow step for it. onCreate reads the ProcessInfoData extra and trims the VIN to its
 * last eight characters. It maps up to three next steps onto the start, end and third buttons,
 * fills the detail views and sets up the outlet row for the current kind of action. Button taps,
 * the Enter key, the scanner's "AUTO SUBMIT" code and the choice dialogs all lead to operate,
 * which checks the outlet, the location fix and the network before requestNetWork sends the step
 * once through AppAction. The action kind is never stored separately: it is read back from the
 * start button's label, so setData must run before the is* checks mean anything. When the record
 * carries no usable position, a one-thread scheduler polls the car location every sixty seconds
 * until onDestroy shuts it down.
 */
package com.welvivik.fax.production.activity.operate;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aero.common.utils.DateUtils;
import com.aero.common.utils.DensityUtil;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.utils.Utils;
import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.ApplyHostShoucheActivity;
import com.welvivik.fax.production.activity.CarDetailsActivity;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.activity.map.HomeMapActivity;
import com.welvivik.fax.production.activity.operate.adapter.StandardAdapter;
import com.welvivik.fax.production.activity.operate.beans.StandardBean;
import com.welvivik.fax.production.utils.NDLUtils;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.ui.MyDialog;
import com.common.ui.OperateCarDialog;
import com.common.ui.OperateCarDialogNew;
import com.common.ui.ProgressDialogIndicator;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.LinkInfo;
import com.sytevel.model.NextProcessInfo;
import com.sytevel.model.OperateSubmitInfo;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.ProcessInfoData;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 车辆操作
 */
public class OperateCarActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "OperateCarActivity";
    private TextView tvOrderNumber;
    private TextView tvCxm;
    private TextView tvDriverCab;
    private TextView tvTrader;
    private TextView tvOffLineTime;
    private TextView tvPosition;
    private TextView tvGearbox;
    private TextView tvEngine;
    private TextView tvRearAxle;
    private TextView tvVin;
    private TextView tvVinOld;
    private TextView tvCarStatus;
    private TextView tv_buyout_or_watching;
    private TextView tvOperateStatus;
    private TextView tvOperateTime;
    private TextView tvOperateName;
    private EditText etOperateInfo;

    private LinearLayout llFitDistributor;//适配网点
    private TextView tvFitDistributor;//适配网点
    private TextView tvFitDistributorTip;//适配网点布局头部提示文字
    private ImageView ivDistributorArrow;//适配网点箭头

    private TextView tvTitle;
    private LinearLayout llBack;
    private LinearLayout progressBarll;
    private Button btnStartOperate;
    private Button btnEndOperate;
    private Button btnThirdOperate;

    /**
     * Row that addView fills with seven step badges, one per link in the record's first link list.
     */
    private LinearLayout llProcess;
    /**
     * Record taken from the launching Intent and read by nearly every method; onCreate calls
     * getVin on it straight away, so the Intent must carry this extra.
     */
    private ProcessInfoData processInfo;
    /**
     * After onCreate this holds at most the last eight characters of the full VIN; this short form
     * is what is displayed, submitted, polled for location and passed to other screens.
     */
    private String vin;
    /**
     * Built on the base context and handed to the data dictionary request as its progress
     * indicator.
     */
    private ProgressDialogIndicator progressDialogIndicator;
    private MyApplication myApplication;
    private UserInfo userInfo;
    /**
     * Used by the location polling; requestNetWork fetches its own AppAction from the application
     * instead of using this field.
     */
    private AppAction appAction;

    /**
     * Set just before the submit call and cleared only at the end of onFailure, so any operate
     * call made while a submission is pending is dropped without feedback; on success the activity
     * finishes instead of clearing it.
     */
    private boolean isRequestData;
    /**
     * Flag copied from the first next step only; "0" greys out the start button in onCreate and
     * makes operate ignore requests for the first step's code.
     */
    private String isDisplay;

    /**
     * Its size decides which buttons appear: one entry gives only the start button, two add the
     * end button, three or more add the third button, and entries past the third are ignored.
     */
    private List<NextProcessInfo> nextProcessInfoList;

    @Override
    protected void initVariables() {

    }

    /**
     * Only registers the barcode callback; view binding happens later in initView, called from
     * onCreate.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setHoneyWell();
    }

    @Override
    protected void loadData() {

    }

    /**
     * Builds the whole screen from the Intent extra; the order of the steps below matters because
     * later ones read state that earlier ones set.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, like the content view, so both are already in place while the
        // base class's onCreate runs.
        isLocation = true;
        setContentView(R.layout.activity_page_car_operate);
        super.onCreate(savedInstanceState);
        processInfo = (ProcessInfoData) getIntent().getSerializableExtra("processInfo");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "processInfo:" + processInfo);
        // Example: a 17-character VIN keeps its characters 10 to 17, the last eight; a VIN of
        // eight characters or fewer, or an empty one, is kept as it is.
        vin = processInfo.getVin();
        if (!TextUtils.isEmpty(vin) && vin.length() > 8) {
            vin = vin.substring(vin.length() - 8, vin.length());
        }
        // Passes the short VIN to the base class field currentStrNum.
        currentStrNum = vin;
        myApplication = (MyApplication) getApplication();
        appAction = myApplication.getAppAction();
        progressDialogIndicator = new ProgressDialogIndicator(getBaseContext());
        userInfo = myApplication.getUserInfo();
        initView();
        // Keeps the soft keyboard hidden on entry, although the page contains the etOperateInfo
        // text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (processInfo != null) {
            nextProcessInfoList = processInfo.getNextProcessInfo();
            currentCode = processInfo.getCurrentProcessCode();
            // Branches go from most steps to fewest and each sets firstName, firstCode and
            // isDisplay; a null or empty list leaves them as empty strings and the title and extra
            // buttons untouched.
            if (nextProcessInfoList != null && nextProcessInfoList.size() >= 3) {
                firstName = nextProcessInfoList.get(0).getNextAct();
                firstCode = nextProcessInfoList.get(0).getNextProcessCode();
                isDisplay = nextProcessInfoList.get(0).getIsDisplay();
                secondName = nextProcessInfoList.get(1).getNextAct();
                secondCode = nextProcessInfoList.get(1).getNextProcessCode();
                // With next steps named A and B the title reads "A/B"; the end button gets its
                // listener only here and in the branch below, so it stays inert when fewer than
                // two steps exist.
                tvTitle.setText(firstName + "/" + secondName);
                btnEndOperate.setVisibility(View.VISIBLE);
                btnEndOperate.setOnClickListener(this);
                btnEndOperate.setText(secondName);
                // The third entry feeds the third button, which uses the three-argument setTip
                // with its own code instead of secondCode.
                thirdName = nextProcessInfoList.get(2).getNextAct();
                thirdCode = nextProcessInfoList.get(2).getNextProcessCode();
                btnThirdOperate.setVisibility(View.VISIBLE);
                btnThirdOperate.setOnClickListener(this);
                btnThirdOperate.setText(thirdName);
            } else if (nextProcessInfoList != null && nextProcessInfoList.size() == 2) {
                firstName = nextProcessInfoList.get(0).getNextAct();
                firstCode = nextProcessInfoList.get(0).getNextProcessCode();
                isDisplay = nextProcessInfoList.get(0).getIsDisplay();
                secondName = nextProcessInfoList.get(1).getNextAct();
                secondCode = nextProcessInfoList.get(1).getNextProcessCode();
                tvTitle.setText(firstName + "/" + secondName);
                btnEndOperate.setVisibility(View.VISIBLE);
                btnEndOperate.setOnClickListener(this);
                btnEndOperate.setText(secondName);
            } else if (nextProcessInfoList != null && nextProcessInfoList.size() == 1) {
                firstName = nextProcessInfoList.get(0).getNextAct();
                firstCode = nextProcessInfoList.get(0).getNextProcessCode();
                isDisplay = nextProcessInfoList.get(0).getIsDisplay();
                tvTitle.setText(firstName);
            }
            // Only the first step can be hidden this way; the end and third buttons are not
            // affected by isDisplay.
            if ("0".equals(isDisplay)) {
                btnStartOperate.setBackgroundResource(R.drawable.button_cancel_normal);
                btnStartOperate.setEnabled(false);
            }
            // The position string is "lon,lat" split at the first comma; for example "116.3,39.9"
            // gives lon "116.3" and lat "39.9". This seeds mPositionInfo so the map opened from
            // tvPosition has coordinates before any poll, though its time is the moment of
            // opening, not the report time.
            String carPosition = processInfo.getPosition();
            if (!TextUtils.isEmpty(carPosition) && carPosition.contains(",")) {
                mPositionInfo.setVin(vin);
                mPositionInfo.setTime("当前位置更新时间：" + DateUtils.getTime());
                int index = carPosition.indexOf(",");
                String lon = carPosition.substring(0, index);
                String lat = carPosition.substring(index + 1, carPosition.length());
                mPositionInfo.setLat(lat);
                mPositionInfo.setLon(lon);
            }
            // setData has to come before showOrGoneDistri: it writes firstName onto the start
            // button, and every is* check used there reads that label.
            setData();
            showOrGoneDistri();
            Drawable leftDrawable;
            String position = processInfo.getPosition();
            // Same split as above, this time parsed to doubles for reverse geocoding into
            // tvPosition; note that lat is passed before lon.
            if (!TextUtils.isEmpty(position) && position.contains(",")) {
                int index = position.indexOf(",");
                Double lon = Utils.parseDoubleStr(position.substring(0, index));
                Double lat = Utils.parseDoubleStr(position.substring(index + 1, position.length()));
                NDLUtils.reverseGeoCode(tvPosition, lat, lon);
                leftDrawable = getResources().getDrawable(R.drawable.icon_position);
            } else {
                // Without a coordinate pair, an empty value shows the no-Tbox text when notF9Code
                // is "1" and the no-report text otherwise, while a non-empty value with no comma
                // is shown as it is, in grey.
                if (TextUtils.isEmpty(position)) {
                    if ("1".equals(processInfo.getNotF9Code())) {
                        tvPosition.setText("未安装Tbox");
                    } else {
                        tvPosition.setText("当前未收到车辆上报的最新位置");
                    }
                } else {
                    tvPosition.setText(position);
                }
                tvPosition.setTextColor(Color.parseColor("#8b919c"));
                leftDrawable = getResources().getDrawable(R.drawable.icon_operatepos);
                // Polling starts only in this branch, that is when the record brought no
                // coordinate pair.
                fresh();
            }
            // Compound drawables need explicit bounds to be drawn; the drawable's minimum size is
            // used for them.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            tvPosition.setCompoundDrawables(leftDrawable, null, null, null);

            // Only reached when processInfo is non-null, so a record without it keeps the default
            // status bar colour.
            initStateBar(R.color.index_status_bar_4171c3);
        }
    }

    /**
     * Sets up the outlet row from the action kind found in the start button's label. Receiving
     * confirmation and retail return turn the row into a picker unless the record already supplied
     * a dot, in which case it is locked. Inventory shows the row read-only and disables the start
     * button when there is no dot. The modification-plant inventory shows it read-only under
     * another caption. The checks are separate ifs, so a label containing several keys gets each
     * matching treatment in turn.
     */
    private void showOrGoneDistri() {
        if (isShouche() || isRetailRetrats()) {
            setDotNameVisible();
            tvFitDistributor.setHint("请点击选择合规的网点");
            tvFitDistributorTip.setText("营业网点　　");
            // A non-empty text here can only come from setDotNameVisible, meaning the record
            // already names a dot; removing the listener stops it from being changed.
            if (isRetailRetrats() && !tvFitDistributor.getText().toString().equals("")) {
                ivDistributorArrow.setVisibility(View.GONE);
                llFitDistributor.setOnClickListener(null);
            } else if (isShouche() && !tvFitDistributor.getText().toString().equals("")) {
                ivDistributorArrow.setVisibility(View.GONE);
                llFitDistributor.setOnClickListener(null);
            } else {
                ivDistributorArrow.setVisibility(View.VISIBLE);
                llFitDistributor.setOnClickListener(this);
            }
        }
        if (isPandian()) {
            setDotNameVisible();
            tvFitDistributor.setHint("未匹配到合规的网点");
            tvFitDistributorTip.setText("营业网点　　");
            // INVISIBLE rather than GONE keeps the arrow's space, so the row keeps the same layout
            // as in the picker case.
            ivDistributorArrow.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(tvFitDistributor.getText().toString())) {
                btnStartOperate.setBackgroundResource(R.drawable.button_cancel_normal);
                btnStartOperate.setEnabled(false);
            }
        }
        if (isWeiGaiChangPanDian()) {
            setDotNameVisible();
            tvFitDistributorTip.setText("委改厂　　");
            ivDistributorArrow.setVisibility(View.GONE);
        }
        if (isShouche()) {
            // Only receiving confirmation loads the check standard list, using dictionary code
            // "RC01".
            getDataDict("RC01", progressDialogIndicator);
        }
    }

    /**
     * Created only when the dictionary request returns at least one item; while it is null, every
     * receiving check in onClick, requestNetWork and setTip is skipped.
     */
    private StandardAdapter standardAdapter;
    private LinearLayout ll_standard;
    private RecyclerView rv_recyclerView;

    /**
     * 获取数据字典
     *
     * @param code
     * @param dialogIndicator
     */
    private void getDataDict(@NonNull String code, ProgressDialogIndicator dialogIndicator) {
        String url = "http://dealer.example:8081/api/sellbusiness/queryDataDictList";
        // The TypeToken carries the generic List<StandardBean> type so the callback can turn the
        // response body into that list.
        TypeToken<List<StandardBean>> type = new TypeToken<List<StandardBean>>() {
        };
        // The request is built here and started by excute below, so the view updates in onSuccess
        // happen after showOrGoneDistri has returned.
        RequestBuilder builder = RequestBuilder.with(getApplicationContext())
                .URL(url)
                .para("code", code)
                .progress(dialogIndicator)
                .onSuccess(new CommonCallback<List<StandardBean>>(type) {
                    @Override
                    public void onSuccess(List<StandardBean> messageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        // A null or empty result leaves ll_standard hidden and standardAdapter
                        // null, which switches off the receiving checks.
                        if (messageBodyObject != null && messageBodyObject.size() > 0) {
                            ll_standard.setVisibility(View.VISIBLE);
                            rv_recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                            standardAdapter = new StandardAdapter(messageBodyObject);
                            rv_recyclerView.setAdapter(standardAdapter);
                            rv_recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
                            // A tap on cb_yes records "1", a tap on cb_no records "0", and any
                            // other child view records "3"; the submit paths treat "3" as not yet
                            // answered and "0" as a failed item.
                            standardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    StandardBean item = (StandardBean) adapter.getItem(position);
                                    // getItem may give null for a position outside the data, so
                                    // the tap is ignored then.
                                    if (item != null) {
                                        switch (view.getId()) {
                                            case R.id.cb_yes:
                                                item.setCheckResult("1");
                                                adapter.notifyItemChanged(position);
                                                break;
                                            case R.id.cb_no:
                                                item.setCheckResult("0");
                                                adapter.notifyItemChanged(position);
                                                break;
                                            default:
                                                item.setCheckResult("3");
                                                adapter.notifyItemChanged(position);
                                                break;
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        LogUtil.e(TAG, allResponseString, exception);
                        // Logs the raw response with the exception, then leaves the result to the
                        // default failure handling.
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                });
        builder.excute();
    }

    /**
     * Shows the outlet row and copies the dot saved in the record into the select* fields that
     * operate submits, so a preset dot needs no picking. Each field is copied only when it is
     * non-empty and keeps its "" default otherwise. The row text uses "code-name" and is set only
     * when the name is present; for example code "A1" and name "North" show "A1-North".
     */
    private void setDotNameVisible() {
        llFitDistributor.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(processInfo.getDotName())) {
            tvFitDistributor.setText(processInfo.getDotCode() + "-" + processInfo.getDotName());
        }
        if (!TextUtils.isEmpty(processInfo.getDotLon())) {
            selectDotLon = processInfo.getDotLon();
        }
        if (!TextUtils.isEmpty(processInfo.getDotLat())) {
            selectDotLat = processInfo.getDotLat();
        }
        if (!TextUtils.isEmpty(processInfo.getDotCode())) {
            selectDotCode = processInfo.getDotCode();
        }
        if (!TextUtils.isEmpty(processInfo.getDotRadis())) {
            selectDotRadis = processInfo.getDotRadis();
        }
    }

    /**
     * 盘点
     */
    private boolean isPandian() {
        // This and the three checks below match a substring of the start button's text, which
        // setData fills from firstName; before setData runs they read the layout's default text.
        return btnStartOperate.getText().toString().contains(KEY_CAR_PANDIAN);
    }

    /**
     * 收车确认
     */
    private boolean isShouche() {
        return btnStartOperate.getText().toString().contains(KEY_SHOUCHE_CONFIRM);
    }

    /**
     * 零售退库确认
     */
    private boolean isRetailRetrats() {
        return btnStartOperate.getText().toString().contains(KEY_RETAIL_RETREATS);
    }

    /**
     * 委改厂盘点
     */
    private boolean isWeiGaiChangPanDian() {
        return btnStartOperate.getText().toString().contains(KEY_WEIGAICHANG_PAN_DIAN);
    }

    /**
     * Keys compared with the start button's label; they have to occur in the nextAct names of the
     * record for the special handling to apply.
     */
    private final String KEY_SHOUCHE_CONFIRM = "收车确认";
    private final String KEY_CAR_PANDIAN = "车辆盘点";
    private final String KEY_RETAIL_RETREATS = "零售退库确认";
    private final String KEY_WEIGAICHANG_PAN_DIAN = "委改厂盘点";

    /**
     * Binds the views and wires the back button, the start button and the position text, then
     * builds the progress row. The end and third buttons get their listeners later, in onCreate,
     * once the number of next steps is known.
     */
    private void initView() {
        tvOrderNumber = (TextView) findViewById(R.id.tv_orderNumber);
        tvCxm = (TextView) findViewById(R.id.tv_cxm);
        tvDriverCab = (TextView) findViewById(R.id.tv_driverCab);
        tvTrader = (TextView) findViewById(R.id.tv_trader);
        tvOffLineTime = (TextView) findViewById(R.id.tv_offLineTime);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvGearbox = (TextView) findViewById(R.id.tv_gearbox);
        tvEngine = (TextView) findViewById(R.id.tv_engine);
        tvRearAxle = (TextView) findViewById(R.id.tv_rearAxle);
        tvVin = (TextView) findViewById(R.id.tv_vin);
        tvVinOld = (TextView) findViewById(R.id.tv_vin_old);
        tvCarStatus = (TextView) findViewById(R.id.tv_car_status);
        tv_buyout_or_watching = (TextView) findViewById(R.id.tv_buyout_or_watching);
        tvOperateStatus = (TextView) findViewById(R.id.tv_operateStatus);
        tvOperateTime = (TextView) findViewById(R.id.tv_operateTime);
        tvOperateName = (TextView) findViewById(R.id.tv_operateName);
        etOperateInfo = (EditText) findViewById(R.id.et_operateInfo);

        llFitDistributor = (LinearLayout) findViewById(R.id.ll_fit_distributor);//适配网点
        tvFitDistributor = (TextView) findViewById(R.id.tv_fit_distributor);
        tvFitDistributorTip = (TextView) findViewById(R.id.tv_fit_distributor_tip);
        ivDistributorArrow = (ImageView) findViewById(R.id.iv_distributor_arrow);

        tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        llBack = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        progressBarll = (LinearLayout) findViewById(R.id.ll_progressBar);
        btnStartOperate = (Button) findViewById(R.id.btn_startOperate);
        btnEndOperate = (Button) findViewById(R.id.btn_endOperate);
        btnThirdOperate = (Button) findViewById(R.id.btn_thirdOperate);
        llProcess = (LinearLayout) findViewById(R.id.ll_process);
        rv_recyclerView = (RecyclerView) findViewById(R.id.rv_recyclerView);
        ll_standard = (LinearLayout) findViewById(R.id.ll_standard);
        btnStartOperate.setOnClickListener(this);
        llBack.setOnClickListener(this);
        // Opens the map with isCarPosition false; the position extra is attached only when both
        // lat and lon are known, and its vin is set to the full VIN rather than the trimmed one.
        tvPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), HomeMapActivity.class);
                intent.putExtra("isCarPosition", false);
                if (!TextUtils.isEmpty(mPositionInfo.getLat()) && !TextUtils.isEmpty(mPositionInfo.getLon())) {
                    mPositionInfo.setVin(processInfo.getVin());
                    intent.putExtra("positionInfo", mPositionInfo);
                }
                startActivity(intent);
            }
        });
        // addView reads processInfo, so onCreate must assign it before calling initView.
        addView();
    }

    /**
     * Fills the detail views from processInfo and sets the start button's label, on which all
     * later is* checks depend.
     */
    public void setData() {
        tvVin.setText(vin.toUpperCase());
        String vinOld = processInfo.getVinOld();
        // Trimmed to the last eight characters like the VIN and shown in brackets; an old VIN
        // ending in "12345678" shows "(12345678)", and no old VIN shows an empty text.
        if (!TextUtils.isEmpty(vinOld) && vinOld.length() > 8) {
            vinOld = vinOld.substring(vinOld.length() - 8, vinOld.length());
        }

        if (TextUtils.isEmpty(vinOld)) {
            tvVinOld.setText("");
        } else {
            tvVinOld.setText("(" + vinOld + ")");
        }

        String driverCab = processInfo.getDriverCab();
        if (!TextUtils.isEmpty(driverCab) && !TextUtils.isEmpty(driverCab.trim())) {
            try {
                // Expects at least three space-separated parts: it keeps the first, the first
                // three characters of the second and the third, with one long phrase shortened.
                // For example "X 12345 Y" becomes "X 123 Y". Fewer parts, or a second part shorter
                // than three characters, throw and are caught, so tvDriverCab keeps its layout
                // text.
                String[] driverCabSplit = driverCab.split(" ");
                String firstStr = driverCabSplit[0] + " ";
                String secondStr = driverCabSplit[1].substring(0, 3) + " ";
                String thirdStr = driverCabSplit[2].replaceAll("厢式、仓栅式、油罐车", "厢式");
                tvDriverCab.setText(firstStr + secondStr + thirdStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvOrderNumber.setText(processInfo.getOrderNumber());
        tvCxm.setText(processInfo.getCxm());
        // Without any next step the button keeps its layout text, and the is* checks then see that
        // text.
        if (nextProcessInfoList != null && nextProcessInfoList.size() > 0) {
            btnStartOperate.setText(firstName);
        }
        // For a retail return by user types 5, 6 or 7, type 5 hides the trader and types 6 and 7
        // show it, while the car status appears whenever present. Otherwise type 5 hides both
        // trader and status, and all other users see both.
        if (isRetailRetrats() && (userInfo.getrType() == 5 || userInfo.getrType() == 6 || userInfo.getrType() == 7)) {//零售退库
            if (userInfo.getrType() == 5) {
                tvTrader.setVisibility(View.GONE);
            } else {
                tvTrader.setText(processInfo.getTrader());
            }
            String carStatus = processInfo.getStatus();
            if (!TextUtils.isEmpty(carStatus)) {
                tvCarStatus.setVisibility(View.VISIBLE);
                tvCarStatus.setText(carStatus);
            }
        } else if (userInfo != null && userInfo.getrType() == 5) {
            tvTrader.setVisibility(View.GONE);
            tvCarStatus.setVisibility(View.GONE);
        } else {
            tvTrader.setText(processInfo.getTrader());
            String carStatus = processInfo.getStatus();
            if (!TextUtils.isEmpty(carStatus)) {
                tvCarStatus.setVisibility(View.VISIBLE);
                tvCarStatus.setText(carStatus);
            }
        }
        String buyoutStatus = processInfo.getBuyoutStatus();
        tv_buyout_or_watching.setVisibility(View.VISIBLE);
        // Buyout status "1" and "2" map to the two tag texts; any other value, null included,
        // hides the tag.
        if ("1".equals(buyoutStatus)) {
            tv_buyout_or_watching.setText("监控车");
        } else if ("2".equals(buyoutStatus)) {
            tv_buyout_or_watching.setText("买断车");
        } else {
            tv_buyout_or_watching.setVisibility(View.GONE);
        }

        tvEngine.setText(processInfo.getEngine());
        tvGearbox.setText(processInfo.getGearbox());
        tvRearAxle.setText(processInfo.getRearAxle());

        String offLineTime = processInfo.getOffLineTime();
        // "无" is shown when the record has no off-line time.
        if (TextUtils.isEmpty(offLineTime)) {
            tvOffLineTime.setText("无");
        } else {
            tvOffLineTime.setText(offLineTime);
        }
        String currentProcessInfo = processInfo.getCurrentProcessInfo();
        // The status text turns red when the current step mentions a failed quality check or a
        // timed-out receiving confirmation.
        if (!TextUtils.isEmpty(currentProcessInfo) && (currentProcessInfo.contains("质检不通过") || currentProcessInfo.contains("收车确认超时"))) {
            tvOperateStatus.setTextColor(Color.parseColor("#ff0000"));
        }
        tvOperateStatus.setText(currentProcessInfo + "（" + processInfo.getCurrentProcessTime() + ")");
        // Operate time is the local time at which the screen was built, not a value from the
        // record.
        tvOperateTime.setText(DateUtils.getTime());
        tvOperateName.setText(processInfo.getOperator());
    }

    //流程环节进度
    private void addView() {
        // Lays out seven 35dp badges with equal left margins: if dip2px gives 105px on a
        // 1080px-wide screen, the margin is (1080 - 7 * 105) / 8 = 345 / 8 = 43px after integer
        // division.
        int windowsWidth = getWindowManager().getDefaultDisplay().getWidth();
        int desity = DensityUtil.dip2px(getApplicationContext(), 35);
        int margin = (windowsWidth - (desity * 7)) / 8;
        List<List<LinkInfo>> linkInfo = processInfo.getLinkInfo();
        // Only the first inner list is drawn, and only its first seven entries.
        List<LinkInfo> linkList = linkInfo.get(0);
        if (linkList != null && linkList.size() > 0) {
            for (int i = 0; i < 7; i++) {
                TextView textview = new TextView(getApplicationContext());
                textview.setTextColor(Color.WHITE);
                textview.setGravity(Gravity.CENTER);
                textview.setTextSize(20);
                textview.setText(linkList.get(i).getLinkName());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(desity, desity);
                params.leftMargin = margin;
                textview.setLayoutParams(params);
                // The undo background is set before the status check, so a status outside 1 to 4
                // still gets it.
                textview.setBackgroundResource(R.drawable.icon_undo);
                int status = linkList.get(i).getLinkStatus();
                if (status == 1)
                    textview.setBackgroundResource(R.drawable.icon_undo);
                else if (status == 2) {
                    textview.setBackgroundResource(R.drawable.icon_start);
                } else if (status == 3) {
                    textview.setBackgroundResource(R.drawable.icon_doing);
                } else if (status == 4) {
                    textview.setBackgroundResource(R.drawable.icon_end);
                }
                // Inserted at index i, so the seven badges stay in list order ahead of any
                // children the layout already holds.
                llProcess.addView(textview, i);
            }
        }
    }

    /**
     * Dot values sent with each submission; filled from the record by setDotNameVisible or from
     * the picker in onActivityResult, with empty strings meaning no dot.
     */
    private String selectDotLon = "", selectDotLat = "", selectDotCode = "", selectDotRadis = "";
    /**
     * currentCode is the record's current step and firstCode, secondCode and thirdCode are the
     * next-step codes behind the three buttons; content keeps the note text last read by onClick.
     */
    private String currentCode = "", firstCode = "", secondCode = "", thirdCode = "", content = "";//自动提交状态码
    private String firstName = "", secondName = "", thirdName = "";

    @Override
    public void onClick(View v) {
        // Read untrimmed here, while the Enter key and scanner paths trim the text before
        // submitting.
        content = etOperateInfo.getText().toString();
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.btn_startOperate:
                // 如果是零售退库
                if (isRetailRetrats()) {
                    // Retail return only opens a confirmation dialog; nothing is submitted unless
                    // it is confirmed.
                    setTipRetailRetrats(content);
                } else if (isShouche()) {
                    // With a loaded check list, any item still at "3" stops the submission with a
                    // toast, and then any item at "0" stops it with a dialog. The unanswered check
                    // runs over the whole list first, so an unanswered item is reported before a
                    // failed one.
                    if (standardAdapter != null) {
                        List<StandardBean> data = standardAdapter.getData();
                        if (data != null && data.size() > 0) {
                            for (StandardBean sb : data
                                    ) {
                                if (sb.getCheckResult().equals("3")) {
                                    ToastUtils.showToast(getApplicationContext(), "请先完成收车标准检核!");
                                    btnEndOperate.setEnabled(true);
                                    return;
                                }
                            }
                            for (StandardBean sb : data
                                    ) {
                                if (sb.getCheckResult().equals("0")) {
                                    MyMessageDialog myDialog = showDialog("提示", "收车标准检核存在未达标项，无法收车！",
                                            "知道了", "", false);
                                    myDialog.setListener(new MyMessageDialog.CustomInterface() {
                                        @Override
                                        public void confirmMethod() {
                                            myDialog.dismiss();
                                        }

                                        @Override
                                        public void cancelMethod() {
                                            myDialog.dismiss();
                                        }
                                    });
                                    return;
                                }
                            }
                        }
                    }
                    operate(content, currentCode, firstCode);
                } else {
                    operate(content, currentCode, firstCode);
                }
                break;
            case R.id.btn_endOperate:
                // The button is disabled before the confirm dialog to stop repeat taps. It is
                // re-enabled on cancel, in onFailure, or when operate sends nothing.
                btnEndOperate.setEnabled(false);
                setTip(content);

                break;
            case R.id.btn_thirdOperate:
                // Disabled before setTip decides; it is re-enabled when its confirmation is
                // cancelled, when operate sends nothing, or in onFailure when three or more steps
                // exist.
                btnThirdOperate.setEnabled(false);
                setTip(content, thirdCode, btnThirdOperate);
                break;
            case R.id.ll_fit_distributor://选择适配网点
                Intent intent = new Intent(this, SelectDistributorActivity.class);
                intent.putExtra("vin", vin);
                // workType is "2" for inventory and "1" for receiving confirmation, with no extra
                // for other actions; dialog uses the same mapping. The result comes back to
                // onActivityResult under request code 1.
                if (btnStartOperate.getText().toString().contains("车辆盘点")) {
                    intent.putExtra("workType", "2");
                } else if (btnStartOperate.getText().toString().contains(KEY_SHOUCHE_CONFIRM)) {
                    intent.putExtra("workType", "1");
                }
                intent.putExtra("notF9Code", processInfo.getNotF9Code());
                intent.putExtra("isCheck", true);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 1 is handled; it re-enables the start button, which inventory
        // disables when no dot is known, and replaces all four dot fields with the picker's
        // extras.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String name = data.getStringExtra("DotName");
            btnStartOperate.setBackgroundResource(R.drawable.selector_button);
            btnStartOperate.setEnabled(true);
            selectDotLon = data.getStringExtra("DotLon");
            selectDotLat = data.getStringExtra("DotLat");
            selectDotCode = data.getStringExtra("DotCode");
            selectDotRadis = data.getStringExtra("DotRadis");
            // Uses the same "code-name" format as setDotNameVisible; code "A1" with name "North"
            // shows "A1-North".
            tvFitDistributor.setText(selectDotCode + "-" + name);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 操作提交
     *
     * @param content         操作信息
     * @param currentCode     当前操作code
     * @param nextProcessCode 下一操作code
     */
    private void operate(String content, String currentCode, String nextProcessCode) {
        // This repeats the isDisplay guard from onCreate for the first action. The Enter key, the
        // scanner and the choice dialogs call operate directly and would bypass the disabled button.
        if ("0".equals(isDisplay) && TextUtils.equals(firstCode, nextProcessCode)) {
            return;
        }
        // The payload carries the current dot selection; the position is added further down only
        // once a location fix exists.
        OperateSubmitInfo operateSubmitInfo = new OperateSubmitInfo();
        operateSubmitInfo.setOperateMsg(content);
        operateSubmitInfo.setCurrentProCode(currentCode);
        operateSubmitInfo.setNextProCode(nextProcessCode);
        operateSubmitInfo.setVin(vin);
        operateSubmitInfo.setDotLon(selectDotLon);
        operateSubmitInfo.setDotLat(selectDotLat);
        operateSubmitInfo.setDotCode(selectDotCode);
        operateSubmitInfo.setDotRadis(selectDotRadis);
        // Receiving confirmation cannot be submitted without a dot unless the next code is
        // "000909"; without one, the dialog offers the host-receiving screen with this payload
        // instead.
        if (!"000909".equals(nextProcessCode)) {
            if (isShouche()) {//强制选网点
                String value = tvFitDistributor.getText().toString();
                if (TextUtils.isEmpty(value)) {
                    dialog("您未选择合规的收车网点，请点击选择后重试！", operateSubmitInfo);
                    return;
                }
            }
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + dLon + "--+++---" + dLat);
        // dLat/dLon at 0 means no location fix yet. In that case nothing is submitted and nothing
        // is shown; a second or third button disabled by the tap is enabled again.
        if (dLat != 0 && dLon != 0) {//获取到经纬度再进行操作
            // Without a connection the tap only shows a toast and re-enables the two secondary
            // buttons; the start button is not touched on this path.
            boolean isConnected = NetUtils.isConnected(getApplicationContext());
            if (isConnected) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + dLon + "-----" + dLat);
                // The start button stays disabled until onFailure re-enables it; on success the
                // activity finishes instead.
                btnStartOperate.setEnabled(false);
                progressBarll.setVisibility(View.VISIBLE);
                // Position is sent as "lon,lat", the same order as the record's position string.
                operateSubmitInfo.setPos(dLon + "," + dLat);

                requestNetWork(userInfo.getToken(), operateSubmitInfo);
            } else {
                ToastUtils.showToast(getApplicationContext(), "网络未连接");
                btnEndOperate.setEnabled(true);
                btnThirdOperate.setEnabled(true);
            }
        } else {
            btnEndOperate.setEnabled(true);
            btnThirdOperate.setEnabled(true);
        }
    }

    /**
     * 网络请求
     *
     * @param operateSubmitInfo
     */
    private void requestNetWork(String token, OperateSubmitInfo operateSubmitInfo) {
        if (isRequestData) {
            return;
        }
        // The check answers go with the payload only for receiving confirmation, and only when a
        // non-empty list was loaded.
        if (isShouche()) {
            if (standardAdapter != null) {
                List<StandardBean> data = standardAdapter.getData();
                if (data != null && data.size() > 0) {
                    operateSubmitInfo.setCheckResultArray(data);
                }
            }
        }

        isRequestData = true;
        LogUtils.logd(TAG, LogUtils.getThreadName());
        MyApplication application = (MyApplication) getApplication();
        // Fetched afresh from the application; it comes from the same getAppAction call that set
        // the field in onCreate.
        AppAction appAction = application.getAppAction();
        appAction.operate(token, operateSubmitInfo, new ActionCallbackListener() {
            @Override
            public void onSuccess(Object data) {
                progressBarll.setVisibility(View.GONE);
                SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.submitok2, false);
                ToastUtils.showToast(getApplicationContext(), "操作成功");
                Intent mainIntent = new Intent(OperateCarActivity.this.getApplicationContext(), MainActivity.class);
                startActivity(mainIntent);
                finish();
            }

            @Override
            public void onFailure(int resultCode, final String errorMsg) {
                progressBarll.setVisibility(View.GONE);
                btnStartOperate.setEnabled(true);
                if (nextProcessInfoList != null && nextProcessInfoList.size() == 2) {
                    btnEndOperate.setEnabled(true);
                }
                if (nextProcessInfoList != null && nextProcessInfoList.size() >= 3) {
                    btnEndOperate.setEnabled(true);
                    btnThirdOperate.setEnabled(true);
                }
                LogUtils.logd(TAG, LogUtils.getThreadName() + "resultCode:" + resultCode);
                // The warning sound plays for every code, including those that then play the
                // success sound as well.
                SoundPlayUtils.play(OperateCarActivity.this, SoundPlayUtils.Sounds.warning, true);
                switch (resultCode) {
                    case 201:
                    case 202:
                        SoundPlayUtils.play(OperateCarActivity.this.getApplicationContext(), SoundPlayUtils.Sounds.submitok2, false);
                        MyMessageDialog myDialog = showDialog("结果提示", errorMsg, "知道了", "", false);
                        // Confirming opens MainActivity and finishes; cancelling leaves the user
                        // on this page.
                        myDialog.setListener(new MyMessageDialog.CustomInterface() {
                            @Override
                            public void confirmMethod() {
                                Intent mainIntent = new Intent(OperateCarActivity.this.getApplicationContext(), MainActivity.class);
                                startActivity(mainIntent);
                                finish();
                            }

                            @Override
                            public void cancelMethod() {

                            }
                        });
                        break;
                    case 512:
                        // Shows a fixed message instead of errorMsg, then replaces this screen
                        // with the car details.
                        ToastUtils.getToast(getApplicationContext(),
                                "提交失败，当前流程环节无需您进行操作！");
                        Intent nextIntent = new Intent(
                                OperateCarActivity.this.getApplication(),
                                CarDetailsActivity.class);
                        nextIntent.putExtra("vin", vin);
                        startActivity(nextIntent);
                        finish();
                        break;
                    case 614:
                        // A retail return only shows the message, while other actions get the
                        // dialog that leads to host receiving with the same payload.
                        if (isRetailRetrats()) {
                            ToastUtils.getToast(getApplicationContext(), errorMsg);
                        } else {
                            dialog(errorMsg, operateSubmitInfo);
                        }
                        break;
                    case 507:
                        // The dialog gets no listener, so the user stays here with the buttons
                        // already re-enabled.
                        showDialog("提交失败提醒", errorMsg, "知道了", "", false);
                        break;
                    case 513:
                    case 514:
                    case 516:
                    case 518:
                    case 521:
                        ToastUtils.showToast(getApplicationContext(), errorMsg);
                        // For these codes the server message is shown and the page is replaced by
                        // the car details for the trimmed VIN.
                        Intent nextIntent1 = new Intent(
                                OperateCarActivity.this.getApplication(),
                                CarDetailsActivity.class);
                        nextIntent1.putExtra("vin", vin);
                        startActivity(nextIntent1);
                        finish();
                        break;
                    case 607:
                        SoundPlayUtils.play(OperateCarActivity.this.getApplicationContext(), SoundPlayUtils.Sounds.submitok2, true);
                        MyMessageDialog payDialog = showDialog("车辆盘点完成", errorMsg, "知道了", "", false);
                        // Confirming only finishes this page; unlike codes 201 and 202 it does not
                        // start MainActivity first.
                        payDialog.setListener(new MyMessageDialog.CustomInterface() {
                            @Override
                            public void confirmMethod() {
                                finish();
                            }

                            @Override
                            public void cancelMethod() {

                            }
                        });
                        break;
                    case 220:
                        SoundPlayUtils.play(OperateCarActivity.this.getApplicationContext(), SoundPlayUtils.Sounds.submitok2, false);
                        ToastUtils.showToast(getApplicationContext(), errorMsg);
                        break;
                    default:
                        ToastUtils.showToast(getApplicationContext(), errorMsg);
                        break;
                }
                // Reset only after the branch above has run, so another submission is possible
                // again only from this point; branches that finish the activity also reach this
                // line.
                isRequestData = false;
            }
        });
    }

    /**
     * Non-cancellable dialog whose confirm opens ApplyHostShoucheActivity with the prepared
     * payload so the submission can continue there; cancel does nothing here.
     */
    private void dialog(String errorMsg, final OperateSubmitInfo operateSubmitInfo) {
        final MyDialog myDialog = new MyDialog(this, R.style.myStyle);
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(keylistener);
        myDialog.setMessage(errorMsg);
        myDialog.show();
        myDialog.setOnClickListener(new MyDialog.OnClickListener() {

            @Override
            public void onConfirm() {
                Intent mainIntent = new Intent(OperateCarActivity.this.getApplication(), ApplyHostShoucheActivity.class);
                mainIntent.putExtra("OperateSubmitInfo", (OperateSubmitInfo) operateSubmitInfo);
                // Same workType mapping as the outlet picker in onClick: "2" for inventory, "1"
                // for receiving confirmation.
                if (btnStartOperate.getText().toString().contains("车辆盘点")) {
                    mainIntent.putExtra("workType", "2");
                } else if (btnStartOperate.getText().toString().contains(KEY_SHOUCHE_CONFIRM)) {
                    mainIntent.putExtra("workType", "1");
                }
                mainIntent.putExtra("notF9Code", processInfo.getNotF9Code());
                startActivity(mainIntent);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Last known position handed to the map screen; seeded from the record in onCreate and updated
     * by each successful poll.
     */
    private PositionInfo mPositionInfo = new PositionInfo();
    /**
     * Lets fresh start the poller at most once per activity instance.
     */
    private boolean isFlush = true;
    /**
     * On its message it creates a one-thread scheduler that runs Task every 0x3C = 60 seconds, the
     * first run also after 60 seconds; each message would create another pool, which is why fresh
     * sends only one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            scheduledThreadPool = Executors.newScheduledThreadPool(1);
            Task task = new Task();
            scheduledThreadPool.scheduleAtFixedRate(task, 0x3C, 0x3C, TimeUnit.SECONDS);
        }
    };

    /**
     * Sends the start message only on its first call; later calls do nothing.
     */
    private void fresh() {
        if (isFlush) {
            handler.sendEmptyMessage(0x00);
            isFlush = false;
        }
    }

    /**
     * Runs on the scheduler's thread, not the UI thread; each run asks AppAction for the trimmed
     * VIN's location.
     */
    private class Task implements Runnable {
        public void run() {
            requestCarLocation(vin);
        }
    }

    private ScheduledExecutorService scheduledThreadPool = null;

    private void requestCarLocation(String vin) {
        // Cars with notF9Code "1", the case in which onCreate shows the no-Tbox text, are never
        // polled, though the scheduler keeps ticking.
        if (processInfo != null&&"1".equals(processInfo.getNotF9Code())){
            return;
        }
        appAction.getCarLocat(vin, userInfo.getToken(), new ActionCallbackListener<PositionInfo>() {
            @Override
            public void onSuccess(PositionInfo positionInfo) {
                if (positionInfo != null) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "PositionInfo:" + positionInfo);
                    String lon = positionInfo.getLon();
                    String lat = positionInfo.getLat();
                    // Only a reply with both lat and lon updates mPositionInfo and the geocoded
                    // text; anything else keeps the previous display.
                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                        mPositionInfo.setVin(vin);
                        mPositionInfo.setLat(lat);
                        mPositionInfo.setLon(lon);
                        mPositionInfo.setTime("当前位置更新时间：" + DateUtils.getTime());
                        NDLUtils.reverseGeoCode(tvPosition, Utils.parseDoubleStr(lat), Utils.parseDoubleStr(lon));
                    }
                }
            }

            @Override
            public void onFailure(int resultCode, String errorMsg) {
                // Failures are only logged; the next scheduled tick simply tries again.
                LogUtils.logd(TAG, LogUtils.getThreadName() + "onFailure:");

            }
        });
    }

    /**
     * Removes pending handler messages first so a queued start cannot create a pool after
     * destruction, then stops the scheduler; with the executor's default policy, shutdown cancels
     * the periodic task.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) {
            scheduledThreadPool.shutdown();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter on key-up acts like the scanner's auto submit. It is blocked while an inventory
        // has no dot, and the event then goes on normally. Otherwise it submits the first step
        // directly when the end button is hidden, or asks which step to run, and consumes the
        // event.
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction()) {
            LogUtils.logd(TAG, "ENTER 按下");
            String content = etOperateInfo.getText().toString().trim();
            if (noDotValue()) return super.dispatchKeyEvent(event);
            if (btnEndOperate.getVisibility() != View.VISIBLE) {
                operate(content, currentCode, firstCode);
            } else {
                showButtonsDialog(content);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    //扫码回调方法
    private void setHoneyWell() {
        // The handling is posted to the UI thread because it touches views and opens dialogs.
        setBarcodeSuccessListener(new BarcodeSuccessListener() {
            @Override
            public void onBarcodeSuccess(final String code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the exact string "AUTO SUBMIT" triggers anything; every other
                        // scanned code is ignored here.
                        if ("AUTO SUBMIT".equals(code)) {
                            SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.confirm, true);
                            LogUtils.logd(TAG, "AUTO SUBMIT");
                            String content = etOperateInfo.getText().toString().trim();
                            if (noDotValue()) return;
                            if (btnEndOperate.getVisibility() != View.VISIBLE) {
                                operate(content, currentCode, firstCode);
                            } else {
                                showButtonsDialog(content);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Offers the same choices as the visible buttons, labelled with their texts; each choice
     * dismisses the dialog and follows that button's path without first disabling the button.
     * Callers reach this only when the end button is visible, which needs two or more next steps,
     * so one of the branches always applies.
     */
    private void showButtonsDialog(final String content) {
        if (nextProcessInfoList != null && nextProcessInfoList.size() == 2) {
            final OperateCarDialog myDialog = new OperateCarDialog(this);
            myDialog.setMessage("自动提交确认", "请选择当前要进行的操作", btnStartOperate.getText().toString(),
                    btnEndOperate.getText().toString());
            myDialog.setCancelable(true);
            myDialog.setCanceledOnTouchOutside(true);
            myDialog.setFirstConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                    operate(content, currentCode, firstCode);
                }
            });
            myDialog.setSecondConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                    setTip(content);
                }
            });
            myDialog.show();
        } else if (nextProcessInfoList != null && nextProcessInfoList.size() >= 3) {
            final OperateCarDialogNew myDialog = new OperateCarDialogNew(this);
            myDialog.setMessage("自动提交确认", "请选择当前要进行的操作", btnStartOperate.getText().toString(),
                    btnEndOperate.getText().toString(), btnThirdOperate.getText().toString());
            myDialog.setCancelable(true);
            myDialog.setCanceledOnTouchOutside(true);
            myDialog.setFirstConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                    operate(content, currentCode, firstCode);
                }
            });
            myDialog.setSecondConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                    setTip(content);
                }
            });
            myDialog.setThirdConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                    setTip(content, thirdCode, btnThirdOperate);
                }
            });
            myDialog.show();
        }
    }

    /**
     * True, with a toast, only for an inventory without a dot; used by the Enter key and scanner
     * paths, while the button path relies on the start button that showOrGoneDistri disabled.
     */
    private boolean noDotValue() {
        if (isPandian() && TextUtils.isEmpty(tvFitDistributor.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), "未匹配到合规的网点");
            return true;
        }
        return false;
    }

    private void setTipRetailRetrats(final String content) {
        // Asks for confirmation only when the record's current code is "0012"; otherwise the tap
        // does nothing. Confirming submits the first step, and cancelling re-enables the end
        // button and closes the page.
        if ("0012".equals(processInfo.getCurrentProcessCode()) && isRetailRetrats()) {
            final MyMessageDialog myDialog = showDialog("提示", "你是否确定进行零售退库？", "确认", "取消", true);
            myDialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                    operate(content, currentCode, firstCode);
                }

                @Override
                public void cancelMethod() {
                    btnEndOperate.setEnabled(true);
                    finish();
                }
            });
        }
    }

    /**
     * Handles the second step: codes "0012" and "0009" ask for confirmation first, "000909" needs
     * the loaded check list, and any other code is submitted straight away. Cancelling a
     * confirmation re-enables the end button.
     */
    private void setTip(final String content) {
        if ("0012".equals(secondCode)) {
            MyMessageDialog myDialog = showDialog("提示", "车辆" + vin + "是否确认销售？", "确认",
                    "取消", true);
            myDialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                    operate(content, currentCode, secondCode);
                }

                @Override
                public void cancelMethod() {
                    btnEndOperate.setEnabled(true);
                }
            });
        } else if ("0009".equals(secondCode)) {//车辆收车回退
            MyMessageDialog myDialog = showDialog("车辆收车回退确认", "该车辆" + vin + "是否确认进行收车回退？", "确认",
                    "取消", true);
            myDialog.setListener(new MyMessageDialog.CustomInterface() {

                @Override
                public void confirmMethod() {
                    operate(content, currentCode, secondCode);
                }

                @Override
                public void cancelMethod() {
                    btnEndOperate.setEnabled(true);
                }
            });
        } else if ("000909".equals(secondCode)) {
            // Only unanswered items block here, so the submission goes ahead even with "0"
            // answers; with no loaded list, nothing is submitted and the end button stays
            // disabled.
            if (standardAdapter != null) {
                List<StandardBean> data = standardAdapter.getData();
                if (data != null && data.size() > 0) {
                    for (StandardBean sb : data
                            ) {
                        if (sb.getCheckResult().equals("3")) {
                            ToastUtils.showToast(getApplicationContext(), "请先完成收车标准检核!");
                            btnEndOperate.setEnabled(true);
                            return;
                        }
                    }
                    operate(content, currentCode, secondCode);
                }
            }
        } else {
            operate(content, currentCode, secondCode);
        }
    }

    /**
     * Same routing for any step and button: only "0009" asks for confirmation first, and
     * cancelling re-enables the button that was passed in.
     */
    private void setTip(final String content, final String code, final Button btn) {
        if ("0009".equals(code)) {//车辆收车回退
            MyMessageDialog myDialog = showDialog("车辆收车回退确认", "该车辆" + vin + "是否确认进行收车回退？", "确认",
                    "取消", true);
            myDialog.setListener(new MyMessageDialog.CustomInterface() {

                @Override
                public void confirmMethod() {
                    operate(content, currentCode, code);
                }

                @Override
                public void cancelMethod() {
                    btn.setEnabled(true);
                }
            });
        } else {
            operate(content, currentCode, code);
        }
    }
}
