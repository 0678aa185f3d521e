/*
 * Home-screen fragment that shows three things: a sectioned grid of feature entries built from
 * Constants.saleHashMap, a grid of vehicle-status counts, and a banner carousel with page dots
 * that advances on a timer. onCreateView inflates the view once and reuses it. initSaleTypeIam
 * turns the feature map into the parallel lists stringList and imageList that the sale adapter
 * draws. onResume refreshes the user, rebuilds those lists and requests car counts and badge
 * numbers. A click looks up the feature's label in Constants.saleActivity and, depending on the
 * label, opens a web page, asks for location or a permission first, or goes through
 * realNameAuthentication, which may show a prompt instead. The carousel timer is a Handler created
 * in onResume and removed in onPause.
 */
package com.welvivik.fax.production.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aero.common.utils.DensityUtil;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.view.MyMessageDialog;
import com.aero.common.view.TopBar;
import com.welvivik.fax.production.Constants;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.CarListActivity;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.activity.account.ChangeAccountActivity;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.find_car.FindCarWebViewActivity;
import com.welvivik.fax.production.activity.inventory.InventoryConfirmActivity;
import com.welvivik.fax.production.activity.inventory.bean.LastStorePosBean;
import com.welvivik.fax.production.activity.inventory.bean.StorePosBean;
import com.welvivik.fax.production.activity.map.HomeMapActivity;
import com.welvivik.fax.production.activity.saleactivitymanage.SaleActivityManageActivity;
import com.welvivik.fax.production.activity.task.BuyCarTaskActivity;
import com.welvivik.fax.production.activity.task.PickupCarTaskActivity;
import com.welvivik.fax.production.activity.tcqr.TcqrActivity;
import com.welvivik.fax.production.activity.tool.ToolManageActivity;
import com.welvivik.fax.production.activity.userinfo.UserInfoActivity;
import com.welvivik.fax.production.adapter.RecyclerViewAdapter;
import com.welvivik.fax.production.adapter.ViewPagerAdapter;
import com.welvivik.fax.production.fragment.beans.DreamPartnerMessageBean;
import com.welvivik.fax.production.share.UmengAgent;
import com.welvivik.fax.production.utils.PermissionsRequester;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.JsonBodyBuilder;
import com.welvivik.oknet2.RequestBuilder;
import com.common.ui.ProgressDialogIndicator;
import com.sytevel.Configuration;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.CarStatusAndCount;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.CarStatusAndCountData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.permission.PermissionActivity;
import com.umeng.analytics.MobclickAgent;
import com.yk.bj.realname.utils.RealNameUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *  主页
 */
public class IndexPageFragment extends Fragment {
    /**
     * Log tag taken from the runtime class name, so a subclass would log under its own name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Inflated once and kept across view recreations; onCreateView detaches it from any earlier
     * parent before returning it.
     */
    private View rootView;
    private LinearLayout mLlWork;
    /**
     * Permission helper consulted by onRequestPermissionsResult and onActivityResult; both
     * callbacks do nothing while it is null.
     */
    private PermissionsRequester requester;
    /**
     * Pending feature entry that the permission callbacks launch once all permissions pass, then
     * clear. The click handler's loop variable of the same name shadows this field and does not
     * set it.
     */
    private Map.Entry<String, Class> saleIntent;
    private ViewPager viewpager;
    private TopBar topBar;
    private LinearLayout view_container;
    /**
     * Index of the banner dot that is currently enabled; starts at 0 to match the first dot, which
     * initPoint enables.
     */
    private int lastIndex;
    /**
     * Carousel timer. onResume creates it, and onPause clears and nulls it so no step messages run
     * while the fragment is paused.
     */
    private Handler handler;
    private ProgressBar progressBar;
    /**
     * Created in onCreate, shown during queryLastStorePos and released in onDestroy.
     */
    private ProgressDialogIndicator progressDialogIndicator;
    private RecyclerView mCommonRecyclerView;
    private RecyclerView mProducerRecyclerView;

    /**
     * Vehicle-status rows for the process grid. requestCarStatusAndCount replaces this reference
     * with the server list, so code should read the field rather than keep an earlier copy.
     */
    private List<CarStatusAndCount> carStatusAndCountList = new ArrayList<>();
    private RecyclerViewAdapter mRecyclerSaleAdapter;
    private RecyclerViewAdapter mRecyclerWorkAdapter;

    /**
     * Labels for the feature grid, parallel to imageList: index i in both lists describes the same
     * grid cell.
     */
    private LinkedList<String> stringList = new LinkedList<>();

    /**
     * Icon resource for each grid cell; the value 0 marks a section header, which spans the whole
     * row and ignores clicks.
     */
    LinkedList<Integer> imageList = new LinkedList<>();

    UserInfo userInfo;
    MyApplication myApplication;
    /**
     * Session token copied from userInfo; refreshed in onCreateView, in onResume and after
     * loadUserInfo succeeds.
     */
    private String token;
    /**遍历图片**/
    private int viewPagerCount;
    /**
     * Banner images. initPoint creates one dot per entry, and onPageSelected maps pages to dots
     * modulo this length.
     */
    private int[] imageArray = new int[]{
            R.drawable.banner,
            R.drawable.banner_2,
    };
    private MainActivity mainActivity;
    /**
     * Intent extra key under which queryLastStorePos passes a StorePosBean to
     * InventoryConfirmActivity.
     */
    public static String KEY_StorePos = "StorePos";
    /**
     * Last response from requestCarStatusAndCount, kept so the failure log can print it.
     */
    private CarStatusAndCountData carStatusAndCountData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onCreateView, so one indicator serves the fragment's whole
        // life and is released once in onDestroy.
        progressDialogIndicator = new ProgressDialogIndicator(getContext());
    }

    /**
     * Display order for the first section; the sort comparators rank entries by their index in
     * these arrays. Each array must list every name its switch group accepts, because indexOf
     * returns -1 for a missing name and that entry would sort ahead of all others.
     */
    String[] funcNames1Order = { "二手车", "智能推荐", "在线客服", "视频分享", "国六终端自检",
            "数字营销", "人员认证", "车联网卡认证", "直营店订单" };
    /**
     * Display order for the second section; it holds the same 30 names as the second switch group.
     */
    String[] funcNames2Order = { "信息反馈", "销售人员管理", "销售人员审核", "二网经理管理", "销售活动管理",
            "销售活动审批", "物料费用管理", "转发图文", "培训及通知", "考试问卷", "销售记录",
            "样车检核", "物料检核", "晨夕会管理", "门店集客", "销售人员报表", "销售可视化", "大客户档案管理",
            "档案审核", "地址审核", "授权申请", "授权审核", "大客户分派", "大客户拜访", "销售问卷",
            "卡号查询", "经销商可视化", "二网拜访", "例会讲解检核", "考核指标" };
    /**
     * Display order for the third section, matching the ten names of the third switch group.
     */
    String[] funcNames3Order = { "培训宣讲", "材料转发", "考试答题", "拜访管理", "月报管理",
            "月报评分", "工单答复", "工单查看", "工单总览", "活动签到信息" };
    /**
     * Display order for the warehouse section. That section is emitted after the fifth section
     * even though its array is fourth here.
     */
    String[] funcNames4Order = { "库位确认", "库位调整", "库位定位上传", "库内车辆查找", "提车单",
            "提车确认", "出库单", "提车任务", "取车任务", "发运任务单", "工具领取&退回", "工具管理",
            "工具检索", "提车司机管理" };
    /**
     * Display order for the fifth section. It puts 邀约到店确认 before 推荐购车确认, the reverse of their
     * order in the switch; the display follows this array.
     */
    String[] funcNames5Order = { "梦想合伙人维护", "提交宣传凭证", "优质建议",
            "暖心基金", "邀约到店确认", "推荐购车确认", "配置联络员" };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logd(TAG,LogUtils.getThreadName());
        // The host activity must be MainActivity and its application MyApplication, or the casts
        // fail. The user is read without a null check, so one must already be stored.
        myApplication = (MyApplication) getActivity().getApplication();
        userInfo = myApplication.getUserInfo();
        token = userInfo.getToken();

        mainActivity = (MainActivity)getActivity();
        // The return value is not used; onResume and loadUserInfo make the same call before
        // reading the Constants flags.
        Constants.getAccountType();
        // Views, recycler setup, top bar and page dots are built only on the first call. Later
        // calls reuse rootView, so listeners and dots are not added twice.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_index_page,null);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
            view_container = (LinearLayout) rootView.findViewById(R.id.view_container);
            mLlWork = (LinearLayout) rootView.findViewById(R.id.ll_work); //生产作业进度
            initRecyclerView(rootView);     //应用分类
            initProcessRecyclerView(rootView);

            initTopBar(rootView);
            // initPoint must come after view_container and viewpager are found, because it adds
            // dots to the first and a page listener to the second.
            initPoint();
        }
        //需要先将rootView从它老父亲中移除后，才能添加到ViewGroup
        ViewGroup parent  = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Empties the status rows before the grid is shown; requestCarStatusAndCount fills them
        // again from onResume.
        carStatusAndCountList.clear();

        // Rebuilds stringList and imageList from Constants.saleHashMap; the adapter is told about
        // the change later, in onResume.
        initSaleTypeIam();

        // A new banner adapter is made on every call. viewPagerCount is read from it so the
        // carousel wraps at the real page count.
        ViewPagerAdapter myAdapter = new ViewPagerAdapter(getContext(),imageArray);
        viewPagerCount = myAdapter.getCount();
        viewpager.setAdapter(myAdapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refreshes the user from the server each time the view is created; the menu is rebuilt
        // when the answer arrives.
        loadUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialogIndicator != null) {
            // Releases the indicator created in onCreate.
            progressDialogIndicator.release();
        }
    }

    public void loadUserInfo() {
        // The anonymous subclass keeps the generic type UserInfo, so the callback can parse the
        // response into it.
        TypeToken<UserInfo> typeToken = new TypeToken<UserInfo>() {
        };
        // GET request that carries the current token in the query string.
        RequestBuilder.with(getActivity())
                .URL("http://app.example:8081/api/main/product/getUserInfo?token=" + userInfo.getToken())
                .useGetMethod()
                .onSuccess(new CommonCallback<UserInfo>(typeToken) {
                    @Override
                    public void onSuccess(UserInfo mUserInfo, CommonMessage commonMessage, String allResponseString) {
                        // Before the fresh record replaces the cached one in the application, it
                        // is flagged with isAuto "true" and given the cached record's password.
                        mUserInfo.setIsAuto("true");
                        mUserInfo.setPassword(userInfo.getPassword());
                        // Stored under its user id, then read back, so userInfo and token match
                        // what the application now holds.
                        myApplication.setUserInfo(mUserInfo.getUserId(), mUserInfo);
                        userInfo = myApplication.getUserInfo();
                        if (userInfo != null) {
                            token = userInfo.getToken();
                        }
                        // Recomputes the account flags and the menu for the new user, then passes
                        // the rebuilt lists to the adapter if the grid exists.
                        Constants.getAccountType();
                        initSaleTypeIam();
                        if (mRecyclerSaleAdapter != null) {
                            mRecyclerSaleAdapter.setStrings(stringList);
                            mRecyclerSaleAdapter.setImageList(imageList);
                            mRecyclerSaleAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        // Failure is swallowed, and the previously cached user stays in use.
                        return true;
                    }
                }).excute();
    }

    /**
     * The left button opens ChangeAccountActivity and the right one opens HomeMapActivity. Their
     * visibility comes from Constants flags and is set again in onResume.
     */
    private void initTopBar(View view) {
        topBar = (TopBar)view.findViewById(R.id.topbar);
        topBar.setRightVisible(Constants.showCarMap);
        topBar.setLeftVisible(Constants.showChangeAccount);
        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ChangeAccountActivity.class);
                startActivity(intent);

            }
        });
        topBar.setOnRightOnClickListener(new TopBar.OnRightOnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HomeMapActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示销售可视化
     */
    private void initSaleTypeIam() {
        // Both lists are cleared together so they stay the same length; the span lookup and the
        // click handler index imageList by adapter position.
        stringList.clear();
        imageList.clear();
        // LinkedHashMap keeps insertion order until the sort step replaces it with the order
        // arrays. mapFour is never sorted and keeps the iteration order of Constants.saleHashMap.
        Map<String, Integer> mapOne = new LinkedHashMap<String, Integer>();
        Map<String, Integer> mapTwo = new LinkedHashMap<String, Integer>();
        Map<String, Integer> mapThree = new LinkedHashMap<String, Integer>();
        Map<String, Integer> mapFour = new LinkedHashMap<String, Integer>();
        Map<String, Integer> houseMap = new LinkedHashMap<String, Integer>();
        Map<String, Integer> other = new LinkedHashMap<String, Integer>();
        // Each entry of Constants.saleHashMap goes to exactly one group by its name; names that no
        // case lists fall to default and appear under the last header.
        Iterator<Map.Entry<String, Integer>> iterator = Constants.saleHashMap.entrySet(
        ).iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator
                    .next();
            String key = entry.getKey();
            // A String switch matches names exactly, so a name spelled differently in
            // Constants.saleHashMap lands in mapFour.
            switch (key) {
                case "二手车":
                case "智能推荐":
                case "在线客服":
                case "视频分享":
                case "国六终端自检":
                case "数字营销":
                case "人员认证":
                case "车联网卡认证":
                case "直营店订单":
                    mapOne.put(key, entry.getValue());
                    break;
                case "信息反馈":
                case "销售人员管理":
                case "销售人员审核":
                case "二网经理管理":
                case "销售活动管理":
                case "销售活动审批":
                case "物料费用管理":
                case "转发图文":
                case "培训及通知":
                case "考试问卷":
                case "销售记录":
                case "样车检核":
                case "物料检核":
                case "晨夕会管理":
                case "门店集客":
                case "销售人员报表":
                case "销售可视化":
                case "大客户档案管理":
                case "档案审核":
                case "地址审核":
                case "授权申请":
                case "授权审核":
                case "大客户分派":
                case "大客户拜访":
                case "销售问卷":
                case "卡号查询":
                case "经销商可视化":
                case "二网拜访":
                case "例会讲解检核":
                case "考核指标":
                    mapTwo.put(key, entry.getValue());
                    break;
                case "培训宣讲":
                case "材料转发":
                case "考试答题":
                case "拜访管理":
                case "月报管理":
                case "月报评分":
                case "工单答复":
                case "工单查看":
                case "工单总览":
                case "活动签到信息":
                    mapThree.put(key, entry.getValue());
                    break;
                case "库位确认":
                case "库位调整":
                case "库位定位上传":
                case "库内车辆查找":
                case "提车单":
                case "提车确认":
                case "出库单":
                case "提车任务":
                case "取车任务":
                case "发运任务单":
                case "工具领取&退回":
                case "工具管理":
                case "工具检索":
                case "提车司机管理":
                    houseMap.put(key, entry.getValue());
                    break;
                case "梦想合伙人维护":
                case "提交宣传凭证":
                case "优质建议":
                case "暖心基金":
                case "推荐购车确认":
                case "邀约到店确认":
                case "配置联络员":
                    other.put(key, entry.getValue());
                    break;
                default:
                    mapFour.put(key, entry.getValue());
                    break;
            }
        }
        // Each comparator subtracts the two names' indexes in its order array. Example: 智能推荐
        // (index 1) against 二手车 (index 0) gives 1, so 二手车 comes first.
        mapOne = sort(mapOne, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> me1, Map.Entry<String, Integer> me2) {
                String key1 = me1.getKey();
                String key2 = me2.getKey();
                int index1 = Arrays.asList(funcNames1Order).indexOf(key1);
                int index2 = Arrays.asList(funcNames1Order).indexOf(key2);
                return index1 - index2;
            }
        });
        mapTwo = sort(mapTwo, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> me1, Map.Entry<String, Integer> me2) {
                String key1 = me1.getKey();
                String key2 = me2.getKey();
                int index1 = Arrays.asList(funcNames2Order).indexOf(key1);
                int index2 = Arrays.asList(funcNames2Order).indexOf(key2);
                return index1 - index2;
            }
        });
        mapThree = sort(mapThree, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> me1, Map.Entry<String, Integer> me2) {
                String key1 = me1.getKey();
                String key2 = me2.getKey();
                int index1 = Arrays.asList(funcNames3Order).indexOf(key1);
                int index2 = Arrays.asList(funcNames3Order).indexOf(key2);
                return index1 - index2;
            }
        });
        houseMap = sort(houseMap, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> me1, Map.Entry<String, Integer> me2) {
                String key1 = me1.getKey();
                String key2 = me2.getKey();
                int index1 = Arrays.asList(funcNames4Order).indexOf(key1);
                int index2 = Arrays.asList(funcNames4Order).indexOf(key2);
                return index1 - index2;
            }
        });

        other = sort(other, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> me1, Map.Entry<String, Integer> me2) {
                String key1 = me1.getKey();
                String key2 = me2.getKey();
                int index1 = Arrays.asList(funcNames5Order).indexOf(key1);
                int index2 = Arrays.asList(funcNames5Order).indexOf(key2);
                return index1 - index2;
            }
        });

        // Each non-empty group adds a header row (its label with icon 0) followed by its entries;
        // an empty group adds nothing. The resulting section order is 常用操作, 销售可视化, 商代处可视化, 梦想合伙人,
        // 仓库管理工作, 其他.
        if (mapOne.size() != 0) {  //其中一种类型标题
            stringList.add("常用操作");
            imageList.add(0);
            for (Map.Entry<String, Integer> saleHashMap : mapOne.entrySet()) {
                String key = saleHashMap.getKey();
                // 数字营销 is filtered by role. When MyApplication.generalManager is 2 or 7, it is
                // listed only if the stored user's salesControl is "1"; for any other value it is
                // always listed. The header is added before this check, so if this is the group's
                // only entry and it is filtered out, the header appears with no items.
                if ("数字营销".equals(key)) {
                    if (MyApplication.generalManager == 2
                            || MyApplication.generalManager == 7) {
                        // Reads the user from the application singleton; this local userInfo
                        // shadows the field of the same name.
                        MyApplication application = MyApplication.getApplication();
                        UserInfo userInfo = application.getUserInfo();
                        if (userInfo != null) {
                            String salesControl = userInfo.getSalesControl();
                            if ("1".equals(salesControl)) {
                                stringList.add(key);
                                imageList.add(saleHashMap.getValue());
                            }
                        }
                    } else {
                        stringList.add(key);
                        imageList.add(saleHashMap.getValue());
                    }
                } else {
                    stringList.add(key);
                    imageList.add(saleHashMap.getValue());
                }
            }
        }
        // Entries in this section are listed without role filtering; any role check for them
        // happens only at click time.
        if (mapTwo.size() != 0) {  //其中一种类型标题
            stringList.add("销售可视化");
            imageList.add(0);
            for (Map.Entry<String, Integer> saleHashMap : mapTwo.entrySet()) {
                stringList.add(saleHashMap.getKey());
                imageList.add(saleHashMap.getValue());
            }
        }
        if (mapThree.size() != 0) {  //其中一种类型标题
            stringList.add("商代处可视化");
            imageList.add(0);
            for (Map.Entry<String, Integer> saleHashMap : mapThree.entrySet()) {
                stringList.add(saleHashMap.getKey());
                imageList.add(saleHashMap.getValue());
            }
        }
        // 梦想合伙人 is emitted before the warehouse section, so the display order differs from the
        // order in which the maps are declared.
        if (other.size() != 0) {  //其中一种类型标题
            stringList.add("梦想合伙人");
            imageList.add(0);
            for (Map.Entry<String, Integer> salesHashMap : other.entrySet()) {
                stringList.add(salesHashMap.getKey());
                imageList.add(salesHashMap.getValue());
            }
        }

        if (houseMap.size() != 0) {  //其中一种类型标题
            stringList.add("仓库管理工作");
            imageList.add(0);
            for (Map.Entry<String, Integer> saleHashMap : houseMap.entrySet()) {
                stringList.add(saleHashMap.getKey());
                imageList.add(saleHashMap.getValue());
            }
        }
        // Catch-all section for names in no switch group, in the iteration order of
        // Constants.saleHashMap.
        if (mapFour.size() != 0) {  //其中一种类型标题
            stringList.add("其他");
            imageList.add(0);
            for (Map.Entry<String, Integer> saleHashMap : mapFour.entrySet()) {
                stringList.add(saleHashMap.getKey());
                imageList.add(saleHashMap.getValue());
            }
        }
    }

    /**
     * 按照给定的比较器对Map集合进行相关排序
     *
     * @param Map
     * @param comparison
     * @return 排完序的临时保存Map
     */
    @SuppressWarnings("unchecked")
    private Map<String, Integer> sort(Map<String, Integer> Map, Comparator<Map.Entry<String, Integer>> comparison) {
        // A new map is returned even for null or empty input, so callers can reassign their
        // variable without a null check.
        Map<String, Integer> mTemp = new LinkedHashMap<String, Integer>();//临时记录返回
        if (Map != null && Map.size() != 0) {
            // 获取键值对集合
            List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(Map.entrySet());
            // Collections.sort is stable, so entries the comparator ranks as equal keep their
            // earlier relative order.
            Collections.sort(list, comparison);//此处作用，是将初始传进来的键值对集合按照比较器指定的排序方式排序，并返回一个新的有序的Map<String,Integer>临时保存
            for (Map.Entry<String, Integer> set : list) {
                // Reinserting in sorted order into a LinkedHashMap makes iteration follow that
                // order.
                mTemp.put(set.getKey(), set.getValue());
            }
            return mTemp;
        }
        return mTemp;
    }

    /**销售可视化
     **/
    private void initRecyclerView(View rootView) {
        mCommonRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Three columns: a normal cell takes one span and a header cell takes all three.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        //设置样式
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: labels [常用操作, 二手车, 智能推荐] with icons [0, a, b] give spans 3, 1, 1, so
                // the header fills its own row and the two entries share the next row. imageList
                // must be at least as long as the adapter's item count, or get throws.
                Integer integer = imageList.get(position);
                if (integer == 0) {
                    return 3;
                } else {
                    return 1;
                }
            }
        };
        //给网格样式设置样式
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        mCommonRecyclerView.setLayoutManager(gridLayoutManager);
        //设置适配器
        mRecyclerSaleAdapter = new RecyclerViewAdapter(getContext(), stringList, "operate");
        mRecyclerSaleAdapter.setStrings(stringList);
        mRecyclerSaleAdapter.setImageList(imageList);
        mCommonRecyclerView.setAdapter(mRecyclerSaleAdapter);
        //设置item的监听事件的回调
        mRecyclerSaleAdapter.setOnItemClickLitener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Integer integer = imageList.get(position);
                if (integer == 0) return; //标题项不响应点击
                // The label is read back from the visible cell rather than from stringList. This
                // works because a clicked cell is on screen; findViewByPosition returns null for
                // positions that are not laid out.
                final View itemView = gridLayoutManager.findViewByPosition(position);
                RelativeLayout rl = (RelativeLayout) itemView;
                TextView tvSaleName = (TextView)rl.findViewById(R.id.process_name);
                // Looks the label up in Constants.saleActivity. The branches below handle
                // particular names, and the final else opens the mapped class directly.
                for (final Map.Entry<String, Class> saleIntent : Constants.saleActivity.entrySet()) {
                    if (saleIntent.getKey().equals(tvSaleName.getText())) {
                        // These two labels come from string resources, so they are compared
                        // against the localized text rather than a literal.
                        String want_buy_car = myApplication.getResources().getString(R.string.want_buy_car);
                        String training_material = myApplication.getResources().getString(R.string.training_material);
                        // 库位确认 does not open the mapped class; it queries the last storage
                        // position, and queryLastStorePos decides which screen opens.
                        if ("库位确认".equals(saleIntent.getKey())) {
                            queryLastStorePos();
                        } else if ("库位调整".equals(saleIntent.getKey())) {
                            //库位调整
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            // These extras turn on scanning, speech and RFID input in the web
                            // view; the page address is built from the base path and the current
                            // token.
                            intent.putExtra("enable_scan", true);
                            intent.putExtra("enable_speek",true);
                            intent.putExtra("enable_rfid",true);
                            String urlFormat = "%s/store-house/store-house-change.html?token=%s";
                            String url = String.format(urlFormat,"http://app.example/driver4",userInfo.getToken());
                            intent.putExtra("url",url);
                            startActivity(intent);
                        } else if ("库内车辆查找".equals(saleIntent.getKey())) {
                            //库内车辆查找
                            Intent intent = new Intent(getActivity(), FindCarWebViewActivity.class);
                            intent.putExtra("enable_scan", true);
                            intent.putExtra("enable_speek",true);
                            String urlFormat = "%s/store-search/store-car-search.html?token=%s";
                            String url = String.format(urlFormat,"http://app.example/driver4",userInfo.getToken());
                            intent.putExtra("url",url);
                            startActivity(intent);
                        } else if (saleIntent.getKey().equals(want_buy_car)) {
                            // For the want_buy_car label, verification is required only when
                            // generalManager is 2, 3, 4 or 5. The click is also reported through
                            // getInterfaceCount and an analytics event, both after the launch
                            // attempt.
                            if (MyApplication.generalManager == 2
                                    || MyApplication.generalManager == 3
                                    || MyApplication.generalManager == 4
                                    || MyApplication.generalManager == 5) {
                                realNameAuthentication(true, saleIntent);
                            } else {
                                realNameAuthentication(false, saleIntent);
                            }
                            getInterfaceCount(getContext(), "p-intelligent-recommendation");
                            UmengAgent.onEvent(itemView.getContext(), null, "cx_zhinengtuijian", "一级_智能推荐");
                        } else if (saleIntent.getKey().equals("信息反馈")) {
                            //信息反馈
                            if (MyApplication.generalManager == 3 || MyApplication.generalManager == 7) {
                                // 信息反馈 requires verification for generalManager 3 or 7; any other
                                // value opens the screen directly.
                                realNameAuthentication(true, saleIntent);
                            } else {
                                realNameAuthentication(false, saleIntent);
                            }
                        } else if (saleIntent.getKey().equals("数字营销")) {
                            //数字营销
                            Context context = getContext();
                            // This return leaves onItemClick entirely, not just this branch.
                            if (context == null) {
                                return;
                            }
                            // Asks for RECORD_AUDIO first. If it is granted, the screen opens
                            // through verification for generalManager 2 or 7; if it is refused,
                            // nothing happens.
                            PermissionActivity.startActivityForResult(getActivity(),
                                    isAuthorized -> {
                                        if (isAuthorized) {
                                            if (MyApplication.generalManager == 2
                                                    || MyApplication.generalManager == 7) {
                                                realNameAuthentication(true, saleIntent);
                                            } else {
                                                realNameAuthentication(false, saleIntent);
                                            }
                                        }
                                    },
                                    new String[]{Manifest.permission.RECORD_AUDIO}
                            );
                        } else if (saleIntent.getKey().equals("大客户档案管理")) {
                            //大客户档案管理 or 大客户拜访
                            realNameAuthentication(MyApplication.generalManager == 5, saleIntent);
                        } else if (saleIntent.getKey().equals("大客户拜访")) {
                            //大客户档案管理 or 大客户拜访
                            realNameAuthentication(MyApplication.generalManager == 5, saleIntent);
                        } else if (saleIntent.getKey().equals("门店集客")) {
                            //门店集客
                            realNameAuthentication(MyApplication.generalManager == 2 || MyApplication.generalManager == 7, saleIntent);
                        } else if (saleIntent.getKey().equals("转发图文")) {
                            //转发图文
                            realNameAuthentication((MyApplication.generalManager == 3
                                    || MyApplication.generalManager == 2
                                    || MyApplication.generalManager == 4
                                    || MyApplication.generalManager == 7), saleIntent);
                        } else if (saleIntent.getKey().equals(training_material)) {
                            //培训及通知
                            realNameAuthentication((MyApplication.generalManager == 3
                                    || MyApplication.generalManager == 2
                                    || MyApplication.generalManager == 4
                                    || MyApplication.generalManager == 7), saleIntent);
                        } else if (saleIntent.getKey().equals("考试问卷")) {
                            //考试问卷
                            realNameAuthentication((MyApplication.generalManager == 2
                                    || MyApplication.generalManager == 7), saleIntent);
                        } else if (saleIntent.getKey().equals("销售记录")) {
                            // 销售记录, like 考试问卷, requires verification for generalManager 2 or 7.
                            realNameAuthentication((MyApplication.generalManager == 2
                                    || MyApplication.generalManager == 7), saleIntent);
                        } else if (saleIntent.getKey().equals("销售活动管理")
                                || saleIntent.getKey().equals("样车检核")
                                || saleIntent.getKey().equals("物料检核")) {
                            // 销售活动管理, 样车检核 and 物料检核 need a location fix first, and the launch
                            // happens inside the callback. The return after the request ends the
                            // click handler, so no further entries are checked.
                            new ZhLocationUtils().startLocation(getActivity(), new ZhLocationCallback() {
                                @Override
                                public void onSuccess(ZhLocationBean bdLocation) {
                                    // The application formats the coordinates as strings, which
                                    // are then passed as the lat and lon extras.
                                    String dLat = MyApplication.getApplication().getStringLocationFormat(bdLocation.lat);
                                    String dLon = MyApplication.getApplication().getStringLocationFormat(bdLocation.lon);
                                    // 销售活动管理 opens without verification. The two check screens
                                    // require it for generalManager 2 or 7 and receive the
                                    // coordinates through the four-argument
                                    // realNameAuthentication.
                                    if (saleIntent.getKey().equals("销售活动管理")) {
                                        //销售活动管理
                                        startActivity(new Intent(getActivity(), SaleActivityManageActivity.class).putExtra("lat", dLat).putExtra("lon", dLon));
                                    } else if (saleIntent.getKey().equals("物料检核") || saleIntent.getKey().equals("样车检核")) {
                                        // 物料检核 or 样车检核
                                        realNameAuthentication(MyApplication.generalManager == 2 || MyApplication.generalManager == 7, saleIntent, dLon, dLat);
                                    } else {
                                        Intent intent = new Intent(getContext(), saleIntent.getValue()).putExtra("lat", dLat).putExtra("lon", dLon);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    LogUtil.d("AppBaseActivityLocation", "定位失败");
                                    // On location failure the code only logs and shows a toast;
                                    // nothing opens.
                                    ToastUtils.showToast(getActivity(), "无法获取到定位信息“");
                                }
                            });
                            return;
                        } else if (saleIntent.getKey().equals("销售人员报表")) {
                            // If a login record is stored as JSON under loginUser, it replaces the
                            // userInfo field before the account id is read. The token still comes
                            // from the application's user.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
                            String loginUserInfoStr = sharedPreferences.getString("loginUser", "");
                            if (!TextUtils.isEmpty(loginUserInfoStr)) {
                                userInfo = new Gson().fromJson(loginUserInfoStr, UserInfo.class);
                            }
                            String mToken = MyApplication.getApplication().getUserInfo().getToken();
                            String mAId = userInfo.getAccId();
                            String urlArchives = "";
                            // generalManager 9, 6 or 21 selects a different report page path; both
                            // paths take the same token and account id.
                            if (MyApplication.generalManager == 9 || MyApplication.generalManager == 6 || MyApplication.generalManager == 21) {
                                urlArchives = "%s/qk-producer-salesman-tmp/activityApproval/SalesReport.html?token=%s&accountId=%s";
                            } else {
                                urlArchives = "%s/producer-salesman-tmp/activityApproval/SalesReport.html?token=%s&accountId=%s";
                            }
                            String url = String.format(urlArchives, "http://app.example/driver4", mToken, mAId);
                            startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("url", url).putExtra("title", "销售人员报表"));
                        } else if (saleIntent.getKey().equals("梦想合伙人维护") || saleIntent.getKey().equals("提交宣传凭证")) {
                            //梦想合伙人维护 or 提交宣传凭证
                            realNameAuthentication(MyApplication.generalManager == 2, saleIntent);
                        } else if (saleIntent.getKey().equals("销售问卷") || saleIntent.getKey().equals("卡号查询")) {
                            //销售问卷 or 卡号查询
                            switch (MyApplication.generalManager) {
                                // Verification is required for generalManager 1, 2 or 7; any other
                                // value opens the screen directly.
                                case 1:
                                case 2:
                                case 7:
                                    realNameAuthentication(true, saleIntent);
                                    break;
                                default:
                                    realNameAuthentication(false, saleIntent);
                            }

                        } else if (saleIntent.getKey().equals("提车任务")) {
                            //提车任务
                            toActivity(BuyCarTaskActivity.class);
                        } else if (saleIntent.getKey().equals("取车任务")) {
                            //取车任务
                            toActivity(PickupCarTaskActivity.class);
                        } else if (saleIntent.getKey().equals("提车确认")) {
                            //提车确认
                            toActivity(TcqrActivity.class);
                        } else if (saleIntent.getKey().equals("工具管理")) {
                            //工具管理
                            toActivity(ToolManageActivity.class);
                        } else if (saleIntent.getKey().equals("车联网卡认证")) {
                            //车联网卡认证
                            RealNameUtils.initRealName(getActivity(), myApplication.getUserInfo().getAccId(), myApplication.getUserInfo().getToken(), 2, myApplication.getUserInfo().getTeamId(), myApplication.getUserInfo().getAccountType(), myApplication.getUserInfo().getJobType(), "com.welvivik.fax.production", "com.welvivik.fax.production.qrcode.HomeCaptureActivity");
                        } else if (saleIntent.getKey().equals("直营店订单")) {
                            // Uses the token of the userInfo field, which loadUserInfo, onResume
                            // or the 销售人员报表 branch may have replaced.
                            String mToken = userInfo.getToken();
                            String url = String.format("%s/product-electrictruck/electrictruck.html?token=%s", "http://app.example/driver4", mToken);
                            startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("url", url).putExtra("title", "直营店订单"));
                        } else {

                            // Fallback for every other label: opens the mapped class without
                            // verification, as long as the class is not null.
                            Class value = saleIntent.getValue();
                            if (value != null) {
                                startActivity(new Intent(getContext(), value));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the given screen through Constants.openScanCodeGunAct, passing null for the three
     * remaining arguments.
     */
    final void toActivity(Class activity) {
        Constants.openScanCodeGunAct(getActivity(), activity, null, null, null);
    }

    /**
     * 处理是否显示生产作业进度
     *
     * @param isShowProductionWorkProgress
     */
    private void isShowProductionWork(boolean isShowProductionWorkProgress) {
        // Only changes mLlWork's visibility; the caller updates the grid data separately.
        if (isShowProductionWorkProgress) {//大于0条 显示对应的数据
            mLlWork.setVisibility(View.VISIBLE);
        } else {//小于0条 隐藏数据
            mLlWork.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Needs both the helper and a pending entry. Once all permissions pass, the entry is
        // launched with verification for generalManager 2 or 7 and then cleared, so a later
        // callback cannot launch it again.
        if (requester != null && saleIntent != null) {
            requester.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionsRequester.PermissionsListener() {
                @Override
                public void allPermissionIsOk() {
                    realNameAuthentication(MyApplication.generalManager == 2
                            || MyApplication.generalManager == 7, saleIntent);
                    saleIntent = null;
                }
            });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same flow as onRequestPermissionsResult, for permission results that come back through
        // an activity result.
        if (requester != null && saleIntent != null) {
            requester.onActivityResult(requestCode, resultCode, data, new PermissionsRequester.PermissionsListener() {
                @Override
                public void allPermissionIsOk() {
                    realNameAuthentication(MyApplication.generalManager == 2
                            || MyApplication.generalManager == 7, saleIntent);
                    saleIntent = null;
                }
            });
        }
    }

    /**
     * 实名认证
     */
    final void realNameAuthentication(boolean isAuthentication, Map.Entry<String, Class> saleIntent) {
        // When verification is required, MyApplication.auditStatus decides the outcome: 0 or 3
        // shows the prompt to submit details, 1, 4, 5 or 6 shows the prompt that the details await
        // review, and any other value opens the screen. Example: auditStatus 2 opens the screen,
        // while auditStatus 4 shows the waiting prompt.
        if (isAuthentication) {
            if (MyApplication.auditStatus == 0 || MyApplication.auditStatus == 3) {
                showSaveDialog("请先完成实名认证信息提交。");
            } else if (MyApplication.auditStatus == 1 || MyApplication.auditStatus == 4 || MyApplication.auditStatus == 5 || MyApplication.auditStatus == 6) {
                showSaveDialog("实名认证信息已提交，待审核通过。");
            } else {
                startActivity(new Intent(getContext(), saleIntent.getValue()));
            }
        } else {
            // No verification needed: the mapped class opens at once.
            startActivity(new Intent(getContext(), saleIntent.getValue()));
        }
    }

    /**
     * 实名认证
     */
    final void realNameAuthentication(boolean isAuthentication, Map.Entry<String, Class> saleIntent, String lon, String lat) {
        // Same decision as the two-argument version, but the intent carries lon and lat extras.
        // Callers pass longitude before latitude, as the location branch does.
        Intent intent = new Intent(getContext(), saleIntent.getValue());
        intent.putExtra("lon", lon);
        intent.putExtra("lat", lat);
        if (isAuthentication) {
            if (MyApplication.auditStatus == 0 || MyApplication.auditStatus == 3) {
                showSaveDialog("请先完成实名认证信息提交。");
            } else if (MyApplication.auditStatus == 1 || MyApplication.auditStatus == 4 || MyApplication.auditStatus == 5 || MyApplication.auditStatus == 6) {
                showSaveDialog("实名认证信息已提交，待审核通过。");
            } else {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }

    /**
     * 上报token接口调用记录
     */
    public static void getInterfaceCount(final Context context, String hearder) {
        // Nothing is sent when no user is stored.
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        if (userInfo == null) return;
        String token = MyApplication.getApplication().getUserInfo().getToken();
        // Posts the token as JSON, with the caller's value in the transID header and a fixed
        // clientName header. The success callback is empty and no failure handler is set, so the
        // result is not used.
        String body = new JsonBodyBuilder().put("token", token).build();
        String CHECK_TOKEN = "http://app.example:8081/api/main/sellbusiness/common/checkTokenLogPrinting";
        RequestBuilder.with(context).URL(CHECK_TOKEN).body(body)
                .addHeader("transID", hearder).addHeader("clientName", "product")
                .onSuccess(new CommonCallback() {
                    @Override
                    public void onSuccess(Object messsageBodyObject, CommonMessage commonMessage, String allResponseString) {

                    }
                })
                .excute();
    }

    /**
     * 显示提示需要实名认证dialog
     *
     * @param message
     */
    private void showSaveDialog(String message) {
        // The dialog can be cancelled by back press or an outside touch. Its confirm button opens
        // UserInfoActivity, and both buttons dismiss it.
        final MyMessageDialog myDialog = new MyMessageDialog(getActivity(), R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("实名认证提示", message, "查看", "", false);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {

            @Override
            public void confirmMethod() {
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                myDialog.dismiss();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

    private void initProcessRecyclerView(View rootView) {
        mProducerRecyclerView = (RecyclerView) rootView.findViewById(R.id.process_recyclerView);
        // Three equal columns with no span lookup, for the vehicle-status cells.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        //设置样式
        mProducerRecyclerView.setLayoutManager(gridLayoutManager);
        //设置适配器
        mRecyclerWorkAdapter = new RecyclerViewAdapter(getContext(),carStatusAndCountList,"process");
        mProducerRecyclerView.setAdapter(mRecyclerWorkAdapter);
        //设置item的监听事件的回调
        mRecyclerWorkAdapter.setOnItemClickLitener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked row is passed whole to CarListActivity as the carStatusAndCount
                // extra.
                CarStatusAndCount carStatusAndCount = carStatusAndCountList.get(position);
                LogUtils.logd(TAG,LogUtils.getThreadName()+"carStatusAndCount:"+carStatusAndCount);
                Intent intent = new Intent(getActivity(),CarListActivity.class);
                String processCode = carStatusAndCount.getProcessCode();
                // Rows with process code 00120011 also set the isShowScaveng flag; the null check
                // keeps rows without a code from failing here.
                if(processCode != null && processCode.equals("00120011")){
                    intent.putExtra("isShowScaveng",true);
                }
                intent.putExtra("carStatusAndCount",carStatusAndCount);
                startActivity(intent);
            }
        });
    }
    /**库位确认**/
    final void queryLastStorePos() {
        // Requires an attached activity and a stored user; the indicator from onCreate is shown
        // while the request runs.
        MyApplication application = (MyApplication) getActivity().getApplication();
        final UserInfo userInfo = application.getUserInfo();
        TypeToken<LastStorePosBean> type = new TypeToken<LastStorePosBean>() {};
        RequestBuilder.with(getActivity())
                .URL("http://app.example:8081/api/main/product/queryLastStorePos")
                .para("token", userInfo.getToken())
                .progress(progressDialogIndicator)
                .onSuccess(new CommonCallback<LastStorePosBean>(type) {
                    @Override
                    public void onSuccess(LastStorePosBean lastStorePosBean, CommonMessage commonMessage, String allResponseString) {
                        // A non-null result is copied into a StorePosBean together with the
                        // response message and code, and InventoryConfirmActivity opens with it
                        // under KEY_StorePos.
                        if (lastStorePosBean != null) {
                            Intent intent = new Intent(getActivity(), InventoryConfirmActivity.class);
                            StorePosBean storePosBean = new StorePosBean();
                            storePosBean.setShowMessage(lastStorePosBean.getShowMessage());
                            storePosBean.setVin(lastStorePosBean.getVin());
                            storePosBean.setParkingCode(lastStorePosBean.getParkingCode());
                            storePosBean.setParkingId(lastStorePosBean.getParkingId());
                            storePosBean.setMessage(commonMessage.message);
                            storePosBean.setResultCode(commonMessage.code);
                            intent.putExtra(KEY_StorePos, storePosBean);
                            startActivity(intent);
                        }
                    }
                    @Override
                    public boolean onFailure(int httpCode, Exception exception, final CommonMessage responseMessage, String allResponseString) {
                        // The failure handling touches views and starts activities, so it is
                        // posted to the UI thread; it needs the fragment to still have an
                        // activity.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (responseMessage == null) return;
                                // Codes 201 and 500 still open the confirm screen: 201 with every
                                // position field parsed from the response data, 500 with only the
                                // VIN. Code 507 and any other code only show the message. When the
                                // data parses to null, the fields stay null and parkingId is 0.
                                switch (responseMessage.code) {
                                    case 201:
                                        Intent intent = new Intent(getActivity(), InventoryConfirmActivity.class);
                                        StorePosBean storePosBean = new StorePosBean();
                                        storePosBean.setMessage(responseMessage.message);
                                        storePosBean.setResultCode(responseMessage.code);
                                        Gson gson = new Gson();
                                        LastStorePosBean lastStorePosBean = gson.fromJson(responseMessage.data, LastStorePosBean.class);
                                        storePosBean.setShowMessage(lastStorePosBean == null ? null : lastStorePosBean.getShowMessage());
                                        storePosBean.setVin(lastStorePosBean == null ? null : lastStorePosBean.getVin());
                                        storePosBean.setParkingCode(lastStorePosBean == null ? null : lastStorePosBean.getParkingCode());
                                        storePosBean.setParkingId(lastStorePosBean == null ? 0 : lastStorePosBean.getParkingId());
                                        intent.putExtra(KEY_StorePos, storePosBean);
                                        startActivity(intent);
                                        break;
                                    case 500:
                                        Intent intent2 = new Intent(getActivity(), InventoryConfirmActivity.class);
                                        StorePosBean storePosBean2 = new StorePosBean();
                                        storePosBean2.setMessage(responseMessage.message);
                                        storePosBean2.setResultCode(responseMessage.code);
                                        Gson gson2 = new Gson();
                                        LastStorePosBean lastStorePosBean2 = gson2.fromJson(responseMessage.data, LastStorePosBean.class);
                                        storePosBean2.setVin(lastStorePosBean2 == null ? null : lastStorePosBean2.getVin());
                                        intent2.putExtra(KEY_StorePos, storePosBean2);
                                        startActivity(intent2);
                                        break;
                                    case 507:
                                        ToastUtils.getToast(getContext(), responseMessage.message);
                                        break;
                                    default:
                                        ToastUtils.getToast(getContext(), responseMessage.message);
                                        break;
                                }
                            }
                        });
                        return true;
                    }
                }).excute();
    }
    /**
     * 初始化点
     */
    private void initPoint() {
        // One dot per banner image: the first dot is enabled, and the rest are disabled and spaced
        // 7 dp apart.
        for (int i = 0; i < imageArray.length; i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                params.leftMargin = DensityUtil.dip2px(getContext(), 7);
                point.setEnabled(false);
            } else {
                point.setEnabled(true);
            }
            point.setImageResource(R.drawable.selector_point);
            point.setLayoutParams(params);
            view_container.addView(point);
        }
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The modulo maps any page index to a dot; with 2 images, page 3 maps to dot 1.
                // The previous dot is disabled before the new one is enabled, and lastIndex
                // records the new dot for the next change.
                int newPosition = position % imageArray.length;
                view_container.getChildAt(lastIndex).setEnabled(false);
                view_container.getChildAt(newPosition).setEnabled(true);
                lastIndex = newPosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * 请求车辆数量
     */
    public void requestCarStatusAndCount(){
        LogUtils.logd(TAG,LogUtils.getThreadName());
        // Fetches the vehicle-status rows with the cached token; both outcomes hide the progress
        // bar that onResume showed.
        AppAction appAction = myApplication.getAppAction();
        appAction.carStatusAndCount(token, new ActionCallbackListener<CarStatusAndCountData>() {

            @Override
            public void onSuccess(CarStatusAndCountData obj) {
                progressBar.setVisibility(View.GONE);
                LogUtils.logd(TAG,"查询权限内的车辆栏目:"+LogUtils.getThreadName()+"size()->"+carStatusAndCountList.size());
                carStatusAndCountData = obj;
                if(carStatusAndCountData != null){
                    // A missing list becomes an empty list, so the size check below never sees
                    // null.
                    carStatusAndCountList = carStatusAndCountData.getList() != null ? carStatusAndCountData.getList() : new ArrayList<CarStatusAndCount>();
                    LogUtils.logd(TAG, "查询权限内的车辆栏目:" + LogUtils.getThreadName() + "size()->" + carStatusAndCountList.size());
                    if (carStatusAndCountList != null && carStatusAndCountList.size() > 0) {
                        // If there are rows, the section is shown and the adapter receives the new
                        // list. If there are none, or no response body, the section is hidden and
                        // the adapter keeps its old rows.
                        mLlWork.setVisibility(View.VISIBLE);
                        isShowProductionWork(true); //有车，显示
                        mRecyclerWorkAdapter.setmDatas(carStatusAndCountList);
                        mRecyclerWorkAdapter.notifyDataSetChanged();
                    } else {
                        isShowProductionWork(false); //没有车，不显示
                    }
                }else{
                    isShowProductionWork(false);
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                progressBar.setVisibility(View.GONE);
                LogUtils.loge(TAG,"查询权限内的车辆栏目:" + LogUtils.getThreadName() + String.valueOf(carStatusAndCountData));
                // On failure the current rows and visibility stay as they are; only the server
                // message is shown.
                ToastUtils.getToast(getActivity(), message);
            }
        });
    }
    /**
     * 请求底部小红点
     */
    private void queryForwardingGraphMessage() {
        AppAction appAction = myApplication.getAppAction();
        // Badge counts are fetched into static fields of MyApplication. Each success redraws the
        // feature grid, and parse failures are printed and otherwise ignored.
        appAction.forwradingGraph(myApplication.getUserInfo().getToken(), "3", new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String obj) {
                // An empty or non-numeric answer leaves MyApplication.forwardingGraph unchanged.
                if (obj != null && !obj.equals("")) {
                    try {
                        MyApplication.forwardingGraph = Integer.valueOf(obj);
                        if(mRecyclerSaleAdapter != null){
                            mRecyclerSaleAdapter.notifyDataSetChanged();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {

            }
        });

        appAction.examinationMessage(myApplication.getUserInfo().getToken(), new ActionCallbackListener<Examination>() {
            @Override
            public void onSuccess(Examination obj) {
                if (obj != null) {
                    // The counts are parsed in order inside one try, so the first non-numeric
                    // value stops the later ones from being set; empty values are skipped without
                    // stopping. This listener does not redraw the grid.
                    try {
                        if (!TextUtils.isEmpty(obj.cnt)) {
                            MyApplication.examinationMessage = Integer.valueOf(obj.cnt);
                        }
                        if (!TextUtils.isEmpty(obj.trainCnt)) {
                            MyApplication.trainingMaterial = Integer.valueOf(obj.trainCnt);
                        }
                        if (!TextUtils.isEmpty(obj.fdCnt)) {
                            MyApplication.fdCnt = Integer.valueOf(obj.fdCnt);
                        }
                        if (!TextUtils.isEmpty(obj.agentCnt)) {
                            MyApplication.agentCnt = Integer.valueOf(obj.agentCnt);
                        }
                        if (!TextUtils.isEmpty(obj.agentTrainCnt)) {
                            MyApplication.agentTrainCnt = Integer.valueOf(obj.agentTrainCnt);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {

            }
        });
        // Two more badge counts are requested through their own methods.
        getScrmPushCount();
        getDreamPartnerCount();
    }
    /**
     * 获取新线索urge数量
     */
    public void getScrmPushCount() {
        // The count arrives as an Integer and is stored in MyApplication.scrmPushCount before the
        // grid is redrawn.
        TypeToken<Integer> typeToken = new TypeToken<Integer>() {
        };
        RequestBuilder.with(getActivity())
                .URL(String.format("%s?token=%s", Configuration.GETSCRMPUSHCOUNT, userInfo.getToken()))
                .useGetMethod()
                .onSuccess(new CommonCallback<Integer>(typeToken) {
                    @Override
                    public void onSuccess(Integer count, CommonMessage commonMessage, String allResponseString) {
                        try {
                            MyApplication.scrmPushCount = count;
                            if (mRecyclerSaleAdapter != null) {
                                mRecyclerSaleAdapter.notifyDataSetChanged();
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .excute();
    }

    /**
     * 梦想合伙人消息
     */
    public void getDreamPartnerCount() {
        // Skipped when no user is held. Otherwise the four partner counts are stored only when a
        // response body is present, and the grid is redrawn either way.
        if (userInfo == null) return;
        TypeToken<DreamPartnerMessageBean> typeToken = new TypeToken<DreamPartnerMessageBean>() {
        };
        RequestBuilder.with(getActivity())
                .URL(String.format("%s?token=%s", Configuration.DREAM_PARTNER_COUNT, userInfo.getToken()))
                .useGetMethod()
                .onSuccess(new CommonCallback<DreamPartnerMessageBean>(typeToken) {
                    @Override
                    public void onSuccess(DreamPartnerMessageBean messageBean, CommonMessage commonMessage, String allResponseString) {
                        try {
                            if(messageBean != null) {
                                MyApplication.adviceCount = messageBean.getAdviceCount();
                                MyApplication.fundCount = messageBean.getFundCount();
                                MyApplication.inviteCount = messageBean.getInviteCount();
                                MyApplication.recommendCount = messageBean.getRecommendCount();
                            }
                            if (mRecyclerSaleAdapter != null) {
                                mRecyclerSaleAdapter.notifyDataSetChanged();
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .excute();
    }

    /**
     * Holds the string counts returned by examinationMessage; queryForwardingGraphMessage parses
     * each non-empty one into an int. agentTrainCnt is private, but the outer class can still read
     * it because it may access private members of its inner class.
     */
    public class Examination {
        public String cnt;      //考试问卷
        public String trainCnt; //培训及通知
        public String fdCnt;
        public String agentCnt;
        private String agentTrainCnt;
        public String getAgentCnt() {
            return agentCnt;
        }

        public void setAgentCnt(String agentCnt) {
            this.agentCnt = agentCnt;
        }

        public String getAgentTrainCnt() {
            return agentTrainCnt;
        }

        public void setAgentTrainCnt(String agentTrainCnt) {
            this.agentTrainCnt = agentTrainCnt;
        }
    }
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads the account flags and the stored user, resets top-bar button
        // visibility and rebuilds the feature lists before notifying the adapter, so changes made
        // on other screens appear on return. A stored user is required, since its token is read
        // without a null check.
        Constants.getAccountType();

        userInfo = myApplication.getUserInfo();
        token = userInfo.getToken();
        topBar.setRightVisible(Constants.showCarMap);
        topBar.setLeftVisible(Constants.showChangeAccount);
        initSaleTypeIam();
        mRecyclerSaleAdapter.setStrings(stringList);
        mRecyclerSaleAdapter.setImageList(imageList);
        mRecyclerSaleAdapter.notifyDataSetChanged();
        // The progress bar stays visible until requestCarStatusAndCount answers.
        progressBar.setVisibility(View.VISIBLE);
        requestCarStatusAndCount();
        //友盟统计
        MobclickAgent.onResume(getActivity());
        queryForwardingGraphMessage();

        /**处理轮播图**/
        LogUtils.logd(TAG,LogUtils.getThreadName()+"onResume:"+getClass().getSimpleName());
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
        // A new Handler is created on every resume, and onPause removes it, so only one chain of
        // carousel steps runs at a time.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int currentItem = viewpager.getCurrentItem();
                LogUtils.logd("IndexPageFragment", LogUtils.getThreadName() + "currentItem:" + currentItem);
                // Advances one page and wraps to 0 after the last. Example: with 2 pages, item 1
                // becomes 2, which exceeds 1, so the pager returns to page 0.
                currentItem = currentItem + 1;
                if(currentItem > viewPagerCount - 1){
                    currentItem = 0;
                }
                viewpager.setCurrentItem(currentItem);
                // Each step schedules the next one 5 seconds later through the field, which
                // onPause nulls after clearing the queue.
                handler.sendEmptyMessageDelayed(0,5*1000);
            }
        };
        handler.sendEmptyMessageDelayed(0,5*1000);
        LogUtil.d(TAG, String.format("## %s onHiddenChanged hidden= onResume ", "hidden"));
    }

    @Override
    public void onPause() {
        super.onPause();
        //在onPause的时候，清除Handler不再发送消息
        if(null!=handler){
            // Passing null removes every pending message and callback, which ends the carousel
            // chain.
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        // The analytics pause and page-end calls pair with the onResume and onPageStart calls made
        // in onResume.
        MobclickAgent.onPause(getActivity());
        LogUtils.logd(TAG,LogUtils.getThreadName()+"onPause:"+getClass().getSimpleName());
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
