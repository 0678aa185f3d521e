/*
 * Lists the distributor outlets available to the current user and returns the one the user taps to
 * the calling activity. Loading starts from the device location: loadData gets a fix, may turn it
 * into a "lon,lat" string, and passes it to queryDotSecList, whose reply refills dataList in place
 * behind the adapter. The adapter reverse-geocodes each outlet's stored coordinates to fill in its
 * address row. A tap either goes straight to setResultOk or, when isCheck is set, first asks the
 * server through dotCarCheck whether the vehicle is close enough, sometimes followed by a
 * confirmation dialog. Intent extras read in initVariables steer both requests.
 */
package com.welvivik.fax.production.activity.operate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.adapter.listview.CommonAdapter;
import com.aero.common.adapter.listview.ViewHolder;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.view.MyMessageDialog;
import com.aero.common.view.TopBar;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.welvivik.location.GeoReverseCallBack;
import com.welvivik.location.ReverseGeoCodeUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ReverseCodeBean;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.model.HttpApi;
import com.sytevel.model.CheckCarDistanceInfo;
import com.sytevel.model.DistributorInfo;
import com.sytevel.model.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class SelectDistributorActivity extends AppBaseActivity {

    private static final String TAG = "SelectDistributorActivity";
    private ProgressBar progressBar;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps pointing at the same list object.
     */
    private List<DistributorInfo> dataList = new ArrayList<>();
    private CommonAdapter adapter;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Read from the intent with a default of true, so taps are checked against the vehicle
     * distance unless the caller passes false.
     */
    private Boolean isCheck;
    private String vin;
    private String workType;
    private UserInfo userInfo;
    private MyApplication myApplication;
    /**
     * When equal to "1", both the list query and the distance check send the device location as a
     * "lon,lat" string; any other value sends an empty string.
     */
    private String notF9Code;
    /**
     * Title of the empty view; it starts blank and is handed to MyApplication.emptyListCheck
     * together with dataList each time a load ends.
     */
    private TextView tv_empty_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_distributor);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.index_status_bar_4171c3);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar_select_distributor);
        initPullRefreshListView();
    }


    @SuppressWarnings({"deprecation", "ResourceAsColor"})
    private void initPullRefreshListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        adapter = new CommonAdapter<DistributorInfo>(this,
                R.layout.item_select_distributor, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, final DistributorInfo item, int position) {

                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + item);
                String str = item.getCompanyName();

                TextView tv = (TextView) viewHolder.getView(R.id.tv_distributor_name);
                if (!TextUtils.isEmpty(str)) {
                    // The name is shown as "code-name", e.g. code "A01" and name "North" give
                    // "A01-North"; a blank name blanks the row even when a code exists.
                    tv.setText(item.getTcode() + "-" + str);
                } else {
                    tv.setText("");
                }
                // Only the first row's name gets the orange colour; every other row is reset to
                // the deep colour, since recycled views keep the colour they had.
                if(position == 0){
                    tv.setTextColor(ContextCompat.getColor(SelectDistributorActivity.this, R.color.textOrange));
                }else {
                    tv.setTextColor(ContextCompat.getColor(SelectDistributorActivity.this, R.color.textDeepColor));
                }
                final TextView addrTv = (TextView) viewHolder.getView(R.id.tv_distributor_addr);

                // Reverse geocoding starts only while this address view is still blank. Once a
                // result has been written into it, later binds of the same view to the same
                // outlet send no new request.
                if (addrTv.getTag() != item) {
                    addrTv.setTag(item);
                    addrTv.setText("");
                }
                String addrStr = addrTv.getText().toString();

                if (addrStr.equals("")) {
                    // Stored coordinates are integers scaled by one million: a team longitude of
                    // 116397128 becomes 116.397128 degrees.
                    double lon = (int) (item.getTeamLon()) / 1000000d;
                    double lat = (int) (item.getTeamLat()) / 1000000d;
                    ReverseGeoCodeUtils locationCallbackService = new ReverseGeoCodeUtils();
                    // The geocoder takes latitude first, then longitude.
                    locationCallbackService.startGeoReverse(lat, lon, new GeoReverseCallBack() {
                        @Override
                        public void onReverseGeoCodeSuccess(ReverseCodeBean result) {
                            // The reply can arrive after this row view has been rebound to another
                            // outlet, so the text is written only if the tag still points at this
                            // item; the item itself receives the address on every successful
                            // reply.
                            if (addrTv.getTag() == item) {
                                addrTv.setText(result.address + " " + result.sematicDescription);
                                addrTv.setTextColor(ContextCompat.getColor(SelectDistributorActivity.this, R.color.textColor));
                            }
                            item.setCompanyAddres(result.address + " " + result.sematicDescription);
                        }

                        @Override
                        public void onReverseGeoCodeFail(String message) {
                        }
                    });
                }

                str = item.getDistance();
                TextView distance_tv = (TextView) viewHolder.getView(R.id.tv_distributor_distance);
                if (!TextUtils.isEmpty(str)) {
                    distance_tv.setText("" + str);
                    // A distance string containing 未 is shown in red, like a missing distance; any
                    // other value uses the primary colour.
                    if (str.contains("未")) {
                        distance_tv.setTextColor(ContextCompat.getColor(SelectDistributorActivity.this, R.color.textRed));
                    } else {
                        distance_tv.setTextColor(ContextCompat.getColor(SelectDistributorActivity.this, R.color.colorPrimary));
                    }
                } else {
                    // A missing distance shows the fallback text in red.
                    distance_tv.setText("未知");
                    distance_tv.setTextColor(ContextCompat.getColor(SelectDistributorActivity.this, R.color.textRed));
                }
            }
        };

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list_select_distributors);
        // Only pulling from the top is enabled; each pull reruns loadData, which fetches a new
        // location before querying the list again.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_view, null);
        tv_empty_title = (TextView) emptyView.findViewById(R.id.tv_empty_title);
        tv_empty_title.setText("");
        mPullRefreshListView.setEmptyView(emptyView);

        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The item is taken from the parent's adapter rather than dataList, so the
                // position is resolved against whatever adapter the list view actually holds.
                DistributorInfo distributorInfo = ((DistributorInfo) parent.getAdapter().getItem(position));
                String name = distributorInfo.getCompanyName();
                String code = distributorInfo.getTcode();
                String addr = distributorInfo.getCompanyAddres();
                long dotLon = distributorInfo.getTeamLon();
                long dotLat = distributorInfo.getTeamLat();
                TextView addrtv = (TextView) view.findViewById(R.id.tv_distributor_addr);
                LogUtils.logd(TAG, "onItemClick addr:" + addrtv.getText().toString());

                // Rows without a name or code ignore taps without any message.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
                    return;
                }

                // A zero coordinate means the outlet has no location on record, so the tap is
                // rejected with a toast.
                if(dotLon == 0 || dotLat == 0){
                    ToastUtils.showToast(SelectDistributorActivity.this,"尚未设置位置，请到“个人信息”页面查看或上报经销商位置");
                    return;
                }

                String deviceNo = "";
                /** 获取当前手机位置 */
                if ("1".equals(notF9Code)) {
                    // dLat and dLon hold the fix stored by loadData's last successful location
                    // callback; a zero in either blocks the tap. With dLon 116.4 and dLat 39.9 the
                    // string sent is "116.4,39.9".
                    if (dLat == 0 || dLon == 0) {
                        ToastUtils.getToast(SelectDistributorActivity.this, "定位失败");
                        return;
                    }

                    deviceNo = String.valueOf(dLon) + "," + String.valueOf(dLat);
                }

                // With checking on, the result is set only after the server's distance check;
                // otherwise the selection is returned at once.
                if (isCheck) {
                    dotCarCheck(vin, String.valueOf(dotLon), String.valueOf(dotLat),
                            userInfo.getToken(), name, code, distributorInfo.getRadis(), deviceNo);
                } else {
                    setResultOk(name, String.valueOf(dotLon), String.valueOf(dotLat), code, distributorInfo.getRadis());
                }


            }
        });
    }


    @Override
    protected void initVariables() {
        myApplication = (MyApplication) this.getApplication();
        userInfo = myApplication.getUserInfo();
        vin = getIntent().getStringExtra("vin");
        workType = getIntent().getStringExtra("workType");
        notF9Code = getIntent().getStringExtra("notF9Code");
        // A missing "isCheck" extra yields true.
        isCheck = getIntent().getBooleanExtra("isCheck", true);
    }


    @Override
    protected void loadData() {

        ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
        // The list request waits for a location fix, because its last argument may be built from
        // that fix.
        zhLocationUtils.startLocation(SelectDistributorActivity.this.getApplication(), new ZhLocationCallback(){

            @Override
            public void onSuccess(ZhLocationBean location) {
                // Coordinates are kept in fields so the item click can reuse them without a second
                // location request.
                dLat = MyApplication.getApplication().getDoubleLocationFormat(location.lat);
                dLon = MyApplication.getApplication().getDoubleLocationFormat(location.lon);

                String deviceNo = "";
                /** 获取当前手机位置 */
                if ("1".equals(notF9Code)) {
                    // Returning here skips queryDotSecList, so the progress bar and
                    // pull-to-refresh indicator must be ended here or they would stay visible.
                    if (dLat == 0 || dLon == 0) {
                        ToastUtils.getToast(SelectDistributorActivity.this, "定位失败");
                        progressBar.setVisibility(View.GONE);
                        mPullRefreshListView.onRefreshComplete();
                        return;
                    }

                    deviceNo = String.valueOf(dLon) + "," + String.valueOf(dLat);
                }

                queryDotSecList(vin, userInfo.getToken(), deviceNo);
            }

            @Override
            public void onFailure() {
                // Location failure leaves dataList as it was and only updates the indicators and
                // empty-view title.
                progressBar.setVisibility(View.GONE);
                mPullRefreshListView.onRefreshComplete();
                ToastUtils.getToast(SelectDistributorActivity.this, "定位失败");
                MyApplication.emptyListCheck(dataList, tv_empty_title);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    /**
     * 获取员工经销商列表
     */
    private void queryDotSecList(String vin, String token, String secretKey) {

        // 请求成功获取网点列表
        RequestCallback<List<DistributorInfo>> requestCallback = new AbstractRequestCallback<List<DistributorInfo>>() {
            @Override
            public void onSuccess(ApiResponse<List<DistributorInfo>> response) {
                // The whole list is replaced with the server's reply on each load, never appended
                // to.
                dataList.clear();
                dataList.addAll(response.getData());
                progressBar.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                mPullRefreshListView.onRefreshComplete();

                MyApplication.emptyListCheck(dataList,tv_empty_title);
            }

            @Override
            public void onFail(int resultCode, String resultMsg) {
                progressBar.setVisibility(View.GONE);
                mPullRefreshListView.onRefreshComplete();
                // The server's message is preferred; a blank one falls back to a generic retry
                // text. dataList keeps its previous contents on failure.
                if (!TextUtils.isEmpty(resultMsg)) {
                    ToastUtils.getToast(
                            SelectDistributorActivity.this.getApplicationContext(),
                            resultMsg);
                } else {
                    ToastUtils.getToast(SelectDistributorActivity.this, "获取失败，请稍后重试");
                }
                MyApplication.emptyListCheck(dataList,tv_empty_title);
            }

        };

        // A null workType is stored back as "", so later TextUtils.isEmpty(workType) checks in
        // dotCarCheck still see it as empty.
        if (TextUtils.isEmpty(workType)) {
            workType = "";
        }

        /** 获取网点列表 */
        HttpApi.queryDotSecList(this, requestCallback, vin, workType, token, secretKey);

    }


    /**
     * 选择网点车辆距离校验
     */
    private void dotCarCheck(String vin, final String dotLon, final String dotLat, String token,
                             final String name, final String code, final String radis, String secretKey) {

        RequestCallback<CheckCarDistanceInfo> requestCallback = new AbstractRequestCallback<CheckCarDistanceInfo>() {
            @Override
            public void onSuccess(ApiResponse<CheckCarDistanceInfo> response) {

                progressBar.setVisibility(View.GONE);

                CheckCarDistanceInfo info = response.getData();
                // A null data object or blank state is reported as a failed check rather than
                // treated as out of range.
                String state = info != null ? info.getState() : null;
                if (info != null && !TextUtils.isEmpty(state)) {
                    // Any state containing "1" counts as within range: "1" passes, "0" falls to
                    // the out-of-range branch.
                    if (state.contains("1")) {
                        ToastUtils.getToast(SelectDistributorActivity.this, "设置成功");
                        setResultOk(name, dotLon, dotLat, code, radis);
                    } else {
                        // With a workType the user may override the distance limit through the
                        // dialog; without one the selection is blocked with a warning sound and
                        // toast.
                        if (!TextUtils.isEmpty(workType)) {
                            showDistanceOutDialog("当前车辆距离网点超过" + info.getDotDistanceOut() + "，请确认是否继续？", name, dotLon, dotLat, code, radis);
                        } else {
                            SoundPlayUtils.play(SelectDistributorActivity.this, SoundPlayUtils.Sounds.warning, true);
                            ToastUtils.getToast(SelectDistributorActivity.this, "当前网点离车辆位置过远！");
                        }
                    }
                } else {
                    ToastUtils.getToast(SelectDistributorActivity.this, "检测失败，请稍后重试");
                }

            }

            @Override
            public void onFail(int resultCode, String resultMsg) {
                progressBar.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(resultMsg)) {
                    ToastUtils.getToast(
                            SelectDistributorActivity.this.getApplicationContext(),
                            resultMsg);
                } else {
                    ToastUtils.getToast(SelectDistributorActivity.this, "检测失败，请稍后重试");
                }

            }
        };

        // The request type is "0" when workType is empty and "1" otherwise, the same condition
        // that picks dialog or block on an out-of-range answer.
        String paramType = "0";
        if (!TextUtils.isEmpty(workType)) {
            paramType = "1";
        }

        HttpApi.dotCarCheck(this, requestCallback, vin, dotLon, dotLat, paramType, token, secretKey);
    }

    /**
     * 保存选择
     */
    private void setResultOk(String name, String dotLon, String dotLat, String code, String radis) {

        // Coordinates go back as strings of the stored scaled integers, not as degrees.
        Intent intent = new Intent();
        intent.putExtra("DotName", name);
        intent.putExtra("DotLon", dotLon);
        intent.putExtra("DotLat", dotLat);
        intent.putExtra("DotCode", code);
        intent.putExtra("DotRadis", radis);

        // Finishing right after setResult delivers the extras to the caller's onActivityResult.
        SelectDistributorActivity.this.setResult(Activity.RESULT_OK, intent);
        SelectDistributorActivity.this.finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child activity returning OK reloads the list; the request code is not checked.
        if (resultCode == Activity.RESULT_OK) {
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showDistanceOutDialog(String context, final String name, final String dotLon, final String dotLat, final String code, final String radis) {
        // ------------------------------------------------ 对话框 --------------------------------------------------------
        final MyMessageDialog myDialog = new MyMessageDialog(SelectDistributorActivity.this, R.style.myStyle);
        // 设置点击屏幕Dialog不消失
        myDialog.setCancelable(false);
        // The dialog cannot be closed by back or an outside touch, so only its two buttons end it.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setOnKeyListener(keylistener);
        myDialog.setMessage("距离过大提醒", context, "继续", "取消", true);
        myDialog.show();
        /**两个按钮都要实现监听方法*/
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                // Continuing returns the selection and finishes the activity without dismissing
                // the dialog first.
                setResultOk(name, dotLon, dotLat, code, radis);

            }

            @Override
            public void cancelMethod() {
                // Cancelling only closes the dialog; no result is set and the list stays open.
                myDialog.dismiss();
            }
        });
    }
}
