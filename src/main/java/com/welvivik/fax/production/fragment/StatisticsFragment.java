package com.welvivik.fax.production.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.CarListActivity;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.CarStatusAndCount;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.CarStatusAndCountData;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计（MainActivity 的“统计”页签，图标 tab_car）：按生产作业状态统计当前账号权限内的车辆数量，
 * 数据来自首页“生产作业进度”同一接口 AppAction.carStatusAndCount。每行显示状态名称和车辆数，
 * 点击一行与首页进度格相同，打开该状态的车辆列表 CarListActivity。
 */
public class StatisticsFragment extends Fragment {
    private static final String TAG = "StatisticsFragment";

    private ProgressBar progressBar;
    private TextView tvEmpty;
    private final List<CarStatusAndCount> statusList = new ArrayList<>();
    private StatusAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistics, container, false);
        TextView title = (TextView) view.findViewById(R.id.title_bar_tv_title);
        ImageView leftImage = (ImageView) view.findViewById(R.id.title_bar_left_image);
        leftImage.setVisibility(View.INVISIBLE);
        title.setText("统计");
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        ListView listView = (ListView) view.findViewById(R.id.lv_statistics);
        adapter = new StatusAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(tvEmpty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                CarStatusAndCount carStatusAndCount = statusList.get(position);
                Intent intent = new Intent(getActivity(), CarListActivity.class);
                String processCode = carStatusAndCount.getProcessCode();
                if (processCode != null && processCode.equals("00120011")) {
                    intent.putExtra("isShowScaveng", true);
                }
                intent.putExtra("carStatusAndCount", carStatusAndCount);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        requestCarStatusAndCount();
    }

    private void requestCarStatusAndCount() {
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        if (userInfo == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        AppAction appAction = MyApplication.getApplication().getAppAction();
        appAction.carStatusAndCount(userInfo.getToken(), new ActionCallbackListener<CarStatusAndCountData>() {
            @Override
            public void onSuccess(CarStatusAndCountData data) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                statusList.clear();
                if (data != null && data.getList() != null) {
                    statusList.addAll(data.getList());
                }
                LogUtils.logd(TAG, LogUtils.getThreadName() + "size:" + statusList.size());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                ToastUtils.showToast(getActivity(), message);
            }
        });
    }

    private class StatusAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return statusList.size();
        }

        @Override
        public Object getItem(int position) {
            return statusList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics, parent, false);
            }
            CarStatusAndCount item = statusList.get(position);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_process_name);
            TextView tvCount = (TextView) convertView.findViewById(R.id.tv_process_count);
            tvName.setText(item.getProcessName());
            tvCount.setText(item.getCount() + "辆");
            return convertView;
        }
    }
}
