/*
 * Shows a paged list of chassis numbers for the activity id passed in the intent, fetched with the
 * current user's token. requestData asks for page_number. On success it replaces the rows when on
 * page 1 and appends them otherwise. Pulling from the top resets to page 1. Reaching the last row
 * loads the next page while the page total from the last response is greater than page_number. The
 * list is disabled while a request runs, so the last-item check lets only one page request go out
 * at a time. A failed request or having no network steps page_number back.
 */
package com.welvivik.coupon.manager;

import android.os.Bundle;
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
import com.sytevel.model.CarBlackInfo;
import com.sytevel.model.CarBlackInfoData;
import com.sytevel.model.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class CouponCarBlackListActivity extends AppBaseActivity {

    private static final String TAG = "CouponCarBlackListActivity";
    private String activityId;
    private PullToRefreshListView mPullRefreshListView;
    private ProgressBar progressBar;
    private CommonAdapter<CarBlackInfo> adapter;
    private TextView textView;
    private UserInfo userInfo;
    private List<CarBlackInfo> dataList = new ArrayList<CarBlackInfo>();
    private CarBlackInfoData carBlackInfoData;
    private int page_size = 20;
    private int page_number = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate, and that order is kept.
        setContentView(R.layout.coupon_car_blacklist_activity);
        super.onCreate(savedInstanceState);

        initStateBar(R.color.title_bar_color);
        // activityId is null when the extra is absent, and it is passed to the request as it is.
        activityId = getIntent().getStringExtra("activityId");

        TopBar topbar = (TopBar) findViewById(R.id.topbar);
        topbar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Listeners are attached here. The adapter is created only below, so the
        // listView.setAdapter call after it is the one that attaches the list's rows.
        initPullRefreshListView();
        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(com.aero.common.R.layout.empty_view, null);
        textView = (TextView) emptyView.findViewById(com.aero.common.R.id.tv_empty_title);
        // The empty title starts blank, so no "no data" text shows before the first response
        // arrives.
        textView.setText("");
        mPullRefreshListView.setEmptyView(emptyView);

        ListView listView = mPullRefreshListView.getRefreshableView();
        adapter = new CommonAdapter<CarBlackInfo>(this, R.layout.coupon_car_blacklist_item, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, CarBlackInfo item, int position) {
                viewHolder.setText(R.id.tv_vin, item.getChassisNum());
            }
        };
        listView.setAdapter(adapter);

        MyApplication application = (MyApplication) getApplication();
        // userInfo must be set before requestData, because the request reads its token.
        userInfo = application.getUserInfo();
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

    private void requestData() {

        boolean connected = NetUtils.isConnected(getApplicationContext());
        if (connected) {

            progressBar.setVisibility(View.VISIBLE);
            // Disabling the list blocks the last-item listener until a callback re-enables it,
            // which prevents overlapping page requests.
            mPullRefreshListView.setEnabled(false);

            RequestCallback<CarBlackInfoData> requestCallback = new AbstractRequestCallback<CarBlackInfoData>() {
                @Override
                public void onSuccess(ApiResponse<CarBlackInfoData> apiResponse) {

                    LogUtils.logd(TAG, LogUtils.getThreadName() + "apiResponse:" + apiResponse);

                    progressBar.setVisibility(View.GONE);
                    mPullRefreshListView.onRefreshComplete();
                    mPullRefreshListView.setEnabled(true);

                    CarBlackInfoData carBlackInfoData = apiResponse.getData();
                    // A response with null data leaves the rows unchanged, but the spinner and the
                    // refresh state are still reset above.
                    if (carBlackInfoData != null) {

                        // The response is kept so the last-item listener can read its page total.
                        CouponCarBlackListActivity.this.carBlackInfoData = carBlackInfoData;

                        // Page 1, from the first load or a pull refresh, clears the old rows.
                        // Later pages append to them. dataList takes the list returned by
                        // appendBottom, and the empty-text check below uses it.
                        if (page_number == 1) {
                            adapter.cleanData();
                        }
                        dataList = adapter.appendBottom(carBlackInfoData.getList());
                        adapter.notifyDataSetChanged();

                        if (dataList.size() == 0) {
                            textView.setText("暂无相关信息");
                        } else {
                            textView.setText("");
                        }
                    }
                }

                @Override
                public void onFail(int errorCode, String message) {

                    progressBar.setVisibility(View.GONE);
                    mPullRefreshListView.onRefreshComplete();
                    mPullRefreshListView.setEnabled(true);

                    LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                    ToastUtils.showToast(getApplicationContext(), message);
                    textView.setText("暂无相关信息");

                    // If page 3 fails, page_number goes back to 2, so the next last-item event
                    // asks for page 3 again. Page 1 stays at 1.
                    if (page_number > 1) {
                        page_number--;
                    }

                }
            };

            // The page size of 20 and the page number are sent as strings.
            HttpApi.carBlackList(this, requestCallback, userInfo.getToken(), activityId, String.valueOf(page_size), String.valueOf(page_number));
        } else {
            // Offline, no request is made. The refresh is ended and a later page is stepped back.
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
            mPullRefreshListView.onRefreshComplete();
            if (page_number > 1) {
                page_number--;
            }
        }

    }

    private void initPullRefreshListView() {

        LogUtils.logd(TAG, LogUtils.getThreadName());

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only the top pull is enabled. Further pages load through the last-item listener instead.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh restarts at page 1, and the success handler then clears the rows.
                page_number = 1;
                requestData();
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

                // carBlackInfoData is null until the first success, so no paging happens before
                // then. For example, with page_total 3 and page_number 1, this steps to page 2 and
                // requests it; at page 3 it stops.
                if (mPullRefreshListView.isEnabled() && carBlackInfoData != null) {
                    int totalPages = carBlackInfoData.getPage_total();
                    if (totalPages > page_number) {
                        page_number++;
                        requestData();
                    }
                }
            }
        });

        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
    }
}
