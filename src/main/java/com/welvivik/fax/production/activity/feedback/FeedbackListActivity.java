/*
 * Shows the user's feedback messages as a paged, animated list and lets them open one, mark it
 * read or add a new one. loadData requests page 1; each later page is requested by the adapter's
 * load-more listener, which advances the shared page_number and compares it with page_total from
 * the last non-empty response. Received pages are appended to the adapter, and a failure rolls
 * page_number back so the same page is asked for again. Returning from the add screen with
 * RESULT_OK clears the list and starts again from page 1.
 */
package com.welvivik.fax.production.activity.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.feedback.bean.MessageFeedbackBean;
import com.welvivik.fax.production.adapter.AnimationAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = FeedbackListActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private AnimationAdapter mAnimationAdapter;
    private AppAction appAction;
    private TextView tv_add;
    /**
     * 分页请求
     */
    private int page_number = 1;
    /**
     * Set only from a non-empty response; it stays 0 until page 1 arrives, so a load-more before
     * that ends loading instead of requesting.
     */
    private int page_total;
    private int page_size = 20;
    private int total;
    private String token;
    /**
     * Request code for the add-feedback screen; its result triggers a full reload in
     * onActivityResult.
     */
    private static final int RQ_ADD_MESSGAE = 1111;
    /**
     * Intent extra key under which the clicked message's id is passed to the detail screen.
     */
    public static final String MESSAGE_ID = "message_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and appAction are set before super.onCreate, so both exist when the base
        // class's onCreate runs.
        setContentView(R.layout.activity_feedback_list);
        MyApplication application = (MyApplication) getApplication();
        appAction = application.getAppAction();
        super.onCreate(savedInstanceState);
        initBack();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle bundle) {
        tv_add = ((TextView) findViewById(R.id.tv_add));
        tv_add.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        initRV();
    }

    private void initRV() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
    }

    private void initAdapter() {
        List<MessageFeedbackBean.DataBean.ListBean> data = new ArrayList<>();
        mAnimationAdapter = new AnimationAdapter(data);
        mAnimationAdapter.openLoadAnimation();
        mAnimationAdapter.openLoadAnimation(5);
        int mFirstPageItemCount = 3;
        // The first three items are shown without the load animation.
        mAnimationAdapter.setNotDoAnimationCount(mFirstPageItemCount);
        mAnimationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen opens on every click; a read status of "0" also sends a
                // request marking that message read, and other statuses send nothing.
                MessageFeedbackBean.DataBean.ListBean messageFeedbackBean = (MessageFeedbackBean.DataBean.ListBean) adapter.getItem(position);
                Intent intent = new Intent(getApplicationContext(), MessageFeedbackDetailActivity.class);
                intent.putExtra(MESSAGE_ID, messageFeedbackBean.getId());
                startActivity(intent);
                String status = messageFeedbackBean.getReadStatus();
                if ("0".equals(status)) {
                    //设置当前反馈为已读
                    setFeedbackReaded(messageFeedbackBean.getId());
                }
            }
        });
        //设置加载更多监听
        mAnimationAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Trace: with page_total 3, the first two calls load pages 2 and 3; the third
                // moves page_number to 4 and ends loading instead of requesting.
                page_number++;
                if (page_number <= page_total) {
                    requestData(page_number, page_size);
                } else {
                    mAnimationAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAnimationAdapter);
    }

    /**
     * Uses the inherited userInfo, which requestData assigns before any item can be listed; the
     * result is only logged, and the list is not updated either way.
     */
    private void setFeedbackReaded(String id) {
        token = userInfo.getToken();
        appAction.setFeedbackInfoStatus(token, id, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.logv(TAG,"设置反馈已读成功："+data);
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                LogUtils.loge(TAG,message);
            }
        });
    }

    @Override
    protected void loadData() {
        requestData(page_number, page_size);
    }

    /**
     * The parameter page_number is the page being asked for, while the field of the same name is
     * the current page; the two are compared on failure.
     */
    private void requestData(final int page_number, int page_size) {
        LogUtils.logv(TAG, "加载第" + page_number + "页。");
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        token = userInfo.getToken();
        appAction.getAppFeedbackInfoList(token, String.valueOf(page_number), String.valueOf(page_size), new ActionCallbackListener<MessageFeedbackBean.DataBean>() {
            @Override
            public void onSuccess(MessageFeedbackBean.DataBean data) {
                List<MessageFeedbackBean.DataBean.ListBean> list = data.getList();
                // page_total and total are refreshed only from a non-empty page; a null or empty
                // list ends load-more.
                if (list != null && list.size() > 0) {
                    page_total = data.getPage_total();
                    total = data.getTotal();
                    mAnimationAdapter.addData(list);
                    mAnimationAdapter.loadMoreComplete();
                } else {
                    mAnimationAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                LogUtils.logv(TAG, message);
                // On failure, load-more stays enabled and the failed page is requested again.
                if (page_number > 1 && page_number == FeedbackListActivity.this.page_number) {
                    FeedbackListActivity.this.page_number--;
                }
                mAnimationAdapter.loadMoreComplete();
            }
        });
    }

    /**
     * The back button acts like the system back key.
     */
    protected void initBack() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                Intent intent = new Intent(getBaseContext(), MessageFeedbackActivity.class);
                startActivityForResult(intent, RQ_ADD_MESSGAE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RQ_ADD_MESSGAE:
                if (resultCode == Activity.RESULT_OK) {
                    // Resetting to page 1 and clearing the adapter before requesting keeps page 1
                    // from being appended after the old pages.
                    page_number = 1;
                    mAnimationAdapter.clearData();
                    requestData(page_number, page_size);
                }
                break;
        }
    }
}
