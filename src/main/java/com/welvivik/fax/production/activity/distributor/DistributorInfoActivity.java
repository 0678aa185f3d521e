/*
 * Shows the logged-in user's top-level distributor and its list of second-level distributors,
 * fetched from the remote "queryDistributorInfo" service with the user's token. loadData starts
 * the fetch. Success fills the header views through setJxsInfo and the list through the shared
 * dataList and adapter; a null payload or failure clears them through setNodateValue. An address
 * uses the stored text when present, otherwise it is reverse-geocoded from integer coordinates,
 * and each TextView is tagged per request so stale results are dropped. Clicks open
 * location-select or audit screens depending on audit status, and a new intent or any activity
 * result reloads the data.
 */
package com.welvivik.fax.production.activity.distributor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aero.common.adapter.listview.CommonAdapter;
import com.aero.common.adapter.listview.ViewHolder;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.view.TopBar;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.userinfo.UpdateContactActivity;
import com.welvivik.location.GeoReverseCallBack;
import com.welvivik.location.ReverseGeoCodeUtils;
import com.welvivik.location.bean.ReverseCodeBean;
import com.welvivik.mvp.engine.RemoteService;
import com.sytevel.model.DistributorInfo;
import com.sytevel.model.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DistributorInfoActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "DistributorInfoActivity";

    /**
     * Last non-null payload from the service; null until the first successful fetch, and read
     * again by the header click handlers.
     */
    private DistributorInfo distributorInfo;

    /**
     * Backing list owned by the adapter; it is cleared and refilled in place, so
     * notifyDataSetChanged must follow each change.
     */
    private List<DistributorInfo> dataList = new ArrayList<>();
    private CommonAdapter adapter;
    private TextView jxsNameTv, jxsDealerCodeTv, jxsAddrTv, jxsCheckAddrTv, jxsUpdateStateTv, secondJxsTipTv;
    private LinearLayout jxsUpLL;
    private ListView listView;
    private UserInfo userInfo;
    /**
     * Empty means no top-level distributor name is known, which blocks navigation from the header
     * row in onClick.
     */
    private String distributorName = "";
    /**
     * Request code for the contact editor; onActivityResult reloads whatever code comes back.
     */
    private static final int RQ_CODE_UPDATESECDTEAMCONTACTS = 0x01;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.distributor_info_page_layout);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.index_status_bar_4171c3);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads so the page reflects changes made on screens reopened with this activity.
        loadData();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TopBar topBar = findViewById(R.id.topbar);
        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        jxsNameTv = findViewById(R.id.tv_jxs_name);
        jxsDealerCodeTv = findViewById(R.id.tv_dealer_code);
        jxsAddrTv = findViewById(R.id.tv_jxs_addr);
        jxsCheckAddrTv = findViewById(R.id.tv_jxs_addr_update);
        jxsUpdateStateTv = findViewById(R.id.tv_jxs_update_state);
        LinearLayout jxsLL = findViewById(R.id.ll_jxs);
        jxsLL.setOnClickListener(this);
        jxsUpLL = findViewById(R.id.ll_jxs_update);
        jxsUpLL.setOnClickListener(this);

        secondJxsTipTv = findViewById(R.id.tv_second_jxs_tip);

        initListView();
    }

    private void initListView() {
        // Rows are recycled, so every branch below must overwrite or reset each view's text, tag
        // and visibility for the current item.
        adapter = new CommonAdapter<DistributorInfo>(this, R.layout.distributor_list_item, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, final DistributorInfo item, int position) {
                viewHolder.setText(R.id.item_name, item.getTcode() + "-" + item.getCompanyName());
                TextView secjxsAddrTv = viewHolder.getView(R.id.tv_secjxs_addr);
                // Coordinates are truncated to int millionths of a degree before setAddr divides
                // them back; e.g. 116397128.0 becomes 116.397128.
                int lon = (int) item.getTeamLon();
                int lat = (int) item.getTeamLat();
                if (!TextUtils.isEmpty(item.getCompanyAddres())) {
                    // Clearing the tag invalidates any geocode still pending for the item
                    // previously shown in this recycled row, because its callback compares tags by
                    // identity.
                    secjxsAddrTv.setTag(null);
                    secjxsAddrTv.setText(item.getCompanyAddres());
                    secjxsAddrTv.setTextColor(ContextCompat.getColor(DistributorInfoActivity.this, R.color.c5));
                } else if (TextUtils.isEmpty(item.getCompanyAddres())) {
                    setAddr(secjxsAddrTv, lon, lat);
                }
                // An empty audit status hides the audit block; "0" shows the in-review label on
                // blue, and any other value shows the failure label on red.
                String status = item.getAuditStatus();
                if (TextUtils.isEmpty(status)) {
                    viewHolder.setVisible(R.id.ll_secjxs_check, false);
                } else {
                    viewHolder.setVisible(R.id.ll_secjxs_check, true);
                    TextView secjxsCheckAddrTv = viewHolder.getView(R.id.tv_secjxs_check_addr);
                    int auditLon = (int) item.getAuditTeamLon();
                    int auditLat = (int) item.getAuditTeamLat();
                    if (!TextUtils.isEmpty(item.getAuditCompanyAddres())) {
                        secjxsCheckAddrTv.setTag(null);
                        secjxsCheckAddrTv.setText(item.getAuditCompanyAddres());
                        secjxsCheckAddrTv.setTextColor(ContextCompat.getColor(DistributorInfoActivity.this, R.color.c5));
                    } else if (TextUtils.isEmpty(item.getAuditCompanyAddres())) {
                        setAddr(secjxsCheckAddrTv, auditLon, auditLat);
                    }
                    if ("0".equals(status)) {
                        viewHolder.setText(R.id.tv_secjxs_check_state, "审核中");
                        viewHolder.setBackgroundRes(R.id.tv_secjxs_check_state, R.drawable.bg_blue);
                    } else {
                        viewHolder.setText(R.id.tv_secjxs_check_state, "审核失败");
                        viewHolder.setBackgroundRes(R.id.tv_secjxs_check_state, R.drawable.bg_red);
                    }
                }

                // Without an audit the current address opens the location picker; with one it
                // opens the audit screen with LocationInfo "1". The lv extra is "2" for list rows.
                viewHolder.setOnClickListener(R.id.ll_secjxs_current, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(item.getAuditStatus())) {
                            startSelectLocActivity("2", item);
                        } else {
                            startLocCheckActivity("2", item, "1");
                        }
                    }
                });

                // The audit block opens the audit screen with LocationInfo "2".
                viewHolder.setOnClickListener(R.id.ll_secjxs_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLocCheckActivity("2", item, "2");
                    }
                });

                viewHolder.setText(R.id.tv_name, item.getContactUser());
                viewHolder.setText(R.id.tv_phone, item.getContactTel());
                viewHolder.setOnClickListener(R.id.ll_name_and_phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getBaseContext(), UpdateContactActivity.class);
                        // The item goes into the intent as an extra, so DistributorInfo must be
                        // Serializable or Parcelable for this putExtra overload to compile.
                        intent.putExtra("UpdateContactActivity_params", item);
                        startActivityForResult(intent, RQ_CODE_UPDATESECDTEAMCONTACTS);
                    }
                });
            }
        };
        listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        // Ten times the default scroll friction makes flings stop sooner.
        listView.setFriction(ViewConfiguration.getScrollFriction() * 10);
    }


    /**
     * Audit status "0" opens LocationCheckingActivity; any other value, including null, opens
     * LocationCheckFailActivity. lv is "1" for the top-level distributor and "2" for list rows.
     * Neither screen is started for a result.
     */
    private void startLocCheckActivity(String lv, DistributorInfo item, String locInfo) {
        Intent intent = new Intent();
        if ("0".equals(item.getAuditStatus())) {
            intent.setClass(this, LocationCheckingActivity.class);
        } else {
            intent.setClass(this, LocationCheckFailActivity.class);
        }
        intent.putExtra("DistributorInfo", item);
        intent.putExtra("LocationInfo", locInfo);
        intent.putExtra("lv", lv);
        startActivity(intent);
    }

    @Override
    protected void initVariables() {
        MyApplication myApplication = (MyApplication) getApplication();
        // May be null; loadData then sends no request and the views keep their current content.
        userInfo = myApplication.getUserInfo();
    }

    @Override
    protected void loadData() {

        if (userInfo != null) {
            queryDistributorInfo(userInfo.getToken());
        }
    }

    private void queryDistributorInfo(String token) {
        // Both callbacks touch views directly, so they depend on RemoteService delivering them on
        // the UI thread.
        RequestCallback<DistributorInfo> requestCallback = new AbstractRequestCallback<DistributorInfo>() {
            @Override
            public void onSuccess(ApiResponse<DistributorInfo> apiResponse) {
                // http 请求成功, 但是逻辑很可能也是失败的.
                distributorInfo = apiResponse.getData();
                LogUtils.log(TAG, LogUtils.getThreadName() + ">>> distributorInfo:" + distributorInfo);
                if (distributorInfo != null) {
                    dataList.clear();
                    // The previous rows are dropped before the new second-level list is added, so
                    // repeated loads do not duplicate entries.
                    dataList.addAll(distributorInfo.getSecondDis());
                    // The tip is visible only while there are second-level distributors.
                    if (dataList.size() > 0) {
                        secondJxsTipTv.setVisibility(View.VISIBLE);
                    } else {
                        secondJxsTipTv.setVisibility(View.INVISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    setJxsInfo();
                    LogUtils.logd(TAG, "distributorInfo:" + distributorInfo);
                } else {
                    // A null payload is handled like a failed request: views are cleared and a
                    // generic retry toast is shown.
                    setNodateValue();
                    ToastUtils.getToast(DistributorInfoActivity.this, "获取信息失败,请稍后重试");
                }
            }

            @Override
            public void onFail(int resultCode, String message) {
                setNodateValue();
                // The server's message is preferred; the generic retry toast is used only when it
                // is null or empty.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.getToast(getApplicationContext(), message);
                } else {
                    ToastUtils.getToast(DistributorInfoActivity.this, "获取信息失败,请稍后重试");
                }
            }
        };

        ArrayList<RequestParameter> params = new ArrayList<>();
        RequestParameter rp1 = new RequestParameter("token", token);
        params.add(rp1);

        // The TypeToken subclass keeps the full generic type ApiResponse<DistributorInfo> at
        // runtime so the response can be deserialized into it.
        Type type = new TypeToken<ApiResponse<DistributorInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(this, "queryDistributorInfo", params, type, requestCallback);
    }

    /**
     * Requires distributorInfo to be non-null; only the success path with data calls it.
     */
    private void setJxsInfo() {
        distributorName = distributorInfo.getCompanyName();
        if (!TextUtils.isEmpty(distributorName)) {
            jxsNameTv.setText(distributorName + "");
        } else {
            jxsNameTv.setText("");
        }

        // Each non-empty code adds a dash and the code; e.g. "A1" and "B2" give "-A1-B2", only
        // "B2" gives "-B2", and none leaves "" with the view hidden.
        String dealercode = "";
        if (!TextUtils.isEmpty(distributorInfo.getDealerCode()) && !distributorInfo.getDealerCode().equals("")) {
            dealercode += "-" + distributorInfo.getDealerCode();
        }
        if (!TextUtils.isEmpty(distributorInfo.getDealerCodeQk()) && !distributorInfo.getDealerCodeQk().equals("")) {
            dealercode += "-" + distributorInfo.getDealerCodeQk();
        }
        jxsDealerCodeTv.setText(dealercode);
        jxsDealerCodeTv.setVisibility(dealercode.equals("") ? View.GONE : View.VISIBLE);

        int lon = (int) distributorInfo.getTeamLon();
        int lat = (int) distributorInfo.getTeamLat();
        // Stored address text wins; otherwise the name is geocoded asynchronously from the team
        // coordinates.
        if (!TextUtils.isEmpty(distributorInfo.getCompanyAddres())) {
            jxsAddrTv.setText(distributorInfo.getCompanyAddres());
            jxsAddrTv.setTextColor(ContextCompat.getColor(this, R.color.c5));
        } else if (TextUtils.isEmpty(distributorInfo.getCompanyAddres())) {
            setAddr(jxsAddrTv, lon, lat);
        }

        // Same audit-status rule as the list rows, applied to the header's audit block.
        String status = distributorInfo.getAuditStatus();
        if (TextUtils.isEmpty(status)) {
            jxsUpLL.setVisibility(View.GONE);
        } else {
            jxsUpLL.setVisibility(View.VISIBLE);

            int auditLon = (int) distributorInfo.getAuditTeamLon();
            int auditLat = (int) distributorInfo.getAuditTeamLat();
            if (!TextUtils.isEmpty(distributorInfo.getAuditCompanyAddres())) {
                jxsCheckAddrTv.setText(distributorInfo.getAuditCompanyAddres());
                jxsCheckAddrTv.setTextColor(ContextCompat.getColor(this, R.color.c5));
            } else if (TextUtils.isEmpty(distributorInfo.getAuditCompanyAddres())) {
                setAddr(jxsCheckAddrTv, auditLon, auditLat);
            }

            if ("0".equals(status)) {
                jxsUpdateStateTv.setText("审核中");
                jxsUpdateStateTv.setBackgroundResource(R.drawable.bg_blue);
            } else {
                jxsUpdateStateTv.setText("审核失败");
                jxsUpdateStateTv.setBackgroundResource(R.drawable.bg_red);
            }
        }
    }


    /**
     * Converts millionths of a degree back to degrees, then swaps the argument order to match
     * startReverGeocoder's (lat, lon) signature.
     */
    private void setAddr(TextView addrTv, int lon, int lat) {
        // 坐标以百万分之一度存储
        double dLon = ((double) lon) / 1000000;
        double dLat = ((double) lat) / 1000000;

        startReverGeocoder(dLat, dLon, addrTv);
    }

    /**
     * Clearing distributorName makes the header row's click show a toast instead of navigating.
     */
    private void setNodateValue() {
        distributorName = "";
        jxsNameTv.setText("");
        jxsAddrTv.setText("");

        jxsUpLL.setVisibility(View.GONE);

        secondJxsTipTv.setVisibility(View.INVISIBLE);
        dataList.clear();
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for every request and result code, including a cancelled edit.
        loadData();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startReverGeocoder(double lat, double lon, final TextView textView) {
        // A fresh Object gives each request a unique identity; a later request or setTag(null) on
        // the same view replaces it.
        final Object requestTag = new Object();
        textView.setTag(requestTag);
        new ReverseGeoCodeUtils().startGeoReverse(lat, lon, new GeoReverseCallBack() {
            @Override
            public void onReverseGeoCodeSuccess(ReverseCodeBean bean) {
                // The callback writes into the captured TextView only while it still belongs to
                // this request.
                if (textView.getTag() != requestTag) {
                    return;
                }
                // Shown as the geocoded address and its semantic description separated by a space.
                textView.setText(bean.address + " " + bean.sematicDescription);
                textView.setTextColor(ContextCompat.getColor(DistributorInfoActivity.this, R.color.c5));
            }

            @Override
            public void onReverseGeoCodeFail(String error) {
                if (textView.getTag() != requestTag) {
                    return;
                }
                // On failure the view shows a "location not set" message in red.
                textView.setText("尚未设置位置");
                textView.setTextColor(ContextCompat.getColor(DistributorInfoActivity.this, R.color.textRed));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_jxs://一级经销商
                // Without a distributor name the click only shows a toast and opens no screen.
                if (TextUtils.isEmpty(distributorName)) {
                    ToastUtils.showToast(this, "经销商名称不存在，设置地址");
                } else {
                    if (TextUtils.isEmpty(distributorInfo.getAuditStatus())) {
                        startSelectLocActivity("1", distributorInfo);
                    } else {
                        startLocCheckActivity("1", distributorInfo, "1");
                    }
                }
                break;
            case R.id.ll_jxs_update://一级经销商位置审核
                // Always opens the audit screen with LocationInfo "2"; the block is visible only
                // when an audit status exists.
                startLocCheckActivity("1", distributorInfo, "2");
                break;
            default:
                break;
        }
    }

    /**
     * Started without a result, so this page reloads afterwards only through onNewIntent or
     * another activity result.
     */
    private void startSelectLocActivity(String lv, DistributorInfo info) {
        Intent intent = new Intent(this, SelectLocationActivity.class);
        intent.putExtra("lv", lv);
        intent.putExtra("DistributorInfo", info);
        startActivity(intent);
    }
}
