/*
 * Shows a paged, pull-to-refresh list of coupon grant records (grantType "pay") or exchange
 * records (grantType "exchange") for the logged-in account and the activity id passed in the
 * intent. onCreate reads the intent extras and builds the list and its adapter. onStart resets to
 * page 1 and calls requestData, which sends one of two app-action queries with a CallBack. The
 * callback clears the rows for page 1 or appends them for later pages, keeps the response for its
 * total and updates the summary labels. pageNum, dataList and midData are shared by the request,
 * the callback and the list listeners, and the list's enabled flag keeps the refresh and scroll
 * listeners from starting a request while one is pending.
 */
package com.welvivik.coupon.manager;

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
import com.aero.common.utils.DateUtils;
import com.aero.common.utils.LogUtils;
import com.aero.common.view.TopBar;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.model.QueryBox;
import com.sytevel.model.coupon.ExchangeHistoryData;
import com.sytevel.model.coupon.ExchangeHistoryItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExchangeHistoryActivity extends AppBaseActivity {
    private static final String TAG = "ExchangeHistoryActivity";

    private TextView msg_util;
    private TextView list_msg;
    private TextView textView;
    private TextView tv_empty_title;
    private ProgressBar progressBar;
    private String grantType;
    private String activityId = "";
    private String voucherType;
    private String activityGrantType;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * pageNum is 1-based; requestData sends it as the page number, the last-item listener raises
     * it, and onFailure lowers it again so a failed page is requested once more.
     */
    private int pageNum = 1;// 默认起始索引号
    private int pageSize = 10;
    private QueryBox queryBox;
    /**
     * Holds the rows shown; it starts as the list handed to the adapter and is then reassigned
     * from the adapter's cleanData and appendBottom results, so its size reflects what the list
     * displays.
     */
    private List dataList = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * Last successful response; its total drives paging, and while it is null, scrolling to the
     * end requests nothing.
     */
    private ExchangeHistoryData midData;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_history_activity);

        super.onCreate(savedInstanceState);

        msg_util = (TextView) findViewById(R.id.list_msg_util);
        list_msg = (TextView) findViewById(R.id.list_msg);
        list_msg.setText("");
        textView = (TextView) findViewById(R.id.list_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Concatenating with "" turns a missing extra into the text "null", so these three fields
        // are never null and the equals checks below simply fail for it; activityGrantType is read
        // raw and may be null.
        activityId = "" + getIntent().getStringExtra("activityId");
        grantType = "" + getIntent().getStringExtra("grantType");
        voucherType = "" + getIntent().getStringExtra("voucherType");
        activityGrantType = getIntent().getStringExtra("activityGrantType");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "grantType:" + grantType + ",activityId:" + activityId + ",voucherType:" + voucherType);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {

            @Override
            public void onClick(View v) {
                ExchangeHistoryActivity.this.finish();
            }
        });
        // 初始化沉浸模式
        initStateBar(R.color.title_bar_color);
        // Must run after grantType is read, because the adapter's row layout and binding depend on
        // it; it also has to come before onStart, whose requestData uses the list view.
        initPullRefreshListView();

        // Any grantType other than "pay" or "exchange" keeps the layout's default title.
        if ("pay".equals(grantType)) {//发放记录
            topBar.setTitle("发放记录");
        } else if ("exchange".equals(grantType)) {//兑换记录
            topBar.setTitle("兑换记录");
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * Returns paging to page 1 and prepares a QueryBox dated today; the pull-to-refresh listener
     * later sets the date on queryBox, so it must exist before a refresh.
     */
    private void resetData() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        pageNum = 1;
        Date date = new Date(System.currentTimeMillis());
        queryBox = new QueryBox(DateUtils.getDay());
        queryBox.setQueryDate(DateUtils.getDate(date));
    }

    /**
     * Runs every time the screen becomes visible, so coming back to it reloads from the first page
     * and the callback replaces the rows.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logd(TAG, LogUtils.getThreadName());

        resetData();
        requestData();
    }


    private void requestData() {
        // Disabling the list marks a request in flight; the refresh and last-item listeners check
        // isEnabled and do nothing until the callback enables it again.
        progressBar.setVisibility(View.VISIBLE);
        mPullRefreshListView.setEnabled(false);
        String token = myApplication.getUserInfo().getToken();
        // Each request builds a fresh QueryBox carrying page size 10 and the current pageNum, so
        // page 3 asks for the rows after the first 20.
        queryBox = new QueryBox(DateUtils.getDay());
        queryBox.setPage_size(pageSize);
        queryBox.setPage_number(pageNum);

        String stationId = myApplication.getUserInfo().getAccountId();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "grantType:" + grantType + ",stationId:" + stationId + ",activityId:" + activityId);
        // If grantType is neither value, no request is sent and no callback arrives, so the
        // progress bar stays shown and the list stays disabled.
        if ("pay".equals(grantType)) {//发放记录
            myApplication.getAppAction().queryGrantStationRecordList(token, stationId, activityId, queryBox, new CallBack());

        } else if ("exchange".equals(grantType)) {//兑换记录
            myApplication.getAppAction().queryExchangeStationRecordList(token, stationId, activityId, queryBox, new CallBack());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    /**
     * Handles the result of either query; both paths hide the progress bar, enable the list again
     * and end the pull-to-refresh animation.
     */
    class CallBack implements ActionCallbackListener<ExchangeHistoryData> {

        @Override
        public void onSuccess(ExchangeHistoryData obj) {
            progressBar.setVisibility(View.GONE);
            mPullRefreshListView.setEnabled(true);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "obj:" + obj);
            progressBar.setVisibility(View.GONE);
            mPullRefreshListView.setEnabled(true);
            mPullRefreshListView.onRefreshComplete();
            // A null response or a null list leaves the rows and totals untouched; only the
            // empty-view check below still runs.
            if (null != obj && obj.getList() != null) {
                // Page 1 replaces the rows and later pages append; for example, after a pull the
                // 30 rows held are cleared before the new 10 are added.
                if (pageNum == 1) {
                    dataList = adapter.cleanData();
                }
                LogUtils.logd(TAG, LogUtils.getThreadName() + "obj.getList():" + obj.getList());
                midData = obj;
                dataList = adapter.appendBottom(obj.getList());//数据更新
                adapter.notifyDataSetChanged();
                // The total shows sendQuantity for "pay" and exchangeQuantity for any other value,
                // while the row binding treats only "exchange" as the other case.
                if ("pay".equals(grantType)) {//发放
                    textView.setText("发放合计：");
                    list_msg.setText(obj.getSendQuantity() + "");//合计
                } else {//兑换
                    textView.setText("兑换合计：");
                    list_msg.setText(obj.getExchangeQuantity() + "");//合计
                }
                msg_util.setText(obj.getUnit());
                // The title, total and unit labels are hidden together when no rows are held, so
                // no total shows over an empty list.
                if (dataList.size() <= 0) {
                    textView.setVisibility(View.GONE);
                    list_msg.setVisibility(View.GONE);
                    msg_util.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    list_msg.setVisibility(View.VISIBLE);
                    msg_util.setVisibility(View.VISIBLE);
                }
            }
            MyApplication.emptyListCheck(dataList, tv_empty_title);
        }

        @Override
        public void onFailure(int resultCode, String message) {
            progressBar.setVisibility(View.GONE);
            mPullRefreshListView.setEnabled(true);
            LogUtils.logd(TAG, LogUtils.getThreadName());
            progressBar.setVisibility(View.GONE);
            mPullRefreshListView.setEnabled(true);
            // Undoes the increment made by the last-item listener; a failed page 3 leaves pageNum
            // at 2, so the next scroll to the end asks for page 3 again, and page 1 is never
            // lowered.
            if (pageNum > 1) {
                pageNum--;
            }
            if (dataList.size() <= 0) {
                textView.setVisibility(View.GONE);
                list_msg.setVisibility(View.GONE);
                msg_util.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                list_msg.setVisibility(View.VISIBLE);
                msg_util.setVisibility(View.VISIBLE);
            }
            mPullRefreshListView.onRefreshComplete();
            MyApplication.emptyListCheck(dataList, tv_empty_title);
        }
    }

    private void initPullRefreshListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        int res;
        // "pay" gets its own row layout; every other value, including "null" from a missing extra,
        // uses the exchange layout.
        if ("pay".equals(grantType)) {
            res = R.layout.coupon_history_pay_list_item;
        } else {
            res = R.layout.coupon_history_exchange_list_item;
        }
        adapter = new CommonAdapter<ExchangeHistoryItem>(this, res, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, ExchangeHistoryItem item, int position) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + item);
                if ("pay".equals(grantType)) {//发放
                    viewHolder.setText(R.id.exchangeTime, "" + item.getSendTime());
                    viewHolder.setText(R.id.exchangeQuantity, "" + item.getSingleQuantity());
                    viewHolder.setText(R.id.vin, "VIN：" + item.getVin());
                } else if ("exchange".equals(grantType)) {//兑换
                    viewHolder.setText(R.id.exchangeTime, "" + item.getExchangeTime());
                    viewHolder.setText(R.id.exchangeQuantity, "" + item.getExchangeQuantity());
                    viewHolder.setText(R.id.phone, "" + item.getPhone());
                    viewHolder.setText(R.id.userName, "" + item.getUserName());
                    // voucherType "1" hides the VIN; otherwise it is shown unless
                    // activityGrantType is "2".
                    if ("1".equals(voucherType)) {//不显示VIN
                        viewHolder.setVisible(R.id.vin, false);
                    } else {//显示VIN
                        viewHolder.setVisible(R.id.vin, true);
                        viewHolder.setText(R.id.vin, "VIN：" + item.getVin());
                        if (!TextUtils.isEmpty(activityGrantType) && "2".equals(activityGrantType)) {
                            viewHolder.setVisible(R.id.vin, false);
                        }
                    }
                }
                // The unit text is cleared when the item has no unit, so a reused row shows no unit.
                if (!TextUtils.isEmpty(item.getUnit())) {
                    viewHolder.setText(R.id.unit, "" + item.getUnit());
                } else {
                    viewHolder.setText(R.id.unit, "");
                }
            }
        };

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pulling down from the top refreshes; further pages come from the last-item
        // listener, not from a pull-up gesture.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
// 无记录的视图
        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(com.aero.common.R.layout.empty_view, null);

        tv_empty_title = (TextView) emptyView.findViewById(com.aero.common.R.id.tv_empty_title);
        tv_empty_title.setText("");
        // tv_empty_title belongs to this empty view and is passed to MyApplication.emptyListCheck
        // after every response.
        mPullRefreshListView.setEmptyView(emptyView);
        // 下拉刷新：从第一页重新加载
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull while a request is running is ignored.
                if (mPullRefreshListView.isEnabled()) {
                    pageNum = 1;
                    Date date = new Date(System.currentTimeMillis());
                    queryBox.setQueryDate(DateUtils.getDate(date));
                    requestData();
                }
            }
        });
        // 滑到最后一项时加载下一页
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
                if (mPullRefreshListView.isEnabled() && midData != null) {
                    // Loads another page while the total exceeds what the loaded pages can hold:
                    // with total 25 and size 10, after page 1, 10 < 25 loads page 2; after page 2,
                    // 20 < 25 loads page 3; after page 3, 30 is not below 25, so loading stops.
                    int total = midData.getTotal();
                    int currentCount = pageNum * pageSize;//当前已加载的数据数
                    if (total > currentCount) {
                        pageNum++;
                        LogUtils.log(TAG, LogUtils.getThreadName() + "pageNum++ , pageNum:" + pageNum);
                        requestData();
                    }
                }
            }
        });
        // 设置onItemClick监听事件
        ListView listView = mPullRefreshListView.getRefreshableView();
        // The adapter is set on the inner ListView that the pull-to-refresh widget wraps.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // A tap only logs the position; tapping a row opens nothing.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.log(TAG, LogUtils.getThreadName() + "position:" + position);
                try {
                    if (null != dataList) {
                        dataList.size();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
