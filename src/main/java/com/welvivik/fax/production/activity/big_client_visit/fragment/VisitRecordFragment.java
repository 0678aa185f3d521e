/*
 * Lists the visit records of one client for one date, page by page, and opens the detail screen
 * for a tapped record. Client id and date come from the arguments. The first page is requested
 * while the view is built, and later pages are requested from the adapter's load-more callback,
 * which advances page_number before each request. Success appends the page and updates page_total,
 * while failure steps page_number back so the same page is asked for again next time.
 */
package com.welvivik.fax.production.activity.big_client_visit.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.big_client_visit.adapter.VisitRecordAdapter;
import com.welvivik.fax.production.activity.big_client_visit.bean.VisitRecordBean;
import com.welvivik.fax.production.activity.big_client_visit.callback.CustomCallback;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.ui.ProgressDialogIndicator;
import com.common.ui.TitlebarFragment;
import com.sytevel.model.UserInfo;

import java.util.List;

public class VisitRecordFragment extends TitlebarFragment {
    private static final String ARG_KAID = "kaid";
    private static final String ARG_DATE = "date";
    private static final String TAG = VisitRecordFragment.class.getSimpleName();
    private String kaId;
    private String date;
    /**
     * Page count from the last successful response. It is 0 until the first page arrives, so
     * load-more cannot request page 2 before then.
     */
    private int page_total;
    private RecyclerView mRecyclerView;
    private int total;
    private VisitRecordAdapter visitRecordAdapter;
    /**
     * Sent as a string parameter and fixed at 30 records per page.
     */
    private String page_size = "30";
    /**
     * 1-based number of the last page requested. It is incremented before each load-more request
     * and decremented when that request fails.
     */
    private int page_number = 1;
    private ProgressDialogIndicator progressDialogIndicator;

    public VisitRecordFragment() {
    }

    public static VisitRecordFragment newInstance(String kaId, String date) {
        VisitRecordFragment fragment = new VisitRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KAID, kaId);
        args.putString(ARG_DATE, date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            kaId = getArguments().getString(ARG_KAID);
            date = getArguments().getString(ARG_DATE);
        }

        // Must exist before initData runs in onCreateView, because every request passes it as its
        // progress indicator; onDestroy releases it.
        progressDialogIndicator = new ProgressDialogIndicator(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_visit_record, container, false);
        initView(view);
        // initData comes after initView because the success callback appends to the adapter that
        // initView builds.
        initData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title is set in onStart, so it is applied again each time this fragment starts.
        getTitlebar().setTitle("拜访记录");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressDialogIndicator.release();
    }

    private void initData() {
        getKAVisitRecordList(kaId,date,String.valueOf(page_number),page_size);
    }



    /**
     * Sends the token, client id, date and paging values; with no logged-in user it shows a toast
     * and sends nothing. On success it stores page_total and total and appends the list only when
     * it is non-empty. Either way it ends the current load-more state so the adapter can ask
     * again.
     */
    private void getKAVisitRecordList(String kaId, String date, String page_number, String page_size) {
        UserInfo mUserInfo = MyApplication.getApplication().getUserInfo();
        if (mUserInfo == null) {
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }
        String token = mUserInfo.getToken();
        RequestBuilder.with(getActivity())
                .URL("http://visit-service.example:8081/api/qingqi/sellbusiness/getKAVisitRecordList")
                .para("token", token)
                .para("kaId", kaId)
                .para("date", date)
                .para("page_number", page_number)
                .para("page_size", page_size)
                .progress(progressDialogIndicator)
                .onSuccess(new CustomCallback<VisitRecordBean>(VisitRecordBean.class) {
                    @Override
                    public void onSuccess(VisitRecordBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        page_total = messsageBodyObject.getPage_total();
                        total = messsageBodyObject.getTotal();

                        List<VisitRecordBean.ListBean> list = messsageBodyObject.getList();
                        if (list!=null&&list.size()>0){
                            visitRecordAdapter.addData(list);
                        }
                        visitRecordAdapter.loadMoreComplete();
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        // Undoes the increment made before this request. For example, after page 2
                        // has loaded, load-more sets page_number to 3; if that fails it returns to
                        // 2, so the next load-more asks for page 3 again. The first page never
                        // drops below 1.
                        if (VisitRecordFragment.this.page_number > 1) {
                            VisitRecordFragment.this.page_number--;
                        }
                        visitRecordAdapter.loadMoreComplete();
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                })
                .excute();

    }


    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        initRV();
    }

    private void initRV() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp bottom gap, converted to pixels, under every record.
                float dp2px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics());
                outRect.set(0, 0, 0, (int) dp2px);
            }
        });

        visitRecordAdapter = new VisitRecordAdapter();
        visitRecordAdapter.openLoadAnimation();
        // The first three items appear without the load animation.
        final int mFirstPageItemCount = 3;
        visitRecordAdapter.setNotDoAnimationCount(mFirstPageItemCount);
        visitRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VisitRecordBean.ListBean item = visitRecordAdapter.getItem(position);

                // The detail screen gets only the record's vId and fetches everything else itself.
                VisitDetailFragment visitDetailFragment = VisitDetailFragment.newInstance(item.getVId());
                getTitlebarActivity().showFragment(visitDetailFragment, true, true);
                getTitlebar().setTitle("拜访详情");
                getTitlebar().setOneRightImageVisibility(false);
            }
        });
        mRecyclerView.setAdapter(visitRecordAdapter);
        //设置 RequestLoadMoreListener
        visitRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, with page_total 4 and page_number 2, page 3 is requested. Once
                // page_number reaches 4, the next call marks loading as ended and sends nothing.
                if (page_number < page_total) {
                    getKAVisitRecordList(kaId,date,String.valueOf(++page_number),page_size);
                } else {
                    visitRecordAdapter.loadMoreEnd();
                }
            }


        }, mRecyclerView);

        visitRecordAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
    }
}
