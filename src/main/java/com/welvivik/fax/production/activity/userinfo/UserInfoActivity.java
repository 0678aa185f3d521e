/*
 * Shows the signed-in user's profile and lets them edit it, change the avatar or sign out. Name,
 * nickname, phones, avatar and company come from the application's UserInfo in onStart. initViews
 * shows or hides the distributor, sales-adviser and regional-manager rows by account and job type,
 * and onResume fetches the sales certification status to label those rows. An avatar change runs
 * through camera or gallery, then the system crop screen, then a multipart upload. The upload's
 * returned path goes through the Handler to a second remote "uploadPictures" call, which then
 * updates app state, the image view and the local database.
 */
package com.welvivik.fax.production.activity.userinfo;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.view.CircleImageView;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.GlobalAddress;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.LoginActivity;
import com.welvivik.fax.production.activity.distributor.DistributorInfoActivity;
import com.welvivik.fax.production.activity.saleadviser.SaleAdviserActivity;
import com.welvivik.fax.production.activity.twomanager.SaleManagerActivity;
import com.welvivik.fax.production.activity.userinfo.entity.Sales;
import com.welvivik.fax.production.utils.PermissionsRequester;
import com.welvivik.mvp.db.AccountInfoBean;
import com.welvivik.mvp.db.DB4UserInfo;
import com.welvivik.mvp.engine.RemoteService;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytevel.Configuration;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;
import com.netease.nim.uikit.common.permission.PermissionActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One onClick handles both the page rows and the three popup buttons, because showWindow registers
 * this activity as their listener too.
 */
public class UserInfoActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = UserInfoActivity.class.getSimpleName();

    private TextView tvBindPhone,tvRole,tvName,tvPhone;
    private LinearLayout llBack;
    private RelativeLayout rlImage;
    private LinearLayout ll_update_username,ll_update_phone,bindPhoneLayout,ll_update_password;

    private TextView jingxiaoshangTv;
    private Button btnExit;
    private View ll_jingxiaoshang;
    private CircleImageView ivImage;
    private PopupWindow mPopupWindow;
    private UserInfo userInfo;
    private MyApplication myApplication;

    /**
     * Request code for the camera intent; onActivityResult uses it to pick the branch that
     * registers the photo and sends it to cropping.
     */
    private static final int PHOTO_GRAPH = 6;// 拍照
    /**
     * Compared with the result code, not the request code, in onActivityResult; a result code of 5
     * ends handling before any branch runs.
     */
    private static final int NONE = 5;
    /**
     * Request code for the gallery pick; its result URI goes straight to cropImage.
     */
    private static final int PHOTO_PICTURE = 7;// 从相册中选择
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request code for the crop screen; its branch starts the upload of the cropped file.
     */
    private static final int PHOTO_CROP = 8;// 裁剪

    /**
     * Camera output file, replaced by startCamera on each capture and read when the PHOTO_GRAPH
     * result arrives.
     */
    private File imagePath;
    /**
     * Crop output file, replaced by cropImage on each crop and read when the PHOTO_CROP result
     * arrives.
     */
    private File cropImagePath;

    /**
     * When non-null, it receives permission and activity results, and it starts the camera once it
     * reports every permission granted.
     */
    private PermissionsRequester requester;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_update_userinfo);//修改个人信息页面
        super.onCreate(savedInstanceState);
        // 设置状态栏颜色
        initStateBar(R.color.index_status_bar_4171c3);
    }

    @Override
    protected void initVariables() {

        // Cached for requestSales, onStart, startCamera, cropImage and the upload callbacks, which
        // read its user info or its file directory.
        myApplication = (MyApplication) getApplication();

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Hidden by every upload outcome: failure, cancel, bad JSON, or the end of the second
        // remote call.
        progressBar = findViewById(R.id.progressBar);
        llBack = (LinearLayout) findViewById(R.id.ll_back);//返回键
        rlImage = (RelativeLayout) findViewById(R.id.rl_image);//头像编辑



        ll_update_username = (LinearLayout) findViewById(R.id.ll_update_username);//用户名编辑处理
        ll_update_phone = (LinearLayout) findViewById(R.id.ll_update_phone);//手机号码
        bindPhoneLayout = (LinearLayout) findViewById(R.id.ll_bind_phone_layout);//绑定手机号
        ll_update_password = (LinearLayout) findViewById(R.id.ll_update_password);//修改密码
        btnExit = (Button) findViewById(R.id.btn_exit);//退出登录

        tvBindPhone = (TextView) findViewById(R.id.tv_bind_phone);//绑定的手机号
        tvName = (TextView) findViewById(R.id.tv_username);//用户昵称
        tvPhone = (TextView)findViewById(R.id.tv_phone);//手机号码
        tvRole = (TextView) findViewById(R.id.tv_role);//显示用户名
        ivImage = (CircleImageView) findViewById(R.id.iv_iamge);//用户头像

        btnExit.setOnClickListener(this);
        llBack.setOnClickListener(this);
        rlImage.setOnClickListener(this);
        ll_update_username.setOnClickListener(this);
        ll_update_phone.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        ll_update_password.setOnClickListener(this);

        ll_jingxiaoshang = findViewById(R.id.ll_jingxiaoshang);// 经销商信息
        jingxiaoshangTv = (TextView)findViewById(R.id.tv_jiangxiaoshang_info);
        ll_jingxiaoshang.setOnClickListener(this);

        //销售顾问
        ll_sale_adviser = findViewById(R.id.ll_sale_adviser);
        tv_sale_adviser_state = findViewById(R.id.tv_sale_adviser_state);
        ll_sale_adviser.setOnClickListener(this);


        ll_sale_manager = findViewById(R.id.ll_sale_manager);//大区经理
        tv_sale_manager_state = findViewById(R.id.tv_sale_manager_state);//大区经理
        tv_real_name = findViewById(R.id.tv_real_name);
        ll_sale_manager.setOnClickListener(this);




        //不同角色的个人资料显示
        MyApplication myApplication = MyApplication.getApplication();
        // Visibility depends on the user held by the application at creation. A null user or an
        // empty account type leaves every row as the layout defines it.
        if (null != myApplication.getUserInfo()) {
            if (!TextUtils.isEmpty(myApplication.getUserInfo().getAccountType())) {
                String accountType = myApplication.getUserInfo().getAccountType();
                String jobType = myApplication.getUserInfo().getJobType();
                String userType = myApplication.getUserInfo().getUserType();

                // Only account type "5" reaches the job-type switch; any other non-empty type
                // hides all three rows. Example: account "5" with job "6" hides the distributor
                // row, shows the manager row and leaves the adviser row as laid out.
                switch (accountType) {
                    case "5":
                        switch (jobType) {
                            // Jobs "4", "7" and "10" show the adviser row and retitle the
                            // real-name label. Every listed job hides the distributor row.
                            case "2":
                                ll_jingxiaoshang.setVisibility(View.GONE);
                                break;
                            case "3":
                                ll_jingxiaoshang.setVisibility(View.GONE);
                                break;
                            case "4":
                                ll_sale_adviser.setVisibility(View.VISIBLE);
                                ll_jingxiaoshang.setVisibility(View.GONE);
                                tv_real_name.setText("销售人员实名认证");
                                break;
                            case "5":
                                ll_jingxiaoshang.setVisibility(View.GONE);
                                break;
                            case "6":
                                ll_jingxiaoshang.setVisibility(View.GONE);
                                ll_sale_manager.setVisibility(View.VISIBLE);
                                break;
                            case "7":
                                ll_sale_adviser.setVisibility(View.VISIBLE);
                                ll_jingxiaoshang.setVisibility(View.GONE);
                                tv_real_name.setText("销售人员实名认证");
                                break;
                            case "8":
                                ll_jingxiaoshang.setVisibility(View.GONE);
                                break;
                            case "9":
                                ll_jingxiaoshang.setVisibility(View.GONE);
                                break;
                            case "10":
                                ll_sale_adviser.setVisibility(View.VISIBLE);
                                ll_jingxiaoshang.setVisibility(View.GONE);
                                tv_real_name.setText("销售人员实名认证");
                                break;
                            // Unlisted job types keep the layout's visibility for all three rows.
                            default:
                                break;
                        }
                        break;
                    default:
                        //其他账号类型全不显示
                        ll_jingxiaoshang.setVisibility(View.GONE);
                        ll_sale_adviser.setVisibility(View.GONE);
                        ll_sale_manager.setVisibility(View.GONE);
                        break;
                }
            }
        }


    }

    //大区经理认证状态 0：待提交 1:待审核 2：认证通过 3：认证不通过
    int managerStatus = 0;
    //	销售顾问认证状态 0：待提交 1:待审核 2：认证通过 3：认证不通过
    int auditStatus = 0;

    /**
     * Requests the sales certification status and writes it into both the adviser and the manager
     * state labels. The request is skipped when offline or when onStart has not yet set userInfo.
     * onResume calls this, so the labels refresh each time the screen comes back.
     */
    public void requestSales(){
        LogUtils.log(TAG,LogUtils.getThreadName());

        final boolean connected = NetUtils.isConnected(getApplicationContext());
        // userInfo is non-null here only if onStart found a user, because onStart runs before the
        // onResume that calls this.
        if (connected && null != userInfo) {
            SharedPreferences loginUser = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
            String loginUserInfo = loginUser.getString("loginUser", "");
            // A user saved as JSON under "loginUser" replaces the in-memory one, and its token and
            // account id go into the URL. An empty stored value keeps the user from onStart.
            if (!TextUtils.isEmpty(loginUserInfo)){
                userInfo = new Gson().fromJson(loginUserInfo, UserInfo.class);
            }
            String url;
            TypeToken<Sales> typeToken = new TypeToken<Sales>() {};

            //不同角色要请求不同的借口
            String accountType = myApplication.getUserInfo().getAccountType();
            String jobType = myApplication.getUserInfo().getJobType();

            // Four account/job pairs use the "sellbusiness-qk" path and all others the plain one.
            // Example: account "5" with job "9" takes the qk path; account "5" with job "4" takes
            // the plain path.
            if (("2".equals(accountType) && "7".equals(jobType)) ||
                    ("5".equals(accountType) && "8".equals(jobType)) ||
                    ("5".equals(accountType) && "9".equals(jobType)) ||
                    ("5".equals(accountType) && "10".equals(jobType))) {
                url = String.format("%s/qingqi/sellbusiness-qk/query/sales?token=%s&accountId=%s", GlobalAddress.server_url, userInfo.getToken(), userInfo.getAccId());
            } else {
                url = String.format("%s/qingqi/sellbusiness/query/sales?token=%s&accountId=%s", GlobalAddress.server_url, userInfo.getToken(), userInfo.getAccId());
            }
            // GET request. The typed callback receives the body already parsed into a Sales
            // object.
            RequestBuilder.with(this)
                    .URL(url)
                    .useGetMethod()
                    .onSuccess(new CommonCallback<Sales>(typeToken) {
                        @Override
                        public void onSuccess(Sales sales, CommonMessage commonMessage, String s) {

                            if (null != sales) {
                                // A missing or empty status leaves both labels and all four status
                                // values as they were.
                                if (!TextUtils.isEmpty(sales.getAuditStatus())) {
                                    int auditStatus = Integer.parseInt(sales.getAuditStatus());
                                    // 0：待提交 1:待审核 2：认证通过 3：认证不通过
                                    MyApplication.auditStatus = auditStatus;
                                    UserInfoActivity.this.auditStatus = auditStatus;
                                    MyApplication.managerStatus = auditStatus;
                                    UserInfoActivity.this.managerStatus = auditStatus;
                                    // Mapping: 0 gives the "to verify" text in red; 1, 4, 5 and 6
                                    // give "pending review" in red; 2 gives "passed" in green; 3
                                    // gives "failed" in yellow. Any other number leaves the label
                                    // unchanged. Example: 5 shows "待审核" in red.
                                    if (UserInfoActivity.this.auditStatus == 0) {
                                        tv_sale_adviser_state.setText("待实名认证");
                                        tv_sale_adviser_state.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                                    } else if (UserInfoActivity.this.auditStatus == 1) {
                                        tv_sale_adviser_state.setText("待审核");
                                        tv_sale_adviser_state.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));

                                    } else if (UserInfoActivity.this.auditStatus == 2) {
                                        tv_sale_adviser_state.setText("实名认证通过");
                                        tv_sale_adviser_state.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
                                    } else if (UserInfoActivity.this.auditStatus == 3) {
                                        tv_sale_adviser_state.setText("实名认证不通过");

                                        tv_sale_adviser_state.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.sale_states_yello));
                                    } else if (UserInfoActivity.this.auditStatus == 4 || UserInfoActivity.this.auditStatus == 5 || UserInfoActivity.this.auditStatus == 6) {
                                        tv_sale_adviser_state.setText("待审核");
                                        tv_sale_adviser_state.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));

                                    }


                                    // Same mapping as above, applied to the manager label.
                                    if (UserInfoActivity.this.managerStatus == 0) {
                                        tv_sale_manager_state.setText("待实名认证");
                                        tv_sale_manager_state.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                                    } else if (UserInfoActivity.this.managerStatus == 1) {
                                        tv_sale_manager_state.setText("待审核");
                                        tv_sale_manager_state.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                                    } else if (UserInfoActivity.this.managerStatus == 2) {
                                        tv_sale_manager_state.setText("实名认证通过");
                                        tv_sale_manager_state.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
                                    } else if (UserInfoActivity.this.managerStatus == 3) {
                                        tv_sale_manager_state.setText("实名认证不通过");
                                        tv_sale_manager_state.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.sale_states_yello));
                                    } else if (UserInfoActivity.this.managerStatus == 4 || UserInfoActivity.this.managerStatus == 5 || UserInfoActivity.this.managerStatus == 6) {
                                        tv_sale_manager_state.setText("待审核");
                                        tv_sale_manager_state.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                                    }
                                }

                            }


                        }

                        @Override
                        public boolean onFailure(int errorCode, Exception e, CommonMessage commonMessage, String s) {
                            // Failures change no label, so the previous status text stays on
                            // screen.
                            return true;
                        }
                    })
                    .excute();
        }
    }

    /**
     * Filled in initViews; the two state labels are written by requestSales and the real-name
     * label by the role switch.
     */
    private View ll_sale_adviser;
    private TextView tv_sale_adviser_state;
    private View ll_sale_manager;
    private TextView tv_sale_manager_state;
    private TextView tv_real_name;
    @Override
    protected void loadData() {

    }

    /**
     * Builds a bean holding only the user id and the new avatar path, so the database updates the
     * uuid for that user's row.
     */
    private void updateLocalDatabase(UserInfo userInfo){
        AccountInfoBean accountInfoBean = new AccountInfoBean();
        accountInfoBean.setUserId(userInfo.getUserId());
        accountInfoBean.setUuid(userInfo.getUuid());
        DB4UserInfo.getInstance().updateUUIDByUserId(accountInfoBean);
    }

    /**
     * Created on the activity's construction thread, the main thread, so the follow-up call and
     * its UI updates run there. It receives the "data" object that uploadImage's success handler
     * posts.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject data = (JSONObject) msg.obj;
            try {
                // A missing "fullPath" throws into the catch below, and no remote call is made.
                String fullPath = data.getString("fullPath");
                RequestCallback responseListener = new AbstractRequestCallback() {
                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        ToastUtils.getToast(getApplicationContext(),"图片上传成功");
                        progressBar.setVisibility(View.GONE);
                        // The uuid must be set before setUserInfo, the image load and
                        // updateLocalDatabase, because all three read the new path from userInfo.
                        userInfo.setUuid(fullPath);
                        myApplication.setUserInfo(userInfo.getUserName(), userInfo);

                        // 加载新的头像地址
                        Glide.with(MyApplication.getApplication()).load(userInfo.getUuid())
                                .apply(new RequestOptions()
                                        .centerCrop()
                                        .placeholder(R.drawable.index_icon)
                                        .error(R.drawable.index_icon))
                                .apply(RequestOptions.circleCropTransform())
                                .into(ivImage);

                        // 更新本地数据库
                        updateLocalDatabase(userInfo);

                    }
                    @Override
                    public void onFail(int code, String errorMsg) {
                        progressBar.setVisibility(View.GONE);
                        ToastUtils.getToast(getApplicationContext(),errorMsg);
                    }
                };

                // The second call sends the session token and the uploaded file's path as "uuid".
                ArrayList<RequestParameter> parameters = new ArrayList<>();
                RequestParameter token = new RequestParameter("token", userInfo.getToken());
                RequestParameter uuid = new RequestParameter("uuid",fullPath);
                parameters.add(token);
                parameters.add(uuid);
                // Tells the remote service to parse the reply into a plain ApiResponse.
                Type type = new com.google.gson.reflect.TypeToken<ApiResponse>(){
                }.getType();
                // The remote method name "uploadPictures" selects the server operation;
                // responseListener receives the outcome.
                RemoteService.getInstance().invoke(UserInfoActivity.this,"uploadPictures",parameters,type,responseListener);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Reads the user again on every start, so values changed while another screen was on top are
     * shown when this one returns.
     */
    @Override
    protected void onStart() {
        super.onStart();
        userInfo = myApplication.getUserInfo();
        // With no user, the text and avatar views keep their layout contents.
        if (userInfo == null) {
            return;
        }
        tvRole.setText(userInfo.getUserName());
        tvName.setText(userInfo.getAccountNickname());


        if(userInfo!=null){
            // Null or empty phone numbers are shown as an empty string.
            tvPhone.setText(TextUtils.isEmpty(userInfo.getPhone())?"":userInfo.getPhone());
            tvBindPhone.setText(TextUtils.isEmpty(userInfo.getAccPhone())?"":userInfo.getAccPhone());
        }

        // The avatar loads from the stored uuid path, cropped to a circle; the default icon shows
        // while loading and on error.
        Glide.with(MyApplication.getApplication()).load(userInfo.getUuid())
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.index_icon)
                        .error(R.drawable.index_icon))
                .apply(RequestOptions.circleCropTransform())
                .into(ivImage);
        jingxiaoshangTv.setText(userInfo.getAccountCompany()+"");

    }

    /**
     * Starting the status request here, rather than once in onCreate, refreshes certification
     * after the user returns from the adviser or manager screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestSales();
    }

    /**
     * Popup button ids reach this method only after showWindow has built mPopupWindow, so the
     * dismiss calls for them find it set.
     */
    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }

        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_cancel:
                mPopupWindow.dismiss();
                break;
            case R.id.rl_image:
                showWindow();
                break;
            case R.id.ll_update_username:   //  修改用户名
                Intent intent = new Intent(this, UpdateUserNameActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_update_phone:
                Intent intent1 = new Intent(this, UpdatePhoneActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_bind_phone_layout:
                Intent intent2 = new Intent(this, BindPhoneActivity.class).putExtra(BindPhoneActivity.SOURCE_TYPE, 1);
                startActivity(intent2);
                break;
            case R.id.ll_update_password:
                Intent intent3 = new Intent(this, UpdatePasswordActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_jingxiaoshang:
                Intent jingXiaoShangIntent = new Intent(this, DistributorInfoActivity.class);
                startActivity(jingXiaoShangIntent);
                break;
            //销售顾问
            case R.id.ll_sale_adviser:
                Intent saleAdviserIntent = new Intent(this, SaleAdviserActivity.class);
                startActivity(saleAdviserIntent);
                break;
            //销售经理
            case R.id.ll_sale_manager:
                Intent saleManagerIntent = new Intent(this, SaleManagerActivity.class);
                startActivity(saleManagerIntent);
                break;
            // Sign-out keeps the user record in the application but turns off auto-login, then
            // clears the database's current flag and token for that user id.
            case R.id.btn_exit:

                MobclickAgent.onProfileSignOff();

                // isAuto is stored as the string "false".
                userInfo.setIsAuto(false+"");  //退出后不再自动登录。
                LogUtils.logd(TAG, "uerInfo:" + userInfo);
                myApplication.setUserInfo(userInfo.getUserName(), userInfo);

                // 清除本地数据库中当前账号的登录状态
                UserInfo curUserInfo = MyApplication.getApplication().getUserInfo();
                AccountInfoBean infoBean = new AccountInfoBean();
                // isCurrent "0" and an empty token go to updateInfoByUserId for that user id.
                infoBean.setIsCurrent("0");
                infoBean.setUserId(curUserInfo.getUserId());
                infoBean.setToken("");
                DB4UserInfo.getInstance().updateInfoByUserId(infoBean);


                Intent intentFinal = new Intent(this, LoginActivity.class);
                // CLEAR_TASK with NEW_TASK removes this and every earlier screen, so Back from the
                // login screen cannot return to the profile.
                intentFinal.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentFinal);
                finish();
                break;
            // The camera starts only when the permission callback reports acceptance. The popup
            // closes at once, whatever the answer.
            case R.id.btn_capture:
                //调用相机
                PermissionActivity.startActivityForResult(UserInfoActivity.this, isAccept -> {
                    if (isAccept) {
                        startCamera();
                    }
                }, new String[]{Manifest.permission.CAMERA});
                mPopupWindow.dismiss();
                break;
            case R.id.btn_picture:
                // 调用系统相册
                Intent inl = new Intent(Intent.ACTION_PICK, null);
                inl.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                startActivityForResult(inl, PHOTO_PICTURE);
                mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * Permission results go to requester when it exists, and it starts the camera once every
     * permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requester != null){
            requester.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionsRequester.PermissionsListener() {
                @Override
                public void allPermissionIsOk() {
                    startCamera();
                }
            });
        }
    }

    private void startCamera() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imagePath = new File(myApplication.file, System.currentTimeMillis() + "_picture.jpg");
            Uri uriForFile = FileProvider.getUriForFile(getBaseContext(),
                    "com.example.android.fileprovider", imagePath);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent
                    .FLAG_GRANT_WRITE_URI_PERMISSION);

        } else {
            // 获得图片的uri
            imagePath = new File(myApplication.file, System.currentTimeMillis() + "_picture.jpg");
            Uri uri = Uri.fromFile(imagePath);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }


        startActivityForResult(camera, PHOTO_GRAPH);
    }

    /**
     * Builds the popup once and reuses it on later taps. Its three buttons route to onClick. The
     * window is focusable and fills the screen width.
     */
    private void showWindow() {
        if (mPopupWindow == null) {

            View view = View.inflate(this,R.layout.activity_popupwindow_photo,null);
            Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btnCapture = (Button) view.findViewById(R.id.btn_capture);
            Button btnPicture = (Button) view.findViewById(R.id.btn_picture);
            btnCancel.setOnClickListener(this);
            btnCapture.setOnClickListener(this);
            btnPicture.setOnClickListener(this);

            mPopupWindow = new PopupWindow(view,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, true);

            // 设置popupWindow外面的部分是透明的
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());

            // 设置弹出窗动画
            mPopupWindow.setAnimationStyle(R.style.animation);
        }

        // A freshly inflated layout serves as the anchor for placing the popup at the bottom,
        // centered horizontally.
        View view = View.inflate(this,R.layout.activity_main, null);

        // 设置软键盘弹出时调整窗口大小
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 底部居中弹出
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Handles the three photo steps in a chain: camera result to crop, gallery result to crop, and
     * crop result to upload. Request code 0 and result code 5 stop early. Other result codes are
     * not checked here, so each branch relies on its own data or file check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requester!=null)
            requester.onActivityResult(requestCode, resultCode, data, new PermissionsRequester.PermissionsListener() {
                @Override
                public void allPermissionIsOk() {
                    startCamera();
                }
            });
        if (requestCode == 0) {
            return;
        }
        if (resultCode == NONE) {
            return;
        }
        // 拍照
        if (requestCode == PHOTO_GRAPH) {
            LogUtils.logd(TAG,LogUtils.getThreadName()+"data:"+data);
            // When an output URI was given, the camera writes the file and may return no data. The
            // exists check is what stops processing when no file was written.
            if (data == null) {
                if (imagePath.exists()) { // 判断文件是否存在
                    ContentValues values = new ContentValues(2);
                    values.put(MediaStore.Images.Media.DATA, imagePath.getAbsolutePath());
                    values.put("mime_type","image/jpeg");
                    // The photo is registered in MediaStore and announced by a scan broadcast and
                    // a local broadcast. A null insert result skips cropping.
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(imagePath)));
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("Intent.ACTION_GET_IMAGE"));
                        // On N and later, the crop app gets a content URI for the same file, for
                        // the same reason as in startCamera.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri uriForFile = FileProvider.getUriForFile(getBaseContext(),
                                    "com.example.android.fileprovider", imagePath); //获取拍照图片文件的uri
                            cropImage(uriForFile);
                        } else {
                            cropImage(Uri.fromFile(imagePath));
                        }
                    }

                }
            }
        }

        // A null result, as when the picker returns nothing, ends handling; otherwise the picked
        // URI goes straight to cropping.
        if (requestCode == PHOTO_PICTURE) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            cropImage(uri);
        }

        // The cropped image is written to cropImagePath. The check is only on the returned Intent,
        // after which the file is registered and uploaded by its path.
        if (requestCode == PHOTO_CROP) {
            if (data == null) {
                return;
            }

            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Images.Media.DATA, cropImagePath.getAbsolutePath());
            values.put("mime_type","image/jpeg");
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                // The scan broadcast uses a file URI built from the crop file's path.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + cropImagePath.toString())));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("Intent.ACTION_GET_IMAGE"));
            }

            String photo = cropImagePath.toString();

            uploadImage(photo);
        }
    }

    /**
     * Starts the system crop action on the given image and writes the result to a new
     * "<millis>_crop.jpg". The output file is set before the intent starts, so the PHOTO_CROP
     * branch knows where the result is.
     */
    private void cropImage(Uri uri){
        cropImagePath = new File(myApplication.file, System.currentTimeMillis() + "_crop.jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);

        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropImagePath));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // A 1:1 aspect ratio with 400 by 400 output gives a square avatar, scaled up if the
        // selection is smaller.
        intent.putExtra("aspectY", 1);
        intent.putExtra("aspectX", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // "return-data" false asks for the image to go to the output file rather than back as a
        // bitmap in the result extras.
        intent.putExtra("return-data",false);
        startActivityForResult(intent, PHOTO_CROP);
    }

    /**
     * Loading indicator for the avatar upload.
     */
    private ProgressBar progressBar;
    // 上传图片到服务
    private void uploadImage(String photo) {
        progressBar.setVisibility(View.VISIBLE);
        ToastUtils.getToast(getApplicationContext(), "正在上传图片，请稍候");
        String url = Configuration.uploadFile;
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.addBodyParameter("account",userInfo.getAccountId());
        // The file part is sent with content type "image/jpg".
        params.addBodyParameter("file",new File(photo),"image/jpg");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logd(TAG,LogUtils.getThreadName()+result);
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String msg = jsonObject.getString("message");
                    // "data" is read only for status 200. A 200 reply without a data object throws
                    // here and goes to the catch below.
                    JSONObject data = 200 == status ? jsonObject.getJSONObject("data") : null;
                    if (200 == status) {
                        // The upload's data object travels to the Handler, which performs the
                        // second call.
                        Message message = handler.obtainMessage();
                        message.obj = data;
                        handler.sendMessage(message);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        // A non-empty server message is shown unless the status is 500. Example:
                        // status 403 with message "x" shows "x"; status 500, or an empty message,
                        // shows the generic failure text.
                        if (!TextUtils.isEmpty(msg) && status!=500) {
                            ToastUtils.getToast(getApplication(), msg);
                        } else {
                            ToastUtils.getToast(getApplication(), "图片上传失败，请稍候再试");
                        }
                    }


                } catch (JSONException e) {
                    // Unparseable JSON, or a 200 reply without "data", hides the progress bar and
                    // shows the generic failure text.
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.getToast(getApplication(), "图片上传失败，请稍候再试");
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors hide the progress bar and show the generic failure
                // text.
                progressBar.setVisibility(View.GONE);
                ToastUtils.getToast(getApplication(), "图片上传失败，请稍候再试");
                LogUtils.logd(TAG,LogUtils.getThreadName()+"----onError");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                // A cancelled upload hides the progress bar but shows no toast.
                progressBar.setVisibility(View.GONE);
                LogUtils.logd(TAG,LogUtils.getThreadName()+"----onCancelled");
            }

            @Override
            public void onFinished() {
                // Only logs; the outcome is handled in the callbacks above.
                LogUtils.logd(TAG,LogUtils.getThreadName()+"----onFinished");
            }
        });
    }



}
