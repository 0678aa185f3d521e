/*
 * Shows the real-name certification card for one vehicle, for either a person or an enterprise,
 * based on intent extras. initView reads the extras and binds the views. initVM then registers two
 * observers on the shared RealNameViewModel and sends exactly one request, chosen by the "source"
 * extra. initVM relies on running after initView, because it reads the fields that initView sets.
 * When an observer gets a successful, non-null result, it stores the bean and calls
 * setRealDataInfo. That method switches between the name/phone rows and the company row, then maps
 * the status to an icon and label.
 */
package com.yk.bj.realname.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.bj.realname.R;
import com.yk.bj.realname.base.BaseActivity;
import com.yk.bj.realname.bean.EnterPriseRealNameBean;
import com.yk.bj.realname.bean.PersonalRealNameInfoBean;
import com.yk.bj.realname.netBean.Resource;
import com.yk.bj.realname.netBean.Status;
import com.yk.bj.realname.utils.SensitiveInfoUtil;
import com.yk.bj.realname.utils.YkToast;
import com.yk.bj.realname.view.ToastPop;
import com.yk.bj.realname.vm.RealNameViewModel;

public class CarNetworkCardCertifiedActivity extends BaseActivity {


    private RealNameViewModel mRealNameViewModel;
    /**
     * Holds the popup created by showCenterToast so that onDestroy can dismiss it.
     */
    private ToastPop toastPop;
    private TextView tvCarVin;
    private RelativeLayout rlAuthenticatorNameLayout;
    private TextView tvAuthenticatorName;
    private RelativeLayout rlAuthenticatorPhoneLayout;
    private TextView tvAuthenticatorPhone;
    private RelativeLayout rlAuthenticatorCompanyLayout;
    private TextView tvAuthenticatorCompany;
    private ImageView ivAuthStatus;
    private TextView tvAuthStatus;
    private TextView tvAuthExplain;

    private String mSource;
    /**
     * Defaults to 0 when the extra is absent, and 0 matches neither status branch in
     * setRealDataInfo.
     */
    private int mAuthStatus;
    private String mCarVin;
    private String mChassisNum;
    /**
     * Passed as the first argument to both requests.
     */
    private String mEnterId;

    private PersonalRealNameInfoBean mPersonalRealNameInfoBean;
    private EnterPriseRealNameBean mEnterpriseRealNameBean;

    @Override
    protected int setRes() {
        return R.layout.activity_car_network_card_certified;
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        // The back arrow only closes this screen; it returns no result.
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setLeftImageResource(R.drawable.icon_title_back2);
        mTitleBar.setTitleBold(true);
        mTitleBar.setTitle(getResources().getString(R.string.real_name_authentication));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.c_4171c3));
        mTitleBar.setTitleSize(16);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mSource = intent.getStringExtra("source");
        // Sent with the request; of the two displays only the enterprise one reads it.
        mAuthStatus = intent.getIntExtra("authStatus", 0);
        mCarVin = intent.getStringExtra("carVin");
        mChassisNum = intent.getStringExtra("chassisNum");
        mEnterId = intent.getStringExtra("enterId");

        tvCarVin = findViewById(R.id.tv_mine_car_vin);
        rlAuthenticatorNameLayout = findViewById(R.id.rl_mine_authenticator_name_layout);
        tvAuthenticatorName = findViewById(R.id.tv_mine_authenticator_name);
        rlAuthenticatorPhoneLayout = findViewById(R.id.rl_mine_authenticator_phone_layout);
        tvAuthenticatorPhone = findViewById(R.id.tv_mine_authenticator_phone);
        rlAuthenticatorCompanyLayout = findViewById(R.id.rl_mine_authenticator_company_layout);
        tvAuthenticatorCompany = findViewById(R.id.tv_mine_authenticator_company);
        ivAuthStatus = findViewById(R.id.iv_auth_status);
        tvAuthStatus = findViewById(R.id.tv_auth_status_text);
        tvAuthExplain = findViewById(R.id.tv_auth_explain_text);
    }

    @Override
    protected void initVM() {
        super.initVM();
        mRealNameViewModel = getVM(RealNameViewModel.class);

        /**
         * 获取个人实名认证数据
         */
        mRealNameViewModel.getPersonalRealNameDataResult().observe(this, (Resource<PersonalRealNameInfoBean> result) -> {
            // A SUCCESS with null data still closes the dialog but leaves the card untouched.
            if (Status.LOADING == result.status) {
                showLoadingDialog();
            } else if (Status.SUCCESS == result.status) {
                dismissLoadingDialog();
                if (null == result.data) {
                    return;
                }
                mPersonalRealNameInfoBean = result.data;
                setRealDataInfo(0);
            } else {
                dismissLoadingDialog();
                YkToast.showCenterShort(result.message);
            }
        });


        /**
         * 获取企业实名认证信息
         */
        mRealNameViewModel.getCompanyRealNameResult().observe(this, result -> {
            // This observer handles only LOADING, SUCCESS and ERROR explicitly; any other status
            // leaves the loading dialog as it is.
            if (result.status == Status.LOADING) {
                showLoadingDialog();
            } else if (result.status == Status.SUCCESS) {
                dismissLoadingDialog();
                if (null == result.data) {
                    return;
                }
                mEnterpriseRealNameBean = result.data;
                setRealDataInfo(1);
            } else if (result.status == Status.ERROR) {
                dismissLoadingDialog();
                YkToast.showCenterShort(result.message);
            }
        });

        // The record of the "source" extra (the list's type: "0" personal, else enterprise) fills the card.
        if (TextUtils.equals("0", mSource)) {
            // Concatenating with "" turns the int status into text, e.g. 3 becomes "3".
            mRealNameViewModel.requestPersonalRealName(mEnterId, "" + mAuthStatus, mChassisNum, 2);
        } else {
            mRealNameViewModel.requestGetCompanyRealName(0, mEnterId, "" + mAuthStatus, mChassisNum);
        }
    }

    /**
     * @param source 来源：0，个人实名认证。1，企业实名认证。
     */
    private void setRealDataInfo(int source) {
        // The starting value 2 matches neither 1 nor 3. So if the source and its bean do not line
        // up, the status icon, label and explanation keep their current state.
        int authStatus = 2;
        if (0 == source && null != mPersonalRealNameInfoBean) {
            authStatus = mPersonalRealNameInfoBean.getIsAuth();
            rlAuthenticatorNameLayout.setVisibility(View.VISIBLE);
            rlAuthenticatorPhoneLayout.setVisibility(View.VISIBLE);
            rlAuthenticatorCompanyLayout.setVisibility(View.GONE);

            // The name and phone are passed through SensitiveInfoUtil before display, so the raw
            // values never reach the views.
            tvAuthenticatorName.setText(SensitiveInfoUtil.hideSurname(mPersonalRealNameInfoBean.getFullName()));
            tvAuthenticatorPhone.setText(SensitiveInfoUtil.hidePhone(mPersonalRealNameInfoBean.getPhone()));

            // The personal card builds its vehicle line from the fetched bean's plate and chassis
            // number.
            tvCarVin.setText(SensitiveInfoUtil.comPostCarVinAndNumber(mPersonalRealNameInfoBean.getCarNumber(), mPersonalRealNameInfoBean.getChassisNum()));
        } else if (1 == source && null != mEnterpriseRealNameBean) {

            // The enterprise status comes from the intent extra, not from the fetched bean. For
            // example, an extra of 3 shows the certified state whatever the server returned.
            authStatus = mAuthStatus;
            rlAuthenticatorNameLayout.setVisibility(View.GONE);
            rlAuthenticatorPhoneLayout.setVisibility(View.GONE);
            rlAuthenticatorCompanyLayout.setVisibility(View.VISIBLE);

            tvAuthenticatorCompany.setText(mEnterpriseRealNameBean.getCompanyName());
            // The enterprise vehicle line passes an empty plate and uses the carVin extra, not
            // bean data.
            tvCarVin.setText(SensitiveInfoUtil.comPostCarVinAndNumber("", mCarVin));
        }

        // Statuses other than 1 and 3, such as 0 or 2, change nothing below. The explanation row
        // stays in whatever visibility it already had.
        if (1 == authStatus) {//1，审核中
            ivAuthStatus.setImageResource(R.drawable.mine_icon_svg_under_review);
            tvAuthStatus.setText(R.string.mine_auth_under_review);
            tvAuthExplain.setVisibility(View.GONE);
        } else if (3 == authStatus) {//3，已认证
            ivAuthStatus.setImageResource(R.drawable.mine_icon_svg_certified);
            tvAuthStatus.setText(R.string.mine_auth_certified);
            // Only the certified state shows the explanation text.
            tvAuthExplain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示toast
     *
     * @param toastText 内容
     */
    private void showCenterToast(String toastText) {
        // Each call creates a new popup and overwrites the field, so onDestroy can dismiss only
        // the most recent one.
        toastPop = new ToastPop(CarNetworkCardCertifiedActivity.this);
        toastPop.setContent(toastText).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null unless showCenterToast has run, and it is cleared after dismissal.
        if (null != toastPop) {
            toastPop.dismiss();
            toastPop = null;
        }
    }
}
