/*
 * Screen for removing real-name authentication from vehicles. The user adds VINs by typing or
 * scanning into a three-column grid capped at 30, confirms a tips dialog, and the view model's
 * unbind result is observed. A normal unbind (type "0") is sent first. If the server answers 601
 * or 507, a status dialog can resend as a forced unbind (type "1"). mRelieveVins, mUnBindType and
 * mAuthStatus are shared by the click handlers, the observer and the dialog callbacks, so whatever
 * the relieve click builds is what the later confirms send.
 */
package com.yk.bj.realname.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yk.bj.realname.R;
import com.yk.bj.realname.adapter.AuthVinInHasCarAdapter;
import com.yk.bj.realname.base.BaseActivity;
import com.yk.bj.realname.bean.AuthHasCarResponseBean;
import com.yk.bj.realname.bean.AuthRelieveResponseBean;
import com.yk.bj.realname.bean.CommonDialogClickListBean;
import com.yk.bj.realname.netBean.Status;
import com.yk.bj.realname.utils.CommonDialogUtil;
import com.yk.bj.realname.utils.SPStaticUtils;
import com.yk.bj.realname.utils.YkToast;
import com.yk.bj.realname.view.VinInView;
import com.yk.bj.realname.vm.RealNameViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：认证解除
 */
public class AuthRelieveActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Ties onActivityResult to the external scanner started from onClick.
     */
    private static final int VIN_IN_SCAN_REQUEST_CODE = 1002;
    private VinInView mVinInView;
    private ImageView mIvRelieveVinScan;
    private ImageView mIvRelieveVinChoose;
    private RecyclerView mRcyRelieveHasCar;
    private TextView mTvRelieve;
    /**
     * Package and class of the scanner activity, read in initView. Scanning does nothing unless
     * both are non-empty.
     */
    private String mScanPackageName;
    private String mScanClassName;
    private AuthVinInHasCarAdapter mHasCarAdapter;
    private RealNameViewModel mAuthViewModel;
    /**
     * Chassis numbers used by the second forced retry. When this is null or empty, that retry
     * sends an empty list.
     */
    private List<AuthRelieveResponseBean.EffectiveListBean> mEffectiveList;
    /**
     * Data handed to the adapter. The add button checks new VINs against it to reject duplicates.
     */
    private List<AuthHasCarResponseBean> mHasCarResponseBeans = new ArrayList<>();
    /**
     * Latest value reported by the VIN input listener; the add button reads it.
     */
    private String mChooseVin;
    private VinInView mRelieveVinIn;
    /**
     * VINs sent with each unbind request. They are rebuilt from the grid on every relieve click
     * and replaced by mEffectiveList's chassis numbers on the second forced retry.
     */
    private List<String> mRelieveVins = new ArrayList<>();
    private String mUnBindType = "0"; // 0 正常解绑 1强制解绑
    /**
     * Forced-retry stage: 0 before a forced retry, 1 after the first one. The 601/507 dialog reads
     * it to choose both its buttons and what confirm sends.
     */
    private int mAuthStatus;
    /**
     * Scanning only starts while this is 0.
     */
    private int mAuthSource = 0;

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setLeftImageResource(R.drawable.icon_title_back2);
        mTitleBar.setTitleBold(true);
        mTitleBar.setTitle(getString(R.string.auth_relieve));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.c_4171c3));
        mTitleBar.setTitleSize(16);
    }

    @Override
    protected int setRes() {
        return R.layout.auth_relieve_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        
        // The scanner target is read once per screen creation, so a stored change only applies the
        // next time this screen opens.
        mScanPackageName = SPStaticUtils.getString("scanPackageName");
        mScanClassName = SPStaticUtils.getString("scanClassName");

        mIvRelieveVinScan = findViewById(R.id.iv_relieve_vin_scan);
        mRelieveVinIn = findViewById(R.id.relieve_vin_in);
        mIvRelieveVinChoose = findViewById(R.id.iv_relieve_vin_choose);
        mRcyRelieveHasCar = findViewById(R.id.rcy_relieve_has_car);
        mTvRelieve = findViewById(R.id.tv_relieve);
        mVinInView = findViewById(R.id.relieve_vin_in);
        mIvRelieveVinScan.setOnClickListener(this);
        mIvRelieveVinChoose.setOnClickListener(this);
        mTvRelieve.setOnClickListener(this);

        mRcyRelieveHasCar.setLayoutManager(new GridLayoutManager(this, 3));
        mHasCarAdapter = new AuthVinInHasCarAdapter(R.layout.auth_has_car_item, mHasCarResponseBeans);
        mRcyRelieveHasCar.setAdapter(mHasCarAdapter);
        mHasCarAdapter.setOnItemChildClickListener(this);
        // Keeps mChooseVin in step with the input, so the add button always uses the latest entry.
        mVinInView.setOnInputListener(code -> mChooseVin = code);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_relieve_vin_scan) { //扫描
            if (mAuthSource == 0) {
                // Without both names the tap is ignored, since the Intent needs an explicit
                // component.
                if (!TextUtils.isEmpty(mScanPackageName) && !TextUtils.isEmpty(mScanClassName)) {
                    Intent intent = new Intent();
                    intent.setClassName(mScanPackageName, mScanClassName);
                    intent.putExtra("isShowButtom", false);
                    intent.putExtra("isShowLight", true);
                    intent.putExtra("isRealName", true);
                    startActivityForResult(intent, VIN_IN_SCAN_REQUEST_CODE);
                }
            }
        } else if (id == R.id.iv_relieve_vin_choose) { //已选车辆
            // Empty input is ignored. A VIN already in the grid shows a toast instead of being
            // added twice.
            if (mChooseVin == null || TextUtils.isEmpty(mChooseVin) || mHasCarAdapter == null) return;
            for (AuthHasCarResponseBean hasCarResponseBean : mHasCarResponseBeans) {
                if (TextUtils.equals(mChooseVin, hasCarResponseBean.getVin())) {
                    YkToast.showCenterShort("该底盘号已添加！");
                    return;
                }
            }
            AuthHasCarResponseBean authHasCarResponseBean = new AuthHasCarResponseBean(mChooseVin);
            mHasCarAdapter.addData(authHasCarResponseBean);
            // Refreshes the add button so it turns off once the grid reaches 30 VINs.
            setVinInBtn();
        } else if (id == R.id.tv_relieve) {
            // Each relieve attempt starts as a normal unbind, discarding a forced type left over
            // from an earlier dialog.
            mUnBindType = "0"; // 0 正常解绑 1强制解绑
            if (mHasCarAdapter == null || mHasCarAdapter.getData().size() == 0) {
                return;
            }
            // Cleared before copying, so VINs deleted from the grid since the last attempt are not
            // sent.
            mRelieveVins.clear();
            for (int i = 0; i < mHasCarAdapter.getData().size(); i++) {
                mRelieveVins.add(mHasCarAdapter.getData().get(i).getVin());
            }
            // The request itself is only sent from the tips dialog's confirm.
            showRelieveTipsDialog();
        }
    }

    @Override
    protected void initVM() {
        super.initVM();
        mAuthViewModel = getVM(RealNameViewModel.class);
        // One observer serves every unbind request, whether it came from the tips dialog or from a
        // forced retry in the status dialog.
        mAuthViewModel.getAuthRelieveResult().observe(this, mResource -> {
            if (Status.LOADING == mResource.status) {
                showLoadingDialog();
            } else if (Status.SUCCESS == mResource.status) {  //解绑成功
                dismissLoadingDialog();
                // After a successful forced unbind the type goes back to normal.
                if (TextUtils.equals("1", mUnBindType)) {
                    mUnBindType = "0";
                }
                YkToast.showLong("解绑成功");
            } else {  //解绑失败
                dismissLoadingDialog();
                // 601 and 507 both open the status dialog with the server message. carIsAllReady
                // is false for 601 and true for 507, which changes the dialog's buttons. Any other
                // failure only shows a toast.
                if (mResource.code == 601) {
                    carAuthStatusDialog(mResource.message, mAuthStatus, false);
                } else if (mResource.code == 507) {   //部分车已认证
                    carAuthStatusDialog(mResource.message, mAuthStatus, true);
                } else {
                    YkToast.showLong(mResource.message);
                }
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Deleting a car re-enables the add button once the count drops below 30.
        if (view.getId() == R.id.iv_has_car_delete && mHasCarAdapter != null) {
            mHasCarAdapter.remove(position);
            setVinInBtn();
        }
    }

    /**
     * Example: with 29 cars, adding one makes 30 and disables the add button. Deleting one goes
     * back to 29 and enables it again.
     */
    private void setVinInBtn() {
        if (mHasCarAdapter.getData().size() >= 30) {
            mIvRelieveVinChoose.setEnabled(false);
        } else {
            mIvRelieveVinChoose.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's result is handled. The returned vin is split into one-character
        // strings for setEditData, so "AB1" becomes ["A", "B", "1"].
        if (requestCode == VIN_IN_SCAN_REQUEST_CODE && data != null) {
            String vin = data.getStringExtra("vin");
            char[] chars = vin.toCharArray();
            ArrayList<String> strings = new ArrayList<>();
            for (int i = 0; i < chars.length; i++) {
                strings.add(String.valueOf(chars[i]));
            }
            mVinInView.setEditData(strings);
        }
    }

    /**
     * Layout depends on carStatus (mAuthStatus) and carIsAllReady. Only a 507 before any forced
     * retry gets two buttons and a click list; every other case gets a single button with a back
     * option. Example: a 507 then confirm sends the grid VINs forced and sets stage 1. A second
     * 507 shows a single button labelled 确定解除, and confirming it sends mEffectiveList forced and
     * resets the stage to 0.
     */
    private void carAuthStatusDialog(String msg,  int carStatus, boolean carIsAllReady) {
        CommonDialogUtil commonDialogUtil = new CommonDialogUtil(this, msg,
                new CommonDialogUtil.OnCommonDialogListener() {
                    @Override
                    public void onConfirm() {
                        // First confirm: mark stage 1 and resend the same VINs as a forced unbind.
                        if (mAuthStatus != 1) {
                            mAuthStatus = 1;
                            mUnBindType = "1";
                            mAuthViewModel.requestAuthRelieve(mRelieveVins, mUnBindType);
                        } else {
                            // Second confirm: resend as a forced unbind using mEffectiveList's
                            // chassis numbers instead of the grid. The stage is reset to 0, so a
                            // later failure starts the sequence over.
                            mRelieveVins.clear();
                            if (mEffectiveList != null && mEffectiveList.size() != 0) {
                                for (int i = 0; i < mEffectiveList.size(); i++) {
                                    mRelieveVins.add(mEffectiveList.get(i).getChassisNum());
                                }
                            }
                            mAuthStatus = 0;
                            mUnBindType = "1";
                            mAuthViewModel.requestAuthRelieve(mRelieveVins, mUnBindType);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }, false);
        // Single button when already at stage 1 or for a 601 (carIsAllReady false).
        commonDialogUtil.setIsSingleButton(carStatus == 1 || !carIsAllReady);

        // A 507 before any forced retry gets a clickable list with the status option and cancel.
        if (carStatus != 1 && carIsAllReady) {
            commonDialogUtil.setShowClickList(true);
            commonDialogUtil.setClickListLayId(R.layout.common_dialog_click_list_item);
            ArrayList<CommonDialogClickListBean> commonDialogClickListBeans = new ArrayList<>();
            commonDialogClickListBeans.add(new CommonDialogClickListBean(getString(R.string.auth_relieve_more_car_status), 0));
            commonDialogClickListBeans.add(new CommonDialogClickListBean(getString(R.string.common_chanel), 1));
            commonDialogUtil.setClickListData(commonDialogClickListBeans);
        } else {
            commonDialogUtil.setSingle(getString(R.string.mine_back), 1);
            commonDialogUtil.setCommitV(true);
        }
        // A 507 after the first forced retry relabels confirm to confirm the unbind.
        if (carStatus == 1 && carIsAllReady) {
            commonDialogUtil.setConfirmText("确定解除");
        }

        commonDialogUtil.setChanelText("返回");

        commonDialogUtil.setIsSingleButton(carStatus == 1 || !carIsAllReady);
        commonDialogUtil.showDialog();
    }

    /**
     * Joins chassis numbers with full-width commas and puts a space after the last one. For
     * example, [A, B] gives "A，B ", and a null or empty list gives "".
     */
    private String getAllReadyRelieveCar() {
        StringBuffer stringBuffer = new StringBuffer();
        if (mEffectiveList == null || mEffectiveList.size() == 0) {
            return "";
        }
        for (int i = 0; i < mEffectiveList.size(); i++) {
            stringBuffer.append(mEffectiveList.get(i).getChassisNum());
            stringBuffer.append(mEffectiveList.size() == 1 || mEffectiveList.size() - 1 == i ? " " : "，");
        }
        return stringBuffer.toString();
    }

    /**
     * First confirmation for every relieve click. Confirm sends mRelieveVins with mUnBindType,
     * which onClick has just reset to "0".
     */
    private void showRelieveTipsDialog() {
        new CommonDialogUtil(this, "确定解除该车辆的车联网卡实名认证？", "按照工信部规定，将关闭除紧急呼叫、应急救援等影响生命安全以外的车联网卡功能", "返回", "确定解除")
                .setIsShowClose(false)
                .setIsSingleButton(false)
                .setGravity(Gravity.LEFT)
                .setOnDiaLogListener(new CommonDialogUtil.OnCommonDialogListener() {
                    @Override
                    public void onConfirm() {
                        mAuthViewModel.requestAuthRelieve(mRelieveVins, mUnBindType);
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .showDialog();
    }
}
