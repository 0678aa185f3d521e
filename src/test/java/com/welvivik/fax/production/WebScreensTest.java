package com.welvivik.fax.production;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.common.ui.TitlebarActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sytevel.model.UserInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welvivik.fax.production.activity.DownloadFileAndOpenActivity;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.activity.PdfActivity;
import com.welvivik.fax.production.activity.apply.AddressApplyActivity;
import com.welvivik.fax.production.activity.apply.FilesApplyActivity;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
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
import com.welvivik.fax.production.activity.ermanager.TwoManagerInfoActivity;
import com.welvivik.fax.production.activity.examination.ExaminationActivity;
import com.welvivik.fax.production.activity.examination_answer.AnsweringActivity;
import com.welvivik.fax.production.activity.forwardinggraph.ForwardingGraphActivity;
import com.welvivik.fax.production.activity.forwardinggraph.ForwardingGraphDetailActivity;
import com.welvivik.fax.production.activity.materialchecking.MaterialCheckingActivity;
import com.welvivik.fax.production.activity.materialforward.ForwardingMaterialDetailActivity;
import com.welvivik.fax.production.activity.materialforward.MaterialForwardActivity;
import com.welvivik.fax.production.activity.monthly_grade.MonthlyGradeActivity;
import com.welvivik.fax.production.activity.monthly_manage.MonthlyManageActivity;
import com.welvivik.fax.production.activity.permission_audit.PermissonAuditActivity;
import com.welvivik.fax.production.activity.permission_request.PermissonRequestActivity;
import com.welvivik.fax.production.activity.prototypereport.PrototypeReportActivity;
import com.welvivik.fax.production.activity.publicity.SubmitPublicityActivity;
import com.welvivik.fax.production.activity.ryrz.RyrzActivity;
import com.welvivik.fax.production.activity.storecustomer.StoreCustomerActivity;
import com.welvivik.fax.production.activity.training_xuan_guan.QKXGPdfActivity;
import com.welvivik.fax.production.activity.training_xuan_guan.TrainingXGActivity;
import com.welvivik.fax.production.activity.training_xuan_guan.XGPdfActivity;
import com.welvivik.fax.production.activity.trainingmaterial.TrainingMaterialActivity;
import com.welvivik.fax.production.activity.trainingmaterial.TrainingMaterialDetailActivity;
import com.welvivik.fax.production.activity.videosharing.VideoSharingActivity;
import com.welvivik.fax.production.activity.visit_manage.VisitManageActivity;
import com.welvivik.fax.production.activity.wlfygl.WlfyglActivity;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.XWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import standin.AppDriver;
import standin.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppDriver.row;

/**
 * The web-page screens reached from home menu tiles, messages and goPage (WEB-57..93). Users of the stand-in back end
 * (backend-core.json, backend-webscreens.json) by role: liming dealer general manager (gm 1), hanxue / chenjing sales
 * advisor (gm 2), qianfeng light general manager (6), zhoumin light advisor (7), wuhao light activity clerk (8),
 * zhengkai light agent manager (9), chenbo agent manager (23), fenglei light sales manager (21), weidong / jiangtao
 * second-level manager heavy / light (24 / 25).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebScreensTest.TitledPage.class, AppDriver.DevicePdfRenderer.class, AppDriver.DevicePdfRenderer.Page.class})
public class WebScreensTest {
    private static final String DRIVER4 = "http://app.example/driver4";
    private final AppDriver app = new AppDriver();
    private BackEnd backEnd;
    private UserInfo user;

    /** The page's document title, as a browser reports it once the page has loaded. */
    @Implements(WebView.class)
    public static class TitledPage extends ShadowWebView {
        static String title;
        static int loads;

        @Implementation
        protected String getTitle() {
            return title;
        }

        @Implementation
        protected void loadUrl(String url) {
            loads++;
            super.loadUrl(url);
        }
    }

    @Before
    public void setUp() {
        backEnd = AppDriver.backEnd();
        AppDriver.deviceAtPlant();
        TitledPage.title = null;
        TitledPage.loads = 0;
        ShareAction.clearShareRecords();
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    // ---- helpers

    /** The session a login leaves (LoginActivity.saveLoginData): the user in the application and in SP loginUser. */
    private UserInfo signedIn(String userName) {
        JsonObject record = row(backEnd.table("users"), "userName", userName);
        assertNotNull("no user " + userName, record);
        user = new Gson().fromJson(record, UserInfo.class);
        user.setIsAuto("true");
        MyApplication.getApplication().setUserInfo(userName, user);
        MyApplication.getApplication().getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit()
                .putString("loginUser", new Gson().toJson(user)).apply();
        Constants.getAccountType(); // the role code, as Main and the home page set it
        return user;
    }

    /** The user's home page after the login: MainActivity with the role's menu, real-name status read. */
    private void home(String userName) {
        signedIn(userName);
        MyApplication.auditStatus = -1;
        app.launch(MainActivity.class, null);
        assertTrue(app.screen(), app.waitFor(() -> MyApplication.auditStatus >= 0));
        app.settle(300);
    }

    /** Taps a home menu tile and waits for the screen it opens. */
    private <T extends Activity> T tile(String label, Class<T> screen) {
        assertTrue(label + "\n" + app.screen(), app.tap(label));
        T opened = app.waitForScreen(screen);
        assertNotNull(label + "\n" + app.screen(), opened);
        return opened;
    }

    /** Home of the user, tap the tile, expect the screen to load the URL; then the page's title shows in the bar. */
    private Activity opens(String userName, String label, Class<? extends Activity> screen, String url, String pageTitle) {
        home(userName);
        Activity host = tile(label, screen);
        shows(host, url, pageTitle);
        return host;
    }

    /** The screen's web view loaded the URL; when the page reports its title the title bar shows it. */
    private void shows(Activity host, String expected, String pageTitle) {
        String url = expected.replace("{tk}", token()); // the signed-in user's token
        app.waitFor(() -> page(host).getLastLoadedUrl() != null && !"about:blank".equals(page(host).getLastLoadedUrl()));
        assertEquals(url, page(host).getLastLoadedUrl());
        if (url.startsWith("file:///android_asset/")) { // a bundled page: the app ships it
            assertTrue(url, AppDriver.assetPage(url).contains("<title>" + pageTitle + "</title>"));
        }
        TitledPage.title = pageTitle;
        page(host).getWebViewClient().onPageFinished(web(host), url);
        app.settle(100);
        assertEquals(pageTitle, ((TitlebarActivity) host).getTitleBarView().getTextview_title().getText().toString());
    }

    private String token() {
        return user.getToken();
    }

    private static XWebView web(Activity host) {
        XWebView found = find(host.getWindow().getDecorView());
        assertNotNull("no web view in " + host, found);
        return found;
    }

    private static XWebView find(View view) {
        if (view instanceof XWebView && view.getVisibility() == View.VISIBLE && ((XWebView) view).isAttachedToWindow()) {
            return (XWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                XWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ShadowWebView page(Activity host) {
        return shadowOf((WebView) web(host));
    }

    /** The page calls window.mobileAgent.sendMessage(JSON.stringify({name, configure})). */
    private void send(Activity host, String name, String configure) {
        SimpleInjectJsMobileAgent agent = (SimpleInjectJsMobileAgent) page(host).getJavascriptInterface("mobileAgent");
        assertNotNull("no mobileAgent in the page", agent);
        agent.sendMessage("{\"name\":\"" + name + "\",\"configure\":" + configure + "}");
        app.settle(300);
    }

    /** Opens the message tab and taps the message with this title. */
    private void openMessage(String title) {
        ((TabHost) app.current().findViewById(android.R.id.tabhost)).setCurrentTabByTag("消息");
        assertTrue(app.screen(), app.waitFor(() -> app.find(title) != null));
        View row = app.find(title);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        app.settle(200);
    }

    private <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T host = app.launch(screen, intent);
        assertNotNull(app.screen(), host);
        app.settle(300);
        return host;
    }

    // ---- the screens as their callers open them

    @Test
    public void WEB_57_digitalMarketingOpensLeadsPageAfterMicrophoneGrant() {
        home("hanxue"); // sales advisor with sales control
        tile("数字营销", ClueManageActivity.class);
        shows(app.current(), "https://crm.example/leads-app/#/userList?token={tk}", "线索管理");
    }

    @Test
    public void WEB_58_addressAuditLoadsHeavyOrLightPage() {
        opens("chenbo", "地址审核", AddressApplyActivity.class,
                "http://jfx.example/driver4/product-addressAudit/addressAudit.html?token={tk}", "地址审核");
        app.closeAll();
        opens("zhengkai", "地址审核", AddressApplyActivity.class,
                "http://jfx.example/driver4/qk-product-addressAudit/addressAudit.html?token={tk}", "地址审核");
    }

    @Test
    public void WEB_59_fileAuditLoadsHeavyOrLightPage() {
        opens("chenbo", "档案审核", FilesApplyActivity.class,
                "http://jfx.example/driver4/product-filesAudit/fileAuditList.html?token={tk}", "档案审核");
        app.closeAll();
        opens("fenglei", "档案审核", FilesApplyActivity.class,
                "http://jfx.example/driver4/qk-product-filesAudit/fileAuditList.html?token={tk}", "档案审核");
    }

    @Test
    public void WEB_60_activitySignInListOpens() {
        opens("chenbo", "活动签到信息", ActivitiesSignActivity.class,
                "https://mobile.portal.example/web_react/DriverApp/#/activity/list?token={tk}", "活动签到");
    }

    @Test
    public void WEB_61_meetingManagementOpens() {
        opens("liming", "晨夕会管理", ConversationManagerActivity.class,
                "http://portal.example/driver4/producer-meeting/meeting.html?token={tk}", "晨夕会管理");
    }

    @Test
    public void WEB_62_dreamPartnerMaintenanceAsManagerOrAdvisor() {
        opens("liming", "梦想合伙人维护", DreamPartnerActivity.class,
                "https://app.service.example/qq_react2/dreamPartner/#/partnerMaintain?token={tk}&isManager=1", "合伙人维护");
        app.closeAll();
        opens("hanxue", "梦想合伙人维护", DreamPartnerActivity.class,
                "https://app.service.example/qq_react2/dreamPartner/#/partnerMaintain?token={tk}&isManager=2", "合伙人维护");
    }

    @Test
    public void WEB_63_warmHeartFundFromTileAndFromMessage() {
        opens("liming", "暖心基金", WarmHeartFundActivity.class,
                "https://app.service.example/qq_react2/dreamPartner/#/warmFund?token={tk}", "暖心基金");
        app.closeAll();
        home("hanxue"); // the advisor's fund application message
        openMessage("暖心基金申请");
        WarmHeartFundActivity host = app.waitForScreen(WarmHeartFundActivity.class);
        assertNotNull(app.screen(), host);
        shows(host, "https://app.service.example/qq_react2/dreamPartner/#/warmFund?token={tk}", "暖心基金");
    }

    @Test
    public void WEB_64_inviteToStoreConfirmOpens() {
        opens("liming", "邀约到店确认", InviteToStoreActivity.class,
                "https://app.service.example/qq_react2/dreamPartner/#/inviteConfirm?token={tk}", "邀约到店确认");
    }

    @Test
    public void WEB_65_recommendPurchaseConfirmOpens() {
        opens("liming", "推荐购车确认", RecomCarBuyingActivity.class,
                "https://app.service.example/qq_react2/dreamPartner/#/recommendConfirm?token={tk}", "推荐购车确认");
    }

    @Test
    public void WEB_66_qualityProposalsOpens() {
        opens("liming", "优质建议", HighQualityProposalActivity.class,
                "https://app.service.example/qq_react2/dreamPartner/#/qualityAdvice?token={tk}", "优质建议");
    }

    @Test
    public void WEB_67_liaisonConfigOpens() {
        opens("liming", "配置联络员", ConfigLiaisonManActivity.class,
                "https://mobile.service.example/jf_react/DriverApp/#/dreamLiaison?token={tk}", "配置联络员");
    }

    @Test
    public void WEB_68_secondNetManagersOfOwnCompany() {
        opens("liming", "二网经理管理", TwoManagerActivity.class,
                "https://app.service.example/driver4/producer-NetworkManager/networkManagerList.html?token={tk}&agent=" + android.net.Uri.encode("济南鲁通汽车销售服务有限公司"), "二网经理管理");
    }

    @Test
    public void WEB_69_messageOpensSecondNetManagerDetail() {
        home("chenbo");
        openMessage("二网经理信息变更");
        TwoManagerInfoActivity host = app.waitForScreen(TwoManagerInfoActivity.class);
        assertNotNull(app.screen(), host);
        shows(host, "https://app.service.example/driver4/producer-NetworkManager/networkManagerInfo.html?token=" + token()
                + "&accountId=A6001", "二网经理详情");
    }

    @Test
    public void WEB_70_examsOnlineOrBundledForLightAdvisor() {
        opens("liming", "考试问卷", ExaminationActivity.class, DRIVER4 + "/examination_mod/index.html?token={tk}", "考试中心");
        app.closeAll();
        opens("zhoumin", "考试问卷", ExaminationActivity.class,
                "file:///android_asset/src/qk-examination_mod/index.html?token={tk}", "考试中心");
    }

    @Test
    public void WEB_71_agentExamsHeavyOrLight() {
        opens("chenbo", "考试答题", AnsweringActivity.class, DRIVER4 + "/examination_mod_agent/index.html?token={tk}", "考试答题");
        app.closeAll();
        opens("zhengkai", "考试答题", AnsweringActivity.class, DRIVER4 + "/qk-examination_mod_agent/index.html?token={tk}", "考试答题");
    }

    @Test
    public void WEB_72_sharePhotoListByRole() {
        opens("liming", "转发图文", ForwardingGraphActivity.class,
                "https://app.example/driver4/producer-SharePhoto/sharePhotoList.html?token={tk}&role=1&accId=A5001", "转发图文");
        app.closeAll();
        opens("zhoumin", "转发图文", ForwardingGraphActivity.class,
                "https://app.example/driver4/qk-producer-SharePhoto/sharePhotoList.html?token={tk}&role=2&accId=A5903", "转发图文");
    }

    @Test
    public void WEB_73_sharePhotoDetailOpensFromListAndSharesToWeChatAndReports() {
        Activity list = opens("liming", "转发图文", ForwardingGraphActivity.class,
                "https://app.example/driver4/producer-SharePhoto/sharePhotoList.html?token={tk}&role=1&accId=A5001", "转发图文");
        send(list, "goPage", "{\"pageName\":\"SHARE_PHOTO_DETAIL\",\"arguments\":{\"pmId\":\"PM301\",\"pmForm\":\"1\","
                + "\"pmShareTitle\":\"QT6 2027款上市\",\"pmShareDesc\":\"全新动力链\",\"pmSharePic\":\"http://app.example/img/j6p.jpg\"}}");
        ForwardingGraphDetailActivity detail = app.waitForScreen(ForwardingGraphDetailActivity.class);
        assertNotNull(app.screen(), detail);
        shows(detail, DRIVER4 + "/producer-SharePhoto/sharePhotoDetail.html?token={tk}&pmId=PM301&accId=A5001&role=1&appType=4&agentId=A5001", "图文详情");

        detail.findViewById(R.id.titlebar_right_image).performClick(); // the share button
        PopupWindow board = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board != null && board.isShowing());
        board.getContentView().findViewById(R.id.view_friend).performClick(); // to a WeChat friend
        assertTrue(app.waitFor(() -> row(backEnd.table("pmForwards"), "id", "PM301") != null));
        assertEquals("2", row(backEnd.table("pmForwards"), "id", "PM301").get("shareType").getAsString());
        ShareAction.ShareRecord shared = ShareAction.getShareRecords().get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        assertEquals("QT6 2027款上市", shared.title);
        assertTrue(shared.url, shared.url.startsWith("https://share.example/qqWeChatOfficialRelease3/web//producer-SharePhoto/sharePhotoDetail.html?token=" + token()));
        assertTrue(app.waitFor(() -> "转发成功".equals(AppDriver.toast())));
    }

    @Test
    public void WEB_74_agentMaterialListHeavyOrLight() {
        opens("chenbo", "材料转发", MaterialForwardActivity.class,
                DRIVER4 + "/producer-SharePhoto-agent/sharePhotoList.html?token={tk}&accId=A2903&type=1", "材料转发");
        app.closeAll();
        opens("zhengkai", "材料转发", MaterialForwardActivity.class,
                DRIVER4 + "/qk-producer-SharePhoto-agent/sharePhotoList.html?token={tk}&accId=A2901&type=1", "材料转发");
    }

    @Test
    public void WEB_75_agentMaterialDetailOpensFromListAndShares() {
        Activity list = opens("chenbo", "材料转发", MaterialForwardActivity.class,
                DRIVER4 + "/producer-SharePhoto-agent/sharePhotoList.html?token={tk}&accId=A2903&type=1", "材料转发");
        send(list, "goPage", "{\"pageName\":\"SHARE_PHOTO_DETAIL_AGENT\",\"arguments\":\"{\\\"pmId\\\":\\\"PM302\\\",\\\"pmForm\\\":\\\"1\\\","
                + "\\\"pmShareTitle\\\":\\\"冬季用车保养指南\\\"}\"}");
        ForwardingMaterialDetailActivity detail = app.waitForScreen(ForwardingMaterialDetailActivity.class);
        assertNotNull(app.screen(), detail);
        shows(detail, "https://share.example/qqWeChatOfficialRelease3/web//producer-SharePhoto-agent/sharePhotoDetail.html?token=" + token()
                + "&pmId=PM302&accId=A2903&role=23&appType=4&agentId=A2903", "材料详情");

        detail.findViewById(R.id.titlebar_right_image).performClick();
        PopupWindow board = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board != null && board.isShowing());
        board.getContentView().findViewById(R.id.view_weixin).performClick(); // to Moments
        assertTrue(app.waitFor(() -> row(backEnd.table("pmForwards"), "id", "PM302") != null));
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.getShareRecords().get(0).platform);
        assertEquals("冬季用车保养指南", ShareAction.getShareRecords().get(0).title);
    }

    @Test
    public void WEB_76_materialCheckSendsPositionOnlineOrBundled() {
        opens("hanxue", "物料检核", MaterialCheckingActivity.class,
                "https://app.example/driver4/product-wuliao/wuliao.html?token={tk}&longitude=120.382650&latitude=36.067082", "物料检核");
        app.closeAll();
        opens("zhoumin", "物料检核", MaterialCheckingActivity.class,
                "file:///android_asset/src/qk-product-wuliao/wuliao.html?token={tk}&longitude=120.382650&latitude=36.067082", "物料检核");
    }

    @Test
    public void WEB_77_monthlyScoreHeavyOrLight() {
        opens("weidong", "月报评分", MonthlyGradeActivity.class, DRIVER4 + "/monthly-score/monthly-score.html?token={tk}", "月报评分");
        app.closeAll();
        opens("jiangtao", "月报评分", MonthlyGradeActivity.class, DRIVER4 + "/qk-monthly-score/monthly-score.html?token={tk}", "月报评分");
    }

    @Test
    public void WEB_78_monthlyReportsHeavyOrLight() {
        opens("chenbo", "月报管理", MonthlyManageActivity.class,
                "https://portal.example/driver4/product-monthlyReport-manage/heavyTruck/monthlyReportList.html?token={tk}", "月报管理");
        app.closeAll();
        opens("zhengkai", "月报管理", MonthlyManageActivity.class,
                "https://portal.example/driver4/product-monthlyReport-manage/lightTruck/monthlyReportList.html?token={tk}", "月报管理");
    }

    @Test
    public void WEB_79_authorisationReviewOpens() {
        opens("liming", "授权审核", PermissonAuditActivity.class,
                "http://service.example/driver4/product-authorizeCheck/authorizeCheck.html?token={tk}", "授权审核");
    }

    @Test
    public void WEB_80_authorisationRequestOpens() {
        opens("hanxue", "授权申请", PermissonRequestActivity.class,
                "http://service.example/driver4/producer-powerApply/powerApplyList.html?token={tk}", "授权申请");
    }

    @Test
    public void WEB_81_sampleCarCheckSendsPositionOnlineOrBundled() {
        opens("hanxue", "样车检核", PrototypeReportActivity.class,
                "http://service.example/driver4/product-carreport/carcheck.html?token={tk}&log=120.382650&lat=36.067082", "样车检核");
        app.closeAll();
        opens("zhoumin", "样车检核", PrototypeReportActivity.class,
                "file:///android_asset/src/qk-product-carreport/carcheck.html?token={tk}&log=120.382650&lat=36.067082", "样车检核");
    }

    @Test
    public void WEB_82_publicityProofsOpen() {
        opens("hanxue", "提交宣传凭证", SubmitPublicityActivity.class,
                "http://service.example/qq_react2/publicityProof/#/proofList?token={tk}", "宣传凭证");
    }

    @Test
    public void WEB_83_personnelAuthenticationTypeByRole() {
        opens("liming", "人员认证", RyrzActivity.class, DRIVER4 + "/producer-personalAuth/AuthList.html?token={tk}&authType=2", "人员认证");
        app.closeAll();
        opens("qianfeng", "人员认证", RyrzActivity.class, DRIVER4 + "/producer-personalAuth/AuthList.html?token={tk}&authType=1", "人员认证");
    }

    @Test
    public void WEB_84_storeLeadsHeavyOrLight() {
        opens("hanxue", "门店集客", StoreCustomerActivity.class,
                "http://app.example/qq_activity_release3/storeCustomer/storeCustomer.html?token={tk}", "门店集客");
        app.closeAll();
        opens("zhoumin", "门店集客", StoreCustomerActivity.class,
                "http://app.example/qq_activity_release3/qk-storeCustomer/storeCustomer.html?token={tk}", "门店集客");
    }

    @Test
    public void WEB_85_agentTrainingListHeavyOrLight() {
        opens("fenglei", "培训宣讲", TrainingXGActivity.class,
                DRIVER4 + "/qk-producer-trainMaterial-agent/trainMaterialList.html?token={tk}&roleType=1", "培训宣讲");
        app.closeAll();
        opens("chenbo", "培训宣讲", TrainingXGActivity.class,
                DRIVER4 + "/producer-trainMaterial-agent/trainMaterialList.html?token={tk}&roleType=0", "培训宣讲");
    }

    @Test
    public void WEB_86_trainingListOnlineOrBundled() {
        opens("liming", "培训及通知", TrainingMaterialActivity.class,
                DRIVER4 + "/producer-trainMaterial/trainMaterialList.html?token={tk}&roleType=0", "培训及通知");
        app.closeAll();
        opens("zhoumin", "培训及通知", TrainingMaterialActivity.class,
                "file:///android_asset/src/qk-producer-trainMaterial/trainMaterialList.html?token={tk}&roleType=0", "培训及通知");
    }

    @Test
    public void WEB_87_bundledTrainingDetailOpensFromList() {
        signedIn("zhoumin");
        TrainingMaterialActivity list = launch(TrainingMaterialActivity.class, null);
        TitledPage.loads = 0;
        send(list, "goPage", "{\"pageName\":\"TRAIN_MATERIAL_DETAIL\",\"arguments\":\"{\\\"trainingId\\\":\\\"T205\\\"}\"}");
        TrainingMaterialDetailActivity detail = app.waitForScreen(TrainingMaterialDetailActivity.class);
        assertNotNull(app.screen(), detail);
        shows(detail, "file:///android_asset/src/qk-producer-trainMaterial/trainMaterialDetail.html?token={tk}&trainingId=T205", "培训详情");
        assertEquals(1, TitledPage.loads); // the detail page loads once
    }

    @Test
    public void WEB_88_agentTrainingDetailOpensInWebViewHeavyOrLight() {
        signedIn("chenbo");
        TrainingXGActivity list = launch(TrainingXGActivity.class, null);
        send(list, "goPage", "{\"pageName\":\"TRAIN_MATERIAL_DETAIL_AGENT\",\"arguments\":\"{\\\"trainingId\\\":\\\"T310\\\"}\"}");
        WebViewActivity detail = app.waitForScreen(WebViewActivity.class);
        assertNotNull(app.screen(), detail);
        shows(detail, "http://app-host.example/driver4/producer-trainMaterial-agent/trainMaterialDetail.html?token={tk}&trainingId=T310", "培训详情");
        app.back();
        assertTrue(app.waitFor(() -> app.current() == list));
        send(list, "goPage", "{\"pageName\":\"TRAIN_MATERIAL_DETAIL_AGENT_QK\",\"arguments\":\"{\\\"trainingId\\\":\\\"T311\\\"}\"}");
        WebViewActivity qk = app.waitForScreen(WebViewActivity.class);
        assertNotNull(app.screen(), qk);
        shows(qk, "http://app-host.example/driver4/qk-producer-trainMaterial-agent/trainMaterialDetail.html?token={tk}&trainingId=T311", "培训详情");
    }

    @Test
    public void WEB_89_trainingPdfIsFetchedAndShownInEachReader() {
        String pdf = "http://app.example/driver4/files/train/safe-driving-2027.pdf";
        signedIn("liming");
        TrainingMaterialActivity list = launch(TrainingMaterialActivity.class, null);
        String[][] cases = {{"TRAIN_MATERIAL_DETAIL_PDF", PdfActivity.class.getName()},
                {"TRAIN_MATERIAL_DETAIL_PDF_AGENT", XGPdfActivity.class.getName()},
                {"TRAIN_MATERIAL_DETAIL_PDF_AGENT_QK", QKXGPdfActivity.class.getName()}};
        for (String[] c : cases) {
            send(list, "goPage", "{\"pageName\":\"" + c[0] + "\",\"arguments\":\"{\\\"fileName\\\":\\\"安全驾驶培训\\\",\\\"filePath\\\":\\\"" + pdf
                    + "\\\",\\\"trainingId\\\":\\\"T400\\\",\\\"readType\\\":\\\"1\\\",\\\"readDuration\\\":\\\"60\\\",\\\"downloadFlag\\\":\\\"1\\\"}\"}");
            Activity reader = app.current();
            assertEquals(app.screen(), c[1], reader.getClass().getName());
            assertEquals("安全驾驶培训", ((TextView) reader.findViewById(R.id.title_bar_tv_title)).getText().toString());
            File cached = new File(new File(reader.getCacheDir(), "pdf"), "safe-driving-2027.pdf");
            assertTrue(app.screen(), app.waitFor(() -> reader.findViewById(R.id.progressBar).getVisibility() == View.GONE));
            assertTrue(new String(readAll(cached)).startsWith("%PDF-1.4")); // fetched whole from the back end
            assertEquals(1, ((android.support.v4.view.ViewPager) reader.findViewById(R.id.pdf_view_pager)).getAdapter().getCount()); // its one page shown
            app.back();
            assertTrue(app.waitFor(() -> app.current() == list));
        }
    }

    @Test
    public void WEB_90_openFileDownloadsFileAndHandsItToViewer() {
        signedIn("liming");
        WebViewActivity page = launch(WebViewActivity.class, new Intent().putExtra("url", DRIVER4 + "/product-notice/notice.html?token=" + token()));
        send(page, "goPage", "{\"pageName\":\"OPEN_File\",\"arguments\":{\"byurl\":\"http://app.example/driver4/files/notice/price-list-2027.xlsx\","
                + "\"mineType\":\"application/vnd.ms-excel\"}}");
        DownloadFileAndOpenActivity screen = app.waitForScreen(DownloadFileAndOpenActivity.class);
        assertNotNull(app.screen(), screen);
        assertTrue(app.screen(), app.waitFor(() -> !app.outside.isEmpty()));
        Intent view = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.ms-excel", view.getType());
        File saved = new File(new File(screen.getFilesDir(), "download"), "price-list-2027.xlsx");
        assertEquals("PK stand-in price list 2027", new String(readAll(saved)));
        assertNotNull(app.find("下载完成：price-list-2027.xlsx"));
    }

    @Test
    public void WEB_91_videoSharingOpensAndSavesSharedVideo() throws Exception {
        Activity host = opens("liming", "视频分享", VideoSharingActivity.class,
                "http://production.example/driver4/producer-videoShare/videoShare.html?token={tk}", "视频分享");
        send(host, "selectVideoAndUpload", "{\"successCallBackName\":\"onShared\"}"); // the page shares a video
        java.io.File clip = new java.io.File(host.getCacheDir(), "shared-video.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        shadowOf(host).receiveResult(app.outside.get(app.outside.size() - 1), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(clip)));
        assertTrue(app.waitFor(() -> String.valueOf(page(host).getLastEvaluatedJavascript()).startsWith("onShared(")));
        String shared = page(host).getLastEvaluatedJavascript().replace("\\/", "/");
        String videoUrl = shared.substring(shared.indexOf("http", shared.indexOf("\"videoUrl\"")), shared.lastIndexOf('"'));
        send(host, "selectVideoAndDownload", "{\"videoUrl\":\"" + videoUrl + "\",\"successCallBackName\":\"onSaved\"}");
        assertTrue(app.waitFor(() -> String.valueOf(page(host).getLastEvaluatedJavascript()).startsWith("onSaved(")));
        assertEquals("视频已保存到相册", AppDriver.toast());
        String script = page(host).getLastEvaluatedJavascript().replace("\\/", "/");
        assertEquals(clip.length(), new java.io.File(script.substring(script.indexOf('"') + 1, script.lastIndexOf('"'))).length());
    }

    @Test
    public void WEB_92_visitManagementSendsPositionAndAddressByRole() {
        home("chenbo");
        VisitManageActivity host = tile("拜访管理", VisitManageActivity.class);
        app.waitFor(() -> page(host).getLastLoadedUrl() != null);
        String url = page(host).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://production.example/driver4/product-visitManagement/heavyTruck/heavyVisitManagement.html?token="
                + token() + "&type=A&mobileLocation=" + android.net.Uri.encode("山东省青岛市市南区")));
        assertTrue(url, url.endsWith("&mobileLon=120.38265&mobileLat=36.067082"));
        shows(host, url, "拜访管理");
        app.closeAll();
        home("fenglei");
        VisitManageActivity light = tile("拜访管理", VisitManageActivity.class);
        app.waitFor(() -> page(light).getLastLoadedUrl() != null);
        assertTrue(page(light).getLastLoadedUrl(), page(light).getLastLoadedUrl().startsWith(
                "http://production.example/driver4/product-visitManagement/lightTruck/heavyVisitManagement.html?token=" + token() + "&type=B&"));
    }

    @Test
    public void WEB_93_materialExpensesRoleParameter() {
        opens("wuhao", "物料费用管理", WlfyglActivity.class, "https://app.example/driver4/qk-product-wuliaoManager/wl_manager.html?token={tk}&role=3", "物料费用管理");
        app.closeAll();
        opens("zhengkai", "物料费用管理", WlfyglActivity.class, "https://app.example/driver4/qk-product-wuliaoManager/wl_manager.html?token={tk}&role=1", "物料费用管理");
    }

    // ---- error paths

    @Test
    public void WEB_57_digitalMarketingNeedsSalesControlAndApprovedRealName() {
        JsonObject chenjing = row(backEnd.table("users"), "userName", "chenjing");
        chenjing.addProperty("pwdStrength", "strong"); // else Main's weak-password dialog blocks the tile
        try {
            home("chenjing"); // advisor with sales control, real name not yet submitted
            assertTrue(app.tap("数字营销"));
            assertTrue(app.screen(), app.waitFor(() -> app.find("请先完成实名认证信息提交。") != null));
            assertTrue(app.current() instanceof MainActivity);
            app.closeAll();
        } finally {
            chenjing.addProperty("pwdStrength", "weak");
        }
        JsonObject zhoumin = row(backEnd.table("users"), "userName", "zhoumin");
        zhoumin.addProperty("salesControl", "0");
        try {
            home("zhoumin"); // light advisor without sales control: no tile
            assertNotNull(app.screen(), app.find("门店集客"));
            assertNull(app.find("数字营销"));
        } finally {
            zhoumin.addProperty("salesControl", "1");
        }
    }

    @Test
    public void WEB_76_81_checksWithoutLocationFixSayNoPositionAndStayHome() {
        home("hanxue");
        com.baidu.location.LocationClient.clearSimulatedLocation();
        for (String label : new String[]{"物料检核", "样车检核"}) {
            assertTrue(app.tap(label));
            assertTrue(app.screen(), app.waitFor(() -> "无法获取到定位信息“".equals(AppDriver.toast())));
            assertTrue(app.screen(), app.current() instanceof MainActivity);
        }
    }

    @Test
    public void WEB_92_visitManagementWithoutLocationFixSaysSoAndLoadsNothing() {
        home("chenbo");
        com.baidu.location.LocationClient.clearSimulatedLocation();
        VisitManageActivity host = tile("拜访管理", VisitManageActivity.class);
        assertTrue(app.waitFor(() -> "获取手机位置失败！".equals(AppDriver.toast())));
        assertNull(page(host).getLastLoadedUrl());
    }

    @Test
    public void WEB_89_90_fileMissingOnServerShowsLoadFailure() {
        signedIn("liming");
        TrainingMaterialActivity list = launch(TrainingMaterialActivity.class, null);
        send(list, "goPage", "{\"pageName\":\"TRAIN_MATERIAL_DETAIL_PDF\",\"arguments\":\"{\\\"fileName\\\":\\\"旧版培训\\\","
                + "\\\"filePath\\\":\\\"http://app.example/driver4/files/train/withdrawn.pdf\\\"}\"}");
        PdfActivity reader = app.waitForScreen(PdfActivity.class);
        assertNotNull(app.screen(), reader);
        assertTrue(app.screen(), app.waitFor(() -> "文件加载失败：HTTP 404".equals(((TextView) reader.findViewById(R.id.tv_tips)).getText().toString())));
        app.closeAll();

        WebViewActivity page = launch(WebViewActivity.class, new Intent().putExtra("url", DRIVER4 + "/product-notice/notice.html"));
        send(page, "goPage", "{\"pageName\":\"OPEN_File\",\"arguments\":{\"byurl\":\"http://app.example/driver4/files/notice/withdrawn.xlsx\"}}");
        assertNotNull(app.screen(), app.waitForScreen(DownloadFileAndOpenActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> "下载失败：HTTP 404".equals(AppDriver.toast())));
        assertNotNull(app.find("下载失败"));
        assertTrue(String.valueOf(app.outside), app.outside.isEmpty());
    }

    @Test
    public void WEB_screensWithoutSessionSayLoginExpiredAndLoadNothing() {
        MyApplication.getApplication().setUserInfo(null, null);
        MyApplication.getApplication().getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit().clear().apply();
        for (Class<? extends Activity> screen : java.util.Arrays.asList(ClueManageActivity.class, VideoSharingActivity.class, MonthlyManageActivity.class)) {
            Activity host = launch(screen, null);
            assertEquals(screen.getSimpleName(), "登录过期，请重新登录!", AppDriver.toast());
            assertNull(page(host).getLastLoadedUrl());
            app.closeAll();
        }
    }

    private static byte[] readAll(File file) {
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(file + " not saved", e);
        }
    }
}
