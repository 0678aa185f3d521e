package com.welvivik.fax.production.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.internal.LinkedTreeMap;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息（MainActivity 的“消息”页签）：分页显示当前用户的消息（AppAction.getMessageList）。
 * 下拉重新加载第 1 页，滑到最后一条时加载下一页。点击一条消息由 MyMessageAdapter 打开对应页面并上报已读，
 * 回到本页时重新加载，已读状态和“消息”页签红点（AppAction.getUnRedMessageCount → PushMsgEvent）随之更新。
 */
public class MyMessageFragment extends Fragment {
    private static final String TAG = "MyMessageFragment";
    private static final int PAGE_SIZE = 10;

    private PullToRefreshListView mPullRefreshListView;
    private ProgressBar progressBar;
    private TextView tvEmpty;
    private MyMessageAdapter messageAdapter;
    private List<MyMessageInfo> dataList = new ArrayList<>();
    private int page = 1;
    private boolean hasMore = false;
    private boolean loading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_message, container, false);
        TextView title = (TextView) view.findViewById(R.id.title_bar_tv_title);
        ImageView leftImage = (ImageView) view.findViewById(R.id.title_bar_left_image);
        leftImage.setVisibility(View.INVISIBLE);
        title.setText("消息");
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);

        messageAdapter = new MyMessageAdapter(dataList, getActivity());
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMessages(1);
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (hasMore && !loading) {
                    loadMessages(page + 1);
                }
            }
        });
        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(messageAdapter);
        listView.setEmptyView(tvEmpty);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMessages(1);
    }

    /**
     * 加载第 pageNo 页；第 1 页替换已显示的消息，其后的页追加到末尾。
     */
    private void loadMessages(final int pageNo) {
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        if (userInfo == null) {
            mPullRefreshListView.onRefreshComplete();
            return;
        }
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        AppAction appAction = MyApplication.getApplication().getAppAction();
        appAction.getMessageList(userInfo.getToken(), String.valueOf(pageNo), String.valueOf(PAGE_SIZE),
                new ActionCallbackListener<MessageListData>() {
                    @Override
                    public void onSuccess(MessageListData data) {
                        loading = false;
                        if (!isAdded()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        mPullRefreshListView.onRefreshComplete();
                        List<MyMessageInfo> list = data != null ? data.getList() : null;
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "page:" + pageNo + " list:" + list);
                        if (pageNo == 1) {
                            messageAdapter.cleanData();
                        }
                        messageAdapter.appendBottom(list);
                        messageAdapter.notifyDataSetChanged();
                        page = pageNo;
                        hasMore = list != null && list.size() >= PAGE_SIZE;
                        if (pageNo == 1) {
                            refreshUnreadCount();
                        }
                    }

                    @Override
                    public void onFailure(int errorEvent, String message) {
                        loading = false;
                        if (!isAdded()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        mPullRefreshListView.onRefreshComplete();
                        ToastUtils.showToast(getActivity(), message);
                    }
                });
    }

    /**
     * 重新查询未读消息数，发出 PushMsgEvent 更新“消息”页签红点（与 DataService 的做法相同）。
     */
    private void refreshUnreadCount() {
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        AppAction appAction = MyApplication.getApplication().getAppAction();
        appAction.getUnRedMessageCount(userInfo.getToken(), new ActionCallbackListener<Object>() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof LinkedTreeMap) {
                    for (Map.Entry<?, ?> entry : ((LinkedTreeMap<?, ?>) obj).entrySet()) {
                        Object value = entry.getValue();
                        if ("cnt".equals(entry.getKey()) && value != null) {
                            String cnt = value instanceof Number ? String.valueOf(((Number) value).intValue()) : String.valueOf(value);
                            EventBus.getDefault().post(new PushMsgEvent("", cnt));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
            }
        });
    }
}
