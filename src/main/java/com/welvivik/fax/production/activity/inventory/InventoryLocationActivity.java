/*
 * Screen for recording where a vehicle is stored: an area and a slot code together with its
 * current coordinates, plus a paged list of earlier uploads. Area and slot come from typed input
 * or from an RFID tag read on key release, and coordinates arrive through a location callback into
 * stationLon and stationLat. The confirm button validates the fields and posts them with the user
 * token. The server message is toasted and queued for speech, and a failed upload also opens a red
 * CustomDialog. A successful upload reloads page one, pull gestures reload or append pages, and
 * location, speech and the RFID module are stopped with the screen's lifecycle.
 */
package com.welvivik.fax.production.activity.inventory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.aero.common.view.TopBar;
import com.welvivik.bdspeech.BdSpeech;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.activity.inventory.bean.LocationBean;
import com.welvivik.fax.production.activity.inventory.bean.LocationRecordBean;
import com.welvivik.fax.production.activity.inventory.bean.StorePosBean;
import com.welvivik.fax.production.adapter.InventoryLocationAdapter;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.db.AccountInfoBean;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.sytevel.Configuration;
import com.sytevel.core.AppAction;
import com.sytevel.model.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.supoin.rfidservice.sdk.DataUtils;
import com.supoin.rfidservice.sdk.ModuleController;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘存/定位
 */

public class InventoryLocationActivity extends AppBaseActivity implements CustomDialog.OnDialogClicklistener {

    private static final String TAG = "InventoryLocationActy";

    private TopBar topBar;
    private EditText et_area;
    private EditText et_address;
    private EditText et_lonlat;
    private Button but_confirm;
    private PullToRefreshListView mPullRefreshListView;
    private InventoryLocationAdapter inventoryLocationAdapter;

    private List<AccountInfoBean> accountList;
    private AppAction appAction;
    private List<LocationBean> list;
    /**
     * 用户令牌
     */
    private String token = "";
    /**
     * 进度条提示框
     */
    private ProgressDialog progressDialog;
    private ZhLocationUtils zhLocationUtils;
    private ZhLocationCallback locationCallback;
    /**
     * Latest coordinates from the location callback; 0 means no usable fix yet, so confirm refuses
     * to upload while either one is 0.
     */
    private double stationLon;
    private double stationLat;
    /**
     * Counts failed location fixes; only the first five failures (counts 0 to 4) show a toast, and
     * the shown code never resets it.
     */
    private int errorCount;

    /**
     * Paging state: page_number is the page to request, and pageTotal is the page count from the
     * last successful query; pull-up compares the two.
     */
    private int page_size = 20;
    private int page_number = 1;
    private int pageTotal = 1;

    private Handler mainHandler;

    /**
     * Speech queue whose index 0 is the text currently spoken; new text starts at once only when
     * it is the sole entry, otherwise the handler speaks it after the earlier entries.
     */
    List<String> speakStrs = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The token stays empty when the application has no UserInfo, and the requests then send
        // an empty token.
        setContentView(R.layout.activity_inventory_location);
        MyApplication application = (MyApplication) getApplication();
        appAction = application.getAppAction();
        UserInfo userInfo = application.getUserInfo();
        if (userInfo != null) {
            token = userInfo.getToken();
        }

        super.onCreate(savedInstanceState);
        zhLocationUtils = new ZhLocationUtils();
        // The callback is kept in locationCallback so onRestart can start location again with the
        // same instance; it writes to et_lonlat, which initViews assigns.
        zhLocationUtils.startLocation(getApplicationContext(), 2000, locationCallback = new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean data) {
                if (data != null) {
                    stationLat = data.lat;
                    stationLon = data.lon;
                    // A fix with either coordinate exactly 0 is stored but not shown; for example
                    // lon 116.3 with lat 0 leaves the text unchanged, and confirm then rejects it.
                    if ( stationLat != 0 && stationLon != 0) {
                        et_lonlat.setText(stationLon + "-" + stationLat);
                    }
                } else {
                    if (errorCount < 5) {
                        com.aero.common.utils.ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                    }
                    errorCount++;
                }
            }

            @Override
            public void onFailure() {
                if (errorCount < 5) {
                    com.aero.common.utils.ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                }
                errorCount++;
            }
        });

        // Every message first goes to BdSpeech.handle; what 201 speaks the queue head if text was
        // queued before then, 202 only logs, and 101 drops the head and speaks the next entry.
        mainHandler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                BdSpeech.getInstance().handle(msg);
                switch (msg.what) {
                    case 201:
                        LogUtil.d(TAG, "初始化成功,开始播放");
                        if (speakStrs.size() > 0) {
                            BdSpeech.getInstance().speak(speakStrs.get(0));
                        }
                        break;
                    case 202:
                        LogUtil.d(TAG, "初始化失败");
                        break;
                    case 101:
                        LogUtil.d(TAG, "播放结束");
                        // Assumes an entry was being spoken; removing it advances the queue to the
                        // next text.
                        speakStrs.remove(0);
                        if (speakStrs.size() != 0) {
                            BdSpeech.getInstance().speak(speakStrs.get(0));
                        }
                        break;
                }
            }
        };
        BdSpeech.getInstance().initialTts(getApplicationContext(), mainHandler);

        // The controller reports reads through onReadTag; when the connection succeeds the
        // module's beep is switched on.
        moduleController = com.supoin.rfidservice.sdk.ModuleController.getInstance(getBaseContext(), new ModuleController.DataListener() {
            @Override
            public void onError() {

            }

            @Override
            public void onConnect(boolean isSuccess) {
                if (isSuccess) {
                    Log.i(TAG, "连接RFID模块成功！");
                    if (moduleController != null) {
                        moduleController.moduleSetBeep(true);
                    }
                }
            }

            @Override
            public void onReadTag(byte[] tagData) {
                if (tagData == null) {
                    return;
                }
                try {
                    // The sound plays for every non-null read, even when the text parsed below is
                    // unusable.
                    SoundPlayUtils.play(getBaseContext(), SoundPlayUtils.Sounds.camerascantruck, false);
                    // Bytes become ASCII text, all '*' characters are dropped and the rest
                    // trimmed; for example "A1*-12**" gives "A1-12", so the area becomes "A1" and
                    // the slot "12", with each cursor moved to the end.
                    String typeTagData = DataUtils.byteToASCIIStr(tagData);

                    StringBuilder sb = new StringBuilder();
                    for (int i=0;i<typeTagData.length();i++){
                        char chartest = typeTagData.charAt(i);
                        if (chartest != '*'){
                            sb.append(chartest);
                        }
                    }
                    String kqkw = sb.toString().trim();

                    if (!TextUtils.isEmpty(kqkw)){
                        // Text without '-' changes neither field: strings[1] throws and the catch
                        // below logs it.
                        String[] strings = kqkw.split("-");
                        String pos = strings[1];
                        et_area.setText(strings[0]);
                        et_area.setSelection(et_area.getText().length());
                        et_address.setText(pos);
                        et_address.setSelection(et_address.getText().length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        et_area = (EditText) findViewById(R.id.et_area);
        et_address = (EditText) findViewById(R.id.et_address);
        et_lonlat = (EditText) findViewById(R.id.et_lonlat);
        but_confirm = (Button) findViewById(R.id.but_confirm);
        topBar = (TopBar) findViewById(R.id.topbar);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        initPullRefreshListView();

        but_confirm.setOnClickListener(butConfirm);
        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InventoryLocationActivity.this, MainActivity.class);
                intent.putExtra("currentTab", "0");
                startActivity(intent);
            }
        });
        // Built once here and reused by every upload, which shows and dismisses it.
        progressDialog = initProgress();
    }

    /**
     * Sets the field as well as returning it; the spinner cannot be cancelled by the user, so it
     * stays until an upload callback dismisses it.
     */
    public ProgressDialog initProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//进度等待
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("加载中...");
        progressDialog.setIndeterminate(true);
        Drawable d = this.getResources().getDrawable(R.drawable.progress_rotate);
        progressDialog.setIndeterminateDrawable(d);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    private void initPullRefreshListView() {
        // The adapter's rows are replaced or extended later by removeAll and addAll in the query
        // callback.
        inventoryLocationAdapter = new InventoryLocationAdapter(this, this, list);

        // 设置模式，可下拉，可上拉
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // 设置下拉刷新文本
        ILoadingLayout startLabels = mPullRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 下拉刷新
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉刷新...");// 下拉刷新
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        //显示数据
        mPullRefreshListView.setAdapter(inventoryLocationAdapter);
        // 刷新事件监听
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Acts only when scrolling while refreshing is enabled; it restores the pull-up
                // labels, which an earlier pull-up may have set to the end-of-list text, and
                // reloads from page 1.
                if (mPullRefreshListView.isScrollingWhileRefreshingEnabled()) {
                    ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(
                            false, true);
                    endLabels.setPullLabel("下拉刷新...");// 下拉刷新
                    endLabels.setRefreshingLabel("正在载入...");// 刷新时
                    endLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

                    page_number = 1;
                    queryUploadPosRecordList();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                if (mPullRefreshListView.isScrollingWhileRefreshingEnabled()) {
                    // Example: on page 2 of 3 the next request fetches page 3; on page 3 of 3 the
                    // labels switch to the end-of-list text instead.
                    if (page_number < pageTotal) {
                        page_number = page_number + 1;
                        queryUploadPosRecordList();
                    } else {
                        ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(
                                false, true);
                        endLabels.setPullLabel("已经到底啦...");// 下拉刷新
                        endLabels.setRefreshingLabel("已经到底啦...");// 刷新时
                        endLabels.setReleaseLabel("已经到底啦...");// 下来达到一定距离时，显示的提示
                        // No request runs in this branch, so the delayed message ends the refresh
                        // animation after 500 ms, as a query callback would.
                        uiHandler.sendEmptyMessageDelayed(1, 500);
                    }
                }
            }
        });
    }

    /**
     * Finishes a pull-up refresh that had no page left to load and enables the list again.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mPullRefreshListView.onRefreshComplete();
                mPullRefreshListView.setEnabled(true);
            }
        }
    };

    @Override
    protected void loadData() {
        // The first load uses page_number's start value of 1.
        queryUploadPosRecordList();

    }

    View.OnClickListener butConfirm = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String area = et_area.getText().toString();
            String address = et_address.getText().toString();
            String lonLat = et_lonlat.getText().toString();

            // Checks run in order and stop at the first failure, each with its own toast; for
            // example area "ab1" fails the pattern because letters must be uppercase.
            if (TextUtils.isEmpty(area)) {
                ToastUtils.showShort("库区-库位有误");
                return;
            }
            if (!isArea(area)) {
                ToastUtils.showShort("库区只可输入数字或字母，字母为大写，最长输入8位");
                return;
            }
            if (TextUtils.isEmpty(address)) {
                ToastUtils.showShort("库区-库位有误");
                return;
            }
            if (!isAddress(address)) {
                ToastUtils.showShort("库位编码只可输入数字，最长输入4位");
                return;
            }
            if (TextUtils.isEmpty(lonLat)) {
                ToastUtils.showShort("经纬度有误");
                return;
            }
            // The upload sends the stored doubles, not the text of et_lonlat, which only has to be
            // non-empty.
            if (stationLat != 0 && stationLon != 0) {
                //提交上传盘存/定位
                uploadStorePosArea(area, address, stationLon + "", stationLat + "");
            } else {
                ToastUtils.showShort("获取经纬度失败");
            }
        }
    };

    /**
     * 正则库区
     *
     * @param value
     * @return
     */
    public static boolean isArea(String value) {
        // One to eight uppercase letters or digits; "AB12" passes, while "ab12" and the
        // nine-character "ABCDEFGHI" fail.
        return value.matches("^[A-Z0-9]{1,8}$");
    }

    /**
     * 正则库位
     *
     * @param value
     * @return
     */
    public static boolean isAddress(String value) {
        // One to four digits; "0123" passes and "12345" fails.
        return value.matches("^[0-9]{1,4}$");
    }

    /**
     * 提交上传盘存/定位
     *
     * @param storeArea 库区
     * @param storePos  库位编号
     * @param lon       车辆经度
     * @param lat       车辆纬度
     */
    public void uploadStorePosArea(String storeArea, String storePos, String lon, String lat) {
        // Shown only when it is not already visible, so repeated uploads keep one spinner.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        TypeToken<StorePosBean> type = new TypeToken<StorePosBean>() {
        };

        RequestBuilder.with(this)
                .URL(Configuration.SET_UPDATE_CARSTORE_POSAREA)
                .para("token", token)
                .para("storePos", storePos)
                .para("storeArea", storeArea)
                .para("lon", lon)
                .para("lat", lat)
                .onSuccess(new CommonCallback<StorePosBean>(type) {
                    @Override
                    public void onSuccess(StorePosBean storePosBean, CommonMessage responseMessage, String allResponseString) {
                        //上传成功，上传列表重新加载
                        ToastUtils.showShort(responseMessage.message);
                        // The server message is both toasted and queued for speech. It is spoken
                        // now only when the queue was empty, otherwise after the earlier entries.
                        speakStrs.add(responseMessage.message);
                        //播放
                        if (speakStrs.size() == 1) {
                            BdSpeech.getInstance().speak(speakStrs.get(0));
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Resetting to page 1 makes the query clear the list and refill it from
                        // the start, which brings in the new record.
                        page_number = 1;
                        queryUploadPosRecordList();
                    }

                    @Override
                    public boolean onFailure(final int httpCode, Exception exception, final CommonMessage responseMessage, String allResponseString) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Colour code 1 makes the dialog red; the listener is set after
                                // show, which works because the dialog reads it only when its
                                // button is clicked.
                                final CustomDialog inventoryDialog = CustomDialog.newInstance(responseMessage.message, 1);
                                inventoryDialog.show(getSupportFragmentManager(), "CustomDialog");
                                inventoryDialog.setOnDialogClicklistener(InventoryLocationActivity.this);
                                speakStrs.add(responseMessage.message);
                                //播放
                                if (speakStrs.size() == 1) {
                                    BdSpeech.getInstance().speak(speakStrs.get(0));
                                }
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                        return true;
                    }
                }).excute();

    }

    @Override
    public void onDialogClick() {
    }


    /**
     * 查询定位/盘存上传列表
     */
    public void queryUploadPosRecordList() {
        TypeToken<LocationRecordBean> type = new TypeToken<LocationRecordBean>() {
        };
        RequestBuilder.with(this)
                .URL(Configuration.QUERY_UPLOAD_POSRECOD_LIST)
                .para("token", token)
                .para("page_number", page_number)
                .para("page_size", page_size)
                .onSuccess(new CommonCallback<LocationRecordBean>(type) {
                    @Override
                    public void onSuccess(LocationRecordBean locationRecordBean, CommonMessage responseMessage, String allResponseString) {
                        if (locationRecordBean != null) {
                            //总页数
                            pageTotal = Integer.parseInt(locationRecordBean.getPage_total());
                            //列表
                            List<LocationBean> locationBeans = locationRecordBean.getList();
                            // Page 1 replaces the rows, and later pages are appended after them.
                            if (page_number == 1) {
                                inventoryLocationAdapter.removeAll();
                            }
                            if (locationBeans != null && locationBeans.size() > 0) {
                                inventoryLocationAdapter.addAll(locationBeans);
                            }
                        }
                        // Both outcomes end the refresh and enable the list again, so a failed
                        // query does not leave the pull animation running.
                        mPullRefreshListView.onRefreshComplete();
                        mPullRefreshListView.setEnabled(true);

                    }

                    @Override
                    public boolean onFailure(final int httpCode, Exception exception, final CommonMessage responseMessage, String allResponseString) {
                        mPullRefreshListView.onRefreshComplete();
                        mPullRefreshListView.setEnabled(true);
                        return true;
                    }
                }).excute();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Location updates stop while the screen is not visible, and onRestart starts them again.
        if (zhLocationUtils != null) {
            zhLocationUtils.stopLocation();
        }
        // Keeps the soft keyboard hidden when the window next gains focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts location with the callback and interval argument used in onCreate, so fixes
        // keep updating the same fields.
        if (zhLocationUtils != null && locationCallback != null) {
            zhLocationUtils.startLocation(getApplicationContext(), 2000, locationCallback);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 扫描键触发读取 RFID 标签
        if (keyCode == 0 && event.getScanCode() == 262) {
            // Starts a tag read; the result arrives in the DataListener's onReadTag set up in
            // onCreate.
            moduleController.moduleReadTag(1, 2, 4, null, null);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Assigned in onCreate and used by the key handler and onDestroy.
     */
    private com.supoin.rfidservice.sdk.ModuleController moduleController;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared speech instance and closes the RFID module when the screen is
        // destroyed.
        if (BdSpeech.getInstance() != null) {
            BdSpeech.getInstance().release();
        }


        if (moduleController != null) {
            moduleController.close();
        }
    }
}
