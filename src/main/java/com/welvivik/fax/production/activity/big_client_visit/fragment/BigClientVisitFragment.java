/*
 * Shows a big-client visit list one month at a time, loaded a page at a time. The month label, the
 * previous/next arrows and the year-month picker each change currentDate; updateTime then
 * refreshes the label, and getList fetches page 1 with the old rows cleared. The click handlers,
 * the load-more listener and the request callbacks all share currentDate, page_number and
 * page_total. onCreateView builds the views and the adapter before onViewCreated calls initData,
 * which depends on them. An AddRecordSuccessEvent resets the list to the current month, and
 * tapping a row opens that client's visit records for the month shown.
 */
package com.welvivik.fax.production.activity.big_client_visit.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.big_client_visit.AddClientVisitActivity;
import com.welvivik.fax.production.activity.big_client_visit.adapter.BigClientVisitAdapter;
import com.welvivik.fax.production.activity.big_client_visit.bean.AppKAVisitListBean;
import com.welvivik.fax.production.activity.big_client_visit.callback.CustomCallback;
import com.welvivik.fax.production.activity.big_client_visit.event.AddRecordSuccessEvent;
import com.welvivik.fax.production.utils.TimeUtil;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.ui.ProgressDialogIndicator;
import com.common.ui.TitlebarFragment;
import com.sytevel.model.UserInfo;
import com.netease.nim.uikit.common.util.log.LogUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 大客户拜访页面
 */
public class BigClientVisitFragment extends TitlebarFragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String TAG = BigClientVisitFragment.class.getSimpleName();
    private String mParam1;
    private String mParam2;


    private TextView tv_current_month;
    private ImageView iv_previous;
    private ImageView iv_next;
    private RecyclerView mRecyclerView;
    private BigClientVisitAdapter mBigClientVisitAdapter;
    private ProgressDialogIndicator progressDialogIndicator;
    /**
     * page_size is sent as-is in the request. page_number is the last page requested and starts at
     * 1. page_total comes from each response and caps load-more. page keeps the response's
     * getTotal value.
     */
    private String page_size = "30";
    private int page_number = 1;
    private int page;
    private int page_total;

    private TimePickerView pvTime;
    /**
     * The month being shown. Only its year and month matter, because the label uses year.month and
     * requests use TimeUtil.getDate_yyyyMM.
     */
    private Date currentDate;

    public static BigClientVisitFragment newInstance(String param1, String param2) {
        BigClientVisitFragment fragment = new BigClientVisitFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered here and unregistered in onDestroy, so events reach the fragment across view
        // re-creation until it is destroyed.
        EventBusManager.register(this);
        progressDialogIndicator = new ProgressDialogIndicator(getContext());
        // The list starts on the month of the current date.
        currentDate = new Date();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_big_client_visit, container, false);
        initView(view);
        initRV(view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The right-hand title text opens AddClientVisitActivity. After a record is added there,
        // the AddRecordSuccessEvent handler below reloads this list.
        getTitlebar().showRightText("拜访", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), AddClientVisitActivity.class));
            }
        });
        getTitlebar().setTitle("大客户拜访");
        // Called here, not in onCreate, because updateTime needs tv_current_month and getList
        // needs the adapter, and both are created in onCreateView.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the title and right image, which onItemClick changes when it pushes
        // VisitRecordFragment.
        getTitlebar().setOneRightImageVisibility(true);
        getTitlebar().setTitle("大客户拜访");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the indicator created in onCreate; every request made by getList shows it.
        progressDialogIndicator.release();
        EventBusManager.unregister(this);
    }

    /**
     * Runs on the main thread because it updates the label and the adapter. It jumps back to
     * today's month and reloads page 1 with the old rows cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddRecordSuccessEvent event) {
        currentDate = new Date();
        updateTime();
        page_number = 1;
        getList(currentDate, String.valueOf(page_number), page_size, true);
    }


    private void initData() {
        initTimePicker();
        updateTime();
        getList(currentDate, String.valueOf(page_number), page_size, false);
    }

    /**
     * 获取大客户拜访列表
     *
     * @param currentDate
     * @param page_number
     * @param page_size
     */
    private void getList(Date currentDate, String page_number, String page_size, boolean isClear) {
        // Requests one page of visits for the month of the given date. The page_number and
        // page_size parameters are strings that shadow the fields of the same names. Without user
        // info it only shows a toast, leaving both the rows and page_number as they were.
        UserInfo mUserInfo = MyApplication.getApplication().getUserInfo();
        if (mUserInfo == null) {
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }
        // true for a month change or a reset, so rows from different months are never mixed. false
        // for load-more, where the new page is appended to the rows already shown.
        if (isClear) {
            mBigClientVisitAdapter.getData().clear();
            mBigClientVisitAdapter.notifyDataSetChanged();
        }
        String token = mUserInfo.getToken();
        String accId = mUserInfo.getAccId();
        String date = TimeUtil.getDate_yyyyMM(currentDate);
        LogUtil.d(TAG, "月份：" + date);
        LogUtil.d(TAG, "页数：" + page_number);
        LogUtil.d(TAG, "清空：" + isClear);

        RequestBuilder.with(getActivity())
                .URL("http://portal.example:8081/api/app/sellbusiness/getAppKAVisitList")
                .para("token", token)
                .para("accId", accId)
                .para("date", date)
                .para("page_number", page_number)
                .para("page_size", page_size)
                .progress(progressDialogIndicator)
                .onSuccess(new CustomCallback<AppKAVisitListBean>(AppKAVisitListBean.class) {

                    @Override
                    public void onSuccess(AppKAVisitListBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        // The qualified names reach the fields. page_total set here is the bound
                        // that the load-more listener in initRV checks.
                        BigClientVisitFragment.this.page = messsageBodyObject.getTotal();
                        BigClientVisitFragment.this.page_total = messsageBodyObject.getPage_total();
                        List<AppKAVisitListBean.ListBean> list = messsageBodyObject.getList();
                        // A null or empty page only shows a no-records toast. Existing rows stay,
                        // and on a cleared reload the list stays empty.
                        if (list != null && list.size() > 0) {
                            mBigClientVisitAdapter.addData(list);
                        } else {
                            ToastUtils.showShort("该月无记录！");
                        }
                        // Called after both success and failure, so the adapter leaves its loading
                        // state and can request the next page again.
                        mBigClientVisitAdapter.loadMoreComplete();
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        // Undoes the increment made by the load-more listener, so the next scroll
                        // asks for the same page again. The qualification is needed because the
                        // String parameter page_number shadows this int field. At 1 it is left
                        // unchanged.
                        if (BigClientVisitFragment.this.page_number > 1) {
                            BigClientVisitFragment.this.page_number--;
                        }
                        mBigClientVisitAdapter.loadMoreComplete();
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                })
                .excute();
    }

    private void initView(View view) {
        tv_current_month = (TextView) view.findViewById(R.id.tv_current_month);
        tv_current_month.setOnClickListener(this);
        iv_previous = (ImageView) view.findViewById(R.id.iv_previous);
        iv_previous.setOnClickListener(this);
        iv_next = (ImageView) view.findViewById(R.id.iv_next);
        iv_next.setOnClickListener(this);
    }

    private void initRV(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        //添加自定义分割线
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Converts 8dp to pixels for the current display and uses it as the bottom gap
                // under every row.
                float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics());
                outRect.set(0, 0, 0, (int) dp);
            }

        });
        mBigClientVisitAdapter = new BigClientVisitAdapter();

        mBigClientVisitAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with page_total 3, reaching the end of the list requests page 2 and
                // then page 3. At page_number 3, loadMoreEnd is called instead and no request is
                // made.
                if (page_number < page_total) {
                    page_number++;
                    getList(currentDate, String.valueOf(page_number), page_size, false);
                } else {
                    mBigClientVisitAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);

        // Keeps the load-more footer from firing when the first page does not fill the
        // RecyclerView.
        mBigClientVisitAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        mRecyclerView.setAdapter(mBigClientVisitAdapter);

        //添加动画
        mBigClientVisitAdapter.openLoadAnimation();
        // The first 3 rows appear without the load animation.
        int mFirstPageItemCount = 3;
        mBigClientVisitAdapter.setNotDoAnimationCount(mFirstPageItemCount);

        mBigClientVisitAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppKAVisitListBean.ListBean listBean = mBigClientVisitAdapter.getItem(position);
                // The record page receives the row's kaId and the month currently shown, in yyyyMM
                // form.
                VisitRecordFragment visitRecordFragment = VisitRecordFragment.newInstance(listBean.getKaId(), TimeUtil.getDate_yyyyMM(currentDate));
                getTitlebarActivity().showFragment(visitRecordFragment, true, true);
                getTitlebar().setTitle("拜访记录");
                getTitlebar().setOneRightImageVisibility(false);
            }
        });

    }



    private void initTimePicker() {
        // Picking a date in the picker replaces currentDate and reloads page 1 cleared, just like
        // the arrow buttons. Scroll changes inside the picker are only logged. The type array
        // turns on only the year and month columns, matching the per-month queries.
        pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                currentDate = date;
                updateTime();
                page_number = 1;
                getList(currentDate, String.valueOf(page_number), page_size, true);
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .isDialog(true)
                .build();

        // The dialog exists because of isDialog(true). The null checks skip the custom styling if
        // either the dialog or its window is missing.
        Dialog mDialog = pvTime.getDialog();

        if (mDialog != null) {

            // Stretches the picker's container across the full width and pins it to the bottom of
            // the dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1. Month index 0 shows as ".1", and months are not
     * zero-padded, so two-digit months show as ".10" to ".12".
     */
    private void updateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        String yyyyMM = year + "." + (month + 1);
        tv_current_month.setText(yyyyMM);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_previous:
                changeMonth(-1);
                updateTime();
                page_number = 1;
                getList(currentDate, String.valueOf(page_number), page_size, true);
                break;
            case R.id.tv_current_month:
                // Starts the picker on the month already shown rather than the picker's default.
                if (currentDate != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(currentDate);
                    pvTime.setDate(calendar);
                }
                pvTime.show(view);
                break;
            case R.id.iv_next:
                changeMonth(1);
                updateTime();
                page_number = 1;
                getList(currentDate, String.valueOf(page_number), page_size, true);
                break;
            default:
                break;
        }
    }

    /**
     * Calendar.add carries across year boundaries. Adding -1 to January gives December of the
     * previous year, and adding 1 to December gives January of the next year.
     */
    private void changeMonth(int i) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, i);
        currentDate = calendar.getTime();
    }

}
