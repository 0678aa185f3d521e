/*
 * Builds the personal-center screen. onCreateView inflates the layout, wires ten rows to the
 * fragment's own click handler and a test row to a separate listener, and shows the app version.
 * onStart reveals entries according to the current user's account, job and user type codes.
 * onResume reloads the user from the application, fills in the name, channel label and avatar, and
 * requests the points balance. The userInfo field set there is what the points request and the
 * token-bearing clicks read, so those depend on onResume having run with a logged-in user.
 * Analytics page timing opens in onResume and closes in onPause.
 */
package com.welvivik.fax.production.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.utils.Utils;
import com.aero.common.view.CircleImageView;
import com.welvivik.coupon.CouponHomeActivity;
import com.welvivik.fax.production.Constants;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.big_client_visit.BigClientVisitActivity;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.common.CommonDateBean;
import com.welvivik.fax.production.activity.f9.MyToolBoxActivity;
import com.welvivik.fax.production.activity.userinfo.AboutActivity;
import com.welvivik.fax.production.activity.userinfo.CheckRecordActivity;
import com.welvivik.fax.production.activity.userinfo.UserInfoActivity;
import com.welvivik.fax.production.voucher.VoucherCaptureActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.updatelibrary.AppInfo;
import com.example.updatelibrary.FileBreakpointLoadManager;
import com.example.updatelibrary.UpdateDialogActivity;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.JiFenData;
import com.sytevel.model.UserInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人中心
 */
public class MyCenterFragment extends Fragment implements View.OnClickListener {
    private TextView nickNameTv;
    private TextView rNameTv;
    private TextView tv_my_jifen;
    private CircleImageView ivImage;
    private String TAG = "MyCenterFragment";
    /**
     * User read from the application in onResume. The points request and the points and invitation
     * clicks use its token and name.
     */
    private UserInfo userInfo;
    private View view_userinfo;
    private View view_my_tool_box;
    private View view_my_check_record;
    private View view_about;
    private View view_my_jifen;
    private View view_my_coupon;
    /**
     * Replaced by a new manager on every update check.
     */
    private FileBreakpointLoadManager fileBreakpointLoadManager;
    private View view_update;
    private View rl_app_dld;

    private TextView tv_current_version;

    private View view_invitation;

    private View view_my_voucher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent passed, the layout root's own layout_ attributes are not applied.
        View view = inflater.inflate(R.layout.fragment_my_center, null);
        initTitleBar(view);
        rNameTv = (TextView) view.findViewById(R.id.r_name);
        nickNameTv = (TextView) view.findViewById(R.id.account_nickname);
        tv_my_jifen = (TextView) view.findViewById(R.id.tv_my_jifen);
        ivImage = (CircleImageView) view.findViewById(R.id.iv_center_image);
        view_userinfo = view.findViewById(R.id.view_userinfo);
        view_my_tool_box = view.findViewById(R.id.view_my_tool_box);
        view_my_check_record = view.findViewById(R.id.view_my_check_record);
        //版本检测更新
        view_update = view.findViewById(R.id.view_update);
        rl_app_dld = view.findViewById(R.id.rl_app_dld);
        view_about = view.findViewById(R.id.view_about);
        // This row has its own listener and opens the client visit screen directly, outside the
        // onClick switch.
        RelativeLayout rl_test = (RelativeLayout) view.findViewById(R.id.rl_test);
        rl_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), BigClientVisitActivity.class));
            }
        });

        view_invitation = view.findViewById(R.id.view_invitation);
        view_my_jifen = view.findViewById(R.id.view_my_jifen);
        view_my_coupon = view.findViewById(R.id.view_my_coupon);

        view_my_voucher = view.findViewById(R.id.view_my_voucher);


        // All ten rows share onClick below, which tells them apart by view id.
        view_userinfo.setOnClickListener(this);
        view_my_tool_box.setOnClickListener(this);
        view_update.setOnClickListener(this);
        rl_app_dld.setOnClickListener(this);
        view_about.setOnClickListener(this);
        view_invitation.setOnClickListener(this);
        view_my_jifen.setOnClickListener(this);
        view_my_coupon.setOnClickListener(this);
        view_my_voucher.setOnClickListener(this);
        view_my_check_record.setOnClickListener(this);
        tv_current_version = (TextView) view.findViewById(R.id.tv_current_version);
        // A leading V is added, so version name 2.3.1 shows as V2.3.1.
        String versionName = Utils.getVersionName(getContext());
        tv_current_version.setText("V" + versionName);

        return view;
    }

    private void initTitleBar(View view) {
        TextView title = (TextView) view.findViewById(R.id.title_bar_tv_title);
        ImageView left_image = (ImageView) view.findViewById(R.id.title_bar_left_image);
        // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift.
        left_image.setVisibility(View.INVISIBLE);
        title.setText("个人中心");
    }

    @Override
    public void onStart() {
        super.onStart();
        MyApplication application = MyApplication.getApplication();
        // Without a user, or with an empty account type, every entry keeps the visibility set in
        // the layout.
        if (application.getUserInfo() == null) {
            return;
        }
        if (application.getUserInfo() != null && TextUtils.isEmpty(application.getUserInfo().getAccountType())) {
            return;
        }
        UserInfo userInfo = application.getUserInfo();
        String accountType = userInfo.getAccountType();
        String jobType = userInfo.getJobType();
        String userType = userInfo.getUserType();
        // 按账号类型与岗位类型显示对应的入口
        switch (accountType) {
            case "1":
                if (jobType.equals("2")) {
                    view_my_tool_box.setVisibility(View.VISIBLE);
                }
                break;
            case "2":
                switch (jobType) {
                    case "2":
                    case "3":
                    case "4":
                    case "5":
                        view_my_tool_box.setVisibility(View.VISIBLE);
                        break;
                    case "8":
                        view_my_check_record.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case "5":
                switch (jobType) {
                    case "1":
                        view_my_coupon.setVisibility(View.VISIBLE);
                        view_my_voucher.setVisibility(View.VISIBLE);
                        view_my_tool_box.setVisibility(View.VISIBLE);
                        view_my_check_record.setVisibility(View.VISIBLE);
                        view_invitation.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        view_my_tool_box.setVisibility(View.VISIBLE);
                        view_my_check_record.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        // Job type 4: an empty user type or "0" shows points, "1" hides it, and
                        // any other value leaves it unchanged. So user type "1" gives GONE and "2"
                        // gives no change.
                        if (!TextUtils.isEmpty(userType)) {
                            if ("1".equals(userType)) {
                                view_my_jifen.setVisibility(View.GONE);
                            } else if ("0".equals(userType)) {
                                view_my_jifen.setVisibility(View.VISIBLE);
                            }
                        } else {
                            view_my_jifen.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "10":
                        view_my_jifen.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case "11":
                view_my_check_record.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    /**
     * Reads the userInfo field, so it must run after onResume has set it. onResume calls it only
     * once the user is non-null.
     */
    private void requestData() {
        requestUpdateUserInfo(userInfo.getToken(), userInfo.getUserName());
    }

    private void requestUpdateUserInfo(String token, String loginName) {
        AppAction mAppAction = MyApplication.getApplication().getAppAction();
        // On success the points label shows the available balance. On failure the label keeps its
        // previous text.
        mAppAction.getMyJifen(token, loginName, new ActionCallbackListener<JiFenData>() {
            @Override
            public void onSuccess(JiFenData data) {
                tv_my_jifen.setText(data.getAvailableIntegral());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Each case starts a new screen, except the update row, which runs the version check in
        // place.
        switch (view.getId()) {
            case R.id.view_userinfo:
                LogUtils.logd(TAG, LogUtils.getThreadName() + "view_userinfo");
                //用户信息界面
                Intent userIntent = new Intent(getContext(), UserInfoActivity.class);
                startActivity(userIntent);
                break;
            case R.id.view_my_coupon://优惠券
                Intent couponIntent = new Intent(getContext(), CouponHomeActivity.class);
                startActivity(couponIntent);
                break;
            case R.id.view_my_voucher:
                Intent intentVoucher = new Intent(getContext(), VoucherCaptureActivity.class);
                startActivity(intentVoucher);
                break;
            case R.id.view_my_jifen://我的积分
                Intent myJifenIntent = new Intent(getContext(), WebViewActivity.class);
                // The token is appended to the query string as-is. The address and title are
                // passed to the web screen in the "url" and "title" extras.
                String myJifenUrl = "http://webapp.example/driver4/producer-myPoints/pointsList.html?token=" + userInfo.getToken();
                myJifenIntent.putExtra("url", myJifenUrl);
                myJifenIntent.putExtra("title", "我的积分");
                startActivity(myJifenIntent);
                break;
            case R.id.view_my_tool_box:
                //我的工具箱
                Intent detect = new Intent(getContext(), MyToolBoxActivity.class);
                startActivity(detect);
                break;
            case R.id.view_my_check_record:
                //检测记录
                LogUtils.logd(TAG, LogUtils.getThreadName() + "view_my_check_record");
                Intent checkRecordInfo = new Intent(getContext(), CheckRecordActivity.class);
                startActivity(checkRecordInfo);
                break;
            case R.id.view_update:
                //检测版本更新
                LogUtils.logd(TAG, LogUtils.getThreadName() + "view_update");
                checkAppUpdate();
                break;
            case R.id.rl_app_dld:
                //app下载
                Intent appDownloadIntent = new Intent(getContext(), WebViewActivity.class);
                // No title extra is passed for the download page.
                String url = "http://webapp.example/driver4/producer-AppDownload/appdownload.html";
                appDownloadIntent.putExtra("url", url);
                startActivity(appDownloadIntent);
                break;

            case R.id.view_invitation://邀请注册
                Intent invitaitonIntent = new Intent(getContext(), WebViewActivity.class);
                // User name and token go into the query string unencoded, and the extra
                // "addToBack" is set to true for this page only.
                String invitaitonUrl = "http://webapp.example/qq_activity_release3/qingqiRegister/shareRegister.html?userId="
                        + userInfo.getUserName() + "&appType=qingqi_product_mobile&token=" + userInfo.getToken();
                invitaitonIntent.putExtra("url", invitaitonUrl);
                invitaitonIntent.putExtra("title", "邀请注册");
                invitaitonIntent.putExtra("addToBack", true);
                startActivity(invitaitonIntent);
                break;
            case R.id.view_about:
                //关于
                LogUtils.logd(TAG, LogUtils.getThreadName() + "view_about");
                Intent about = new Intent(getContext(), AboutActivity.class);
                startActivity(about);
                break;
        }
    }

    private void checkAppUpdate() {

        // A new manager is built per click from the version service address and this app's package
        // name. It is then asked to compare versions, and the outcome arrives through one of three
        // callbacks.
        fileBreakpointLoadManager = new FileBreakpointLoadManager(getActivity(),
                "http://appcheck.example:5247/v1/app_version_update", getActivity().getPackageName(), 0);
        fileBreakpointLoadManager.checkAppVersion(new FileBreakpointLoadManager.OnCheckAppVersionLinstener() {
            @Override
            public void prepareUpdate(AppInfo info) {
                // Each callback checks getActivity() first, because the fragment may have been
                // detached before the check answers. The update dialog receives the AppInfo in the
                // "appInfo" extra.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.startActivity(new Intent(activity, UpdateDialogActivity.class).putExtra("appInfo", info));
                }
            }

            @Override
            public void noNewVersions() {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // runOnUiThread lets the toast be shown from whatever thread the callback
                    // arrives on. It runs at once if already on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity(), "暂无更新");
                        }
                    });

                }
            }

            @Override
            public void error() {
                // Same pattern as noNewVersions, but with a network error message.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity(), "网络异常");
                        }
                    });

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "requestCode:" + requestCode + "," + "resultCode:" + resultCode + "," + "data:" + data);
        // Only a successful result is read. The serializable "data" extra is cast to
        // CommonDateBean and logged, with no other effect.
        if (resultCode == Activity.RESULT_OK) {
            CommonDateBean selectDateBean = (CommonDateBean) data.getSerializableExtra("data");
            LogUtils.logd(TAG, LogUtils.getThreadName() + "requestCode:" + requestCode + "," + "resultCode:" + resultCode);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "RESULT_OK: selectDateBean:" + selectDateBean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session and page timing start here and are closed by the matching calls in
        // onPause.
        MobclickAgent.onResume(getActivity());
        // 页面开始
        LogUtils.logd(TAG, LogUtils.getThreadName() + "onResume:" + this.getClass().getSimpleName());
        MobclickAgent.onPageStart(getClass().getSimpleName());

        LogUtils.logd(TAG, LogUtils.getThreadName());

        // Re-read on every resume, so the header matches the application's current user each time
        // the page comes back into view.
        userInfo = ((MyApplication) getActivity().getApplication()).getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        if (userInfo == null) {
            return;
        }
        // The flagship store type gets its own channel label, and any other store type shows the
        // dealer label.
        if (TextUtils.equals(Constants.SALES_CHANNEL_FLAGSHIP_STORE, userInfo.getStoreType())) {
            rNameTv.setText(getString(R.string.sales_channel_flagship_store));
        } else {
            rNameTv.setText(getString(R.string.sales_channel_dealer));
        }
        nickNameTv.setText(userInfo.getAccountNickname());
        // Bound to the application context, so the load is not tied to this fragment's lifecycle.
        // The user's uuid is the image source, and the index icon shows while loading and on
        // failure.
        Glide.with(MyApplication.getApplication())
                .load(userInfo.getUuid())
                .apply(new RequestOptions().centerCrop()
                        .placeholder(R.drawable.index_icon)
                        .error(R.drawable.index_icon))
                .apply(RequestOptions.circleCropTransform())
                .into(ivImage);
        // Points are fetched again on each resume.
        requestData(); //刷新积分
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics session and page opened in onResume.
        MobclickAgent.onPause(getActivity());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "onPause:" + this.getClass().getSimpleName());
        // 页面结束
        MobclickAgent.onPageEnd(getClass().getSimpleName());

    }

}
