/*
 * Searches work orders by a typed or remembered key and passes the first page of matches on
 * through EventBus. onCreate loads a per-account search history from SharedPreferences as JSON and
 * shows it through MyAdapter. A history tap or the search button sets the uppercased key on
 * queryBox and calls requestData, which asks HttpApi for one page of 5. A non-empty result is
 * posted as a MessageEvent with its type and the screen finishes; otherwise a toast is shown. The
 * adapter, check and onClick share the history list, and every edit is saved back under the
 * account id.
 */
package com.welvivik.fax.production.activity.orderinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.SharedPreferenceUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.orderinfo.bean.JobListData;
import com.welvivik.fax.production.activity.orderinfo.bean.WorkOrder;
import com.welvivik.fax.production.activity.orderinfo.eventbus.MessageEvent;
import com.welvivik.mvp.model.HttpApi;
import com.sytevel.model.QueryBox;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 说明：搜索工单的activity
 */
public class WorkOrderSearchActivity extends AppBaseActivity implements View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    /**
     * Read only by requestData; no shown code changes it from 1, so every search asks for the
     * first page.
     */
    public int pageNum = 1;
    private MyAdapter myAdapter;
    /**
     * Search history, newest first, where each map holds a searchKey and a type; onClick caps it
     * at 10 entries.
     */
    private ArrayList<HashMap<String, String>> list = new ArrayList<>();
    private EditText etSearch;
    /**
     * Order type from the launching Intent, used for new searches and stored with each history
     * entry; check calls type.equals, so it must be non-null once any history exists.
     */
    private String type;
    private MyApplication myApplication;
    private UserInfo userInfo;
    private QueryBox queryBox;
    private Gson gson;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        type = getIntent().getStringExtra("type");
        userInfo = myApplication.getUserInfo();
        // Without a user there is no account id for the history key and no token for requests, so
        // the screen closes before any view is wired.
        if (userInfo == null) {
            finish();
            return;
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "type:" + type);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        etSearch = (EditText) findViewById(R.id.et_search);
        TextView tvSearch = (TextView) findViewById(R.id.tv_search);
        ListView lv = (ListView) findViewById(R.id.listview);
        ImageView ivDelete = (ImageView) findViewById(R.id.iv_delete);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvSearch.setOnClickListener(this);
        llBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        queryBox = new QueryBox("");
        gson = new Gson();
        // History is kept per account: the preference key is the account id and the value is a
        // JSON array of maps.
        String data = SharedPreferenceUtils.getStringValue(getApplicationContext(), userInfo.getAccountId());
        Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType();
        ArrayList<HashMap<String, String>> datas = gson.fromJson(data, type);
        // When the stored value parses to null, the list simply starts empty.
        if (datas != null) {
            list.addAll(datas);
        }
        myAdapter = new MyAdapter();
        lv.setAdapter(myAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> map = list.get(position);
                if (map != null) {
                    // A history entry is searched with the type it was saved with, which can
                    // differ from this screen's type field that the local name shadows.
                    String type = map.get("type");
                    String searchKey = map.get("searchKey");
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "搜索工单号:" + searchKey + ",type:" + type);
                    if (!TextUtils.isEmpty(searchKey)) {
                        // Keys are uppercased only for the query; the saved history keeps the text
                        // as it was typed.
                        queryBox.setChassisNum(searchKey.toUpperCase());
                        requestData(userInfo.getToken(), type, queryBox);
                    }
                }
            }
        });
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

    private void requestData(String token, final String type, QueryBox queryBox) {
        progressBar.setVisibility(View.VISIBLE);
        // The callback captures type so that the success path can tag the posted results with it.
        RequestCallback<JobListData> abstractRequestCallback = new AbstractRequestCallback<JobListData>() {

            @Override
            public void onSuccess(ApiResponse<JobListData> apiResponse) {
                workOrderListSuccess(apiResponse.getData(), type);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                workOrderListFailure(errorMessage);
            }
        };
        queryBox.setPage_number(pageNum);
        queryBox.setPage_size(5);
        HttpApi.workOrderList(this, abstractRequestCallback,
                token, type, queryBox);

    }

    private void workOrderListFailure(String obj) {
        progressBar.setVisibility(View.GONE);
        ToastUtils.getToast(getApplicationContext(), obj);
    }

    private void workOrderListSuccess(JobListData jobListData, String type) {
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "jobListData:" + jobListData);
        if (jobListData != null && jobListData.getList() != null && jobListData.getList().size() > 0) {
            List<WorkOrder> list = jobListData.getList();
            // Subscribers receive the orders together with the type, and then this screen closes.
            EventBus.getDefault().post(new MessageEvent(list, type));
            finish();
        } else {
            // A null result, a missing list or an empty list all count as no match.
            ToastUtils.getToast(getApplicationContext(), "未搜索到相关工单信息");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                String content = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    queryBox.setChassisNum(content.toUpperCase());
                    // Duplicates must match on both type and exact text, e.g. "ab" under type 1
                    // does not block "AB", or "ab" under type 2; a duplicate stays where it is
                    // rather than moving to the top.
                    boolean check = check(type, content);
                    if (check) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("searchKey", content);
                        map.put("type", type);
                        //添加到头部
                        list.add(0, map);
                    }
                    // At most one entry is added per click, so the list reaches at most 11 and
                    // removing index 10 drops only the oldest, leaving 10.
                    if (list.size() > 10) {
                        list.remove(10);
                    }
                    // History is saved on every search, even when nothing was added.
                    String strJson = gson.toJson(list);
                    SharedPreferenceUtils.saveStringValue(getApplicationContext(), userInfo.getAccountId(), strJson);
                    myAdapter.notifyDataSetChanged();
                    // The request runs after the history is saved, so a search is remembered even
                    // if the request fails.
                    requestData(userInfo.getToken(), type, queryBox);
                } else {
                    ToastUtils.getToast(getApplicationContext(), "请输入您要查询的工单号或者底盘号");
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_delete:
                //删除全部搜索数据;
                list.clear();
                // Saving the cleared list writes an empty JSON array, so the next launch also
                // starts with no history.
                String strJson = gson.toJson(list);
                SharedPreferenceUtils.saveStringValue(getApplicationContext(), userInfo.getAccountId(), strJson);
                myAdapter.notifyDataSetChanged();
                break;
        }
    }

    private boolean check(String type, String content) {
        // An empty history always accepts the key; otherwise the scan returns false at the first
        // entry with the same type and key.
        if (list.size() == 0) {
            return true;
        } else {
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, String> data = list.get(i);
                if (type.equals(data.get("type"))) {
                    if (content.equals(data.get("searchKey"))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(getApplicationContext(), R.layout.item_text, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_content);
            HashMap<String, String> map = list.get(position);
            String searchKey = map.get("searchKey");
            String type = map.get("type");
            // Each row shows the key followed by a status label: type "1" is labelled completed
            // (已完成), and any other type, including a missing one, in progress (进行中).
            if ("1".equals(type)) {
                textView.setText(searchKey + "    已完成");
            } else {
                textView.setText(searchKey + "    进行中");
            }
            return view;
        }
    }


}
