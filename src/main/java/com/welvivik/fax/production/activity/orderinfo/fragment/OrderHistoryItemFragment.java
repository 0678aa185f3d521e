/*
 * Loads one tab's work orders page by page into a pull-to-refresh list. requestData builds a query
 * from OrderHistoryFragment's static filters, the page number and a page size of 5, then sends it
 * through HttpApi with the tab's type taken from its arguments. The callback passes the result to
 * workOrderListSuccess or workOrderListFailure. Page 1 replaces the rows and later pages are
 * appended; pageNum, midData and isLoading hold the paging state. A reload from page 1 runs on
 * every onStart unless isSearch is set, and the fragment must be hosted by OrderHistoryActivity
 * with a "type" argument.
 */
package com.welvivik.fax.production.activity.orderinfo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.orderinfo.OrderHistoryActivity;
import com.welvivik.fax.production.activity.orderinfo.adapter.WorkOrderListAdapter;
import com.welvivik.fax.production.activity.orderinfo.bean.JobListData;
import com.welvivik.fax.production.activity.orderinfo.bean.OutContectNetMsgEvent;
import com.welvivik.fax.production.activity.orderinfo.bean.WorkOrder;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.mvp.model.HttpApi;
import com.common.ui.TitlebarFragment;
import com.sytevel.model.QueryBox;
import com.sytevel.model.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单 历史查询
 */

public class OrderHistoryItemFragment extends TitlebarFragment {


    /**
     * Public so subclasses can replace the rows directly. dataList is reassigned from the return
     * values of cleanData and appendBottom.
     */
    public WorkOrderListAdapter adapter;
    private PullToRefreshListView mPullRefreshListView;

    private TextView tv_empty_title;

    /**
     * The next page to request, counting from 1. It is set to 1 for a fresh load, raised when the
     * last row becomes visible, and lowered again if that later page fails.
     */
    public int pageNum = 1; // 起始页默认值
    /**
     * Set when rows were filled from outside the normal load, as OrderHistoryFinishFragment does
     * with search results. onStart then skips one reload and clears the flag.
     */
    public boolean isSearch = false;

    public String types4workorder = "";
    public String types4user = "";
    public String types4data = "";

    private QueryBox queryBox;

    private ProgressBar progressBar;
    /**
     * The last non-empty page received, kept for its page total. It is null until such a page
     * arrives and is cleared on every page-1 success.
     */
    private JobListData midData;
    /**
     * Stops the load-more listener from requesting another page while one is still in flight.
     */
    private boolean isLoading = false;
    private MyApplication myApplication;
    private String TAG = "OrderHistoryItemFragment";
    private String type = "1"; // 类别：  1 进出站  2 外出救援
    private List<WorkOrder> dataList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are required, and MyAdapter supplies "2" or "1". Without a bundle this line
        // throws.
        type = getArguments().getString("type");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "type:" + type);

        View view = inflater.inflate(R.layout.yuyue_fragment_news_item, null);
        progressBar = (ProgressBar) view.findViewById(R.id.vin_ProgressBar);

        myApplication = (MyApplication) getActivity().getApplication();
        myApplication.getUserInfo();
        initPullRefreshListView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        LogUtils.logd(TAG, LogUtils.getThreadName() + "isSearch:" + isSearch);

        // Reloading here would replace rows just set from a search event. The flag is used only
        // once.
        if (isSearch) {
            isSearch = false;
        } else {
            pageNum = 1;
            requestData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    public void requestData() {
        // A new QueryBox is built on each call, so a filter cleared since the previous call is not
        // carried over.
        String token = myApplication.getUserInfo().getToken();
        queryBox = new QueryBox();

        if (!TextUtils.isEmpty(OrderHistoryFragment.types4workorder)) {
            queryBox.setOrderType(OrderHistoryFragment.types4workorder);
        }
        if (!TextUtils.isEmpty(OrderHistoryFragment.types4user)) {
            queryBox.setOperateType(OrderHistoryFragment.types4user);
        }
        if (!TextUtils.isEmpty(OrderHistoryFragment.types4data)) {
            queryBox.setTime(OrderHistoryFragment.types4data);
        }

        queryBox.setPage_number(pageNum);
        queryBox.setPage_size(5);

        progressBar.setVisibility(View.VISIBLE);
        isLoading = true;
        // The callback is an inner class of OrderHistoryActivity, so this cast fails in any other
        // host activity.
        RequestCallback<JobListData> requestCallback = ((OrderHistoryActivity) getActivity()).new AbstractRequestCallback<JobListData>() {
            @Override
            public void onSuccess(ApiResponse<JobListData> response) {
                workOrderListSuccess(response.getData());
            }

            @Override
            public void onFail(int resultCode, String message) {
                // The failure is posted to other listeners before the local paging state is rolled
                // back.
                EventBusManager.post(new OutContectNetMsgEvent());
                workOrderListFailure(message);
            }

            @Override
            public void onCookieExpired() {

            }
        };
        HttpApi.workOrderList((OrderHistoryActivity) getActivity(), requestCallback, token, type, queryBox);
    }

    private void workOrderListFailure(String message) {
        isLoading = false;
        if (midData != null) {
            int totalPages = midData.getPage_total();
            // Steps a failed later page back so it is requested again. Before any successful
            // load, midData is null and pageNum is kept.
            if (totalPages >= pageNum && pageNum > 1) {
                // Example: with page_total 3, loading page 2 fails, so pageNum goes back to 1 and
                // the next scroll to the end asks for page 2 again.
                pageNum--;
                LogUtils.log(TAG, LogUtils.getThreadName() + "pageNum++ , pageNum:" + pageNum);

            }
        }
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
        mPullRefreshListView.onRefreshComplete();
        emptyListCheck();
    }

    private void workOrderListSuccess(JobListData jobListData) {
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "jobListData:" + jobListData);
        // A null page, or an empty later page, leaves the rows, midData and pageNum as they were.
        if (jobListData != null) {
            // A fresh load clears the old rows and the stored page total before applying the new
            // page. An empty first page therefore leaves midData null, which turns off loading
            // more.
            if (pageNum == 1) {
                dataList = adapter.cleanData();
                midData = null;
                adapter.notifyDataSetChanged();
            }
            if (jobListData.getList() != null && jobListData.getList().size() > 0) {
                midData = jobListData;
                List<WorkOrder> list = jobListData.getList();
                dataList = adapter.appendBottom(list);
                adapter.notifyDataSetChanged();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "最新的 dataList.size():" + dataList.size());
            }
        }

        // Stops the pull-to-refresh spinner whether or not the rows changed.
        mPullRefreshListView.onRefreshComplete();

        emptyListCheck();
    }

    private void emptyListCheck() {
        // The empty-view text is set only once a load finishes, so it stays blank while the first
        // request runs.
        if (dataList != null && dataList.size() > 0) {
            tv_empty_title.setText("");
        } else {
            tv_empty_title.setText(R.string.list_no_message);
        }
    }

    private void initPullRefreshListView(View view) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        UserInfo userInfo = myApplication.getUserInfo();

        adapter = new WorkOrderListAdapter(getActivity(), dataList, userInfo, "3");

        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);

        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        View emptyView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.empty_view, null);
        tv_empty_title = (TextView) emptyView.findViewById(R.id.tv_empty_title);
        tv_empty_title.setText("");
        mPullRefreshListView.setEmptyView(emptyView);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down drops all rows and starts again from page 1.
                dataList = adapter.cleanData();
                pageNum = 1;
                requestData();
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            // 列表滑动到最后一项时回调，加载下一页
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
                // Loading more needs a known page total and no request in flight.
                if (midData != null && !isLoading) {
                    int totalPages = midData.getPage_total();

                    LogUtils.log(TAG, LogUtils.getThreadName() + "######################## pageNum:" + pageNum + ",totalPages:" + totalPages);

                    // Example: with page_total 3 and pageNum 1, pageNum becomes 2 and page 2 is
                    // requested; at pageNum 3 nothing happens.
                    if (totalPages > pageNum) {
                        pageNum++;
                        LogUtils.log(TAG, LogUtils.getThreadName() + "pageNum++ , pageNum:" + pageNum);

                        requestData();
                    }
                }
            }
        });

        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.log(TAG, LogUtils.getThreadName() + "position:" + position);
                try {
                    if (dataList != null) {
                        dataList.size();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
