/*
 * Lists the car entries granted for an activity id, 20 per request. Each row shows either a
 * chassis number or a series, a model and three date ranges. Tapping the blacklist view opens
 * CouponCarBlackListActivity with the same activity id. requestData fetches pageNum. Pulling from
 * the top resets to page 1. Reaching the last row moves to the next page while totalPages is
 * greater than pageNum and the progress bar is not showing. The progress bar's visibility
 * therefore acts as the guard against a request already in flight. The blacklist view is shown
 * when the first row after a successful load has no chassis number.
 */
package com.welvivik.coupon.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.adapter.listview.CommonAdapter;
import com.aero.common.adapter.listview.ViewHolder;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.view.TopBar;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.mvp.model.HttpApi;
import com.sytevel.model.GrantCarType;
import com.sytevel.model.GrantCarTypeListData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class CouponCarTypeActivity extends AppBaseActivity {

    private static final String TAG = "CouponCarTypeActivity";
    private CommonAdapter adapter;
    private PullToRefreshListView mPullRefreshListView;
    private ProgressBar progressBar;
    private int pageNum = 1;

    private View view_blacklist;
    private String activityId;
    private TextView tv_empty_title;
    private int totalPages = 0;
    private List<GrantCarType> dataList = new ArrayList<GrantCarType>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.coupon_car_type_activity);
        super.onCreate(savedInstanceState);

        LogUtils.logd(TAG, LogUtils.getThreadName());

        TopBar topbar = (TopBar) findViewById(R.id.topbar);
        topbar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initStateBar(R.color.title_bar_color);
        // initView and initPullRefreshListView must run before requestData. The request and its
        // callbacks use progressBar, adapter, mPullRefreshListView and tv_empty_title, all of
        // which those two methods set.
        initView();
        initPullRefreshListView();

        activityId = getIntent().getStringExtra("activityId");
        requestData();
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

    private void initView() {

        progressBar = (ProgressBar) findViewById(R.id.progressBar_grant_car_type);
        view_blacklist = findViewById(R.id.view_blacklist);
        view_blacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), CouponCarBlackListActivity.class);
                intent.putExtra("activityId", activityId);
                // activityId is read when the view is clicked, so the value set in onCreate is the
                // one passed on.
                startActivity(intent);
            }
        });
    }

    private void requestData() {

        // The token is read on every call, so each page request uses the user info current at that
        // moment.
        final String token = myApplication.getUserInfo().getToken();
        // The progress bar is shown before the connectivity check. Every path below hides it
        // again, because while it stays visible the last-item listener never requests another
        // page.
        progressBar.setVisibility(View.VISIBLE);

        boolean connected = NetUtils.isConnected(getApplicationContext());
        if (connected) {

            RequestCallback<GrantCarTypeListData> requestCallback = new AbstractRequestCallback<GrantCarTypeListData>() {
                @Override
                public void onSuccess(ApiResponse<GrantCarTypeListData> apiResponse) {

                    LogUtils.log(TAG, LogUtils.getThreadName());
                    GrantCarTypeListData jobListData = apiResponse.getData();
                    progressBar.setVisibility(View.GONE);
                    mPullRefreshListView.onRefreshComplete();
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "jobListData:" + jobListData);

                    // Only a non-empty list changes the rows. A null or empty response shows a
                    // toast and leaves the current rows and totalPages as they were.
                    if (jobListData != null && jobListData.getList() != null && jobListData.getList().size() > 0) {
                        if (pageNum == 1) {
                            dataList = adapter.cleanData();
                        }

                        // totalPages is updated only from non-empty responses.
                        totalPages = jobListData.getPage_total();

                        List<GrantCarType> list = jobListData.getList();
                        dataList = adapter.appendBottom(list);
                        adapter.notifyDataSetChanged();
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "最新的 dataList.size():" + dataList.size());


                        // This reads the first row of the dataList returned by appendBottom, not
                        // necessarily the first row of the newly received page.
                        GrantCarType grantCarType = dataList.get(0);
                        if (grantCarType != null) {
                            String chassisNum = grantCarType.getChassisNum();
                            if (TextUtils.isEmpty(chassisNum)) {
                                // This code only ever makes the blacklist view visible and never
                                // hides it.
                                view_blacklist.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ToastUtils.showToast(CouponCarTypeActivity.this, "暂无数据！");
                    }
                    MyApplication.emptyListCheck(dataList, tv_empty_title);
                }

                @Override
                public void onFail(int errorCode, String message) {
                    progressBar.setVisibility(View.GONE);
                    // A failed page is stepped back so that the next last-item event retries the
                    // same page. Page 1 stays at 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                    mPullRefreshListView.onRefreshComplete();
                    ToastUtils.showToast(CouponCarTypeActivity.this, message);
                    MyApplication.emptyListCheck(dataList, tv_empty_title);
                }
            };

            // The arguments go in the order activity id, page size "20", page number and then
            // token.
            HttpApi.queryGrantCarInfoList(this, requestCallback, activityId, "20", String.valueOf(pageNum), token);
        } else {
            // Offline, the spinner shown above is hidden again and a later page is stepped back.
            // Otherwise the last-item listener would stay blocked.
            progressBar.setVisibility(View.GONE);
            if (pageNum > 1) {
                pageNum--;
            }
            mPullRefreshListView.onRefreshComplete();
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }

    }

    private void initPullRefreshListView() {

        LogUtils.logd(TAG, LogUtils.getThreadName());

        // The adapter is backed by dataList. Each row picks between the chassis-number section and
        // the car-type section.
        adapter = new CommonAdapter<GrantCarType>(this, R.layout.coupon_car_typeitem, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, GrantCarType item, int position) {

                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + item);
                String chassisNum = item.getChassisNum();
                // A null or empty chassis number shows the car-type section. Any other value shows
                // only the chassis number.
                if (TextUtils.isEmpty(chassisNum)) {
                    viewHolder.setVisible(R.id.ll_vin, false);
                    viewHolder.setVisible(R.id.ll_car_type, true);

                    viewHolder.setText(R.id.tv_car_series, item.getSeriesName());
                    viewHolder.setText(R.id.tv_car_model, item.getModelName());

                    String offlineStartDate = item.getOfflineStartDate();
                    String offlineEndDate = item.getOfflineEndDate();
                    // When both ends are "不限" the row shows a single "不限". Otherwise the two ends
                    // are joined with "至", so a start X and an end "不限" give "X至不限", and a null
                    // end appears as "null".
                    if ("不限".equals(offlineStartDate) && "不限".equals(offlineEndDate)) {
                        viewHolder.setText(R.id.tv_car_offline, "不限");
                    } else {
                        viewHolder.setText(R.id.tv_car_offline, offlineStartDate + "至" + offlineEndDate);
                    }

                    String salesStartDate = item.getSalesStartDate();
                    String salesEndDate = item.getSalesEndDate();
                    if ("不限".equals(salesStartDate) && "不限".equals(salesEndDate)) {
                        viewHolder.setText(R.id.tv_car_salesdate, "不限");
                    } else {
                        viewHolder.setText(R.id.tv_car_salesdate, salesStartDate + "至" + salesEndDate);
                    }

                    String stdStartDate = item.getStdStartDate();
                    String stdEndDate = item.getStdEndDate();
                    if ("不限".equals(stdStartDate) && "不限".equals(stdEndDate)) {
                        viewHolder.setText(R.id.tv_car_std, "不限");
                    } else {
                        viewHolder.setText(R.id.tv_car_std, stdStartDate + "至" + stdEndDate);
                    }
                } else {
                    viewHolder.setVisible(R.id.ll_vin, true);
                    viewHolder.setVisible(R.id.ll_car_type, false);
                    viewHolder.setText(R.id.tv_vin, item.getChassisNum());
                }
            }
        };

        // mPullRefreshListView is assigned here, and requestData depends on it being set before it
        // runs.
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // A refresh returns to page 1, and the success handler then clears the rows before
                // adding the new ones.
                pageNum = 1;
                requestData();
            }
        });

        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(com.aero.common.R.layout.empty_view, null);
        tv_empty_title = (TextView) emptyView.findViewById(com.aero.common.R.id.tv_empty_title);
        tv_empty_title.setText("");
        // The empty title starts blank and is filled only by the callbacks.
        mPullRefreshListView.setEmptyView(emptyView);

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

                LogUtils.log(TAG, LogUtils.getThreadName() + "pageNum:" + pageNum + ",totalPages:" + totalPages);
                // With totalPages 4 and pageNum 3, this steps to page 4 and requests it. At
                // pageNum 4 it stops. While the progress bar is visible, no new page is requested.
                if (totalPages > pageNum && progressBar.getVisibility() != View.VISIBLE) {
                    pageNum++;
                    LogUtils.log(TAG, LogUtils.getThreadName() + "pageNum++ , pageNum:" + pageNum);
                    requestData();
                }
            }
        });

        ListView listView = mPullRefreshListView.getRefreshableView();
        // The adapter created at the start of this method is attached here.
        listView.setAdapter(adapter);
    }
}
