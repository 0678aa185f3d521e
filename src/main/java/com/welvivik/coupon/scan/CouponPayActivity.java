/*
 * Shows a pull-to-refresh list of grants for one vehicle, seeded with the first page of a
 * QueryGrantData and the QueryBox that CouponVINInputActivity passes in the "GrantData" and
 * "QueryBox" extras. onCreate builds the adapter from that first page and wires the list only when
 * the data and its list are non-null. Pulling down requests page 1 again. Reaching the last item
 * requests the next page while the page total from the initial data is larger than the current
 * page. requestNetWork sends the shared QueryBox, which holds the current page number, to
 * grantScanCode; page 1 results replace the adapter contents and later pages are appended.
 */
package com.welvivik.coupon.scan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.coupon.adapter.CouponPayListAdapter;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.Grant;
import com.sytevel.model.QueryBox;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.QueryGrantData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发券页面
 */

public class CouponPayActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "CouponPayActivity";
    private LinearLayout llBack;
    private PullToRefreshListView mPullRefreshListView;
    private TextView tv_empty_title;
    private ProgressBar progressBar;

    private CouponPayListAdapter adapter;
    private QueryGrantData queryGrantData;
    private QueryBox queryBox;

    /**
     * Mirrors the page number stored in queryBox; the paging listeners and the failure callback
     * keep the two in step.
     */
    private int pageNum = 1;
    private AppAction appAction;
    private UserInfo userInfo;
    /**
     * Holds the list the adapter returns from cleanData or appendBottom; the code here only uses
     * it for MyApplication.emptyListCheck.
     */
    private List<Grant> dataList = new ArrayList<Grant>();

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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.coupon_pay_activity);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
        myApplication = (MyApplication) getApplication();
        appAction = myApplication.getAppAction();
        userInfo = myApplication.getUserInfo();

        // Both extras come from CouponVINInputActivity's pay flow, where an empty QueryGrantData
        // replaces a null result, so on that path queryGrantData is non-null.
        queryGrantData = (QueryGrantData) getIntent().getSerializableExtra("GrantData");
        queryBox = (QueryBox) getIntent().getSerializableExtra("QueryBox");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "queryGrantData:" + queryGrantData);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "queryBox:" + queryBox);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        llBack = (LinearLayout) findViewById(R.id.ll_back);

        llBack.setOnClickListener(this);
        // If the data or its list is null, no adapter is created and initPullRefreshListView is
        // never called, so neither refresh nor paging listeners exist.
        if (queryGrantData != null) {
            List<Grant> list = queryGrantData.getList();
            if (list != null) {
                // The adapter starts with the first-page list and also receives the VIN stored in
                // the QueryBox.
                adapter = new CouponPayListAdapter(this, R.layout.coupon_pay_listitem, list, queryBox.getVin());
                initPullRefreshListView();
            }
        }

    }

    /**
     * 初始化刷新控件部分
     */
    private void initPullRefreshListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Only pull-down is enabled; loading more is triggered by the last-item-visible listener
        // instead of a pull-up gesture.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        View view = LayoutInflater.from(getApplicationContext()).inflate(com.aero.common.R.layout.empty_view, null);
        tv_empty_title = (TextView) view.findViewById(com.aero.common.R.id.tv_empty_title);
        tv_empty_title.setText("");
        mPullRefreshListView.setEmptyView(view);
        //设置刷新控件的监听器
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.log(TAG, LogUtils.getThreadName());
                // Resetting to page 1 makes requestNetWork's success callback clear the adapter
                // before adding the fresh results, so old pages are not kept.
                pageNum = 1;
                queryBox.setPage_number(pageNum);
                // Page size 5 matches the first request made in CouponVINInputActivity, so page
                // numbers line up with the initial data.
                queryBox.setPage_size(5);
                requestNetWork(userInfo.getToken(), userInfo.getAccountId(), queryBox);
            }
        });

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {//上啦加载到底部时的回调
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
                if (queryGrantData != null) {
                    int totalPages = queryGrantData.getPage_total();
                    LogUtils.log(TAG, LogUtils.getThreadName() + "totalPages:" + totalPages);
                    // The page total comes only from the initial data. Example: with a total of 3
                    // and current page 1, page 2 is requested; once page 3 is current, nothing
                    // more is requested. The page number is advanced before the response arrives.
                    if (totalPages > queryBox.getPage_number()) {
                        pageNum = queryBox.getPage_number() + 1;
                        queryBox.setPage_number(pageNum);
                        queryBox.setPage_size(5);
                        LogUtils.log(TAG, LogUtils.getThreadName() + "queryBox.getPage_number():" + queryBox.getPage_number());
                        requestNetWork(userInfo.getToken(), userInfo.getAccountId(), queryBox);
                    }
                }
            }
        });

        ListView mListView = mPullRefreshListView.getRefreshableView();
        mListView.setAdapter(adapter);
        // Lets MyApplication.emptyListCheck update the empty-view title from dataList once the
        // list is wired.
        MyApplication.emptyListCheck(dataList, tv_empty_title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void requestNetWork(String token, String accountId, final QueryBox queryBox) {
        progressBar.setVisibility(View.VISIBLE);
        // Captures the page that was requested, so the callbacks decide between replace and
        // append, or roll back, based on that request even if queryBox changes in the meantime.
        final int requestPage = queryBox.getPage_number();
        appAction.grantScanCode(token, accountId, queryBox, new ActionCallbackListener<QueryGrantData>() {
            @Override
            public void onSuccess(QueryGrantData midData) {
                progressBar.setVisibility(View.GONE);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "midData:" + midData);
                if (midData != null) {
                    // Only a page 1 response clears the adapter; any other page is appended below
                    // the rows already shown.
                    if (requestPage == 1) {//首页先清空数据再添加数据
                        dataList = adapter.cleanData();
                    }

                    List<Grant> beanList = midData.getList();
                    dataList = adapter.appendBottom(beanList);
                    adapter.notifyDataSetChanged();
                }

                // Ends the pull-to-refresh animation even when midData is null, so the list does
                // not stay in the refreshing state.
                mPullRefreshListView.onRefreshComplete();
                MyApplication.emptyListCheck(dataList, tv_empty_title);
            }

            @Override
            public void onFailure(int errorEvent, String message) {

                // Undoes the early page increment from the paging listener. Example: if the
                // request for page 3 fails, page_number goes back to 2, so the next time the last
                // item becomes visible page 3 is requested again. A failed page 1 request leaves
                // the page number unchanged.
                if (queryGrantData != null) {//加载列表需要请求分页请求更多数据需要改变页码值
                    int totalPages = queryGrantData.getPage_total();
                    LogUtils.log(TAG, LogUtils.getThreadName() + "totalPages:" + totalPages);
                    if (requestPage > 1) {
                        pageNum = requestPage - 1;
                        queryBox.setPage_number(pageNum);
                        LogUtils.log(TAG, LogUtils.getThreadName() + "queryBox.getPage_number():" + queryBox.getPage_number());
                    }
                }

                mPullRefreshListView.onRefreshComplete();
                progressBar.setVisibility(View.GONE);

                ToastUtils.getToast(getApplicationContext(), message);
                MyApplication.emptyListCheck(dataList, tv_empty_title);
            }
        });
    }
}
