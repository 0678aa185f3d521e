/*
 * Collects vehicle chassis numbers (VINs) for real-name authentication and submits them through
 * RealNameViewModel. Personal mode sends a single typed or scanned code, and enterprise mode sends
 * a list of up to 30 codes. VinInView input feeds mChooseVin, and the add button appends it to the
 * adapter-backed list. "Next step" and "save" both call requestVinIn with mClickIt set to 0 or 1,
 * and the observed result either opens the enterprise or personal follow-up screen or shows a save
 * toast. When an enterId arrives in the intent, its stored VIN list is loaded first. Error codes
 * 601 and 507 open a dialog whose confirm resubmits with isConfirm "1", for enterprises only.
 */
package com.yk.bj.realname.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yk.bj.realname.R;
import com.yk.bj.realname.adapter.AuthVinInHasCarAdapter;
import com.yk.bj.realname.base.BaseActivity;
import com.yk.bj.realname.bean.AuthHasCarResponseBean;
import com.yk.bj.realname.bean.AuthVinInListResponseBean;
import com.yk.bj.realname.bean.AuthVinInResponseBean;
import com.yk.bj.realname.bean.CommonDialogClickListBean;
import com.yk.bj.realname.event.YkEventBus;
import com.yk.bj.realname.net.NetConstant;
import com.yk.bj.realname.netBean.Status;
import com.yk.bj.realname.utils.CollectionUtils;
import com.yk.bj.realname.utils.CommonDialogUtil;
import com.yk.bj.realname.utils.SPStaticUtils;
import com.yk.bj.realname.utils.YkToast;
import com.yk.bj.realname.view.VinInView;
import com.yk.bj.realname.vm.RealNameViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthVinInActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private ImageView mIvAuthVinScan;
    private ImageView mIvAuthVinChoose;

    private ConstraintLayout mClHasCar;
    private RecyclerView mRcyHasCar;
    private TextView mTvVinInNextStep;
    private TextView mTvVinInSave;
    private AuthVinInHasCarAdapter mHasCarAdapter;

    private List<AuthHasCarResponseBean> mHasCarResponseBeans = new ArrayList<>();
    private RealNameViewModel mAuthViewModel;
    /**
     * Overwritten on every VinInView input change, so it holds the latest full or partial code; it
     * is the single VIN in personal mode and the candidate to append in enterprise mode.
     */
    private String mChooseVin;      // 用户选择的车辆
    private RadioGroup mRgVinChooseAuth;
    private RadioButton mRbVinInPersonal;
    private RadioButton mRbVinInCompany;
    private VinInView mVinInView;

    /**
     * Set from a successful submit result and forwarded to the follow-up screen.
     */
    private String mEnterId;    // 后续过程中技术用到的标识
    /**
     * The enterId passed in the intent; when non-empty it triggers the VIN list query, disables
     * the mode toggle, and is sent with every submit.
     */
    private String mQueryVinInListEnterId;

    /**
     * "0" starts in personal mode, "1" in enterprise mode; any other value keeps the layout
     * defaults with identityStatus 0.
     */
    private String mType;
    private long mId;
    /**
     * 0 means "next step" and 1 means "save"; the result observer reads it to choose between
     * navigating and toasting, and between the error dialog and a generic failure toast.
     */
    private int mClickIt;
    /**
     * The VINs sent by the latest request; rebuilt on each requestVinIn call and stored under
     * "alreadyCarList" on success.
     */
    private ArrayList<String> mVinIns = new ArrayList<>();
    /**
     * 0 is personal and 1 is enterprise; it is sent as the identity string and decides which VIN
     * source requestVinIn reads.
     */
    private int identityStatus = 0;
    /**
     * Taken from the intent extra "state" and forwarded unchanged to the next screen.
     */
    private int authStatus = 0;
    private String chassisNum;

    private String mScanPackageName;
    private String mScanClassName;
    private static final int VIN_IN_SCAN_REQUEST_CODE = 1002;
    /**
     * Read from preferences key "source"; only the value 2 shows the scan icon and lets it launch
     * the scanner.
     */
    private int mAuthSource = 2;
    private String saveUserId = "";
    private String saveUserName = "";
    /**
     * "0" for requests the user starts; "1" only for the resubmit issued from the error dialog's
     * confirm.
     */
    private String isConfirm = "0";


    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setLeftImageResource(R.drawable.icon_title_back2);
        mTitleBar.setTitleBold(true);
        mTitleBar.setTitle(getResources().getString(R.string.real_name_authentication));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.c_4171c3));
        mTitleBar.setTitleSize(16);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAuthSource = SPStaticUtils.getInt("source");

        mScanPackageName = SPStaticUtils.getString("scanPackageName");
        mScanClassName = SPStaticUtils.getString("scanClassName");
        Intent intent = this.getIntent();
        mQueryVinInListEnterId = intent.getStringExtra("enterId");
        mType = intent.getStringExtra("type");
        mId = intent.getLongExtra("id", 0);
        authStatus = intent.getIntExtra("state", 0);
        chassisNum = intent.getStringExtra("chassisNum");


        mRgVinChooseAuth = findViewById(R.id.rg_vin_choose_auth);
        mIvAuthVinScan = findViewById(R.id.iv_auth_vin_scan);
        mIvAuthVinChoose = findViewById(R.id.iv_auth_vin_choose);
        mClHasCar = findViewById(R.id.cl_has_car);
        mRcyHasCar = findViewById(R.id.rcy_has_car);
        mTvVinInNextStep = findViewById(R.id.tv_vin_in_next_step);
        mTvVinInSave = findViewById(R.id.tv_vin_in_save);
        mRbVinInPersonal = findViewById(R.id.rb_vin_in_personal);
        mRbVinInCompany = findViewById(R.id.rb_vin_in_company);
        mVinInView = findViewById(R.id.vin_in);

        mIvAuthVinScan.setOnClickListener(this);
        mIvAuthVinChoose.setOnClickListener(this);
        mTvVinInNextStep.setOnClickListener(this);
        mTvVinInSave.setOnClickListener(this);

        // For any other source the scan icon keeps whatever visibility the layout gives it.
        if (2 == mAuthSource) {
            mIvAuthVinScan.setVisibility(View.VISIBLE);
        }

        // The company radio button's label always names the mode the screen is not in, because it
        // acts as the switch to the other mode.
        if (TextUtils.equals("0", mType)) {
            mIvAuthVinChoose.setVisibility(View.GONE);
            mClHasCar.setVisibility(View.GONE);
            mRbVinInCompany.setText(getString(R.string.real_name_auth_enterprise));
            mRbVinInPersonal.setText(getString(R.string.auth_personal));
            mTvVinInSave.setVisibility(View.INVISIBLE);
            identityStatus = 0;
        } else if (TextUtils.equals("1", mType)){
            mIvAuthVinChoose.setVisibility(View.VISIBLE);
            mClHasCar.setVisibility(View.VISIBLE);
            mRbVinInCompany.setText(getString(R.string.auth_personal));
            mRbVinInPersonal.setText(getString(R.string.real_name_auth_enterprise));
            mTvVinInSave.setVisibility(View.VISIBLE);
            identityStatus = 1;
        }
        // An existing enterId locks the mode, so the toggle button is disabled.
        if (!TextUtils.isEmpty(mQueryVinInListEnterId)) {
            mRbVinInCompany.setEnabled(false);
        }
        // 设置rcy
        mRcyHasCar.setLayoutManager(new GridLayoutManager(this, 3));
        mHasCarAdapter = new AuthVinInHasCarAdapter(R.layout.auth_has_car_item, mHasCarResponseBeans);
        mRcyHasCar.setAdapter(mHasCarAdapter);
        mHasCarAdapter.setOnItemChildClickListener(this);

        // The company button works as a toggle: each check flips identityStatus, shows or hides
        // the list area and swaps both labels, then unchecks itself so the next tap fires again.
        // For example, from personal (0) a tap gives enterprise (1) with the list visible and the
        // button reading personal.
        mRgVinChooseAuth.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_vin_in_company) {
                if (identityStatus == 0) {
                    mIvAuthVinChoose.setVisibility(View.VISIBLE);
                    mClHasCar.setVisibility(View.VISIBLE);
                    mRbVinInCompany.setText(getString(R.string.auth_personal));
                    mRbVinInPersonal.setText(getString(R.string.real_name_auth_enterprise));
                    mTvVinInSave.setVisibility(View.VISIBLE);
                    identityStatus = 1;
                } else {
                    mIvAuthVinChoose.setVisibility(View.GONE);
                    mClHasCar.setVisibility(View.GONE);
                    mRbVinInCompany.setText(getString(R.string.real_name_auth_enterprise));
                    mRbVinInPersonal.setText(getString(R.string.auth_personal));
                    mTvVinInSave.setVisibility(View.INVISIBLE);
                    identityStatus = 0;
                }
                mRbVinInCompany.setChecked(false);
            }
        });


        mVinInView.setOnInputListener(code -> {
            mChooseVin = code;
        });
    }

    @Override
    protected int setRes() {
        return R.layout.auth_vin_in_activity;
    }

    @Override
    protected void initVM() {
        super.initVM();
        mAuthViewModel = getVM(RealNameViewModel.class);
        mAuthViewModel.getVinInResult().observe(this, result -> {
            if (Status.SUCCESS == result.status) {
                dismissLoadingDialog();
                // Only REQUEST_SUCCESS_CODE is handled; a SUCCESS status with any other code just
                // closes the loading dialog.
                if (NetConstant.REQUEST_SUCCESS_CODE == result.code) {
                    mEnterId = result.data.getEnterId();
                    String carList= CollectionUtils.toString(mVinIns);
                    SPStaticUtils.put("alreadyCarList", carList);
                    // mClickIt 0 means next step, so the screen navigates; 1 means save, so it
                    // stays put, toasts and posts the "car_net_save" event.
                    if (0 == mClickIt) {
                        toNextStep();
                    } else {
                        YkToast.showLong(getString(R.string.auth_save_success));
                        YkEventBus.getInstance().postEvent("car_net_save", true);
                    }
                }
            } else if (Status.ERROR == result.status) {
                dismissLoadingDialog();
                // Save failures always show the generic failure toast; only next-step failures
                // inspect the code.
                if (1 == mClickIt) {
                    YkToast.showLong(getString(R.string.auth_save_failure));
                } else {
                    if (601 == result.code) {
                        // 车已经认证
                        carAuthStatusDialog(result.message, identityStatus, false);
                    } else if (507 == result.code) {
                        // 全部的车辆都已经认证
                        carAuthStatusDialog(result.message, identityStatus, true);
                    } else {
                        YkToast.showLong(result.message);
                    }
                }
            } else if (Status.LOADING == result.status) {
                showLoadingDialog();
            }
        });


        if (null != mQueryVinInListEnterId && !TextUtils.isEmpty(mQueryVinInListEnterId)) {
            mAuthViewModel.queryVinInList(mQueryVinInListEnterId);
        }
        mAuthViewModel.getVinInListResult().observe(this, result -> {
            if (Status.SUCCESS == result.status) {
                dismissLoadingDialog();
                // Each returned VIN is appended to the list, the first one is also written into
                // the input view, and setVinInBtn applies the 30-entry limit.
                if (null != result.data && null != result.data.getList()) {
                    List<String> vinList = result.data.getList();
                    if (0 != vinList.size() && null != mHasCarAdapter) {
                        for (int i = 0; i < vinList.size(); i++) {
                            mHasCarAdapter.addData(new AuthHasCarResponseBean(vinList.get(i)));
                        }
                        String s = vinList.get(0);
                        putEdit(s);
                        setVinInBtn();
                    }
                }
            } else if (Status.LOADING == result.status) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog();
                YkToast.showLong(result.message);
            }

        });
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_auth_vin_scan) {
            if (2 == mAuthSource) {
                // The scanner activity is started only when both its package and class names were
                // stored; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(mScanPackageName) && !TextUtils.isEmpty(mScanClassName)) {
                    Intent intent = new Intent();
                    intent.setClassName(mScanPackageName, mScanClassName);
                    intent.putExtra("isShowButtom", false);
                    intent.putExtra("isShowLight", true);
                    intent.putExtra("isRealName", true);
                    // The scanned code comes back in onActivityResult under
                    // VIN_IN_SCAN_REQUEST_CODE.
                    startActivityForResult(intent, VIN_IN_SCAN_REQUEST_CODE);
                }
            }

        } else if (v.getId() == R.id.iv_auth_vin_choose) {
            // An empty input is ignored without any message.
            if (null == mChooseVin || TextUtils.equals(mChooseVin, "")) {
                return;
            }
            if (null != mHasCarAdapter) {
                // The duplicate check walks mHasCarResponseBeans, the list handed to the adapter;
                // a repeated VIN is rejected with a toast.
                for (AuthHasCarResponseBean item : mHasCarResponseBeans) {
                    if (TextUtils.equals(mChooseVin, item.getVin())) {
                        YkToast.showCenterShort("该底盘号已添加！");
                        return;
                    }
                }
                AuthHasCarResponseBean authHasCarResponseBean = new AuthHasCarResponseBean(mChooseVin);
                mHasCarAdapter.addData(authHasCarResponseBean);
                setVinInBtn();
            }

        } else if (v.getId() == R.id.tv_vin_in_next_step) {
            // Both buttons reset isConfirm to "0", so a fresh tap never carries an earlier dialog
            // confirmation.
            mClickIt = 0;
            isConfirm = "0";
            requestVinIn();
        } else if (v.getId() == R.id.tv_vin_in_save) {
            mClickIt = 1;
            isConfirm = "0";
            requestVinIn();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Removing a row re-runs setVinInBtn, so dropping from 30 to 29 entries re-enables the add
        // icon.
        if (view.getId() == R.id.iv_has_car_delete) {
            if (null != mHasCarAdapter) {
                mHasCarAdapter.remove(position);
                mHasCarAdapter.notifyDataSetChanged();
                setVinInBtn();
            }
        }
    }

    private void setVinInBtn() {
        // The add icon is disabled at 30 or more entries and enabled below that.
        if (mHasCarAdapter.getData().size() >= 30) {
            mIvAuthVinChoose.setEnabled(false);
        } else {
            mIvAuthVinChoose.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VIN_IN_SCAN_REQUEST_CODE) {
            // A scan that returns no data, such as a cancelled one, leaves the input untouched.
            if (null == data) {
                return;
            }
            String vin = data.getStringExtra("vin");
            // The scanned VIN is only written into the input view; it is not added to the list
            // here.
            putEdit(vin);
        }
    }

    private void putEdit(String s) {
        // Splits the code into one-character strings for VinInView, e.g. "AB1" becomes ["A", "B",
        // "1"].
        char[] chars = s.toCharArray();
        ArrayList<String> strings = new ArrayList<>();

        for (int i = 0; i < chars.length; i++) {
            strings.add(String.valueOf(chars[i]));
        }
        mVinInView.setEditData(strings);
    }

    /**
     * Builds the error dialog. Personal mode gets one button, and its confirm does nothing.
     * Enterprise mode with code 601 gets one "back" button. Enterprise mode with code 507 gets a
     * click list with continue and cancel entries. In enterprise mode, confirm resubmits with
     * isConfirm "1".
     */
    private void carAuthStatusDialog(String msg, int identityStatus, boolean carIsAllReady) {
        CommonDialogUtil commonDialogUtil = new CommonDialogUtil(this, msg, new CommonDialogUtil.OnCommonDialogListener() {
            @Override
            public void onConfirm() {
                if (1 == identityStatus) {
                    isConfirm = "1";
                    requestVinIn();
                }
            }

            @Override
            public void onCancel() {
            }
        }, false);
        // Operator precedence groups this as 0 == identityStatus || (1 == identityStatus &&
        // !carIsAllReady).
        commonDialogUtil.setIsSingleButton(0 == identityStatus || 1 == identityStatus && !carIsAllReady);
        if (1 == identityStatus && !carIsAllReady) {
            commonDialogUtil.setSingle(getString(R.string.mine_back), 1);
        }
        if (1 == identityStatus && carIsAllReady) {
            commonDialogUtil.setShowClickList(true);
            commonDialogUtil.setClickListLayId(R.layout.common_dialog_click_list_item);
            ArrayList<CommonDialogClickListBean> commonDialogClickListBeans = new ArrayList<>();
            commonDialogClickListBeans.add(new CommonDialogClickListBean(getString(R.string.auth_continue_more_car_status), 0));
            commonDialogClickListBeans.add(new CommonDialogClickListBean(getString(R.string.common_chanel), 1));
            commonDialogUtil.setClickListData(commonDialogClickListBeans);
        }
        commonDialogUtil.showDialog();
    }

    private void toNextStep() {
        // Enterprise mode rebuilds mVinIns from the adapter, requires at least one entry and opens
        // EnterpriseAuthActivity; chassisNum is forwarded only if the intent supplied one.
        if (1 == identityStatus) {
            mVinIns.clear();
            if (0 == mHasCarAdapter.getData().size()) {
                YkToast.showLong("请添加车辆");
                return;
            }
            for (int i = 0; i < mHasCarAdapter.getData().size(); i++) {
                mVinIns.add(mHasCarAdapter.getData().get(i).getVin());
            }


            Intent intent = new Intent(this, EnterpriseAuthActivity.class);
            intent.putExtra("enterId", mEnterId);
            intent.putExtra("authStatus", authStatus);
            intent.putExtra("id", mId);
            if (!TextUtils.isEmpty(chassisNum)) {
                intent.putExtra("chassisNum", chassisNum);
            }
            startActivity(intent);
        } else {

            // Personal mode requires a non-empty input and passes it under both "carVin" and
            // "chassisNum".
            if (null == mChooseVin || TextUtils.isEmpty(mChooseVin)) {
                YkToast.showLong("请输入底盘号");
                return;
            }

            Intent intent = new Intent(this, PersonalAuthActivity.class);
            intent.putExtra("carVin", mChooseVin);
            intent.putExtra("chassisNum", mChooseVin);
            intent.putExtra("pageSource", 1);
            intent.putExtra("state", authStatus);
            intent.putExtra("enterId", mEnterId);
            intent.putExtra("id", mId);
            startActivity(intent);
        }
    }

    private boolean carListIsChange() {
        // Returns false when nothing is stored; otherwise it splits the stored text on commas and
        // returns true when those items form the same collection as mVinIns.
        String alreadyCarList = SPStaticUtils.getString("alreadyCarList");
        if (null == alreadyCarList || TextUtils.isEmpty(alreadyCarList)) {
            return false;
        }
        List<String> alreadyCarLists = Arrays.asList(alreadyCarList.split(","));
        if (CollectionUtils.isEqualCollection(alreadyCarLists, mVinIns)) {
            return true;
        }
        return false;
    }

    private void requestVinIn() {
        // Rebuilds mVinIns from the list in enterprise mode, or from the input in personal mode;
        // an empty source returns without a request or message.
        mVinIns.clear();
        if (1 == identityStatus) {
            if (null == mHasCarAdapter || 0 == mHasCarAdapter.getData().size()) {
                return;
            }
            for (int i = 0; i < mHasCarAdapter.getData().size(); i++) {
                mVinIns.add(mHasCarAdapter.getData().get(i).getVin());
            }
        } else {
            if (null == mChooseVin || TextUtils.isEmpty(mChooseVin)) {
                return;
            }
            mVinIns.add(mChooseVin);
        }
        // Identity goes out as "0" or "1"; saveUserId and saveUserName are the empty strings they
        // start as, and the enterId falls back to "".
        mAuthViewModel.requestVinIn("" + identityStatus, mVinIns, saveUserId, saveUserName,
                !TextUtils.isEmpty(mQueryVinInListEnterId) ? mQueryVinInListEnterId : "", mClickIt, isConfirm);
    }
}
