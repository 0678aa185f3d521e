/*
 * Hosts the app's main bottom-tab screen and drives its startup work. The constructor chooses the
 * tab layout: four tabs normally, or five when Constants.shouldShowScanView() is true, in which
 * case a hidden middle tab and a scan button are added. onCreate builds the FragmentTabHost from
 * those parallel arrays, starts DataService, checks for an app update, and asks for storage and
 * location permissions before starting push and location. Each onStart reloads the user and
 * fetches the code dictionary and the sales audit status. EventBus events either toggle the
 * unread-message badge or set a flag that makes onResume rebuild all tabs.
 */
package com.welvivik.fax.production.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.Constants;
import com.welvivik.fax.production.GlobalAddress;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.userinfo.entity.Sales;
import com.welvivik.fax.production.event.RefreshEvent;
import com.welvivik.fax.production.fragment.IndexPageFragment;
import com.welvivik.fax.production.fragment.MyCenterFragment;
import com.welvivik.fax.production.fragment.StatisticsFragment;
import com.welvivik.fax.production.fragment.TestFragment;
import com.welvivik.fax.production.message.MyMessageFragment;
import com.welvivik.fax.production.message.PushMsgEvent;
import com.welvivik.fax.production.push.PushContext;
import com.welvivik.fax.production.qrcode.HomeCaptureActivity;
import com.welvivik.fax.production.service.DataService;
import com.welvivik.fax.production.utils.SharedPreferenceUtils;
import com.welvivik.fax.production.utils.Urls;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.permissioncheck.PermissionCheckUtils;
import com.welvivik.mvp.db.DBHelp4StorageInfo;
import com.welvivik.mvp.db.StorageInfo;
import com.welvivik.mvp.db.StorageListData;
import com.welvivik.mvp.model.HttpApi;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.example.updatelibrary.AppInfo;
import com.example.updatelibrary.FileBreakpointLoadManager;
import com.example.updatelibrary.UpdateDialogActivity;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;
import com.netease.nim.uikit.common.permission.PermissionActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppBaseActivity {

    private String TAG = getClass().getSimpleName();
    private MyApplication myApplication;
    private UserInfo userInfo;
    /**
     * Created in checkAppUpdate during onCreate and recycled in onDestroy.
     */
    private FileBreakpointLoadManager fileBreakpointLoadManager;

    //定义FragmentTabHost对象
    private FragmentTabHost mTabHost;

    //定义一个布局
    private LayoutInflater layoutInflater;

    //定义数组来存放Fragment界面
    private Class fragmentArray[];

    //定义数组来存放按钮图片
    private int mImageViewArray[];

    //Tab选项卡的文字
    private String mTextviewArray[];

    /**
     * Unread badge on the message tab at index 1; it is assigned in getTabItemView and shown or
     * hidden by onPushMsgEvent.
     */
    private ImageView iv_message;

    /**
     * Holds one TextView per tab, added in tab order by getTabItemView, so titles.get(i) belongs
     * to tab i. doRefresh clears the list before rebuilding; without that, the new titles would
     * land at shifted positions.
     */
    private ArrayList<TextView> titles = new ArrayList<>();
    private boolean checkVersion = false;

    @Override
    protected void initVariables() {
        // This is the dictionary version last stored by requestData, and it is sent to
        // queryCodeDict. It falls back to "0" when no version is stored or the local StorageInfo
        // query returns null; for example, a stored "12" with a null query result still sends "0".
        versionNo = SharedPreferenceUtils.getStringValue(this, "verno");
        List<StorageInfo> infos = DBHelp4StorageInfo.getInstance().queryAll();
        if (TextUtils.isEmpty(versionNo) || infos == null) {
            versionNo = "0";
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Runs before onCreate, so fragmentArray and the title and icon arrays are already filled when
     * initView builds the tabs.
     */
    public MainActivity() {
        initBaseData();
    }

    /**
     * Fills three parallel arrays in which index i of each describes tab i. Their lengths must
     * stay equal, because initView and getTabItemView index all three with the same counter. The
     * five-tab layout puts TestFragment at index 2, and getTabItemView hides that tab's indicator.
     */
    private void initBaseData() {
        Constants.getAccountType();
        boolean shouldShowScanView = Constants.shouldShowScanView();
        if (shouldShowScanView) {
            //装入Fragment界面
            fragmentArray = new Class[]{IndexPageFragment.class, MyMessageFragment.class, TestFragment.class,
                    StatisticsFragment.class, MyCenterFragment.class};

            //装入文字标题
            mTextviewArray = new String[]{"首页", "消息", "测试", "统计", "我的"};

            //装入图标
            mImageViewArray = new int[]{R.drawable.tab_home, R.drawable.tab_msg, R.drawable.tab_msg, R.drawable.tab_car, R.drawable.tab_mycenter};
        } else {
            fragmentArray = new Class[]{IndexPageFragment.class, MyMessageFragment.class,
                    StatisticsFragment.class, MyCenterFragment.class};

            //装入文字标题
            mTextviewArray = new String[]{"首页", "消息", "统计", "我的"};

            //装入图标
            mImageViewArray = new int[]{R.drawable.tab_home, R.drawable.tab_msg, R.drawable.tab_car, R.drawable.tab_mycenter};
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLocation = false;
        setContentView(R.layout.activity_main);
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);

        super.onCreate(savedInstanceState);
        // initView relies on the arrays filled by the constructor, and the tabs must exist before
        // setCurrentTab below is called.
        initView();
        Intent intent = getIntent();
        // The starting tab may arrive as an int extra or as a numeric string extra, and a
        // non-empty string wins. For example, int 3 together with string "1" opens tab 1.
        int tab = intent.getIntExtra("currentTab", 0);
        if (!TextUtils.isEmpty(intent.getStringExtra("currentTab"))) tab = Integer.valueOf(intent.getStringExtra("currentTab"));
        mTabHost.setCurrentTab(tab);
        initStateBar(R.color.index_status_bar_4171c3);
        // Asks DataService to run its all-data action each time this activity is created.
        Intent intentService = new Intent(this, DataService.class);
        intentService.setAction("com.welvivik.fax.production.ACTION_ALL_DATA");
        intentService.addCategory(Intent.CATEGORY_DEFAULT);
        startService(intentService);

        checkAppUpdate();
        View view_scan = findViewById(R.id.view_scan);

        boolean shouldShowScanView = Constants.shouldShowScanView();
        if (shouldShowScanView) {
            view_scan.setVisibility(View.VISIBLE);
            view_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.log(TAG, LogUtils.getThreadName( ));
                    Intent intent = new Intent(MainActivity.this, HomeCaptureActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            view_scan.setVisibility(View.GONE);
        }
        requestCheckWeakPwd();
        // The callback runs with the permission result. Storage and location are checked
        // separately, so push starts with storage access alone and location starts with location
        // access alone.
        PermissionActivity.startActivityForResult(this, isAuth -> {
            if (PermissionCheckUtils.checkPerisson(MainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            )) {
                LogUtil.i(TAG,"获取了读写权限，可以初始化push了");
                initPush();
            }
            if (PermissionCheckUtils.checkPerisson(MainActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            )) {
                LogUtil.i(TAG,"获取了位置权限");
                initLocation();
            }
        },
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    /**
     * Initialises the push client first. If the activity was launched with a notify_intent
     * PendingIntent extra, that intent is then sent; a cancelled intent only has its stack trace
     * printed.
     */
    private void initPush() {
        PushContext pushContext=PushContext.getInstance();
        pushContext.onInit(this);
        if(getIntent()!=null&&getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("notify_intent")){
            try {
                PendingIntent pendingIntent=getIntent().getParcelableExtra("notify_intent");
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the update service whether a newer version exists for this package. Only a pending
     * update has an effect, opening UpdateDialogActivity with the AppInfo; the no-new-version and
     * error callbacks do nothing.
     */
    private void checkAppUpdate() {
        fileBreakpointLoadManager = new FileBreakpointLoadManager(MainActivity.this,
                "http://upgrade.example:5247/v1/app_version_update",
                getPackageName(), 36010);
        fileBreakpointLoadManager.checkAppVersion(new FileBreakpointLoadManager.OnCheckAppVersionLinstener() {
            @Override
            public void prepareUpdate(AppInfo appInfo) {
                //准备进行更新了
                startActivity(new Intent(MainActivity.this, UpdateDialogActivity.class).
                        putExtra("appInfo", appInfo));
            }

            @Override
            public void noNewVersions() {
            }

            @Override
            public void error() {
            }
        });
    }


    /**
     * Both getters format the inherited dLat and dLon values through the application's location
     * formatter.
     */
    public String getLat() {
        return MyApplication.getApplication().getStringLocationFormat(dLat);
    }

    public String getLon() {
        return MyApplication.getApplication().getStringLocationFormat(dLon);
    }

    private String versionNo = "0";
    private boolean shouldRefresh = false;

    /**
     * 初始化组件
     */
    private void initView() {
        //实例化布局对象
        layoutInflater = LayoutInflater.from(this);

        //实例化TabHost对象，得到TabHost
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // realtabcontent is the container into which each tab's fragment is placed.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);

        //得到fragment的个数
        int count = fragmentArray.length;

        // Each tab's tag is its title text, and onTabChanged compares the incoming tabId against
        // mTextviewArray to find the selected tab.
        for (int i = 0; i < count; i++) {
            //为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));

            //将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }

        // This runs before the listener is registered, so no change callback fires here. TabHost
        // also only notifies on an actual change, which is why doRefresh switches tabs afterwards.
        mTabHost.setCurrentTab(0);

        // Recolours every title, giving the tab whose title equals tabId the selected colour and
        // all others the normal colour. In the five-tab layout index 2 is skipped, because its
        // title is hidden.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                LogUtils.log(TAG, LogUtils.getThreadName() + "tabId:" + tabId);
                for (int i = 0; i < mTextviewArray.length; i++) {
                    boolean shouldShowScanView = Constants.shouldShowScanView();
                    if (shouldShowScanView) {
                        if (i != 2) {
                            if (tabId != null && tabId.equals(mTextviewArray[i])) {
                                titles.get(i).setTextColor(getResources().getColor(R.color.tab_text_color_selected));
                            } else {
                                titles.get(i).setTextColor(getResources().getColor(R.color.tab_text_color_normal));
                            }
                        }
                    } else {
                        if (tabId != null && tabId.equals(mTextviewArray[i])) {
                            titles.get(i).setTextColor(getResources().getColor(R.color.tab_text_color_selected));
                        } else {
                            titles.get(i).setTextColor(getResources().getColor(R.color.tab_text_color_normal));
                        }
                    }
                }
            }
        });
    }

    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index) {
        // Inflated without a parent; the tab widget attaches the view when the tab is added.
        View view = layoutInflater.inflate(R.layout.main_tab_view, null);

        ImageView mImageView = (ImageView) view.findViewById(R.id.imageview);
        TextView mTextView = (TextView) view.findViewById(R.id.item_title);
        // The TextView is added for every index, including the hidden one, so list positions stay
        // aligned with tab indices.
        titles.add(mTextView);

        boolean shouldShowScanView = Constants.shouldShowScanView();
        if (shouldShowScanView) {
            if (index != 2) {
                mImageView.setImageResource(mImageViewArray[index]);
                mTextView.setText(mTextviewArray[index]);
            } else {
                mTextView.setVisibility(View.GONE);
                mImageView.setVisibility(View.GONE);
            }
        } else {
            mImageView.setImageResource(mImageViewArray[index]);
            mTextView.setText(mTextviewArray[index]);
        }

        // Only the message tab's view holds the unread badge.
        if (index == 1) {
            iv_message = (ImageView) view.findViewById(R.id.iv_message);
        }

        return view;
    }

    /**
     * Fetches the code dictionary using versionNo, but only when the device is online and a user
     * is present.
     */
    private void requestData() {
        LogUtils.log(TAG, LogUtils.getThreadName());
        boolean connected = NetUtils.isConnected(getApplicationContext());
        if (connected) {
            RequestCallback<StorageListData> requestCallback = new AbstractRequestCallback<StorageListData>() {
                @Override
                public void onSuccess(ApiResponse<StorageListData> response) {
                    StorageListData responseData = response.getData();
                    List<StorageInfo> infos = responseData != null ? responseData.getList() : null;
                    // Only a non-empty list replaces the local records and the stored version. An
                    // empty or missing list leaves both unchanged, so the next request still sends
                    // the same versionNo.
                    if (responseData != null && infos != null && infos.size() > 0) {
                        DBHelp4StorageInfo.getInstance().save(infos);
                        //verNo保存
                        SharedPreferenceUtils.saveStringValue(MainActivity.this, "verno", responseData.getVerno());
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "infos:" + infos);
                    }
                }

                @Override
                public void onFail(int resultCode, String message) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                }
            };
            if (userInfo != null) {
                HttpApi.queryCodeDict(
                        this,
                        requestCallback, versionNo, userInfo.getToken());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Re-reads the user on every start, so requestData and requestSales use the current login.
        userInfo = myApplication.getUserInfo();

        requestData();
        requestSales();

    }

    /**
     * 请求当前用户的销售信息并更新审核状态
     */
    public void requestSales() {
        LogUtils.log(TAG, LogUtils.getThreadName());
        boolean connected = NetUtils.isConnected(getApplicationContext());
        if (connected) {
            if (userInfo != null) {
                // When the stored login JSON is non-empty, it replaces userInfo, so the token and
                // account id in the URL come from it.
                SharedPreferences userId = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
                String usedId = userId.getString("loginUser", "");
                if (!TextUtils.isEmpty(usedId)) {
                    Gson gson = new Gson();
                    userInfo = gson.fromJson(usedId, UserInfo.class);
                }

               TypeToken<Sales> typeToken=new TypeToken<Sales>(){};
               // The account and job types are read from the application's user, not from the copy
               // just parsed from preferences.
               String accountType=myApplication.getUserInfo().getAccountType();
               String jobType=myApplication.getUserInfo().getJobType();
                String url="";
                // Four account/job pairs use the sellbusiness-qk path and every other combination
                // uses the sellbusiness path. For example, account "5" with job "9" takes the
                // first path, while account "2" with job "8" takes the second.
                if (("2".equals(accountType) && "7".equals(jobType)) || ("5".equals(accountType) && "8".equals(jobType)) || ("5".equals(accountType) && "9".equals(jobType)) || ("5".equals(accountType) && "10".equals(jobType))) {
                    url=String.format(
                           "%s/qingqi/sellbusiness-qk/query/sales?token=%s&accountId=%s",
                            GlobalAddress.server_url,
                            userInfo.getToken(),
                            userInfo.getAccId());
                } else {
                    url= String.format(
                            "%s/qingqi/sellbusiness/query/sales?token=%s&accountId=%s",
                            GlobalAddress.server_url,
                            userInfo.getToken(),
                            userInfo.getAccId());
                }
                RequestBuilder.with(this)
                        .URL(url)
                        .useGetMethod()
                        .onSuccess(new CommonCallback<Sales>(typeToken) {
                            @Override
                            public void onSuccess(Sales data, CommonMessage responseMessage, String allResponseString) {
                                if (data != null) {
                                    if (!TextUtils.isEmpty(data.getAuditStatus())) {
                                        // Both static statuses receive the same parsed value, and
                                        // an empty status leaves them as they were.
                                        MyApplication.auditStatus = Integer.parseInt(data.getAuditStatus());
                                        MyApplication.managerStatus = Integer.parseInt(data.getAuditStatus());
                                    }
                                }
                            }

                            @Override
                            public boolean onFailure(int httpCode, Exception e, CommonMessage responseMessage, String allResponseString) {
                                // Failures return true and change neither status.
                                return true;
                            }
                        }).excute();
            }
        }
    }

    /**
     * Set by the first back press and cleared only in onResume, so the second press can come at
     * any time before the activity resumes again.
     */
    private boolean isBack = false;

    @Override
    protected void onResume() {
        super.onResume();
        Urls.check(this);
        isBack = false;
        Constants.getAccountType();
        LogUtils.logd(TAG, LogUtils.getThreadName());

        // A RefreshEvent only sets this flag, so the rebuild waits until the activity resumes.
        // Resetting the flag afterwards means several events before one resume cause a single
        // rebuild.
        if (shouldRefresh) {
            doRefresh();
            shouldRefresh = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Only the string form of currentTab is read here, unlike onCreate, which also accepts an
        // int extra.
        String currentTab = intent.getStringExtra("currentTab");
        if (!TextUtils.isEmpty(currentTab)) {
            mTabHost.setCurrentTab(Integer.valueOf(currentTab));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fileBreakpointLoadManager.recycle();
    }

    @Override
    public void onBackPressed() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // The first press only shows a toast and arms isBack; a second press before the next
        // resume finishes the activity.
        if (!isBack) {
            ToastUtils.showToast(getApplicationContext(), "再按一次退出程序");
            isBack = true;
        } else {
            finish();
        }
    }

    @Subscribe
    public void onPushMsgEvent(PushMsgEvent event) {
        // The current tab index is used only for logging.
        final int index = mTabHost.getCurrentTab();
        if (event != null) {
            String temp = event.getMessage();
            int messageCnt = Integer.valueOf(event.getMessageCnt());
            LogUtils.logd(TAG, LogUtils.getThreadName() + "event:" + temp);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "index:" + index);
            // The checks run in order: "gone" or a zero count hides the badge before "visible" or
            // a positive count is tested. For example, message "visible" with count "0" hides the
            // badge.
            if ("gone".equals(temp) || messageCnt == 0) {
                iv_message.setVisibility(View.INVISIBLE);
            } else if ("visible".equals(temp) || messageCnt > 0) {
                iv_message.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        // Only marks that the tabs must be rebuilt at the next onResume.
        shouldRefresh = true;
    }

    /**
     * 刷新页面
     */
    private void doRefresh() {
        // Tabs and titles are cleared first so that titles stays aligned with the new tabs.
        // initBaseData re-reads shouldShowScanView, so the tab count can change between four and
        // five.
        mTabHost.clearAllTabs();
        titles.clear();
        initBaseData();
        initView();
        // Switching to tab 1 and back to tab 0 fires the change listener, which initView's own
        // setCurrentTab(0) does not, so the titles get their colours.
        mTabHost.setCurrentTab(1);
        mTabHost.setCurrentTab(0);
        // The scan button is re-shown or hidden to match the refreshed layout, in the same way as
        // in onCreate.
        View view_scan = findViewById(R.id.view_scan);
        boolean shouldShowScanView = Constants.shouldShowScanView();
        if (shouldShowScanView) {
            view_scan.setVisibility(View.VISIBLE);
            view_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.log(TAG, LogUtils.getThreadName( ));
                    Intent intent = new Intent(MainActivity.this, HomeCaptureActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            view_scan.setVisibility(View.GONE);
        }
    }
}
