package com.welvivik.fax.production;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvivik.fax.production.activity.CarListActivity;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.activity.ckd.CkdActivity;
import com.welvivik.fax.production.activity.fyred.FyrwdActivity;
import com.welvivik.fax.production.activity.recommendation.RecommendationActivity;
import com.welvivik.fax.production.activity.salemanage.SaleManageActivity;
import com.welvivik.fax.production.activity.salevisualization.CardNumberQueryActivity;
import com.welvivik.fax.production.activity.secondcar.SecondCarActivity;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.examination.ExaminationActivity;
import com.welvivik.fax.production.activity.userinfo.UserInfoActivity;
import com.welvivik.fax.production.qrcode.HomeCaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppDriver;
import standin.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.AppDriver.row;

/** The tabs of MainActivity (CORE-07..11), reached by logging in from the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private final AppDriver app = new AppDriver();
    private BackEnd backEnd;

    @Before
    public void setUp() {
        backEnd = AppDriver.backEnd();
        AppDriver.deviceAtPlant();
        MyApplication.getApplication().setUserInfo(null, null); // a fresh install: the last test's user is gone
    }

    /** Splash -> Login -> Main as the user, the audit status read. */
    private MainActivity logIn(String userName) {
        MainActivity main = app.logIn(backEnd, userName);
        // MainActivity asks the back end for the audit status; the home screen's gate reads it
        String accId = row(backEnd.table("users"), "userName", userName).get("accId").getAsString();
        JsonObject audit = row(backEnd.table("salesAudit"), "accountId", accId);
        if (audit != null) {
            int status = Integer.parseInt(audit.get("auditStatus").getAsString());
            assertTrue(app.waitFor(() -> MyApplication.auditStatus == status));
        }
        app.settle(1000);
        return main;
    }

    /** Taps a list row the way a finger does: the row's own click listener takes the touch. */
    private void tapRow(String text) {
        View view = app.find(text);
        assertNotNull(app.screen(), view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        app.settle(300);
    }

    /** The red-dot count shown on a home menu tile, or null when none shows. */
    private String tileCount(String label) {
        View name = app.find(label);
        assertNotNull(label + "\n" + app.screen(), name);
        TextView count = (TextView) ((View) name.getParent()).findViewById(R.id.process_count);
        return count == null || count.getVisibility() != View.VISIBLE ? null : count.getText().toString();
    }

    /** Taps a home menu tile and expects the screen of that label; then back home. */
    private void menuOpens(String label, Class<?> screen) {
        assertTrue(app.tap(label));
        assertTrue(label + "\n" + app.screen(), app.waitFor(() -> screen.isInstance(app.current())));
        app.backToMain();
    }

    @Test
    public void CORE_07_homeShowsRoleMenuBannerProgressAndRedDots() {
        logIn("liming"); // dealer general manager
        assertTrue(app.waitFor(() -> app.find("生产作业进度") != null && "2".equals(tileCount("邀约到店确认"))));
        // the menu of the role: dealer items, no plant yard items
        for (String label : new String[]{"二手车", "销售人员管理", "卡号查询", "梦想合伙人维护", "销售报表"}) {
            assertNotNull(label, app.find(label));
        }
        assertNull(app.find("库位确认"));
        assertNull(app.find("出库单"));
        // the banner with its page dots
        ViewPager banner = (ViewPager) app.current().findViewById(R.id.viewpager);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) app.current().findViewById(R.id.view_container)).getChildCount());
        // progress grid of the dealer's account type, with counts
        assertEquals("1", ((TextView) ((View) app.find("待销售").getParent()).findViewById(R.id.process_count)).getText().toString());
        // red dots from the back end: unread materials, exams, trainings, dream-partner counts
        JsonObject exams = row(backEnd.table("examCounts"), "userId", "10002");
        JsonObject dream = row(backEnd.table("dreamPartnerCounts"), "userId", "10002");
        assertEquals(exams.get("cnt").getAsString(), tileCount("考试问卷"));
        assertEquals(exams.get("trainCnt").getAsString(), tileCount("培训及通知"));
        assertEquals(dream.get("adviceCount").getAsString(), tileCount("优质建议"));
        assertEquals(dream.get("recommendCount").getAsString(), tileCount("推荐购车确认"));
        assertNull(tileCount("暖心基金")); // fundCount 0
    }

    @Test
    public void CORE_07_dealerMenuLabelsOpenTheirScreens() {
        logIn("liming");
        menuOpens("销售人员管理", SaleManageActivity.class);
        menuOpens("二手车", SecondCarActivity.class);
        menuOpens("卡号查询", CardNumberQueryActivity.class); // gated, and liming's real name is approved
    }

    @Test
    public void OTHER_19_homeRecordsSignInPageAndRecommendationEvent() {
        com.umeng.analytics.MobclickAgent.records.clear();
        logIn("liming");
        menuOpens("智能推荐", RecommendationActivity.class);
        String records = com.umeng.analytics.MobclickAgent.records.toString();
        assertTrue(records, records.contains("signIn:") && records.contains("page:IndexPageFragment")
                && records.contains("event:cx_zhinengtuijian:一级_智能推荐"));
    }

    @Test
    public void CORE_07_plantMenuLabelsOpenTheirScreens() {
        logIn("zhangjg"); // plant manager
        assertNull(app.find("销售人员管理"));
        menuOpens("出库单", CkdActivity.class);
        menuOpens("发运任务单", FyrwdActivity.class);
    }

    @Test
    public void CORE_07_unapprovedUserGetsRealNameDialog() {
        JsonObject audit = row(backEnd.table("salesAudit"), "accountId", "A5001");
        String before = audit.get("auditStatus").getAsString();
        audit.addProperty("auditStatus", "0");
        try {
            logIn("liming");
            assertTrue(app.tap("卡号查询"));
            assertNotNull(app.screen(), app.dialog());
            assertNotNull(app.screen(), app.find("请先完成实名认证信息提交。"));
            assertTrue(app.current() instanceof MainActivity);
            app.tap("查看");
            assertNotNull(app.screen(), app.waitForScreen(UserInfoActivity.class));
        } finally {
            audit.addProperty("auditStatus", before);
        }
    }

    @Test
    public void CORE_07_progressTileOpensCarListOfThatStatus() {
        logIn("zhangjg");
        assertTrue(app.waitFor(() -> app.find("待入库") != null));
        assertEquals("7", ((TextView) ((View) app.find("待入库").getParent()).findViewById(R.id.process_count)).getText().toString()); // the cars at 0004
        app.tap("待入库");
        assertNotNull(app.screen(), app.waitForScreen(CarListActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("TQ108804") && app.screen().contains("TQ108805")));
        assertFalse(app.screen().contains("TQ108801"));
    }

    @Test
    public void CORE_07_carListLoadsNextPageOnLastItemSwipe() {
        logIn("zhangjg");
        assertTrue(app.waitFor(() -> app.find("待入库") != null));
        app.tap("待入库");
        assertNotNull(app.screen(), app.waitForScreen(CarListActivity.class));
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.find("pull_refresh_list")).getRefreshableView();
        android.widget.Adapter cars = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(app.screen(), app.waitFor(() -> cars.getCount() == 5)); // page 1 of the 7 cars at 0004
        for (int i = 0; i < 5; i++) {
            app.scroll(list, 600);
        }
        assertTrue(app.screen(), app.waitFor(() -> cars.getCount() == 7)); // page 2 added on the last item's swipe
    }

    @Test
    public void CORE_08_myCentreShowsNameRoleLabelPointsAndOpensRows() {
        logIn("liming");
        app.openTab("我的");
        assertEquals("李明", ((TextView) app.find("account_nickname")).getText().toString());
        assertEquals("旗舰店", ((TextView) app.find("r_name")).getText().toString()); // storeType 1
        assertNull(app.find("view_my_tool_box")); // not a general manager's row
        assertNull(app.find("view_my_jifen"));
        app.tap("view_userinfo");
        assertNotNull(app.screen(), app.waitForScreen(UserInfoActivity.class));
        app.backToMain();
        app.tap("rl_app_dld");
        WebViewActivity web = app.waitForScreen(WebViewActivity.class);
        assertNotNull(app.screen(), web);
        assertTrue(web.getIntent().getStringExtra("url").endsWith("/producer-AppDownload/appdownload.html"));
        app.backToMain();
        app.tap("view_about");
        assertTrue(app.screen(), app.waitFor(() -> app.current().getClass().getSimpleName().equals("AboutActivity")));
    }

    @Test
    public void CORE_08_dealerManagerRowsOpenTheirScreens() {
        logIn("zhaolei"); // dealer manager (5/1), logs in with an SMS code
        app.openTab("我的");
        String[][] rows = {{"view_my_coupon", "CouponHomeActivity"}, {"view_my_voucher", "VoucherCaptureActivity"},
                {"view_my_tool_box", "MyToolBoxActivity"}, {"view_my_check_record", "CheckRecordActivity"}};
        for (String[] r : rows) {
            assertTrue(r[0] + "\n" + app.screen(), app.tap(r[0]));
            assertTrue(app.screen(), app.waitFor(() -> app.current().getClass().getSimpleName().equals(r[1])));
            app.backToMain();
        }
        app.tap("view_invitation");
        WebViewActivity web = app.waitForScreen(WebViewActivity.class);
        assertNotNull(app.screen(), web);
        assertTrue(web.getIntent().getStringExtra("url").contains("shareRegister.html?userId=zhaolei"));
    }

    @Test
    public void CORE_08_lightSalesAdviserSeesPointsAndPointsPage() {
        // a light-truck sales adviser (5/10) has the points row; set one up with points in the back end
        if (row(backEnd.table("users"), "userName", "sunli") == null) {
            JsonObject user = row(backEnd.table("users"), "userName", "liming").deepCopy();
            user.addProperty("userId", "10090");
            user.addProperty("userName", "sunli");
            user.addProperty("token", "tk-sunli-test");
            user.addProperty("accountId", "A5090");
            user.addProperty("accId", "A5090");
            user.addProperty("jobType", "10");
            user.addProperty("userType", "0");
            user.addProperty("storeType", "2");
            user.addProperty("accountNickname", "孙丽");
            backEnd.table("users").add(user);
            JsonObject points = row(backEnd.table("points"), "loginName", "liming").deepCopy();
            points.addProperty("loginName", "sunli");
            points.addProperty("availableIntegral", "350");
            backEnd.table("points").add(points);
        }
        logIn("sunli");
        app.openTab("我的");
        assertEquals("经销商", ((TextView) app.find("r_name")).getText().toString());
        assertTrue(app.screen(), app.waitFor(() -> app.find("tv_my_jifen") != null && "350".equals(((TextView) app.find("tv_my_jifen")).getText().toString())));
        app.tap("view_my_jifen");
        WebViewActivity web = app.waitForScreen(WebViewActivity.class);
        assertNotNull(app.screen(), web);
        assertEquals("http://webapp.example/driver4/producer-myPoints/pointsList.html?token=tk-sunli-test", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void CORE_09_messagesListedAndTappedOneIsMarkedReadAndOpened() {
        JsonObject exam = row(backEnd.table("messages"), "msgId", "M5004");
        exam.addProperty("readFlag", "0");
        logIn("liming");
        app.openTab("消息");
        assertTrue(app.screen(), app.waitFor(() -> app.find("考试通知") != null));
        assertNotNull(app.find("直营店来店接车"));
        assertNotNull(app.find("实名认证审核结果"));
        assertNull(app.find("车辆待入库提醒")); // another user's message
        tapRow("考试通知");
        assertNotNull(app.screen(), app.waitForScreen(ExaminationActivity.class));
        assertTrue(app.waitFor(() -> "1".equals(exam.get("readFlag").getAsString())));
    }

    @Test
    public void CORE_10_statisticsTabListsCountsPerStatusAndOpensCarList() {
        logIn("zhangjg");
        app.openTab("统计");
        assertTrue(app.screen(), app.waitFor(() -> app.find("待入库") != null));
        assertNotNull(app.find("7辆")); // the cars at 0004
        assertNotNull(app.find("待开始"));
        app.tap("待入库");
        assertNotNull(app.screen(), app.waitForScreen(CarListActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("TQ108804") && app.screen().contains("TQ108805")));
    }

    @Test
    public void CORE_11_scanButtonAndTestTabOpenHomeCapture() {
        logIn("zhangjg");
        app.tap("view_scan");
        assertNotNull(app.screen(), app.waitForScreen(HomeCaptureActivity.class));
        app.backToMain();
        app.openTab("测试");
        app.tap("btn_scan");
        assertNotNull(app.screen(), app.waitForScreen(HomeCaptureActivity.class));
    }
}
