/*
 * Shows a paged list of feedback messages fetched through AppAction with the user's token,
 * appending each page as it arrives. The load-more listener and the request callbacks share
 * page_number and page_total: page_number is advanced before each request and stepped back when a
 * request fails. Tapping a row opens the detail screen and, for unread rows, sends a request that
 * marks them read. The add button opens MessageFeedbackActivity, and a RESULT_OK return resets to
 * page 1 and reloads.
 */
package com.welvivik.fax.production.activity.feedbackLite;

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


    /**
     * Holds every row loaded so far; pages are appended to it, never replaced, except by the clear
     * in onActivityResult.
     */
    private AnimationAdapter mAnimationAdapter;

    private static final String TAG = FeedbackListActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private int page_size = 20;

    private int page_number = 1;// 页码.
    /**
     * Only set from a non-empty response, so it stays 0 until the first page arrives, and any
     * earlier load-more request ends loading.
     */
    private int page_total;// 总页数
    private int total;// 总条数
    private String token; // 登录的token值
    private AppAction appAction; // 网络请求处理

    /**
     * Request code checked in onActivityResult to recognise a return from MessageFeedbackActivity.
     */
    private final static int RQ_ADD_MESSGAE = 0x457;   //  新增信息

    /**
     * Intent extra key that carries the tapped row's id to MessageFeedbackDetailActivity.
     */
    public static final String MESSAGE_ID = "message_id";

    private TextView tv_add;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and appAction are set before super.onCreate, so findViewById and network
        // calls work if the base class runs its hooks from there.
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
    protected void initViews(Bundle savedInstanceState) {
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        initRV();
    }

    private void initRV() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        initAdapter();
    }


    private void initAdapter() {
        // The adapter starts empty; every row comes from requestData.
        List<MessageFeedbackBean.DataBean.ListBean> list = new ArrayList<>();
        mAnimationAdapter = new AnimationAdapter(list);
        mAnimationAdapter.openLoadAnimation();
        mAnimationAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);

        int mFirstPageItemCount = 3;//记住第一屏item的数量
        // The first 3 rows are shown without the slide-in animation.
        mAnimationAdapter.setNotDoAnimationCount(mFirstPageItemCount);

        //条目点击事件
        mAnimationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                MessageFeedbackBean.DataBean.ListBean messageFeedbackBean = (MessageFeedbackBean.DataBean.ListBean) adapter.getItem(position);

                Intent intent = new Intent(getApplicationContext(), MessageFeedbackDetailActivity.class);
                intent.putExtra(MESSAGE_ID, messageFeedbackBean.getId());
                startActivity(intent);

                // The detail screen is opened first, then the read request is sent only for status
                // "0". Its result is only logged, so the row here keeps its old status.
                String readStatus = messageFeedbackBean.getReadStatus();
                if ("0".equals(readStatus)) {
                    //未读状态请求
                    setFeedbackReaded(messageFeedbackBean.getId());
                }
            }
        });
        //加载更多监听
        mAnimationAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // page_number moves forward before the check and rolls back if the request fails.
                // Example: with page_total 3 and page_number 3, the next call makes it 4 and ends
                // loading.
                ++page_number;
                if (page_number <= page_total) {
                    requestData(page_number, page_size);
                } else {
                    //没数据了
                    mAnimationAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAnimationAdapter);
    }


    /* 反馈详情页面请求已读状态 */
    private void setFeedbackReaded(String id) {
        // Uses userInfo as it stands, without re-reading it from the application as requestData
        // does.
        token = userInfo.getToken();
        appAction.setFeedbackInfoStatusLite(token, id, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String obj) {
                LogUtils.logv(TAG, "设置反馈已读成功：" + obj);
            }

            @Override
            public void onFailure(int resultCode, String message) {
                LogUtils.loge(TAG, message);
            }
        });
    }

    //客户反馈列表获取数据。
    @Override
    protected void loadData() {
        // First load, using page_number's starting value of 1.
        requestData(page_number, page_size);
    }

    /**
     * The page_number parameter shadows the field of the same name; the failure callback compares
     * the two.
     */
    private void requestData(final int page_number, int page_size) {

        LogUtils.logv(TAG, "加载第" + page_number + "页。");
        // userInfo is read again from the application on every request, so each request uses the
        // current token.
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        token = userInfo.getToken();

        appAction.getAppFeedbackInfoListLite(token, String.valueOf(page_number), String.valueOf(page_size), new ActionCallbackListener<MessageFeedbackBean.DataBean>() {
            @Override
            public void onSuccess(MessageFeedbackBean.DataBean dataBean) {

                List<MessageFeedbackBean.DataBean.ListBean> list = dataBean.getList();
                // A null or empty page ends loading and leaves page_total and total unchanged.
                if (list != null && list.size() > 0) {
                    page_total = dataBean.getPage_total();
                    total = dataBean.getTotal();

                    // addData appends after existing rows, and loadMoreComplete lets the footer
                    // trigger the next page.
                    mAnimationAdapter.addData(list);
                    mAnimationAdapter.loadMoreComplete();
                } else {
                    mAnimationAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
                // The rollback below runs only when this was not page 1 and the field still equals
                // the failed page. For example, if a reset to 1 from onActivityResult happens
                // while page 3 is loading, a late failure of page 3 leaves the field at 1.
                LogUtils.logv(TAG, message);
                // loadMoreComplete lets the footer ask again, and page_number steps back so the
                // failed page is requested again.
                if (page_number > 1 && FeedbackListActivity.this.page_number == page_number) {
                    FeedbackListActivity.this.page_number = page_number - 1;
                }
                mAnimationAdapter.loadMoreComplete();
            }
        });
    }


    protected void initBack() {
        // The back button acts like the system back key.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Only tv_add is handled; clicks from any other view are ignored.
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

        // page_number goes back to 1 and the adapter's clearData runs before the reload, because
        // onSuccess only appends with addData.
        if (requestCode == RQ_ADD_MESSGAE && resultCode == RESULT_OK) {
            page_number = 1;
            mAnimationAdapter.clearData();
            requestData(page_number, page_size);
        }
    }

}
