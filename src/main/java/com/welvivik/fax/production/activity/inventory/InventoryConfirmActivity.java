package com.welvivik.fax.production.activity.inventory;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvivik.bdspeech.BdSpeech;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.inventory.bean.LastStorePosBean;
import com.welvivik.fax.production.activity.inventory.bean.StorePosBean;
import com.welvivik.fax.production.fragment.IndexPageFragment;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.google.gson.Gson;
import com.sytevel.model.UserInfo;

/**
 * 库位确认：显示车辆被分配的库位（车位编号）和服务端提示，并语音播报；
 * "刷新库位"重新查询当前账号最近一次的库位（queryLastStorePos）。
 * 入参为 IndexPageFragment.KEY_StorePos 下的 StorePosBean。
 */
public class InventoryConfirmActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "InventoryConfirmActivity";
    private static final String QUERY_LAST_STORE_POS = "http://app.example:8081/api/main/product/queryLastStorePos";

    private StorePosBean storePosBean;
    private TextView tvResult;
    private TextView tvVin;
    private TextView tvParkingCode;
    private TextView tvMessage;
    private TextView tvAutoStorage;
    private Handler speechHandler;
    private String speakText;

    @Override
    protected void initVariables() {
        storePosBean = (StorePosBean) getIntent().getSerializableExtra(IndexPageFragment.KEY_StorePos);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_inventory_confirm);
        initTitleBarId();
        tTitle.setText("库位确认");
        tvResult = (TextView) findViewById(R.id.tv_inventory_result);
        tvVin = (TextView) findViewById(R.id.tv_inventory_vin);
        tvParkingCode = (TextView) findViewById(R.id.tv_inventory_parking_code);
        tvMessage = (TextView) findViewById(R.id.tv_inventory_message);
        tvAutoStorage = (TextView) findViewById(R.id.tv_inventory_auto_storage);
        Button btnRefresh = (Button) findViewById(R.id.btn_inventory_refresh);
        Button btnConfirm = (Button) findViewById(R.id.btn_inventory_confirm);
        btnRefresh.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        speechHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BdSpeech.getInstance().handle(msg);
                // 201：语音合成初始化成功，播报当前结果
                if (msg.what == 201 && !TextUtils.isEmpty(speakText)) {
                    BdSpeech.getInstance().speak(speakText);
                }
            }
        };
        BdSpeech.getInstance().initialTts(getApplicationContext(), speechHandler);
        showStorePos(storePosBean);
    }

    private void showStorePos(StorePosBean bean) {
        if (bean == null) {
            tvResult.setText("无库位信息");
            tvResult.setTextColor(Color.RED);
            return;
        }
        tvVin.setText(TextUtils.isEmpty(bean.getVin()) ? "" : bean.getVin());
        tvParkingCode.setText(TextUtils.isEmpty(bean.getParkingCode()) ? "" : bean.getParkingCode());
        String showMessage = TextUtils.isEmpty(bean.getShowMessage()) ? bean.getMessage() : bean.getShowMessage();
        tvMessage.setText(TextUtils.isEmpty(showMessage) ? "" : showMessage);
        tvAutoStorage.setVisibility(bean.getAutoStorage() == 1 ? View.VISIBLE : View.GONE);
        switch (bean.getResultCode()) {
            case 200:
                tvResult.setText("库位分配成功");
                tvResult.setTextColor(Color.parseColor("#03C718"));
                break;
            case 500:
                tvResult.setText("库位分配失败");
                tvResult.setTextColor(Color.RED);
                break;
            default:
                tvResult.setText(TextUtils.isEmpty(bean.getMessage()) ? "请确认库位" : bean.getMessage());
                tvResult.setTextColor(Color.parseColor("#FF9143"));
                break;
        }
        speakText = showMessage;
        if (!TextUtils.isEmpty(speakText)) {
            BdSpeech.getInstance().speak(speakText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_inventory_refresh:
                queryLastStorePos();
                break;
            case R.id.btn_inventory_confirm:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 重新查询当前账号最近一次的库位
     */
    private void queryLastStorePos() {
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        if (userInfo == null) {
            ToastUtils.showShort("登录过期，请重新登录!");
            return;
        }
        RequestBuilder.with(this)
                .URL(QUERY_LAST_STORE_POS)
                .para("token", userInfo.getToken())
                .onSuccess(new CommonCallback<LastStorePosBean>(LastStorePosBean.class) {
                    @Override
                    public void onSuccess(final LastStorePosBean lastStorePosBean, final CommonMessage commonMessage, String allResponseString) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (lastStorePosBean != null) {
                                    showStorePos(toStorePos(lastStorePosBean, commonMessage.code, commonMessage.message));
                                }
                            }
                        });
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, final CommonMessage responseMessage, String allResponseString) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (responseMessage == null) {
                                    ToastUtils.showShort("网络异常，请稍后重试");
                                    return;
                                }
                                if ((responseMessage.code == 201 || responseMessage.code == 500) && responseMessage.data != null) {
                                    LastStorePosBean bean = new Gson().fromJson(responseMessage.data, LastStorePosBean.class);
                                    showStorePos(toStorePos(bean, responseMessage.code, responseMessage.message));
                                } else {
                                    ToastUtils.showShort(responseMessage.message);
                                }
                            }
                        });
                        return true;
                    }
                })
                .excute();
    }

    private StorePosBean toStorePos(LastStorePosBean lastStorePosBean, int code, String message) {
        StorePosBean bean = new StorePosBean();
        bean.setResultCode(code);
        bean.setMessage(message);
        if (lastStorePosBean != null) {
            bean.setShowMessage(lastStorePosBean.getShowMessage());
            bean.setVin(lastStorePosBean.getVin());
            bean.setParkingCode(lastStorePosBean.getParkingCode());
            bean.setParkingId(lastStorePosBean.getParkingId());
        }
        if (storePosBean != null) {
            bean.setAutoStorage(storePosBean.getAutoStorage());
        }
        storePosBean = bean;
        return bean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BdSpeech.getInstance().release();
    }
}
