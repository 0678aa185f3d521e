package com.welvivik.coupon.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.Grant;
import com.sytevel.model.QueryBox;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.QueryGrantData;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发券管理 / 兑换管理 的一个页签：按状态分页列出优惠活动，点击进入活动详情。
 * 参数 type："pay"（发券，queryGrantList，状态放在 grantRecord）或 "exchange"（兑换，queryExchangeList，
 * 状态放在 exchangeRecord）；state："1" 进行中/可兑换，"0" 未开始，"2" 已结束/兑换完。
 */
public class CouponListFragment extends Fragment {

    private static final String TYPE_PAY = "pay";
    private static final int PAGE_SIZE = 10;

    private String type;
    private String state;
    private int pageNumber = 1;
    private int totalPages = 1;
    private boolean loading;

    private ListView listView;
    private ProgressBar progressBar;
    private TextView tvEmpty;
    private final List<Grant> dataList = new ArrayList<>();
    private GrantAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("type");
            state = args.getString("state");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coupon_list_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.coupon_list);
        progressBar = (ProgressBar) view.findViewById(R.id.coupon_list_progress);
        tvEmpty = (TextView) view.findViewById(R.id.coupon_list_empty);
        adapter = new GrantAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
                intent.putExtra("grant", dataList.get(position));
                intent.putExtra("grantType", type);
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
                if (atEnd && !loading && pageNumber < totalPages) {
                    requestData(pageNumber + 1);
                }
            }
        });
        requestData(1);
        return view;
    }

    private void requestData(final int page) {
        MyApplication application = MyApplication.getApplication();
        UserInfo userInfo = application.getUserInfo();
        if (userInfo == null) {
            return;
        }
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);

        QueryBox queryBox = new QueryBox();
        queryBox.setPage_number(page);
        queryBox.setPage_size(PAGE_SIZE);
        AppAction appAction = application.getAppAction();
        ActionCallbackListener<QueryGrantData> listener = new ActionCallbackListener<QueryGrantData>() {
            @Override
            public void onSuccess(QueryGrantData data) {
                if (!isAdded()) {
                    return;
                }
                loading = false;
                progressBar.setVisibility(View.GONE);
                pageNumber = page;
                if (page == 1) {
                    dataList.clear();
                }
                if (data != null) {
                    totalPages = data.getPage_total();
                    if (data.getList() != null) {
                        dataList.addAll(data.getList());
                    }
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (!isAdded()) {
                    return;
                }
                loading = false;
                progressBar.setVisibility(View.GONE);
                tvEmpty.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (TYPE_PAY.equals(type)) {
            queryBox.setGrantRecord(state);
            appAction.queryGrantList(userInfo.getToken(), null, null, queryBox, listener);
        } else {
            queryBox.setExchangeRecord(state);
            appAction.queryExchangeList(userInfo.getToken(), null, null, queryBox, listener);
        }
    }

    private class GrantAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Grant getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_list_item, parent, false);
            }
            Grant grant = getItem(position);
            String unit = grant.getUnit() == null ? "" : grant.getUnit();
            ((TextView) convertView.findViewById(R.id.item_title)).setText(grant.getTitle());
            ((TextView) convertView.findViewById(R.id.item_activity_name)).setText("活动名称：" + grant.getActivityName());
            String endDate = grant.getEndDate();
            if (!TextUtils.isEmpty(endDate) && endDate.startsWith("9999")) {
                endDate = "无限";
            }
            ((TextView) convertView.findViewById(R.id.item_start_end_data)).setText("活动有效期：" + grant.getStartDate() + "至" + endDate);
            String quota = "1".equals(grant.getIsInfinite()) ? "无限" : grant.getRemainingQuota() + unit + " / " + grant.getQuota() + unit;
            ((TextView) convertView.findViewById(R.id.item_quota)).setText((TYPE_PAY.equals(type) ? "剩余/总量：" : "可兑换/总量：") + quota);
            convertView.findViewById(R.id.item_offline_tv).setVisibility("1".equals(grant.getIsOver()) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
