/*
 * Shows a paged list of cars the logged-in user has handled, or, for user rType 5, 6 or 7, a list
 * of offline cars, with filters for car, driver and jss type, operation type and date.
 * onCreateView builds the views and the filter adapters from type lists held by MyApplication.
 * onStart clears the list and asks for page 1. The filter submit buttons, the calendar and
 * pull-to-refresh all rebuild the shared queryBox, reset pageNum to 1 and call requestCarPageList,
 * whose callback fills CarsListAdapter. The Status subclasses decide which panel is visible: the
 * list, one of the two filter panels, or the calendar.
 */
package com.welvivik.fax.production.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aero.common.utils.DateUtils;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.CarSearchActivity;
import com.welvivik.fax.production.adapter.CarsListAdapter;
import com.welvivik.fax.production.adapter.CommonTypeSelectAdapter;
import com.welvivik.fax.production.adapter.OperationTypeSelectAdapter;
import com.welvivik.fax.production.event.MessageEvent;
import com.welvivik.fax.production.utils.TimeUtil;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.CarInfo;
import com.sytevel.model.CommonType;
import com.sytevel.model.QueryBox;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.CarPageListData;
import com.sytevel.model.middata.OperationTypeData;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 车辆入库和出库:已经手车辆
 */
public class CheckedCarFragment extends Fragment implements View.OnClickListener {

    private String TAG = getClass().getSimpleName();

    private TextView option_date_tv, option_type_tv;

    private Status myStatus;

    private View my_empty_view;
    private View option_type_view;//分类筛选

    private Button option_btn_submit;
    private Button option_btn_cancel;
    private CaldroidFragment caldroidFragment;

    private RecyclerView recyclerView;
    private CommonTypeSelectAdapter adapter;

    private PullToRefreshListView mPullRefreshListView;
    private CarsListAdapter listAdapter;
    /**
     * Copy of the adapter's rows, reassigned from the return value of cleanData or appendBottom
     * after each change; the empty-view checks read it.
     */
    private List<CarInfo> dataList;
    private LayoutInflater mInflater;
    /**
     * The filter state sent with every page request; onStart replaces it with a new QueryBox, and
     * the submit buttons and calendar update it in place.
     */
    private QueryBox queryBox;
    /**
     * Last non-null reply; the load-more listener reads its page total and showInfo reads its
     * operator name and car count.
     */
    private CarPageListData carPageListData;
    private String token = "";
    /**
     * 1-based number of the last page requested; the load-more listener increments it.
     */
    private int pageNum=1;
    /**
     * Incremented for each request; a callback compares its captured value with this so replies to
     * superseded requests are dropped.
     */
    private int requestSeq = 0;
    /**
     * True while the newest request is in flight; it blocks load-more from starting a second page
     * fetch.
     */
    private boolean isLoading = false;

    /**
     * Date filter text; empty means no date is put into queryBox in onStart.
     */
    private String dateStr;
    private Date queryDate;
    /**
     * Comma-separated selections from the three type adapters, set by the type panel's submit
     * button and copied into queryBox again in onStart.
     */
    private String carTypesParam;
    private RecyclerView recyclerView2;
    private String driverTypesParam;
    private RecyclerView recyclerView3;
    private CommonTypeSelectAdapter adapter2;
    private CommonTypeSelectAdapter adapter3;
    /**
     * Parsed from SharedPreferences in onStart and used only for the account id, while userInfo
     * below comes from MyApplication and supplies the token and rType.
     */
    private UserInfo uInfo;
    private UserInfo userInfo;
    private String jssTypesParam;
    //操作类型
    private View view_operation_car_type;
    private Button operation_btn_submit;
    private Button operation_btn_cancel;
    private RecyclerView recycler_operation;
    private TextView operation_type;
    private OperationTypeSelectAdapter operationAdapter;
    private MyApplication myApplication;
    /**
     * Last applied operation selection; onStart, both submit buttons and showInfo all read it.
     */
    private String operationParam;
    /**
     * Set by initTitleBar from rType; it switches off the operation filter, the info bar and the
     * account-id filter, and is passed to the list adapter.
     */
    boolean isOffLineType = true;//默认为离线type
    private TextView info_type;
    private RelativeLayout show_info;
    private TextView info_people;
    private TextView info_count;
    private ProgressBar progressBar;
    /**
     * Tells OptionShowStatus which panel to open: false for the type panel, true for the operation
     * panel.
     */
    private boolean isOperation = false;

    @Override
    public void onStart() {
        // Runs on each return to the foreground: closes every filter panel and the calendar,
        // clears the rows and rebuilds queryBox from the saved filter fields before asking for
        // page 1.
        super.onStart();
        option_type_view.setVisibility(View.GONE);
        view_operation_car_type.setVisibility(View.GONE);
        if (caldroidFragment != null && caldroidFragment.isAdded()) {
            FragmentTransaction t = getFragmentManager().beginTransaction();
            t.remove(caldroidFragment);
            t.commit();
        }
        mPullRefreshListView.setVisibility(View.VISIBLE);

        //清空数据
        dataList = listAdapter.cleanData();
        // The stored login user is JSON parsed with Gson; if nothing is stored, uInfo keeps its
        // previous value, possibly null, and no account id is sent.
        SharedPreferences sp = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String userInfoStr = sp.getString("loginUser", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            uInfo = (new Gson()).fromJson(userInfoStr, UserInfo.class);
        }
        pageNum = 1;
        // A fresh QueryBox drops any page number or date left on the old one; only the saved
        // filter fields are copied back.
        queryBox = new QueryBox();
        queryBox.setCarType(carTypesParam);
        queryBox.setDriverType(driverTypesParam);
        queryBox.setJssType(jssTypesParam);

        // Exactly two selected codes are sent as an empty operate type, anything else as is:
        // "0006,0008" splits into 2 parts and sends "", "0006" sends "0006", and an empty value
        // sends itself.
        if (TextUtils.isEmpty(operationParam) || operationParam.split(",").length != 2) {//如果两选中
            queryBox.setOperateType(operationParam);
        } else {
            queryBox.setOperateType("");
        }
        // dateStr is set to today for handled cars in initTitleBar and cleared for offline users
        // in initSelectView, so by default only handled cars are filtered by date.
        if (!TextUtils.isEmpty(dateStr)) {
            queryBox.setQueryDate(dateStr);
        }

        my_empty_view.setVisibility(View.GONE);
        requestCarPageList(pageNum, queryBox);

        LogUtils.logd(TAG, LogUtils.getThreadName() + "queryBox:" + queryBox);

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so the registration spans the fragment's
        // whole life; onMessageEvent only logs.
        EventBus.getDefault().register(this);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "EventBus.getDefault().register(this)");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "EventBus.getDefault().unregister(this)");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The init calls below depend on each other's order, for example initViews must find
        // operation_type before initTitleBar hides or shows it.
        myApplication = (MyApplication) getActivity().getApplication();
        View view = inflater.inflate(R.layout.fragment_checked_car, null);
        mInflater = LayoutInflater.from(getActivity());
        userInfo = ((MyApplication) getActivity().getApplication()).getUserInfo();
        token = userInfo.getToken();
        // This date-based QueryBox is replaced in onStart before the first request.
        queryBox = new QueryBox(DateUtils.getDay());

        // initTitleBar must run before initPullRefreshListView, initSelectView and
        // initOperationTypes because each of them reads isOffLineType; initData must run before
        // initOperationTypes, which reads the list it stores.
        initViews(view);
        initTitleBar(view);
        initPullRefreshListView(view);
        initSelectView();
        initRecyclerView(view);
        initCarTypes(view);
        initDriverTypes(view);
        initJssTypes(view);
        initData();
        initOperationTypes(view);

        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        return view;
    }

    private void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.vin_ProgressBar);
        option_date_tv = (TextView) view.findViewById(R.id.select_date);
        option_type_tv = (TextView) view.findViewById(R.id.select_type);
        operation_type = (TextView) view.findViewById(R.id.operation_type);
        my_empty_view = view.findViewById(R.id.my_empty_view);

        show_info = (RelativeLayout) view.findViewById(R.id.show_info);
        info_type = (TextView) view.findViewById(R.id.info_type);
        info_people = (TextView) view.findViewById(R.id.info_people);
        info_count = (TextView) view.findViewById(R.id.info_count);

    }

    /**
     * Receives MessageEvent posts from EventBus and only logs their type.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>" + event.getType());
    }

    private void initCarTypes(View view) {
        // Builds a 4-column grid of car types from MyApplication; the grid stays hidden when no
        // type data is stored or the list is empty, and adapter then stays null.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler1);
        recyclerView.setVisibility(View.GONE);
        if (myApplication.getCarTypeData() != null) {
            List<CommonType> carTypes = myApplication.getCarTypeData().getList();
            if (carTypes.size() > 0) {
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                adapter = new CommonTypeSelectAdapter(getActivity(), mInflater, carTypes);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void initDriverTypes(View view) {
        recyclerView2 = (RecyclerView) view.findViewById(R.id.recycler2);
        recyclerView2.setVisibility(View.GONE);
        // Same as the car-type grid, but for driver types and adapter2, with a null check on the
        // list.
        if (myApplication.getDriverTypeData() != null) {
            List<CommonType> driverTypes = myApplication.getDriverTypeData().getList();
            if (driverTypes != null && driverTypes.size() > 0) {
                recyclerView2.setLayoutManager(new GridLayoutManager(getContext(), 4));
                adapter2 = new CommonTypeSelectAdapter(getActivity(), mInflater, driverTypes);
                recyclerView2.setAdapter(adapter2);
                recyclerView2.setVisibility(View.VISIBLE);
            } else {
                recyclerView2.setVisibility(View.GONE);
            }
        }
    }

    private void initJssTypes(View view) {
        // Clears all three type filters on each view creation, so an earlier selection is not
        // carried over when the view is rebuilt.
        carTypesParam = "";
        driverTypesParam = "";
        jssTypesParam = "";
        recyclerView3 = (RecyclerView) view.findViewById(R.id.recycler3);
        recyclerView3.setVisibility(View.GONE);
        if (myApplication.getJssTypeData() != null) {
            List<CommonType> jssTypes = myApplication.getJssTypeData().getList();
            if (jssTypes != null && jssTypes.size() > 0) {
                recyclerView3.setLayoutManager(new GridLayoutManager(getContext(), 4));
                adapter3 = new CommonTypeSelectAdapter(getActivity(), mInflater, jssTypes);
                recyclerView3.setAdapter(adapter3);
                recyclerView3.setVisibility(View.VISIBLE);
            } else {
                recyclerView3.setVisibility(View.GONE);
            }
        }
    }

    private void initRecyclerView(View view) {
        // Each header label toggles its own panel: if it is open, tapping returns to the list;
        // otherwise it opens it.
        option_type_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (option_type_view.getVisibility() != View.GONE) {
                    setStatus(new ListStatus());
                } else {
                    // Cleared here and set in the operation label's listener just before
                    // OptionShowStatus reads it to pick the panel.
                    isOperation = false;
                    setStatus(new OptionShowStatus());
                }
            }
        });
        operation_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view_operation_car_type.getVisibility() != View.GONE) {
                    setStatus(new ListStatus());
                } else {
                    isOperation = true;
                    setStatus(new OptionShowStatus());
                }
            }
        });

        option_type_view = view.findViewById(R.id.view_option_car_type);
        option_type_view.setVisibility(View.GONE);
        view_operation_car_type = view.findViewById(R.id.view_operation_car_type);
        view_operation_car_type.setVisibility(View.GONE);
        option_btn_submit = (Button) view.findViewById(R.id.option_btn_submit);
        operation_btn_submit = (Button) view.findViewById(R.id.operation_btn_submit);


        option_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + this.getClass().getSimpleName());

                // If any of the three type grids has no adapter, submit does nothing and the panel
                // stays open, since setStatus below is not reached.
                if (adapter == null || adapter2 == null || adapter3 == null) {
                    return;
                }
                carTypesParam = adapter.getSelectedParam();
                driverTypesParam = adapter2.getSelectedParam();
                jssTypesParam = adapter3.getSelectedParam();

                LogUtils.logd(TAG, LogUtils.getThreadName() + "carTypesParam:" + carTypesParam);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "driverTypesParam:" + driverTypesParam);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "jssTypesParam:" + jssTypesParam);
                // The operation selection is also re-read here, so applying type filters also
                // applies whatever is currently ticked in the operation panel.
                if (queryBox != null) {
                    queryBox.setCarType(carTypesParam);
                    queryBox.setDriverType(driverTypesParam);
                    queryBox.setJssType(jssTypesParam);
                    if (operationAdapter != null) {
                        operationParam = operationAdapter.getSelectedParam();
                        // Same mapping as in onStart: two selected codes become an empty operate
                        // type.
                        if (TextUtils.isEmpty(operationParam) || operationParam.split(",").length != 2) {//如果两选中
                            queryBox.setOperateType(operationParam);
                        } else {
                            queryBox.setOperateType("");
                        }
                    }
                    dataList = listAdapter.cleanData();
                    pageNum = 1;
                    // The type label turns the highlight color on every submit, even when nothing
                    // is selected.
                    option_type_tv.setTextColor(Color.parseColor("#2AB8A2"));
                    requestCarPageList(pageNum, queryBox);
                }
                setStatus(new ListStatus());
            }
        });

        operation_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an operation adapter (no operation data) the button does nothing and the
                // panel stays open.
                if (operationAdapter == null) {
                    return;
                }

                if (queryBox != null) {
                    operationParam = operationAdapter.getSelectedParam();
                    if (TextUtils.isEmpty(operationParam) || operationParam.split(",").length != 2) {//如果两选中
                        queryBox.setOperateType(operationParam);
                    } else {
                        queryBox.setOperateType("");
                    }
                    // Rows are cleared and paging restarts from 1 so the new filter's results are
                    // not appended to the old ones.
                    dataList = listAdapter.cleanData();
                    pageNum = 1;
                    //判断是否有选中，真的选中的变色
                    if (!TextUtils.isEmpty(operationParam)) {
                        operation_type.setTextColor(Color.parseColor("#2AB8A2"));
                    } else {
                        operation_type.setTextColor(Color.parseColor("#8b919c"));
                    }

                    requestCarPageList(pageNum, queryBox);
                }
                // Returns to the list whether or not a request was made.
                setStatus(new ListStatus());

            }
        });
        option_btn_cancel = (Button) view.findViewById(R.id.option_btn_cancel);
        operation_btn_cancel = (Button) view.findViewById(R.id.operation_btn_cancel);
        option_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(new ListStatus());
            }
        });
        operation_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(new ListStatus());
            }
        });
    }

    private void initSelectView() {
        // Offline users start with no date filter; for handled cars initTitleBar has already set
        // dateStr to today and this leaves it.
        if (isOffLineType) {
            dateStr = "";
        }
        LogUtils.logd(TAG, LogUtils.getThreadName());
        option_date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An attached calendar means it is open, so a second tap closes it through
                // ListStatus.
                if (caldroidFragment != null && caldroidFragment.isAdded()) {
                    setStatus(new ListStatus());
                } else {
                    setStatus(new DateShowStatus());
                }
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar(View view) {
        TextView textView = (TextView) view.findViewById(R.id.title_bar_tv_title);
        ImageView leftImage = (ImageView) view.findViewById(R.id.title_bar_left_image);


        //判断type
        int rType;
        rType = userInfo.getrType();
        // rType 5, 6 or 7 selects the offline-cars mode with no operation filter; any other value
        // selects handled cars with today's date as the default filter.
        if (rType == 5 || rType == 6 || rType == 7) {
            textView.setText("已下线车辆");
            isOffLineType = true;
            operation_type.setVisibility(View.GONE);
        } else {
            textView.setText("已经手车辆");
            isOffLineType = false;
            operation_type.setVisibility(View.VISIBLE);
            // The date from TimeUtil has its dashes replaced by slashes before it is shown and
            // stored in dateStr.
            dateStr = TimeUtil.getDate_yyyyMMdd1(System.currentTimeMillis()).replace("-", "/");
            option_date_tv.setText(dateStr);
        }
        ImageView right_image = (ImageView) view.findViewById(R.id.title_bar_right_image);
        right_image.setImageResource(R.drawable.title_bar_search);
        right_image.setVisibility(View.VISIBLE);
        LinearLayout rightLayout = (LinearLayout) view.findViewById(R.id.title_bar_right_layout);
        rightLayout.setVisibility(View.VISIBLE);
        // The search icon opens CarSearchActivity; results are not passed back to this fragment.
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CarSearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logd(TAG, LogUtils.getThreadName());

    }

    @Override
    public void onClick(View v) {
        // Only guards against a null view; the fragment's own click handling does nothing else, as
        // every control has its own listener.
        if (v == null) {
            return;
        }
    }

    /**
     * Sends one page query through AppAction and applies the reply on success, shows a toast on
     * failure, and in both cases hides the progress bar and toggles the empty view.
     */
    public void requestCarPageList(final int pageNumber, QueryBox queryBox) {
        progressBar.setVisibility(View.VISIBLE);
        // The captured seq lets both callbacks tell whether a newer request was issued after this
        // one.
        final int seq = ++requestSeq;
        isLoading = true;
        MyApplication application = (MyApplication) getActivity().getApplication();
        AppAction appAction = application.getAppAction();
        // pageNumber is 1-based. Every caller resets it to 1 before a fresh query; a page-1 reply
        // replaces the rows.
        queryBox.setPage_number(pageNumber);
        // Five rows per page, so page_total from the reply counts pages of five.
        queryBox.page_size(5);
        // The account id is added only for handled cars and only when a stored login user was
        // parsed in onStart.
        if (uInfo != null && !isOffLineType) {
            queryBox.setAccId(uInfo.getAccId());
        }
        appAction.carHandlePageList(token, queryBox, new ActionCallbackListener<CarPageListData>() {
            @Override
            public void onSuccess(CarPageListData carPageListData) {
                // A stale reply returns before touching any state, so isLoading stays true until
                // the newest request answers.
                if (seq != requestSeq) {
                    return;
                }
                isLoading = false;
                mPullRefreshListView.onRefreshComplete();
                try {
                    if (carPageListData != null) {
                        CheckedCarFragment.this.carPageListData = carPageListData;
                        // A page-1 reply clears the rows first, which lets pull-to-refresh call
                        // with 1 without clearing beforehand.
                        if (pageNumber == 1) {
                            pageNum = 1;
                            dataList = listAdapter.cleanData();
                        }
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "carPageListData:" + carPageListData);
                        List<CarInfo> newList = CheckedCarFragment.this.carPageListData.getList();
                        // New rows go to the end of the list; an empty page leaves the existing
                        // rows and only hides the info bar.
                        if (newList != null && newList.size() > 0) {
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "appendBottom newList.size:" + newList.size());
                            dataList = listAdapter.appendBottom(newList);
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                            listAdapter.notifyDataSetChanged();
                            // The info bar with operator, count and operation types is shown only
                            // for handled cars and only when the page brought rows.
                            if (!isOffLineType) {//如果是已经手车辆，显示info
                                show_info.setVisibility(View.VISIBLE);
                                showInfo();

                            }
                        } else {
                            if (!isOffLineType) {
                                show_info.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // A null reply clears the list and reattaches the adapter.
                        resetEmptyView();
                        if (!isOffLineType) {
                            show_info.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.loge(TAG, LogUtils.getThreadName(), e);
                    resetEmptyView();
                    if (!isOffLineType) {
                        show_info.setVisibility(View.GONE);
                    }
                }
                mPullRefreshListView.setVisibility(View.VISIBLE);
                //处理empty
                progressBar.setVisibility(View.GONE);
                try {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "@ list.size:" + dataList.size());
                    // Placeholder shows when no rows are held after the reply; the try keeps any
                    // exception inside the callback.
                    if (dataList != null && dataList.size() > 0) {
                        my_empty_view.setVisibility(View.GONE);
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "GONE");

                    } else {
                        my_empty_view.setVisibility(View.VISIBLE);
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "INVISIBLE");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // Empties the adapter, sets it again on the inner ListView and ends the refresh
            // animation.
            private void resetEmptyView() {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "-_-#");
                dataList = listAdapter.cleanData();
                ListView actualListView = mPullRefreshListView.getRefreshableView();
                actualListView.setAdapter(listAdapter);
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int resultCode, String message) {
                // Stale failures are ignored just like stale successes.
                if (seq != requestSeq) {
                    return;
                }
                isLoading = false;
                LogUtils.logd(TAG, LogUtils.getThreadName());
                mPullRefreshListView.onRefreshComplete();
                // On failure the existing rows are kept and the server's message is shown as a
                // toast.
                ToastUtils.showToast(getActivity(), message);
                progressBar.setVisibility(View.GONE);

                try {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "@ list.size:" + dataList.size());
                    if (dataList != null && dataList.size() > 0) {
                        my_empty_view.setVisibility(View.GONE);

                    } else {
                        my_empty_view.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void initPullRefreshListView(View view) {
        UserInfo userInfo = ((MyApplication) getActivity().getApplication()).getUserInfo();
        // isOffLineType is already set by initTitleBar at this point, so the adapter gets the
        // right mode.
        listAdapter = new CarsListAdapter(getActivity(), new ArrayList<CarInfo>(), userInfo, "search", "",isOffLineType);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // Pull only from the top; more pages load when the last row becomes visible.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setAdapter(listAdapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                my_empty_view.setVisibility(View.GONE);
                // A refresh asks for page 1 with the current filters; the success callback clears
                // the old rows, but pageNum is not reset here.
                requestCarPageList(1, queryBox);
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
                // Example: page_total 3 with pageNum 1 asks for page 2, then 3; at pageNum 3
                // nothing more is requested, and nothing is requested before the first reply
                // arrives.
                if (carPageListData != null) {
                    int totalPages = carPageListData.getPage_total();
                    LogUtils.log(TAG, LogUtils.getThreadName() + "totalPages:" + totalPages);
                    if (totalPages > pageNum && !isLoading) {
                        pageNum++;
                        LogUtils.log(TAG, LogUtils.getThreadName() + "pageNum:" + pageNum);
                        requestCarPageList(pageNum, queryBox);
                    }
                }
            }
        });
        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(listAdapter);

    }

    /**
     * Switches the screen by running the given state's enter; no state object is kept.
     */
    void setStatus(Status status) {
        status.enter();


    }

    /**
     * List state: hides both filter panels, removes the calendar if attached and shows the list,
     * with the placeholder hidden when there are rows.
     */
    class ListStatus extends Status {

        @Override
        void enter() {
            LogUtils.logd(TAG, LogUtils.getThreadName() + this.getClass().getSimpleName() + "dataList:" + String.valueOf(dataList));
            option_type_view.setVisibility(View.GONE);
            view_operation_car_type.setVisibility(View.GONE);
            if (caldroidFragment != null && caldroidFragment.isAdded()) {
                FragmentTransaction t = getFragmentManager().beginTransaction();
                t.remove(caldroidFragment);
                t.commit();
            }
            mPullRefreshListView.setVisibility(View.VISIBLE);
            if (dataList != null && dataList.size() > 0) {
                my_empty_view.setVisibility(View.GONE);
            } else {
                my_empty_view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Filter state: hides the list, placeholder and progress bar, removes the calendar, then shows
     * the type panel or the operation panel according to isOperation.
     */
    class OptionShowStatus extends Status {

        @Override
        void enter() {
            LogUtils.logd(TAG, LogUtils.getThreadName() + this.getClass().getSimpleName());
            my_empty_view.setVisibility(View.GONE);
            mPullRefreshListView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (caldroidFragment != null && caldroidFragment.isAdded()) {
                FragmentTransaction t = getFragmentManager().beginTransaction();
                t.remove(caldroidFragment);
                t.commit();
            }

            if (!isOperation) {
                option_type_view.setVisibility(View.VISIBLE);
                view_operation_car_type.setVisibility(View.GONE);


            } else {
                view_operation_car_type.setVisibility(View.VISIBLE);
                option_type_view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking; onPageStart here pairs with onPageEnd in onPause under the same
        // class name.
        MobclickAgent.onResume(getActivity());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "onResume:" + this.getClass().getSimpleName());
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "onPause:" + this.getClass().getSimpleName());
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * Calendar state: hides everything else and adds a new CaldroidFragment into the calendar
     * container, opened on the current month.
     */
    class DateShowStatus extends Status {

        @Override
        void enter() {
            LogUtils.logd(TAG, LogUtils.getThreadName() + this.getClass().getSimpleName());
            my_empty_view.setVisibility(View.GONE);
            mPullRefreshListView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            option_type_view.setVisibility(View.GONE);
            view_operation_car_type.setVisibility(View.GONE);

            if (caldroidFragment != null && caldroidFragment.isAdded()) {
                FragmentTransaction t = getFragmentManager().beginTransaction();
                t.remove(caldroidFragment);
                t.commit();
            }
            // A new calendar is created each time, after any attached one has been removed.
            caldroidFragment = new CaldroidFragment();

            // Setup arguments
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH counts from 0, so 1 is added: January is passed as 1.
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));

            caldroidFragment.setArguments(args);
            FragmentTransaction t = getFragmentManager().beginTransaction();
            t.add(R.id.canlendar_view, caldroidFragment, "日历Fragment");
            t.commit();

            // Setting the listener after commit still works because the transaction runs later on
            // the main thread.
            caldroidFragment.setCaldroidListener(new CaldroidListener() {
                @Override
                public void onSelectDate(Date date, View view) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "date:" + date);
                    // The chosen date goes both to dateStr, which onStart reapplies, and to
                    // queryBox for the immediate request.
                    dateStr = DateUtils.getDate(date);
                    option_date_tv.setText(dateStr);
                    option_date_tv.setTextColor(Color.parseColor("#2AB8A2"));
                    //隐藏日历
                    FragmentTransaction t = getFragmentManager().beginTransaction();
                    t.remove(caldroidFragment);
                    t.commit();
                    dataList = listAdapter.cleanData();
                    pageNum = 1;
                    queryDate = date;
                    // Picking a date restarts paging from page 1 with the rows cleared.
                    queryBox.setQueryDate(DateUtils.getDate(queryDate));
                    requestCarPageList(pageNum, queryBox);
                }
            });
        }
    }

    /**
     * Base for the three screen states; each subclass sets all panel visibilities itself in enter.
     */
    abstract class Status {
        abstract void enter();
    }

    //初始化数据
    private void initData() {
        // Stores a fixed list of two operation types in MyApplication, replacing whatever was
        // there; its codes are what the operation panel offers and what showInfo looks up.
        OperationTypeData operationTypeData = new OperationTypeData();
        List<CommonType> list = new ArrayList<CommonType>();
        CommonType type = new CommonType("0006", "入库确认扫码");
        list.add(type);
        type = new CommonType("0008", "出库确认扫码");
        list.add(type);
        operationTypeData.setList(list);
        myApplication.setOperationTypeData(operationTypeData);


    }


    /**
     * Builds a 3-column grid of operation types; for handled cars it ticks items 0 and 1, which
     * with the two-item list from initData means both are selected.
     */
    private void initOperationTypes(View view) {
        // The operation filter is reset when the view is created. The handled-cars pre-check below
        // is also copied into operationParam.
        operationParam = "";
        recycler_operation = (RecyclerView) view.findViewById(R.id.recycler_operation);
        recycler_operation.setVisibility(View.GONE);
        // Without operation data the grid stays hidden and operationAdapter stays null, so the
        // operation submit button does nothing.
        if (myApplication.getOperationTypeData() != null) {
            List<CommonType> operationTypes = myApplication.getOperationTypeData().getList();
            if (operationTypes != null && operationTypes.size() > 0) {
                recycler_operation.setLayoutManager(new GridLayoutManager(getContext(), 3));
                operationAdapter = new OperationTypeSelectAdapter(getActivity(), mInflater, operationTypes);
                recycler_operation.setAdapter(operationAdapter);
                recycler_operation.setVisibility(View.VISIBLE);
                if (!isOffLineType) { //如果是已经手车辆全选中

                    // The indexes assume at least two types, as initData supplies.
                    operationAdapter.setItemChecked(0, true);
                    operationAdapter.setItemChecked(1, true);
                    operationParam = operationAdapter.getSelectedParam();
                }

            } else {
                recycler_operation.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fills the info bar from the last reply and the applied operation codes.
     */
    private void showInfo() {

        if (carPageListData != null) {
            // An empty operator name shows as blank and an empty count as "0辆"; otherwise "辆" is
            // appended to the count.
            info_people.setText(TextUtils.isEmpty(carPageListData.getOperatorName()) ? "" : carPageListData.getOperatorName());
            info_count.setText(TextUtils.isEmpty(carPageListData.getCarSum()) ? "0辆" : (carPageListData.getCarSum() + "辆"));
        }
        // This reads the last applied operation selection.
        String operationParam = this.operationParam;
        if (!TextUtils.isEmpty(operationParam)) {
            StringBuilder sb = new StringBuilder();
            String[] msg = operationParam.split(",");
            // Codes are matched against the list initData stored, so a code missing from it adds
            // nothing.
            List<CommonType> operationTypes = myApplication.getOperationTypeData().getList();
            if (operationTypes != null && operationTypes.size() > 0) {
                for (int i = 0; i < msg.length; i++) {
                    String code = msg[i];
                    // indexOf compares with CommonType.equals, so this lookup depends on a
                    // CommonType built from the code alone matching the stored entry.
                    int index = operationTypes.indexOf(new CommonType(code));
                    if (index != -1) {
                        CommonType type = operationTypes.get(index);
                        // The separator is placed before every name except the one from the first
                        // code: "0006,0008" yields the two names joined by "、".
                        if (i == 0) {
                            sb.append(type.getValue());
                        } else {
                            sb.append("、" + type.getValue());
                        }

                    }
                }

            }

            info_type.setText(sb.toString());
        } else {
            info_type.setText("");
        }


    }

}
