/*
 * Shows a paged, pull-to-refresh list of car sale records, with a slide-out drawer of filters: car
 * type, series, drive form, VIN, customer, sales adviser, month range, bind status and
 * network-card status. onCreate builds the views and requests the filter option lists, which fill
 * three grid RecyclerViews when they arrive. onResume, the drawer's confirm button and a valid
 * month pick each call requestCarList(1), which turns the current filter state into a
 * SaleParameter and fetches one page. Paging state is held in pageNum and totalPages. While a
 * request runs the list view is disabled, and the refresh and load-more listeners skip requests
 * until a callback re-enables it. Each row can place a phone call after a runtime CALL_PHONE
 * check, or cancel the sale and reload page one.
 */
package com.welvivik.fax.production.activity.salerecord;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.DateTimePicker;

import com.aero.common.adapter.listview.CommonAdapter;
import com.aero.common.adapter.listview.ViewHolder;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.customservice.CustomDialog;
import com.welvivik.fax.production.activity.salerecord.adapter.CarDriveFormAdapter;
import com.welvivik.fax.production.activity.salerecord.adapter.CarSeriesAdapter;
import com.welvivik.fax.production.activity.salerecord.adapter.CarTypeAdapter;
import com.welvivik.fax.production.activity.salerecord.entity.CarBaseDateInfo;
import com.welvivik.fax.production.activity.salerecord.entity.CarDriveFormInfo;
import com.welvivik.fax.production.activity.salerecord.entity.CarSeriesInfo;
import com.welvivik.fax.production.activity.salerecord.entity.CarTypeInfo;
import com.welvivik.fax.production.activity.salerecord.entity.SaleCarsList;
import com.welvivik.fax.production.activity.salerecord.entity.SaleParameter;
import com.welvivik.fax.production.utils.CommonRationale;
import com.welvivik.fax.production.utils.TimeComponent;
import com.welvivik.foundation.permissioncheck.PermissionCheckUtils;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.CarBaseDate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One onClick method serves the search icon, the add icon, the drawer's confirm and cancel buttons
 * and the month label, dispatching on the view id.
 */
public class SaleRecordListActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "SaleRecordListActivity";
    private PullToRefreshListView mPullRefreshListView;
    private ImageView addCarIv;
    private RadioGroup radio_group, radio_car_network_card;
    private ImageView searchIv;
    private DrawerLayout mDrawerLayout;
    private LinearLayout drawerContentLL;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    private CarTypeAdapter adapter1;
    private CarSeriesAdapter adapter2;
    private CarDriveFormAdapter adapter3;
    private LayoutInflater mInflater;
    private EditText et_vin;
    private EditText et_phone;
    private EditText et_adviser;
    private TextView tv_month;
    private TextView tv_normalSales;
    private TextView tv_recommendSales;
    private TextView tv_bind_number;

    private TextView emptyTitleTv;
    private ProgressBar progressBar;
    /**
     * Request code used when the system permission settings screen is started from the denial
     * dialog; onActivityResult matches on it.
     */
    private static final int REQ_CODE_PERMISSION = 1;

    /**
     * Holds the activity through a WeakReference, so Runnables and messages queued on the main
     * looper do not keep a finished activity reachable. The permission dialogs are posted through
     * it.
     */
    private static class BlurHandler extends Handler {
        private final WeakReference<SaleRecordListActivity> mTarget;

        public BlurHandler(SaleRecordListActivity controller) {
            mTarget = new WeakReference<SaleRecordListActivity>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, any pending message is dropped here.
            SaleRecordListActivity controller = mTarget.get();
            if (controller == null) {
                return;
            }
            switch (msg.what) {
                default:
                    break;
            }
        }
    }

    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.salerecord_list_activity);
        super.onCreate(savedInstanceState);
        myApplication = MyApplication.getApplication();
        // Created before any permission callback can run, because those callbacks post their
        // dialogs through handler and return early if it is null.
        handler = new BlurHandler(this);
        initStateBar(R.color.title_bar_color);
        initView();
        initPullRefreshListView();
        // Must run after initView and initPullRefreshListView: its callbacks read progressBar and
        // mPullRefreshListView.isEnabled(), and both are null before those two calls.
        requestBaseCarInfoData();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    private TextView tv_sale_car_number;
    private TextView tv_sale_account_jifen;
    private TextView tv_sale_unaccount_jifen;

    /**
     * Used only by onYearMonthPicker, which parses the label text with it before showing the
     * picker.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    private CommonAdapter adapter;

    private void initView() {
        mInflater = LayoutInflater.from(this);
        progressBar = findViewById(R.id.progressBar_grant_car_type);
        addCarIv = (ImageView) findViewById(R.id.iv_sale_car_add);
        // Defaults to an empty string, so the equals check below has a non-null receiver when the
        // user info has no account type.
        String accountType = "";
        if(!TextUtils.isEmpty(MyApplication.getApplication().getUserInfo().getAccountType())){
            accountType= MyApplication.getApplication().getUserInfo().getAccountType();
        }
        // The add-record icon is shown only for account type "5" combined with job type "4"; every
        // other combination hides it.
        if(accountType.equals("5")&&myApplication.getUserInfo().getJobType().equals("4")){
            addCarIv.setVisibility(View.VISIBLE);
        }else {
            addCarIv.setVisibility(View.GONE);
        }
        addCarIv.setOnClickListener(this);
        searchIv = (ImageView) findViewById(R.id.iv_search);
        searchIv.setOnClickListener(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerContentLL = (LinearLayout) findViewById(R.id.ll_search);
        tv_month = (TextView) findViewById(R.id.tv_month);
        et_vin = (EditText) findViewById(R.id.et_vin);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_car_network_card = (RadioGroup) findViewById(R.id.radio_car_network_card);
        et_adviser = (EditText) findViewById(R.id.et_adviser);
        et_phone = (EditText) findViewById(R.id.et_phone);
        Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        // Calendar.MONTH is zero-based, so one is added. For a zero-based month of 2 the month
        // becomes 3, and startTime and endTime both end in "-03". The label below shows the same
        // month as "3", without padding, and uses a dot instead of a dash.
        Calendar selectedDate = Calendar.getInstance();
        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        month += 1;
        if (month < 10) {
            startTime = endTime = year + "-" + "0" + month;
        } else {
            startTime = endTime = year + "-" + month;
        }
        tv_month.setText(year + "." + month + " —— " + year + "." + month);
        tv_normalSales = (TextView) findViewById(R.id.tv_normalSales);
        tv_recommendSales = (TextView) findViewById(R.id.tv_recommendSales);
        tv_bind_number = (TextView) findViewById(R.id.tv_bind_number);
    }

    private void initPullRefreshListView() {
        tv_sale_car_number = (TextView) findViewById(R.id.tv_sale_car_number);
        tv_sale_account_jifen = (TextView) findViewById(R.id.tv_sale_account_jifen);
        tv_sale_unaccount_jifen = (TextView) findViewById(R.id.tv_sale_unaccount_jifen);
        // The adapter starts on dataList. requestCarList later reassigns dataList to the lists
        // returned by cleanData and appendBottom.
        adapter = new CommonAdapter<SaleCarsList.SaleCarInfo>(this, R.layout.activity_sale_cars_item, dataList) {

            @Override
            protected void convert(ViewHolder viewHolder, final SaleCarsList.SaleCarInfo item, final int position) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + item);
                if (item != null) {
                    // Chip labels for the row. When series, type and drive form are all non-empty,
                    // there are three chips: chassis number, series, and drive form joined
                    // directly to type. Otherwise there are two: chassis number and the fixed "其它"
                    // label.
                    ArrayList<String> saleRecordCarTypeData = new ArrayList<>();
                    if (!TextUtils.isEmpty(item.getCarSeries()) && !TextUtils.isEmpty(item.getCarType()) && !TextUtils.isEmpty(item.getDriveFrom())) {
                        saleRecordCarTypeData.add(item.getChassisNum());
                        saleRecordCarTypeData.add(item.getCarSeries());
                        saleRecordCarTypeData.add(item.getDriveFrom() + item.getCarType());
                    } else {
                        saleRecordCarTypeData.add(item.getChassisNum());
                        saleRecordCarTypeData.add("其它");
                    }
                    viewHolder.setText(R.id.tv_sale_name, item.getSalesName());
                    viewHolder.setText(R.id.tv_sale_user_phone, item.getPhone());
                    viewHolder.getView(R.id.iv_call_phone).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runtime permission requests exist only from Android 6.0 (API 23).
                            // Older versions grant CALL_PHONE at install, so the call path is
                            // entered directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                checkPermissions(item);
                            } else {
                                callToStation(item.getPhone());
                            }
                        }
                    });
                    String customerName = "";
                    // Names longer than five characters are cut to their first five plus "...", so
                    // a seven-character name shows five characters and the dots. A null or empty
                    // name passes through unchanged, and the setVisible calls below hide its view.
                    if (!TextUtils.isEmpty(item.getCustomerName()) && item.getCustomerName().length() > 5) {
                        customerName = item.getCustomerName().substring(0, 5) + "...";
                    } else {
                        customerName = item.getCustomerName();
                    }
                    viewHolder.setText(R.id.tv_sale_user_name, "客户："+customerName);
                    viewHolder.setText(R.id.tv_sale_record_states, item.getSellWayName());
                    viewHolder.setText(R.id.tv_sale_invoice_num, "发票号："+item.getInvoiceNum());
                    viewHolder.setVisible(R.id.tv_sale_user_name, !TextUtils.isEmpty(item.getCustomerName()));
                    viewHolder.setVisible(R.id.iv_driver1, !TextUtils.isEmpty(item.getCustomerName()));
                    viewHolder.setVisible(R.id.tv_sale_invoice_num, !TextUtils.isEmpty(item.getInvoiceNum()));
                    ((LinearLayout) viewHolder.getView(R.id.ll_sale_car_type)).removeAllViews();
                    if (saleRecordCarTypeData.size() > 0) {
                        // Each chip is a new TextView with orange text, a rounded background, a 20
                        // px right margin and 12 sp text.
                        for (int i = 0; i < saleRecordCarTypeData.size(); i++) {
                            String type = saleRecordCarTypeData.get(i);
                            TextView textView = new TextView(SaleRecordListActivity.this);
                            textView.setText(type);
                            textView.setTextColor(Color.parseColor("#ff9143"));
                            textView.setBackgroundResource(R.drawable.sale_record_type_btn_round);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, 0, 20, 0);
                            textView.setLayoutParams(layoutParams);
                            textView.setTextSize(12);
                            ((LinearLayout) viewHolder.getView(R.id.ll_sale_car_type)).addView(textView);
                        }
                    }
                    viewHolder.setText(R.id.tv_sale_car_time, "销售时间：" +item.getSellTime());
                    viewHolder.setText(R.id.tv_sale_car_last_time, "最后更新时间："+item.getUpdateTime());

                    // "3" is the authenticated value. It is the same value requestCarList sends
                    // when the authenticated network-card radio button is checked.
                    if (!TextUtils.isEmpty(item.getIsAuth()) && TextUtils.equals("3", item.getIsAuth())) {
                        viewHolder.setText(R.id.tv_car_net_auth, "车联网卡已认证");
                        viewHolder.setTextColor(R.id.tv_car_net_auth, ContextCompat.getColor(getBaseContext(), R.color.C_FF00842A));
                    } else {
                        viewHolder.setText(R.id.tv_car_net_auth, "车联网卡未认证");
                        viewHolder.setTextColor(R.id.tv_car_net_auth, ContextCompat.getColor(getBaseContext(), R.color.C_FFEA2020));
                    }

                    ((TextView) viewHolder.getView(R.id.tv_sale_car_jifen_status)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    // A cancel flag of "0" shows the score status name: plain colour for status
                    // "1", and the score icon with a second colour for any other status. Any other
                    // cancel flag shows the cancel-flag name in a third colour instead.
                    if (item.getCancelFlag().equals("0")) {
                        viewHolder.setText(R.id.tv_sale_car_jifen_status, item.getScoreStatusName());
                        if (item.getScoreStatus().equals("1")) {
                            viewHolder.setTextColor(R.id.tv_sale_car_jifen_status, ContextCompat.getColor(SaleRecordListActivity.this, R.color.sale_car_jifen));
                        } else {
                            Drawable leftDrawable = getResources().getDrawable(R.drawable.sale_record_item_jifen);
                            ((TextView) viewHolder.getView(R.id.tv_sale_car_jifen_status)).setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                            viewHolder.setTextColor(R.id.tv_sale_car_jifen_status, ContextCompat.getColor(SaleRecordListActivity.this, R.color.sale_car_jifen1));
                        }
                    } else {
                        viewHolder.setText(R.id.tv_sale_car_jifen_status, item.getCancelFlagName());
                        viewHolder.setTextColor(R.id.tv_sale_car_jifen_status, ContextCompat.getColor(SaleRecordListActivity.this, R.color.sale_car_aak));
                    }
                    boolean isCancelSale = false;
                    // The cancel link is visible only when cancelBtn is "1". The listener is
                    // attached either way, but a hidden view receives no clicks.
                    isCancelSale = item.getCancelBtn().equals("1");
                    viewHolder.setVisible(R.id.tv_cancel_sale_car, isCancelSale);
                    viewHolder.setOnClickListener(R.id.tv_cancel_sale_car, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (NetUtils.isConnected(getApplicationContext())) {
                                AppAction appAction = MyApplication.getApplication().getAppAction();
                                // Cancels this record using the signed-in user's token. On success
                                // it reloads page one, so both the row state and the summary
                                // totals come from a fresh response.
                                appAction.cancelSaleCar(myApplication.getUserInfo().getToken(), item.getSellRecordId(), new ActionCallbackListener() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        ToastUtils.showToast(getApplicationContext(), "撤销成功");
                                        requestCarList(1);
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String message) {
                                        ToastUtils.showToast(getApplicationContext(), "撤销失败，请重试");
                                    }
                                });
                            } else {
                                ToastUtils.showToast(getApplicationContext(), "网络未连接");
                            }
                        }
                    });
                    // The constant-first equals gives the unbound icon when the flag is null,
                    // instead of throwing.
                    if ("1".equals(item.getBindCarFlag())) {
                        viewHolder.setImageResource(R.id.iv_bind_status, R.mipmap.icon_bind);
                    } else {
                        viewHolder.setImageResource(R.id.iv_bind_status, R.mipmap.icon_unbind);
                    }
                }
            }

        };
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pull-down refresh is enabled. Further pages load through the last-item-visible
        // listener below.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is disabled while a sale-list request is running. A pull made during a
                // load therefore starts nothing, and the callbacks re-enable it.
                if (mPullRefreshListView.isEnabled()) {
                    pageNum = 1;
                    requestCarList(pageNum);
                }
            }
        });
        emptyTitleTv = (TextView) findViewById(R.id.tv_empty);

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName() + "pageNum:" + pageNum + ",totalPages:" + totalPages);
                // Loads the next page only while pages remain and no request is running. With
                // totalPages 3 and pageNum 3, reaching the end does nothing. totalPages is 0 until
                // the first response, so no load-more can fire before it.
                if (totalPages > pageNum && mPullRefreshListView.isEnabled()) {
                    pageNum++;
                    LogUtils.log(TAG, LogUtils.getThreadName() + "pageNum++ , pageNum:" + pageNum);
                    requestCarList(pageNum);
                }
            }
        });
        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
    }

    /**
     * Requests CALL_PHONE at runtime and dials on grant. On denial, a dialog leading to the
     * settings screen appears only when the permission is permanently denied; any other denial
     * shows nothing.
     */
    private void checkPermissions(final SaleCarsList.SaleCarInfo item) {
        AndPermission.with(getApplicationContext())
                .runtime()
                .permission(Manifest.permission.CALL_PHONE)
                .rationale(CommonRationale.getRationaleNoClose(this))
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        callToStation(item.getPhone());
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(SaleRecordListActivity.this, permissions)) {
                            if (handler == null) return;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Not cancelable by back or by an outside touch, so the user
                                    // must choose between going to settings and leaving.
                                    AlertDialog alertDialog = new AlertDialog.Builder(SaleRecordListActivity.this)
                                            .setMessage("为保证打电话功能正常操作，请开启以下权限：\n\n电话")
                                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Started with REQ_CODE_PERMISSION, so
                                                    // onActivityResult rechecks the permission when the
                                                    // user comes back from settings.
                                                    AndPermission.with(SaleRecordListActivity.this).runtime().setting().start(REQ_CODE_PERMISSION);
                                                    dialog.dismiss();
                                                }
                                            }).setNegativeButton("离开", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).setCancelable(false)
                                            .create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }
                            });
                        }
                    }
                })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission is rechecked on any return from the settings screen started above.
        if (requestCode == REQ_CODE_PERMISSION) {
            if (requestCode == REQ_CODE_PERMISSION) {
                // If the permission is still missing, an alert is shown. If it was granted, no
                // call is placed automatically; the user taps the phone icon again.
                if (!AndPermission.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
                    alertNoPermission();
                }
            }
        }
    }

    /**
     * Posts a non-cancelable notice through handler. It does nothing if handler has not been
     * created yet.
     */
    private void alertNoPermission() {
        if (handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(SaleRecordListActivity.this)
                        .setMessage("获得应用所需的权限，请重新检查权限后继续")
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(false)
                        .create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });
    }

    /**
     * One-based index of the last requested page. requestCarList sets it, load-more increments it,
     * and a failed request rolls it back.
     */
    private int pageNum = 1;
    /**
     * Page count from the latest successful response. It is compared with pageNum to decide
     * whether load-more fires.
     */
    private int totalPages = 0;
    /**
     * Rows per page, sent as the page_size string.
     */
    private int pageSize = 20;
    private List<SaleCarsList.SaleCarInfo> dataList = new ArrayList<>();


    /**
     * Builds a SaleParameter from every filter control and the given page, then hands it to the
     * overload below. It also marks the list busy: spinner shown, list disabled, empty label
     * hidden.
     */
    private void requestCarList(int pageNum) {
        this.pageNum = pageNum;
        progressBar.setVisibility(View.VISIBLE);
        mPullRefreshListView.setEnabled(false);
        // A page-one request clears the visible rows at once, so stale results disappear while the
        // new ones load.
        if (pageNum == 1) {
            adapter.cleanData();
            adapter.notifyDataSetChanged();
        }
        emptyTitleTv.setVisibility(View.GONE);
        SaleParameter saleParameter = new SaleParameter();
        saleParameter.setToken(myApplication.getUserInfo().getToken());
        // adapter1 stays null until the option lists arrive, and until then no car-type filter is
        // sent. Selections equal to "不限" add nothing. Each remaining selection overwrites the
        // previous one, so with several selected only the last non-"不限" value is sent. The series
        // and drive-form blocks below follow the same rule.
        if (adapter1 != null) {
            for (CarTypeInfo typeInfo : adapter1.getSelectedItem()) {
                if (!typeInfo.getCarType().equals("不限")) {
                    saleParameter.setCarType(typeInfo.getCarType());
                }

            }
        }
        if (adapter2 != null) {

            for (CarSeriesInfo seriesInfo : adapter2.getSelectedItem()) {
                if (!seriesInfo.getCarSeries().equals("不限")) {
                    saleParameter.setCarSeries(seriesInfo.getCarSeries());
                }
            }
        }
        if (adapter3 != null) {
            for (CarDriveFormInfo formInfo : adapter3.getSelectedItem()) {
                if (!formInfo.getCarDriveForm().equals("不限")) {
                    saleParameter.setDriveFrom(formInfo.getCarDriveForm());
                }
            }
        }
        saleParameter.setChassisNum(et_vin.getText().toString());
        // The et_phone field supplies the customerName filter.
        saleParameter.setCustomerName(et_phone.getText().toString());
        saleParameter.setSalesName(et_adviser.getText().toString());
        // Both ends are "yyyy-MM" strings. They come from initView, or from the month picker
        // callback.
        saleParameter.setSellDateStart(startTime);
        saleParameter.setSellDateEnd(endTime);
        saleParameter.setPage_size("" + pageSize);
        saleParameter.setPage_number("" + pageNum);
        // getCheckedRadioButtonId returns -1 when nothing is checked. That case, like any id other
        // than the two bind buttons, sends an empty alreadyBind string, meaning no bind filter.
        int index = radio_group.getCheckedRadioButtonId();
        if (index == R.id.rb_already_bind) {
            saleParameter.setAlreadyBind("1");
        } else if (index == R.id.rb_no_bind) {
            saleParameter.setAlreadyBind("0");
        } else {
            saleParameter.setAlreadyBind("");
        }

        // The network-card filter sends "3" for authenticated, "0" for not authenticated, and an
        // empty string otherwise.
        int indexCar = radio_car_network_card.getCheckedRadioButtonId();
        if (indexCar == R.id.rb_already_bind_car) {
            saleParameter.setIsAuth("3");
        } else if (indexCar == R.id.rb_no_bind_car) {
            saleParameter.setIsAuth("0");
        } else {
            saleParameter.setIsAuth("");
        }
        requestCarList(saleParameter);
    }

    /**
     * Sends the request when the device is online. Both callbacks hide the spinner, re-enable the
     * list and end the pull-refresh animation.
     */
    private void requestCarList(SaleParameter saleParameter) {
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (isConnected) {
            AppAction appAction = MyApplication.getApplication().getAppAction();
            appAction.getSaleCarsList(saleParameter, new ActionCallbackListener<SaleCarsList>() {
                @Override
                public void onSuccess(SaleCarsList jobListData) {
                    progressBar.setVisibility(View.GONE);
                    mPullRefreshListView.setEnabled(true);
                    mPullRefreshListView.onRefreshComplete();
                    // A null response or null list keeps the current rows and only shows the empty
                    // label.
                    if (jobListData != null && jobListData.getList() != null) {
                        // The callback reads the pageNum field at the time of the response. When
                        // it is 1, the rows are cleared again before appending, so overlapping
                        // page-one requests (from onResume and confirm, for example) each replace
                        // the rows rather than add to them.
                        if (pageNum == 1) {
                            dataList = adapter.cleanData();
                        }
                        totalPages = jobListData.getPage_total();
                        List<SaleCarsList.SaleCarInfo> newList = jobListData.getList();


                        // The summary labels are refreshed from every successful response,
                        // including later pages.
                        tv_sale_car_number.setText(jobListData.getSoldCarCnt());
                        tv_sale_account_jifen.setText(jobListData.getArrivedScore());
                        tv_sale_unaccount_jifen.setText(jobListData.getUnarrivedScore());
                        tv_normalSales.setText(jobListData.getNormalSales());
                        tv_recommendSales.setText(jobListData.getRecommendSales());
                        String bindSum = jobListData.getBindCnt();
                        tv_bind_number.setText(bindSum);



                        // New rows are appended after any existing ones, and dataList is pointed
                        // at the adapter's resulting list.
                        dataList = adapter.appendBottom(newList);
                        adapter.notifyDataSetChanged();
                        // An empty list in the response shows the empty label, whichever page was
                        // requested.
                        if (jobListData.getList().size() == 0) {
                            emptyTitleTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyTitleTv.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFailure(int errorCode, String message) {
                    progressBar.setVisibility(View.GONE);
                    mPullRefreshListView.setEnabled(true);
                    // Rolls the page number back, so the next load-more asks for the same page
                    // again. If page 3 fails, pageNum returns to 2 and reaching the end requests 3
                    // again.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                    emptyTitleTv.setVisibility(View.VISIBLE);
                    mPullRefreshListView.onRefreshComplete();
                    ToastUtils.showToast(SaleRecordListActivity.this, message);
                }
            });
        } else {
            // Offline, no request is sent. The spinner hides, the list re-enables and a toast
            // reports the missing connection.
            progressBar.setVisibility(View.GONE);
            mPullRefreshListView.setEnabled(true);
            mPullRefreshListView.onRefreshComplete();
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }

    /**
     * Fetches the filter option lists in one request. The body lists three result types, "1", "2"
     * and "3", and the response supplies the type, series and drive-form lists that fill the
     * drawer grids.
     */
    private void requestBaseCarInfoData() {
        progressBar.setVisibility(View.VISIBLE);
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (isConnected) {
            Gson gson = new Gson();
            CarBaseDate carBaseDate = new CarBaseDate();
            List<CarBaseDate.ResultType> list = new ArrayList<>();
            CarBaseDate.ResultType resultType1 = carBaseDate.new ResultType();
            CarBaseDate.ResultType resultType2 = carBaseDate.new ResultType();
            CarBaseDate.ResultType resultType3 = carBaseDate.new ResultType();
            resultType1.resultType = "1";
            resultType2.resultType = "2";
            resultType3.resultType = "3";
            list.add(resultType1);
            list.add(resultType2);
            list.add(resultType3);
            carBaseDate.resultTypeList=list;
            TypeToken<CarBaseDateInfo> typeToken = new TypeToken<CarBaseDateInfo>() {
            };
            RequestBuilder
                    .with(this)
                    .URL("https://iov-ec.example/app/api/sellapp/common/queryCarBaseDate?")
                    .body(gson.toJson(carBaseDate))
                    .onSuccess(new CommonCallback<CarBaseDateInfo>(typeToken) {
                        @Override
                        public void onSuccess(CarBaseDateInfo messsageBodyObject, CommonMessage responseMessage, String rawResponseString) {
                            // The spinner is shared with the sale-list request. It is hidden here
                            // only when the list is enabled, meaning no sale-list request is still
                            // running.
                            if (mPullRefreshListView.isEnabled()) {
                                progressBar.setVisibility(View.GONE);
                            }
                            CarBaseDateInfo carBaseDateInfo = messsageBodyObject;
                            List<CarTypeInfo> carTypeInfoList = carBaseDateInfo.getCarTypeList();
                            for (CarTypeInfo typeInfo : carTypeInfoList) {
                                // The character "车" is appended to each type name before display.
                                // Types are added to bigTypes, not replacing it, so a second
                                // successful call would duplicate entries.
                                typeInfo.setCarType(typeInfo.getCarType() + "车");
                                bigTypes.add(typeInfo);
                            }
                            carSeriesInfos = carBaseDateInfo.getCarSeriesList();
                            carDriveFormInfos = carBaseDateInfo.getCarDriveFormInfos();
                            // Building the grids creates adapter1 to adapter3. From then on,
                            // requestCarList reads their selections as filters.
                            initBigTypes();
                            initCarTypes();
                            initDriverTypes();
                        }

                        @Override
                        public boolean onFailure(int httpCode, Exception e, CommonMessage responseMessage, String rawResponseString) {
                            if (mPullRefreshListView.isEnabled()) {
                                progressBar.setVisibility(View.GONE);
                            }
                            // Defers to the base callback's failure handling for the return value.
                            return super.onFailure(httpCode, e, responseMessage, rawResponseString);
                        }
                    })
                    .excute();
        } else {
            if (mPullRefreshListView.isEnabled()) {
                progressBar.setVisibility(View.GONE);
            }
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }


    /**
     * Option lists for the three grids: types are filled item by item above, while series and
     * drive forms are replaced by the response lists.
     */
    private List<CarTypeInfo> bigTypes = new ArrayList<>();
    private List<CarSeriesInfo> carSeriesInfos = new ArrayList<>();
    private List<CarDriveFormInfo> carDriveFormInfos = new ArrayList<>();

    /**
     * Builds the three-column type grid over bigTypes. btn_cancel calls this again, and each call
     * creates a new adapter over the same list.
     */
    private void initBigTypes() {
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler1);
        // Hidden first, so the grid stays hidden when the list is empty. For a null list it also
        // stays hidden and adapter1 is left as it was.
        recyclerView1.setVisibility(View.GONE);
        if (bigTypes != null) {
            if (bigTypes.size() > 0) {
                recyclerView1.setLayoutManager(new GridLayoutManager(this, 3));
                adapter1 = new CarTypeAdapter(this, mInflater, bigTypes);
                recyclerView1.setAdapter(adapter1);
                adapter1.notifyDataSetChanged();
                recyclerView1.setVisibility(View.VISIBLE);
            } else {
                recyclerView1.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Same pattern as initBigTypes, for the series list and adapter2.
     */
    private void initCarTypes() {
        recyclerView2 = (RecyclerView) findViewById(R.id.recycler2);
        recyclerView2.setVisibility(View.GONE);
        if (carSeriesInfos != null) {
            if (carSeriesInfos.size() > 0) {
                recyclerView2.setLayoutManager(new GridLayoutManager(this, 3));
                adapter2 = new CarSeriesAdapter(this, mInflater, carSeriesInfos);
                recyclerView2.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();
                recyclerView2.setVisibility(View.VISIBLE);
            } else {
                recyclerView2.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Same pattern for the drive-form list and adapter3. A null list returns early with the grid
     * hidden.
     */
    private void initDriverTypes() {
        recyclerView3 = (RecyclerView) findViewById(R.id.recycler3);
        recyclerView3.setVisibility(View.GONE);
        if (carDriveFormInfos == null) {
            return;
        }
        if (carDriveFormInfos != null && carDriveFormInfos.size() > 0) {
            recyclerView3.setLayoutManager(new GridLayoutManager(this, 3));
            adapter3 = new CarDriveFormAdapter(this, mInflater, carDriveFormInfos);
            recyclerView3.setAdapter(adapter3);
            adapter3.notifyDataSetChanged();
            recyclerView3.setVisibility(View.VISIBLE);
        } else {
            recyclerView3.setVisibility(View.GONE);
        }

    }

    /**
     * Sell-date range bounds in "yyyy-MM" form, sent as sellDateStart and sellDateEnd.
     */
    private String startTime = "";
    private String endTime = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                mDrawerLayout.openDrawer(drawerContentLL);
                break;
            case R.id.iv_sale_car_add:
                Intent intent = new Intent(SaleRecordListActivity.this, SaleCarUpdateActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_confirm:
                // Closes the drawer and reloads from page one with the filters as they now stand.
                mDrawerLayout.closeDrawers();
                requestCarList(1);
                break;
            case R.id.tv_month:
                // TimeComponent is a singleton, and each tap on the month label installs a new
                // time listener on it.
                TimeComponent.getInstance().initOptionPickerMonth(this);
                TimeComponent.getInstance().getSaleRecordMonthOptionData();
                TimeComponent.getInstance().showMonthOption(startTime, endTime, "saleRecord");
                TimeComponent.getInstance().setOnGetTimeListener(new TimeComponent.OnGetTimeListener() {
                    @Override
                    public void onGetTime(String time, String actionCallBackName) {
                        // The picked value holds start and end separated by "/", each in "yyyy-MM"
                        // form.
                        startTime = time.split("/")[0];
                        endTime = time.split("/")[1];

                        int sStartYear = Integer.valueOf(startTime.split("-")[0]);
                        int sStartMonth = Integer.valueOf(startTime.split("-")[1]);
                        int sEndYear = Integer.valueOf(endTime.split("-")[0]);
                        int sEndMonth = Integer.valueOf(endTime.split("-")[1]);
                        // Compares year first, then month. With the same year, a start month of 5
                        // and an end month of 3 are rejected with a toast, and no request is made.
                        if (sStartYear > sEndYear || (sStartYear == sEndYear && sStartMonth > sEndMonth)) {
                            ToastUtils.showToast(SaleRecordListActivity.this, "开始日期不能大于结束日期");
                        } else {
                            // On a valid range the label switches to the dash-separated "yyyy-MM"
                            // form, and page one is reloaded.
                            tv_month.setText(startTime + " —— " + endTime);
                            requestCarList(1);
                        }
                    }
                });
                break;
            case R.id.btn_cancel:
                // Rebuilds the three grids and empties the three text fields. The drawer stays
                // open, the radio groups and the month range are left unchanged, and no request is
                // sent.
                initBigTypes();
                initCarTypes();
                initDriverTypes();
                et_vin.setText("");
                et_phone.setText("");
                et_adviser.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to the foreground, for example after
        // SaleCarUpdateActivity, so the list always reloads from page one.
        requestCarList(1);
    }

    /**
     * Shows a bottom year-month picker. Its range runs from October 1950 to the current month, the
     * current month is preselected, and the picked value is written as "year-month" into textView.
     * Any exception, including one from the parse step, is printed and the picker is not shown.
     */
    public void onYearMonthPicker(final TextView textView) {
        DatePicker picker = null;
        try {
            picker = new DatePicker(this, DateTimePicker.YEAR_MONTH);
            picker.setGravity(Gravity.BOTTOM);
            picker.setWidth(picker.getScreenWidthPixels());
            picker.setRangeStart(1950, 10, 14);
            Calendar c = Calendar.getInstance();
            int endSelectYear = c.get(Calendar.YEAR);
            int endSelectMoth = c.get(Calendar.MONTH) + 1;
            picker.setRangeEnd(endSelectYear, endSelectMoth, 1);
            String dateStr = textView.getText().toString();
            // The parse result is discarded. If the label text does not match "yyyy-MM", the
            // exception jumps to the catch block before the picker is shown.
            sdf.parse(dateStr);
            picker.setSelectedItem(endSelectYear, endSelectMoth);
            picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                @Override
                public void onDatePicked(String year, String month) {
                    String dateString = year + "-" + month;
                    textView.setText(dateString);
                }
            });
            picker.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks that the number is non-empty and that CALL_PHONE is held, then asks for confirmation
     * before dialling. Each failed check shows a short toast instead.
     */
    private void callToStation(final String phone) {
        if (!TextUtils.isEmpty(phone)) {
            boolean perisson = PermissionCheckUtils.checkPerisson(SaleRecordListActivity.this, Manifest.permission.CALL_PHONE);
            if (perisson) {
                new CustomDialog(SaleRecordListActivity.this, "", String.format("确定拨打电话\n%s", phone), "确定", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener() {
                        // ACTION_CALL dials directly, without the dialer's own confirmation, which
                        // is why the permission is checked first. The %S conversion upper-cases
                        // the number, which leaves digits unchanged.
                        Intent tel_intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%S", phone)));
                        startActivity(tel_intent);
                    }

                    @Override
                    public void dialogNegativeListener() {
                    }
                }).showDialog();
            } else {
                com.welvivik.fax.production.utils.ToastUtils.showShort("请允许通话权限");
            }
        } else {
            com.welvivik.fax.production.utils.ToastUtils.showShort("电话号码异常");
        }
    }

}
