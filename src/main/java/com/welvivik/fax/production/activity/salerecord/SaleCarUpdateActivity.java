/*
 * Collects the vehicles in one sale, each with an invoice number, plus the customer and
 * classification details, and posts them as a single JSON sale record. onCreate binds the views
 * and sends three dictionary requests. Their replies fill the ownership spinner, the market
 * spinner and the goods grid. Picking a market sends a further request whose reply fills the
 * sub-item grid. Scan results from the capture screen add rows to saleCarUpdateInfos, which stays
 * in step with vinList. Pressing commit checks the input in a fixed order, builds comma lists from
 * the checked grid items and calls uploadCars, which finishes the screen on success or shows a
 * dialog on failure.
 */
package com.welvivik.fax.production.activity.salerecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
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
import com.welvivik.fax.production.activity.salerecord.adapter.MainGoodsAdapter;
import com.welvivik.fax.production.activity.salerecord.entity.CommonKeyValueBean;
import com.welvivik.fax.production.activity.salerecord.entity.SaleCars;
import com.welvivik.fax.production.activity.salerecord.entity.SaleCarsVinInvoiceList;
import com.welvivik.fax.production.utils.RegexUtils;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.ui.ProgressDialogIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * commitBtn is disabled while a submission is being checked or sent, and every exit path turns it
 * back on, so a double tap cannot send the same record twice.
 */
public class SaleCarUpdateActivity  extends AppBaseActivity implements View.OnClickListener {
    /**
     * The rows shown by saleCarUpdateAdapter, each holding a VIN, a cab value and an invoice
     * number. Their order matches the adapter positions.
     */
    private LinkedList<SaleCarUpdateInfo> saleCarUpdateInfos = new LinkedList<SaleCarUpdateInfo>();
    private RecyclerView recyclerView;
    private ImageView captureIv;
    private SaleCarUpdateAdapter saleCarUpdateAdapter;
    private static final String TAG = "CouponCarTypeActivity";

    private EditText phoneEt;
    private EditText nameEt;
    private Button btn_scan;
    private Button commitBtn;
    /**
     * phone and name are read from the inputs only when commit passes its checks, and uploadCars
     * then reads them from these fields.
     */
    private String phone = "";
    private String name = "";
    /**
     * Cleared and rebuilt from the rows on every commit. It is fully filled only when every row
     * has a valid invoice number.
     */
    private List<SaleCarsVinInvoiceList> saleCarsList = new ArrayList<>();
    /**
     * Holds the VINs already added so that a repeat scan can be rejected. Additions and removals
     * go to this list and to saleCarUpdateInfos together.
     */
    private LinkedList<String> vinList = new LinkedList<>();

    /**
     * Dictionary items in spinner order without the placeholder, so spinner position p maps to
     * index p - 1.
     */
    private List<CommonKeyValueBean> carBelongDataList;//车辆归属
    private CommonKeyValueBean selectedCarBelong;//车辆归属item
    /**
     * Set from the market spinner. Choosing the placeholder afterwards does not clear it.
     */
    private CommonKeyValueBean selectedXFMarketBean;
    private ArrayAdapter<String> carBelongSpinnerAdapter;
    private Spinner spinner;//车辆归属
    private Spinner spinner_xf;//选择细分市场
    private EditText et_other_goods_type;

    private RecyclerView rv_main_goods;//主要货物类型
    private MainGoodsAdapter mainGoodsAdapter;
    /**
     * Comma-terminated list of checked goods values, built in onClick and trimmed in uploadCars.
     */
    private StringBuilder builder_main_goods;

    //细分市场选择
    private List<CommonKeyValueBean> xf_kv_list;
    private RecyclerView rv_xf_sub;//细分市场子项目
    private MainGoodsAdapter xf_sub_adapter;
    /**
     * Comma-terminated list of checked sub-item values, built in onClick and trimmed in
     * uploadCars.
     */
    private StringBuilder builder_sub_xf;

    private ProgressDialogIndicator progressDialogIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sale_car_update_old);
        super.onCreate(savedInstanceState);
        // One indicator is shared by all dictionary requests and is released in onDestroy.
        progressDialogIndicator = new ProgressDialogIndicator(getBaseContext());
        initStateBar(R.color.title_bar_color);
        initView();
        initListView();

        //拉取车辆归属
        getDictList("CI04", progressDialogIndicator, new CommonCallback<List<CommonKeyValueBean>>() {
            @Override
            public void onSuccess(List<CommonKeyValueBean> messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                if (messsageBodyObject != null && messsageBodyObject.size() > 0) {
                    initSpinner(messsageBodyObject);
                }
            }
        });

        // Passing "0" as patternA asks for the top-level market list. The same code with a chosen
        // market's value asks for its sub-items.
        getDictList("CI05","0" ,progressDialogIndicator, new CommonCallback<List<CommonKeyValueBean>>() {
            @Override
            public void onSuccess(List<CommonKeyValueBean> messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                if (messsageBodyObject != null && messsageBodyObject.size() > 0) {
                    initXFSpinner(messsageBodyObject);
                }
            }
        });

        //主要货物类型
        getDictList("CI06", progressDialogIndicator, new CommonCallback<List<CommonKeyValueBean>>() {
            @Override
            public void onSuccess(List<CommonKeyValueBean> messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                if (messsageBodyObject != null && messsageBodyObject.size() > 0) {
                    initMainGoods(messsageBodyObject);
                }
            }
        });

    }

    /**
     * Builds the market spinner with a placeholder at position 0, followed by the item names in
     * reply order.
     */
    private void initXFSpinner(List<CommonKeyValueBean> list) {
        xf_kv_list = list;
        List<String> spinnerValuesList = new ArrayList<>();
        spinnerValuesList.add("请选择...");
        for (CommonKeyValueBean item : list) {
            String name = item.getName();
            spinnerValuesList.add(name);
        }
        ArrayAdapter<String> carTypeSpinnerAdapter = new ArrayAdapter<>(getApplication(), android.R.layout.simple_spinner_item, spinnerValuesList);
        carTypeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_xf.setAdapter(carTypeSpinnerAdapter);
        spinner_xf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder. It changes nothing, so any earlier selection and
                // sub-item grid stay as they were.
                if (position == 0) {
                } else {
                    // Offsets past the placeholder. For example, position 3 selects
                    // xf_kv_list.get(2).
                    final CommonKeyValueBean carTypeBean = xf_kv_list.get(position - 1);
                    selectedXFMarketBean = carTypeBean;
                    // Every new selection sends another request, and its reply replaces the
                    // sub-item grid contents.
                    getDictList("CI05", carTypeBean.getValue(),progressDialogIndicator, new CommonCallback<List<CommonKeyValueBean>>() {
                        @Override
                        public void onSuccess(List<CommonKeyValueBean> messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                            if (messsageBodyObject != null && messsageBodyObject.size() > 0) {
                                initXFSubRV(messsageBodyObject);
                            }
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The first call creates a 4-column grid and its adapter. Later calls reuse that adapter and
     * swap its data in place, so the click listener is attached only once.
     */
    private void initXFSubRV(List<CommonKeyValueBean> list) {
        if (xf_sub_adapter == null) {
            rv_xf_sub.setLayoutManager(new GridLayoutManager(getBaseContext(), 4));
            rv_xf_sub.setHasFixedSize(true);
            xf_sub_adapter = new MainGoodsAdapter(R.layout.main_goods_layout, list);
            rv_xf_sub.setAdapter(xf_sub_adapter);

            xf_sub_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A tap flips the item's checked flag. onClick later reads these flags to
                    // build builder_sub_xf.
                    CommonKeyValueBean item = (CommonKeyValueBean) xf_sub_adapter.getItem(position);
                    if (item != null) {
                        if (item.isChecked()) {
                            item.setChecked(false);
                            xf_sub_adapter.notifyItemChanged(position);
                        } else {
                            item.setChecked(true);
                            xf_sub_adapter.notifyItemChanged(position);
                        }

                    }
                }
            });
        } else {

            // The old items, along with their checked flags, are replaced by the new reply's
            // beans, so sub-item choices for the previous market are dropped.
            List<CommonKeyValueBean> data = xf_sub_adapter.getData();
            if (data != null) {
                data.clear();
                data.addAll(list);
                xf_sub_adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Creates a fresh 4-column grid adapter from the goods dictionary reply. Each tap toggles an
     * item's checked flag.
     */
    private void initMainGoods(List<CommonKeyValueBean> list) {
        rv_main_goods.setLayoutManager(new GridLayoutManager(getBaseContext(), 4));
        rv_main_goods.setHasFixedSize(true);
        mainGoodsAdapter = new MainGoodsAdapter(R.layout.main_goods_layout, list);
        rv_main_goods.setAdapter(mainGoodsAdapter);
        mainGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getItem(position);
                if (item instanceof CommonKeyValueBean) {
                    CommonKeyValueBean bean = (CommonKeyValueBean) item;
                    boolean isChecked = bean.isChecked();
                    if (isChecked) {
                        bean.setChecked(false);
                        adapter.notifyItemChanged(position);
                    } else {
                        bean.setChecked(true);
                        adapter.notifyItemChanged(position);
                    }
                    // The scan stops at the first item whose value is "8", and that item's checked
                    // state alone decides the field's visibility.
                    List<CommonKeyValueBean> data = adapter.getData();
                    // value "8" shows the free-text field for other goods types
                    for (CommonKeyValueBean bean1 : data) {
                        String value = bean1.getValue();
                        if (!TextUtils.isEmpty(value)) {
                            if ("8".equals(value)) {
                                boolean checked = bean1.isChecked();
                                if (checked) {
                                    et_other_goods_type.setVisibility(View.VISIBLE);
                                } else {
                                    et_other_goods_type.setVisibility(View.GONE);
                                }
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialogIndicator != null) {
            progressDialogIndicator.release();
        }
    }

    /**
     * code:"CI04"
     * @param code
     * @param ccb
     */
    private void getDictList(@NonNull String code,ProgressDialogIndicator dialogIndicator, CommonCallback<List<CommonKeyValueBean>> ccb) {
        // Both overloads post to the same dictionary endpoint. This one sends only code, and the
        // other also sends patternA.
        String url = "http://sales.example:8081/api/qingqi/sellbusiness/queryDataDictList";
        TypeToken<List<CommonKeyValueBean>> type = new TypeToken<List<CommonKeyValueBean>>() {
        };
        // The list type is set on the callback before the request runs, so the reply body can be
        // parsed into CommonKeyValueBean items.
        ccb.setResponseType(type);
        RequestBuilder builder = RequestBuilder.with(getApplicationContext())
                .URL(url)
                .para("code", code)
                .progress(dialogIndicator)
                .onSuccess(ccb);
        builder.excute();
    }

    /**
     * "code": "CI05"
     * @param code
     * @param ccb
     */
    private void getDictList(@NonNull String code, String patternA, ProgressDialogIndicator dialogIndicator,CommonCallback<List<CommonKeyValueBean>> ccb) {
        // Same as the one-argument overload, with patternA added as a second request parameter.
        String url = "http://sales.example:8081/api/qingqi/sellbusiness/queryDataDictList";
        TypeToken<List<CommonKeyValueBean>> type = new TypeToken<List<CommonKeyValueBean>>() {
        };
        ccb.setResponseType(type);
        RequestBuilder builder = RequestBuilder.with(getApplicationContext())
                .URL(url)
                .para("code", code)
                .para("patternA", patternA)
                .progress(dialogIndicator)
                .onSuccess(ccb);
        builder.excute();
    }

    private void initSpinner(List<CommonKeyValueBean> messsageBodyObject) {
        // Keeps the reply so that selection indexes can be mapped back to beans.
        carBelongDataList = messsageBodyObject;
        List<String> spinnerValuesList = new ArrayList<>();
        spinnerValuesList.add("请选择...");
        for (CommonKeyValueBean item : messsageBodyObject) {
            String name = item.getName();
            spinnerValuesList.add(name);
        }
        carBelongSpinnerAdapter = new ArrayAdapter<>(getApplication(), android.R.layout.simple_spinner_item, spinnerValuesList);
        carBelongSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(carBelongSpinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                } else {
                    // Index shift past the placeholder. Position 1 selects
                    // carBelongDataList.get(0).
                    CommonKeyValueBean carTypeBean = carBelongDataList.get(position - 1);
                    selectedCarBelong = carTypeBean;
                }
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
     * Binds the views. The capture image and the scan button share one click path in onClick.
     */
    private void initView() {
        captureIv = (ImageView) findViewById(R.id.iv_salerecord_captrue);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_scan.setOnClickListener(this);
        captureIv.setOnClickListener(this);
        phoneEt = (EditText) findViewById(R.id.et_phone);
        nameEt = (EditText) findViewById(R.id.et_name);
        commitBtn = (Button) findViewById(R.id.btn_commit);
        commitBtn.setOnClickListener(this);
        spinner = (Spinner) findViewById(R.id.spinner);
        rv_main_goods = (RecyclerView) findViewById(R.id.rv_main_goods);
        //细分市场
        rv_xf_sub = (RecyclerView) findViewById(R.id.rv_xf_sub);
        spinner_xf = (Spinner) findViewById(R.id.spinner_xf);

        et_other_goods_type = (EditText) findViewById(R.id.et_other_goods_type);

    }

    /**
     * The adapter receives the shared saleCarUpdateInfos list and this activity. Later changes to
     * the list are shown through notifyDataSetChanged.
     */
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
        switch (v.getId()) {
            case R.id.iv_salerecord_captrue:
            case R.id.btn_scan:
                // Opens the capture screen with request code 1. The result arrives in
                // onActivityResult.
                Intent intent = new Intent(this, SaleCarCaptureActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_commit:
                // The checks below run in this order: rows present, invoice numbers, phone, name,
                // ownership, market, sub-items, goods. The first failure re-enables the button and
                // stops.
                commitBtn.setEnabled(false);
                if (saleCarUpdateInfos.size() == 0) {
                    ToastUtils.showToast(this,"请先扫码车辆");
                    commitBtn.setEnabled(true);
                    return;
                }
                saleCarsList.clear();

                for (SaleCarUpdateInfo saleCarUpdateInfo : saleCarUpdateInfos) {
                    // An invoice number is accepted only when it has exactly 8 characters. A row
                    // with "1234567" or an empty value stops the whole commit and leaves
                    // saleCarsList partly filled.
                    if (!TextUtils.isEmpty(saleCarUpdateInfo.getInvoiceNum()) && saleCarUpdateInfo.getInvoiceNum().length() == 8) {
                        SaleCarsVinInvoiceList saleCarsVinInvoiceList = new SaleCarsVinInvoiceList();
                        saleCarsVinInvoiceList.setChassisNum(saleCarUpdateInfo.getVin());
                        saleCarsVinInvoiceList.setInvoiceNumber(saleCarUpdateInfo.getInvoiceNum());
                        saleCarsList.add(saleCarsVinInvoiceList);
                    } else {
                        ToastUtils.getToast(this, "请填写正确发票号");
                        commitBtn.setEnabled(true);
                        return;
                    }
                }
                phone = phoneEt.getText().toString();
                name = nameEt.getText().toString();

                // These helpers return false to stop submission. Any message shown to the user
                // comes from RegexUtils.
                if (!RegexUtils.isPhoneLenght(this,phone)) {
                    commitBtn.setEnabled(true);
                    return;
                }
                if (!RegexUtils.isCustomernameEmpty(this,name)) {
                    commitBtn.setEnabled(true);
                    return;
                }

                //车辆归属
                if (selectedCarBelong == null) {
                    ToastUtils.getToast(this, "请选择车辆归属");
                    commitBtn.setEnabled(true);
                    return;
                }
                //细分市场及其子项目
                if (selectedXFMarketBean == null) {
                    ToastUtils.getToast(this, "请选择细分市场");
                    commitBtn.setEnabled(true);
                    return;
                } else {

                    // Rebuilt on each commit. For example, checked sub-items with values "3" and
                    // "5" give "3,5,".
                    builder_sub_xf = new StringBuilder();
                    // If no sub-item reply has arrived yet, the list is empty and the sub-item
                    // check below fails.
                    List<CommonKeyValueBean> data = xf_sub_adapter != null ? xf_sub_adapter.getData() : new ArrayList<CommonKeyValueBean>();
                    for (CommonKeyValueBean bean : data) {
                        boolean checked = bean.isChecked();
                        if (checked) {
                            String value = bean.getValue();
                            builder_sub_xf.append(value + ",");
                        }
                    }
                    String sub = builder_sub_xf.toString();
                    if (TextUtils.isEmpty(sub)) {
                        ToastUtils.getToast(this, "请选择细分市场子项目");
                        commitBtn.setEnabled(true);
                        return;
                    }
                }

                //主要货物类型
                builder_main_goods = new StringBuilder();
                // Collects checked goods values the same way. For example, values "2" and "8" give
                // "2,8,".
                List<CommonKeyValueBean> mainGoodsAdapterData = mainGoodsAdapter.getData();
                for (CommonKeyValueBean bean : mainGoodsAdapterData) {
                    boolean checked = bean.isChecked();
                    if (checked) {
                        String value = bean.getValue();
                        builder_main_goods.append(value + ",");
                    }
                }
                String mGoodsValue = builder_main_goods.toString();
                if (TextUtils.isEmpty(mGoodsValue)) {
                    ToastUtils.getToast(this,"请选择主要货物类型");
                    commitBtn.setEnabled(true);
                    return;
                }
                // Runs only after all checks pass, so both builders end with a comma when
                // uploadCars trims them.
                uploadCars();
                break;
        }
    }

    private void uploadCars() {
        // With no connection, nothing is sent and the button is re-enabled.
        if (NetUtils.isConnected(getApplicationContext())) {
            Gson gson = new Gson();
            SaleCars saleCars = new SaleCars();
            // The session token from the stored user info is sent inside the body.
            String token = myApplication.getUserInfo().getToken();
            saleCars.setToken(token);
            saleCars.setCustomerPhone(phone);
            saleCars.setList(saleCarsList);
            saleCars.setCustomerName(name);
            // An exception while the optional fields are being filled is only printed, and the
            // request is still sent with whatever fields were already set.
            try {
                if (selectedCarBelong != null) {
                    saleCars.setVehicleOwner(selectedCarBelong.getValue());
                }
                if (selectedXFMarketBean != null) {
                    saleCars.setCarType(selectedXFMarketBean.getValue());
                }
                // drop the trailing comma
                if (builder_sub_xf != null) {
                    builder_sub_xf.deleteCharAt(builder_sub_xf.length() - 1);
                    saleCars.setCarTypeSub(builder_sub_xf.toString());
                }
                if (builder_main_goods != null) {
                    // Trims the goods list, so "2,8," becomes "2,8".
                    builder_main_goods.deleteCharAt(builder_main_goods.length() - 1);
                    saleCars.setCargoType(builder_main_goods.toString());
                }
                if (builder_main_goods != null) {
                    // Wrapping in commas matches whole values only. ",2,8," contains ",8," but
                    // ",18," does not.
                    boolean contains = ("," + builder_main_goods + ",").contains(",8,");
                    if (contains) {
                        Editable text = et_other_goods_type.getText();
                        String s = text.toString();
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.getToast(this, "请填写主要货物类型");
                            commitBtn.setEnabled(true);
                            // This return leaves uploadCars before any request is sent. Both
                            // builders are already trimmed, but the next commit rebuilds them.
                            return;
                        } else {
                            saleCars.setCargoTypeOther(s);
                        }
                    }
                }



            } catch (Exception e) {
                e.printStackTrace();
            }

            // Logs the same JSON that is sent as the request body.
            LogUtils.logd(TAG, LogUtils.getThreadName() + "chassisNum === " + gson.toJson(saleCars).toString());
            TypeToken<Object> typeToken = new TypeToken<Object>() {
            };
            RequestBuilder.with(this)
                    .URL("http://sales.example:8081/api/qingqi/sellbusiness/sell/cars?")
                    .body(gson.toJson(saleCars))

                    .onSuccess(new CommonCallback<Object>(typeToken) {
                        @Override
                        public void onSuccess(Object messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                            // On success the button is re-enabled and the screen closes.
                            commitBtn.setEnabled(true);
                            finish();
                        }

                        @Override
                        public boolean onFailure(int httpCode, Exception exception, final CommonMessage responseMessage, String allResponseString) {
                            // The failure handler moves to the UI thread before it touches views
                            // or shows a dialog.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    commitBtn.setEnabled(true);
                                    //响应头码 507 弹出对话框
                                    if (responseMessage.code == 507) {
                                        showSaveDialog("扫码失败提醒",responseMessage.message);
                                    } else {
                                        showSaveDialog("提示",responseMessage.message);
                                    }
                                }
                            });
                            return true;
                        }
                    })
                    .excute();
        }else {
            ToastUtils.showToast(getApplicationContext(),"网络未连接");
            commitBtn.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked, so any RESULT_OK result is treated as a scan carrying "vin"
        // and "driverCab" extras.
        if (resultCode == RESULT_OK) {
            String driverCab = data.getStringExtra("driverCab");
            String currentVin = data.getStringExtra("vin");
            // A VIN that is already in vinList is rejected, and the row list stays unchanged.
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
            // New rows start with an empty invoice number, so commit fails until one is filled in.
            saleCarUpdateInfo.setInvoiceNum("");
            saleCarUpdateInfos.add(saleCarUpdateInfo);
            saleCarUpdateAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Walks to the row at position. The stored number is replaced only if that row's VIN equals
     * vin and its current invoice number is non-empty and exactly 8 characters long. Otherwise
     * nothing changes.
     */
    public void addInvoiceNum(int position, String vin, String invoiceNum) {
        for (int i = 0; i < saleCarUpdateInfos.size(); i++) {
            if (i == position) {
                SaleCarUpdateInfo saleCarUpdateInfo = saleCarUpdateInfos.get(i);
                if (saleCarUpdateInfo.getVin().equals(vin) &&
                        !TextUtils.isEmpty(saleCarUpdateInfo.getInvoiceNum())
                        && saleCarUpdateInfo.getInvoiceNum().length() == 8) {
                    saleCarUpdateInfo.setInvoiceNum(invoiceNum);
                }
            }

        }
    }

    public void removeSalesCarUpdataInfo(String vin) {
        // An empty vin is ignored. Otherwise the first matching row is removed from
        // saleCarUpdateInfos and the VIN from vinList, which keeps both lists aligned.
        if (!vin.equals("")) {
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
    }


    private void showSaveDialog(String title,String message) {
        // Failure callbacks can arrive after the screen is closing, so in that case the dialog is
        // skipped and only logged.
        if (!isDestroyed() && !isFinishing()) {

        } else {
            Log.e(TAG, "Activity 已经销毁！取消对话框。");
            return;
        }

        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage(title, message, "知道了","",false);

        myDialog.show();

        // The listener is set after show, and both the confirm and cancel actions just dismiss the
        // dialog.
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

}
