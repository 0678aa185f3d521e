package com.welvivik.fax.production;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytevel.model.UserInfo;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.activity.china_6_terminal_self_check.China6TerminalSelfcheck;
import com.welvivik.fax.production.activity.china_6_terminal_self_check.VINCaptureActivity;
import com.welvivik.fax.production.activity.ckd.CkdActivity;
import com.welvivik.fax.production.activity.f9.CarCaptureActivity;
import com.welvivik.fax.production.activity.f9.CarVINInputActivity;
import com.welvivik.fax.production.activity.f9.MyToolBoxActivity;
import com.welvivik.fax.production.activity.f9.TCaptureActivity;
import com.welvivik.fax.production.activity.f9.TerminalDetectActivity;
import com.welvivik.fax.production.activity.f9.TerminalStatusActivity;
import com.welvivik.fax.production.activity.f9.TidInputActivity;
import com.welvivik.fax.production.activity.find_car.FindCarWebViewActivity;
import com.welvivik.fax.production.activity.fyred.FyrwdActivity;
import com.welvivik.fax.production.activity.fyred.FyrwdDetailActivity;
import com.welvivik.fax.production.activity.task.BuyCarTaskActivity;
import com.welvivik.fax.production.activity.task.PickupCarTaskActivity;
import com.welvivik.fax.production.activity.tcd.TcdActivity;
import com.welvivik.fax.production.activity.tcqr.TcqrActivity;
import com.welvivik.fax.production.activity.tcsjgl.TcsjglActivity;
import com.welvivik.fax.production.activity.tcsjgl.TcsjglDetailActivity;
import com.welvivik.fax.production.activity.tool.ToolListActivity;
import com.welvivik.fax.production.activity.tool.ToolManageActivity;
import com.welvivik.fax.production.activity.tool.ToolScanActivity;
import com.welvivik.fax.production.activity.userinfo.CheckRecordActivity;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.XWebView;
import com.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.AppDriver;
import standin.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppDriver.row;

/** Yard and tool jobs (YARD-23..43): store-position and find-car pages, task and order pages, tool pages and tool
 * scan, check records, the tool box (car detect, terminal detect, terminal status) and the China-6 self check. */
@RunWith(RobolectricTestRunner.class)
public class YardToolsTest {
    private final AppDriver app = new AppDriver();
    private BackEnd backEnd;
    private UserInfo user;

    @Before
    public void setUp() {
        backEnd = AppDriver.backEnd();
        AppDriver.deviceAtPlant();
    }

    @After
    public void tearDown() {
        app.closeAll(); // a page that claimed the scan gun gives it back
    }

    // ---- YARD-23 .. YARD-36: pages in a web host, opened from the home menu of the role that has them

    @Test
    public void YARD_23_storeAdjustTileOpensPageWithTokenAndHandsGunScansToIt() {
        WebViewActivity host = (WebViewActivity) fromHome("zhangjg", "库位调整", WebViewActivity.class);
        assertEquals("http://app.example/driver4/store-house/store-house-change.html?token=tk-zhangjg-7f3a91", loaded(host));
        assertTrue(com.honeywell.aidc.BarcodeReader.simulateScan("LWVDA4253TQ108806", "j"));
        app.settle(300);
        assertEquals("scanFunc('TQ108806');", js(host));
    }

    @Test
    public void YARD_24_findCarTileOpensPageAndTransportOrderScanGoesToPage() {
        Activity host = fromHome("wangqiang", "库内车辆查找", FindCarWebViewActivity.class);
        assertEquals("http://app.example/driver4/store-search/store-car-search.html?token=tk-wangqiang-91d0b4", loaded(host));
        assertTrue(com.honeywell.aidc.BarcodeReader.simulateScan("YS2026121101", "j"));
        app.settle(300);
        assertEquals("scanBankFunc('YS2026121101');", js(host));
    }

    @Test
    public void YARD_24_findCarStoreCodeIsLookedUpAndOrderNumberHandedToPage() {
        Activity host = fromHome("wangqiang", "库内车辆查找", FindCarWebViewActivity.class);
        assertTrue(com.honeywell.aidc.BarcodeReader.simulateScan("STORE-A1-0012", "j"));
        assertTrue(app.waitFor(() -> "scanBankFunc('A1-0012');".equals(js(host))));
        assertTrue(backEnd.calls().toString(), backEnd.calls().stream().anyMatch(c -> c.endsWith("/qingqi/storehouse/takeCarInput")));
    }

    @Test
    public void YARD_24_findCarRejectsTransportOrderOfWrongLength() {
        Activity host = fromHome("wangqiang", "库内车辆查找", FindCarWebViewActivity.class);
        assertTrue(com.honeywell.aidc.BarcodeReader.simulateScan("YS20261211", "j"));
        app.settle(300);
        assertEquals("运输作业单号只能是YS开头加数字,共13位或12位", AppDriver.toast());
        assertNull(js(host));
    }

    @Test
    public void YARD_25_checkRecordRowListsMyRecordsWithBadges() {
        signedIn("zhoupd");
        openMyCenterRow("view_my_check_record");
        CheckRecordActivity screen = app.waitForScreen(CheckRecordActivity.class);
        assertNotNull(app.screen(), screen);
        assertTrue(app.screen(), app.waitFor(() -> app.find("TQ108806") != null));
        assertNotNull(app.find("TQ108805"));
        assertNull(app.find("TQ108804")); // another user's record
        assertNotNull(app.screen(), app.find("有效"));
        assertNotNull(app.find("无效"));
        assertNotNull(app.find("WL01-一号成品车库"));
        assertNotNull(app.find("QT6 平顶 厢式")); // the long body type is shortened
        assertEquals("本月", ((TextView) app.find("textview_month")).getText().toString());
        PullToRefreshListView pull = (PullToRefreshListView) app.find("pull_refresh_list");
        long t = SystemClock.uptimeMillis(); // the user pulls the list down to reload it, and swipes up while it reloads
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 40}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, touch[0], 100, touch[1], 0));
        }
        assertTrue(app.screen(), pull.isRefreshing());
        app.scroll(app.find("TQ108806"), 600);
        assertTrue(app.screen(), app.waitFor(() -> !pull.isRefreshing()));
        assertEquals(app.screen(), 2, ((HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter().getCount()); // each record once
    }

    @Test
    public void YARD_25_checkRecordsEmptyShowsEmptyViewAndExpiredSessionToasts() {
        JsonArray records = backEnd.table("checkRecords");
        List<JsonElement> mine = new ArrayList<>();
        for (JsonElement e : records) {
            if ("10104".equals(e.getAsJsonObject().get("userId").getAsString())) {
                mine.add(e);
            }
        }
        mine.forEach(records::remove);
        try {
            signedIn("zhoupd");
            app.launch(CheckRecordActivity.class, null);
            assertTrue(app.screen(), app.waitFor(() -> app.find("text_empty") != null));
            assertNull(app.find("pull_refresh_list"));
        } finally {
            mine.forEach(records::add);
        }
        app.closeAll();
        user.setToken("tk-expired"); // the session ended on the server: the app says so and shows no rows
        app.launch(CheckRecordActivity.class, null);
        assertTrue(app.screen(), app.waitFor(() -> app.find("您的账号在其他设备登陆，App将退出登录！") != null));
        assertNull(app.find("TQ108806"));
    }

    @Test
    public void YARD_26_pickUpTaskTileOpensTaskListAndGunScanGoesToScanBankFunc() {
        Activity host = fromHome("liuyang", "提车任务", BuyCarTaskActivity.class);
        assertEquals("http://app.example/driver4/buyCarTask/task_list.html?token=tk-liuyang-0d6a37", loaded(host));
        assertTrue(com.honeywell.aidc.BarcodeReader.simulateScan("YS2026121101", "j"));
        app.settle(300);
        assertEquals("scanBankFunc('YS2026121101')", js(host));
    }

    @Test
    public void YARD_27_collectionTaskTileTakesScansOnlyWhileInFront() {
        Activity host = fromHome("liuyang", "取车任务", PickupCarTaskActivity.class);
        assertEquals("http://app.example/driver4/pickupCarTask/task_list.html?token=tk-liuyang-0d6a37", loaded(host));
        r2Scan("LWVDA4253TQ108807");
        assertEquals("scanBankFunc('LWVDA4253TQ108807')", js(host));
        // another screen in front: the R2 scanner's broadcast is not handed to the task page
        app.launch(WebViewActivity.class, new Intent().putExtra("url", "http://app.example/driver4/other.html"));
        r2Scan("LWVDA4253TQ108808");
        assertEquals("scanBankFunc('LWVDA4253TQ108807')", js(host));
    }

    @Test
    public void YARD_28_pickUpOrderTileOpensListForTransportRole() {
        Activity host = fromHome("zhaodui", "提车单", TcdActivity.class);
        assertEquals("http://app.example/driver4/producer-pickCarList/pickCarList.html?token=tk-zhaodui-8b02e1&accountId=A8102&userType=2", loaded(host));
    }

    @Test
    public void YARD_29_pickUpConfirmTileOpensPageAndScansGoToScanBankFunc() {
        Activity host = fromHome("sunjf", "提车确认", TcqrActivity.class);
        assertEquals("http://app.example/driver4/producer-pickCarSure/pickCarSure.html?token=tk-sunjf-4d21c7", loaded(host));
        assertTrue(com.honeywell.aidc.BarcodeReader.simulateScan("QRTQ108806", "s"));
        app.settle(300);
        assertEquals("scanBankFunc('QRTQ108806')", js(host));
    }

    @Test
    public void YARD_30_driverManagementTileOpensDriverList() {
        Activity host = fromHome("zhaodui", "提车司机管理", TcsjglActivity.class);
        assertEquals("http://app.example/driver4/producer-driver-management/driverLists.html?token=tk-zhaodui-8b02e1", loaded(host));
    }

    @Test
    public void YARD_31_shipmentDetailLoadsRecordAndItsDetailLinkOpensThatRecord() {
        signedIn("zhangjg");
        Activity host = app.launch(TcsjglDetailActivity.class, new Intent().putExtra("recordId", "R7001"));
        assertEquals("http://app.example/driver4/producer-shipment-task/shipmentTaskDetail.html?token=tk-zhangjg-7f3a91&recordId=R7001", loaded(host));
        send(host, "{\"name\":\"goPage\",\"configure\":{\"pageName\":\"GO_PAGE_SHIPMENT_TASK_DETAIL\",\"arguments\":{\"recordId\":\"R7002\"}}}");
        TcsjglDetailActivity next = app.waitForScreen(TcsjglDetailActivity.class);
        assertTrue(app.screen(), next != null && next != host);
        assertTrue(loaded(next).endsWith("&recordId=R7002"));
    }

    @Test
    public void YARD_32_shipmentTaskTileOpensListAndRowOpensDetail() {
        Activity host = fromHome("zhangjg", "发运任务单", FyrwdActivity.class);
        assertEquals("http://shipment.example/driver4/producer-shipment-task/shipmentTaskList.html?token=tk-zhangjg-7f3a91", loaded(host));
        send(host, "{\"name\":\"goPage\",\"configure\":{\"pageName\":\"GO_PAGE_SHIPMENT_TASK_DETAIL\",\"arguments\":{\"recordId\":\"R7001\"}}}");
        FyrwdDetailActivity detail = app.waitForScreen(FyrwdDetailActivity.class);
        assertNotNull(app.screen(), detail);
        assertEquals("http://shipment.example/driver4/producer-shipment-task/shipmentTaskDetail.html?token=tk-zhangjg-7f3a91&recordId=R7001", loaded(detail));
    }

    @Test
    public void YARD_33_shipmentDetailShowsRecordPageWithSaveAsPictureButton() {
        signedIn("zhangjg");
        Activity host = app.launch(FyrwdDetailActivity.class, new Intent().putExtra("recordId", "R7001")); // as the list's goPage opens it
        assertEquals("http://shipment.example/driver4/producer-shipment-task/shipmentTaskDetail.html?token=tk-zhangjg-7f3a91&recordId=R7001", loaded(host));
        assertNotNull(app.screen(), app.find("保持为图片"));
        // the page's own goPage to a detail stays on this record (the engine renders nothing here, so no picture is taken)
        send(host, "{\"name\":\"goPage\",\"configure\":{\"pageName\":\"GO_PAGE_SHIPMENT_TASK_DETAIL\",\"arguments\":{\"recordId\":\"R7002\"}}}");
        assertTrue(app.current() == host);
    }

    @Test
    public void YARD_34_checkoutTileOpensCheckoutReportList() {
        Activity host = fromHome("zhangjg", "出库单", CkdActivity.class);
        assertEquals("https://portal.example/driver4/checkoutReport/checkoutReportList.html?token=tk-zhangjg-7f3a91", loaded(host));
    }

    @Test
    public void YARD_35_toolIssueTileOpensToolList() {
        Activity host = fromHome("wuqiang", "工具领取&退回", ToolListActivity.class);
        assertEquals("http://tools-server.example/driver4/producer-getTool/getToolList.html?token=tk-wuqiang-17c0a9", loaded(host));
    }

    @Test
    public void YARD_36_toolManageTileOpensPageAndScansGoToScanBankFunc() {
        Activity host = fromHome("wuqiang", "工具管理", ToolManageActivity.class);
        assertEquals("http://tools-server.example/driver4/producer-tool-management/toolManagement.html?token=tk-wuqiang-17c0a9", loaded(host));
        r2Scan("TOOL-0031");
        assertEquals("scanBankFunc('TOOL-0031')", js(host));
    }

    @Test
    public void YARD_23_36_pageWithoutSessionLoadsNothingAndSaysTokenExpired() {
        MyApplication.getApplication().setUserInfo(null, null);
        Activity host = app.launch(ToolManageActivity.class, null);
        assertNull(shadowOf(webOf(host)).getLastLoadedUrl());
        assertEquals("token失效，请重新登录！", AppDriver.toast());
    }

    // ---- YARD-37: tool scan returns what was scanned

    @Test
    public void YARD_37_toolScanReturnsVinOrTransportOrderOfScannedCode() {
        signedIn("wuqiang");
        ToolScanActivity scan = app.launch(ToolScanActivity.class, new Intent().putExtra("type", "1"));
        assertTrue(CaptureActivity.simulateDecode("lwvda4253tq108806", "CODE_128"));
        app.settle(100);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("TQ108806", shadowOf(scan).getResultIntent().getStringExtra("VIN"));

        scan = app.launch(ToolScanActivity.class, new Intent().putExtra("type", "2"));
        assertTrue(CaptureActivity.simulateDecode("STORE-A1-0012", "QR_CODE"));
        ToolScanActivity second = scan;
        assertTrue(app.waitFor(second::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        assertEquals("A1-0012", shadowOf(second).getResultIntent().getStringExtra("VIN"));
    }

    @Test
    public void YARD_37_toolScanUnknownCodeToastsServerMessageAndReturnsNothing() {
        signedIn("wuqiang");
        ToolScanActivity scan = app.launch(ToolScanActivity.class, new Intent().putExtra("type", "2"));
        assertTrue(CaptureActivity.simulateDecode("STORE-Z9-9999", "QR_CODE"));
        assertTrue(app.waitFor(scan::isFinishing));
        assertEquals("未查到该运单或库位码", AppDriver.toast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
    }

    // ---- YARD-39 .. YARD-42: tool box

    @Test
    public void YARD_39_toolBoxRowOffersCarAndTerminalDetect() {
        signedIn("sunjf");
        openMyCenterRow("view_my_tool_box");
        assertNotNull(app.screen(), app.waitForScreen(MyToolBoxActivity.class));
        app.tap("tv_car_detect");
        assertNotNull(app.screen(), app.waitForScreen(CarCaptureActivity.class));
        app.back();
        assertNotNull(app.screen(), app.waitForScreen(MyToolBoxActivity.class));
        app.tap("tv_terminal_detect");
        assertNotNull(app.screen(), app.waitForScreen(TCaptureActivity.class));
    }

    @Test
    public void YARD_40_carDetectScanShowsCarAndTerminalStates() {
        signedIn("sunjf");
        app.launch(MyToolBoxActivity.class, null);
        app.tap("tv_car_detect");
        assertNotNull(app.waitForScreen(CarCaptureActivity.class));
        assertTrue(CaptureActivity.simulateDecode("QRTQ108806", "QR_CODE"));
        TerminalDetectActivity detect = app.waitForScreen(TerminalDetectActivity.class);
        assertNotNull(app.screen(), detect);
        assertEquals("TQ108806", text(R.id.tv_vin));
        assertEquals("济南鲁通汽车销售服务有限公司", text(R.id.tv_trader));
        assertEquals("待出库", text(R.id.tv_car_status));
        assertTrue(app.screen(), app.waitFor(() -> app.find("终端ID：T108806") != null));
        assertNotNull(app.find("终端SIM卡：144010880612"));
        assertEquals("正常", text(R.id.tv_communication_detect));
        assertNotNull(app.find("tv_acc_detect"));
        assertTrue(backEnd.calls().toString(), backEnd.calls().contains("GET 203.0.113.10/apps_LastTerminalStatue"));
        app.tap("ll_car_info"); // the car's details
        assertTrue(app.screen(), app.waitFor(() -> app.current().getClass().getSimpleName().equals("CarDetailsActivity")));
    }

    @Test
    public void YARD_40_carDetectTypedChassisOpensSameResult() {
        signedIn("sunjf");
        app.launch(CarCaptureActivity.class, null);
        ((CaptureActivity) app.current()).dealVin(); // the manual-input button
        CarVINInputActivity input = app.waitForScreen(CarVINInputActivity.class);
        assertNotNull(app.screen(), input);
        typeCode("TQ108806");
        app.tap("btn_vinLogin");
        assertNotNull(app.screen(), app.waitForScreen(TerminalDetectActivity.class));
        assertEquals("TQ108806", text(R.id.tv_vin));
    }

    @Test
    public void YARD_40_carDetectUnknownCarToastsServerMessageAndCloses() {
        signedIn("sunjf");
        CarCaptureActivity capture = app.launch(CarCaptureActivity.class, null);
        assertTrue(CaptureActivity.simulateDecode("LWVDA4253TQ999999", "CODE_128"));
        assertTrue(app.waitFor(capture::isFinishing));
        assertEquals("非本系统车辆，请核对VIN号", AppDriver.toast());
    }

    @Test
    public void YARD_40_carWithoutTerminalDataShowsPlaceholderAndToast() {
        JsonArray states = backEnd.table("terminalStatus");
        JsonElement row = null;
        for (JsonElement e : states) {
            if ("TQ108806".equals(e.getAsJsonObject().get("chassisNum").getAsString())) {
                row = e;
            }
        }
        states.remove(row);
        try {
            signedIn("sunjf");
            openDetectForCar("TQ108806");
            assertTrue(app.screen(), app.waitFor(() -> "系统中未发现您扫码或输入的VIN号对应的终端，请重新扫码或输入".equals(AppDriver.toast())));
            assertNotNull(app.screen(), app.find("尚未获得"));
            assertEquals("TQ108806", text(R.id.tv_vin)); // the car itself is shown
        } finally {
            states.add(row);
        }
    }

    @Test
    public void YARD_41_terminalDetectScanShowsTerminalAndStates() {
        signedIn("sunjf");
        app.launch(TCaptureActivity.class, null);
        assertTrue(CaptureActivity.simulateDecode("QRT8612108806001", "QR_CODE"));
        assertNotNull(app.screen(), app.waitForScreen(TerminalDetectActivity.class));
        assertNotNull(app.screen(), app.find("终端ID：8612108806001"));
        assertNotNull(app.find("终端类型：F9-III"));
        assertNotNull(app.find("终端标签ID：TAG108806"));
        assertEquals(View.GONE, app.current().findViewById(R.id.ll_car_info).getVisibility());
        assertTrue(app.screen(), app.waitFor(() -> "正常".equals(text(R.id.tv_can_detect))));
    }

    @Test
    public void YARD_41_terminalIdTypedByHand() {
        signedIn("sunjf");
        app.launch(TCaptureActivity.class, null);
        ((CaptureActivity) app.current()).dealVin(); // the manual-input button
        assertNotNull(app.waitForScreen(TidInputActivity.class));
        typeCode("86121088");
        app.tap("btn_vinLogin");
        assertEquals("请输入13位终端ID号码", AppDriver.toast()); // too short: nothing sent
        assertTrue(app.current() instanceof TidInputActivity);
        typeCode("8612108806001");
        app.tap("btn_vinLogin");
        assertNotNull(app.screen(), app.waitForScreen(TerminalDetectActivity.class));
        assertNotNull(app.find("终端ID：8612108806001"));
    }

    @Test
    public void YARD_41_unknownTerminalOrTerminalWithoutCarIsRejected() {
        signedIn("sunjf");
        TCaptureActivity capture = app.launch(TCaptureActivity.class, null);
        assertTrue(CaptureActivity.simulateDecode("8612108899001", "CODE_128")); // known, but on no car
        app.settle(500);
        assertEquals("系统中未发现您扫码的终端ID号对应的终端，请确认后重新扫码", AppDriver.toast());
        assertFalse(capture.isFinishing());
        app.waitFor(() -> CaptureActivity.simulateDecode("8612100000000", "CODE_128"));
        assertTrue(app.waitFor(capture::isFinishing));
        assertEquals("未查到该终端", AppDriver.toast());
    }

    @Test
    public void YARD_42_terminalStatusDetailShowsCanAndGpsValuesAndRefreshes() {
        signedIn("sunjf");
        openDetectForCar("TQ108806");
        assertTrue(app.tap("查看详情"));
        TerminalStatusActivity status = app.waitForScreen(TerminalStatusActivity.class);
        assertNotNull(app.screen(), status);
        assertTrue(app.screen(), app.waitFor(() -> app.find("GPS车速(KM/H)：0") != null));
        assertNotNull(app.find("平台接收时间：" + gps("TQ108806").get("receiveDate").getAsString()));
        assertNotNull(app.find("整车里程(KM)：" + gps("TQ108806").get("canmileage").getAsString()));
        assertNotNull(app.find("故障信息：无"));
        // the terminal reports a new mileage; 刷新 shows it
        JsonObject row = gps("TQ108806");
        String mileage = row.get("canmileage").getAsString();
        row.addProperty("canmileage", "999");
        try {
            assertTrue(app.tap("刷新"));
            assertTrue(app.screen(), app.waitFor(() -> app.find("整车里程(KM)：999") != null));
        } finally {
            row.addProperty("canmileage", mileage);
        }
    }

    @Test
    public void YARD_42_noSpeedShowsNoSpeedRowAndUnknownCarShowsPlaceholder() {
        JsonObject row = gps("TQ108806");
        JsonElement speed = row.remove("speed");
        try {
            signedIn("sunjf");
            app.launch(TerminalStatusActivity.class, new Intent().putExtra("vin", "TQ108806").putExtra("comeFromFlag", "F9CarDetect"));
            assertTrue(app.screen(), app.waitFor(() -> app.find("故障信息：无") != null));
            assertFalse(app.screen(), app.screen().contains("GPS车速"));
        } finally {
            row.add("speed", speed);
        }
        app.closeAll();
        app.launch(TerminalStatusActivity.class, new Intent().putExtra("vin", "TQ999999").putExtra("comeFromFlag", "F9CarDetect"));
        assertTrue(app.screen(), app.waitFor(() -> "系统中未发现您扫码或输入的VIN号对应的终端，请重新扫码或输入".equals(AppDriver.toast())));
        assertNotNull(app.find("尚未获得"));
    }

    // ---- YARD-43: China-6 terminal self check

    @Test
    public void YARD_43_chinaSixSelfCheckFromHomeTypedAndScannedChassis() {
        China6TerminalSelfcheck check = (China6TerminalSelfcheck) fromHome("liming", "国六终端自检", China6TerminalSelfcheck.class);
        typeCode("TQ108806");
        app.tap("btn_vinLogin");
        assertTrue(app.screen(), app.waitFor(() -> app.find("ll_result") != null));
        assertEquals(R.drawable.icon_ck_pass, shadowOf(((ImageView) app.find("iv_status_pic")).getDrawable()).getCreatedFromResId());
        assertFalse(text(R.id.tv_result_text).isEmpty());

        app.tap("iv_scan"); // scan the chassis instead
        assertNotNull(app.screen(), app.waitForScreen(VINCaptureActivity.class));
        assertTrue(CaptureActivity.simulateDecode("LWVDA4253TQ108809", "CODE_128"));
        assertTrue(app.screen(), app.waitFor(() -> app.current() == check));
        assertTrue(app.waitFor(() -> backEnd.calls().stream().filter(c -> c.endsWith("/vehicelSixValidate")).count() >= 2));
        assertEquals("TQ108809", ((TextView) app.find("view_pwdView")).getText().toString());
    }

    @Test
    public void YARD_43_chinaSixFailedCheckShowsServerMessageAndEmptyInputIsRejected() {
        signedIn("liming");
        app.launch(China6TerminalSelfcheck.class, null);
        app.tap("btn_vinLogin");
        assertEquals("请输入底盘号", AppDriver.toast());
        typeCode("TQ108804");
        app.tap("btn_vinLogin");
        assertTrue(app.screen(), app.waitFor(() -> "国六终端自检未通过：终端未上报排放数据".equals(AppDriver.toast())));
        assertNull(app.find("ll_result"));
    }

    // ---- helpers

    /** The session a login leaves: the back end's user, held by the application. */
    private UserInfo signedIn(String userName) {
        JsonObject record = row(backEnd.table("users"), "userName", userName);
        assertNotNull("no user " + userName, record);
        user = new Gson().fromJson(record, UserInfo.class);
        MyApplication.getApplication().setUserInfo(userName, user);
        return user;
    }

    /** The user's home screen; taps the menu tile and waits for the screen it opens. */
    private Activity fromHome(String userName, String tile, Class<? extends Activity> screen) {
        signedIn(userName);
        app.launch(MainActivity.class, null);
        assertTrue(app.screen(), app.waitFor(() -> app.find(tile) != null));
        assertTrue(app.tap(tile));
        Activity opened = app.waitForScreen(screen);
        assertNotNull(tile + "\n" + app.screen(), opened);
        app.settle(300);
        return opened;
    }

    /** The My-centre tab of the home screen, then the row. */
    private void openMyCenterRow(String row) {
        app.launch(MainActivity.class, null);
        ((android.widget.TabHost) app.current().findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
        app.settle(1000);
        assertTrue(app.screen(), app.tap(row));
    }

    private void openDetectForCar(String chassis) {
        app.launch(CarCaptureActivity.class, null);
        assertTrue(CaptureActivity.simulateDecode("LWVDA4253" + chassis, "CODE_128"));
        assertNotNull(app.screen(), app.waitForScreen(TerminalDetectActivity.class));
    }

    private JsonObject gps(String chassis) {
        for (JsonElement e : backEnd.table("terminalGps")) {
            if (chassis.equals(e.getAsJsonObject().get("chassisNum").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(chassis);
    }

    /** The R2 scanner service hands a read to the app by broadcast. */
    private void r2Scan(String code) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", code));
        app.settle(300);
    }

    private void typeCode(String code) {
        TextView field = (TextView) app.current().findViewById(R.id.view_pwdView);
        field.setText(code);
        app.settle(50);
    }

    private String text(int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    private static WebViewFragment fragmentOf(Activity host) {
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (f instanceof WebViewFragment) {
                return (WebViewFragment) f;
            }
        }
        throw new AssertionError("no web page in " + host);
    }

    private static XWebView webOf(Activity host) {
        return fragmentOf(host).getWebView();
    }

    private static String loaded(Activity host) {
        return shadowOf(webOf(host)).getLastLoadedUrl();
    }

    private static String js(Activity host) {
        return shadowOf(webOf(host)).getLastEvaluatedJavascript();
    }

    /** The page sends a message through window.mobileAgent (on the main thread, as the WebView hands it over). */
    private void send(Activity host, String message) {
        SimpleInjectJsMobileAgent agent = (SimpleInjectJsMobileAgent) shadowOf(webOf(host)).getJavascriptInterface("mobileAgent");
        agent.sendMessage(message);
        app.settle(200);
    }
}
