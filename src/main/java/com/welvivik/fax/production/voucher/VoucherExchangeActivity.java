/*
 * Lets the user redeem one voucher from a list against a car VIN. The voucher list, the
 * preselected grant id and the user ids arrive as intent extras. The list shows a check mark on
 * one row, and clicking a row moves the mark and updates grantId. The VIN is typed in or filled
 * from the scan screen's result. The exchange button sends the token, the selected row's id, the
 * VIN, cuserId and grantId to the presenter, and isRequestData blocks repeat submits until
 * onSuccess or onFail runs.
 */
package com.welvivik.fax.production.voucher;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aero.common.adapter.listview.CommonAdapter;
import com.aero.common.adapter.listview.ViewHolder;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;
import com.welvivik.mvp.entity.VoucherInfoEntry;
import com.welvivik.mvp.presenter.VoucherExchangePresenterImpl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvetix.net.ApiResponse;

import java.util.List;

public class VoucherExchangeActivity extends AppBaseActivity
        implements View.OnClickListener,VoucherExchangePresenterImpl.CallBack{
    private static final String TAG = "VoucherExchangeActivity";

    private TextView tv_voucher_name;
    private EditText et_car_vin;
    private Button btn_voucher_exchange;
    private VoucherExchangePresenterImpl voucherExchangePresenter;

    private PullToRefreshListView mListView;
    private CommonAdapter mAdapter;
    private List<VoucherInfoEntry.VouchersInfoAppListBean> mListData;
    private VoucherInfoEntry mVoucherInfoEntry;

    private String carVin;

    private String voucherId;
    private String cuserId;
    private String voucherTitle;
    private String grantId;

    /**
     * Index into mListData of the row marked selected; initListView and the click handler keep it
     * in step with grantId.
     */
    private int mPosition = 0; //list选中的position
    /**
     * Set while an exchange request is pending; cleared by onSuccess, by onFail and by each early
     * return that follows the point where it is set.
     */
    private boolean isRequestData;

    private LinearLayout ll_ProgressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The content is set before the base onCreate, so any view lookup made from inside it can
        // succeed.
        setContentView(R.layout.activity_voucher_exchange);
        super.onCreate(savedInstanceState);
        // The presenter exists only after the base onCreate returns; it is first used from a
        // button click.
        voucherExchangePresenter = new VoucherExchangePresenterImpl(this, this);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        voucherId = intent.getStringExtra("voucherId");
        cuserId = intent.getStringExtra("cuserId");
        voucherTitle = intent.getStringExtra("voucherTitle");
        mVoucherInfoEntry = (VoucherInfoEntry) intent.getSerializableExtra("VOUCHER_INFO_ENTRY");
        grantId = intent.getStringExtra("grantId");

        // The adapter, the click handler and voucherExchange all index this same list through
        // mPosition.
        mListData = mVoucherInfoEntry.getVouchersInfoAppList();
        LogUtils.logd(TAG, LogUtils.getThreadName() +"grantId == " +grantId);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        TextView tv_scan = (TextView) findViewById(R.id.tv_scan);
        tv_scan.setOnClickListener(this);

        tv_voucher_name = (TextView) findViewById(R.id.tv_voucher_name);
        et_car_vin = (EditText) findViewById(R.id.et_car_vin);
        btn_voucher_exchange = (Button) findViewById(R.id.btn_voucher_exchange);
        mListView = (PullToRefreshListView) findViewById(R.id.voucher_list);
        btn_voucher_exchange.setOnClickListener(this);
        ll_ProgressBar = (LinearLayout) findViewById(R.id.ll_ProgressBar);

        initStateBar(R.color.index_status_bar_4171c3);
        tv_voucher_name.setText(voucherTitle);
        // Pull refresh is turned off, so the view serves only as a plain list here.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        initListView();

    }

    @Override
    protected void loadData() {
    }

    private void initListView() {

        // Without an entry there is no list, so neither the adapter nor the click listener is set.
        if (mVoucherInfoEntry == null) {
            return;
        }

        if((mListData!= null) && (mListData.size() >0)){
            // The last row whose grantId equals the passed one wins, and mPosition stays 0 if none
            // matches. Example: grantId "B" with rows A, B, C gives mPosition 1.
            for (int i = 0; i < mListData.size(); i++) if (TextUtils.equals(grantId, mListData.get(i).getGrantId())) mPosition = i;
            mListData.get(mPosition).setSelected(true);
            // Replaces grantId with the selected row's value, so an unmatched incoming id becomes
            // the first row's id.
            grantId = mListData.get(mPosition).getGrantId();
            mAdapter = new CommonAdapter<VoucherInfoEntry.VouchersInfoAppListBean>(this,
                    R.layout.activity_voucher_exchange_item, mListData) {

                @Override
                protected void convert(ViewHolder viewHolder, VoucherInfoEntry.VouchersInfoAppListBean item, int position) {
                    viewHolder.setText(R.id.tv_item_voucher_name, item.getVoucherTitle());
                    viewHolder.setText(R.id.tv_item_voucher_money, "￥" +item.getVoucherMoney() +"元");
                    ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_item_selected);
                    // Only rows flagged selected show the check image; the others use GONE and
                    // take no space.
                    if(item.isSelected()){
                        imageView.setVisibility(View.VISIBLE);
                    }else{
                        imageView.setVisibility(View.GONE);
                    }
                }
            };
            mListView.setAdapter(mAdapter);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The old row is cleared before the new one is marked, so exactly one row stays
                // selected. Clicking the row that is already selected clears it and marks it
                // again, leaving it selected.
                mListData.get(mPosition).setSelected(false);
                // Positions from this list are one higher than the data index, so a click at
                // position 3 selects mListData index 2.
                mListData.get(position-1).setSelected(true);
                mAdapter.notifyDataSetChanged();
                mPosition = position - 1;
                grantId = mListData.get(mPosition).getGrantId();
            }
        });

    }

    public void voucherExchange(){

        // The value is trimmed before the check, so a VIN made only of spaces counts as empty;
        // only emptiness is rejected here.
        carVin = et_car_vin.getText().toString().trim();
        if(TextUtils.isEmpty(carVin)){
            ToastUtils.showToast(this, "请输入车辆17位VIN号");
            return;
        }

        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (!isConnected) {
            ToastUtils.getToast(getApplicationContext(), "网络未连接");
            return;
        }

        // Drops a second tap while a request is pending. The earlier rejections come before the
        // flag and the progress bar are set, so they leave the UI untouched.
        if(isRequestData){
            return;
        }

        isRequestData = true;
        ll_ProgressBar.setVisibility(View.VISIBLE);

        if((mListData!= null) && (mListData.size() >0)){

            // grantId is empty when the selected row has none. The flag and the progress bar are
            // reset before returning so a later tap can try again.
            if(TextUtils.isEmpty(grantId)){
                isRequestData = false;
                ll_ProgressBar.setVisibility(View.GONE);
                ToastUtils.showToast(this,"数据异常,请稍后重试！");
                return;
            }

            // The row id is made a string by concatenation; the token comes from the base class's
            // userInfo.
            voucherExchangePresenter.voucherExchange(userInfo.getToken()
                    ,"" +mListData.get(mPosition).getId(),carVin,cuserId,grantId);

        }else{
            isRequestData = false;
            ll_ProgressBar.setVisibility(View.GONE);
            ToastUtils.showToast(this,"数据异常,请稍后重试！");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_scan:
                Intent intent = new Intent(this,VoucherCarCaptureActivity.class);
                // Request code 0 ties the scan result to the check in onActivityResult.
                startActivityForResult(intent,0);
                break;
            case R.id.btn_voucher_exchange:
                voucherExchange();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(ApiResponse apiResponse) {
        ll_ProgressBar.setVisibility(View.GONE);
        // Only the confirm button leads on: it opens the exchange list and closes this screen,
        // while cancel does nothing.
        MyMessageDialog dialog = showDialog("提示", "代金券兑换成功！请进一步等待审核", "我知道了", "", false);
        dialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                Intent intent = new Intent(VoucherExchangeActivity.this, VoucherExchangeListActivity.class);
                startActivity(intent);
                finish();
            }
            @Override
            public void cancelMethod() {
            }
        });

        // Cleared so that another exchange can be sent.
        isRequestData = false;
    }

    @Override
    public void onFail(int resultCode, String message) {
        // Resets the same state as success and shows the message passed back by the presenter.
        isRequestData = false;
        ll_ProgressBar.setVisibility(View.GONE);
        ToastUtils.showToast(this, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 0 that carries data fills the field, whatever the result code; a
        // null data leaves the field unchanged.
        if(data != null && requestCode == 0){
            carVin = data.getStringExtra("vin");
            et_car_vin.setText(carVin);
        }
    }
}
