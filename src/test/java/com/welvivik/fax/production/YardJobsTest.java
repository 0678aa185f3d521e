package com.welvivik.fax.production;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sytevel.model.CarStatusAndCount;
import com.sytevel.model.UserInfo;
import com.welvivik.fax.production.activity.ApplyHostShoucheActivity;
import com.welvivik.fax.production.activity.CarDetailsActivity;
import com.welvivik.fax.production.activity.CarListActivity;
import com.welvivik.fax.production.activity.CarSearchActivity;
import com.welvivik.fax.production.activity.CarSearchResultActivity;
import com.welvivik.fax.production.activity.inventory.InventoryConfirmActivity;
import com.welvivik.fax.production.activity.inventory.InventoryLocationActivity;
import com.welvivik.fax.production.activity.inventory.bean.LocationBean;
import com.welvivik.fax.production.activity.operate.SelectDistributorActivity;
import com.welvivik.fax.production.activity.LoginActivity;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.activity.VINInputActivity;
import com.welvivik.fax.production.activity.operate.OperateCarActivity;
import com.welvivik.fax.production.activity.operate.OperateCarInActivity;
import com.welvivik.fax.production.activity.operate.OperateCarOutActivity;
import com.welvivik.fax.production.activity.operate.CarConfirmCaptureActivity;
import com.welvivik.fax.production.activity.operate.DriverCarConfirmCaptureActivity;
import com.welvivik.fax.production.activity.operate.DriverOperateCarInActivity;
import com.welvivik.fax.production.activity.operate.EntryCodeCaptureActivity;
import com.welvivik.fax.production.activity.operate.GetInventoryConfirmActivity;
import com.welvivik.fax.production.activity.operate.CarConfirmInputActivity;
import com.welvivik.fax.production.activity.operate.PersonCaptureActivity;
import com.welvivik.fax.production.activity.operate.PersonSelectActivity;
import com.welvivik.fax.production.activity.operate.TransportIdCaptureActivity;
import com.welvivik.fax.production.activity.operate.TransportIdInputActivity;
import com.welvivik.fax.production.activity.common.CommonItemSelectActivity;
import com.welvivik.fax.production.qrcode.HomeCaptureActivity;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.operate.WaybillCaptureActivity;
import com.welvivik.fax.production.fragment.CheckedCarActivity;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppDriver;
import standin.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Yard jobs (YARD-01..22): car list/detail/search, scan entry and routing, the operate screens and their pickers. */
@RunWith(RobolectricTestRunner.class)
public class YardJobsTest {
    private final AppDriver app = new AppDriver();
    private BackEnd backEnd;
    private UserInfo user;

    @Before
    public void setUp() {
        backEnd = AppDriver.backEnd();
        AppDriver.deviceAtPlant();
        MyApplication.generalManager = 0;
        user = signedIn("zhangjg");
        dictionaryAsMainLoadedIt();
    }

    /** MainActivity keeps the back end's code dictionary (factories, shifts, stores) in the local DB at start. */
    private void dictionaryAsMainLoadedIt() {
        java.util.List<com.welvivik.mvp.db.StorageInfo> infos = new Gson().fromJson(backEnd.table("codeDict"),
                new com.google.gson.reflect.TypeToken<java.util.List<com.welvivik.mvp.db.StorageInfo>>() { }.getType());
        com.welvivik.mvp.db.DBHelp4StorageInfo.getInstance().save(infos);
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    /** The session a login leaves: the user of the back end, held by the application. */
    private UserInfo signedIn(String userName) {
        JsonObject user = AppDriver.row(backEnd.table("users"), "userName", userName);
        assertNotNull("no user " + userName, user);
        UserInfo info = new Gson().fromJson(user, UserInfo.class);
        MyApplication.getApplication().setUserInfo(userName, info);
        MyApplication.getApplication().getSharedPreferences("loginUser", android.content.Context.MODE_PRIVATE)
                .edit().putString("loginUser", new Gson().toJson(info)).commit(); // as LoginActivity keeps it
        return info;
    }

    private static JsonObject row(JsonArray table, String field, String value) {
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject o = table.get(i).getAsJsonObject();
            if (o.has(field) && String.valueOf(o.get(field).getAsString()).contains(value)) {
                return o;
            }
        }
        return null;
    }

    private static String text(View view) {
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The scan button of the home screen opens the scanner; the camera gets its fix, then decodes the code. */
    private void scanAtHome(String code, String format) {
        app.launch(HomeCaptureActivity.class, null);
        assertNotNull(app.screen(), app.waitForScreen(HomeCaptureActivity.class));
        app.settle(1500); // the scanner screen gets its location fix
        assertTrue(app.screen(), CaptureActivity.simulateDecode(code, format));
        app.settle(300);
    }

    private <T extends Activity> T scanTo(String code, String format, Class<T> screen) {
        scanAtHome(code, format);
        T found = app.waitForScreen(screen);
        assertNotNull(app.screen(), found);
        app.settle(1500); // the operate screen gets its own fix
        return found;
    }

    @Test
    public void YARD_01_carListShowsCarsOfStatusAndRowOpensDetails() {
        CarStatusAndCount status = new CarStatusAndCount();
        status.setProcessCode("0006");
        status.setProcessName("待出库");
        app.launch(CarListActivity.class, new Intent().putExtra("carStatusAndCount", status));
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("TQ108806")));
        assertTrue(app.screen(), !app.screen().contains("TQ108804"));
        assertTrue(app.screen(), app.tap("TQ108806"));
        CarDetailsActivity details = app.waitForScreen(CarDetailsActivity.class);
        assertNotNull(app.screen(), details);
        assertEquals("TQ108806", details.getIntent().getStringExtra("vin"));
    }

    @Test
    public void YARD_01_dealerSiteAndDistanceFilterTheCarList() {
        signedIn("zhaolei");
        MyApplication.generalManager = 16; // a dealer's general manager sees the filters
        CarStatusAndCount status = new CarStatusAndCount();
        status.setProcessCode("0009");
        status.setProcessName("待接收");
        app.launch(CarListActivity.class, new Intent().putExtra("carStatusAndCount", status));
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("TQ108808") && app.screen().contains("TQ108908")));
        app.tap("rb_address");
        assertTrue(app.screen(), app.waitFor(() -> app.find("济南鲁通长清二级网点") != null));
        app.tap("济南鲁通长清二级网点");
        app.tap("5公里");
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("TQ108908") && !app.screen().contains("TQ108808"))); // only the car near the site
    }

    @Test
    public void YARD_02_carDetailsShowsCarAndScanButtonChecksTheSameCar() {
        app.launch(CarDetailsActivity.class, new Intent().putExtra("vin", "TQ108901").putExtra("processName", "待开始"));
        assertTrue(app.screen(), app.waitFor(() -> "DD2026120101".equals(text(app.find("tv_orderNumber")))));
        assertTrue(app.screen(), app.screen().contains("车辆下线"));
        assertTrue(app.screen(), app.tap("btn_details"));
        assertNotNull(app.screen(), app.waitForScreen(HomeCaptureActivity.class));
        app.settle(1500);
        assertTrue(CaptureActivity.simulateDecode("LWVDA4253TQ108806", "CODE_128")); // another car
        assertNotNull(app.screen(), app.waitForScreen(CarDetailsActivity.class));
        assertEquals("您扫码的车辆非目标车辆，请确认后重新输入！", AppDriver.toast());
    }

    @Test
    public void YARD_05_scannedQrCodeRoutesToOutboundScreen() {
        OperateCarOutActivity out = scanTo("QRTQ108906", "QR_CODE", OperateCarOutActivity.class);
        assertEquals("TQ108906", out.getIntent().getStringExtra("vin"));
        assertTrue(app.screen(), app.screen().contains("出库确认"));
    }

    @Test
    public void YARD_06_typedChassisRoutesToOperateScreen() {
        scanAtHome("", "CODE_128"); // nothing usable in front of the camera: the user types instead
        assertTrue(app.screen(), app.tap("手动输入VIN码"));
        assertNotNull(app.screen(), app.waitForScreen(VINInputActivity.class));
        app.settle(1500);
        app.type("view_pwdView", "tq108901");
        app.tap("btn_vinLogin");
        assertNotNull(app.screen(), app.waitForScreen(OperateCarActivity.class));
        assertTrue(app.screen(), app.screen().contains("开始调整"));
    }

    @Test
    public void YARD_08_operateSubmitsNextStepAndCarMovesOn() {
        scanTo("LWVDA4253TQ108911", "CODE_128", OperateCarActivity.class);
        app.type("et_operateInfo", "开始调整");
        assertTrue(app.screen(), app.tap("btn_startOperate"));
        assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
        assertEquals("操作成功", AppDriver.toast());
        JsonObject op = row(backEnd.table("operations"), "vin", "TQ108911");
        assertNotNull(op);
        assertEquals("0002", op.get("nextProCode").getAsString());
        JsonObject details = row(backEnd.table("carDetails"), "vin", "TQ108911");
        assertEquals("0002", details.get("currentProcessCode").getAsString());
        assertEquals("调整完成", details.getAsJsonArray("nextProcessInfo").get(0).getAsJsonObject().get("nextAct").getAsString());
        JsonArray log = details.getAsJsonArray("operateLogList");
        assertEquals("开始调整", log.get(log.size() - 1).getAsJsonObject().get("operateMsg").getAsString());
        assertEquals("张建国", log.get(log.size() - 1).getAsJsonObject().get("operateUser").getAsString());
        assertTrue(log.toString(), log.get(log.size() - 1).getAsJsonObject().get("timeConsum").getAsString().matches("\\d+小时"));
        assertEquals("待调整", row(backEnd.table("cars"), "vin", "TQ108911").get("status").getAsString()); // the car list row
    }

    @Test
    public void YARD_08_secondActionSubmitsWhenFirstIsHiddenAndStaysUsableOffline() {
        JsonObject first = row(backEnd.table("carDetails"), "vin", "TQ108803").getAsJsonArray("nextProcessInfo").get(0).getAsJsonObject();
        first.addProperty("isDisplay", "0"); // 质检合格 is not offered; 质检不合格 is
        try {
            scanTo("LWVDA4253TQ108803", "CODE_128", OperateCarActivity.class);
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo net = cm.getActiveNetworkInfo();
            org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
            assertTrue(app.screen(), app.tap("btn_endOperate"));
            assertEquals("网络未连接", AppDriver.toast());
            assertTrue(app.screen(), app.find("btn_endOperate").isEnabled());
            org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(net);
            assertTrue(app.screen(), app.tap("btn_endOperate"));
            assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
            assertEquals("0002", row(backEnd.table("operations"), "vin", "TQ108803").get("nextProCode").getAsString());
        } finally {
            first.addProperty("isDisplay", "1");
        }
    }

    @Test
    public void YARD_09_handOverRequestAfter614IsSubmitted() {
        scanTo("LWVDA4253TQ108902", "CODE_128", OperateCarActivity.class);
        app.tap("btn_startOperate");
        assertTrue(app.screen(), app.waitFor(() -> app.find("车辆与网点距离超出范围，是否申请手车分离？") != null));
        app.tap("btn_confirm");
        assertNotNull(app.screen(), app.waitForScreen(ApplyHostShoucheActivity.class));
        app.settle(1500);
        app.type("et_content", "短");
        app.tap("btn_submit");
        assertEquals("请输入操作备注信息,最少5个字", AppDriver.toast());
        app.type("et_content", "车辆在外地维修中");
        app.tap("btn_submit");
        assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
        JsonObject op = row(backEnd.table("operations"), "vin", "TQ108902");
        assertNotNull(op);
        assertEquals("00100", op.get("nextProCode").getAsString());
        assertEquals("车辆在外地维修中", op.get("applyReason").getAsString());
        JsonArray log = row(backEnd.table("carDetails"), "vin", "TQ108902").getAsJsonArray("operateLogList");
        assertTrue(log.toString(), log.get(log.size() - 1).getAsJsonObject().get("operateMsg").getAsString().endsWith(" 申请原因：车辆在外地维修中"));
    }

    @Test
    public void scanOfCarNotInSystemReturnsHomeWithServerMessage() {
        scanAtHome("LWVDA4253TQ000000", "CODE_128");
        assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
        assertEquals("非本系统车辆，请核对VIN号", AppDriver.toast());
    }

    @Test
    public void scanWithExpiredSessionSendsUserToLogin() {
        user.setToken("tk-expired");
        scanAtHome("LWVDA4253TQ108901", "CODE_128");
        assertTrue(app.screen(), app.waitFor(() -> app.find("您的账号在其他设备登陆，App将退出登录！") != null));
        app.tap("知道了");
        assertNotNull(app.screen(), app.waitForScreen(LoginActivity.class));
    }

    @Test
    public void vinInputRejectsEmptyChassis() {
        app.launch(VINInputActivity.class, null);
        app.settle(1500);
        app.type("view_pwdView", ""); // the screen prefills the model-year letter
        assertTrue(app.screen(), app.tap("btn_vinLogin"));
        assertEquals(app.screen(), "请输入8位底盘号码", AppDriver.toast());
        assertTrue(app.current() instanceof VINInputActivity);
    }

    /** On the inbound screen: the second code on the car confirms it. */
    private void confirmCar(String secondCode) {
        assertTrue(app.screen(), app.tap("ll_in_car_confirm"));
        assertNotNull(app.screen(), app.waitForScreen(CarConfirmCaptureActivity.class));
        app.settle(300);
        assertTrue(app.screen(), CaptureActivity.simulateDecode(secondCode, "CODE_128"));
        assertNotNull(app.screen(), app.waitForScreen(OperateCarInActivity.class));
    }

    /** The Supoin R2 scan engine broadcasts what its trigger read. */
    private void gunScan(String code) {
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", code));
        app.settle(300);
    }

    @Test
    public void YARD_07_hardwareScanOnAnyScreenRoutesToOperateScreen() {
        CarStatusAndCount status = new CarStatusAndCount();
        status.setProcessCode("0001");
        status.setProcessName("待开始");
        app.launch(CarListActivity.class, new Intent().putExtra("carStatusAndCount", status));
        app.settle(500);
        gunScan("LWVDA4253TQ108901");
        assertNotNull(app.screen(), app.waitForScreen(OperateCarActivity.class));
        assertTrue(app.screen(), app.screen().contains("开始调整"));
    }

    @Test
    public void YARD_10_inboundConfirmsCarAndPeopleThenStoresCar() {
        scanTo("LWVDA4253TQ108805", "CODE_128", OperateCarInActivity.class);
        confirmCar("QRTQ108805"); // the car's QR code label
        assertEquals(app.screen(), "TQ108805", text(app.find("tv_in_car_confirm")));
        assertTrue(app.tap("ll_in_driver"));
        assertNotNull(app.screen(), app.waitForScreen(PersonCaptureActivity.class));
        app.settle(300);
        assertTrue(CaptureActivity.simulateDecode("D2001", "QR_CODE"));
        assertNotNull(app.screen(), app.waitForScreen(OperateCarInActivity.class));
        app.settle(300);
        if (app.current() instanceof OperateCarInActivity) {
            app.tap("btn_startOperate");
        }
        assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
        JsonObject op = row(backEnd.table("operations"), "vin", "TQ108805");
        assertNotNull(op);
        assertEquals("0006", op.get("nextProCode").getAsString());
        assertEquals("Q1001", op.get("inspector").getAsString());
        assertEquals("D2001", op.get("revDriver").getAsString());
        assertEquals("0006", row(backEnd.table("carDetails"), "vin", "TQ108805").get("currentProcessCode").getAsString());
        assertTrue(!row(backEnd.table("cars"), "vin", "TQ108805").get("wareHouseTime").getAsString().isEmpty()); // the list's 入库时间
    }

    @Test
    public void YARD_13_outboundTakesTransportNoAndDriverThenSubmits() {
        scanTo("LWVDA4253TQ108916", "CODE_128", OperateCarOutActivity.class);
        assertTrue(app.tap("ll_transId"));
        assertNotNull(app.screen(), app.waitForScreen(TransportIdCaptureActivity.class));
        app.settle(300);
        assertTrue(CaptureActivity.simulateDecode("YS2026121101", "CODE_128"));
        assertNotNull(app.screen(), app.waitForScreen(OperateCarOutActivity.class));
        assertTrue(app.screen(), app.screen().contains("YS2026121101"));
        assertTrue(app.tap("ll_out_driver"));
        assertNotNull(app.screen(), app.waitForScreen(PersonCaptureActivity.class));
        app.settle(300);
        assertTrue(CaptureActivity.simulateDecode("D3003", "QR_CODE"));
        assertNotNull(app.screen(), app.waitForScreen(OperateCarOutActivity.class));
        app.settle(300);
        if (app.current() instanceof OperateCarOutActivity) {
            app.tap("btn_startOperate");
        }
        if (app.dialog() != null) {
            app.tap("btn_confirm");
        }
        assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
        JsonObject op = row(backEnd.table("operations"), "vin", "TQ108916");
        assertNotNull(op);
        assertEquals("YS2026121101", op.get("transCode").getAsString());
        assertEquals("D3003", op.get("optDriver").getAsString());
        assertEquals("0008", op.get("nextProCode").getAsString());
        assertTrue(!row(backEnd.table("cars"), "vin", "TQ108916").get("removalTime").getAsString().isEmpty()); // the list's 出库时间
    }

    @Test
    public void YARD_14_typedSecondCodeOfAnotherCarLeavesCarUnconfirmed() {
        scanTo("LWVDA4253TQ108904", "CODE_128", OperateCarInActivity.class);
        assertTrue(app.tap("ll_in_car_confirm"));
        assertNotNull(app.screen(), app.waitForScreen(CarConfirmCaptureActivity.class));
        app.settle(300);
        assertTrue(app.tap("手动输入VIN码"));
        assertNotNull(app.screen(), app.waitForScreen(CarConfirmInputActivity.class));
        app.type("view_pwdView", "TQ108801");
        app.tap("btn_vinLogin");
        assertNotNull(app.screen(), app.waitForScreen(OperateCarInActivity.class));
        assertEquals("两次扫描的不是同一辆车", AppDriver.toast());
        assertEquals("", text(app.find("tv_in_car_confirm")));
    }

    @Test
    public void YARD_15_driverPickedFromListFillsDriverRow() {
        scanTo("LWVDA4253TQ108904", "CODE_128", OperateCarInActivity.class);
        confirmCar("TQ108904");
        assertTrue(app.tap("ll_in_driver"));
        assertNotNull(app.screen(), app.waitForScreen(PersonCaptureActivity.class));
        app.settle(300);
        assertTrue(app.tap("选择人员"));
        assertNotNull(app.screen(), app.waitForScreen(PersonSelectActivity.class));
        app.waitFor(() -> app.find("吴海涛") != null);
        assertNotNull(app.screen(), app.find("吴海涛"));
        app.tap("吴海涛");
        assertNotNull(app.screen(), app.waitForScreen(OperateCarInActivity.class));
        assertTrue(app.screen(), app.screen().contains("吴海涛"));
    }

    @Test
    public void YARD_20_shiftPickedFromLocalDictionary() {
        scanTo("LWVDA4253TQ108904", "CODE_128", OperateCarInActivity.class);
        assertTrue(app.tap("ll_in_worke_schedule"));
        assertNotNull(app.screen(), app.waitForScreen(CommonItemSelectActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.find("夜班") != null));
        app.tap("夜班");
        assertNotNull(app.screen(), app.waitForScreen(OperateCarInActivity.class));
        assertEquals("B-夜班", text(app.find("tv_in_worke_schedule")));
    }

    @Test
    public void unknownPersonAndBadTransportNoAreRejected() {
        scanTo("LWVDA4253TQ108906", "CODE_128", OperateCarOutActivity.class);
        app.tap("ll_transId");
        assertNotNull(app.screen(), app.waitForScreen(TransportIdCaptureActivity.class));
        app.settle(300);
        assertTrue(CaptureActivity.simulateDecode("YS123", "CODE_128"));
        app.settle(300);
        assertEquals("运输作业单号只能是YS开头加数字,共13位或12位", AppDriver.toast());
        app.back();
        assertNotNull(app.screen(), app.waitForScreen(OperateCarOutActivity.class));
        app.tap("ll_out_driver");
        assertNotNull(app.screen(), app.waitForScreen(PersonCaptureActivity.class));
        app.settle(300);
        assertTrue(CaptureActivity.simulateDecode("D9999", "QR_CODE"));
        app.settle(500);
        assertEquals(app.screen(), "未查到该人员", AppDriver.toast());
    }

    @Test
    public void YARD_03_searchByVinShowsHandledCar() {
        app.launch(CarSearchActivity.class, null);
        app.type("search_vin", "TQ108806");
        assertTrue(app.screen(), app.tap("search_btn_submit"));
        assertNotNull(app.screen(), app.waitForScreen(CarSearchResultActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("TQ108806")));
        assertTrue(app.screen(), !app.screen().contains("TQ108807"));
    }

    @Test
    public void searchWithNoMatchSaysNothingFound() {
        app.launch(CarSearchActivity.class, null);
        app.type("search_vin", "TQ999999");
        app.tap("search_btn_submit");
        assertTrue(app.screen(), app.waitFor(() -> "未查询到数据".equals(AppDriver.toast())));
        assertTrue(app.current() instanceof CarSearchActivity);
    }

    @Test
    public void YARD_19_receiveStepPicksOutletNearTheCar() {
        scanTo("LWVDA4253TQ108908", "CODE_128", OperateCarActivity.class);
        assertTrue(app.screen(), app.tap("ll_fit_distributor"));
        assertNotNull(app.screen(), app.waitForScreen(SelectDistributorActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.find("SD0531001-济南鲁通汽车销售服务有限公司") != null));
        app.tap("SD0531001-济南鲁通汽车销售服务有限公司");
        assertNotNull(app.screen(), app.waitForScreen(OperateCarActivity.class));
        assertTrue(app.screen(), app.screen().contains("济南鲁通汽车销售服务有限公司"));
    }

    @Test
    public void YARD_21_inventoryConfirmRefreshShowsLastStorePosition() {
        signedIn("wangqiang");
        app.launch(InventoryConfirmActivity.class, null);
        assertEquals("无库位信息", text(app.find("tv_inventory_result")));
        assertTrue(app.tap("btn_inventory_refresh"));
        assertTrue(app.screen(), app.waitFor(() -> "库位分配成功".equals(text(app.find("tv_inventory_result")))));
        JsonObject shown = row(backEnd.table("storePositions"), "vin", text(app.find("tv_inventory_vin")));
        assertEquals("done", shown.get("status").getAsString());
        assertEquals(shown.get("parkingCode").getAsString(), text(app.find("tv_inventory_parking_code")));
        assertEquals(shown.get("showMessage").getAsString(), text(app.find("tv_inventory_message")));
        app.tap("btn_inventory_confirm");
        app.settle(200);
        assertTrue(app.stack.isEmpty() || !(app.current() instanceof InventoryConfirmActivity));
    }

    @Test
    public void inventoryConfirmWithoutPositionShowsServerMessage() {
        signedIn("liming");
        app.launch(InventoryConfirmActivity.class, null);
        app.tap("btn_inventory_refresh");
        assertTrue(app.screen(), app.waitFor(() -> "暂无待确认的库位".equals(AppDriver.toast())));
    }

    @Test
    public void YARD_22_storePositionUploadedWithFixAndListed() {
        app.launch(InventoryLocationActivity.class, null);
        app.settle(2500); // the first fix
        app.type("et_area", "C3");
        app.type("et_address", "0021");
        assertTrue(app.screen(), app.tap("but_confirm"));
        assertTrue(app.screen(), app.waitFor(() -> row(backEnd.table("posRecords"), "storeArea", "C3") != null));
        JsonObject rec = row(backEnd.table("posRecords"), "storeArea", "C3");
        assertEquals("0021", rec.get("storePos").getAsString());
        assertTrue(rec.toString(), rec.get("lat").getAsString().startsWith("36.06"));
        assertTrue(rec.toString(), rec.get("lon").getAsString().startsWith("120.38"));
        assertNotNull(app.screen(), app.find("库位：B2-0003")); // the user's earlier record, then the new one in the history
        android.widget.ListView history = (android.widget.ListView) app.find("list");
        assertTrue(app.screen(), app.waitFor(() -> {
            for (int i = 0; i < history.getCount(); i++) {
                if (history.getItemAtPosition(i) instanceof LocationBean && "C3-0021".equals(((LocationBean) history.getItemAtPosition(i)).getParkingCode())) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void storePositionFormRejectsBadArea() {
        app.launch(InventoryLocationActivity.class, null);
        app.settle(2500);
        app.type("et_area", "c3");
        app.type("et_address", "0021");
        app.tap("but_confirm");
        assertEquals("库区只可输入数字或字母，字母为大写，最长输入8位", AppDriver.toast());
        app.type("et_area", "C3");
        app.type("et_address", "21A");
        app.tap("but_confirm");
        assertEquals("库位编码只可输入数字，最长输入4位", AppDriver.toast());
    }

    @Test
    public void YARD_17_scannedStoreCodeGivesOutboundOrderNo() {
        scanTo("LWVDA4253TQ108906", "CODE_128", OperateCarOutActivity.class);
        assertTrue(app.tap("ll_transId"));
        assertNotNull(app.screen(), app.waitForScreen(TransportIdCaptureActivity.class));
        app.settle(300);
        assertTrue(CaptureActivity.simulateDecode("STORE-A1-0012", "QR_CODE"));
        assertNotNull(app.screen(), app.waitForScreen(OperateCarOutActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> "A1-0012".equals(text(app.find("tv_out_translation_number")))));
    }

    @Test
    public void typedTransportNoOfWrongLengthIsRejected() {
        scanTo("LWVDA4253TQ108906", "CODE_128", OperateCarOutActivity.class);
        app.tap("ll_transId");
        assertNotNull(app.screen(), app.waitForScreen(TransportIdCaptureActivity.class));
        app.settle(300);
        assertTrue(app.tap("手工输入"));
        assertNotNull(app.screen(), app.waitForScreen(TransportIdInputActivity.class));
        app.type("view_pwdView", "2026121");
        app.tap("btn_vinLogin");
        assertEquals("请输入13位或12位运输作业单号", AppDriver.toast());
        app.type("view_pwdView", "2026121102");
        app.tap("btn_vinLogin");
        assertNotNull(app.screen(), app.waitForScreen(OperateCarOutActivity.class));
        assertEquals(app.screen(), "YS2026121102", text(app.find("tv_out_translation_number")));
    }

    /** The shunting driver (role 18) scans a car waiting for inbound: the driver's inbound screen opens. */
    private DriverOperateCarInActivity driverInbound(String vin, boolean autoSubmit) {
        user = signedIn("wangqiang");
        MyApplication.generalManager = 18;
        DriverOperateCarInActivity screen = scanTo("LWVDA4253" + vin, "CODE_128", DriverOperateCarInActivity.class);
        if (app.find("该车已经空入，是否执行实车入库？") != null) {
            app.tap("确定"); // a car entered empty asks first, in a dialog over the screen
        }
        if (((android.widget.CheckBox) app.find("ck_auto_submit")).isChecked() != autoSubmit) {
            app.tap("ck_auto_submit"); // submitted by hand, or on its own once the car is confirmed
        }
        assertTrue(app.tap("ll_in_car_confirm"));
        assertNotNull(app.screen(), app.waitForScreen(DriverCarConfirmCaptureActivity.class));
        app.settle(300);
        assertTrue(CaptureActivity.simulateDecode(vin, "CODE_128"));
        assertTrue(app.screen(), app.waitFor(() -> (autoSubmit ? GetInventoryConfirmActivity.class : DriverOperateCarInActivity.class).isInstance(app.current())));
        return screen;
    }

    /** The driver scans the entry port's code and submits: the store position screen opens. */
    private void submitWithEntryCode() {
        assertTrue(app.tap("ll_entry_code"));
        assertNotNull(app.screen(), app.waitForScreen(EntryCodeCaptureActivity.class));
        app.settle(300);
        assertTrue(CaptureActivity.simulateDecode("RKK-A1-03", "QR_CODE"));
        assertNotNull(app.screen(), app.waitForScreen(DriverOperateCarInActivity.class));
        assertEquals("RKK-A1-03", text(app.find("tv_rkkm")));
        if (app.current() instanceof DriverOperateCarInActivity) {
            app.tap("btn_startOperate");
        }
        assertNotNull(app.screen(), app.waitForScreen(InventoryConfirmActivity.class));
    }

    @Test
    public void YARD_11_driverInboundWithEntryCodeSubmitsAndShowsStorePosition() {
        driverInbound("TQ108924", false);
        assertEquals(app.screen(), "TQ108924", text(app.find("tv_in_car_confirm")));
        assertEquals("wangqiang-王强", text(app.find("tv_in_driver")));
        submitWithEntryCode();
        JsonObject op = row(backEnd.table("operations"), "vin", "TQ108924");
        assertNotNull(op);
        assertEquals(op.toString(), "0006", op.get("nextProCode").getAsString());
        assertEquals(op.toString(), "RKK-A1-03", op.get("storeQrCode").getAsString());
        assertEquals("TQ108924", text(app.find("tv_inventory_vin")));
        assertEquals("A1-0032", text(app.find("tv_inventory_parking_code"))); // the car's store position
    }

    @Test
    public void YARD_11_fullStorePositionFailsAndLeavesCarWhereItWas() {
        driverInbound("TQ108904", false); // its store area is full
        submitWithEntryCode();
        assertEquals("库位分配失败", text(app.find("tv_inventory_result")));
        assertEquals("LWVDA4253TQ108904", text(app.find("tv_inventory_vin"))); // the position record's VIN
        assertNull(row(backEnd.table("operations"), "vin", "TQ108904")); // nothing recorded
        assertEquals("0004", row(backEnd.table("cars"), "vin", "TQ108904").get("currentProcessCode").getAsString());
    }

    @Test
    public void YARD_12_autoStorageWaitsForPositionThenShowsIt() {
        driverInbound("TQ108934", true); // the confirmed car asks for auto storage: the waiting screen polls
        assertNotNull(app.screen(), app.waitForScreen(InventoryConfirmActivity.class)); // "assigning" (300), then assigned
        assertEquals(app.screen(), "A1-0031", text(app.find("tv_inventory_parking_code")));
        assertEquals("库位分配成功", text(app.find("tv_inventory_result")));
        assertEquals("0006", row(backEnd.table("cars"), "vin", "TQ108934").get("currentProcessCode").getAsString()); // the car is moved in
        assertEquals("0006", row(backEnd.table("handles"), "vin", "TQ108934").get("operateType").getAsString()); // by the user who handled it
    }

    @Test
    public void YARD_04_handledCarsListShowsTheCarTheUserMovedTodayAndOpensSearch() {
        driverInbound("TQ108905", false);
        submitWithEntryCode();
        app.launch(CheckedCarActivity.class, null); // today's handled cars
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("TQ108905")));
        assertTrue(app.screen(), !app.screen().contains("TQ108806")); // moved by the user on another day
        assertEquals("王强", text(app.find("info_people")));
        assertTrue(text(app.find("info_count")).matches("[1-9]\\d*辆")); // counted from the handled cars
        assertEquals(row(backEnd.table("cars"), "vin", "TQ108905").get("wareHouseTime").getAsString(), text(app.find("tv_startTime")));
        assertTrue(app.tap("title_bar_right_layout"));
        assertNotNull(app.screen(), app.waitForScreen(CarSearchActivity.class));
    }

    @Test
    public void YARD_16_entryPortCodeIsTakenAsScanned() {
        driverInbound("TQ108904", false);
        assertTrue(app.tap("ll_entry_code"));
        assertNotNull(app.screen(), app.waitForScreen(EntryCodeCaptureActivity.class));
        app.settle(300);
        assertTrue(CaptureActivity.simulateDecode("RKK-B2-07", "QR_CODE"));
        assertNotNull(app.screen(), app.waitForScreen(DriverOperateCarInActivity.class));
        assertEquals("RKK-B2-07", text(app.find("tv_rkkm")));
    }

    /** A yard page asks the app to scan a waybill (JS scanLRcode, type 2) and gets the value back. */
    private WebViewActivity scanWaybillFromPage(String code) {
        WebViewActivity host = app.launch(WebViewActivity.class, new Intent().putExtra("url", "http://app.example/driver4/store-house/store-house-change.html").putExtra("title", "库位调整"));
        assertNotNull(app.screen(), host);
        app.settle(300);
        SimpleInjectJsMobileAgent agent = (SimpleInjectJsMobileAgent) org.robolectric.Shadows.shadowOf((android.webkit.WebView) host.getFragment().getWebView()).getJavascriptInterface("mobileAgent");
        agent.sendMessage("{\"name\":\"scanLRcode\",\"configure\":{\"callBackName\":\"onWaybill\",\"type\":\"2\"}}");
        assertNotNull(app.screen(), app.waitForScreen(WaybillCaptureActivity.class));
        app.settle(300);
        assertTrue(CaptureActivity.simulateDecode(code, "CODE_128"));
        app.settle(300);
        return host;
    }

    @Test
    public void YARD_18_waybillStoreCodeIsLookedUpAndHandedToPage() {
        WebViewActivity host = scanWaybillFromPage("STORE-A1-0012");
        assertTrue(app.screen(), app.waitFor(() -> app.current() instanceof WebViewActivity));
        assertTrue(app.waitFor(() -> "onWaybill('A1-0012')".equals(org.robolectric.Shadows.shadowOf((android.webkit.WebView) host.getFragment().getWebView()).getLastEvaluatedJavascript())));
    }

    @Test
    public void waybillShortYsNumberAndUnknownCodeAreRejected() {
        scanWaybillFromPage("YS20261");
        assertEquals("运输作业单号只能是YS开头加数字,共13位或12位", AppDriver.toast());
        app.back();
        app.settle(200);
        scanWaybillFromPage("STORE-Z9-9999");
        assertTrue(app.screen(), app.waitFor(() -> "未查到该运单或库位码".equals(AppDriver.toast())));
    }

    @Test
    public void gunScanOnDetailsRejectsUnknownCodeAndOffersAnotherCar() {
        app.launch(CarDetailsActivity.class, new Intent().putExtra("vin", "TQ108801").putExtra("processName", "待开始"));
        assertTrue(app.screen(), app.waitFor(() -> "TQ108801".equals(text(app.find("tv_vin")))));
        gunScan("LWVDA4253TQ999999");
        assertTrue(app.screen(), app.waitFor(() -> "非本系统车辆，请核对VIN号".equals(AppDriver.toast())));
        gunScan("LWVDA4253TQ108901");
        assertTrue(app.screen(), app.waitFor(() -> app.find("新车辆扫码提醒") != null));
        app.tap("确定");
        OperateCarActivity other = app.waitForScreen(OperateCarActivity.class);
        assertNotNull(app.screen(), other);
        assertEquals("TQ108901", other.getIntent().getStringExtra("vin"));
    }
}
