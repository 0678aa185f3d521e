/*
 * Polls the server for one vehicle's storage state and hands over to InventoryConfirmActivity once
 * an answer arrives. countDownTime starts a TimeDownUtil whose onFinish sends a request and posts
 * handler message 1, which calls countDownTime again, so requests repeat until the timer is
 * cancelled. onStop cancels this cycle and onStart restarts it. A success with a bean, or a
 * failure with code 201 or 500, is packed into a StorePosBean for the next screen and closes this
 * one together with DriverOperateCarInActivity. Code 300 keeps polling, and any other code shows a
 * dialog.
 */
package com.welvivik.fax.production.activity.operate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.inventory.InventoryConfirmActivity;
import com.welvivik.fax.production.activity.inventory.bean.LastStorePosBean;
import com.welvivik.fax.production.activity.inventory.bean.StorePosBean;
import com.welvivik.fax.production.fragment.IndexPageFragment;
import com.welvivik.fax.production.utils.TimeDownUtil;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.sytevel.Configuration;
import com.google.gson.Gson;

public class GetInventoryConfirmActivity extends AppBaseActivity {

    /**
     * Read from the intent extra "VIN". findId uses it, so initVariables has to run before
     * initViews. It is also the fallback when the server data has no VIN.
     */
    private String vin;
    public TextView tvCountDown;
    private int count = 0;
    /**
     * True until the first countDownTime call. It makes only the first wait 1 ms and lets onStart
     * tell that polling has already begun.
     */
    private boolean isFirst = true;
    private int duration = 0;
    private TimeDownUtil timeDownUtil;

    /**
     * Message 1 comes from a timer's onFinish, so starting the next timer from here runs it
     * outside that timer's own callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                countDownTime();
            }
        }
    };
    /**
     * Set in onStop and not cleared afterwards, so every onStart after a stop restarts polling.
     */
    private boolean isOnStop = false;

    @Override
    protected void initVariables() {
        vin = getIntent().getStringExtra("VIN");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_get_inventory_confirm);
        initTitleBarId();
        findId();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tTitle.setText("库位确认");
    }

    private void findId() {
        TextView chassisNo = (TextView) findViewById(R.id.get_inv_chassis_no);
        tvCountDown = (TextView) findViewById(R.id.get_inv_chassis_time);
        if (!TextUtils.isEmpty(vin)) {
            chassisNo.setText(vin.toUpperCase());
        }
        tTitle.setText("卡号查询");
        countDownTime();
    }

    private void countDownTime() {
        // Example: the first call waits 1 ms, so the first request goes out almost at once. Every
        // later call waits 6000 ms, giving about one request every six seconds.
        if (isFirst) {
            duration = 1;
        } else {
            duration = 1 * 6000;
        }
        isFirst = false;

        // Any earlier timer is cancelled here before the next one starts.
        stopTimeDown();
        timeDownUtil = new TimeDownUtil(duration, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the remaining time in milliseconds, not seconds. The update is
                        // posted to the UI thread because views may only change there.
                        tvCountDown.setText("" + millisUntilFinished);
                    }
                });
            }

            @Override
            public void onFinish() {
                // The next timer is scheduled right after the request is sent, not when its answer
                // arrives. The response handlers therefore end polling by calling stopTimeDown on
                // that new timer.
                requestGetCarState();
                handler.sendEmptyMessage(1);
            }
        };
        timeDownUtil.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first onStart is skipped because isOnStop is still false. Since isFirst is false by
        // now, a resumed cycle waits the full 6000 ms before its first request.
        if (!isFirst && isOnStop) {
            countDownTime();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops polling while hidden. The handler message from a timer that has already finished
        // is removed as well.
        stopTimeDown();
        handler.removeMessages(1);
        isOnStop = true;
    }

    /**
     * 停止倒计时
     */
    private void stopTimeDown() {
        if (timeDownUtil != null) {
            timeDownUtil.cancel();
            timeDownUtil = null;
        }
    }

    private void requestGetCarState() {
        // The token is read from the application's user info on every poll, and inOut is always
        // sent as 1.
        String urlParams = String.format(Configuration.AUTO_STORAGE_STATUS + "token=%s&vin=%s&inOut=%s", MyApplication.getApplication().getUserInfo().getToken()
                , vin, 1);
        RequestBuilder.with(this)
                .URL(urlParams).useGetMethod()
                .onSuccess(new CommonCallback<LastStorePosBean>(LastStorePosBean.class) {
                    @Override
                    public void onSuccess(LastStorePosBean bean, CommonMessage responseMessage, String allResponseString) {
                        // A null bean changes nothing, so the running timer still triggers the
                        // next poll.
                        if (bean != null) {
                            toInventoryConfirmActivity(bean, responseMessage);
                            stopTimeDown();
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, final CommonMessage responseMessage, String allResponseString) {
                        // View and activity work is posted to the UI thread. A null
                        // responseMessage returns early and leaves the timer running.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (responseMessage == null) {
                                    return;
                                }
                                // Code 300 does nothing, so polling simply continues.
                                if (responseMessage.code == 300) {
                                } else if (responseMessage.code == 201) {
                                    // Code 201: message and code come from the response, while
                                    // showMessage, parkingCode and VIN come from its data parsed
                                    // as LastStorePosBean. If parsing gives null, those two fields
                                    // stay null and the VIN falls back to the screen's vin, so
                                    // "abc" becomes "ABC".
                                    Intent mainIntent = new Intent(getApplicationContext(), InventoryConfirmActivity.class);
                                    StorePosBean storePosBean = new StorePosBean();
                                    storePosBean.setMessage(responseMessage.message);
                                    storePosBean.setResultCode(responseMessage.code);
                                    storePosBean.setAutoStorage(1);
                                    Gson gson = new Gson();
                                    LastStorePosBean lastStorePosBean = gson.fromJson(responseMessage.data, LastStorePosBean.class);
                                    storePosBean.setShowMessage(lastStorePosBean == null ? null : lastStorePosBean.getShowMessage());
                                    storePosBean.setVin((lastStorePosBean == null || TextUtils.isEmpty(lastStorePosBean.getVin()) ? vin : lastStorePosBean.getVin()).toUpperCase());
                                    storePosBean.setParkingCode(lastStorePosBean == null ? null : lastStorePosBean.getParkingCode());
                                    mainIntent.putExtra(IndexPageFragment.KEY_StorePos, storePosBean);
                                    startActivity(mainIntent);
                                    stopTimeDown();
                                    myFinish();
                                } else if (responseMessage.code == 500) {
                                    // Code 500 builds the same bean but takes only the VIN from
                                    // the data, leaving showMessage and parkingCode unset.
                                    Intent mainIntent = new Intent(getApplicationContext(), InventoryConfirmActivity.class);
                                    StorePosBean storePosBean = new StorePosBean();
                                    storePosBean.setMessage(responseMessage.message);
                                    storePosBean.setResultCode(responseMessage.code);
                                    storePosBean.setAutoStorage(1);
                                    Gson gson = new Gson();
                                    LastStorePosBean lastStorePosBean = gson.fromJson(responseMessage.data, LastStorePosBean.class);
                                    storePosBean.setVin((lastStorePosBean == null || TextUtils.isEmpty(lastStorePosBean.getVin()) ? vin : lastStorePosBean.getVin()).toUpperCase());
                                    mainIntent.putExtra(IndexPageFragment.KEY_StorePos, storePosBean);
                                    startActivity(mainIntent);
                                    stopTimeDown();
                                    myFinish();
                                } else {
                                    // Any other code ends polling and shows the dialog. Both of
                                    // its buttons close only this screen, leaving
                                    // DriverOperateCarInActivity open.
                                    showDialog();
                                    stopTimeDown();
                                }
                            }
                        });

                        return false;
                    }
                })
                .excute();
    }

    private void showDialog() {
        CarHandlerDialog myDialog = new CarHandlerDialog(this, R.style.myStyle, "当前车辆无法入库，请操作");
        myDialog.setCarDialogListener(new CarHandlerDialog.onCarDialogListener() {
            @Override
            public void confirmMethod() {
                finish();
            }

            @Override
            public void cancelMethod() {
                finish();
            }
        });
        myDialog.show();
    }

    /**
     * Called only with a non-null bean. Unlike the failure paths, it also copies parkingId.
     * autoStorage is 1 on all three hand-over paths.
     */
    private void toInventoryConfirmActivity(LastStorePosBean lastStorePosBean, CommonMessage commonMessage) {
        Intent mainIntent = new Intent(getApplicationContext(), InventoryConfirmActivity.class);
        StorePosBean storePosBean = new StorePosBean();
        storePosBean.setShowMessage(lastStorePosBean.getShowMessage());
        storePosBean.setVin((TextUtils.isEmpty(lastStorePosBean.getVin()) ? vin : lastStorePosBean.getVin()).toUpperCase());
        storePosBean.setParkingCode(lastStorePosBean.getParkingCode());
        storePosBean.setParkingId(lastStorePosBean.getParkingId());
        storePosBean.setAutoStorage(1);
        storePosBean.setMessage(commonMessage.message);
        storePosBean.setResultCode(commonMessage.code);
        mainIntent.putExtra(IndexPageFragment.KEY_StorePos, storePosBean);
        startActivity(mainIntent);
        myFinish();
    }

    /**
     * Closes the DriverOperateCarInActivity screen too when it still exists, then this one.
     */
    private void myFinish() {
        // DriverOperateCarInActivity.instance is cleared once that screen is destroyed.
        if (DriverOperateCarInActivity.instance != null) {
            DriverOperateCarInActivity.instance.finish();
        }
        finish();
    }
}
