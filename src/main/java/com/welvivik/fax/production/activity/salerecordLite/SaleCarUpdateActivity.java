/*
 * Collects scanned vehicles with their invoice numbers, plus the customer's phone, name, goods
 * type and market, and submits them in one JSON request. onCreate builds the views and the list,
 * then queries a data dictionary to fill the market spinner, whose first entry is a placeholder.
 * Each scan result that arrives in onActivityResult adds a row to saleCarUpdateInfos. The adapter
 * shares that list by reference and writes typed invoice numbers into it, while vinList mirrors
 * the VINs so repeats are rejected. Pressing commit checks every row and field in turn, rebuilds
 * saleCarsVinInvoiceLists and calls uploadCars, which posts the request.
 */
package com.welvivik.fax.production.activity.salerecordLite;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.salerecordLite.entity.BelongToMarket;
import com.welvivik.fax.production.activity.salerecordLite.entity.SaleCars;
import com.welvivik.fax.production.activity.salerecordLite.entity.SaleCarsVinInvoiceList;
import com.welvivik.fax.production.utils.RegexUtils;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.common.ui.ProgressDialogIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SaleCarUpdateActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = SaleCarUpdateActivity.class.getSimpleName();
    private ImageView captureIv;
    private Button btn_scan;

    private RecyclerView recyclerView;
    private EditText phoneEt;
    private EditText nameEt;
    private Button commitBtn;
    /**
     * Rows shown in the list. The adapter holds this same LinkedList instance, so every add or
     * remove here must be followed by notifyDataSetChanged.
     */
    private LinkedList<SaleCarUpdateInfo> saleCarUpdateInfos = new LinkedList<>();
    /**
     * adapter
     */
    private SaleCarUpdateAdapter saleCarUpdateAdapter;
    /**
     * 消费者电话
     **/
    private String phone = "";
    /**
     * 消费者姓名
     **/
    private String name = "";
    /**
     * Request payload built from saleCarUpdateInfos on each commit press. It is cleared before
     * each rebuild so a second press does not duplicate entries.
     */
    private List<SaleCarsVinInvoiceList> saleCarsVinInvoiceLists = new ArrayList<SaleCarsVinInvoiceList>();
    /**
     * VINs already added, kept in step with saleCarUpdateInfos. onActivityResult appends to it and
     * checks it for repeats, and removeSalesCarUpdataInfo removes from it.
     */
    private LinkedList<String> vinList = new LinkedList<>();
    private Spinner spinner; //所属市场
    private EditText et_goods_type;//货物类型
    /**
     * Options from the dictionary query. Spinner position p maps to index p - 1 because position 0
     * is the placeholder.
     */
    private List<BelongToMarket> belongToMarketList;
    /**
     * Market picked in the spinner. It stays null until a real item is chosen, and while it is
     * null the commit is refused.
     */
    private BelongToMarket belongToMarket;
    private ProgressDialogIndicator progressDialogIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sale_car_update);
        super.onCreate(savedInstanceState);
        // Passed to the dictionary request as its progress indicator and released in onDestroy.
        progressDialogIndicator = new ProgressDialogIndicator(getApplicationContext());
        initStateBar(R.color.title_bar_color);
        initView();
        initListView();
        //查询所属市场
        getBelongToMarket("QK02", progressDialogIndicator);

    }

    /**
     * Queries the dictionary for the given code and fills the spinner with the result. initSpinner
     * is posted through runOnUiThread because it sets the spinner's adapter and listener.
     */
    private void getBelongToMarket(@NonNull String code, ProgressDialogIndicator progressDialogIndicator) {
        String url = "http://sales.example:8081/api/qingqi/sellbusiness-qk/queryDataDictList";
        TypeToken<List<BelongToMarket>> typeToken = new TypeToken<List<BelongToMarket>>() {
        };
        RequestBuilder builder = RequestBuilder.with(getApplicationContext())
                .URL(url)
                .para("code", code)
                .progress(progressDialogIndicator)
                .onSuccess(new CommonCallback<List<BelongToMarket>>(typeToken) {
                    @Override
                    public void onSuccess(final List<BelongToMarket> messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initSpinner(messsageBodyObject);
                            }
                        });
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        // Failures are logged and then passed to the base callback's own handling,
                        // so the spinner keeps no market entries.
                        LogUtil.e(TAG, allResponseString, exception);
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                });
        builder.excute();
    }

    /**
     * Builds the labels with the placeholder at index 0, followed by each market's name in list
     * order, so the labels line up with belongToMarketList shifted by one. Example: markets [A, B]
     * give labels [placeholder, A, B], and selecting position 2 stores belongToMarketList.get(1),
     * which is B.
     */
    private void initSpinner(List<BelongToMarket> messsageBodyObject) {
        belongToMarketList = messsageBodyObject;
        List<String> list = new ArrayList<>();
        list.add("请选择...");  //提示
        for (BelongToMarket b : messsageBodyObject) {
            String name = b.getName();
            list.add(name);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getApplication(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 设置样式
        spinner.setAdapter(adapter); // 将adapter 添加到spinner中
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the placeholder returns early, so it never reaches get(-1). Any earlier
                // choice, or null, is kept.
                if (position == 0) return;
                BelongToMarket belongToMarket = belongToMarketList.get(position - 1);
                SaleCarUpdateActivity.this.belongToMarket = belongToMarket;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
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

    /**
     * Looks up the form views. The scan button and the capture image share one onClick case, so
     * both open the scanner.
     */
    private void initView() {
        captureIv = (ImageView) findViewById(R.id.iv_salerecord_captrue);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_scan.setOnClickListener(this);
        captureIv.setOnClickListener(this);
        phoneEt = (EditText) findViewById(R.id.et_phone);
        nameEt = (EditText) findViewById(R.id.et_name);
        commitBtn = (Button) findViewById(R.id.btn_commit);
        spinner = (Spinner) findViewById(R.id.spinner);
        et_goods_type = (EditText) findViewById(R.id.et_goods_type);
        commitBtn.setOnClickListener(this);
    }

    private void initListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        saleCarUpdateAdapter = new SaleCarUpdateAdapter(saleCarUpdateInfos, this);
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(getBaseContext());
        linerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linerLayoutManager);
        recyclerView.setAdapter(saleCarUpdateAdapter);
    }

    @Override
    public void onClick(View v) {
        // Handles scan and commit. The commit case checks the scanned rows, the invoice numbers,
        // the phone, the name, the goods type and the market in that order, and stops at the first
        // failure.
        switch (v.getId()) {
            case R.id.btn_scan:
            case R.id.iv_salerecord_captrue:
                Intent intent = new Intent(SaleCarUpdateActivity.this, SaleCarCaptureActivity.class);
                // Request code 1 is passed, but onActivityResult checks only the result code.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_commit:
                // Disabled at once so a second tap cannot start a second upload. Every early
                // return below turns it back on, and uploadCars turns it back on once a response
                // arrives or when there is no network.
                commitBtn.setEnabled(false);
                if (saleCarUpdateInfos.size() == 0) {
                    ToastUtils.showToast(SaleCarUpdateActivity.this, "请先扫码车辆");
                    commitBtn.setEnabled(true);
                    return;
                }
                // Cleared before rebuilding so entries from an earlier press are not sent again.
                saleCarsVinInvoiceLists.clear();
                for (SaleCarUpdateInfo saleCarUpdateInfo : saleCarUpdateInfos) {
                    // Each row needs an invoice number of exactly 8 characters, and the first row
                    // that fails stops the whole commit. Example: invoices "12345678" and "1234"
                    // add the first row, then the second shows the toast and nothing is sent.
                    if (!TextUtils.isEmpty(saleCarUpdateInfo.getInvoiceNum()) && saleCarUpdateInfo.getInvoiceNum().length() == 8) {
                        SaleCarsVinInvoiceList vinInvoice = new SaleCarsVinInvoiceList();
                        vinInvoice.setChassisNum(saleCarUpdateInfo.getVin());
                        vinInvoice.setInvoiceNumber(saleCarUpdateInfo.getInvoiceNum());
                        saleCarsVinInvoiceLists.add(vinInvoice);
                    } else {
                        ToastUtils.getToast(this, "请填写正确发票号");
                        commitBtn.setEnabled(true);
                        return;
                    }
                }
                phone = phoneEt.getText().toString();
                name = nameEt.getText().toString();
                // Phone and name are checked by RegexUtils with this activity as context. A false
                // result only turns the button back on and stops.
                if (!RegexUtils.isPhoneLenght(this, phone)) {
                    commitBtn.setEnabled(true);
                    return;
                }
                if (!RegexUtils.isCustomernameEmpty(this, name)) {
                    commitBtn.setEnabled(true);
                    return;
                }
                // Goods type must be non-empty and a market must be chosen, because uploadCars
                // reads both without checking them again.
                if(TextUtils.isEmpty(et_goods_type.getText())){
                    ToastUtils.getToast(getApplicationContext(),"请输入货物类型");
                    commitBtn.setEnabled(true);
                    return;
                }
                if(belongToMarket==null){
                    ToastUtils.getToast(getApplicationContext(),"请选择货物所属市场");
                    commitBtn.setEnabled(true);
                    return;
                }
                uploadCars();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used. The extras "driverCab" and "vin" become a new row whose
        // invoice number starts empty.
        if (resultCode == RESULT_OK) {
            String driverCab = data.getStringExtra("driverCab");
            String currentVin = data.getStringExtra("vin");
            // Linear check against vinList. A VIN that is already listed shows a toast and adds
            // nothing.
            for (int i = 0; i < vinList.size(); i++) {
                if (currentVin.equals(vinList.get(i))) {
                    ToastUtils.getToast(this, "您以添加过此vin,请重新添加!");
                    return;
                }
            }
            vinList.add(currentVin);
            SaleCarUpdateInfo saleCarUpdateInfo = new SaleCarUpdateInfo();
            saleCarUpdateInfo.setDriverCab(driverCab);
            saleCarUpdateInfo.setVin(currentVin);
            saleCarUpdateInfo.setInvoiceNum("");
            saleCarUpdateInfos.add(saleCarUpdateInfo);
            saleCarUpdateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the adapter after an invoice edit. It writes invoiceNum into the row at position
     * only when that row still holds the same VIN and its current invoice number already has 8
     * characters; otherwise the row is left as it is. The loop visits every index but acts only
     * when i equals position.
     */
    public void addInvoiceNum(int position, String vin, String invoiceNum) {
        for (int i = 0; i < saleCarUpdateInfos.size(); i++) {
            if (i == position) {
                SaleCarUpdateInfo saleCarUpdateInfo = saleCarUpdateInfos.get(i);
                if (saleCarUpdateInfo.getVin().equals(vin) && !TextUtils.isEmpty(saleCarUpdateInfo.getInvoiceNum()) && saleCarUpdateInfo.getInvoiceNum().length() == 8) {
                    saleCarUpdateInfo.setInvoiceNum(invoiceNum);
                }
            }
        }
    }

    /**
     * Removes the first row whose VIN matches from both saleCarUpdateInfos and vinList, then
     * refreshes the list. An empty VIN is ignored.
     */
    public void removeSalesCarUpdataInfo(String vin) {
        if (vin.equals("")) return;
        for (SaleCarUpdateInfo saleCarUpdateInfo : saleCarUpdateInfos) {
            if (saleCarUpdateInfo.getVin().equals(vin)) {
                vinList.remove(vin);
                saleCarUpdateInfos.remove(saleCarUpdateInfo);
                saleCarUpdateAdapter.notifyDataSetChanged();
                // vins are unique; stop before the iterator sees the modified list
                break;
            }
        }
    }

    /**
     * Relies on onClick having filled phone, name, saleCarsVinInvoiceLists and a non-null
     * belongToMarket. It builds a SaleCars body with the user's token and the market's value and
     * posts it as JSON. With no connection it only shows a toast and turns commit back on.
     */
    private void uploadCars() {
        boolean isConnectedNet = NetUtils.isConnected(getApplicationContext());
        if (isConnectedNet) {
            Gson gson = new Gson();
            SaleCars saleCars = new SaleCars();
            saleCars.setToken(myApplication.getUserInfo().getToken());
            saleCars.setCustomerPhone(phone);
            saleCars.setList(saleCarsVinInvoiceLists);
            saleCars.setCustomerName(name);
            saleCars.setGoodsTypeName(et_goods_type.getText().toString());
            saleCars.setGoodsMarket(belongToMarket.getValue());
            LogUtils.logd(TAG, LogUtils.getThreadName() + "chassisNum === " + gson.toJson(saleCarsVinInvoiceLists));
            TypeToken<Object> typeToken = new TypeToken<Object>() {
            };
            RequestBuilder.with(this)
                    .URL("http://sales.example:8081/api/qingqi/sellbusiness-qk/sell/cars?")
                    .body(gson.toJson(saleCars))
                    .onSuccess(new CommonCallback<Object>(typeToken) {
                        @Override
                        public void onSuccess(Object messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                            // On success commit is turned back on and the screen closes.
                            commitBtn.setEnabled(true);
                            finish();
                        }

                        @Override
                        public boolean onFailure(int httpCode, Exception exception, final CommonMessage responseMessage, String allResponseString) {
                            // The failure UI is posted to the main thread. Code 507 gets a
                            // different dialog title from other errors, and both dialogs show the
                            // server's message. It returns true rather than passing to the base
                            // callback as getBelongToMarket does.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    commitBtn.setEnabled(true);
                                    if (responseMessage.code == 507) {
                                        showSaveDialog("扫码失败提醒", responseMessage.message);
                                    } else {
                                        showSaveDialog("提示", responseMessage.message);
                                    }
                                }
                            });
                            return true;
                        }
                    })
                    .excute();
        } else {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
            commitBtn.setEnabled(true);
        }
    }

    /**
     * Shows a cancelable message dialog with one confirm label and an empty cancel label. Both
     * callbacks only dismiss it.
     */
    private void showSaveDialog(String title, String message) {
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage(title, message, "知道了", "", false);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the indicator created in onCreate, if there is one.
        if (progressDialogIndicator != null)
            progressDialogIndicator.release();
    }
}
