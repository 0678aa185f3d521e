/*
 * Shows the car rows received from CarSearchActivity and pages through more using the same
 * QueryBox. onCreate reads the first page and the box from the Intent, builds CarsListAdapter, and
 * fills it. A pull-down asks for page 1 again and replaces the rows. Reaching the last row asks
 * for the next page while the latest response's page_total is above the box's page number. The
 * loading flag stops a second next-page request while one is pending, and a failed next-page
 * request rolls the page number back so the same page is requested again.
 */
package com.welvivik.fax.production.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.adapter.CarsListAdapter;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.CarInfo;
import com.sytevel.model.QueryBox;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.CarPageListData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_page_car_search_reslut)
public class CarSearchResultActivity  extends AppBaseActivity {

    private String TAG = getClass().getSimpleName();
	private MyApplication application;
	private String token= "";
    private ProgressBar progressBar;
    private PullToRefreshListView mPullRefreshListView;
    private CarsListAdapter newsItemsAdapter;
    /**
     * Holds whatever the adapter's appendBottom or cleanData last returned.
     */
    private List<CarInfo> dataList;
    /**
     * The most recent response. Each successful request replaces it, and its page_total decides
     * whether another page may be requested.
     */
    private CarPageListData carPageListData;
    /**
     * Shared with every request from this screen. Its page_number is changed in place by refresh,
     * next-page and failure rollback.
     */
    private QueryBox queryBox;
    /**
     * True from the moment a request is sent until either callback runs. Only the next-page path
     * checks it.
     */
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        progressBar = (ProgressBar) findViewById(R.id.vin_ProgressBar);
    	application = (MyApplication) this.getApplication();
    	token = application.getUserInfo().getToken();
        // The extra keys must match the ones CarSearchActivity puts in its Bundle.
        carPageListData = (CarPageListData) getIntent().getSerializableExtra("carPageListData");
        queryBox = (QueryBox) getIntent().getSerializableExtra("queryBox");

        LogUtils.logd(TAG, LogUtils.getThreadName() + "receivedDataList:" + carPageListData);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "queryBox:" + queryBox);

        // Must run before initData, which uses the adapter and list view created here.
        initPullRefreshListView();
        initData();
        initStateBar(R.color.index_status_bar_4171c3);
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


    private void initData() {
        // Puts the first page's rows into the still-empty adapter.
        dataList = newsItemsAdapter.appendBottom(carPageListData.getList());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "dataList:" + dataList);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(newsItemsAdapter);
        mPullRefreshListView.onRefreshComplete();
    }
    private void initTitleBar() {
        TextView textView = (TextView) findViewById(R.id.title_bar_tv_title);
        ImageView imageView = (ImageView) findViewById(R.id.title_bar_left_image);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logd(TAG, LogUtils.getThreadName());
                finish();
            }
        });
        textView.setText("车辆搜索结果");
    }

    @Override
    protected void onDestroy() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        super.onDestroy();
    }

    private void initPullRefreshListView() {
        UserInfo userInfo = ((MyApplication)this.getApplication()).getUserInfo();
        newsItemsAdapter = new CarsListAdapter(this, new ArrayList<>(), userInfo, "search", "");
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pull-down is enabled. Further pages are loaded by the last-item listener instead of
        // a pull-up gesture.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setAdapter(newsItemsAdapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                                      @Override
                                                      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                                          // Asks for page 1 again; its response replaces the
                                                          // rows instead of adding to them.
                                                          queryBox.setPage_number(1);
                                                          submitSearch(queryBox);
                                                      }
                                                  }
        );
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
                // load the next page while more pages remain
                if (carPageListData != null) {
                    int totalPages = carPageListData.getPage_total() ;
                    LogUtils.log(TAG, LogUtils.getThreadName() + "totalPages:" + totalPages);
                    // Example: page_total 3 and page_number 1 request page 2, then page 3. At page
                    // 3 nothing more is sent. The loading check keeps repeated last-item events
                    // from skipping pages while a request is pending.
                    if (!loading && totalPages > queryBox.getPage_number()) {
                        queryBox.setPage_number(queryBox.getPage_number() + 1);
                        LogUtils.log(TAG, LogUtils.getThreadName()  + "queryBox.getPage_number():" + queryBox.getPage_number());
                        submitSearch(queryBox);
                    }
                }
            }
        });
        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(newsItemsAdapter);
        // The empty view appears when the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.empty_view));
    }
    /**
     * Shows the progress bar, marks the screen as loading, and sends the query. The page number is
     * captured at call time because the shared box can change before the callback arrives.
     */
    private void submitSearch(QueryBox queryBox) {
        progressBar.setVisibility(View.VISIBLE);
        loading = true;
        final int requestedPage = queryBox.getPage_number();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        AppAction appAction = application.getAppAction();
        appAction.carHandlePageList(token, queryBox, new ActionCallbackListener<CarPageListData>() {

            @Override
            public void onSuccess(CarPageListData carPageListData) {
                loading = false;
                mPullRefreshListView.onRefreshComplete();
                try{
                    if(carPageListData != null ) {
                        CarSearchResultActivity.this.carPageListData = carPageListData;
                        // A page-1 response clears the adapter before appending, so a refresh
                        // replaces the rows instead of adding to them.
                        if (requestedPage == 1) {
                            dataList = newsItemsAdapter.cleanData();
                        }
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "carPageListData:" + carPageListData);
                        List<CarInfo>  list = CarSearchResultActivity.this.carPageListData.getList();
                        // An empty page leaves the current rows untouched. After a page-1 refresh,
                        // though, the rows were already cleared above.
                        if(list != null && list.size() > 0) {
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "list.size:" + list.size());
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "appendBottom:" + list.size());
                            dataList = newsItemsAdapter.appendBottom(list);
                            newsItemsAdapter.notifyDataSetChanged();
                        }
                    }else {
                        resetEmptyView();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.loge(TAG, LogUtils.getThreadName(), e);
                    resetEmptyView();
                }
                // Runs after the try and catch, so the bar is hidden even when handling the
                // response throws.
                progressBar.setVisibility(View.GONE);
            }

            private void resetEmptyView() {
            }

            @Override
            public void onFailure(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName());
                loading = false;
                mPullRefreshListView.onRefreshComplete();
                QueryBox box = CarSearchResultActivity.this.queryBox;
                // Rolls back only a failed next page whose number is still current. Example: page
                // 3 fails while the box shows 3, so the box goes back to 2 and the next last-item
                // event asks for 3 again. If a refresh has since reset the box to 1, it is left as
                // is.
                if (requestedPage > 1 && box.getPage_number() == requestedPage) {
                    box.setPage_number(requestedPage - 1);
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }


}
