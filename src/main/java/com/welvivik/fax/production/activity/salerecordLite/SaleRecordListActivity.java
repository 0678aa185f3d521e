/*
 * Shows a paged, filterable list of sale records with summary counts, and lets the user call a
 * customer or undo a sale. On creation the activity builds its views, sets the month range to the
 * current month and fetches the car type, series and drive form options that fill the three filter
 * grids in the side drawer. onResume then loads page one. Each list load reads every filter widget
 * into a SaleParameter. The enabled state of the pull-to-refresh list acts as a loading lock
 * shared by the refresh, paging and progress-bar code. Calls go through a runtime permission
 * check, a confirmation dialog and then a dial intent.
 */
package com.welvivik.fax.production.activity.salerecordLite;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;

import com.aero.common.adapter.listview.CommonAdapter;
import com.aero.common.adapter.listview.ViewHolder;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.customservice.CustomDialog;
import com.welvivik.fax.production.activity.salerecordLite.adapter.CarDriveFormAdapter;
import com.welvivik.fax.production.activity.salerecordLite.adapter.CarSeriesAdapter;
import com.welvivik.fax.production.activity.salerecordLite.adapter.CarTypeAdapter;
import com.welvivik.fax.production.activity.salerecordLite.entity.CarBaseDateInfo;
import com.welvivik.fax.production.activity.salerecordLite.entity.CarDriveFormInfo;
import com.welvivik.fax.production.activity.salerecordLite.entity.CarSeriesInfo;
import com.welvivik.fax.production.activity.salerecordLite.entity.CarTypeInfo;
import com.welvivik.fax.production.activity.salerecordLite.entity.SaleCarsList;
import com.welvivik.fax.production.activity.salerecordLite.entity.SaleParameter;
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
 * Implements OnClickListener so that one switch in onClick handles the add, search, drawer confirm
 * and cancel, and month buttons.
 */
public class SaleRecordListActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Request code for the system permission settings screen, matched in onActivityResult to check
     * the call permission again on return.
     */
    private static final int REQ_CODE_PERMISSION = 1;

    private CommonAdapter adapter;
    private static final String TAG = "SaleRecordListActivity";
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Page last requested, starting at 1. requestCarList sets it, the last-item listener advances
     * it, and a failed load steps it back.
     */
    private int pageNum = 1;
    /**
     * Page count from the last successful response, and paging stops once pageNum reaches it. It
     * stays zero until the first reply, so no paging happens before then.
     */
    private int totalPages = 0;
    /**
     * Rows per request, sent to the server as a string.
     */
    private int pageSize = 20;
    /**
     * Rows shown in the list. It is reassigned from the results of the adapter's cleanData and
     * appendBottom so that it follows the adapter's contents.
     */
    private List<SaleCarsList.SaleCarInfo> dataList = new ArrayList<>();
    private LayoutInflater mInflater;


    /**
     * Filter grids for car type, series and drive form. They are null until the base data request
     * succeeds, and requestCarList skips any that are still null.
     */
    private CarTypeAdapter adapter1;
    private CarSeriesAdapter adapter2;
    private CarDriveFormAdapter adapter3;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;

    private ProgressBar progressBar;
    private DrawerLayout mDrawerLayout;

    /**
     * Shows the chosen month range and opens the range picker when tapped.
     */
    private TextView tv_month;
    private EditText et_vin;

    private RadioGroup radio_group;
    private RadioGroup radio_car_network_card;
    private TextView emptyTitleTv;


    /**
     * Pattern used only by onYearMonthPicker to parse the text already in its target view.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    /**
     * Options for the three filter grids, filled from the base data response.
     */
    private List<CarTypeInfo> bigTypes = new ArrayList<>();
    private List<CarSeriesInfo> carSeriesInfos = new ArrayList<>();
    private List<CarDriveFormInfo> carDriveFormInfos = new ArrayList<>();
    private LinearLayout drawerContentLL;
    private EditText et_adviser;
    private EditText et_phone;
    private TextView tv_sale_car_number;
    private TextView tv_sale_account_jifen;
    private TextView tv_sale_unaccount_jifen;
    /**
     * Range bounds in year-month form with a two-digit month, sent as the sale date range. Both
     * start at the current month.
     */
    private String endTime = "";
    private String startTime = "";
    private TextView tv_bind_number;
    private ImageView addCarIv;
    private ImageView searchIv;

    /**
     * Posts dialogs to the main thread from permission callbacks. It is created in onCreate,
     * before any permission request can run.
     */
    private Handler handler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.salerecord_list_activity_lite);
        super.onCreate(savedInstanceState);
        myApplication = MyApplication.getApplication();
        handler = new BlurHandler(this);
        //设置状态栏样式
        initStateBar(R.color.title_bar_color);
        // initView and initPullRefreshListView must run before the base data request, which uses
        // the progress bar and the list looked up there.
        initView();
        initPullRefreshListView();
        // Only the filter options load here. The list itself first loads in onResume, which
        // follows onCreate.
        requestBaseCarInfoData();// 请求基本数据
    }


    /**
     * These base-class hooks are left empty; all setup runs directly in onCreate.
     */
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    private void initView() {
        mInflater = LayoutInflater.from(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_grant_car_type);
        addCarIv = (ImageView) findViewById(R.id.iv_sale_car_add);
        String accountType = "";
        // Account type falls back to an empty string, so the equals check below cannot fail on a
        // null account type.
        if (!TextUtils.isEmpty(MyApplication.getApplication().getUserInfo().getAccountType())) {
            accountType = MyApplication.getApplication().getUserInfo().getAccountType();
        }
        // The add button shows only when account type is "5" and job type is "10". Any other
        // pairing hides it.
        if (accountType.equals("5") && myApplication.getUserInfo().getJobType().equals("10")) {
            addCarIv.setVisibility(View.VISIBLE);
        } else {
            addCarIv.setVisibility(View.GONE);
        }
        /*** 编辑销售记录界面 */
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

        // Calendar months are zero-based, so month index 2 becomes 3. Because 3 is under 10 it is
        // padded, giving year-03 for both range bounds, while the label shows year.3 —— year.3
        // unpadded.
        Calendar selectedDate = Calendar.getInstance();
        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        month += 1;
        if (month < 10) {
            startTime = endTime = year + "-0" + month;
        } else {
            startTime = endTime = year + "-" + month;
        }
        tv_month.setText(year + "." + month + " —— " + year + "." + month);
        tv_bind_number = (TextView) findViewById(R.id.tv_bind_number);
    }

    /**
     * Builds the row adapter over dataList, wires pull-to-refresh to reload page one, and wires
     * the last-item listener to load later pages.
     */
    private void initPullRefreshListView() {
        tv_sale_car_number = (TextView) findViewById(R.id.tv_sale_car_number);
        tv_sale_account_jifen = (TextView) findViewById(R.id.tv_sale_account_jifen);
        tv_sale_unaccount_jifen = (TextView) findViewById(R.id.tv_sale_unaccount_jifen);
        // Each row binding below resets every view it touches, because ListView reuses row views
        // for other items.
        adapter = new CommonAdapter<SaleCarsList.SaleCarInfo>(this, R.layout.activity_sale_cars_item_lite, dataList) {
            @Override
            protected void convert(final ViewHolder holder, final SaleCarsList.SaleCarInfo item, int position) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + item);
                if (item != null) {
                    // Chips for the row always start with the chassis number. Next comes either
                    // the series plus the drive form joined with the type, or a single 其它 chip
                    // when any of those three values is empty.
                    ArrayList<String> saleRecordCarTypeData = new ArrayList<>();
                    if (TextUtils.isEmpty(item.getCarSeries()) || TextUtils.isEmpty(item.getCarType()) || TextUtils.isEmpty(item.getDriveFrom())) {
                        saleRecordCarTypeData.add(item.getChassisNum());
                        saleRecordCarTypeData.add("其它");
                    } else {
                        saleRecordCarTypeData.add(item.getChassisNum());
                        saleRecordCarTypeData.add(item.getCarSeries());
                        saleRecordCarTypeData.add(item.getDriveFrom() + item.getCarType());
                    }

                    holder.setText(R.id.tv_sale_name, item.getSalesName());
                    holder.setText(R.id.tv_sale_user_phone, item.getPhone());

                    // 拨打电话
                    holder.getView(R.id.iv_call_phone).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Below Android 6.0 permissions are granted at install time, so the
                            // call proceeds without a runtime request.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                checkPermissions(item);
                            } else {
                                callToStation(item.getPhone());
                            }
                        }
                    });
                    String customerName;
                    // Names over five characters are cut: a seven-character name keeps its first
                    // five characters followed by "...". Null or short names pass through
                    // unchanged.
                    if (!TextUtils.isEmpty(item.getCustomerName()) && item.getCustomerName().length() > 5) {
                        customerName = item.getCustomerName().substring(0, 5) + "...";
                    } else {
                        customerName = item.getCustomerName();
                    }

                    holder.setText(R.id.tv_sale_user_name, "客户：" + customerName);
                    holder.setText(R.id.tv_sale_record_states, item.getSellWayName());
                    holder.setText(R.id.tv_sale_invoice_num, "发票号：" + item.getInvoiceNum());
                    // The customer and invoice labels are hidden when their values are empty, even
                    // though their text was set above.
                    holder.setVisible(R.id.tv_sale_user_name, !TextUtils.isEmpty(item.getCustomerName()));
                    holder.setVisible(R.id.tv_sale_invoice_num, !TextUtils.isEmpty(item.getInvoiceNum()));
                    ((LinearLayout) holder.getView(R.id.ll_sale_car_type)).removeAllViews();
                    // The chip container was emptied just above because the row may still hold
                    // another item's chips. Each chip is a 12sp orange label on a rounded
                    // background.
                    if (saleRecordCarTypeData.size() > 0) {
                        for (int i = 0; i < saleRecordCarTypeData.size(); i++) {
                            String type = saleRecordCarTypeData.get(i);
                            TextView textView = new TextView(SaleRecordListActivity.this);
                            textView.setText(type);
                            textView.setTextColor(Color.parseColor("#ff9143"));
                            textView.setBackgroundResource(R.drawable.sale_record_type_btn_round);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Margins are raw pixels, so the 20-pixel gap between chips is not
                            // scaled for screen density.
                            params.setMargins(0, 0, 20, 0);
                            textView.setLayoutParams(params);
                            textView.setTextSize(12);
                            ((LinearLayout) holder.getView(R.id.ll_sale_car_type)).addView(textView);
                        }
                    }

                    holder.setText(R.id.tv_sale_car_time, "销售时间：" + item.getSellTime());
                    holder.setText(R.id.tv_sale_car_last_time, "最后更新时间：" + item.getUpdateTime());


                    // Status "3" counts as authenticated, the same value the network card filter
                    // sends for rb_already_bind_car. Any other or empty value shows as not
                    // authenticated in red.
                    if (!TextUtils.isEmpty(item.getIsAuth()) && TextUtils.equals("3", item.getIsAuth())) {
                        holder.setText(R.id.tv_car_net_auth, "车联网卡已认证");
                        holder.setTextColor(R.id.tv_car_net_auth, ContextCompat.getColor(getBaseContext(), R.color.C_FF00842A));
                    } else {
                        holder.setText(R.id.tv_car_net_auth, "车联网卡未认证");
                        holder.setTextColor(R.id.tv_car_net_auth, ContextCompat.getColor(getBaseContext(), R.color.C_FFEA2020));
                    }
                    ((TextView) holder.getView(R.id.tv_sale_car_jifen_status)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    // The icon is cleared just above so that a recycled row never keeps it. A
                    // cancelFlag of "0" shows the score status, adding the icon and the second
                    // colour when the status is not "1". Any other flag shows the cancel flag name
                    // instead.
                    if (item.getCancelFlag().equals("0")) {
                        holder.setText(R.id.tv_sale_car_jifen_status, item.getScoreStatusName());
                        if (item.getScoreStatus().equals("1")) {
                            holder.setTextColor(R.id.tv_sale_car_jifen_status, ContextCompat.getColor(SaleRecordListActivity.this, R.color.sale_car_jifen));
                        } else {
                            Drawable drawableLeft = getResources().getDrawable(R.drawable.sale_record_item_jifen);
                            ((TextView) holder.getView(R.id.tv_sale_car_jifen_status)).setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                            holder.setTextColor(R.id.tv_sale_car_jifen_status, ContextCompat.getColor(SaleRecordListActivity.this, R.color.sale_car_jifen1));
                        }
                    } else {
                        holder.setText(R.id.tv_sale_car_jifen_status, item.getCancelFlagName());
                        holder.setTextColor(R.id.tv_sale_car_jifen_status, ContextCompat.getColor(SaleRecordListActivity.this, R.color.sale_car_aak));
                    }
                    // The undo button appears only when cancelBtn is "1". Its listener is set on
                    // every bind so that it acts on the item currently in the row.
                    boolean isCancelSale = item.getCancelBtn().equals("1");
                    holder.setVisible(R.id.tv_cancel_sale_car, isCancelSale);
                    holder.setOnClickListener(R.id.tv_cancel_sale_car, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A successful undo reloads from page one, so the row and the summary
                            // counts refresh. A failure only shows a toast.
                            if (NetUtils.isConnected(getApplicationContext())) {
                                AppAction appAction = MyApplication.getApplication().getAppAction();
                                appAction.cancelSaleCarLite(myApplication.getUserInfo().getToken(), item.getSellRecordId(), new ActionCallbackListener() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        ToastUtils.showToast(getApplicationContext(), "撤销成功");
                                        requestCarList(1);
                                    }

                                    @Override
                                    public void onFailure(int errorEvent, String message) {
                                        ToastUtils.showToast(getApplicationContext(), "撤销失败，请重试");
                                    }
                                });
                            } else {
                                ToastUtils.showToast(getApplicationContext(), "网络未连接");
                            }
                        }
                    });
                    // A bind flag of "1" shows the bound icon; anything else, including null,
                    // shows the unbound icon.
                    if ("1".equals(item.getBindCarFlag())) {
                        holder.setImageResource(R.id.iv_bind_status, R.mipmap.icon_bind);
                    } else {
                        holder.setImageResource(R.id.iv_bind_status, R.mipmap.icon_unbind);
                    }
                }
            }
        };

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pulling down from the top triggers a refresh. Later pages load when the last row
        // scrolls into view.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // requestCarList disables the list while loading and any response enables
                // it again. A pull during a request is ignored.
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
                // Paging needs more pages left and no load in progress. With pageNum 2 and
                // totalPages 3, page 3 is requested, and after that the condition blocks further
                // requests. The enabled check stops repeated callbacks from sending duplicate
                // requests.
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
     * Requests CALL_PHONE at runtime and places the call when it is granted. On denial a dialog
     * appears only if the user chose never to be asked again, and it offers the app settings
     * screen. A plain denial does nothing.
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
                            // The dialog is posted through the handler, which was created on the
                            // main thread, so it is built and shown there.
                            if (handler == null) {
                                return;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(SaleRecordListActivity.this)
                                            .setMessage("为保证打电话功能正常操作，请开启以下权限：\n\n电话")
                                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Opens the app's permission settings.
                                                    // onActivityResult checks the permission again when
                                                    // the user returns.
                                                    AndPermission.with(SaleRecordListActivity.this).runtime().setting().start(REQ_CODE_PERMISSION);
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setNegativeButton("离开", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setCancelable(false)
                                            .create();
                                    // The dialog can only be closed through its buttons, not by
                                    // tapping outside or pressing back.
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }
                            });

                        }
                    }
                }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen gives no useful result code, so the permission is checked again on
        // every return from settings.
        if (requestCode == REQ_CODE_PERMISSION) {
            // Only a missing permission is reported. If it was granted in settings nothing is
            // shown, and the user taps call again.
            if (!AndPermission.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
                //未获取权限
                alertNoPermission();
            }
        }
    }


    /**
     * Tells the user the call permission is still missing. It is posted through the handler in the
     * same way as the settings dialog.
     */
    private void alertNoPermission() {
        if (handler == null) {
            return;
        }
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
                        })
                        .setCancelable(false)
                        .create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });
    }

    /**
     * Starts a load of the given page. It records the page in pageNum, shows the progress bar,
     * disables the list as a loading lock, and then gathers every filter into a SaleParameter.
     * Each outcome in the overload re-enables the list.
     */
    private void requestCarList(int pageNum) {
        this.pageNum = pageNum;
        progressBar.setVisibility(View.VISIBLE);
        mPullRefreshListView.setEnabled(false);
        // Page one empties the list at once, so old results do not stay on screen under new
        // filters while the load runs.
        if (pageNum == 1) {
            adapter.cleanData();
            adapter.notifyDataSetChanged();
        }
        emptyTitleTv.setVisibility(View.GONE);
        SaleParameter saleParameter = new SaleParameter();
        saleParameter.setToken(myApplication.getUserInfo().getToken());
        // In each grid, only a selected option other than 不限 sets the filter. If several are
        // selected, the last one wins because each overwrites the field. With no such selection
        // the field stays unset.
        if (adapter1 != null) {
            List<CarTypeInfo> selectedTypeInfos = adapter1.getSelectedItem();
            for (CarTypeInfo carTypeInfo : selectedTypeInfos) {
                if (!carTypeInfo.getCarType().equals("不限")) {
                    saleParameter.setCarType(carTypeInfo.getCarType());
                }
            }
        }
        if (adapter2 != null) {
            List<CarSeriesInfo> carSeriesInfos = adapter2.getSelectedItem();
            for (CarSeriesInfo seriesInfo : carSeriesInfos) {
                if (!seriesInfo.getCarSeries().equals("不限")) {
                    saleParameter.setCarSeries(seriesInfo.getCarSeries());
                }
            }
        }
        if (adapter3 != null) {
            List<CarDriveFormInfo> carDriveFormInfos = adapter3.getSelectedItem();
            for (CarDriveFormInfo carDriveFormInfo : carDriveFormInfos) {
                if (!carDriveFormInfo.getCarDriveForm().equals("不限")) {
                    saleParameter.setDriveFrom(carDriveFormInfo.getCarDriveForm());
                }
            }
        }
        // Text fields are sent as typed, empty strings included. The phone field's text is sent as
        // the customer name.
        saleParameter.setChassisNum(et_vin.getText().toString());
        saleParameter.setCustomerName(et_phone.getText().toString());
        saleParameter.setSalesName(et_adviser.getText().toString());
        saleParameter.setSellDateStart(startTime);
        saleParameter.setSellDateEnd(endTime);
        saleParameter.setPage_size(pageSize + "");
        saleParameter.setPage_number(pageNum + "");
        // Bind filter: rb_already_bind sends "1", rb_no_bind sends "0", and any other selection or
        // none sends an empty string.
        int checkedRadioButtonId = radio_group.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.rb_already_bind) {
            saleParameter.setAlreadyBind("1");
        } else if (checkedRadioButtonId == R.id.rb_no_bind) {
            saleParameter.setAlreadyBind("0");
        } else {
            saleParameter.setAlreadyBind("");
        }
        // The network card filter sends "3" or "0", the same values the rows read from isAuth.
        // After the reset button clears this group, the empty string is sent.
        int checkedCarRadioButtonId = radio_car_network_card.getCheckedRadioButtonId();
        if (checkedCarRadioButtonId == R.id.rb_already_bind_car) {
            saleParameter.setIsAuth("3");
        } else if (checkedCarRadioButtonId == R.id.rb_no_bind_car) {
            saleParameter.setIsAuth("0");
        } else {
            saleParameter.setIsAuth("");
        }


        requestCarList(saleParameter);
    }


    /**
     * 请求车辆列表
     */
    private void requestCarList(SaleParameter saleParameter) {
        // With no network a toast is shown and the loading state is cleared.
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (isConnected) {
            AppAction appAction = MyApplication.getApplication().getAppAction();
            appAction.getSaleCarsList(saleParameter, new ActionCallbackListener<SaleCarsList>() {
                @Override
                public void onSuccess(SaleCarsList data) {
                    progressBar.setVisibility(View.GONE);
                    mPullRefreshListView.setEnabled(true);
                    mPullRefreshListView.onRefreshComplete();
                    // pageNum is read from the field when the reply arrives, so it holds the page
                    // most recently requested. On page one the adapter is emptied again before
                    // appending, so the reply replaces the rows shown instead of adding to them.
                    if (data != null && data.getList() != null) {
                        if (pageNum == 1) {
                            dataList = adapter.cleanData();
                        }
                        // totalPages is updated on every successful page and drives the last-item
                        // paging check.
                        totalPages = data.getPage_total();
                        final List<SaleCarsList.SaleCarInfo> newList = data.getList();

                        // Summary counts and the bind count are refreshed from every reply,
                        // including replies for later pages.
                        tv_sale_car_number.setText(data.getSoldCarCnt());
                        tv_sale_account_jifen.setText(data.getArrivedScore());
                        tv_sale_unaccount_jifen.setText(data.getUnarrivedScore());


                        String bindCnt = data.getBindCnt();
                        tv_bind_number.setText(bindCnt);

                        dataList = adapter.appendBottom(newList);
                        adapter.notifyDataSetChanged();
                        // The empty label shows whenever the returned page holds no rows.
                        if (data.getList().size() == 0) {
                            emptyTitleTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A null body or a null list also shows the empty label. In that case
                        // totalPages and the summary counts keep their old values.
                        emptyTitleTv.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    progressBar.setVisibility(View.GONE);
                    // Rolling back a failed later page lets the next scroll to the end request it
                    // again. If page 3 fails, pageNum returns to 2, and totalPages 3 still allows
                    // page 3.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                    emptyTitleTv.setVisibility(View.VISIBLE);
                    mPullRefreshListView.setEnabled(true);
                    mPullRefreshListView.onRefreshComplete();
                    ToastUtils.showToast(SaleRecordListActivity.this, message);

                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            mPullRefreshListView.setEnabled(true);
            mPullRefreshListView.onRefreshComplete();
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }

    /**
     * 请求车辆基本信息数据
     */
    private void requestBaseCarInfoData() {
        // Fetches the filter options by posting a JSON body that lists three result types, then
        // fills the three filter grids on success. It runs once, from onCreate.
        progressBar.setVisibility(View.VISIBLE);
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (isConnected) {
            final Gson gson = new Gson();
            final CarBaseDate carBaseDate = new CarBaseDate();
            List<CarBaseDate.ResultType> list = new ArrayList<>();

            // ResultType is an inner class, so each instance is created through the carBaseDate
            // instance.
            CarBaseDate.ResultType resultType1 = carBaseDate.new ResultType();
            CarBaseDate.ResultType resultType2 = carBaseDate.new ResultType();
            CarBaseDate.ResultType resultType3 = carBaseDate.new ResultType();
            resultType1.resultType = "1";
            resultType2.resultType = "2";
            resultType3.resultType = "3";
            list.add(resultType1);
            list.add(resultType2);
            list.add(resultType3);
            carBaseDate.resultTypeList = list;
            // The anonymous subclass keeps the generic type, so the callback can parse the reply
            // into CarBaseDateInfo.
            TypeToken<CarBaseDateInfo> typeToken = new TypeToken<CarBaseDateInfo>() {
            };
            RequestBuilder.with(this).URL("https://sales-service.example/app/api/sellapp/common/queryCarBaseDate?")
                    .body(gson.toJson(carBaseDate))
                    .onSuccess(new CommonCallback<CarBaseDateInfo>(typeToken) {
                        @Override
                        public void onSuccess(CarBaseDateInfo messsageBodyObject, CommonMessage responseMessage,
                                              String allResponseString) {
                            // The progress bar is shared with list loading. While the list is
                            // disabled, a list load is still running and will hide the bar itself,
                            // so the bar is hidden here only when no list load is running.
                            if (mPullRefreshListView.isEnabled()) {
                                progressBar.setVisibility(View.GONE);
                            }
                            final CarBaseDateInfo dateInfo = messsageBodyObject;
                            // Each car type name gets 车 appended before display and is added to
                            // bigTypes, which only grows.
                            for (CarTypeInfo carType : dateInfo.getCarTypeList()) {
                                carType.setCarType(carType.getCarType() + "车");
                                bigTypes.add(carType);
                            }
                            // Series and drive form lists are taken as returned, null included.
                            // For a null list, the matching init method keeps its grid hidden.
                            carSeriesInfos = dateInfo.getCarSeriesList();
                            carDriveFormInfos = dateInfo.getCarDriveFormInfos();
                            initBigTypes();
                            initCarTypes();
                            initDriverTypes();
                        }

                        @Override
                        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage,
                                                 String allResponseString) {
                            if (mPullRefreshListView.isEnabled()) {
                                progressBar.setVisibility(View.GONE);
                            }
                            // Returning the base result keeps the library's default failure
                            // handling.
                            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                        }
                    }).excute();
        } else {
            if (mPullRefreshListView.isEnabled()) {
                progressBar.setVisibility(View.GONE);
            }
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }

    }

    /**
     * 加载车辆大类数据
     */
    private void initBigTypes() {
        // Builds a fresh three-column grid of car types. It is called after the options load and
        // again by the drawer's reset button, where the new adapter replaces the old one along
        // with its selection. The grid stays hidden when the list is null or empty.
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler1);

        // The grid is hidden first, so a null list leaves it hidden.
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
     * 加载车辆通用名称数据
     */
    private void initCarTypes() {
        // Builds the series grid the same way as initBigTypes, and is also rebuilt by the reset
        // button.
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
     * 加载车辆驱动形式数据
     */
    private void initDriverTypes() {
        // Builds the drive form grid the same way, and is also rebuilt by the reset button.
        recyclerView3 = (RecyclerView) findViewById(R.id.recycler3);
        recyclerView3.setVisibility(View.GONE);
        if (carDriveFormInfos != null) {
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sale_car_add:// 编辑销售记录界面
                Intent intent = new Intent(this, SaleCarUpdateActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_search:// 显示搜索界面
                // Opens the filter drawer. Changes made there only take effect on the next list
                // load.
                mDrawerLayout.openDrawer(drawerContentLL);
                break;
            case R.id.btn_confirm:// 应用搜索条件
                // Closing the drawer and reloading page one applies the current filters.
                mDrawerLayout.closeDrawers();
                requestCarList(1);
                break;
            case R.id.btn_cancel: // 重置搜索条件
                // Reset rebuilds the grids and clears the fields and radio groups, but does not
                // reload. The next load sends the cleared filters.
                initBigTypes();
                initCarTypes();
                initDriverTypes();
                // rb_unlimited and a cleared card group both fall through to the empty-string case
                // in requestCarList.
                radio_group.check(R.id.rb_unlimited);
                radio_car_network_card.clearCheck();
                et_vin.setText("");
                et_phone.setText("");
                et_adviser.setText("");
                break;
            case R.id.tv_month:
                // The picker is set up and shown with the current range. The listener set
                // afterwards receives the chosen range.
                TimeComponent.getInstance().initOptionPickerMonth(this);
                TimeComponent.getInstance().getSaleRecordMonthOptionData();
                TimeComponent.getInstance().showMonthOption(startTime, endTime, "saleRecord");
                TimeComponent.getInstance().setOnGetTimeListener(new TimeComponent.OnGetTimeListener() {
                    @Override
                    public void onGetTime(String time, String actionCallBackName) {
                        // The result has the form start/end, each part in year-month form. The
                        // parts are compared as numbers, so a start month of 11 with an end month
                        // of 02 in the same year is rejected.
                        startTime = time.split("/")[0];
                        endTime = time.split("/")[1];
                        int starTimeYear = Integer.valueOf(startTime.split("-")[0]);
                        int starTimeMonth = Integer.valueOf(startTime.split("-")[1]);
                        int endTimeYear = Integer.valueOf(endTime.split("-")[0]);
                        int endTimeMonth = Integer.valueOf(endTime.split("-")[1]);
                        // Only a valid range updates the label and reloads page one. An invalid
                        // range only shows a toast.
                        if (starTimeYear > endTimeYear || (starTimeYear == endTimeYear && starTimeMonth > endTimeMonth)) {
                            ToastUtils.showToast(SaleRecordListActivity.this, "开始日期不能大于结束日期");
                        } else {
                            tv_month.setText(startTime + " —— " + endTime);
                            requestCarList(1);
                        }
                    }
                });
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page one on every resume. This gives the first load after onCreate and refreshes
        // the list after returning from the edit screen or from settings.
        requestCarList(1);
    }

    /**
     * Shows a year-month picker bounded by a fixed start and the current month, preselects the
     * current month, and writes the pick back as year-month. The target's text must parse with
     * sdf; otherwise the exception is caught and no picker appears.
     */
    public void onYearMonthPicker(final TextView textView) {
        try {
            DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH);
            picker.setGravity(Gravity.BOTTOM);
            picker.setWidth(picker.getScreenWidthPixels());
            picker.setRangeStart(1950, 10, 14);
            Calendar c = Calendar.getInstance();
            int endSelectYear = c.get(Calendar.YEAR);
            // Calendar months are zero-based, hence the +1.
            int endSelectMoth = c.get(Calendar.MONTH) + 1;
            picker.setRangeEnd(endSelectYear, endSelectMoth, 1);
            String dateStr = textView.getText().toString();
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
     * Checks the number and the CALL_PHONE permission, asks for confirmation, then places the call
     * directly with ACTION_CALL, which needs that permission. An empty number or a missing
     * permission only shows a toast.
     */
    private void callToStation(final String phone) {
        if (!TextUtils.isEmpty(phone)) {
            boolean perisson = PermissionCheckUtils.checkPerisson(SaleRecordListActivity.this, Manifest.permission.CALL_PHONE);
            if (perisson) {
                CustomDialog dia = new CustomDialog(SaleRecordListActivity.this, "",
                        String.format("确定拨打电话\n%s", phone), "确定", "取消");
                dia.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener() {
                        Intent tel_intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%S", phone)));
                        startActivity(tel_intent);
                    }

                    @Override
                    public void dialogNegativeListener() {

                    }
                });
                dia.showDialog();
            } else {
                com.welvivik.fax.production.utils.ToastUtils.showShort("请允许通话权限");
            }
        } else {
            com.welvivik.fax.production.utils.ToastUtils.showShort("电话号码异常");
        }
    }

    /**
     * A static class with a weak reference, so queued work does not keep a finished activity
     * alive. Its messages trigger no action; the activity uses it only to post runnables.
     */
    private static class BlurHandler extends Handler {
        private final WeakReference<SaleRecordListActivity> mTarget;

        public BlurHandler(SaleRecordListActivity controller) {
            this.mTarget = new WeakReference<SaleRecordListActivity>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already have been collected, hence the null check.
            SaleRecordListActivity controller = mTarget.get();
            if (controller != null) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    }

}
