/*
 * Shows the user's check records as a paged pull-to-refresh list, fetched with the user's token.
 * onCreate wires the views and listeners and then calls requestData for page 1. Pulling down
 * resets page_number and the adapter before requesting again, and reaching the last row asks for
 * the next page. pendingCallback tracks one request at a time. Each current reply raises
 * page_number, stores the server's page_total in total and appends rows to MyAdapter. showEmpty
 * and showListView switch between the empty text and the list; the month header and divider follow
 * the list.
 */
package com.welvivik.fax.production.activity.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.mvp.model.HttpApi;
import com.sytevel.model.CheckRecordBundleInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;

import java.util.ArrayList;

/**
 * 功能：我的盘点记录
 */

public class CheckRecordActivity extends AppBaseActivity {
    private MyAdapter adapter;
    public static final String TAG = CheckRecordActivity.class.getSimpleName();
    private LinearLayout button_back;
    private TextView textview_title;
    private ProgressBar mProgressBar;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Next page to request. It starts at 1 and rises by one after each reply that carries a list.
     */
    private int page_number = 1;
    /**
     * Page count from the latest reply. It is 0 until a reply arrives, so until then only page 1
     * passes the gate at the end of requestData.
     */
    private int total;
    /**
     * The callback of the request in flight, or null. Replies to any other callback are dropped.
     */
    private RequestCallback pendingCallback;
    private TextView textview_month;
    private TextView text_empty;
    private View view_line;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_check_record);
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        button_back = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        textview_month = (TextView) findViewById(R.id.textview_month);
        text_empty = (TextView) findViewById(R.id.text_empty);
        view_line = findViewById(R.id.view_line);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        textview_title = (TextView) findViewById(R.id.title_bar_tv_title);
        textview_title.setText("我的盘点记录");
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        // page_number must be back at 1 before requestData runs, or its guard refuses once all
        // pages are loaded. clearData swaps in an empty list and notifies the list view.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新业务
                page_number = 1;
                adapter.clearData();
                requestData();
            }
        });


        // This fires on each scroll to the last row. The guards in requestData drop it while a
        // page is pending or once page_number passes total, so it needs no check of its own.
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            public void onLastItemVisible() {
                requestData();
            }
        });
        // The adapter is built before the first requestData, because the reply handlers read
        // adapter.mlist. The refresh listener above uses it only when a pull happens, which is
        // after this line has run.
        adapter = new MyAdapter(new ArrayList<CheckRecordBundleInfo.CheckRecordInfo>());
        mPullRefreshListView.setAdapter(adapter);
        requestData();
    }

    /**
     * Requests the page in page_number when the gate at its end allows. Without a network it shows
     * the empty view and sends nothing.
     */
    private void requestData() {
        // A later page waits for the reply in flight, while page 1 supersedes it.
        if (page_number > 1 && pendingCallback != null) {
            return;
        }
        // Clearing this makes a page-1 request orphan any earlier callback. That reply then fails
        // the identity check and is dropped. If the gate below refuses, this stays null, so a
        // later scroll is not blocked.
        pendingCallback = null;
        boolean connected = NetUtils.isConnected(getApplicationContext());
        // Offline, the empty view replaces the list even when rows are already loaded.
        if (!connected) {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
            showEmpty();
            return;
        }
        RequestCallback requestCallback = new AbstractRequestCallback<CheckRecordBundleInfo>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // A reply from a superseded request is dropped, for example an older page arriving
                // after a pull-to-refresh. Otherwise its rows would be appended to the fresh list.
                if (this != pendingCallback) {
                    return;
                }
                // Cleared before handling so that the next scroll to the end may request another
                // page.
                pendingCallback = null;
                // Both spinners are cleared first on every current reply, so neither stays on when
                // the data can't be used.
                mPullRefreshListView.onRefreshComplete();
                mProgressBar.setVisibility(View.GONE);
                LogUtils.log(TAG, LogUtils.getThreadName());
                Object data = apiResponse.getData();
                // Data of any other type leaves the rows, total and page_number unchanged.
                if (data instanceof CheckRecordBundleInfo) {
                    CheckRecordBundleInfo checkRecordBundleInfo = (CheckRecordBundleInfo) data;
                    // A reply without a list keeps the existing rows and page_number. The empty
                    // view appears only if nothing was loaded before.
                    if (null == checkRecordBundleInfo || null == checkRecordBundleInfo.list) {
                        if (null == adapter.mlist || adapter.mlist.size() == 0) {
                            showEmpty();
                        }
                        return;
                    } else {
                        showListView();
                        textview_month.setText("本月");
                        // Example with page_total 3: page_number goes 1→2→3→4. At 4 the gate `4 <=
                        // 3` fails, so further scrolls request nothing.
                        total = checkRecordBundleInfo.page_total;
                        page_number++;
                        adapter.update(checkRecordBundleInfo.list);
                        // An empty list for page 1 still ends in the empty view after the update.
                        if (null == adapter.mlist || adapter.mlist.size() == 0) {
                            showEmpty();
                        }

                    }
                }
            }

            @Override
            public void onFail(int resultCode, String message) {
                if (this != pendingCallback) {
                    return;
                }
                pendingCallback = null;
                mPullRefreshListView.onRefreshComplete();
                mProgressBar.setVisibility(View.GONE);
                // A failure keeps the loaded rows and page_number, so the next scroll to the end
                // retries the same page.
                if (null == adapter.mlist || adapter.mlist.size() == 0) {
                    showEmpty();
                }
                LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                ToastUtils.showToast(CheckRecordActivity.this, message);
            }
        };

        // Page 1 is always sent, even while total is 0. Later pages are sent only while
        // page_number <= total. When the gate refuses, nothing is shown and pendingCallback stays
        // null.
        if (page_number == 1 || page_number <= total) {
            mProgressBar.setVisibility(View.VISIBLE);
            pendingCallback = requestCallback;
            // The page number is sent as a decimal string, for example "2".
            HttpApi.checkRecordList(this, requestCallback, userInfo.getToken(), page_number + "");
        }
    }

    @Override
    protected void initVariables() {

    }

    private void showEmpty() {
        text_empty.setVisibility(View.VISIBLE);
        textview_month.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.GONE);
    }

    private void showListView() {
        text_empty.setVisibility(View.GONE);
        textview_month.setVisibility(View.VISIBLE);
        view_line.setVisibility(View.VISIBLE);
        mPullRefreshListView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Backs the list with one growing ArrayList. update appends a page, clearData drops all rows,
     * and getView binds one record to a recycled row through a ViewHolder.
     */
    class MyAdapter extends BaseAdapter {
        private ArrayList<CheckRecordBundleInfo.CheckRecordInfo> mlist;
        private final LayoutInflater mLayoutInflater;

        public MyAdapter(ArrayList<CheckRecordBundleInfo.CheckRecordInfo> recordList) {
            // A null argument becomes an empty list, so getCount never meets null. A non-null list
            // is kept as given, not copied.
            mlist = recordList == null ? new ArrayList<CheckRecordBundleInfo.CheckRecordInfo>() : recordList;
            mLayoutInflater = LayoutInflater.from(CheckRecordActivity.this);
        }

        public void update(ArrayList<CheckRecordBundleInfo.CheckRecordInfo> lists) {
            // lists must not be null. The only caller passes it after checking
            // checkRecordBundleInfo.list.
            mlist.addAll(lists);
            notifyDataSetChanged();
        }

        public void clearData() {
            // A fresh list replaces the rows, and notifying at once removes the old rows from view
            // before page 1 returns.
            mlist = new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public CheckRecordBundleInfo.CheckRecordInfo getItem(int i) {
            return mlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.item_check_record, null);
                viewHolder = new ViewHolder();
                viewHolder.textview_chassis_num = (TextView) view.findViewById(R.id.textview_chassis_num);
                viewHolder.textview_check_result = (TextView) view.findViewById(R.id.textview_check_result);
                viewHolder.textview_check_time = (TextView) view.findViewById(R.id.textview_check_time);
                viewHolder.textview_driver_cab = (TextView) view.findViewById(R.id.textview_driver_cab);
                viewHolder.textview_secd_team_code = (TextView) view.findViewById(R.id.textview_secd_team_code);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            CheckRecordBundleInfo.CheckRecordInfo checkRecordInfo = mlist.get(i);
            // Empty chassis number or check time shows "--".
            viewHolder.textview_chassis_num.setText(TextUtils.isEmpty(checkRecordInfo.chassisNum) ? "--" : checkRecordInfo.chassisNum);
            viewHolder.textview_check_time.setText(TextUtils.isEmpty(checkRecordInfo.checkTime) ? "--" : checkRecordInfo.checkTime);
            StringBuilder stringBuilder = new StringBuilder();
            // The cab text keeps the first word, up to three characters of the second word, and
            // the third word with 厢式、仓栅式、油罐车 replaced by 厢式. Example: "AB CDEFG HI J" gives "AB
            // CDE HI". A blank value, no space, or fewer than three words leaves the text empty.
            // The text is still set, so a recycled row never keeps an old value.
            if (TextUtils.isEmpty(checkRecordInfo.driverCab) || TextUtils.isEmpty(checkRecordInfo.driverCab.trim())) {

            } else {
                if (checkRecordInfo.driverCab.contains(" ")) {
                    String[] str = checkRecordInfo.driverCab.split(" ");
                    if (str.length >= 3) {
                        stringBuilder.append(str[0] + " ");
                        stringBuilder.append(str[1].substring(0, Math.min(3, str[1].length())) + " ");
                        stringBuilder.append(str[2].replaceAll("厢式、仓栅式、油罐车", "厢式"));
                    }
                }
            }
            viewHolder.textview_driver_cab.setText(stringBuilder.toString());
            // Both values present gives code-name, for example "A1-North". Otherwise it shows
            // whichever one is present, else "--".
            if (TextUtils.isEmpty(checkRecordInfo.secdTeamCode) || TextUtils.isEmpty(checkRecordInfo.secdTeamName)) {
                if (!TextUtils.isEmpty(checkRecordInfo.secdTeamCode)) {
                    viewHolder.textview_secd_team_code.setText(checkRecordInfo.secdTeamCode);
                } else if (!TextUtils.isEmpty(checkRecordInfo.secdTeamName)) {
                    viewHolder.textview_secd_team_code.setText(checkRecordInfo.secdTeamName);
                } else {
                    viewHolder.textview_secd_team_code.setText("--");
                }
            } else {
                viewHolder.textview_secd_team_code.setText(checkRecordInfo.secdTeamCode + "-" + checkRecordInfo.secdTeamName);
            }
            // "1" or "2" gives 无效 on red, "0" gives 有效 on blue, and any other value hides the
            // badge. Each branch sets visibility because rows are recycled.
            if (!TextUtils.isEmpty(checkRecordInfo.checkResult)) {
                if (checkRecordInfo.checkResult.equals("1") || checkRecordInfo.checkResult.equals("2")) {
                    viewHolder.textview_check_result.setVisibility(View.VISIBLE);
                    viewHolder.textview_check_result.setBackgroundResource(R.drawable.bg_round_red);
                    viewHolder.textview_check_result.setText("无效");
                } else if (checkRecordInfo.checkResult.equals("0")) {
                    viewHolder.textview_check_result.setVisibility(View.VISIBLE);
                    viewHolder.textview_check_result.setBackgroundResource(R.drawable.bg_round_blue2);
                    viewHolder.textview_check_result.setText("有效");
                } else {
                    viewHolder.textview_check_result.setVisibility(View.GONE);
                }
            } else {
                viewHolder.textview_check_result.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Caches the five cell views so findViewById runs only once per inflated row.
         */
        class ViewHolder {
            private TextView textview_chassis_num;
            private TextView textview_driver_cab;
            private TextView textview_check_time;
            private TextView textview_secd_team_code;
            private TextView textview_check_result;
        }
    }
}
