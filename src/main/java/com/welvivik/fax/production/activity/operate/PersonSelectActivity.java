/*
 * Lists drivers or quality inspectors from the server as a paged, pull-to-refresh list and returns
 * the tapped entry under "personInfo" with RESULT_OK. The base-class hooks initVariables,
 * initViews and loadData set the title and personType, build the list and adapter, and request the
 * first page. Paging state (pageNum, totalPages) is shared between requestData's callbacks and the
 * list listeners. A pull from the top resets to page 1. Reaching the last item asks for the next
 * page while more pages remain. A failure or lost connection rolls the increment back. The adapter
 * marks the row whose value matches the caller's personCode, or the first row when none was given.
 */
package com.welvivik.fax.production.activity.operate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.sytevel.model.PersonInfo;
import com.sytevel.model.middata.PersonListData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员页面
 */

public class PersonSelectActivity extends AppBaseActivity {

    private static final String TAG = "CouponCarTypeActivity";
    private PullToRefreshListView mPullRefreshListView;
    private CommonAdapter adapter;
    /**
     * 1-based page to request next; only onRefresh resets it and only onLastItemVisible raises it.
     */
    private int pageNum = 1;
    /**
     * Holds 0 until a non-empty page arrives, so onLastItemVisible cannot page past page 1 before
     * then.
     */
    private int totalPages = 0;
    /**
     * Reassigned from the adapter's cleanData/appendBottom results so emptyListCheck sees what the
     * adapter shows.
     */
    private List<PersonInfo> dataList = new ArrayList<>();
    private ProgressBar progressBar;
    private TextView tv_empty_title;
    private String personType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_car_type_activity);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
    }

    @Override
    protected void initVariables() {
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        personType = getIntent().getStringExtra("personType");
        // The title is chosen from the raw extra, before "3" is remapped below.
        if ("1".equals(personType)) {
            topBar.setTitle("质检员选择");
        } else {
            topBar.setTitle("司机选择");
        }
        // A caller value of "3" gets the driver title here, but the list query sends "2".
        if ("3".equals(personType)) {
            personType = "2";
        }
        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        progressBar = (ProgressBar) findViewById(R.id.progressBar_grant_car_type);
        initPullRefreshListView();
    }

    @Override
    protected void loadData() {
        requestData();
    }

    private void requestData() {
        MyApplication myApplication = (MyApplication) getApplication();
        final String token = myApplication.getUserInfo().getToken();
        // The progress bar is shown before the connectivity check; the success, failure and
        // offline branches each hide it.
        progressBar.setVisibility(View.VISIBLE);
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        String carType = getIntent().getStringExtra("carType");
        String vfactory = getIntent().getStringExtra("vfactory");
        if (isConnected) {
            RequestCallback<PersonListData> requestCallback = new AbstractRequestCallback<PersonListData>() {
                @Override
                public void onSuccess(ApiResponse<PersonListData> result) {
                    LogUtils.log(TAG, LogUtils.getThreadName());
                    PersonListData infoBean = result.getData();
                    progressBar.setVisibility(View.GONE);
                    mPullRefreshListView.onRefreshComplete();

                    LogUtils.logd(TAG, LogUtils.getThreadName() + "jobListData:" + infoBean);
                    // A missing or empty page only shows a toast; the list contents and totalPages
                    // stay as they were.
                    if (infoBean == null || infoBean.getList() == null || infoBean.getList().size() <= 0) {
                        ToastUtils.showToast(PersonSelectActivity.this, "暂无数据！");
                    } else {

                        // 第一页时清空之前的数据
                        if (pageNum == 1) {
                            // Page 1 replaces everything shown before (a refresh); later pages
                            // append to the bottom.
                            dataList = adapter.cleanData();
                        }
                        // 设置总页数
                        totalPages = infoBean.getPage_total();

                        // totalPages is updated from each non-empty response before the new rows
                        // are appended.
                        List<PersonInfo> list = infoBean.getList();
                        dataList = adapter.appendBottom(list);
                        adapter.notifyDataSetChanged();
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "最新的 dataList.size():" + dataList.size());
                    }
                    // Runs after both outcomes so the empty view reflects the current dataList.
                    MyApplication.emptyListCheck(dataList, tv_empty_title);

                }

                @Override
                public void onFail(int resultCode, String message) {
                    progressBar.setVisibility(View.GONE);
                    // Undoes the onLastItemVisible increment so the same page is tried again. For
                    // example, a failed page 3 sets pageNum back to 2, and the next scroll to the
                    // end requests 3 again; page 1 is never lowered.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                    mPullRefreshListView.onRefreshComplete();
                    ToastUtils.showToast(PersonSelectActivity.this, message);

                    MyApplication.emptyListCheck(dataList, tv_empty_title);

                }
            };

            // Each request asks for 20 rows of page pageNum, with the possibly remapped
            // personType.
            HttpApi.queryInspectorOrDriverList(this, requestCallback, carType, personType, "20", String.valueOf(pageNum), token, vfactory);

        } else {
            // Same rollback and refresh completion as onFail, but without a server call.
            progressBar.setVisibility(View.GONE);
            if (pageNum > 1) {
                pageNum--;
            }
            mPullRefreshListView.onRefreshComplete();
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }

    /**
     * 初始化下拉刷新列表
     */
    private void initPullRefreshListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // The caller's current selection, captured here for the row binding below.
        String personCode = getIntent().getStringExtra("personCode");
        adapter = new CommonAdapter<PersonInfo>(this, R.layout.person_select_item, dataList) {
            @Override
            protected void convert(ViewHolder holder, PersonInfo bean, int position) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + bean);
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_no, bean.getValue());
                View iv_select_icon = holder.getView(R.id.iv_select_icon);

                // With no personCode, only position 0 shows the icon; otherwise each row whose
                // value equals personCode shows it. Icons are set to INVISIBLE rather than GONE,
                // so rows keep their layout.
                if (position == 0 && TextUtils.isEmpty(personCode)) {
                    iv_select_icon.setVisibility(View.VISIBLE);
                } else if (bean.getValue().equals(personCode)) {
                    iv_select_icon.setVisibility(View.VISIBLE);
                } else {
                    iv_select_icon.setVisibility(View.INVISIBLE);
                }
            }
        };
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pulling from the top is enabled; further pages load through the last-item listener
        // instead.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh always restarts from the first page, which then clears old rows on
                // success.
                pageNum = 1;
                requestData();
            }
        });
        // 空页面
        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_view, null);
        // Blank until emptyListCheck updates it after a request.
        tv_empty_title = (TextView) emptyView.findViewById(R.id.tv_empty_title);
        tv_empty_title.setText("");
        mPullRefreshListView.setEmptyView(emptyView);


        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName() + "pageNum:" + pageNum + ",totalPages:" + totalPages);
                // For example, with pageNum 1 and totalPages 3, page 2 is requested; once pageNum
                // reaches 3, nothing more is fetched.
                if (totalPages > pageNum) {
                    pageNum++;
                    LogUtils.log(TAG, LogUtils.getThreadName() + "pageNum++ , pageNum:" + pageNum);
                    requestData();
                }
            }
        });

        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Reads the item through the clicked view's adapter, so any header rows
                        // the list adds are counted in the position.
                        PersonInfo PersonInfo = (com.sytevel.model.PersonInfo) parent.getAdapter().getItem(position);
                        Intent intent = new Intent();
                        // Uses the same result key as the scanner screen, so the caller handles
                        // scanned and selected people alike.
                        intent.putExtra("personInfo", PersonInfo);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

    }
}
