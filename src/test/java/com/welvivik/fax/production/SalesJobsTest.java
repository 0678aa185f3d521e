package com.welvivik.fax.production;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sytevel.model.UserInfo;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.activity.userinfo.UserInfoActivity;
import com.welvivik.fax.production.activity.salevisualization.AuthenticationGuideActivity;
import com.welvivik.fax.production.activity.salevisualization.CardNumberQueryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppDriver;
import standin.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppDriver.first;
import static standin.AppDriver.row;

/** The sales jobs (SALES-01..34): sales records, feedback, KA visits, distributor position and the sales web pages. */
@RunWith(RobolectricTestRunner.class)
public class SalesJobsTest {
    private final AppDriver app = new AppDriver();
    private BackEnd backEnd;
    private final java.util.List<Runnable> restore = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        backEnd = AppDriver.backEnd();
        AppDriver.deviceAtPlant();
        com.baidu.mapapi.search.core.PlaceBook.clear();
        MyApplication.generalManager = 0;
        for (String table : new String[]{"saleRecords", "feedbacks", "kaVisits"}) { // what a test saves is gone after it
            int size = backEnd.table(table).size();
            restore.add(() -> {
                while (backEnd.table(table).size() > size) {
                    backEnd.table(table).remove(size);
                }
            });
        }
    }

    @After
    public void tearDown() {
        app.closeAll();
        restore.forEach(Runnable::run);
    }

    // ---------------------------------------------------------------- helpers

    /** The session a login leaves (user held by the application and in SP loginUser, audit status read); jobType
     * may be given to take another post of the same dealer. */
    private UserInfo signedIn(String userName, String jobType) {
        JsonObject record = row(backEnd.table("users"), "userName", userName);
        if (jobType != null) { // the back end holds the user at that post (the home screen reloads the user)
            String was = record.get("jobType").getAsString();
            restore.add(() -> record.addProperty("jobType", was));
            record.addProperty("jobType", jobType);
        }
        JsonObject user = record.deepCopy();
        UserInfo info = new Gson().fromJson(user, UserInfo.class);
        MyApplication.getApplication().setUserInfo(userName, info);
        RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit()
                .putString("loginUser", new Gson().toJson(info)).commit();
        JsonObject audit = row(backEnd.table("salesAudit"), "accountId", info.getAccId());
        MyApplication.auditStatus = audit == null ? 0 : audit.get("auditStatus").getAsInt();
        Constants.getAccountType();
        return info;
    }

    /** DistributorInfo as the user reaches it: tab 我的, the 个人信息 row, then the user-info screen's 经销商 row (shown to
     * a dealer's post that screen does not list, zhaolei's). */
    private void openDistributorInfo() {
        app.launch(MainActivity.class, null);
        app.settle(800);
        app.openTab("我的");
        assertTrue(app.screen(), app.tap("view_userinfo"));
        assertNotNull(app.screen(), app.waitForScreen(UserInfoActivity.class));
        assertTrue(app.screen(), app.tap("ll_jingxiaoshang"));
        assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.activity.distributor.DistributorInfoActivity.class));
    }

    /** The address the screen's web view loaded. */
    private String page() {
        app.waitFor(() -> first(app.current().getWindow().getDecorView(), WebView.class) != null
                && shadowOf(first(app.current().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl() != null);
        WebView web = first(app.current().getWindow().getDecorView(), WebView.class);
        assertNotNull(app.screen(), web);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The page calls the app through its bridge (mobileAgent), as the page's script does. */
    private void send(String name, String configure) {
        WebView web = first(app.current().getWindow().getDecorView(), WebView.class);
        com.welvivik.hybrid.SimpleInjectJsMobileAgent agent = (com.welvivik.hybrid.SimpleInjectJsMobileAgent) shadowOf(web).getJavascriptInterface("mobileAgent");
        assertNotNull("no mobileAgent in the page", agent);
        agent.sendMessage("{\"name\":\"" + name + "\",\"configure\":" + configure + "}");
        app.settle(300);
    }

    private void assertPage(String expected) {
        assertEquals(expected, page());
    }

    // ---------------------------------------------------------------- SALES-13/14 card number query

    @Test
    public void SALES_13_cardNumberQueryShowsIccidAndMsisdnAndCopies() {
        signedIn("liming", null);
        app.fromHome("卡号查询", CardNumberQueryActivity.class);
        app.type("card_number_edittext", "TQ108801");
        app.tap("card_number_search_btn");
        JsonObject card = row(backEnd.table("terminalCards"), "chassisNum", "TQ108801");
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains(card.get("iccid").getAsString())));
        assertTrue(app.screen().contains(card.get("msisdn").getAsString()));
        assertTrue(app.tap("card_number_copy"));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains(card.get("iccid").getAsString()) && copied.contains(card.get("msisdn").getAsString()));
        assertEquals("复制成功", AppDriver.toast());
    }

    @Test
    public void SALES_13_unknownChassisShowsServerMessageAndResetsFields() {
        signedIn("liming", null);
        app.launch(CardNumberQueryActivity.class, null);
        String empty = ((TextView) app.find("card_number_iccid")).getText().toString();
        app.type("card_number_edittext", "ZZ999999");
        app.tap("card_number_search_btn");
        assertTrue(app.screen(), app.waitFor(() -> "未查到该车的车联网卡".equals(AppDriver.toast())));
        assertEquals(empty, ((TextView) app.find("card_number_iccid")).getText().toString());
        assertFalse(app.find("card_number_copy").isEnabled());
    }

    @Test
    public void SALES_14_guideLinkOpensAuthenticationGuidePage() {
        signedIn("liming", null);
        app.launch(CardNumberQueryActivity.class, null);
        app.tap("card_number_attestation");
        assertNotNull(app.screen(), app.waitForScreen(AuthenticationGuideActivity.class));
        assertPage("http://portal.example/qq_react2/carNumberSearch/#/identificationGuide");
    }

    // ---------------------------------------------------------------- web pages from the home menu

    @Test
    public void SALES_07_saleVisualizationTileOpensDashboardForUser() {
        UserInfo u = signedIn("liming", null);
        app.fromHome("销售可视化", com.welvivik.fax.production.activity.salevisualization.SaleVisualizationActivity.class);
        String url = page();
        assertTrue(url, url.startsWith("https://portal.example/driver4/sales_visualization/index.html?token=" + u.getToken()));
        assertTrue(url, url.contains("accId=" + u.getAccId()) && url.contains("jobType="));
    }

    @Test
    public void SALES_05_saleActivityManageTileLocatesThenOpensManagePage() {
        UserInfo u = signedIn("liming", "5"); // 活动信息员
        app.fromHome("销售活动管理", com.welvivik.fax.production.activity.saleactivitymanage.SaleActivityManageActivity.class);
        String url = page();
        assertTrue(url, url.startsWith("http://app.example/driver4/producer-salesman-tmp/activity/manager_market_activity.html?token=" + u.getToken()));
        assertTrue(url, url.contains("&Latitude=36.067082&Longitude=120.38265") && url.endsWith("&dealerId=" + u.getTeamId()));
    }

    @Test
    public void SALES_05_noLocationFixKeepsUserOnHomeWithToast() {
        signedIn("liming", "5");
        com.baidu.location.LocationClient.clearSimulatedLocation();
        app.launch(MainActivity.class, null);
        assertTrue(app.waitFor(() -> app.menuTile("销售活动管理") != null));
        ((View) app.menuTile("销售活动管理").getParent()).performClick();
        app.settle(1500);
        assertTrue(app.screen(), app.current() instanceof MainActivity);
        assertEquals("无法获取到定位信息“", AppDriver.toast());
    }

    @Test
    public void SALES_06_approvalTileOpensListAndMessageOpensActivity() {
        UserInfo u = signedIn("zhangjg", "10"); // plant sales manager
        app.fromHome("销售活动审批", com.welvivik.fax.production.activity.saleactivityapproval.SaleActivityApprovalActivity.class);
        assertPage("http://app.example/driver4/producer-salesman-tmp/activityApproval/activityApproval.html?token=" + u.getToken());
        app.closeAll();
        app.launch(com.welvivik.fax.production.activity.saleactivityapproval.SaleActivityApprovalActivity.class,
                new Intent().putExtra("sellActivityId", "A88")); // message pageType 4
        assertPage("http://app.example/driver4//producer-salesman-tmp/activity/activity_info.html?token=" + u.getToken() + "&activityId=A88&isApproval=1");
    }

    @Test
    public void SALES_08_dealerVisualizationTileOpensDashboard() {
        UserInfo u = signedIn("liming", null);
        app.fromHome("经销商可视化", com.welvivik.fax.production.activity.salevisualization.DealerVisualizationActivity.class);
        assertPage("https://portal.example/qq_react2/dealerVisualization/#/visualization?token=" + u.getToken() + "&jobType=3");
    }

    @Test
    public void SALES_09_assessmentIndexTileOpensKpiPage() {
        UserInfo u = signedIn("liming", null);
        app.fromHome("考核指标", com.welvivik.fax.production.activity.salevisualization.AssessmentIndexActivity.class);
        assertPage("https://wx.portal.example/jf_react/DriverApp/#/salesVisualization/index?token=" + u.getToken());
    }

    @Test
    public void SALES_10_meetingInspectionTileOpensPageWithDealer() {
        UserInfo u = signedIn("liming", null);
        app.fromHome("例会讲解检核", com.welvivik.fax.production.activity.salevisualization.RegularMeetingExplainReviewActivity.class);
        assertPage("https://wx.portal.example/jf_react/DriverApp/#/MeetingInspection?token=" + u.getToken() + "&jobType=3&dealerId=T101");
    }

    @Test
    public void SALES_11_questionnaireTileOpensQuestionList() {
        UserInfo u = signedIn("liming", null);
        app.fromHome("销售问卷", com.welvivik.fax.production.activity.salevisualization.SaleQuestionnaireActivity.class);
        assertPage("https://wx.portal.example/jf_react/DriverApp/#/questionRoutes/QuestionList?token=" + u.getToken()
                + "&agentId=T101&accountTypeStr=5&jobTypeStr=3");
    }

    @Test
    public void SALES_11_gatedTileAsksForRealNameFirst() {
        signedIn("chenjing", null); // sales adviser, real name not submitted
        app.launch(MainActivity.class, null);
        assertTrue(app.waitFor(() -> app.menuTile("销售问卷") != null));
        MyApplication.auditStatus = 0;
        ((View) app.menuTile("销售问卷").getParent()).performClick();
        app.settle(300);
        assertTrue(app.screen(), app.current() instanceof MainActivity);
        assertTrue(app.screen(), app.screen().contains("请先完成实名认证信息提交。"));
    }

    @Test
    public void SALES_12_twoNetVisitTileSendsPositionAndAddress() {
        UserInfo u = signedIn("liming", null);
        app.fromHome("二网拜访", com.welvivik.fax.production.activity.salevisualization.TwoNetVisitActivity.class);
        String url = page();
        assertTrue(url, url.startsWith("https://wx.portal.example/jf_react/DriverApp/#/visitList?token=" + u.getToken() + "&dealerId=T101&dealerName="));
        assertTrue(url, url.contains("&longitude=120.38265&latitude=36.067082&addressDetail=") && url.endsWith("&isDealer=1"));
        assertFalse(url, url.contains("&addressDetail=&"));
    }

    @Test
    public void SALES_15_secondCarTileOpensUsedTruckPageWithCity() {
        UserInfo u = signedIn("liming", null);
        app.fromHome("二手车", com.welvivik.fax.production.activity.secondcar.SecondCarActivity.class);
        String url = page();
        assertTrue(url, url.startsWith("http://h5.example:6180/truck-web/?token=" + u.getToken() + "&appType=2&userType=1&platform=2&cityNmae="));
        assertTrue(url, url.endsWith("cityNmae=青岛市"));
        assertNotNull(shadowOf(first(app.current().getWindow().getDecorView(), WebView.class)).getJavascriptInterface("CallAppFunction"));
    }

    @Test
    public void SALES_16_recommendationTileOpensPageWithPosition() {
        UserInfo u = signedIn("liming", null);
        app.fromHome("智能推荐", com.welvivik.fax.production.activity.recommendation.RecommendationActivity.class);
        String url = page();
        assertTrue(url, url.startsWith("https://mobile.example/qqWeChatOfficialRelease3/web//producer-Intelligent/enter.html?token=" + u.getToken()));
        assertTrue(url, url.contains("&pos=120.38265,36.067082&") && url.endsWith("&accountType=5&jobType=3&accId=A5001"));
    }

    @Test
    public void SALES_17_caseMessageOpensCaseDetailWithItsFields() {
        UserInfo u = signedIn("liming", null);
        app.launch(MainActivity.class, null);
        app.openTab("消息");
        View row = find(listRow((android.widget.ListView) app.find("list"), "案例推荐"), "案例推荐"); // the 7006 message of the case
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.activity.recommendation.CaseDetailsActivity.class));
        String url = page();
        assertTrue(url, url.startsWith("https://mobile.example/jf_react/DriverApp/#/casedetails?token=" + u.getToken() + "&accId=A5001"));
        assertTrue(url, url.contains("&caseId=C17&") && url.contains("&carType=%E7%89%B5%E5%BC%95%E8%BD%A6&"));
    }

    @Test
    public void SALES_25_bigClientArchiveTileOpensArchivesOfRole() {
        UserInfo u = signedIn("liming", null);
        app.fromHome("大客户档案管理", com.welvivik.fax.production.activity.big_client_visit.BigClientManagerActivity.class);
        assertPage("http://portal.example/driver4/producer-BCustomerManage/BCustomerManage.html?token=" + u.getToken() + "&customerType=1");
    }

    @Test
    public void SALES_26_bigClientAssignTileOpensAssignPage() {
        UserInfo u = signedIn("liming", null);
        app.fromHome("大客户分派", com.welvivik.fax.production.activity.big_client_visit.BigClientAssignActivity.class);
        assertPage("http://portal.example/driver4/product-bCustomAssign/bCustomAssign.html?token=" + u.getToken());
    }

    @Test
    public void SALES_27_saleManageTileOpensListAndShareButtonShowsShareIcon() throws Exception {
        UserInfo u = signedIn("liming", null);
        Activity host = app.fromHome("销售人员管理", com.welvivik.fax.production.activity.salemanage.SaleManageActivity.class);
        assertPage("http://jfx.example/driver4/producer-salesmanList/salesmanList.html?token=" + u.getToken() + "&agent=" + android.net.Uri.encode(u.getAccountCompany()));
        send("addNavBarRightButton", "{\"imageType\":\"share\",\"actionCallBackName\":\"onShare\"}");
        android.widget.ImageView right = (android.widget.ImageView) host.findViewById(R.id.titlebar_right_image);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(R.drawable.ic_share, shadowOf(right.getDrawable()).getCreatedFromResId());
        right.performClick();
        assertEquals("onShare()", shadowOf(first(host.getWindow().getDecorView(), WebView.class)).getLastEvaluatedJavascript());
    }

    @Test
    public void SALES_27_salesmanMessageOpensInfoAndMissingAccountOpensList() {
        UserInfo u = signedIn("liming", null);
        app.launch(com.welvivik.fax.production.activity.salemanage.SaleManageActivity.class, new Intent().putExtra("accountId", "A5003"));
        assertPage("http://jfx.example/driver4/producer-salesmanList/salesmanInfo.html?token=" + u.getToken() + "&accountId=A5003");
        app.closeAll();
        app.launch(com.welvivik.fax.production.activity.salemanage.SaleManageActivity.class, new Intent().putExtra("accountId", (String) null));
        assertPage("http://jfx.example/driver4/producer-salesmanList/salesmanList.html?token=" + u.getToken() + "&agent=" + android.net.Uri.encode(u.getAccountCompany()));
    }

    @Test
    public void SALES_28_salesPersonCheckTileOpensReviewList() {
        UserInfo u = signedIn("liming", null);
        app.fromHome("销售人员审核", com.welvivik.fax.production.activity.sales_person_check.SalesPersonCheckActivity.class);
        assertPage("https://portal.example/driver4/producer-salesmanExam/salesmanList.html?token=" + u.getToken());
    }

    @Test
    public void SALES_29_saleAdviserRowOpensRealNamePage() {
        UserInfo u = signedIn("chenjing", null);
        app.launch(com.welvivik.fax.production.activity.saleadviser.SaleAdviserActivity.class, null);
        String url = page();
        assertTrue(url, url.startsWith("http://jfx.example/driver4/co-own-InviteBuycar/cx_sales/realname_rz.html?token=" + u.getToken() + "&deviceId="));
        assertTrue(url, url.endsWith("&appType=3&deviceType=android"));
    }

    @Test
    public void SALES_30_saleManagerRowOpensManagerRealNamePage() {
        UserInfo u = signedIn("wanghai", null); // the dealer's second-net manager
        app.launch(com.welvivik.fax.production.activity.twomanager.SaleManagerActivity.class, null);
        String url = page();
        assertTrue(url, url.startsWith("http://app.example/driver4/co-own-InviteBuycar/er_cx_sales/realname_rz.html?token=" + u.getToken() + "&deviceId="));
        assertTrue(url, url.endsWith("&appType=3&deviceType=android"));
    }

    @Test
    public void SALES_31_saleReportTileOpensReport() {
        UserInfo u = signedIn("liming", null);
        app.fromHome("销售报表", com.welvivik.fax.production.activity.salereport.SaleReportActivity.class);
        assertPage("https://sales.example/driver4/producer-salesman-tmp/activityApproval/SalesReport.html?token=" + u.getToken() + "&accountId=" + u.getUserId());
    }

    @Test
    public void SALES_32_saleReportFormSavesScreenshotWithoutToolbar() {
        UserInfo u = signedIn("liming", null);
        Activity host = app.launch(com.welvivik.fax.production.activity.salereportform.SaleReportFormActivity.class, null);
        assertPage("https://portal.example/driver4/producer-salesman-tmp/activityApproval/SalesReport.html?token=" + u.getToken() + "&accountId=A5001");
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        int before = dir.exists() ? dir.list().length : 0;
        send("share", "{\"title\":\"销售报表\",\"url\":\"\",\"shareType\":2,\"subHeight\":56}");
        assertEquals("保存成功", AppDriver.toast());
        assertEquals(before + 1, dir.list().length);
        send("share", "{\"title\":\"销售报表\",\"content\":\"本月\",\"url\":\"http://portal.example/r\",\"shareType\":0,\"subHeight\":56}");
        assertFalse(com.umeng.socialize.ShareAction.getShareRecords().isEmpty());
    }

    @Test
    public void SALES_33_salesmanReportTileOpensReportPage() {
        UserInfo u = signedIn("liming", null);
        app.fromHome("销售人员报表", com.welvivik.fax.production.activity.browser.WebViewActivity.class);
        assertPage("http://app.example/driver4/producer-salesman-tmp/activityApproval/SalesReport.html?token=" + u.getToken() + "&accountId=A5001");
    }

    @Test
    public void SALES_34_directStoreOrdersTileOpensOrdersPage() {
        UserInfo u = signedIn("liming", null);
        app.fromHome("直营店订单", com.welvivik.fax.production.activity.browser.WebViewActivity.class);
        assertPage("http://app.example/driver4/product-electrictruck/electrictruck.html?token=" + u.getToken());
    }

    @Test
    public void SALES_12_noLocationFixStillOpensVisitsWithoutPosition() {
        UserInfo u = signedIn("liming", null);
        com.baidu.location.LocationClient.clearSimulatedLocation();
        app.launch(com.welvivik.fax.production.activity.salevisualization.TwoNetVisitActivity.class, null);
        String url = page();
        assertTrue(url, url.startsWith("https://wx.portal.example/jf_react/DriverApp/#/visitList?token=" + u.getToken()));
        assertTrue(url, url.endsWith("&longitude=&latitude=&addressDetail=&isDealer=1"));
    }

    @Test
    public void SALES_15_noLocationFixStillOpensUsedTruckPage() {
        UserInfo u = signedIn("liming", null);
        com.baidu.location.LocationClient.clearSimulatedLocation();
        app.launch(com.welvivik.fax.production.activity.secondcar.SecondCarActivity.class, null);
        assertPage("http://h5.example:6180/truck-web/?token=" + u.getToken() + "&appType=2&userType=1&platform=2&cityNmae=");
    }

    @Test
    public void SALES_29_noDeviceIdShowsToastAndLoadsNothing() {
        signedIn("chenjing", null);
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, null);
        app.launch(com.welvivik.fax.production.activity.saleadviser.SaleAdviserActivity.class, null);
        app.settle(500);
        assertEquals("无法获取设备号", AppDriver.toast());
        assertNull(shadowOf(first(app.current().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- SALES-01/02 sales records

    /** The row of the list that shows the text (as the user sees it after scrolling to it). */
    private View listRow(android.widget.ListView list, String text) {
        assertTrue(app.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View v = list.getAdapter().getView(i, null, list);
                if (v != null && find(v, text) != null) {
                    return true;
                }
            }
            return false;
        }));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (v != null && find(v, text) != null) {
                return v;
            }
        }
        throw new AssertionError(text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String dumpIds(View v) {
        StringBuilder b = new StringBuilder(v.getClass().getSimpleName());
        if (v instanceof TextView) b.append('"').append(((TextView) v).getText()).append('"');
        if (v instanceof android.support.v7.widget.RecyclerView) b.append("#").append(((android.support.v7.widget.RecyclerView) v).getAdapter() == null ? -1 : ((android.support.v7.widget.RecyclerView) v).getAdapter().getItemCount());
        if (v instanceof ViewGroup) { b.append("["); for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(dumpIds(((ViewGroup) v).getChildAt(i))).append(","); b.append("]"); }
        return b.toString();
    }

    private static String lastId(JsonArray table, String idKey) {
        return table.get(table.size() - 1).getAsJsonObject().get(idKey).getAsString();
    }

    /** On the sale entry screen: scans a car, types the invoice, customer, and picks owner, market and goods. */
    private void enterSale(String vin, String invoice, String phone, String name) {
        assertTrue(app.tap("btn_scan"));
        assertNotNull(app.screen(), app.waitFor(() -> com.zxing.activity.CaptureActivity.current() != null));
        assertTrue(com.zxing.activity.CaptureActivity.simulateDecode(vin, "CODE_128"));
        String chassis = vin.substring(vin.length() - 8);
        assertTrue(app.screen(), app.waitFor(() -> app.find(chassis) != null));
        assertTrue(app.type("ed_invoice_num", invoice));
        app.type("et_phone", phone);
        app.type("et_name", name);
        ((android.widget.Spinner) app.find("spinner")).setSelection(2); // 企业
        ((android.widget.Spinner) app.find("spinner_xf")).setSelection(1); // 公路物流
        app.settle(300);
        assertTrue(app.screen(), app.waitFor(() -> app.find("零担快运") != null));
        app.tap("零担快运");
        assertTrue(app.screen(), app.waitFor(() -> app.find("钢材") != null));
        app.tap("钢材");
    }

    @Test
    public void SALES_01_adviserListsSalesAddsSaleByScanAndRevokesIt() {
        signedIn("liming", "4"); // sales adviser
        app.fromHome("销售记录", com.welvivik.fax.production.activity.salerecord.SaleRecordListActivity.class);
        assertTrue(app.screen(), app.waitFor(() -> app.find("客户：王建国") != null));
        assertNull(app.find("客户：周强")); // another salesman's sale
        assertNull(app.find("客户：孙立")); // a light-truck sale
        assertEquals("4", ((TextView) app.find("tv_sale_car_number")).getText().toString()); // the summary of own sales
        assertEquals("2", ((TextView) app.find("tv_bind_number")).getText().toString());
        assertEquals("1", ((TextView) app.find("tv_recommendSales")).getText().toString());

        assertTrue(app.screen(), app.tap("iv_sale_car_add"));
        assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.activity.salerecord.SaleCarUpdateActivity.class));
        enterSale("LWVDA4253TQ108803", "20261217", "13912345678", "马骏");
        int before = backEnd.table("saleRecords").size();
        app.tap("btn_commit");
        assertTrue(app.screen(), app.waitFor(() -> app.current() instanceof com.welvivik.fax.production.activity.salerecord.SaleRecordListActivity));
        assertEquals(before + 1, backEnd.table("saleRecords").size());
        JsonObject saved = backEnd.table("saleRecords").get(before).getAsJsonObject(); // one record of the car, as the list reads it
        assertEquals("马骏", saved.get("customerName").getAsString());
        assertEquals("13912345678", saved.get("phone").getAsString());
        assertEquals("TQ108803", saved.get("chassisNum").getAsString());
        assertEquals("LWVDA4253TQ108803", saved.get("carVin").getAsString());
        assertEquals("20261217", saved.get("invoiceNumber").getAsString());
        assertEquals("中型车", saved.get("carType").getAsString());
        assertEquals("2", saved.get("vehicleOwner").getAsString());
        String id = lastId(backEnd.table("saleRecords"), "sellRecordId");

        // the sale is in the list with its time and salesman; revoking it marks it revoked at the back end and in the list
        View row = listRow((android.widget.ListView) app.find("list"), "客户：马骏");
        assertEquals("销售时间：" + saved.get("sellTime").getAsString(), ((TextView) row.findViewById(R.id.tv_sale_car_time)).getText().toString());
        assertEquals("李明", ((TextView) row.findViewById(R.id.tv_sale_name)).getText().toString());
        assertEquals("13912345678", ((TextView) row.findViewById(R.id.tv_sale_user_phone)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_cancel_sale_car).getVisibility());
        row.findViewById(R.id.tv_cancel_sale_car).performClick();
        assertTrue(app.waitFor(() -> "撤销成功".equals(AppDriver.toast())));
        assertEquals("1", row(backEnd.table("saleRecords"), "sellRecordId", id).get("cancelFlag").getAsString());
        assertNotNull(find(listRow((android.widget.ListView) app.find("list"), "客户：马骏"), "已撤销"));
    }

    @Test
    public void SALES_02_lightAdviserListsLightSalesAndAddsSaleByChassisInput() {
        signedIn("liming", "10"); // sales adviser (light trucks)
        app.fromHome("销售记录", com.welvivik.fax.production.activity.salerecordLite.SaleRecordListActivity.class);
        assertTrue(app.screen(), app.waitFor(() -> app.find("客户：济南鲁通运...") != null));
        assertNull(app.find("客户：王建国")); // a heavy-truck sale
        assertTrue(app.tap("iv_sale_car_add"));
        assertNotNull(app.waitForScreen(com.welvivik.fax.production.activity.salerecordLite.SaleCarUpdateActivity.class));
        assertTrue(app.tap("btn_scan"));
        assertTrue(app.waitFor(() -> com.zxing.activity.CaptureActivity.current() != null));
        assertTrue(app.tap("手动输入VIN码"));
        assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.activity.salerecordLite.SaleCarVINInputActivity.class));
        assertTrue(app.type("view_pwdView", "tq108804"));
        app.tap("btn_vinLogin");
        assertTrue(app.screen(), app.waitFor(() -> app.current() instanceof com.welvivik.fax.production.activity.salerecordLite.SaleCarUpdateActivity
                && app.find("TQ108804") != null));
        app.type("ed_invoice_num", "30261217");
        app.type("et_phone", "13812345670");
        app.type("et_name", "韩梅");
        app.type("et_goods_type", "快递");
        ((android.widget.Spinner) app.find("spinner")).setSelection(2); // 华东市场
        app.settle(200);
        int before = backEnd.table("saleRecords").size();
        app.tap("btn_commit");
        assertTrue(app.screen(), app.waitFor(() -> app.current() instanceof com.welvivik.fax.production.activity.salerecordLite.SaleRecordListActivity));
        JsonObject saved = backEnd.table("saleRecords").get(before).getAsJsonObject();
        assertEquals("qk", saved.get("line").getAsString());
        assertEquals("韩梅", saved.get("customerName").getAsString());
        assertEquals("快递", saved.get("goodsTypeName").getAsString());
        assertEquals("2", saved.get("goodsMarket").getAsString());
        assertEquals("TQ108804", saved.get("chassisNum").getAsString());
        assertEquals("30261217", saved.get("invoiceNumber").getAsString());
        View row = listRow((android.widget.ListView) app.find("list"), "客户：韩梅");
        assertEquals("销售时间：" + saved.get("sellTime").getAsString(), ((TextView) row.findViewById(R.id.tv_sale_car_time)).getText().toString());
    }

    @Test
    public void SALES_01_saleEntryRejectsMissingCarAndShortInvoice() {
        signedIn("liming", "4");
        app.launch(com.welvivik.fax.production.activity.salerecord.SaleCarUpdateActivity.class, null);
        int before = backEnd.table("saleRecords").size();
        app.tap("btn_commit");
        assertEquals("请先扫码车辆", AppDriver.toast());
        enterSale("LWVDA4253TQ108803", "2026121", "13912345678", "马骏"); // 7 digits
        app.tap("btn_commit");
        assertEquals("请填写正确发票号", AppDriver.toast());
        assertEquals(before, backEnd.table("saleRecords").size());
        assertTrue(app.find("btn_commit").isEnabled());
    }

    @Test
    public void SALES_01_scanOfCarUnknownToSystemShowsServerMessage() {
        signedIn("liming", "4");
        app.launch(com.welvivik.fax.production.activity.salerecord.SaleCarUpdateActivity.class, null);
        app.tap("btn_scan");
        assertTrue(app.waitFor(() -> com.zxing.activity.CaptureActivity.current() != null));
        assertTrue(com.zxing.activity.CaptureActivity.simulateDecode("LWVDA4253ZZ999999", "CODE_128"));
        assertTrue(app.screen(), app.waitFor(() -> app.current() instanceof com.welvivik.fax.production.activity.salerecord.SaleCarUpdateActivity));
        assertEquals("非本系统车辆，请核对VIN号", AppDriver.toast());
        assertNull(app.find("ZZ999999"));
    }

    @Test
    public void SALES_01_managerSeesOwnSalesWithoutAddButton() {
        signedIn("zhaolei", null); // dealer manager
        app.fromHome("销售记录", com.welvivik.fax.production.activity.salerecord.SaleRecordListActivity.class);
        assertTrue(app.screen(), app.waitFor(() -> app.find("客户：周强") != null));
        assertNull(app.find("iv_sale_car_add"));
    }

    // ---------------------------------------------------------------- SALES-03/04 feedback

    /** Picks a feedback type in the type window (a popup over the screen). */
    private void pickFeedbackType(String name) {
        assertTrue(app.tap("ll_fb_type"));
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        View content = popup.getContentView(); // the window lays out its list as it shows
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        View item = find(content, name);
        assertNotNull(name + " " + popup.isShowing() + " " + dumpIds(content), item);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        app.settle(100);
        assertEquals(name, ((TextView) app.find("tv_fb_type")).getText().toString());
    }

    private void feedbackJob(Class<? extends Activity> listScreen, Class<? extends Activity> detailScreen, String unreadTopic, String line,
                             String defaultType, String type, String typeValue) {
        app.fromHome("信息反馈", listScreen);
        assertTrue(app.screen(), app.waitFor(() -> app.find(unreadTopic) != null));
        JsonObject unread = row(backEnd.table("feedbacks"), "name", unreadTopic);
        restore.add(() -> unread.addProperty("readStatus", "0"));
        String id = unread.get("id").getAsString();
        assertTrue(app.tap(unreadTopic));
        assertNotNull(app.screen(), app.waitForScreen(detailScreen));
        assertTrue(app.screen(), app.waitFor(() -> app.find(row(backEnd.table("feedbacks"), "id", id).get("describe").getAsString()) != null));
        assertEquals("1", row(backEnd.table("feedbacks"), "id", id).get("readStatus").getAsString()); // marked read
        app.back();
        assertTrue(app.waitFor(() -> listScreen.isInstance(app.current())));

        app.tap("tv_add");
        assertTrue(app.waitFor(() -> app.find("tv_submit") != null && defaultType.contentEquals(((TextView) app.find("tv_fb_type")).getText())));
        pickFeedbackType(type);
        app.type("et_topic", "希望增加语音导航");
        app.type("et_description", "客户建议QT6增加国语语音导航。");
        int before = backEnd.table("feedbacks").size();
        app.tap("tv_submit");
        assertTrue(app.screen(), app.waitFor(() -> listScreen.isInstance(app.current()) && app.find("希望增加语音导航") != null));
        JsonObject saved = backEnd.table("feedbacks").get(before).getAsJsonObject();
        assertEquals(typeValue, saved.get("type").getAsString());
        assertEquals(type, saved.get("typeValue").getAsString()); // the row's #type# and time, as the list shows them
        assertNotNull(app.screen(), app.find(saved.get("updateTime").getAsString()));
        assertEquals("客户建议QT6增加国语语音导航。", saved.get("describe").getAsString());
        assertEquals(line, saved.has("line") ? saved.get("line").getAsString() : "");
    }

    @Test
    public void SALES_03_feedbackListDetailMarksReadAndNewFeedbackIsSaved() {
        signedIn("liming", null);
        feedbackJob(com.welvivik.fax.production.activity.feedback.FeedbackListActivity.class,
                com.welvivik.fax.production.activity.feedback.MessageFeedbackDetailActivity.class, "QT6驾驶室异响", "", "质量问题", "产品建议", "3");
        assertNull(app.find("轻卡油耗偏高")); // light-truck feedback is not in this list
    }

    @Test
    public void SALES_04_lightFeedbackListDetailAndNewFeedbackGoToLightLine() {
        signedIn("liming", "8"); // general manager (light trucks)
        feedbackJob(com.welvivik.fax.production.activity.feedbackLite.FeedbackListActivity.class,
                com.welvivik.fax.production.activity.feedbackLite.MessageFeedbackDetailActivity.class, "轻卡油耗偏高", "qk", "产品建议", "服务问题", "3");
        assertNull(app.find("QT6驾驶室异响"));
    }

    @Test
    public void SALES_03_feedbackWithoutTopicIsNotSent() {
        signedIn("liming", null);
        app.launch(com.welvivik.fax.production.activity.feedback.MessageFeedbackActivity.class, null);
        app.type("et_description", "只有描述");
        int before = backEnd.table("feedbacks").size();
        app.tap("tv_submit");
        assertEquals("请填写主题和问题描述。", AppDriver.toast());
        assertEquals(before, backEnd.table("feedbacks").size());
    }

    // ---------------------------------------------------------------- SALES-18..21 distributor

    @Test
    public void SALES_18_distributorInfoShowsDealerAndOpensLocationScreen() {
        signedIn("zhaolei", null);
        openDistributorInfo();
        assertTrue(app.screen(), app.waitFor(() -> app.find("济南鲁通汽车销售服务有限公司") != null));
        assertNotNull(app.screen(), app.find("山东省济南市槐荫区经十西路2888号"));
        assertTrue(app.screen(), app.screen().contains("SD0531001"));
        assertNull(app.find("ll_jxs_update")); // no report under review
        android.widget.ListView outlets = (android.widget.ListView) app.find("list"); // its second-level outlets, not another dealer's
        assertNotNull(listRow(outlets, "SD0531101-济南鲁通长清二级网点"));
        assertNotNull(listRow(outlets, "SD0531102-济南鲁通章丘二级网点"));
        assertEquals(2, outlets.getAdapter().getCount());
        app.tap("ll_jxs");
        assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.activity.distributor.SelectLocationActivity.class));
    }

    @Test
    public void SALES_19_reportCurrentPositionGoesToReviewAndShowsUnderReview() {
        signedIn("liming", null);
        app.launch(com.welvivik.fax.production.activity.distributor.DistributorInfoActivity.class, null);
        JsonObject kept = row(backEnd.table("distributors"), "tId", "101").deepCopy();
        restore.add(() -> kept.entrySet().forEach(e -> row(backEnd.table("distributors"), "tId", "101").add(e.getKey(), e.getValue())));
        assertTrue(app.waitFor(() -> app.find("济南鲁通汽车销售服务有限公司") != null));
        app.tap("ll_jxs");
        assertNotNull(app.waitForScreen(com.welvivik.fax.production.activity.distributor.SelectLocationActivity.class));
        app.settle(500);
        app.tap("iv_go_loc_point"); // locate: the plant's position becomes the choice
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("当前位置:")));
        app.tap("iv_save");
        assertTrue(app.screen(), app.waitFor(() -> app.find("确认") != null));
        app.tap("确认");
        assertTrue(app.screen(), app.waitFor(() -> "位置上报成功".equals(AppDriver.toast())));
        JsonObject dealer = row(backEnd.table("distributors"), "tId", "101");
        assertEquals("0", dealer.get("auditStatus").getAsString());
        assertEquals("36067082", dealer.get("auditTeamLat").getAsString());
        assertEquals("120382650", dealer.get("auditTeamLon").getAsString());
        assertEquals("liming", dealer.get("auditAccountName").getAsString()); // the submitter, as the checking screen shows him
        assertNotEquals(kept.get("createTime").getAsString(), dealer.get("createTime").getAsString());
        assertTrue(app.waitFor(() -> app.current() instanceof com.welvivik.fax.production.activity.distributor.DistributorInfoActivity
                && app.find("审核中") != null));
    }

    @Test
    public void SALES_19_saveWithoutChoosingPlaceSaysNothingToReport() {
        signedIn("liming", null);
        JsonObject dealer = row(backEnd.table("distributors"), "tId", "101");
        app.launch(com.welvivik.fax.production.activity.distributor.SelectLocationActivity.class, new Intent()
                .putExtra("DistributorInfo", new Gson().fromJson(dealer, com.sytevel.model.DistributorInfo.class)).putExtra("lv", "1"));
        app.settle(500);
        app.tap("iv_save");
        assertEquals("无需上报位置", AppDriver.toast());
        assertEquals("", dealer.get("auditStatus").getAsString());
    }

    @Test
    public void SALES_19_dealerWithoutStoredPositionReportsWhereTheDeviceIs() {
        signedIn("liming", null);
        JsonObject dealer = row(backEnd.table("distributors"), "tId", "101");
        JsonObject kept = dealer.deepCopy();
        restore.add(() -> kept.entrySet().forEach(e -> dealer.add(e.getKey(), e.getValue())));
        dealer.addProperty("teamLat", 0); // no position stored yet
        dealer.addProperty("teamLon", 0);
        app.launch(com.welvivik.fax.production.activity.distributor.DistributorInfoActivity.class, null);
        assertTrue(app.waitFor(() -> app.find("济南鲁通汽车销售服务有限公司") != null));
        app.tap("ll_jxs");
        assertNotNull(app.waitForScreen(com.welvivik.fax.production.activity.distributor.SelectLocationActivity.class));
        app.settle(500);
        app.tap("iv_save"); // the map opened on the device's fix at the plant
        assertTrue(app.screen(), app.waitFor(() -> app.find("确认") != null));
        app.tap("确认");
        assertTrue(app.screen(), app.waitFor(() -> "位置上报成功".equals(AppDriver.toast())));
        assertEquals("36067082", dealer.get("auditTeamLat").getAsString());
        assertEquals("120382650", dealer.get("auditTeamLon").getAsString());
    }

    @Test
    public void SALES_20_reportUnderReviewShowsCheckingScreen() {
        signedIn("chenjing", null);
        JsonObject dealer = row(backEnd.table("distributors"), "tId", "102");
        app.launch(com.welvivik.fax.production.activity.distributor.DistributorInfoActivity.class, null);
        assertTrue(app.screen(), app.waitFor(() -> app.find("审核中") != null));
        app.tap("ll_jxs_update");
        assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.activity.distributor.LocationCheckingActivity.class));
        app.settle(500);
        assertNotNull(app.screen(), app.find("位置审核中"));
        assertEquals(dealer.get("createTime").getAsString(), ((TextView) app.find("tv_loc_submit_time")).getText().toString());
        assertEquals("陈静（chenjing）", ((TextView) app.find("tv_loc_submitter")).getText().toString());
    }

    @Test
    public void SALES_21_contactRowSavesNewContactOfSecondNetDealer() {
        signedIn("zhaolei", null);
        JsonObject dot = row(backEnd.table("distributors"), "tId", "103");
        openDistributorInfo();
        assertTrue(app.screen(), app.waitFor(() -> app.find("刘志强") != null));
        app.tap("刘志强"); // the second-net dealer's contact row
        assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.activity.userinfo.UpdateContactActivity.class));
        assertTrue(app.screen(), app.screen().contains("刘志强"));
        JsonObject kept = dot.deepCopy();
        restore.add(() -> kept.entrySet().forEach(e -> dot.add(e.getKey(), e.getValue())));
        assertTrue(app.screen(), app.screen().contains("SD0531101-济南鲁通长清二级网点"));
        app.type("et_name", "王海");
        app.type("et_phone_number", "13869100808");
        app.tap("tv_submit");
        assertTrue(app.screen(), app.waitFor(() -> "王海".equals(dot.get("contactUser").getAsString())));
        assertEquals("13869100808", dot.get("contactTel").getAsString());
    }


    // ---------------------------------------------------------------- SALES-22..24 key-account visits

    @Test
    public void SALES_22_kaManagerSeesMonthPlanThenVisitRecordsThenDetail() {
        signedIn("liming", "7"); // exclusive key-account manager
        app.fromHome("大客户拜访", com.welvivik.fax.production.activity.big_client_visit.BigClientVisitActivity.class);
        assertTrue(app.screen(), app.waitFor(() -> app.find("顺丰速运济南分公司") != null && app.find("山东高速物流集团有限公司") != null));
        assertNull(app.find("青岛港集装箱运输有限公司")); // another manager's customer
        app.tap("山东高速物流集团有限公司");
        assertTrue(app.screen(), app.waitFor(() -> app.find("新车型推介") != null && app.find("售后回访") != null));
        assertNull(app.find("合同洽谈")); // a visit of another customer
        app.tap("新车型推介");
        JsonObject visit = row(backEnd.table("kaVisits"), "vId", "9601");
        assertTrue(app.screen(), app.waitFor(() -> app.find(visit.get("workRecord").getAsString()) != null));
        assertNotNull(app.find(visit.get("phoneAddress").getAsString()));
    }

    @Test
    public void SALES_22_monthWithoutPlanSaysNoRecords() {
        signedIn("liming", "7");
        app.launch(com.welvivik.fax.production.activity.big_client_visit.BigClientVisitActivity.class, null);
        assertTrue(app.waitFor(() -> app.find("山东高速物流集团有限公司") != null));
        app.tap("iv_next"); // next month: nothing planned
        assertTrue(app.screen(), app.waitFor(() -> "该月无记录！".equals(AppDriver.toast())));
        assertNull(app.find("山东高速物流集团有限公司"));
    }

    @Test
    public void SALES_24_chooseClientReturnsPickedCustomer() {
        signedIn("liming", "7");
        app.launch(com.welvivik.fax.production.activity.big_client_visit.ChooseClientActivity.class, null);
        assertTrue(app.screen(), app.waitFor(() -> app.find("济南城建渣土运输有限公司") != null));
        Activity chooser = app.current();
        app.tap("济南城建渣土运输有限公司");
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Object picked = shadowOf(chooser).getResultIntent().getExtras().get(com.welvivik.fax.production.activity.big_client_visit.ChooseClientActivity.PICKED_DATA);
        assertTrue(String.valueOf(new Gson().toJson(picked)), new Gson().toJson(picked).contains("9102"));
    }

    /** The popup window now shown, laid out as the window would lay it out. */
    private View popup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        return content;
    }

    private static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void SALES_23_onSiteCheckInWithCustomerIsSubmitted() {
        signedIn("liming", "7");
        com.baidu.location.LocationClient.setSimulatedLocation(36.665400, 117.125800); // at the customer's site
        app.launch(com.welvivik.fax.production.activity.big_client_visit.BigClientVisitActivity.class, null);
        assertTrue(app.waitFor(() -> app.find("山东高速物流集团有限公司") != null));
        assertTrue(app.tap("拜访"));
        assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.activity.big_client_visit.AddClientVisitActivity.class));
        app.settle(500);
        app.tap("ll_choose_client");
        assertTrue(app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
        View pop = popup();
        View client = find(pop, "山东高速物流集团有限公司");
        assertNotNull(dumpIds(pop), client);
        click(client);
        app.settle(100);
        popup().findViewById(R.id.tv_confirm).performClick();
        assertTrue(app.screen(), app.waitFor(() -> app.find("济南市历下区龙奥北路8号") != null)); // the customer's site nearby
        assertNull(app.screen(), app.find("青岛市市南区香港中路18号")); // its site far away is not
        app.type("et_topic", "年度采购洽谈");
        app.type("et_description", "确认明年一季度采购20台QT6。");
        int before = backEnd.table("kaVisits").size();
        JsonObject plan = null;
        for (com.google.gson.JsonElement e : backEnd.table("kaVisitPlans")) { // this month's plan of the customer
            if (e.getAsJsonObject().get("kaId").getAsString().equals("9101") && e.getAsJsonObject().get("month").getAsString()
                    .equals(new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date()))) {
                plan = e.getAsJsonObject();
            }
        }
        JsonObject kept = plan.deepCopy();
        JsonObject planned = plan;
        restore.add(() -> kept.entrySet().forEach(e -> planned.add(e.getKey(), e.getValue())));
        app.tap("tv_submit");
        assertTrue(app.screen(), app.waitFor(() -> backEnd.table("kaVisits").size() == before + 1));
        JsonObject saved = backEnd.table("kaVisits").get(before).getAsJsonObject();
        assertEquals("9101", saved.get("kaId").getAsString());
        assertEquals("年度采购洽谈", saved.get("jobContent").getAsString());
        assertEquals("山东高速物流集团有限公司", saved.get("kaName").getAsString());
        assertEquals("济南市历下区龙奥北路8号", saved.get("nearbyAddress").getAsString());
        String day = saved.get("createTime").getAsString().substring(0, 10);
        assertEquals(Integer.parseInt(kept.get("actualVisitCnt").getAsString()) + 1, Integer.parseInt(plan.get("actualVisitCnt").getAsString()));
        // back on the month's plan, the customer's last visit is today's
        assertTrue(app.screen(), app.waitFor(() -> app.current() instanceof com.welvivik.fax.production.activity.big_client_visit.BigClientVisitActivity
                && app.find(day) != null));
    }

    @Test
    public void SALES_23_submitWithoutCustomerIsRefused() {
        signedIn("liming", "7");
        app.launch(com.welvivik.fax.production.activity.big_client_visit.AddClientVisitActivity.class, null);
        app.settle(500);
        app.type("et_topic", "年度采购洽谈");
        app.type("et_description", "确认采购。");
        int before = backEnd.table("kaVisits").size();
        app.tap("tv_submit");
        assertEquals("有必填项未填写，请检查", AppDriver.toast());
        assertEquals(before, backEnd.table("kaVisits").size());
    }

    /** Taps the photo tile, picks 拍照 and lets the device's camera app save a photo where the app asked. */
    private void takePhoto(Activity form, String tile) throws Exception {
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo(); // the device has a camera app
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        app.outside.clear();
        assertTrue(app.screen(), app.tap(tile));
        View window = popup();
        window.findViewById(R.id.btn_capture).performClick();
        assertTrue(app.screen(), app.waitFor(() -> app.outside.stream().anyMatch(i -> android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()))));
        Intent shot = app.outside.stream().filter(i -> android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())).findFirst().get();
        android.net.Uri out = shot.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.io.File photo = new java.io.File(form.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        assertTrue(photo.getPath(), photo.exists());
        try (java.io.OutputStream o = new java.io.FileOutputStream(photo)) { // the camera saves the photo where it was asked to
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(form).receiveResult(shot, Activity.RESULT_OK, null);
        app.settle(200);
    }

    @Test
    public void SALES_03_feedbackWithCameraPhotoUploadsPhotoFirst() throws Exception {
        signedIn("liming", null);
        Activity form = app.launch(com.welvivik.fax.production.activity.feedback.MessageFeedbackActivity.class, null);
        assertTrue(app.waitFor(() -> "质量问题".contentEquals(((TextView) app.find("tv_fb_type")).getText())));
        takePhoto(form, "拍照上传（0/5）");
        app.settle(200);
        assertTrue(app.screen(), app.waitFor(() -> app.find("拍照上传（1/5）") != null));
        app.type("et_topic", "驾驶室漏水");
        app.type("et_description", "雨天驾驶室左侧漏水。");
        int before = backEnd.table("feedbacks").size();
        app.tap("tv_submit");
        assertTrue(app.screen(), app.waitFor(() -> backEnd.table("feedbacks").size() == before + 1));
        JsonObject saved = backEnd.table("feedbacks").get(before).getAsJsonObject();
        assertTrue(saved.toString(), saved.get("picUrls").getAsString().contains("/files/"));
        assertEquals("驾驶室漏水", saved.get("name").getAsString());
    }

    @Test
    public void SALES_23_checkInPhotoIsWatermarkedAndUploaded() throws Exception {
        signedIn("liming", "7");
        com.baidu.location.LocationClient.setSimulatedLocation(36.665400, 117.125800);
        Activity form = app.launch(com.welvivik.fax.production.activity.big_client_visit.AddClientVisitActivity.class, null);
        app.settle(500);
        app.tap("ll_choose_client");
        assertTrue(app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
        click(find(popup(), "山东高速物流集团有限公司"));
        app.settle(100);
        popup().findViewById(R.id.tv_confirm).performClick();
        assertTrue(app.screen(), app.waitFor(() -> app.find("济南市历下区龙奥北路8号") != null));
        takePhoto(form, "拍照上传（0/5）");
        assertTrue(app.screen(), app.waitFor(() -> app.find("拍照上传（1/5）") != null));
        app.type("et_topic", "现场回访");
        app.type("et_description", "查看车队车辆状态。");
        int before = backEnd.table("kaVisits").size();
        app.tap("tv_submit");
        assertTrue(app.screen(), app.waitFor(() -> backEnd.table("kaVisits").size() == before + 1));
        JsonObject saved = backEnd.table("kaVisits").get(before).getAsJsonObject();
        assertTrue(saved.toString(), saved.toString().contains("/files/"));
    }
}
