/*
 * Shows the user's exchanged vouchers as a paged list with pull-to-refresh. requestData disables
 * the list, shows the spinner and asks the presenter for page page_number of page_size rows.
 * onSuccess or onFail then re-enables the list and stops the refresh indicator. Pulling from the
 * top reloads page 1, and reaching the last row asks for the next page while the last known total
 * exceeds the rows covered so far.
 */
package com.welvivik.fax.production.voucher;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.adapter.listview.CommonAdapter;
import com.aero.common.adapter.listview.ViewHolder;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;
import com.welvivik.mvp.VoucherExchangeListPresenterImpl;
import com.welvivik.mvp.entity.VoucherExchangeList;
import com.welvivik.mvp.presenter.BasePresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvetix.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class VoucherExchangeListActivity extends AppBaseActivity implements VoucherExchangeListPresenterImpl.CallBack {

    private static final String TAG = "VoucherExchangeActivity";
    private BasePresenter.VoucherExchangeListPresenter presenter;
    private ProgressBar progressBar;
    private TextView tv_empty;
    private PullToRefreshListView pull_refresh_list;
    /**
     * One-based index of the last requested page; onFail steps it back after a failed load-more.
     */
    private int page_number = 1;
    private int page_size = 20;
    private CommonAdapter adapter;
    /**
     * Last successful response. Its total drives the load-more check, and it stays null until the
     * first success, which blocks load-more until then.
     */
    private VoucherExchangeList data;
    /**
     * Backing list given to the adapter; onSuccess reassigns it from appendBottom, and both
     * callbacks use it for the empty-view checks.
     */
    private List<VoucherExchangeList.VoucherExchangeInfo> dataList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_voucher_exchange_list);
        super.onCreate(savedInstanceState);
        presenter = new VoucherExchangeListPresenterImpl(this, this);
        initStateBar(R.color.index_status_bar_4171c3);
        // initView already sends the first request, before the listeners below are attached.
        initView();
        initPullRefreshListView();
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
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Each row shows the title, the amount with its unit, the VIN and the exchange time.
        adapter = new CommonAdapter<VoucherExchangeList.VoucherExchangeInfo>(this, R.layout.voucher_exchage_item, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, VoucherExchangeList.VoucherExchangeInfo item, int position) {
                viewHolder.setText(R.id.tv_title, item.getVoucherTitle());
                viewHolder.setText(R.id.tv_money, item.getVoucherMoney() + "元");
                viewHolder.setText(R.id.tv_vin, item.getVin());
                viewHolder.setText(R.id.tv_time, item.getExchangeTime());
            }
        };
        pull_refresh_list.setAdapter(adapter);
        requestData();
    }

    private void initPullRefreshListView() {
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (pull_refresh_list.isEnabled()) {//是否可用
                    // A refresh always restarts from page 1, so onSuccess clears the old rows.
                    page_number = 1;
                    requestData();
                }
            }
        });
        pull_refresh_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (pull_refresh_list.isEnabled() && data != null) {
                    int total = data.getTotal();
                    // Example with total 45 and page size 20: page 1 covers 20, so page 2 loads;
                    // page 2 covers 40, so page 3 loads; page 3 covers 60, so loading stops.
                    if (total > page_number * page_size) {
                        page_number++;
                        requestData();
                    }
                }
            }
        });
    }

    private void requestData() {
        pull_refresh_list.setEnabled(false);//设为false之后，既无法刷新，也无法加载更多。
        progressBar.setVisibility(View.VISIBLE);
        // The empty text is hidden while loading, and the callbacks decide whether to show it
        // again.
        tv_empty.setVisibility(View.GONE);
        // Size and page number are sent as strings, size first.
        presenter.voucherExchangeList(userInfo.getToken(), page_size + "", page_number + "");
    }

    @Override
    public void onSuccess(ApiResponse<VoucherExchangeList> apiResponse) {
        VoucherExchangeList info = apiResponse.getData();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "VoucherExchangeList:" + info);
        progressBar.setVisibility(View.GONE);
        // Stops the refresh indicator whether the request came from a pull, a scroll to the end or
        // the first load.
        pull_refresh_list.onRefreshComplete();
        pull_refresh_list.setEnabled(true);//可进行下拉刷新、上拉加载

        if (info != null) {
            data = info;
            List<VoucherExchangeList.VoucherExchangeInfo> list = info.getList();
            // On page 1 the old rows are cleared first, so a refresh doesn't duplicate them.
            if (page_number == 1) {
                adapter.cleanData();
            }
            dataList = adapter.appendBottom(list);
            adapter.notifyDataSetChanged();
            // The empty text shows only when no rows remain at all, not when a later page adds
            // nothing.
            if (dataList.size() == 0) {
                tv_empty.setVisibility(View.VISIBLE);
            }
        } else {
            // A response without data also shows the empty text but keeps any rows already in the
            // adapter.
            tv_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 数据请求失败
     */
    @Override
    public void onFail(int resultCode, String message) {
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        ToastUtils.getToast(getApplicationContext(), message);
        pull_refresh_list.setEnabled(true);//可进行下拉刷新、上拉加载
        pull_refresh_list.onRefreshComplete();
        // Undoes the load-more increment so the next scroll to the end asks for the same page
        // again; page 1 stays at 1.
        if (page_number > 1) {
            page_number--;
        }
        // Existing rows stay visible on failure, and the empty text appears only if there are
        // none.
        if (dataList.size() == 0) {
            tv_empty.setVisibility(View.VISIBLE);
        }
    }


}
