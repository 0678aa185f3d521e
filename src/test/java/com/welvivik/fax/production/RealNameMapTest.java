package com.welvivik.fax.production;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sytevel.model.UserInfo;
import com.welvivik.fax.production.activity.MainActivity;
import com.yk.bj.realname.ui.activity.AuthRelieveActivity;
import com.yk.bj.realname.ui.activity.AuthVinInActivity;
import com.yk.bj.realname.ui.activity.CarNetAuthActivity;
import com.yk.bj.realname.ui.activity.EnterpriseAuthActivity;
import com.yk.bj.realname.ui.activity.PersonalAuthActivity;
import com.yk.bj.realname.utils.SPStaticUtils;
import com.yk.bj.realname.ui.activity.CarNetworkCardCertifiedActivity;
import com.yk.bj.realname.ui.activity.LiveCertificationActivity;
import com.yk.bj.realname.ui.activity.CameraActivity;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.core.PlaceBook;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.map.HomeMapActivity;
import com.welvivik.fax.production.activity.monitoring.MonitorMapViewActivity;
import com.welvivik.fax.production.activity.saleactivitymanage.map.SaleActivitySelectLocationActivity;
import com.welvivik.fax.production.activity.visit_manage.MapViewActivity;
import com.welvivik.fax.production.activity.ermanager.DetailedAddressActivity;
import com.welvivik.fax.production.activity.CarDetailsActivity;
import com.welvivik.fax.production.activity.operate.OperateCarInActivity;
import com.sytevel.model.middata.ProcessInfoData;
import com.welvivik.fax.production.products_sample.SelectCarTrackActivity;
import com.welvivik.fax.production.products_sample.TrackActivity;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.XWebView;
import com.welvivik.zh_map.map.ZHMapView;
import com.rendara.pdfviewer.library.activity.PdfViewerActivity;
import com.rendara.pdfviewer.library.activity.SignActivity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AppDriver;
import standin.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppDriver.first;
import static standin.AppDriver.row;

/** The real-name jobs (REALNAME-01..11) and the map jobs (MAP-01..11). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1800dp") // a tall screen: every list row is laid out
public class RealNameMapTest {
    private final AppDriver app = new AppDriver();
    private BackEnd backEnd;
    /** The real-name tables as the data file has them: each test starts from them. */
    private static final String[] TABLES = {"realNameRecords", "realNameEnters", "realNameUnbinds"};
    private static final java.util.Map<String, JsonArray> ORIGINAL = new java.util.HashMap<>();

    @Before
    public void setUp() {
        backEnd = AppDriver.backEnd();
        for (String name : TABLES) {
            JsonArray live = backEnd.table(name);
            if (!ORIGINAL.containsKey(name)) {
                ORIGINAL.put(name, live.deepCopy());
            }
            while (live.size() > 0) {
                live.remove(0);
            }
            live.addAll(ORIGINAL.get(name).deepCopy());
        }
        AppDriver.deviceAtPlant();
        MyApplication.generalManager = 0;
        PlaceBook.clear();
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    // ---------------------------------------------------------------- helpers

    /** The session a login leaves: the back end's user held by the application, roles worked out. */
    private UserInfo signedIn(String userName) {
        JsonObject user = row(backEnd.table("users"), "userName", userName);
        UserInfo info = new Gson().fromJson(user, UserInfo.class);
        MyApplication.getApplication().setUserInfo(userName, info);
        RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit()
                .putString("loginUser", new Gson().toJson(info)).commit();
        Constants.getAccountType();
        return info;
    }

    /** The dealer's real-name list, opened from the home tile 车联网卡认证. */
    private CarNetAuthActivity authList() {
        signedIn("liming");
        CarNetAuthActivity list = (CarNetAuthActivity) app.fromHome("车联网卡认证", CarNetAuthActivity.class);
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("TQ108806")));
        return list;
    }

    /** 解除认证 opened from the dealer's list, with the VIN entered and added to the chosen list. */
    private void relieveWithVinChosen(String vin) {
        authList();
        app.tap("iv_title_relieve_auth");
        assertNotNull(app.screen(), app.waitForScreen(AuthRelieveActivity.class));
        first(app.find("relieve_vin_in"), EditText.class).setText(vin);
        app.settle(50);
        app.tap("iv_relieve_vin_choose");
    }

    /** A view with the id name inside the list row that shows the text. */
    private View inRow(String rowText, String idName) {
        RecyclerView list = (RecyclerView) app.current().findViewById(com.yk.bj.realname.R.id.rv_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (contains(row, rowText)) {
                return row.findViewById(app.current().getResources().getIdentifier(idName, "id", app.current().getPackageName()));
            }
        }
        return null;
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Types a VIN into the 17-box VIN field of the screen. */
    private void typeVin(String vin) {
        ViewGroup field = (ViewGroup) app.find("vin_in");
        assertNotNull(app.screen(), field);
        for (int i = 0; i < field.getChildCount(); i++) {
            if (field.getChildAt(i) instanceof EditText) {
                ((EditText) field.getChildAt(i)).setText(vin);
            }
        }
        app.settle(50);
    }

    private boolean called(String path) {
        for (String c : backEnd.calls()) {
            if (c.endsWith(path)) {
                return true;
            }
        }
        return false;
    }


    /** The labels (showExtra) of the markers on the screen's map; "" for a marker without one. */
    private List<String> markers() {
        ZHMapView map = first(app.current().getWindow().getDecorView(), ZHMapView.class);
        assertNotNull(app.screen(), map);
        List<String> out = new ArrayList<>();
        for (Overlay o : map.getMap().getOverlays()) {
            if (o instanceof Marker) {
                out.add(o.getExtraInfo() == null ? "" : String.valueOf(o.getExtraInfo().getString("showExtra", "")));
            }
        }
        return out;
    }

    private Marker marker(String label) {
        ZHMapView map = first(app.current().getWindow().getDecorView(), ZHMapView.class);
        for (Overlay o : map.getMap().getOverlays()) {
            if (o instanceof Marker && o.getExtraInfo() != null && label.equals(o.getExtraInfo().getString("showExtra"))) {
                return (Marker) o;
            }
        }
        return null;
    }

    /** A web page in the browser host, as menus open it; the page then calls the JS bridge. */
    private WebViewActivity webPage() {
        WebViewActivity host = app.launch(WebViewActivity.class, new Intent().putExtra("url", "http://app.example/driver4/test.html").putExtra("title", "测试页"));
        assertNotNull(app.screen(), host);
        app.settle(300);
        return host;
    }

    /** The page calls mobileAgent.sendMessage(JSON.stringify({name, configure, callbackId})). */
    private void send(Activity host, String name, String configure) {
        XWebView web = first(host.getWindow().getDecorView(), XWebView.class);
        SimpleInjectJsMobileAgent agent = (SimpleInjectJsMobileAgent) shadowOf((WebView) web).getJavascriptInterface("mobileAgent");
        assertNotNull("no mobileAgent in the page", agent);
        agent.sendMessage("{\"name\":\"" + name + "\",\"configure\":" + configure + "}");
        app.settle(300);
    }

    private static String goPage(String page, String args) {
        return "{\"pageName\":\"" + page + "\",\"arguments\":" + new Gson().toJson(args) + "}";
    }

    /** The row's action button (继续认证/重新认证) of the list, opening the VIN entry with the record. */
    private AuthVinInActivity continueRow(String chassis) {
        authList();
        View button = inRow(chassis, "tv_submit_auth");
        assertNotNull(app.screen(), button);
        button.performClick();
        AuthVinInActivity vinIn = app.waitForScreen(AuthVinInActivity.class);
        assertNotNull(app.screen(), vinIn);
        app.settle(300);
        return vinIn;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void typeInto(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    // ---------------------------------------------------------------- REALNAME

    /** The liveness screen as the personal form opens it after saving record 8002. */
    private LiveCertificationActivity liveness() {
        signedIn("liming");
        SPStaticUtils.put("source", 2);
        SPStaticUtils.put("token", "tk-liming-2c8e55");
        SPStaticUtils.put("dealerId", "T101");
        LiveCertificationActivity live = app.launch(LiveCertificationActivity.class, new Intent().putExtra("id", 8002L).putExtra("people", 0)
                .putExtra("authStatus", 0).putExtra("enterId", "E9002").putExtra("chassisNum", "LWVDA4253TQ108807"));
        assertNotNull(app.screen(), live);
        assertTrue(app.waitFor(() -> called("/car/product/realName/liveActionSequence")));
        return live;
    }

    /** The front camera records the face video; the run hands the recorder's file (of the given size) back. */
    private void recordVideo(int bytes) throws Exception {
        app.tap("tv_certification");
        CameraActivity camera = app.waitForScreen(CameraActivity.class);
        assertNotNull(app.screen(), camera);
        java.io.File video = new java.io.File(camera.getFilesDir(), "face.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[bytes]);
        camera.setResult(Activity.RESULT_OK, new Intent().putExtra("videoUrl", video.getAbsolutePath()));
        camera.finish();
    }

    @Test
    public void REALNAME_01_homeTileOpensCarNetAuthWithDealerSession() {
        authList();
        assertEquals(2, SPStaticUtils.getInt("source"));
        assertEquals("T101", SPStaticUtils.getString("dealerId"));
        assertEquals("A5001", SPStaticUtils.getString("userId"));
        assertEquals("com.welvivik.fax.production.qrcode.HomeCaptureActivity", SPStaticUtils.getString("scanClassName"));
        assertTrue(called("/car/product/realName/queryList"));
    }

    @Test
    public void REALNAME_01_returnedAuthMessageOpensCarNetAuth() {
        JsonObject message = new Gson().fromJson("{\"msgId\":\"M9004\",\"userId\":\"10002\",\"title\":\"车联网卡认证退回\","
                + "\"content\":\"底盘号TQ108808的企业实名认证被退回，请重新认证。\",\"sendTime\":\"2026-12-14 09:00:00\",\"readFlag\":\"0\","
                + "\"messageCode\":\"9004\",\"messageExtra\":\"{\\\"pageType\\\": \\\"9004\\\"}\"}", JsonObject.class);
        backEnd.table("messages").add(message); // the back end sends the dealer a returned-authentication message
        try {
            signedIn("liming");
            app.launch(MainActivity.class, null);
            ((android.widget.TabHost) app.current().findViewById(android.R.id.tabhost)).setCurrentTabByTag("消息");
            assertTrue(app.screen(), app.waitFor(() -> app.find("车联网卡认证退回") != null));
            View row = app.find("车联网卡认证退回");
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            assertNotNull(app.screen(), app.waitForScreen(CarNetAuthActivity.class));
            assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("TQ108808")));
            assertEquals("T101", SPStaticUtils.getString("dealerId"));
        } finally {
            backEnd.table("messages").remove(message);
        }
    }

    @Test
    public void REALNAME_01_expiredTokenShowsServerMessage() {
        UserInfo user = signedIn("liming");
        MainActivity home = app.launch(MainActivity.class, null);
        com.yk.bj.realname.utils.RealNameUtils.initRealName(home, user.getAccId(), "tk-expired", 2, user.getTeamId(),
                user.getAccountType(), user.getJobType(), "com.welvivik.fax.production", "com.welvivik.fax.production.qrcode.HomeCaptureActivity");
        assertNotNull(app.screen(), app.waitForScreen(CarNetAuthActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> "登录已过期，请重新登录".equals(AppDriver.toast())));
        assertEquals("0", ((TextView) app.find("tv_total")).getText().toString());
        assertTrue(app.screen(), !app.screen().contains("TQ1088"));
    }

    @Test
    public void REALNAME_02_listShowsRecordsAndDeletesUnsubmittedOne() {
        authList();
        String screen = app.screen();
        assertTrue(screen, screen.contains("王建国"));
        assertTrue(screen, screen.contains("ICCID：898600000000108807"));
        assertEquals("4", ((TextView) app.find("tv_total")).getText().toString());
        inRow("TQ108807", "iv_deleted").performClick();
        app.settle(100);
        assertTrue(app.screen(), app.screen().contains("确认删除这条数据？"));
        app.tap("确定");
        assertTrue(app.screen(), app.waitFor(() -> !app.screen().contains("TQ108807")));
        assertEquals("1", row(backEnd.table("realNameRecords"), "id", "8002").get("deleted").getAsString());
        app.tap("已认证"); // the status tag: only certified records
        assertTrue(app.screen(), app.waitFor(() -> !app.screen().contains("TQ108809") && app.screen().contains("TQ108806")));
        assertEquals("1", ((TextView) app.find("tv_total")).getText().toString());
    }

    @Test
    public void REALNAME_02_searchPopupFindsRecordByChassis() {
        authList();
        app.tap("iv_title_search");
        app.type("tv_chassis_no_text", "TQ108809"); // the dates left empty
        app.tap("tv_confirm");
        assertTrue(app.screen(), app.waitFor(() -> "1".equals(((TextView) app.find("tv_total")).getText().toString())));
        assertTrue(app.screen(), app.screen().contains("TQ108809"));
    }

    @Test
    public void REALNAME_02_rowRelieveUnbindsCertifiedCarAndReloadsOnce() {
        authList();
        inRow("TQ108806", "tv_submit_auth").performClick();
        app.settle(100);
        assertTrue(app.screen(), app.screen().contains("确定解除该车辆的车联网卡实名认证？"));
        int calls = backEnd.calls().size();
        app.tap("确定解除");
        assertTrue(app.waitFor(() -> backEnd.calls().subList(calls, backEnd.calls().size()).stream().anyMatch(c -> c.endsWith("/realName/queryList"))));
        app.settle(1000);
        assertEquals(backEnd.calls().toString(), 1, backEnd.calls().subList(calls, backEnd.calls().size()).stream().filter(c -> c.endsWith("/realName/queryList")).count());
        JsonArray unbinds = backEnd.table("realNameUnbinds");
        JsonObject unbind = unbinds.get(unbinds.size() - 1).getAsJsonObject();
        assertEquals("[\"TQ108806\"]", unbind.get("list").toString());
        assertEquals("1", unbind.get("unbindType").getAsString());
    }

    @Test
    public void REALNAME_02_dealerWithoutRecordsSeesEmptyList() {
        signedIn("chenjing");
        app.fromHome("车联网卡认证", CarNetAuthActivity.class);
        assertTrue(app.waitFor(() -> called("/car/product/realName/queryList")));
        app.settle(500);
        assertEquals("0", ((TextView) app.find("tv_total")).getText().toString());
        assertTrue(app.screen(), !app.screen().contains("TQ1088"));
    }

    /** A new personal authentication: '+' on the list, the car's VIN typed, next. */
    private PersonalAuthActivity newPersonalAuth(String vin) {
        authList();
        app.tap("iv_title_add_auth");
        assertNotNull(app.waitForScreen(AuthVinInActivity.class));
        typeVin(vin);
        app.tap("tv_vin_in_next_step");
        PersonalAuthActivity form = app.waitForScreen(PersonalAuthActivity.class);
        assertNotNull(app.screen(), form);
        app.settle(500);
        return form;
    }

    @Test
    public void REALNAME_03_personalVinGoesToPersonalFormAndNewAuthenticationIsSaved() {
        PersonalAuthActivity form = newPersonalAuth("LWVDA4253TQ108810");
        assertEquals("LWVDA4253TQ108810", form.getIntent().getStringExtra("carVin"));
        JsonObject record = row(backEnd.table("realNameRecords"), "carVin", "LWVDA4253TQ108810"); // the entry made an unsubmitted record of the car
        assertNotNull(backEnd.table("realNameRecords").toString(), record);
        assertEquals("0", record.get("type").getAsString());
        assertEquals("0", record.get("idenitityStatus").getAsString());
        assertEquals("TQ108810", record.get("chassisNum").getAsString());
        assertEquals("898600000000108810", record.get("iccid").getAsString());
        assertEquals(record.get("enterId").getAsString(), lastOf("realNameEnters").get("enterId").getAsString());
        typeInto(form, com.yk.bj.realname.R.id.et_name, "韩立新");
        typeInto(form, com.yk.bj.realname.R.id.et_phone_number, "13905310088");
        app.tap("auth_save_btn");
        assertTrue(app.screen(), app.waitFor(() -> "暂存成功".equals(AppDriver.toast())));
        assertEquals("韩立新", record.get("fullName").getAsString());
        assertEquals("13905310088", record.get("phone").getAsString());
        // the list shows the new record with its customer
        app.back();
        app.tap("不保存"); // saved already
        app.back();
        assertTrue(app.screen(), app.waitFor(() -> app.current() instanceof CarNetAuthActivity && app.screen().contains("TQ108810") && app.screen().contains("韩立新")));
    }

    private JsonObject lastOf(String table) {
        return backEnd.table(table).get(backEnd.table(table).size() - 1).getAsJsonObject();
    }

    @Test
    public void REALNAME_03_nextWithoutVinSendsNothing() {
        authList();
        app.tap("iv_title_add_auth");
        AuthVinInActivity vinIn = app.waitForScreen(AuthVinInActivity.class);
        assertNotNull(app.screen(), vinIn);
        int calls = backEnd.calls().size();
        app.tap("tv_vin_in_next_step");
        app.settle(300);
        assertEquals(vinIn, app.current());
        assertTrue(backEnd.calls().subList(calls, backEnd.calls().size()).stream().noneMatch(c -> c.endsWith("enterChassisNum")));
        typeVin("LWVDA4253TQ999999"); // a VIN with no car is refused
        app.tap("tv_vin_in_next_step");
        assertTrue(app.screen(), app.waitFor(() -> "非本系统车辆，请核对VIN号".equals(AppDriver.toast())));
        assertEquals(vinIn, app.current());
    }

    @Test
    public void REALNAME_04_personalFormLoadsAndSaves() {
        continueRow("TQ108807");
        row(backEnd.table("realNameRecords"), "id", "8002").addProperty("carNumber", "鲁A5T807"); // the car has its plate
        app.tap("tv_vin_in_next_step");
        PersonalAuthActivity form = app.waitForScreen(PersonalAuthActivity.class);
        assertNotNull(app.screen(), form);
        assertTrue(app.screen(), app.waitFor(() -> "刘长春".equals(text(form, com.yk.bj.realname.R.id.et_name))));
        assertEquals("鲁A5T807（TQ108807）", text(form, com.yk.bj.realname.R.id.tv_personal_auth_car_vin));
        typeInto(form, com.yk.bj.realname.R.id.et_phone_number, "13905310099");
        app.tap("auth_save_btn");
        assertTrue(app.screen(), app.waitFor(() -> "暂存成功".equals(AppDriver.toast())));
        JsonObject record = row(backEnd.table("realNameRecords"), "id", "8002");
        assertEquals("13905310099", record.get("phone").getAsString());
        assertEquals("刘长春", record.get("fullName").getAsString());
    }

    @Test
    public void REALNAME_05_enterpriseFormSavesCompany() {
        continueRow("TQ108808");
        app.tap("tv_vin_in_next_step");
        EnterpriseAuthActivity form = app.waitForScreen(EnterpriseAuthActivity.class);
        assertNotNull(app.screen(), form);
        app.settle(500);
        RecyclerView photos = (RecyclerView) form.findViewById(com.yk.bj.realname.R.id.rv_certificates_photo);
        assertEquals("one add tile for no photo", 1, photos.getAdapter().getItemCount());
        typeInto(form, com.yk.bj.realname.R.id.et_enterprise_name, "青岛恒通物流有限公司");
        app.tap("tv_save");
        assertTrue(app.screen(), app.waitFor(() -> "暂存成功".equals(AppDriver.toast())));
        assertEquals("青岛恒通物流有限公司", row(backEnd.table("realNameRecords"), "id", "8003").get("companyName").getAsString());
    }

    @Test
    public void REALNAME_05_enterpriseNextRejectsEmptyForm() {
        continueRow("TQ108808");
        app.tap("tv_vin_in_next_step");
        EnterpriseAuthActivity form = app.waitForScreen(EnterpriseAuthActivity.class);
        assertNotNull(app.screen(), form);
        app.settle(500);
        typeInto(form, com.yk.bj.realname.R.id.et_enterprise_name, "");
        int calls = backEnd.calls().size();
        app.tap("tv_next_step");
        assertEquals(form.getString(com.yk.bj.realname.R.string.hint_put_enterprise_name), AppDriver.toast());
        assertTrue(form == app.current());
        assertTrue(backEnd.calls().subList(calls, backEnd.calls().size()).stream().noneMatch(c -> c.endsWith("saveCompanyRealName")));
    }

    @Test
    public void REALNAME_05_recordReturnedForEditingSavesRealLiablePerson() {
        authList();
        row(backEnd.table("realNameRecords"), "id", "8003").addProperty("idenitityStatus", "2"); // returned by review since the list loaded
        app.tap(inRow("TQ108808", "tv_vin"));
        EnterpriseAuthActivity form = app.waitForScreen(EnterpriseAuthActivity.class);
        assertNotNull(app.screen(), form);
        assertTrue(app.screen(), app.waitFor(() -> "青岛顺达物流有限公司".equals(text(form, com.yk.bj.realname.R.id.et_enterprise_name))));
        app.tap("tv_save");
        assertTrue(app.screen(), app.waitFor(() -> "暂存成功".equals(AppDriver.toast())));
        JsonObject record = row(backEnd.table("realNameRecords"), "id", "8003");
        assertEquals("高明", record.get("name").getAsString());
        assertEquals("370214198203034567", record.get("certNumber").getAsString());
    }

    @Test
    public void REALNAME_06_faceVideoIsSubmitted() throws Exception {
        LiveCertificationActivity live = liveness();
        recordVideo(4096);
        assertTrue(app.screen(), app.waitFor(() -> "上传成功".equals(text(live, com.yk.bj.realname.R.id.tv_real_ok))));
        assertEquals("5", row(backEnd.table("realNameRecords"), "id", "8002").get("idenitityStatus").getAsString());
    }

    @Test
    public void REALNAME_06_backAfterFailedSubmitOffersRetry() throws Exception {
        LiveCertificationActivity live = liveness();
        row(backEnd.table("realNameRecords"), "id", "8002").addProperty("type", "1"); // no longer a personal record: refused
        recordVideo(4096);
        assertTrue(app.screen(), app.waitFor(() -> "提交失败".equals(text(live, com.yk.bj.realname.R.id.tv_real_ok))));
        app.back();
        assertTrue(app.screen(), live == app.current() && !live.isFinishing());
        assertEquals(View.VISIBLE, live.findViewById(com.yk.bj.realname.R.id.tv_certification).getVisibility());
    }

    @Test
    public void REALNAME_06_emptyVideoAsksToRecordAgain() throws Exception {
        LiveCertificationActivity live = liveness();
        int calls = backEnd.calls().size();
        recordVideo(0);
        assertTrue(app.screen(), app.waitFor(() -> "视频录制出错，请重新录制".equals(AppDriver.toast())));
        app.settle(300);
        assertNull("loading dialog closed", live.getSupportFragmentManager().findFragmentByTag("loading_dialog"));
        assertTrue(backEnd.calls().subList(calls, backEnd.calls().size()).stream().noneMatch(c -> c.endsWith("commitRealName")));
        assertEquals("0", row(backEnd.table("realNameRecords"), "id", "8002").get("idenitityStatus").getAsString());
    }

    @Test
    public void REALNAME_07_sameVinTwiceIsRejected() {
        relieveWithVinChosen("LWVDA4253TQ108806");
        app.tap("iv_relieve_vin_choose");
        assertEquals("该底盘号已添加！", AppDriver.toast());
        RecyclerView chosen = (RecyclerView) app.current().findViewById(com.yk.bj.realname.R.id.rcy_relieve_has_car);
        assertEquals(1, chosen.getAdapter().getItemCount());
    }

    @Test
    public void REALNAME_07_relieveUnbindsEnteredVin() {
        relieveWithVinChosen("LWVDA4253TQ108806");
        app.tap("tv_relieve");
        assertTrue(app.screen(), app.screen().contains("确定解除该车辆的车联网卡实名认证？"));
        app.tap("确定解除");
        assertTrue(app.screen(), app.waitFor(() -> "解绑成功".equals(AppDriver.toast())));
        JsonObject unbind = backEnd.table("realNameUnbinds").get(backEnd.table("realNameUnbinds").size() - 1).getAsJsonObject();
        assertEquals("[\"LWVDA4253TQ108806\"]", unbind.get("list").toString());
        assertEquals("0", unbind.get("unbindType").getAsString());
    }

    @Test
    public void REALNAME_07_otherKeyLeavesConfirmDialogOpen() {
        relieveWithVinChosen("LWVDA4253TQ108806");
        app.tap("tv_relieve");
        android.app.Dialog dialog = app.dialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)); // the user turns the volume down
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        app.settle(100);
        assertTrue(app.screen(), app.screen().contains("确定解除该车辆的车联网卡实名认证？"));
        app.tap("确定解除");
        assertTrue(app.screen(), app.waitFor(() -> "解绑成功".equals(AppDriver.toast())));
    }

    @Test
    public void REALNAME_08_certifiedCardShowsPersonalAndEnterpriseRecord() {
        signedIn("liming");
        SPStaticUtils.put("source", 2);
        SPStaticUtils.put("token", "tk-liming-2c8e55");
        SPStaticUtils.put("dealerId", "T101");
        CarNetworkCardCertifiedActivity card = app.launch(CarNetworkCardCertifiedActivity.class, new Intent().putExtra("source", "0")
                .putExtra("authStatus", 3).putExtra("enterId", "E9001").putExtra("chassisNum", "TQ108806"));
        assertNotNull(app.screen(), card);
        assertTrue(app.screen(), app.waitFor(() -> "王**".equals(text(card, com.yk.bj.realname.R.id.tv_mine_authenticator_name))));
        assertEquals("139****0011", text(card, com.yk.bj.realname.R.id.tv_mine_authenticator_phone));
        CarNetworkCardCertifiedActivity company = app.launch(CarNetworkCardCertifiedActivity.class, new Intent().putExtra("source", "1")
                .putExtra("authStatus", 1).putExtra("enterId", "E9003").putExtra("chassisNum", "TQ108808").putExtra("carVin", "LWVDA4253TQ108808"));
        assertNotNull(app.screen(), company);
        assertTrue(app.screen(), app.waitFor(() -> "青岛顺达物流有限公司".equals(text(company, com.yk.bj.realname.R.id.tv_mine_authenticator_company))));
        assertEquals(company.getString(com.yk.bj.realname.R.string.mine_auth_under_review), text(company, com.yk.bj.realname.R.id.tv_auth_status_text));
    }

    @Test
    public void REALNAME_09_privacyLinkOpensAgreementPage() {
        continueRow("TQ108807");
        app.tap("tv_vin_in_next_step");
        PersonalAuthActivity form = app.waitForScreen(PersonalAuthActivity.class);
        assertNotNull(app.screen(), form);
        TextView privacy = (TextView) form.findViewById(com.yk.bj.realname.R.id.auth_privacy_text);
        ClickableSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.getText().length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(privacy);
        com.yk.bj.realname.webview.WebViewActivity page = app.waitForScreen(com.yk.bj.realname.webview.WebViewActivity.class);
        assertNotNull(app.screen(), page);
        app.settle(200);
        String url = shadowOf(first(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacyAgreement.html", url);
        assertTrue(AppDriver.assetPage(url).contains("<title>隐私声明</title>")); // the page is there
        assertTrue(app.screen(), app.screen().contains("隐私声明"));
    }

    @Test
    public void REALNAME_10_idCardPhotoFromAlbumIsReadIntoTheForm() throws Exception {
        PersonalAuthActivity form = newPersonalAuth("LWVDA4253TQ108810");
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "idcard.jpg"); // the front of the card in the gallery
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        app.tap("action_btn_up_add");
        app.tap("tv_verified_open_photo_album");
        assertTrue(app.screen(), app.waitFor(() -> app.outside.stream().anyMatch(i -> Intent.ACTION_CHOOSER.equals(i.getAction()))));
        Intent chooser = app.outside.stream().filter(i -> Intent.ACTION_CHOOSER.equals(i.getAction())).findFirst().get();
        shadowOf(app.current()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo))); // the gallery hands the picture back
        assertTrue(app.screen(), app.waitFor(() -> "韩立新".equals(text(form, com.yk.bj.realname.R.id.et_name))));
        assertEquals("370102198604122317", text(form, com.yk.bj.realname.R.id.et_id_number));
        assertEquals("山东省济南市历下区文化东路58号", text(form, com.yk.bj.realname.R.id.et_idcard_address));
        assertTrue(called("/ocr/id-card"));
    }

    @Test
    public void REALNAME_11_contractIsDownloadedShownAndSigned() {
        continueRow("TQ108807");
        app.tap("tv_vin_in_next_step");
        PersonalAuthActivity form = app.waitForScreen(PersonalAuthActivity.class);
        assertNotNull(app.screen(), form);
        app.settle(300);
        app.tap("contract_sign");
        PdfViewerActivity pdf = app.waitForScreen(PdfViewerActivity.class);
        assertNotNull(app.screen(), pdf);
        assertTrue(called("/realName/loadAuthWord"));
        java.io.File contract = new java.io.File(pdf.getIntent().getStringExtra("pdf_path"));
        assertTrue(contract.getName(), contract.getName().equals("入网合同.pdf") && contract.length() > 0);
        assertTrue(app.screen(), app.screen().contains("入网合同"));
        app.tap("tv_button");
        SignActivity sign = app.waitForScreen(SignActivity.class);
        assertNotNull(app.screen(), sign);
        app.tap("tv_button2"); // nothing drawn yet
        android.widget.Toast shown = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertNotNull(shown);
        assertEquals("提交失败，请签字后提交", ((TextView) shown.getView().findViewById(com.rendara.pdfviewer.library.R.id.toast_text)).getText().toString());
        View pad = sign.findViewById(com.rendara.pdfviewer.library.R.id.paint_view);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 90, 0));
        app.tap("tv_button2");
        assertTrue(app.screen(), app.waitFor(() -> app.current() == pdf));
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
    }

    // ---------------------------------------------------------------- MAP

    @Test
    public void MAP_01_homeMapShowsCarsAndOpensCarDetails() {
        signedIn("liming");
        app.launch(MainActivity.class, null);
        View topBar = app.find("topbar");
        assertNotNull(app.screen(), topBar);
        ((ViewGroup) topBar).getChildAt(((ViewGroup) topBar).getChildCount() - 1).performClick();
        assertNotNull(app.screen(), app.waitForScreen(HomeMapActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> markers().contains("TQ108801")));
        assertTrue(markers().toString(), markers().contains("TQ108803"));
        ZHMapView map = first(app.current().getWindow().getDecorView(), ZHMapView.class);
        map.onMarkerClick(marker("TQ108802"));
        CarDetailsActivity details = app.waitForScreen(CarDetailsActivity.class);
        assertNotNull(app.screen(), details);
        assertEquals("TQ108802", details.getIntent().getStringExtra("vin"));
    }

    @Test
    public void MAP_02_monitorShowsLiveCar() {
        signedIn("liming");
        WebViewActivity host = webPage();
        send(host, "goPage", goPage("INTELLIGENCE_REAL_TIME_MONITOR", "{\"vin\":\"LWVDA4253TQ300001\"}"));
        MonitorMapViewActivity monitor = app.waitForScreen(MonitorMapViewActivity.class);
        assertNotNull(app.screen(), monitor);
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("LWVDA4253TQ300001")));
        assertEquals("56.5", text(monitor, R.id.tv_speed));
        assertEquals("128", text(monitor, R.id.tv_distance));
        assertTrue(markers().toString(), markers().contains("LWVDA4253TQ300001"));
        assertTrue(app.screen(), app.waitFor(() -> text(monitor, R.id.tv_location).contains("青岛市")));
    }

    @Test
    public void MAP_02_unknownCarShowsServerMessage() {
        signedIn("liming");
        WebViewActivity host = webPage();
        send(host, "goPage", goPage("INTELLIGENCE_REAL_TIME_MONITOR", "{\"vin\":\"LWVDA4253TQ999999\"}"));
        assertNotNull(app.screen(), app.waitForScreen(MonitorMapViewActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> "暂无车辆实时数据".equals(AppDriver.toast())));
        assertTrue(markers().toString(), !markers().contains("LWVDA4253TQ999999"));
    }

    @Test
    public void MAP_03_lineDataOpensTrack() {
        signedIn("liming");
        WebViewActivity host = webPage();
        send(host, "goPage", goPage("LINE_DATA_PAGE", "{\"searchNum\":\"R001\",\"beginCtiy\":\"青岛市\",\"endCtiy\":\"济南市\",\"carId\":\"T108807\"}"));
        TrackActivity track = app.waitForScreen(TrackActivity.class);
        assertNotNull(app.screen(), track);
        assertTrue(app.screen() + backEnd.calls(), app.waitFor(() -> called("/sellbusiness/showroomCarList")));
        assertEquals("济南市", track.getIntent().getStringExtra("endCity"));
        assertTrackDrawn();
    }

    /** The car's track is on the screen's map: a line through its four points, from the plant to its last position. */
    private void assertTrackDrawn() {
        assertTrue(app.screen() + backEnd.calls(), app.waitFor(() -> line() != null));
        List<com.baidu.mapapi.model.LatLng> points = line().getPoints();
        assertEquals(4, points.size());
        assertEquals(36.06708, points.get(0).latitude, 1e-6);
        assertEquals(120.38265, points.get(0).longitude, 1e-6);
        assertEquals(118.61209, points.get(3).longitude, 1e-6);
    }

    private com.baidu.mapapi.map.Polyline line() {
        ZHMapView map = first(app.current().getWindow().getDecorView(), ZHMapView.class);
        for (Overlay o : map == null ? new ArrayList<Overlay>() : map.getMap().getOverlays()) {
            if (o instanceof com.baidu.mapapi.map.Polyline) {
                return (com.baidu.mapapi.map.Polyline) o;
            }
        }
        return null;
    }

    @Test
    public void MAP_04_lineListOpensCarTrackPicker() {
        signedIn("liming");
        WebViewActivity host = webPage();
        send(host, "goPage", goPage("LINE_LIST_PAGE", "{\"workCondition\":\"1\"}"));
        SelectCarTrackActivity pick = app.waitForScreen(SelectCarTrackActivity.class);
        assertNotNull(app.screen(), pick);
        assertTrue(app.screen() + backEnd.calls(), app.waitFor(() -> called("/recommendCar/carRouteList")));
        assertTrackDrawn(); // the first route's car (by its terminal)
    }

    @Test
    public void MAP_05_pickedPlaceGoesBackToPage() {
        signedIn("liming");
        WebViewActivity host = webPage();
        send(host, "getLatitudeAndLongitude", "{}");
        SaleActivitySelectLocationActivity pick = app.waitForScreen(SaleActivitySelectLocationActivity.class);
        assertNotNull(app.screen(), pick);
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("香港中路10号")));
        app.tap("iv_save");
        assertTrue(app.screen(), app.waitFor(() -> app.current() == host));
        XWebView web = first(host.getWindow().getDecorView(), XWebView.class);
        assertTrue(app.waitFor(() -> String.valueOf(shadowOf((WebView) web).getLastEvaluatedJavascript()).startsWith("showAddress(")));
        String js = shadowOf((WebView) web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("香港中路10号") && js.contains("36.06") && js.contains("120.38"));
    }

    @Test
    public void MAP_06_visitBubblesShowCustomersAndMe() {
        signedIn("liming");
        WebViewActivity host = webPage();
        String list = "[{\"aId\":\"1\",\"address\":\"济南市历下区\",\"lon\":\"117.000923\",\"lat\":\"36.675807\"},{\"aId\":\"2\",\"address\":\"潍坊市\",\"lon\":\"119.161755\",\"lat\":\"36.706774\"}]";
        send(host, "goPage", goPage("VISIT_SHOW_MAP_BUBBLES", "{\"nearLocationList\":" + new Gson().toJson(list) + "}"));
        assertNotNull(app.screen(), app.waitForScreen(MapViewActivity.class));
        assertTrue(app.screen() + markers(), app.waitFor(() -> markers().contains("当前位置")));
        assertEquals(2, markers().stream().filter("客户地址"::equals).count());
    }

    @Test
    public void MAP_07_detailedAddressShowsPointsAndMe() {
        signedIn("liming");
        WebViewActivity host = webPage();
        String list = "[{\"aId\":\"1\",\"address\":\"济南市历下区\",\"lon\":\"117.000923\",\"lat\":\"36.675807\"}]";
        send(host, "goPage", goPage("VISIT_SHOW_MAP_BUBBLES_SECNET", "{\"nearLocationList\":" + new Gson().toJson(list) + "}"));
        assertNotNull(app.screen(), app.waitForScreen(DetailedAddressActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> markers().contains("初始位置")));
        assertTrue(markers().toString(), markers().size() >= 2);
    }

    @Test
    public void MAP_08_mapZoomButtonsZoomTheMap() {
        signedIn("liming");
        app.launch(HomeMapActivity.class, null);
        assertTrue(app.screen(), app.waitFor(() -> markers().contains("TQ108801")));
        ZHMapView map = first(app.current().getWindow().getDecorView(), ZHMapView.class);
        float zoom = map.getMap().getMapStatus().zoom;
        app.tap("btn_zoom_in");
        assertEquals(zoom + 1, map.getMap().getMapStatus().zoom, 0.01);
        app.tap("btn_zoom_out");
        app.tap("btn_zoom_out");
        assertEquals(zoom - 1, map.getMap().getMapStatus().zoom, 0.01);
    }

    @Test
    public void MAP_09_keywordSearchListsPlacesOfTheCity() {
        signedIn("liming");
        WebViewActivity host = webPage();
        send(host, "getLatitudeAndLongitude", "{}");
        assertNotNull(app.screen(), app.waitForScreen(SaleActivitySelectLocationActivity.class));
        app.settle(500);
        app.tap("iv_search_show");
        app.type("et_search_addr_key", "整车厂");
        app.tap("tv_search");
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("江山中路5号")));
        assertTrue(app.screen(), !app.screen().contains("工业北路1号"));
    }

    @Test
    public void MAP_10_operateScreenShowsCarPositionAsAddress() {
        signedIn("zhangjg");
        JsonObject car = row(backEnd.table("carDetails"), "vin", "LWVDA4253TQ108904").deepCopy();
        car.addProperty("position", "120.382650,36.067082"); // the car last reported a fix (lon,lat)
        ProcessInfoData info = new Gson().fromJson(car, ProcessInfoData.class);
        OperateCarInActivity operate = app.launch(OperateCarInActivity.class, new Intent().putExtra("processInfo", info).putExtra("vin", "TQ108904"));
        assertNotNull(app.screen(), operate);
        assertTrue(app.screen(), app.waitFor(() -> text(operate, R.id.tv_position).startsWith("山东省青岛市市南区香港中路10号")));
    }

    @Test
    public void MAP_11_noLocationFixSaysSoAndStillShowsCustomers() {
        com.baidu.location.LocationClient.clearSimulatedLocation();
        signedIn("liming");
        WebViewActivity host = webPage();
        String list = "[{\"aId\":\"1\",\"address\":\"济南市历下区\",\"lon\":\"117.000923\",\"lat\":\"36.675807\"}]";
        send(host, "goPage", goPage("VISIT_SHOW_MAP_BUBBLES", "{\"nearLocationList\":" + new Gson().toJson(list) + "}"));
        assertNotNull(app.screen(), app.waitForScreen(MapViewActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> "获取手机位置失败！".equals(AppDriver.toast())));
        assertEquals(java.util.Collections.singletonList("客户地址"), markers());
    }
}
