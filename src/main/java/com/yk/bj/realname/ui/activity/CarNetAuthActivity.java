/*
 * Shows a paged, filterable list of car network card real-name authorization records and lets the
 * user open, delete or release them. Login values read from SPStaticUtils decide the mSource
 * branch, so requestList sends each page either to the plain requests or to the ZX requests of
 * RealNameViewModel. The matching LiveData observer in initVM then replaces or appends the adapter
 * data, depending on mIsLoadMore. The filter fields, mPageNumber and mIsLoadMore are shared state:
 * pull-to-refresh, status tags, popup confirm and reset, and a true save event all set page 1 in
 * replace mode before requesting again, while load-more increments the page and appends. Delete
 * and release requests go out only after a confirmation dialog, and their success results trigger
 * the same page-1 reload.
 */
package com.yk.bj.realname.ui.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yk.bj.realname.R;
import com.yk.bj.realname.adapter.CarNetAuthListAdapter;
import com.yk.bj.realname.base.BaseActivity;
import com.yk.bj.realname.bean.AuthRelieveResponseBean;
import com.yk.bj.realname.bean.CarNetAuthListResponseBean;
import com.yk.bj.realname.bean.ScreenBean;
import com.yk.bj.realname.bean.ZxUserInfoBean;
import com.yk.bj.realname.event.YkEventBus;
import com.yk.bj.realname.net.NetConstant;
import com.yk.bj.realname.netBean.Resource;
import com.yk.bj.realname.netBean.Status;
import com.yk.bj.realname.utils.CommonDialogUtil;
import com.yk.bj.realname.utils.SPStaticUtils;
import com.yk.bj.realname.utils.YkToast;
import com.yk.bj.realname.view.flowlayout.FlowLayout;
import com.yk.bj.realname.view.flowlayout.TagAdapter;
import com.yk.bj.realname.view.flowlayout.TagFlowLayout;
import com.yk.bj.realname.vm.RealNameViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own click listener for the title and popup time buttons, and as the list's item
 * click listener; those events arrive in onClick and onItemClick.
 */
public class CarNetAuthActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private ConstraintLayout mTitleLayout;
    private TimePickerView mTimePickerView;
    private SmartRefreshLayout mRefreshLayout;
    private TagFlowLayout mTagFlowLayout;
    private TagAdapter<ScreenBean> mTagAdapter;
    private CarNetAuthListAdapter mListAdapter;
    private RecyclerView mRecyclerView;
    private TextView mTvCurrentCount, mTvTotal;
    private TextView mPopStartTime, mPopEndTime, mTvTimeTitle;
    private PopupWindow mPopupWindow;
    private ImageView mMTitleRelieveAuth;
    /**
     * Status tag beans from the view model; their isSelect flags are what mAuthStatusList is
     * rebuilt from.
     */
    private List<ScreenBean> mScreenList;
    /**
     * Holds only the records of the most recent response page; the adapter holds the accumulated
     * list.
     */
    private List<CarNetAuthListResponseBean.RecordsBean> mDataList;
    private RealNameViewModel mViewModel;
    /**
     * Read from SPStaticUtils in initView; mDealerId is also overwritten by the ZX user info
     * result and is sent with every list request.
     */
    private String mUserId, mDealerId, mToken, mAccountType, mJobType;
    /**
     * mSource picks the request set (2 or 3); mTotal is the record count reported by the last
     * successful list response and caps load-more.
     */
    private int mSource, mTotal;
    /**
     * One-based page index; every reload resets it to 1 and only load-more increments it.
     */
    private int mPageNumber = 1;
    private int mPageSize = 20;
    private int isStartTime;//1:开始时间，2：结束时间
    /**
     * When true the next list result is appended to the adapter, otherwise it replaces the adapter
     * data.
     */
    private boolean mIsLoadMore;
    /**
     * Status codes sent with list requests. The list starts as "0" to "5" and is rebuilt from the
     * selected tags when a tag changes or the popup is confirmed.
     */
    private List<String> mAuthStatusList = new ArrayList<>();
    /**
     * Text and date filters from the search popup; they start empty, are filled on confirm and
     * emptied on reset, and are sent to the view model as they are.
     */
    private String mChassisNum = "";
    private String mIccId = "";
    private String mPhone = "";
    private String mOperationName = "";
    private String mStartTime = "";
    private String mEndTime = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected int setRes() {
        return R.layout.activity_car_net_auth;
    }

    /**
     * Reads login values, wires the title bar and the list, then builds the listeners, popup, time
     * picker and refresh layout. Later steps depend on what is set up here: setTagFlowAdapter,
     * called from initVM, needs mTagFlowLayout, and the list observers need mListAdapter,
     * mRefreshLayout and the counter views.
     */
    private void initView() {
        mUserId = SPStaticUtils.getString("userId");
        mDealerId = SPStaticUtils.getString("dealerId");
        mToken = SPStaticUtils.getString("token");
        mAccountType = SPStaticUtils.getString("accountType");
        mJobType = SPStaticUtils.getString("jobType");
        mSource = SPStaticUtils.getInt("source");
        mTitleLayout = findViewById(R.id.cl_title_layout);
        ImageView mLeftBackBtn = findViewById(R.id.iv_title_left_back_btn);
        TextView mTitleText = findViewById(R.id.iv_title_text);
        ImageView mTitleSearch = findViewById(R.id.iv_title_search);
        ImageView mTitleAddAuth = findViewById(R.id.iv_title_add_auth);
        mMTitleRelieveAuth = findViewById(R.id.iv_title_relieve_auth);
        mRefreshLayout = findViewById(R.id.sr_refresh_layout);

        mLeftBackBtn.setOnClickListener(this);
        mTitleSearch.setOnClickListener(this);
        mTitleAddAuth.setOnClickListener(this);
        mMTitleRelieveAuth.setOnClickListener(this);
        mTitleText.setText("车联网卡实名认证");

        mTvCurrentCount = findViewById(R.id.tv_current_count);
        mTvTotal = findViewById(R.id.tv_total);

        // Both counters show zero until the first list result and the first scroll update them.
        mTvCurrentCount.setText("0");
        mTvTotal.setText("0");
        mTagFlowLayout = findViewById(R.id.rv_auth_screen_list);
        mRecyclerView = findViewById(R.id.rv_recycler_view);

        // Fills the default status filter with "0" through "5", so until a tag changes or the
        // popup is confirmed, all six codes are sent.
        for (int i = 0; i < 6; i++) {
            mAuthStatusList.add(String.valueOf(i));
        }

        // The release button is decided here only for mSource 2: it is visible when accountType is
        // "5" and jobType is "3" or "8", and hidden otherwise. For mSource 3 the ZX user info
        // observer decides it later; any other source keeps the layout default.
        if (mSource == 2) {
            if (!TextUtils.isEmpty(mAccountType) && !TextUtils.isEmpty(mJobType) && TextUtils.equals("5", mAccountType)) {
                if (TextUtils.equals("3", mJobType) || TextUtils.equals("8", mJobType)) {
                    mMTitleRelieveAuth.setVisibility(View.VISIBLE);
                } else {
                    mMTitleRelieveAuth.setVisibility(View.GONE);
                }
            } else {
                mMTitleRelieveAuth.setVisibility(View.GONE);
            }
        }

        // Inflated with a null parent; the adapter shows it whenever its data list is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.activity_list_empty, null);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mListAdapter = new CarNetAuthListAdapter(R.layout.activity_car_net_auth_list_item);
        mRecyclerView.setAdapter(mListAdapter);
        mListAdapter.setEmptyView(emptyView);
        mListAdapter.setOnItemClickListener(this);

        // The time picker's callbacks use mPopStartTime, mPopEndTime and mPopupWindow, which
        // initPopWindow sets up.
        initAuthListener();
        addOnScrollListener();
        initPopWindow();
        initAuthTimeDialog();
        initRefreshLayout();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        requestList();
        if (mSource == 3) {
            mViewModel.requestQueryZxUserInfo();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // A true value reloads from page 1 in replace mode with the current filters. A false
        // value is ignored.
        YkEventBus.getInstance().get("car_net_save", Boolean.class).observe(this, isUpdate -> {
            if (isUpdate) {
                mPageNumber = 1;
                mIsLoadMore = false;
                requestList();
            }
        });
    }

    /**
     * Binds the status tags from the view model to mTagFlowLayout. Each tag is a CheckBox that
     * mirrors its bean. Toggling it writes the bean, rebuilds mAuthStatusList from every selected
     * bean and reloads page 1 in replace mode, so each toggle sends one request. It needs
     * mViewModel, which is why initVM calls it after getVM.
     */
    private void setTagFlowAdapter() {
        mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return false;
            }
        });

        mScreenList = mViewModel.getCarNetAuthScreenData();
        mTagAdapter = new TagAdapter<ScreenBean>(mScreenList) {

            @Override
            public View getView(FlowLayout parent, int position, ScreenBean item) {
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_car_net_auth_screen, parent, false);
                CheckBox cb = view.findViewById(R.id.screen_item_box);
                cb.setText(item.getName());
                // setChecked runs before the change listener is attached, so binding a tag view
                // never fires a request.
                cb.setChecked(item.isSelect());

                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // position is the tag index captured in getView, so the matching bean in
                        // mScreenList is updated.
                        mTagAdapter.getItem(position).setSelect(isChecked);
                        mPageNumber = 1;
                        mIsLoadMore = false;
                        // Example: if only the beans with ids 1 and 4 are selected, the list
                        // becomes "1","4"; if none are selected it becomes empty and requestList
                        // sends null.
                        mAuthStatusList.clear();
                        for (int i = 0; i < mScreenList.size(); i++) {
                            if (mScreenList.get(i).isSelect()) {
                                mAuthStatusList.add(mScreenList.get(i).getId() + "");
                            }
                        }
                        requestList();
                    }
                });
                return view;
            }
        };

        mTagFlowLayout.setAdapter(mTagAdapter);

    }

    /**
     * Routes the adapter's delete, release and failure callbacks to dialogs; no request is made
     * until the user confirms.
     */
    private void initAuthListener() {
        mListAdapter.setOnAuthListener(new CarNetAuthListAdapter.OnAuthListener() {
            @Override
            public void onDeletedAuth(int position) {
                if (mListAdapter != null) {
                    CarNetAuthListResponseBean.RecordsBean item = mListAdapter.getItem(position);
                    // The record id and type are passed on so the dialog can send the plain or the
                    // ZX delete request.
                    showTipsDialog(item.getId(), item.getType());
                } else {
                    YkToast.showShort("数据异常,请稍后重试！");
                }
            }

            @Override
            public void onRelieveAuth(CarNetAuthListResponseBean.RecordsBean data, int position) {
                showRelieveTipsDialog(data, position);
            }

            @Override
            public void onShowFail(String data, int position) {
                showFailDialog(data);
            }
        });
    }

    /**
     * Updates the current-count label from the last completely visible item on every scroll.
     */
    private void addOnScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取最后一个可见view的位置
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition() + 1;

                // lastPosition is that index plus one. With no fully visible item the index is -1,
                // so the label shows 0. When the first item (index 0) is the last fully visible
                // one, lastPosition is 1 and the label also shows 0. When index 9 is the last, the
                // label shows 10.
                if (lastPosition == 1) {
                    mTvCurrentCount.setText("" + (lastPosition - 1));
                } else {
                    mTvCurrentCount.setText("" + lastPosition);
                }


            }
        });

    }

    /**
     * Pull-to-refresh is always on. Load-more starts off, and the list observers switch it on or
     * off according to whether more records remain.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPageNumber = 1;
            mIsLoadMore = false;
            requestList();
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (null != mListAdapter) {
                // Stops paging at the reported total: with mTotal 45 and 40 items loaded, page 3
                // is requested; once 45 are loaded, nothing happens.
                if (mListAdapter.getData().size() < mTotal) {
                    mPageNumber++;
                    mIsLoadMore = true;
                    requestList();
                }
            }
        });
    }

    /**
     * Ends both the refresh and the load-more spinner; called on list success and on list failure.
     */
    private void stopRefreshAndLoadMore() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Sends the current page and filters to the request that matches mSource; for any mSource
     * other than 2 or 3 nothing is sent. Results come back through the LiveData observers
     * registered in initVM, not as a return value.
     */
    private void requestList() {
        List<String> strList = null;
        // An empty status list is sent as null rather than as an empty list.
        if (mAuthStatusList.size() > 0) {
            strList = mAuthStatusList;
        }
        if (mSource == 2) {
            mViewModel.requestCarNetAuthList(mPageNumber, mPageSize, mDealerId, strList, mChassisNum, mIccId, mPhone, mOperationName, mStartTime, mEndTime);
        } else if (mSource == 3) {
            mViewModel.requestZXCarNetAuthList(mPageNumber, mPageSize, mDealerId, strList, mChassisNum, mIccId, mPhone, mOperationName, mStartTime, mEndTime);
        }
    }

    /**
     * Gets the view model, binds the status tags and registers one observer per result stream. The
     * two list observers share the same replace-or-append logic. The two delete observers reload
     * page 1 on a success code, release reloads on any SUCCESS status, and the user info observer
     * updates the stored ids and the release button.
     */
    @Override
    protected void initVM() {
        super.initVM();
        mViewModel = getVM(RealNameViewModel.class);
        setTagFlowAdapter();
        mViewModel.getCarNetAuthListResult().observe(this, new Observer<Resource<CarNetAuthListResponseBean>>() {
            @Override
            public void onChanged(@Nullable Resource<CarNetAuthListResponseBean> result) {
                // LOADING shows the dialog. SUCCESS with a code other than REQUEST_SUCCESS_CODE
                // only dismisses it, leaving the records, counters and spinners as they were.
                if (Status.LOADING == result.status) {
                    showLoadingDialog();
                } else if (Status.SUCCESS == result.status) {
                    dismissLoadingDialog();
                    int code = result.code;
                    if (code == NetConstant.REQUEST_SUCCESS_CODE) {
                        CarNetAuthListResponseBean mData = result.data;
                        mDataList = mData.getRecords();
                        stopRefreshAndLoadMore();

                        // In replace mode this page becomes the whole list. In append mode an
                        // empty page returns at once, so the load-more switch and the total stay
                        // as they were.
                        if (!mIsLoadMore) {
                            mListAdapter.setNewData(mDataList);
                        } else {
                            if (mDataList == null || mDataList.size() == 0) {
                                return;
                            }
                            mListAdapter.addData(mDataList);
                        }

                        // Load-more stays on only while fewer items are held than the reported
                        // total: with a total of 45 and a page size of 20, it is on after 20 and
                        // 40 items and off after 45.
                        if (mListAdapter.getData().size() < mData.getTotal()) {
                            mRefreshLayout.setEnableLoadMore(true);
                        } else {
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                        // mTotal feeds the load-more guard in initRefreshLayout and the total
                        // label.
                        mTotal = mData.getTotal();
                        mTvTotal.setText("" + mTotal);
                    }

                } else {
                    // Any other status stops both spinners and shows the server message as a long
                    // toast.
                    stopRefreshAndLoadMore();
                    dismissLoadingDialog();
                    int code = result.code;
                    String msg = result.message;
                    YkToast.showLong(msg);
                }
            }
        });

        mViewModel.getDeletedAuthResult().observe(this, new Observer<Resource<CarNetAuthListResponseBean>>() {
            @Override
            public void onChanged(@Nullable Resource<CarNetAuthListResponseBean> result) {
                if (Status.LOADING == result.status) {
                    showLoadingDialog();
                } else if (Status.SUCCESS == result.status) {
                    dismissLoadingDialog();
                    int code = result.code;
                    if (code == NetConstant.REQUEST_SUCCESS_CODE) {
                        // A successful delete drops the loaded pages and reloads page 1 with the
                        // current filters.
                        mPageNumber = 1;
                        mIsLoadMore = false;
                        requestList();
                    }
                } else {
                    dismissLoadingDialog();
                    int code = result.code;
                    String msg = result.message;
                    YkToast.showLong(msg);
                }
            }
        });

        mViewModel.getAuthRelieveResult().observe(this, new Observer<Resource<AuthRelieveResponseBean>>() {
            @Override
            public void onChanged(@Nullable Resource<AuthRelieveResponseBean> result) {
                if (Status.LOADING == result.status) {
                    showLoadingDialog();
                } else if (Status.SUCCESS == result.status) {
                    dismissLoadingDialog();
                    // Unlike the list and delete observers, this one does not check the code
                    // against REQUEST_SUCCESS_CODE: for any SUCCESS status the message is shown
                    // and page 1 is reloaded.
                    YkToast.showLong(result.message);
                    mPageNumber = 1;
                    mIsLoadMore = false;
                    requestList();
                } else {
                    dismissLoadingDialog();
                    YkToast.showLong(result.message);
                }
            }
        });

        // Handled the same way as the plain list result, for requests sent when mSource is 3.
        mViewModel.getZXCarNetAuthListResult().observe(this, new Observer<Resource<CarNetAuthListResponseBean>>() {
            @Override
            public void onChanged(@Nullable Resource<CarNetAuthListResponseBean> result) {
                if (Status.LOADING == result.status) {
                    showLoadingDialog();
                } else if (Status.SUCCESS == result.status) {
                    dismissLoadingDialog();
                    int code = result.code;
                    if (code == NetConstant.REQUEST_SUCCESS_CODE) {
                        CarNetAuthListResponseBean mData = result.data;
                        mDataList = mData.getRecords();
                        stopRefreshAndLoadMore();

                        if (!mIsLoadMore) {
                            mListAdapter.setNewData(mDataList);
                        } else {
                            if (mDataList == null || mDataList.size() == 0) {
                                return;
                            }
                            mListAdapter.addData(mDataList);
                        }

                        if (mListAdapter.getData().size() < mData.getTotal()) {
                            mRefreshLayout.setEnableLoadMore(true);
                        } else {
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                        mTotal = mData.getTotal();
                        mTvTotal.setText("" + mTotal);
                    }

                } else {
                    stopRefreshAndLoadMore();
                    dismissLoadingDialog();
                    int code = result.code;
                    String msg = result.message;
                    YkToast.showLong(msg);
                }
            }
        });

        // Handled the same way as the plain delete result, for deletes sent through
        // requestZXDeletedAuth.
        mViewModel.getZXDeletedAuthResult().observe(this, new Observer<Resource<CarNetAuthListResponseBean>>() {
            @Override
            public void onChanged(@Nullable Resource<CarNetAuthListResponseBean> result) {
                if (Status.LOADING == result.status) {
                    showLoadingDialog();
                } else if (Status.SUCCESS == result.status) {
                    dismissLoadingDialog();
                    int code = result.code;
                    if (code == NetConstant.REQUEST_SUCCESS_CODE) {
                        mPageNumber = 1;
                        mIsLoadMore = false;
                        requestList();
                    }
                } else {
                    dismissLoadingDialog();
                    int code = result.code;
                    String msg = result.message;
                    YkToast.showLong(msg);
                }
            }
        });

        // Receives results only when mSource is 3, since initData requests user info only then.
        // LOADING does nothing. A non-null SUCCESS result replaces mDealerId for later list
        // requests and decides the release button, while a SUCCESS with null data leaves it
        // unchanged. Any other status hides the button.
        mViewModel.getZxUserInfoResult().observe(this, new Observer<Resource<ZxUserInfoBean>>() {
            @Override
            public void onChanged(@Nullable Resource<ZxUserInfoBean> result) {
                if (Status.LOADING == result.status) {
                } else if (Status.SUCCESS == result.status) {
                    ZxUserInfoBean data = result.data;
                    if (data != null) {
                        String accountType = data.getAccountType();
                        String userId = data.getUserId();
                        mDealerId = data.getDealerId();
                        String jobType = data.getJobType();

                        // The saved values are the same keys initView reads the next time this
                        // activity is created.
                        SPStaticUtils.put("userId", userId);
                        SPStaticUtils.put("dealerId", mDealerId);
                        SPStaticUtils.put("accountType", accountType);
                        SPStaticUtils.put("jobType", jobType);

                        // Here the button is shown only when accountType and jobType are both "0",
                        // a different rule from the mSource 2 check in initView.
                        if (!TextUtils.isEmpty(accountType) && !TextUtils.isEmpty(jobType) && TextUtils.equals("0", accountType)
                                && TextUtils.equals("0", jobType)) {
                            mMTitleRelieveAuth.setVisibility(View.VISIBLE);
                        } else {
                            mMTitleRelieveAuth.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mMTitleRelieveAuth.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_left_back_btn) {
            onBackPressed();
        } else if (id == R.id.iv_title_search) {
            // Dims the activity window while the popup is open; the popup's dismiss listener
            // restores full opacity.
            backgroundAlpha(0.55f);
            showPopWindow();
        } else if (id == R.id.iv_title_add_auth) {
            Intent intent = new Intent(this, AuthVinInActivity.class);
            intent.putExtra("carVin", "");
            intent.putExtra("state", 0);
            intent.putExtra("source", 0);
            startActivity(intent);
        } else if (id == R.id.iv_title_relieve_auth) {
            Intent intent = new Intent(this, AuthRelieveActivity.class);
            intent.putExtra("carVin", "");
            startActivity(intent);
        } else if (id == R.id.iv_start_time_btn) {//开始时间
            // Records which date the picker edits, turns popup focus off while the picker is shown
            // and undims the window; the picker's buttons dim it again and give focus back.
            mPopupWindow.setFocusable(false);
            isStartTime = 1;
            backgroundAlpha(1.0f);
            mTvTimeTitle.setText("开始时间");
            mTimePickerView.show(v, true);
        } else if (id == R.id.iv_end_time_btn) {//结束时间
            mPopupWindow.setFocusable(false);
            isStartTime = 2;
            backgroundAlpha(1.0f);
            mTvTimeTitle.setText("结束时间");
            mTimePickerView.show(v, true);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CarNetAuthListResponseBean.RecordsBean itemData = mListAdapter.getItem(position);
        String authStatus = itemData.getIdenitityStatus();
        String type = itemData.getType();
        if (!TextUtils.isEmpty(authStatus)) {
            switch (authStatus) {
                case "1":
                case "3":
                case "4":
                case "5":
                    if (!TextUtils.isEmpty(mUserId) && mUserId.equals(itemData.getSaveUserId())) {
                        // Type "0" opens PersonalAuthActivity with the status under "state". Any
                        // other type opens EnterpriseAuthActivity with the status under
                        // "authStatus" and also passes the chassis number.
                        if (TextUtils.equals("0", type)) {
                            Intent intent = new Intent(this, PersonalAuthActivity.class);
                            intent.putExtra("source", itemData.getType());
                            // parseInt gets only the numeric case labels that reach this branch.
                            intent.putExtra("state", Integer.parseInt(authStatus));
                            intent.putExtra("carVin", itemData.getCarVin());
                            intent.putExtra("enterId", itemData.getEnterId());
                            intent.putExtra("pageSource", 2);
                            intent.putExtra("clickType", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, EnterpriseAuthActivity.class);
                            intent.putExtra("source", itemData.getType());
                            intent.putExtra("authStatus", Integer.parseInt(authStatus));
                            intent.putExtra("carVin", itemData.getCarVin());
                            intent.putExtra("enterId", itemData.getEnterId());
                            intent.putExtra("chassisNum", itemData.getChassisNum());
                            intent.putExtra("clickType", 1);
                            // The "id" extra is added only when stagingId is non-empty, and it
                            // must then be a decimal number for parseLong.
                            if (!TextUtils.isEmpty(itemData.getStagingId()))
                                intent.putExtra("id", Long.parseLong(itemData.getStagingId()));
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the search popup once and keeps it for reuse. Its fields are read only on confirm and
     * emptied only on reset, so text typed but not confirmed stays in the fields without affecting
     * requests.
     */
    private void initPopWindow() {
        mPopupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_car_net_auth_screen_dialog, null);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setContentView(view);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);

        EditText mPopChassisNo = view.findViewById(R.id.tv_chassis_no_text);
        EditText mPopIccId = view.findViewById(R.id.tv_icc_id_text);
        EditText mPopPhone = view.findViewById(R.id.tv_phone_text);
        EditText mPopName = view.findViewById(R.id.tv_name_text);
        mPopStartTime = view.findViewById(R.id.tv_start_time_text);
        mPopEndTime = view.findViewById(R.id.tv_end_time_text);
        ImageView mPopStartTimeBtn = view.findViewById(R.id.iv_start_time_btn);
        ImageView mPopEndTimeBtn = view.findViewById(R.id.iv_end_time_btn);
        LinearLayout mPopResetBtn = view.findViewById(R.id.ll_pop_reset);
        TextView mPopConfirm = view.findViewById(R.id.tv_confirm);

        mPopStartTimeBtn.setOnClickListener(this);
        mPopEndTimeBtn.setOnClickListener(this);
        mPopConfirm.setOnClickListener(this);
        mPopResetBtn.setOnClickListener(this);

        // However the popup closes, the window goes back to full opacity.
        mPopupWindow.setOnDismissListener(() -> backgroundAlpha(1.0f));

        // Reset clears the text criteria and the inputs but not the status tags, then closes the
        // popup and reloads from page 1 in replace mode.
        mPopResetBtn.setOnClickListener(v -> {
            mPageNumber = 1;
            mIsLoadMore = false;
            mChassisNum = "";
            mIccId = "";
            mPhone = "";
            mOperationName = "";
            mStartTime = "";
            mEndTime = "";

            mPopChassisNo.setText("");
            mPopIccId.setText("");
            mPopPhone.setText("");
            mPopName.setText("");
            mPopStartTime.setText("");
            mPopEndTime.setText("");

            dismissPopWindow();
            requestList();
        });

        // Confirm closes the popup first, copies the trimmed field text into the filters, rebuilds
        // the status list from the tag beans and reloads page 1 in replace mode. The dates are
        // read from the text views, so a date cleared there by the order check is sent as empty.
        mPopConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();

                mChassisNum = mPopChassisNo.getText().toString().trim();
                mIccId = mPopIccId.getText().toString().trim();
                mPhone = mPopPhone.getText().toString().trim();
                mOperationName = mPopName.getText().toString().trim();
                mStartTime = mPopStartTime.getText().toString().trim();
                mEndTime = mPopEndTime.getText().toString().trim();
                mPageNumber = 1;
                mIsLoadMore = false;

                mAuthStatusList.clear();
                for (int i = 0; i < mScreenList.size(); i++) {
                    if (mScreenList.get(i).isSelect()) {
                        mAuthStatusList.add(mScreenList.get(i).getId() + "");
                    }
                }
                requestList();
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window, not the popup: 0.55 dims it and 1.0 restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Anchors the popup just below the title bar.
     */
    private void showPopWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(mTitleLayout);
        }
    }

    private void dismissPopWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Builds one date-only picker and reuses it for both dates; isStartTime, set in onClick, tells
     * the selection callback which date to fill.
     */
    private void initAuthTimeDialog() {
        Calendar selectedDate = Calendar.getInstance();

        // The chosen date is formatted as yyyy-MM-dd and stored in mStartTime or mEndTime before
        // the order check. If the end date would be before the start date, the end text view is
        // cleared, a rejected start date is undone, and popup focus is restored before the method
        // returns. Any isStartTime value other than 1 is treated as the end date.
        mTimePickerView = new TimePickerBuilder(this, (date, v) -> {
            // A new formatter is made on each selection; timeCompare parses the same yyyy-MM-dd
            // pattern.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String format1 = format.format(date);
            if (isStartTime == 1) {
                String oldStartTime = mStartTime;
                mStartTime = format1;
                if (isShowTimeTips()) {
                    mStartTime = oldStartTime;
                    mPopEndTime.setText("");
                    mPopupWindow.setFocusable(true);
                    return;
                }
                mPopStartTime.setText(format1);
            } else {
                // mEndTime keeps a rejected value after its text is cleared, until confirm
                // overwrites it from the now-empty text view.
                mEndTime = format1;
                if (isShowTimeTips()) {
                    mPopEndTime.setText("");
                    mPopupWindow.setFocusable(true);
                    return;
                }
                mPopEndTime.setText(format1);
            }
            mPopupWindow.setFocusable(true);
        })
                .setDate(selectedDate)
                .setLayoutRes(R.layout.common_time_selector_root_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // mTvTimeTitle is captured here so onClick can relabel the shared picker
                        // as start or end.
                        TextView tvSubmit = v.findViewById(R.id.tv_time_select_save);
                        TextView tvCancel = v.findViewById(R.id.tv_time_select_cancel);
                        mTvTimeTitle = v.findViewById(R.id.tv_time_select_title);
                        tvSubmit.setOnClickListener(v1 -> {
                            // returnData passes the wheel date to the selection callback above
                            // before the picker closes; the window is dimmed again because the
                            // popup is still open.
                            mTimePickerView.returnData();
                            backgroundAlpha(0.55f);
                            mTimePickerView.dismiss();
                        });

                        // Cancel leaves both dates unchanged and gives focus back to the popup.
                        tvCancel.setOnClickListener(v12 -> {
                            backgroundAlpha(0.55f);
                            mTimePickerView.dismiss();
                            mPopupWindow.setFocusable(true);
                        });
                    }
                })
                .setContentTextSize(16)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.c_14393C43))
                .setLineSpacingMultiplier(3.2f)
                .setTextColorCenter(getResources().getColor(R.color.c_FF003DE3))
                .isAlphaGradient(true)
                .setOutSideCancelable(false)
                .setBgColor(getResources().getColor(R.color.c_DEE1E7))
                .isDialog(false)
                .build();
    }


    /**
     * 时间大小比较
     */
    public int timeCompare(String startTime, String endTime) {
        // Parses both strings as yyyy-MM-dd and compares their millisecond times: 1 when the end
        // is earlier, 2 when they are equal, 3 when the end is later. A null or unparsable string
        // ends in the catch block and leaves 0.
        int i = 0;   // 0-- 错误
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = dateFormat.parse(startTime);
            Date date2 = dateFormat.parse(endTime);
            if (date2.getTime() < date1.getTime()) {
                i = 1;     // date2 < date1
            } else if (date2.getTime() == date1.getTime()) {
                i = 2;      // date2 = date1
            } else if (date2.getTime() > date1.getTime()) {
                i = 3;      // date2 > date1
            }
        } catch (Exception e) {

        }
        return i;
    }


    /**
     * Returns true and shows a toast only when both dates are set and timeCompare reports the end
     * earlier than the start. Equal dates, a missing date and a parse failure (result 0) all
     * return false.
     */
    private boolean isShowTimeTips() {
        //1---错误   2---相等   3---正确
        if (!TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mEndTime) && timeCompare(mStartTime, mEndTime) == 1) {
            YkToast.showShort("结束时间不得早于开始时间");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks for confirmation before deleting. Confirming sends the plain delete when mSource is 2
     * and the ZX delete for every other source; cancelling does nothing.
     */
    private void showTipsDialog(String id, String type) {
        new CommonDialogUtil(CarNetAuthActivity.this, "温馨提示", "确认删除这条数据？", "取消", "确定")
                .setIsShowClose(false)
                .setIsSingleButton(false)
                .setOnDiaLogListener(new CommonDialogUtil.OnCommonDialogListener() {
                    @Override
                    public void onConfirm() {
                        if (mSource == 2) {
                            mViewModel.requestDeletedAuth(id, type);
                        } else {
                            mViewModel.requestZXDeletedAuth(id, type);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }).showDialog();

    }

    /**
     * Asks for confirmation before releasing. Confirming sends a one-element list holding the
     * record's chassis number, together with the flag "1".
     */
    private void showRelieveTipsDialog(CarNetAuthListResponseBean.RecordsBean data, int position) {

        new CommonDialogUtil(CarNetAuthActivity.this, "确定解除该车辆的车联网卡实名认证？", "按照工信部规定，将关闭除紧急呼叫、应急救援等影响生命安全以外的车联网卡功能", "返回", "确定解除")
                .setIsShowClose(false)
                .setIsSingleButton(false)
                .setGravity(Gravity.LEFT)
                .setOnDiaLogListener(new CommonDialogUtil.OnCommonDialogListener() {
                    @Override
                    public void onConfirm() {
                        List<String> list = new ArrayList<>();
                        list.add(data.getChassisNum());
                        mViewModel.requestAuthRelieve(list, "1");
                    }

                    @Override
                    public void onCancel() {

                    }
                }).showDialog();
    }

    /**
     * Shows the failure text with a single button; both callbacks are empty, so the dialog only
     * informs.
     */
    private void showFailDialog(String str) {
        new CommonDialogUtil(CarNetAuthActivity.this, "失败原因", str, "取消", "确定")
                .setIsShowClose(false)
                .setIsSingleButton(true)
                .setOnDiaLogListener(new CommonDialogUtil.OnCommonDialogListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                }).showDialog();
    }
}
