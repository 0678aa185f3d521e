package com.welvivik.fax.production;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sytevel.model.UserInfo;
import com.welvivik.fax.production.activity.apply.AddressApplyActivity;
import com.welvivik.fax.production.activity.apply.FilesApplyActivity;
import com.welvivik.fax.production.activity.big_client_visit.BigClientAssignActivity;
import com.welvivik.fax.production.activity.big_client_visit.BigClientManagerActivity;
import com.welvivik.fax.production.activity.big_client_visit.BigClientVisitActivity;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.china_6_terminal_self_check.China6TerminalSelfcheck;
import com.welvivik.fax.production.activity.ckd.CkdActivity;
import com.welvivik.fax.production.activity.clue_manage.ClueManageActivity;
import com.welvivik.fax.production.activity.commercial_agent.activity.ActivitiesSignActivity;
import com.welvivik.fax.production.activity.conversation_manager.ConversationManagerActivity;
import com.welvivik.fax.production.activity.dreampartner.ConfigLiaisonManActivity;
import com.welvivik.fax.production.activity.dreampartner.DreamPartnerActivity;
import com.welvivik.fax.production.activity.dreampartner.HighQualityProposalActivity;
import com.welvivik.fax.production.activity.dreampartner.InviteToStoreActivity;
import com.welvivik.fax.production.activity.dreampartner.RecomCarBuyingActivity;
import com.welvivik.fax.production.activity.dreampartner.WarmHeartFundActivity;
import com.welvivik.fax.production.activity.ermanager.TwoManagerActivity;
import com.welvivik.fax.production.activity.examination.ExaminationActivity;
import com.welvivik.fax.production.activity.examination_answer.AnsweringActivity;
import com.welvivik.fax.production.activity.find_car.FindCarWebViewActivity;
import com.welvivik.fax.production.activity.forwardinggraph.ForwardingGraphActivity;
import com.welvivik.fax.production.activity.fyred.FyrwdActivity;
import com.welvivik.fax.production.activity.inventory.InventoryConfirmActivity;
import com.welvivik.fax.production.activity.inventory.InventoryLocationActivity;
import com.welvivik.fax.production.activity.materialchecking.MaterialCheckingActivity;
import com.welvivik.fax.production.activity.materialforward.MaterialForwardActivity;
import com.welvivik.fax.production.activity.monthly_grade.MonthlyGradeActivity;
import com.welvivik.fax.production.activity.monthly_manage.MonthlyManageActivity;
import com.welvivik.fax.production.activity.orderinfo.OrderAnswerActivity;
import com.welvivik.fax.production.activity.orderinfo.OrderHistoryActivity;
import com.welvivik.fax.production.activity.orderinfo.OrderOverviewActivity;
import com.welvivik.fax.production.activity.permission_audit.PermissonAuditActivity;
import com.welvivik.fax.production.activity.permission_request.PermissonRequestActivity;
import com.welvivik.fax.production.activity.prototypereport.PrototypeReportActivity;
import com.welvivik.fax.production.activity.publicity.SubmitPublicityActivity;
import com.welvivik.fax.production.activity.recommendation.RecommendationActivity;
import com.welvivik.fax.production.activity.ryrz.RyrzActivity;
import com.welvivik.fax.production.activity.saleactivityapproval.SaleActivityApprovalActivity;
import com.welvivik.fax.production.activity.saleactivitymanage.SaleActivityManageActivity;
import com.welvivik.fax.production.activity.salemanage.SaleManageActivity;
import com.welvivik.fax.production.activity.salereport.SaleReportActivity;
import com.welvivik.fax.production.activity.sales_person_check.SalesPersonCheckActivity;
import com.welvivik.fax.production.activity.salevisualization.AssessmentIndexActivity;
import com.welvivik.fax.production.activity.salevisualization.CardNumberQueryActivity;
import com.welvivik.fax.production.activity.salevisualization.DealerVisualizationActivity;
import com.welvivik.fax.production.activity.salevisualization.RegularMeetingExplainReviewActivity;
import com.welvivik.fax.production.activity.salevisualization.SaleQuestionnaireActivity;
import com.welvivik.fax.production.activity.salevisualization.SaleVisualizationActivity;
import com.welvivik.fax.production.activity.salevisualization.TwoNetVisitActivity;
import com.welvivik.fax.production.activity.secondcar.SecondCarActivity;
import com.welvivik.fax.production.activity.storecustomer.StoreCustomerActivity;
import com.welvivik.fax.production.activity.task.BuyCarTaskActivity;
import com.welvivik.fax.production.activity.task.PickupCarTaskActivity;
import com.welvivik.fax.production.activity.tcd.TcdActivity;
import com.welvivik.fax.production.activity.tcqr.TcqrActivity;
import com.welvivik.fax.production.activity.tcsjgl.TcsjglActivity;
import com.welvivik.fax.production.activity.tool.ToolListActivity;
import com.welvivik.fax.production.activity.tool.ToolManageActivity;
import com.welvivik.fax.production.activity.trainingmaterial.TrainingMaterialActivity;
import com.welvivik.fax.production.activity.training_xuan_guan.TrainingXGActivity;
import com.welvivik.fax.production.activity.videosharing.VideoSharingActivity;
import com.welvivik.fax.production.activity.visit_manage.VisitManageActivity;
import com.welvivik.fax.production.activity.wlfygl.WlfyglActivity;
import com.welvivik.fax.production.fragment.CheckedCarActivity;
import com.yk.bj.realname.ui.activity.CarNetAuthActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按登录用户的账号类型（accountType）和岗位（jobType）确定角色码 MyApplication.generalManager、
 * 首页功能菜单（名称 -> 图标、名称 -> 页面）以及首页/主页的可见控件。
 */
public class Constants {

    /** 标题为此值的 H5 页面用扫码枪处理 STORE 开头的库位码 */
    public static final String RECEIVE_DELIVER = "收发车";
    /** 用户门店类型：旗舰店 */
    public static final String SALES_CHANNEL_FLAGSHIP_STORE = "1";

    /** 首页菜单：名称 -> 图标（0 为分组标题，菜单项不用 0） */
    public static Map<String, Integer> saleHashMap = new LinkedHashMap<>();
    /** 首页菜单：名称 -> 点击打开的页面 */
    public static Map<String, Class> saleActivity = new LinkedHashMap<>();
    /** 首页左上角“切换账号” */
    public static boolean showChangeAccount;
    /** 首页右上角“车辆地图” */
    public static boolean showCarMap;

    /**
     * 年份 -> 车架号第 10 位的车型年份代码（GB 16735 / ISO 3779），底盘号（VIN 后 8 位）首字符即此代码，
     * 手工输入底盘号时预先填入。
     */
    public static final Map<String, String> yearMap;

    static {
        Map<String, String> map = new HashMap<>();
        String codes = "ABCDEFGHJKLMNPRSTVWXY123456789";
        // 2010 = A ... 2030 = Y，2031 = 1 ... 2039 = 9（30 年一循环）
        for (int i = 0; i < codes.length(); i++) {
            map.put(String.valueOf(2010 + i), String.valueOf(codes.charAt(i)));
        }
        for (int i = 1; i <= 9; i++) {
            map.put(String.valueOf(2000 + i), String.valueOf(i));
        }
        yearMap = Collections.unmodifiableMap(map);
    }

    // 菜单名称 -> 图标
    private static final Map<String, Integer> ICONS = new HashMap<>();

    static {
        ICONS.put("二手车", R.drawable.home_icon_second_car);
        ICONS.put("智能推荐", R.drawable.home_icon_recommendation);
        ICONS.put("视频分享", R.drawable.home_icon_video_sharing);
        ICONS.put("国六终端自检", R.drawable.home_icon_terminal_check);
        ICONS.put("数字营销", R.drawable.home_icon_clue_manage);
        ICONS.put("人员认证", R.drawable.home_icon_ryrz);
        ICONS.put("车联网卡认证", R.drawable.home_icon_car_net_auth);
        ICONS.put("直营店订单", R.drawable.home_icon_store_order);
        ICONS.put("信息反馈", R.drawable.home_icon_feedback);
        ICONS.put("销售人员管理", R.drawable.home_icon_sale_manage);
        ICONS.put("销售人员审核", R.drawable.home_icon_sales_person_check);
        ICONS.put("二网经理管理", R.drawable.home_icon_two_manager);
        ICONS.put("销售活动管理", R.drawable.home_icon_sale_activity_manage);
        ICONS.put("销售活动审批", R.drawable.home_icon_sale_activity_approval);
        ICONS.put("物料费用管理", R.drawable.home_icon_wlfygl);
        ICONS.put("转发图文", R.drawable.home_icon_forwarding_graph);
        ICONS.put("培训及通知", R.drawable.home_icon_training_material);
        ICONS.put("考试问卷", R.drawable.home_icon_examination);
        ICONS.put("销售记录", R.drawable.home_icon_sale_record);
        ICONS.put("样车检核", R.drawable.home_icon_prototype_report);
        ICONS.put("物料检核", R.drawable.home_icon_material_checking);
        ICONS.put("晨夕会管理", R.drawable.home_icon_conversation_manager);
        ICONS.put("门店集客", R.drawable.home_icon_store_customer);
        ICONS.put("销售人员报表", R.drawable.home_icon_sales_report);
        ICONS.put("销售可视化", R.drawable.home_icon_sale_visualization);
        ICONS.put("大客户档案管理", R.drawable.home_icon_big_client_manager);
        ICONS.put("档案审核", R.drawable.home_icon_files_apply);
        ICONS.put("地址审核", R.drawable.home_icon_address_apply);
        ICONS.put("授权申请", R.drawable.home_icon_permission_request);
        ICONS.put("授权审核", R.drawable.home_icon_permission_audit);
        ICONS.put("大客户分派", R.drawable.home_icon_big_client_assign);
        ICONS.put("大客户拜访", R.drawable.home_icon_big_client_visit);
        ICONS.put("销售问卷", R.drawable.home_icon_sale_questionnaire);
        ICONS.put("卡号查询", R.drawable.home_icon_card_number_query);
        ICONS.put("经销商可视化", R.drawable.home_icon_dealer_visualization);
        ICONS.put("二网拜访", R.drawable.home_icon_two_net_visit);
        ICONS.put("例会讲解检核", R.drawable.home_icon_regular_meeting);
        ICONS.put("考核指标", R.drawable.home_icon_assessment_index);
        ICONS.put("培训宣讲", R.drawable.home_icon_training_xg);
        ICONS.put("材料转发", R.drawable.home_icon_material_forward);
        ICONS.put("考试答题", R.drawable.home_icon_answering);
        ICONS.put("拜访管理", R.drawable.home_icon_visit_manage);
        ICONS.put("月报管理", R.drawable.home_icon_monthly_manage);
        ICONS.put("月报评分", R.drawable.home_icon_monthly_grade);
        ICONS.put("工单答复", R.drawable.home_icon_order_answer);
        ICONS.put("工单查看", R.drawable.home_icon_order_history);
        ICONS.put("工单总览", R.drawable.home_icon_order_overview);
        ICONS.put("活动签到信息", R.drawable.home_icon_activities_sign);
        ICONS.put("梦想合伙人维护", R.drawable.home_icon_dream_partner);
        ICONS.put("提交宣传凭证", R.drawable.home_icon_submit_publicity);
        ICONS.put("优质建议", R.drawable.home_icon_high_quality_proposal);
        ICONS.put("暖心基金", R.drawable.home_icon_warm_heart_fund);
        ICONS.put("邀约到店确认", R.drawable.home_icon_invite_to_store);
        ICONS.put("推荐购车确认", R.drawable.home_icon_recom_car_buying);
        ICONS.put("配置联络员", R.drawable.home_icon_config_liaison);
        ICONS.put("库位确认", R.drawable.home_icon_inventory_confirm);
        ICONS.put("库位调整", R.drawable.home_icon_store_house_change);
        ICONS.put("库位定位上传", R.drawable.home_icon_inventory_location);
        ICONS.put("库内车辆查找", R.drawable.home_icon_find_car);
        ICONS.put("提车单", R.drawable.home_icon_tcd);
        ICONS.put("提车确认", R.drawable.home_icon_tcqr);
        ICONS.put("出库单", R.drawable.home_icon_ckd);
        ICONS.put("提车任务", R.drawable.home_icon_buy_car_task);
        ICONS.put("取车任务", R.drawable.home_icon_pickup_car_task);
        ICONS.put("发运任务单", R.drawable.home_icon_fyrwd);
        ICONS.put("工具领取&退回", R.drawable.home_icon_tool_list);
        ICONS.put("工具管理", R.drawable.home_icon_tool_manage);
        ICONS.put("提车司机管理", R.drawable.home_icon_tcsjgl);
        ICONS.put("已经手车辆", R.drawable.home_icon_checked_car);
        ICONS.put("销售报表", R.drawable.home_icon_sale_report);
    }

    /** 各经销商岗位都有的菜单 */
    private static final String[] DEALER_COMMON = {"二手车", "智能推荐", "视频分享", "国六终端自检", "车联网卡认证",
            "信息反馈", "转发图文", "培训及通知", "考试问卷"};
    /** 商代处（车厂区域管理）岗位共有的菜单 */
    private static final String[] AGENT_COMMON = {"培训宣讲", "材料转发", "考试答题", "拜访管理", "月报管理", "活动签到信息"};
    /** 车厂库内作业共有的菜单 */
    private static final String[] YARD_COMMON = {"库位确认", "库位调整", "库位定位上传", "库内车辆查找", "已经手车辆"};

    /**
     * 读取当前用户，设置角色码 generalManager、首页菜单和首页控件可见性。没有登录用户时清空菜单。
     */
    public static void getAccountType() {
        saleHashMap.clear();
        saleActivity.clear();
        showChangeAccount = false;
        showCarMap = false;
        MyApplication application = MyApplication.getApplication();
        UserInfo userInfo = application == null ? null : application.getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAccountType())) {
            MyApplication.generalManager = 0;
            return;
        }
        String accountType = userInfo.getAccountType();
        String jobType = userInfo.getJobType() == null ? "" : userInfo.getJobType();
        MyApplication.generalManager = roleCode(accountType, jobType);
        boolean light = isLight(accountType, jobType);
        showChangeAccount = true;
        showCarMap = "1".equals(accountType) || "5".equals(accountType) || "8".equals(accountType)
                || "11".equals(accountType) || ("2".equals(accountType) && !isAgent(MyApplication.generalManager));

        switch (accountType) {
            case "5"://经销商
                add(DEALER_COMMON);
                switch (jobType) {
                    case "3"://总经理
                    case "8"://总经理(轻)
                        add("人员认证", "销售人员管理", "销售人员审核", "二网经理管理", "销售人员报表", "销售可视化",
                                "大客户档案管理", "大客户分派", "销售问卷", "卡号查询", "经销商可视化", "二网拜访",
                                "例会讲解检核", "考核指标", "晨夕会管理", "授权审核", "直营店订单", "销售报表");
                        if ("3".equals(jobType)) {
                            add("梦想合伙人维护", "优质建议", "暖心基金", "邀约到店确认", "推荐购车确认", "配置联络员");
                        }
                        break;
                    case "4"://销售顾问
                    case "10"://销售顾问(轻)
                        add("数字营销", "销售记录", "门店集客", "样车检核", "物料检核", "销售问卷", "卡号查询", "授权申请");
                        if ("4".equals(jobType)) {
                            add("梦想合伙人维护", "提交宣传凭证");
                        }
                        break;
                    case "6"://二网经理
                        add("二网拜访", "销售问卷");
                        break;
                    case "5"://活动信息员
                    case "9"://活动信息员(轻)
                        add("销售活动管理");
                        if ("9".equals(jobType)) {
                            add("物料费用管理");
                        }
                        break;
                    case "7"://专属大客户经理
                        add("大客户档案管理", "大客户拜访");
                        break;
                    case "1"://经理
                    case "2"://业务员
                        add("销售记录", "库位定位上传");
                        break;
                    default:
                        break;
                }
                break;
            case "2"://车厂
                switch (jobType) {
                    case "6"://商代处经理
                    case "7"://商代处经理(轻)
                    case "10"://销售经理
                    case "11"://销售经理(轻)
                        add(AGENT_COMMON);
                        add("档案审核", "地址审核", "二网拜访", "销售活动审批", "销售人员报表", "销售可视化");
                        if (light) {
                            add("物料费用管理");
                        }
                        break;
                    case "12"://服务经理
                    case "13"://服务经理(轻)
                        add(AGENT_COMMON);
                        add("工单答复", "工单查看", "工单总览");
                        break;
                    case "14"://二级经理
                    case "15"://二级经理(轻)
                        add("月报评分");
                        break;
                    case "9"://倒运司机
                        add("库位确认", "库位定位上传", "库内车辆查找", "已经手车辆");
                        break;
                    case "4"://交付室
                        add(YARD_COMMON);
                        add("提车单", "提车确认", "出库单");
                        break;
                    case "5"://发运队
                        add(YARD_COMMON);
                        add("发运任务单");
                        break;
                    case "17"://工具管理员
                        add("工具领取&退回", "工具管理");
                        break;
                    default://整体管理、调整工、质检
                        add(YARD_COMMON);
                        if ("1".equals(jobType)) {
                            add("出库单", "发运任务单");
                        }
                        break;
                }
                break;
            case "8"://运输商
                add("提车单", "提车任务", "取车任务");
                if (!"3".equals(jobType)) {
                    add("提车司机管理");
                }
                break;
            case "1"://系统管理员
                add(YARD_COMMON);
                add("出库单", "发运任务单");
                break;
            case "11"://委改厂
                add("库位确认", "库内车辆查找", "已经手车辆");
                break;
            default:
                break;
        }
        putActivities(light);
    }

    /**
     * 账号类型 + 岗位 -> 角色码（0 表示没有按角色区分的页面）。
     */
    static int roleCode(String accountType, String jobType) {
        if ("5".equals(accountType)) {
            switch (jobType) {
                case "3":
                    return 1;//总经理
                case "4":
                    return 2;//销售顾问/网销专员
                case "6":
                    return 3;//二网经理
                case "5":
                    return 4;//活动信息员
                case "7":
                    return 5;//专属大客户经理
                case "8":
                    return 6;//总经理(轻)
                case "10":
                    return 7;//销售顾问(轻)
                case "9":
                    return 8;//活动信息员(轻)
                case "1":
                    return 16;//经理
                case "2":
                    return 17;//业务员
                default:
                    return 0;
            }
        } else if ("2".equals(accountType)) {
            switch (jobType) {
                case "7":
                    return 9;//商代处经理(轻)
                case "9":
                    return 18;//倒运司机
                case "10":
                    return 19;//销售经理
                case "12":
                    return 20;//服务经理
                case "11":
                    return 21;//销售经理(轻)
                case "13":
                    return 22;//服务经理(轻)
                case "6":
                    return 23;//商代处经理
                case "14":
                    return 24;//二级经理
                case "15":
                    return 25;//二级经理(轻)
                default:
                    return 0;
            }
        } else if ("8".equals(accountType)) {
            switch (jobType) {
                case "1":
                    return 28;//运输商管理员
                case "2":
                    return 29;//提车队长
                case "3":
                    return 13;//提车司机
                default:
                    return 0;
            }
        }
        return 0;
    }

    /** 轻卡岗位（页面使用 qk- / Lite 版本） */
    static boolean isLight(String accountType, String jobType) {
        if ("5".equals(accountType)) {
            return "8".equals(jobType) || "9".equals(jobType) || "10".equals(jobType);
        }
        if ("2".equals(accountType)) {
            return "7".equals(jobType) || "11".equals(jobType) || "13".equals(jobType) || "15".equals(jobType);
        }
        return false;
    }

    private static boolean isAgent(int gm) {
        return gm == 9 || (gm >= 19 && gm <= 25);
    }

    /**
     * 是否显示主页中间的扫码按钮：车厂生产/库内岗位、运输商、委改厂、系统管理员和经销商的收车岗位。
     */
    public static boolean shouldShowScanView() {
        MyApplication application = MyApplication.getApplication();
        UserInfo userInfo = application == null ? null : application.getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAccountType())) {
            return false;
        }
        String accountType = userInfo.getAccountType();
        String jobType = userInfo.getJobType() == null ? "" : userInfo.getJobType();
        switch (accountType) {
            case "1":
            case "8":
            case "11":
                return true;
            case "2":
                return "1".equals(jobType) || "2".equals(jobType) || "3".equals(jobType) || "4".equals(jobType)
                        || "5".equals(jobType) || "9".equals(jobType);
            case "5":
                return "1".equals(jobType) || "2".equals(jobType) || "3".equals(jobType) || "8".equals(jobType);
            default:
                return false;
        }
    }

    /**
     * 打开带扫码枪的页面：扫码枪结果交给页面（enable_scan），页面加入返回栈。
     */
    public static void openScanCodeGunAct(Context context, Class<?> cls, String url, String title, Bundle extras) {
        if (context == null || cls == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("enable_scan", true);
        intent.putExtra("addToBack", true);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void add(String... names) {
        for (String name : names) {
            Integer icon = ICONS.get(name);
            if (icon != null && !saleHashMap.containsKey(name)) {
                saleHashMap.put(name, icon);
            }
        }
    }

    /** 名称 -> 页面；轻卡岗位使用 Lite 版页面 */
    private static void putActivities(boolean light) {
        Map<String, Class> all = new HashMap<>();
        all.put("二手车", SecondCarActivity.class);
        all.put("智能推荐", RecommendationActivity.class);
        all.put("视频分享", VideoSharingActivity.class);
        all.put("国六终端自检", China6TerminalSelfcheck.class);
        all.put("数字营销", ClueManageActivity.class);
        all.put("人员认证", RyrzActivity.class);
        all.put("车联网卡认证", CarNetAuthActivity.class);
        all.put("直营店订单", WebViewActivity.class);
        all.put("信息反馈", light ? com.welvivik.fax.production.activity.feedbackLite.FeedbackListActivity.class
                : com.welvivik.fax.production.activity.feedback.FeedbackListActivity.class);
        all.put("销售人员管理", SaleManageActivity.class);
        all.put("销售人员审核", SalesPersonCheckActivity.class);
        all.put("二网经理管理", TwoManagerActivity.class);
        all.put("销售活动管理", SaleActivityManageActivity.class);
        all.put("销售活动审批", SaleActivityApprovalActivity.class);
        all.put("物料费用管理", WlfyglActivity.class);
        all.put("转发图文", ForwardingGraphActivity.class);
        all.put("培训及通知", TrainingMaterialActivity.class);
        all.put("考试问卷", ExaminationActivity.class);
        all.put("销售记录", light ? com.welvivik.fax.production.activity.salerecordLite.SaleRecordListActivity.class
                : com.welvivik.fax.production.activity.salerecord.SaleRecordListActivity.class);
        all.put("样车检核", PrototypeReportActivity.class);
        all.put("物料检核", MaterialCheckingActivity.class);
        all.put("晨夕会管理", ConversationManagerActivity.class);
        all.put("门店集客", StoreCustomerActivity.class);
        all.put("销售人员报表", WebViewActivity.class);
        all.put("销售可视化", SaleVisualizationActivity.class);
        all.put("大客户档案管理", BigClientManagerActivity.class);
        all.put("档案审核", FilesApplyActivity.class);
        all.put("地址审核", AddressApplyActivity.class);
        all.put("授权申请", PermissonRequestActivity.class);
        all.put("授权审核", PermissonAuditActivity.class);
        all.put("大客户分派", BigClientAssignActivity.class);
        all.put("大客户拜访", BigClientVisitActivity.class);
        all.put("销售问卷", SaleQuestionnaireActivity.class);
        all.put("卡号查询", CardNumberQueryActivity.class);
        all.put("经销商可视化", DealerVisualizationActivity.class);
        all.put("二网拜访", TwoNetVisitActivity.class);
        all.put("例会讲解检核", RegularMeetingExplainReviewActivity.class);
        all.put("考核指标", AssessmentIndexActivity.class);
        all.put("培训宣讲", TrainingXGActivity.class);
        all.put("材料转发", MaterialForwardActivity.class);
        all.put("考试答题", AnsweringActivity.class);
        all.put("拜访管理", VisitManageActivity.class);
        all.put("月报管理", MonthlyManageActivity.class);
        all.put("月报评分", MonthlyGradeActivity.class);
        all.put("工单答复", OrderAnswerActivity.class);
        all.put("工单查看", OrderHistoryActivity.class);
        all.put("工单总览", OrderOverviewActivity.class);
        all.put("活动签到信息", ActivitiesSignActivity.class);
        all.put("梦想合伙人维护", DreamPartnerActivity.class);
        all.put("提交宣传凭证", SubmitPublicityActivity.class);
        all.put("优质建议", HighQualityProposalActivity.class);
        all.put("暖心基金", WarmHeartFundActivity.class);
        all.put("邀约到店确认", InviteToStoreActivity.class);
        all.put("推荐购车确认", RecomCarBuyingActivity.class);
        all.put("配置联络员", ConfigLiaisonManActivity.class);
        all.put("库位确认", InventoryConfirmActivity.class);
        all.put("库位调整", WebViewActivity.class);
        all.put("库位定位上传", InventoryLocationActivity.class);
        all.put("库内车辆查找", FindCarWebViewActivity.class);
        all.put("提车单", TcdActivity.class);
        all.put("提车确认", TcqrActivity.class);
        all.put("出库单", CkdActivity.class);
        all.put("提车任务", BuyCarTaskActivity.class);
        all.put("取车任务", PickupCarTaskActivity.class);
        all.put("发运任务单", FyrwdActivity.class);
        all.put("工具领取&退回", ToolListActivity.class);
        all.put("工具管理", ToolManageActivity.class);
        all.put("提车司机管理", TcsjglActivity.class);
        all.put("已经手车辆", CheckedCarActivity.class);
        all.put("销售报表", SaleReportActivity.class);
        for (String name : saleHashMap.keySet()) {
            Class cls = all.get(name);
            if (cls != null) {
                saleActivity.put(name, cls);
            }
        }
    }
}
