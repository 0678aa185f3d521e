/*
 * Shows a paged list of cars for one process status passed in the intent extra
 * "carStatusAndCount", with optional dealer and car-type filters. onCreate reads the status,
 * starts loading the second filter column with code "SR02", builds the views and requests page 1.
 * Unfiltered loads go through appAction.carPageList and can page further. Filtered loads go
 * through requestNewCarPageList, which reports one page. Both paths end in commonOnSuccess or
 * commonOnFailure, which share page_number, data and dataList. Both paths disable the pull list
 * while a request runs, and the refresh listeners ignore gestures until it is re-enabled.
 */
package com.welvivik.fax.production.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.feedback.bean.FeedbackTypeBean;
import com.welvivik.fax.production.adapter.CarsListAdapter;
import com.welvivik.fax.production.qrcode.HomeCaptureActivity;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.fax.production.utils.two_list_popup_window.CascadeListPopWindow;
import com.welvivik.fax.production.utils.two_list_popup_window.bean.ColumnOneData;
import com.welvivik.fax.production.utils.two_list_popup_window.bean.ColumnTwoData;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.common.ui.ProgressDialogIndicator;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.CarInfo;
import com.sytevel.model.CarStatusAndCount;
import com.sytevel.model.middata.CarPageListData;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 主页-车辆列表查询
 */
public class CarListActivity extends AppBaseActivity {
    private static final String TAG = CarListActivity.class.getSimpleName();
    private PullToRefreshListView pull_refresh_list;
    /**
     * One-based page being loaded. refreshList resets it to 1, the last-item listener increments
     * it, and commonOnFailure steps it back when it is above 1.
     */
    private int page_number = 1;
    /**
     * Rows per request on the unfiltered path only; the filtered request sends no paging
     * parameters.
     */
    private int page_size = 5;
    private CarsListAdapter adapter;
    /**
     * Holds the list returned by adapter.appendBottom; its size decides whether the empty view is
     * shown.
     */
    private List<CarInfo> dataList = new ArrayList<>();
    //状态描述
    private String processName;
    /**
     * Status code sent with every request; the tab listener may replace it.
     */
    private String processCode;
    /**
     * Status code from the intent, restored when the first tab is selected.
     */
    private String processCodeOld;
    private String token;
    private AppAction appAction;
    private TextView tv_empty;
    private ProgressBar progressBar;
    private TextView tv_title;
    /**
     * Last page result; its page_total limits how far the last-item listener pages.
     */
    private CarPageListData data;
    @ViewInject(R.id.rg_tab)
    RadioGroup rg_tab;
    @ViewInject(R.id.rl_parent)
    RelativeLayout rl_parent;
    @ViewInject(R.id.rb_address)
    RadioButton rb_address;
    @ViewInject(R.id.rb_type)
    RadioButton rb_type;
    private String processCount;
    private TabLayout tabLayout;
    /**
     * Stays null until the company list loads with at least one company, so a click on rb_address
     * fetches the list again.
     */
    private CascadeListPopWindow dealerPopWindow;
    /**
     * Built on the first rb_type click and reused afterwards.
     */
    private CascadeListPopWindow typePopWindow;
    /**
     * refreshList compares both selection labels with this value to choose between the unfiltered
     * and the filtered request.
     */
    private final String defaultTotal = "全部";
    private String dealerSelectedValue = defaultTotal; //用作展示在界面上的
    private String carTypeSelectedValue = defaultTotal; //用作展示在界面上的
    private ProgressDialogIndicator progressDialogIndicator;
    /**
     * Current dealer and second-column selections. Null means no restriction, and requestNewData
     * then sends no teamId or searchRadius.
     */
    private ColumnOneData oneData;
    private ColumnTwoData twoData;

    /**
     * Posts the dictionary code and fills the two shared second-column lists. The lists are
     * appended to, not cleared, so each call adds more entries. onCreate is the only caller.
     */
    private void getColumnTwoData(@NonNull String code, ProgressDialogIndicator progressDialogIndicator) {
        String url = "http://app.example:8081/api/qingqi/sellbusiness/queryDataDictList";
        TypeToken<List<FeedbackTypeBean>> type = new TypeToken<List<FeedbackTypeBean>>() {
        };
        RequestBuilder builder = RequestBuilder.with(getApplicationContext())
                .URL(url)
                .para("code", code)
                .progress(progressDialogIndicator)
                .onSuccess(new CommonCallback<List<FeedbackTypeBean>>(type) {
                    @Override
                    public void onSuccess(List<FeedbackTypeBean> messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        // On a null or empty response both lists stay empty.
                        if (messsageBodyObject != null && messsageBodyObject.size() > 0) {

                            // "不限" goes only into columnTwoOneData, which is shown under "全部".
                            // columnTwo gets one entry per returned item, each carrying its bean
                            // for requestNewData.
                            ColumnTwoData totalData = new ColumnTwoData("不限");
                            columnTwoOneData.add(totalData);

                            for (FeedbackTypeBean each : messsageBodyObject) {
                                ColumnTwoData temp = new ColumnTwoData(each.getName());
                                temp.setData(each);
                                columnTwo.add(temp);
                            }
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        // Failures are only logged, and the filter columns stay empty.
                        LogUtil.e(TAG, allResponseString, exception);
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                });
        builder.excute();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_list);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.index_status_bar_4171c3);

        MyApplication application = (MyApplication) getApplication();
        appAction = application.getAppAction();
        token = userInfo.getToken();
        // The intent must carry this extra; without it the next line throws a
        // NullPointerException.
        CarStatusAndCount carStatusAndCount = (CarStatusAndCount) getIntent().getSerializableExtra("carStatusAndCount");
        processCode = carStatusAndCount.getProcessCode();
        // Kept so that selecting the first tab can return to the status the screen was opened
        // with.
        processCodeOld = processCode;
        processName = carStatusAndCount.getProcessName();

        progressDialogIndicator = new ProgressDialogIndicator(getBaseContext());
        // Fills data lists only and touches no views, so it can start before initView.
        getColumnTwoData("SR02", progressDialogIndicator);

        // initView creates the adapter and finds pull_refresh_list, and the next two calls need
        // both, so this order must hold.
        initView();
        initPullRefreshListView();
        requestCarPageList(page_number, processCode);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the progress indicator shared with the dictionary request.
        if (progressDialogIndicator != null) {
            progressDialogIndicator.release();
        }
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CharSequence text = tab.getText();
                LogUtil.i(TAG, (String) text);
                int position = tab.getPosition();
                // The first tab restores the original status code; any other tab switches to the
                // fixed code "0011". Both clear the rows and reload from page 1.
                if (position == 0) {
                    processCode = processCodeOld;
                    adapter.cleanData();
                    refreshList();
                } else {
                    processCode = "0011";
                    adapter.cleanData();
                    refreshList();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_empty = (TextView) findViewById(R.id.tv_empty);

        //左上角箭头返回
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //右边二维码
        LinearLayout rightLayout = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        ImageView right_image = (ImageView) findViewById(R.id.title_bar_right_image);
        // The QR entry is shown only when the caller sets "isShowScaveng"; the extra defaults to
        // false.
        if (getIntent().getBooleanExtra("isShowScaveng", false)) {
            right_image.setImageResource(R.drawable.title_qrcode);
            right_image.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            right_image.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
        }
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logd(TAG, LogUtils.getThreadName());
                Intent intent = new Intent(getApplicationContext(), HomeCaptureActivity.class);
                startActivity(intent);
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        tv_title.setText(processName);
        // processName must be non-null here; the tips message appears only for "零售退库".
        if (processName.equals("零售退库")) {
            findViewById(R.id.tv_tips_message).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_tips_message).setVisibility(View.GONE);
        }
        // The adapter starts empty; rows arrive through appendBottom in commonOnSuccess.
        adapter = new CarsListAdapter(this, new ArrayList<CarInfo>(), userInfo, "Index", processName);

        pull_refresh_list.setAdapter(adapter);
        // The filter bar appears only for these four statuses, and only when
        // MyApplication.generalManager is 16 or 17.
        if ((processName.equals("待接收") || processName.equals("待销售") || processName.equals("待盘点") || processName.equals("零售退库"))) {
            if (MyApplication.generalManager == 16 || MyApplication.generalManager == 17) {
                rg_tab.setVisibility(View.VISIBLE);
            }
        }
        if (processName.equals("待盘点")) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared with the dealer popup: columnTwo lists the dictionary entries and columnTwoOneData
     * holds only "不限". getColumnTwoData fills both.
     */
    private final List<ColumnTwoData> columnTwo = new ArrayList<>();
    private final List<ColumnTwoData> columnTwoOneData = new ArrayList<>();

    /**
     * Builds the dealer popup and shows it at once. Every company except "全部" gets columnTwo as
     * its second column, and "全部" gets the single "不限" entry. With null or empty data no popup is
     * built and dealerPopWindow stays null.
     */
    private void initPopWindow(List<ColumnOneData> data) {
        if (data != null && data.size() > 0) {
            dealerPopWindow = new CascadeListPopWindow(getBaseContext());
            dealerPopWindow.setData(data, columnTwo);
            dealerPopWindow.setOnGetTwoColumnListener(new CascadeListPopWindow.PopWindowListener() {
                @Override
                public List<ColumnTwoData> OnGetTwoColumn(ColumnOneData item) {
                    if ("全部".equals(item.getName())) {
                        return columnTwoOneData;
                    }
                    return columnTwo;
                }

                @Override
                public void onResult(ColumnOneData item, ColumnTwoData item2) {
                    if (item != null) {
                        // Picking "全部" or "不限" clears both filter objects. The label can still
                        // differ from "全部" (company "A" with "不限" gives "A"), so refreshList takes
                        // the filtered path with neither teamId nor searchRadius.
                        if (item.getName().equals("全部") || item2.getName().equals("不限")) {
                            oneData = null;
                            twoData = null;
                        } else {
                            oneData = item;
                            twoData = item2;
                        }
                        // Builds the button label, for example company "A" with entry "50" gives
                        // "A,50", and "A" with "不限" gives "A".
                        String re = item.getName();
                        String noLimit = item2.getName();
                        if (!"不限".equals(noLimit)) {
                            re += "," + noLimit;
                        }
                        dealerSelectedValue = re;
                        rb_address.setText(re);
                        refreshList();
                        dealerPopWindow.dismiss();
                    } else {
                        // Shown when the popup reports no company for the second-column pick.
                        ToastUtils.showShort("请先选择公司");
                    }

                }

                @Override
                public void onColumnOneResult(ColumnOneData item) {
                    if (item != null) {
                        String name = item.getName();
                        if ("全部".equals(name)) {
                            oneData = null;
                            twoData = null;
                            dealerSelectedValue = name;
                            rb_address.setText(name);
                            refreshList();
                            dealerPopWindow.dismiss();
                        }
                    }
                }
            });
            dealerPopWindow.showAsDropDown(rg_tab, rl_parent);
        }
    }

    /**
     * Both labels at "全部" reload page 1 unfiltered; any other selection reloads through the filter
     * request. Either way the page restarts at 1.
     */
    private void refreshList() {
        if (dealerSelectedValue.equals(defaultTotal) && carTypeSelectedValue.equals(defaultTotal)) { //查全部
            page_number = 1;
            requestData();
        } else { //有筛选
            page_number = 1;
            requestNewData();
        }
    }

    private void requestNewData() {

        // Disabling the list marks a request in flight; the refresh listeners check isEnabled and
        // the common handlers re-enable it.
        pull_refresh_list.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.GONE);

        String buyoutStatus = null; // 1监控车 2买断车
        String carTypeSelectedValue = this.carTypeSelectedValue;
        // "监控车" maps to "1" and "买断车" to "2"; "全部" or any other label leaves null, so buyoutStatus
        // is not sent.
        switch (carTypeSelectedValue) {
            case "监控车":
                buyoutStatus = "1";
                break;
            case "买断车":
                buyoutStatus = "2";
                break;
        }

        String teamId = null;
        if (oneData != null) {
            // The bean was attached to each company entry in getCompanyList.
            DealerBean.ListBean data = (DealerBean.ListBean) oneData.getData();
            if (data != null) {
                teamId = data.getSecdTeamId();
            }
        }

        String searchRadius = null;
        if (twoData != null) {
            // The bean was attached to each dictionary entry in getColumnTwoData; its name is sent
            // as searchRadius.
            FeedbackTypeBean data = (FeedbackTypeBean) twoData.getData();
            if (data != null) {
                searchRadius = data.getName();
            }
        }

        requestNewCarPageList(page_number, processCode, teamId, searchRadius, buyoutStatus);
    }

    /**
     * Bound to the two filter buttons through the xUtils Event annotation. The dealer button shows
     * the existing popup or fetches companies to build it. The type button builds its popup once
     * with fixed entries.
     */
    @Event(value = {R.id.rb_address, R.id.rb_type})
    private void injectOnClick(View v) {
        switch (v.getId()) {
            case R.id.rb_address:
                if (dealerPopWindow != null) {
                    dealerPopWindow.showAsDropDown(rg_tab, rl_parent);
                    break;
                } else {
                    getCompanyList();
                }
                break;
            case R.id.rb_type:
                if (typePopWindow != null) {
                    typePopWindow.showAsDropDown(rg_tab, rl_parent);
                    break;
                } else {
                    typePopWindow = new CascadeListPopWindow(getBaseContext());
                    List<ColumnTwoData> columnTwo = new ArrayList<>();
                    columnTwo.add(new ColumnTwoData("全部"));
                    columnTwo.add(new ColumnTwoData("买断车"));
                    columnTwo.add(new ColumnTwoData("监控车"));
                    // The type popup has only a second column. Its names are the labels that
                    // requestNewData maps to buyoutStatus.
                    typePopWindow.updateColomnTwoData(columnTwo);
                    typePopWindow.setOnGetTwoColumnListener(new CascadeListPopWindow.PopWindowListener() {
                        @Override
                        public List<ColumnTwoData> OnGetTwoColumn(ColumnOneData item) {
                            return null;
                        }

                        @Override
                        public void onResult(ColumnOneData item, ColumnTwoData item2) {
                            // "全部" equals defaultTotal, so if the dealer label is also "全部" the
                            // refresh goes unfiltered.
                            String re = item2.getName();
                            rb_type.setText(re);
                            carTypeSelectedValue = re;
                            refreshList();
                            typePopWindow.dismiss();
                        }

                        @Override
                        public void onColumnOneResult(ColumnOneData item) {

                        }
                    });
                    typePopWindow.showAsDropDown(rg_tab, rl_parent);
                    break;
                }

        }
    }

    /**
     * Sends a GET with the token in the query string and builds the first column: a leading "全部"
     * followed by one entry per company carrying its bean. An empty or missing list builds no
     * popup.
     */
    private void getCompanyList() {
        TypeToken<DealerBean> typeToken = new TypeToken<DealerBean>() {
        };
        RequestBuilder.with(this)
                .URL("http://app.example:8081/api/qingqi/sellbusiness/query/secdTeamList?token=" + userInfo.getToken())
                .useGetMethod()
                .onSuccess(new CommonCallback<DealerBean>(typeToken) {
                    @Override
                    public void onSuccess(DealerBean dealerBean, CommonMessage commonMessage, String allResponseString) {
                        if (dealerBean != null) {
                            List<DealerBean.ListBean> list = dealerBean.getList();
                            if (list != null && list.size() > 0) {

                                List<ColumnOneData> columnOneData = new ArrayList<>();
                                columnOneData.add(new ColumnOneData("全部"));
                                for (DealerBean.ListBean each : list) {
                                    ColumnOneData data = new ColumnOneData(each.getCompanyName());
                                    data.setData(each);
                                    columnOneData.add(data);
                                }
                                initPopWindow(columnOneData);
                            }
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, final CommonMessage responseMessage, String allResponseString) {
                        if (responseMessage != null) {
                            // The toast is posted to the UI thread; nothing is shown when the
                            // failure carries no message.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(responseMessage.message);
                                }
                            });
                        }
                        return true;
                    }
                }).excute();
    }

    /**
     * Only pull-from-start is enabled, so more rows load through the last-item listener. Both
     * listeners do nothing while a request has the list disabled.
     */
    private void initPullRefreshListView() {
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (pull_refresh_list.isEnabled()) {
                    refreshList();
                }
            }
        });
        pull_refresh_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (pull_refresh_list.isEnabled()) {
                    if (data != null) {
                        int page_total = data.getPage_total();
                        // For example, page_total 3 and page_number 1 request page 2. Filtered
                        // results report page_total 1, so they never page further.
                        if (page_total > page_number) {
                            page_number += 1;
                            requestData();
                        }
                    }
                }
            }
        });
    }

    /**
     * Unfiltered load of the current page_number, also used for paging.
     */
    private void requestData() {
        pull_refresh_list.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.GONE);
        requestCarPageList(page_number, processCode);
    }

    /**
     * Disables the list before the async call, and the shared handlers re-enable it. Sends the
     * token, page, page_size and status code.
     */
    public void requestCarPageList(final int pageNumber, String processCode) {
        pull_refresh_list.setEnabled(false);
        LogUtils.logd(TAG, "请求第" + pageNumber + "页。");
        appAction.carPageList(token, pageNumber, page_size, processCode, new ActionCallbackListener<CarPageListData>() {

            @Override
            public void onSuccess(CarPageListData carPageListData) {
                commonOnSuccess(carPageListData);
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                commonOnFailure(errorEvent, message);
            }
        });
    }


    /**
     * 筛选车辆信息
     */
    private void requestNewCarPageList(int page_number, String processCode, String teamId, String searchRadius, String buyoutStatus) {
        // The page_number argument is not sent. The whole response list is wrapped as a single
        // page with page_total and total set to 1.
        String url = "http://app.example:8081/api/qingqi/product/carPageListNew";
        TypeToken<List<CarInfo>> type = new TypeToken<List<CarInfo>>() {
        };
        RequestBuilder builder = RequestBuilder.with(getApplicationContext())
                .URL(url)
                .para("token", token)
                .onSuccess(new CommonCallback<List<CarInfo>>(type) {
                    @Override
                    public void onSuccess(List<CarInfo> carInfoList, CommonMessage commonMessage, String allResponseString) {
                        CarPageListData carPageListData = new CarPageListData();
                        carPageListData.setList(carInfoList);
                        carPageListData.setPage_total(1);
                        carPageListData.setTotal(1);
                        commonOnSuccess(carPageListData);
                    }

                    @Override
                    public boolean onFailure(final int httpCode, Exception exception, final CommonMessage responseMessage, String allResponseString) {
                        LogUtil.e(TAG, allResponseString, exception);

                        // commonOnFailure changes views, so it runs on the UI thread. A missing
                        // response message is passed on as null.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                commonOnFailure(httpCode, responseMessage != null ? responseMessage.message : null);
                            }
                        });
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                });
        // Empty or null filter values are left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(processCode)) {
            builder.para("processCode", processCode);
        }

        if (!TextUtils.isEmpty(teamId)) {
            builder.para("teamId", teamId);
        }
        if (!TextUtils.isEmpty(searchRadius)) {
            builder.para("searchRadius", searchRadius);
        }
        if (!TextUtils.isEmpty(buyoutStatus)) {
            builder.para("buyoutStatus", buyoutStatus);
        }
        builder.excute();
    }

    /**
     * 统一处理失败情况
     */
    private void commonOnFailure(int errorEvent, String message) {
        // Re-enables the list and ends the pull animation, so the next gesture can retry.
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + errorEvent + ",message:" + message);
        com.aero.common.utils.ToastUtils.getToast(getApplicationContext(), message);
        pull_refresh_list.setEnabled(true);
        pull_refresh_list.onRefreshComplete();
        // Rolls back the page that failed, for example a failed page 3 leaves page_number at 2, so
        // the next scroll to the end requests page 3 again.
        if (page_number > 1) {
            page_number--;
        }
        // The empty view appears only when no rows were loaded before.
        if (dataList.size() == 0) {
            tv_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 统一处理成功情况
     */
    private void commonOnSuccess(CarPageListData carPageListData) {
        // Re-enables paging and refresh before the rows are processed.
        pull_refresh_list.setEnabled(true);
        pull_refresh_list.onRefreshComplete();
        progressBar.setVisibility(View.GONE);

        // Page 1 replaces the rows; later pages append through appendBottom.
        if (page_number == 1) {//代表首次加载页面
            adapter.cleanData();
        }

        if (carPageListData != null) {
            // Stored for the last-item listener's page_total check. A null result leaves the
            // previous value and shows the empty view.
            data = carPageListData;
            List<CarInfo> list = carPageListData.getList();
            if (page_number == 1) {
                pull_refresh_list.getRefreshableView().smoothScrollToPosition(0);
            }

            dataList = adapter.appendBottom(list);
            adapter.notifyDataSetChanged();
            if (dataList.size() == 0) {
                tv_empty.setVisibility(View.VISIBLE);
            }
        } else {
            tv_empty.setVisibility(View.VISIBLE);
        }
    }

}
