package com.welvivik.fax.production;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.receiver.NetMsgEvent;
import com.common.ui.MyHelpDialog;
import com.ellaza.qingqi.gallery.yk.ui.ImageSelectorActivity;
import com.ellaza.qingqi.gallery.yk.utils.ImageSelector;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.hms.push.RemoteMessage;
import com.netease.nim.uikit.common.permission.PermissionActivity;
import com.obretor.push.HWPushService;
import com.sytevel.model.DistributorInfo;
import com.sytevel.model.UserInfo;
import com.welvivik.fax.production.activity.DownloadFileAndOpenActivity;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.activity.clue_manage.ClueManageActivity;
import com.welvivik.fax.production.activity.operate.TransportIdCaptureActivity;
import com.welvivik.fax.production.activity.operate.TransportIdInputActivity;
import com.welvivik.fax.production.activity.salerecord.SaleRecordListActivity;
import com.welvivik.fax.production.activity.userinfo.UpdateContactActivity;
import com.welvivik.fax.production.voucher.VoucherCaptureActivity;
import com.welvivik.fax.production.voucher.VoucherExchangeActivity;
import com.zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.AppDriver;
import standin.BackEnd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppDriver.row;

/** The shared services of the OTHER section: permissions, dialogs, receivers, push, providers, request stacks. */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {
    private final AppDriver app = new AppDriver();
    private BackEnd backEnd;
    private Application context;

    @Before
    public void setUp() {
        backEnd = AppDriver.backEnd();
        AppDriver.deviceAtPlant();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        app.closeAll();
        row(backEnd.table("users"), "userName", "chenjing").addProperty("pwdStrength", "weak"); // as her record holds it
    }

    /** The session a login leaves: the user of the back end, held by the application. */
    private JsonObject signedIn(String userName) {
        JsonObject user = row(backEnd.table("users"), "userName", userName);
        assertNotNull(userName, user);
        MyApplication.getApplication().setUserInfo(userName, new Gson().fromJson(user, UserInfo.class));
        return user;
    }

    private String text(String idName) {
        android.view.View view = app.find(idName);
        assertNotNull(idName + "\n" + app.screen(), view);
        return ((TextView) view).getText().toString();
    }

    private Intent lastOutside() {
        return app.outside.isEmpty() ? null : app.outside.get(app.outside.size() - 1);
    }

    // ---------------------------------------------------------------- OTHER-01 permission screen

    /** A sales adviser (digital-marketing tile) whose real name is approved, on the home screen. */
    private void homeOfSalesAdviser() {
        signedIn("chenjing").addProperty("pwdStrength", "strong"); // else Main's weak-password dialog blocks the tile
        row(backEnd.table("salesAudit"), "accountId", "A5003").addProperty("auditStatus", "2");
        shadowOf(context).denyPermissions(Manifest.permission.RECORD_AUDIO);
        assertNotNull(app.launch(MainActivity.class, null));
        assertTrue(app.waitFor(() -> MyApplication.auditStatus == 2));
        app.settle(800);
    }

    private PermissionActivity tapDigitalMarketing() {
        assertTrue(app.screen(), app.tap("数字营销"));
        PermissionActivity ask = app.waitForScreen(PermissionActivity.class);
        assertNotNull(app.screen(), ask);
        return ask;
    }

    @Test
    public void OTHER_01_tileAsksForMicrophoneAndOpensCluesWhenAllowed() {
        try {
            homeOfSalesAdviser();
            PermissionActivity ask = tapDigitalMarketing();
            ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
            assertNotNull("no system prompt", request);
            assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
            shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO); // the user taps allow
            ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            assertNotNull(app.screen(), app.waitForScreen(ClueManageActivity.class));
        } finally {
            row(backEnd.table("salesAudit"), "accountId", "A5003").addProperty("auditStatus", "0");
        }
    }

    @Test
    public void OTHER_01_refusedMicrophoneKeepsHomeThenSettingsDialogLeadsToSettings() {
        try {
            homeOfSalesAdviser();
            PermissionActivity ask = tapDigitalMarketing();
            ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
            ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
            // asked before and still refused: the next tap shows the settings dialog instead of the prompt
            ask = tapDigitalMarketing();
            assertNotNull(app.screen(), app.dialog());
            assertEquals("录音", text("text_content"));
            // 取消 leaves the feature closed
            app.tap("取消");
            assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
            ask = tapDigitalMarketing();
            assertTrue(app.screen(), app.tap("去设置"));
            Intent settings = lastOutside();
            assertNotNull(settings);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals("package:" + context.getPackageName(), settings.getData().toString());
            // the user allows it in the settings and comes back
            shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO);
            shadowOf(ask).receiveResult(settings, Activity.RESULT_CANCELED, null);
            assertNotNull(app.screen(), app.waitForScreen(ClueManageActivity.class));
        } finally {
            row(backEnd.table("salesAudit"), "accountId", "A5003").addProperty("auditStatus", "0");
        }
    }

    // ---------------------------------------------------------------- OTHER-03 help dialog

    @Test
    public void OTHER_03_helpButtonShowsTransportIdPictureAndTip() {
        signedIn("wangqiang");
        assertNotNull(app.launch(TransportIdInputActivity.class, null));
        assertTrue(app.tap("title_bar_right_layout"));
        Dialog dialog = app.dialog();
        assertTrue(app.screen(), dialog instanceof MyHelpDialog);
        assertEquals("扫码目标为运单上的条形码", text("tv_help_content"));
        ImageView picture = dialog.findViewById(R.id.iv);
        assertEquals(R.drawable.help_type_transport_id, shadowOf(picture.getDrawable()).getCreatedFromResId());
        app.tap("我知道了");
        assertNull(app.screen(), app.dialog());
        assertTrue(app.current() instanceof TransportIdInputActivity);
    }

    // ---------------------------------------------------------------- OTHER-04 tip dialog

    @Test
    public void OTHER_04_weakPasswordTipOnMainOnlyLeadsToPasswordChange() {
        signedIn("chenjing"); // the back end rates her password weak
        assertNotNull(app.launch(MainActivity.class, null));
        assertTrue(app.screen(), app.waitFor(() -> app.dialog() instanceof com.welvivik.fax.production.widget.MyTipsDialog));
        Dialog tip = app.dialog();
        assertEquals("安全提示", text("tv_title"));
        assertTrue(text("tv_content").startsWith("经系统检测，由于密码强度较低"));
        assertNull(app.screen(), app.find("btn_cancel")); // no way around it
        tip.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        tip.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        app.settle(100);
        assertTrue(tip.isShowing());
        app.tap("立即修改");
        com.welvivik.fax.production.activity.userinfo.UpdatePasswordActivity change =
                app.waitForScreen(com.welvivik.fax.production.activity.userinfo.UpdatePasswordActivity.class);
        assertNotNull(app.screen(), change);
        assertEquals(2, change.getIntent().getIntExtra("type", 0));
    }

    // ---------------------------------------------------------------- OTHER-06 network receiver

    /** A listener of the network events, as a screen would subscribe to them. */
    public static class NetWatch {
        final List<NetMsgEvent> seen = new ArrayList<>();

        @Subscribe
        public void onNet(NetMsgEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void OTHER_06_networkLossAndWifiArePostedAsNetEvents() {
        signedIn("liming");
        assertNotNull(app.launch(TransportIdInputActivity.class, null));
        NetWatch watch = new NetWatch();
        EventBus.getDefault().register(watch);
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            app.settle(100);
            assertEquals(1, watch.seen.size());
            NetMsgEvent lost = watch.seen.get(0);
            assertEquals("当前无网络连接", lost.getNetStateMessage());
            assertTrue(lost.isLastConnect());
            assertFalse(lost.isConnect());

            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            app.settle(100);
            assertEquals(2, watch.seen.size());
            NetMsgEvent back = watch.seen.get(1);
            assertEquals("正在使用Wifi上网", back.getNetStateMessage());
            assertFalse(back.isLastConnect());
            assertTrue(back.isConnect());
        } finally {
            EventBus.getDefault().unregister(watch);
        }
    }

    // ---------------------------------------------------------------- OTHER-07 Huawei push service

    @Test
    public void OTHER_07_huaweiTokenIsUploadedAndMessageShowsNotification() {
        JsonObject user = signedIn("liming");
        // a fresh process: the push SDK is set up again by Main (an earlier test's Main already set it up)
        org.robolectric.util.ReflectionHelpers.setStaticField(com.welvivik.fax.production.push.PushContext.class, "hasInit", false);
        assertNotNull(app.launch(MainActivity.class, null));
        app.settle(1000); // Main has set up push and listens for its broadcasts
        HWPushService service = Robolectric.buildService(HWPushService.class).create().get();
        service.onNewToken("hms-0f3a91c2");
        assertTrue(String.valueOf(user.get("pushToken")), app.waitFor(() -> user.has("pushToken") && "hms-0f3a91c2".equals(user.get("pushToken").getAsString())));

        service.onMessageReceived(new RemoteMessage("m-1", "{\"title\":\"车辆待出库提醒\",\"content\":\"3台车待出库\",\"isUserVisible\":1,\"messageCode\":78}"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(app.waitFor(() -> shadowOf(manager).getNotification(78) != null));
        Notification shown = shadowOf(manager).getNotification(78);
        assertEquals("车辆待出库提醒", shadowOf(shown).getContentTitle().toString());
        assertEquals("3台车待出库", shadowOf(shown).getContentText().toString());
    }

    // ---------------------------------------------------------------- OTHER-08 push downloads

    private static final String LANDING = "http://push.example/push/landing-1201.html";

    /** The push SDK's service hands the rich-push task on as DownloadManager2 signs it. */
    private Intent landingPageTask() {
        String info = "{\"type\":2,\"url\":\"" + LANDING + "\",\"title\":\"冬季保养季\",\"content\":\"12月进站保养享工时八折\"}";
        JsonObject task = new JsonObject();
        task.addProperty("msg", info);
        return com.obretor.download.DownloadManager2.buildFileIntent(context, task.toString());
    }

    private Notification shownTitled(String title) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(String.valueOf(shadowOf(n).getContentTitle()))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void OTHER_08_richPushLandingPageIsDownloadedThenNotified() throws Exception {
        Intent task = landingPageTask();
        assertTrue(com.obretor.download.DownloadManager2.getInstance().handleIntent(context, task));
        assertTrue(app.waitFor(() -> shownTitled("冬季保养季") != null));
        assertEquals("12月进站保养享工时八折", shadowOf(shownTitled("冬季保养季")).getContentText().toString());
        File page = new File(com.obretor.common.CommonUtils.getFilePath(null, LANDING, "landing-1201", "html"));
        assertEquals("<html><body><h1>冬季保养季</h1><p>12月进站保养享工时八折。</p></body></html>",
                new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void OTHER_08_taskWithForeignSignatureIsIgnored() {
        Intent task = landingPageTask().putExtra("sg", "0000");
        int calls = backEnd.calls().size();
        assertFalse(com.obretor.download.DownloadManager2.getInstance().handleIntent(context, task));
        app.settle(500);
        assertNull(shownTitled("冬季保养季"));
        assertFalse(backEnd.calls().toString(), backEnd.calls().subList(calls, backEnd.calls().size()).toString().contains("landing-1201"));
    }

    // ---------------------------------------------------------------- OTHER-13 built-in scanner of Supoin handhelds

    @Test
    public void OTHER_13_supoinHandheldWithoutScannerServiceStillTakesItsScans() {
        org.robolectric.shadows.ShadowBuild.setBrand("SUPOIN");
        org.robolectric.shadows.ShadowBuild.setModel("SHT3X-4G");
        signedIn("zhangjg");
        java.util.List<com.welvivik.mvp.db.StorageInfo> dictionary = new Gson().fromJson(backEnd.table("codeDict"),
                new com.google.gson.reflect.TypeToken<java.util.List<com.welvivik.mvp.db.StorageInfo>>() { }.getType());
        com.welvivik.mvp.db.DBHelp4StorageInfo.getInstance().save(dictionary); // as Main loaded it
        com.sytevel.model.CarStatusAndCount status = new com.sytevel.model.CarStatusAndCount();
        status.setProcessCode("0001");
        status.setProcessName("待开始");
        // the screen sets up the built-in scanner; this device offers no scanner service, so the drivers answer "unknown"
        app.launch(com.welvivik.fax.production.activity.CarListActivity.class, new Intent().putExtra("carStatusAndCount", status));
        app.settle(500);
        assertTrue(app.screen(), app.current() instanceof com.welvivik.fax.production.activity.CarListActivity);
        assertFalse(com.android.scanner.impl.ReaderManager.getInstance().GetActive());
        // the scan key still broadcasts what it read, and the screen routes it like a gun scan
        context.sendBroadcast(new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", "LWVDA4253TQ108901"));
        assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.activity.operate.OperateCarActivity.class));
    }

    // ---------------------------------------------------------------- OTHER-14 WeChat callback

    @Test
    public void OTHER_14_weChatCallbackClosesAndLeavesTheSharingScreen() {
        signedIn("wangqiang");
        assertNotNull(app.launch(TransportIdInputActivity.class, null));
        Intent callback = new Intent().setClassName(context.getPackageName(), "com.welvivik.fax.production.wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callback); // WeChat returns to <package>.wxapi.WXEntryActivity
        app.settle(300);
        assertTrue(app.screen(), app.current() instanceof TransportIdInputActivity);
        assertEquals(1, app.stack.size());
        assertTrue(app.outside.isEmpty());
    }

    // ---------------------------------------------------------------- OTHER-15 / 16 file providers

    /** Name and size of the file a content URI stands for, as the provider answers another app's query. */
    private Object[] openable(Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            assertNotNull("no provider answers " + uri, cursor);
            assertTrue(cursor.moveToFirst());
            return new Object[]{cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)),
                    cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))};
        }
    }

    @Test
    public void OTHER_15_downloadedFileIsOpenedThroughTheAppFileProvider() throws Exception {
        signedIn("liming");
        assertNotNull(app.launch(DownloadFileAndOpenActivity.class, new Intent()
                .putExtra("fileName", "库区作业规范").putExtra("filePath", "http://app.example/files/yard-rules.txt")));
        assertTrue(app.screen(), app.waitFor(() -> lastOutside() != null && Intent.ACTION_VIEW.equals(lastOutside().getAction())));
        Intent view = lastOutside();
        Uri uri = view.getData();
        assertEquals("content", uri.getScheme());
        assertEquals(context.getPackageName() + ".fileProvider", uri.getAuthority());
        assertEquals("text/plain", view.getType());
        byte[] rules = "库区作业规范 第1版：车辆入库后30分钟内完成库位确认。".getBytes(StandardCharsets.UTF_8);
        Object[] opened = openable(uri); // what the viewer app learns from the provider
        assertEquals("yard-rules.txt", opened[0]);
        assertEquals((long) rules.length, opened[1]);
        assertArrayEquals(rules, Files.readAllBytes(new File(new File(context.getFilesDir(), "download"), "yard-rules.txt").toPath()));
        assertEquals("下载完成：yard-rules.txt", text("tv_download_status"));
    }

    @Test
    public void OTHER_15_missingFileShowsDownloadFailed() {
        signedIn("liming");
        assertNotNull(app.launch(DownloadFileAndOpenActivity.class, new Intent()
                .putExtra("fileName", "旧规范").putExtra("filePath", "http://app.example/files/no-such-rules.txt")));
        assertTrue(app.screen(), app.waitFor(() -> "下载失败".equals(text("tv_download_status"))));
        assertTrue(AppDriver.toast(), AppDriver.toast().startsWith("下载失败"));
        assertNull(lastOutside());
    }

    @Test
    public void OTHER_16_cameraPhotoLandsInFileOfImageSelectorProvider() throws Exception {
        signedIn("liming");
        Activity host = app.launch(TransportIdInputActivity.class, null);
        ImageSelector.builder().onlyTakePhoto(true).start(host, 21);
        ImageSelectorActivity selector = app.waitForScreen(ImageSelectorActivity.class);
        assertNotNull(app.screen(), selector);
        Intent camera = lastOutside();
        assertNotNull(camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(context.getPackageName() + ".imageSelectorProvider", out.getAuthority());
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 7, 7, 7, (byte) 0xFF, (byte) 0xD9};
        String name = (String) openable(out)[0];
        Files.write(new File(ImageSelector.getCacheDir(selector), name).toPath(), photo); // the camera writes the photo
        assertEquals((long) photo.length, openable(out)[1]); // the URI it was given stands for that file
        shadowOf(selector).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        ArrayList<String> paths = shadowOf(selector).getResultIntent().getStringArrayListExtra(ImageSelector.SELECT_RESULT);
        assertEquals(1, paths.size());
        assertArrayEquals(photo, Files.readAllBytes(new File(paths.get(0)).toPath()));
    }

    // ---------------------------------------------------------------- OTHER-20 RemoteService / presenters

    private VoucherCaptureActivity openVoucherScan() {
        signedIn("liming");
        VoucherCaptureActivity scan = app.launch(VoucherCaptureActivity.class, null);
        assertNotNull(app.screen(), scan);
        app.settle(200);
        return scan;
    }

    @Test
    public void OTHER_20_scannedVoucherIsShownAndExchangedForTheScannedGrant() {
        openVoucherScan();
        int before = backEnd.table("voucherExchanges").size();
        assertTrue(CaptureActivity.simulateDecode("{\"voucherId\":\"VC20261201\",\"userId\":\"20001\",\"grantId\":\"GR002\"}", "QR_CODE"));
        VoucherExchangeActivity exchange = app.waitForScreen(VoucherExchangeActivity.class);
        assertNotNull(app.screen(), exchange);
        assertEquals("保养代金券", text("tv_voucher_name"));
        assertNotNull(app.screen(), app.find("配件抵扣"));
        app.type("et_car_vin", "LWVDA4253TQ108811");
        app.tap("btn_voucher_exchange");
        assertTrue(app.screen(), app.waitFor(() -> app.find("代金券兑换成功！请进一步等待审核") != null));
        assertEquals(before + 1, backEnd.table("voucherExchanges").size());
        JsonObject added = backEnd.table("voucherExchanges").get(before).getAsJsonObject();
        assertEquals("LWVDA4253TQ108811", added.get("vin").getAsString());
        assertEquals("GR002", added.get("grantId").getAsString()); // the grant the owner's code names
        assertEquals("20001", added.get("cuserId").getAsString());
    }

    @Test
    public void OTHER_20_unknownVoucherAndForeignCodeAreRejectedWithToast() {
        VoucherCaptureActivity scan = openVoucherScan();
        assertTrue(CaptureActivity.simulateDecode("{\"voucherId\":\"VC19990101\",\"userId\":\"20001\",\"grantId\":\"GR001\"}", "QR_CODE"));
        assertTrue(app.waitFor(() -> "代金券不存在或已失效".equals(AppDriver.toast())));
        assertTrue(app.current() == scan);
        app.settle(300);
        assertTrue(CaptureActivity.simulateDecode("LWVDA4253TQ108810", "CODE_128"));
        assertTrue(app.waitFor(() -> "这不是代金券，请检查".equals(AppDriver.toast())));
        assertTrue(app.current() == scan);
    }

    // ---------------------------------------------------------------- OTHER-02 permission checks (call button)

    private void tapCallOfRow(String phone) {
        assertTrue(app.screen(), app.waitFor(() -> app.find(phone) != null));
        android.view.View row = (android.view.View) app.find(phone).getParent();
        row.findViewById(R.id.iv_call_phone).performClick();
        app.settle(200);
    }

    @Test
    public void OTHER_02_callButtonOfSaleRecordConfirmsThenDials() {
        signedIn("liming");
        assertNotNull(app.launch(SaleRecordListActivity.class, null));
        tapCallOfRow("13905310011");
        assertNotNull(app.screen(), app.find("确定拨打电话\n13905310011"));
        app.tap("确定");
        Intent call = lastOutside();
        assertNotNull(app.screen(), call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13905310011", call.getData().toString());
    }

    @Test
    public void OTHER_02_refusedPhonePermissionDialsNothing() {
        signedIn("liming");
        shadowOf(context).denyPermissions(Manifest.permission.CALL_PHONE);
        assertNotNull(app.launch(SaleRecordListActivity.class, null));
        tapCallOfRow("13905310011");
        assertNull(app.screen(), app.find("确定拨打电话\n13905310011"));
        assertNull(lastOutside());
    }

    // ---------------------------------------------------------------- OTHER-05 one-button dialog

    @Test
    public void OTHER_05_refusedPositionUploadShowsRedOneButtonDialog() {
        signedIn("zhaolei");
        JsonObject refuse = new JsonObject();
        refuse.addProperty("path", "/qingqi/product/updateStorePosArea");
        refuse.addProperty("op", "one");
        refuse.addProperty("table", "noRecords");
        refuse.addProperty("missCode", 1009);
        refuse.addProperty("missMsg", "该库位已有车辆，请核对库位");
        backEnd.table("routes").add(refuse);
        com.google.gson.JsonArray routes = backEnd.table("routes");
        routes.set(routes.size() - 1, routes.get(0));
        routes.set(0, refuse); // the server refuses this upload (it is answered first)
        int records = backEnd.table("posRecords").size();
        try {
            assertNotNull(app.launch(com.welvivik.fax.production.activity.inventory.InventoryLocationActivity.class, null));
            assertTrue(app.screen(), app.waitFor(() -> !text("et_lonlat").isEmpty()));
            app.type("et_area", "A12");
            app.type("et_address", "0012");
            app.tap("but_confirm");
            assertTrue(app.screen(), app.waitFor(() -> app.find("该库位已有车辆，请核对库位") != null));
            assertEquals(android.graphics.Color.RED, ((TextView) app.find("text_content")).getCurrentTextColor());
            app.back(); // it cannot be cancelled
            assertNotNull(app.screen(), app.find("该库位已有车辆，请核对库位"));
            app.tap("tv_sure");
            assertNull(app.screen(), app.find("该库位已有车辆，请核对库位"));
            assertEquals(records, backEnd.table("posRecords").size());
        } finally {
            routes.set(0, routes.get(routes.size() - 1));
            routes.remove(routes.size() - 1);
        }
    }

    // ---------------------------------------------------------------- OTHER-22 RequestBuilderApi

    @Test
    public void OTHER_22_scannedPickUpCodeGivesOutboundOrderNumber() {
        signedIn("wangqiang");
        TransportIdCaptureActivity scan = app.launch(TransportIdCaptureActivity.class, null);
        assertNotNull(app.screen(), scan);
        app.settle(200);
        assertTrue(CaptureActivity.simulateDecode("STORE-A1-0012", "QR_CODE"));
        assertTrue(app.screen(), app.waitFor(scan::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("A1-0012", shadowOf(scan).getResultIntent().getStringExtra("transportId"));
    }

    @Test
    public void OTHER_22_unknownPickUpCodeShowsServerMessage() {
        signedIn("wangqiang");
        TransportIdCaptureActivity scan = app.launch(TransportIdCaptureActivity.class, null);
        app.settle(200);
        assertTrue(CaptureActivity.simulateDecode("STORE-Z9-9999", "QR_CODE"));
        assertTrue(app.screen(), app.waitFor(() -> "未查到该运单或库位码".equals(AppDriver.toast())));
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
    }

    // ---------------------------------------------------------------- OTHER-25 watermark

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void OTHER_25_visitPhotoGetsTimeAndPlaceStrip() throws Exception {
        signedIn("liming");
        Activity visit = app.launch(com.welvivik.fax.production.activity.big_client_visit.AddClientVisitActivity.class, null);
        assertNotNull(app.screen(), visit);
        assertTrue(app.screen(), app.waitFor(() -> app.find("tv_phone_location") != null && !text("tv_phone_location").startsWith("正在定位")));
        String place = text("tv_phone_location");
        android.support.v4.app.Fragment form = ((android.support.v4.app.FragmentActivity) visit).getSupportFragmentManager().getFragments().get(0);
        android.support.v7.widget.RecyclerView photos = visit.findViewById(R.id.recyclerView);
        assertNotNull(app.screen(), photos);
        photos.getChildAt(photos.getChildCount() - 1).performClick(); // the add-photo cell
        app.settle(100);
        android.widget.PopupWindow sheet = org.robolectric.util.ReflectionHelpers.getField(form, "mPopupWindow");
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.btn_capture).performClick();
        assertTrue(app.screen(), app.waitFor(() -> lastOutside() != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(lastOutside().getAction())));
        Intent camera = lastOutside();
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.example.android.fileprovider", out.getAuthority());
        // the camera writes a 400x300 blue photo into the file it was given
        String name = (String) openable(out)[0];
        File shot = new File(context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), name);
        java.awt.image.BufferedImage blue = new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = blue.createGraphics();
        g.setColor(new java.awt.Color(0, 0, 255));
        g.fillRect(0, 0, 400, 300);
        g.dispose();
        javax.imageio.ImageIO.write(blue, "jpg", shot);
        File[] before = context.getExternalCacheDir().listFiles();
        int had = before == null ? 0 : before.length;
        shadowOf(visit).receiveResult(camera, Activity.RESULT_OK, null);
        app.settle(300);
        File[] after = context.getExternalCacheDir().listFiles((dir, n) -> n.endsWith(".jpg"));
        assertNotNull(after);
        assertEquals(had + 1, after.length);
        java.awt.image.BufferedImage stamped = javax.imageio.ImageIO.read(after[after.length - 1]);
        assertEquals(400, stamped.getWidth());
        assertEquals(300 + (int) (300 * 0.055f), stamped.getHeight()); // the photo plus a strip below it
        java.awt.Color top = new java.awt.Color(stamped.getRGB(200, 150));
        assertTrue(top.toString(), top.getBlue() > 200 && top.getRed() < 60);
        int light = 0, dark = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 301; y < stamped.getHeight(); y++) {
                java.awt.Color c = new java.awt.Color(stamped.getRGB(x, y));
                if (c.getRed() > 150 && c.getGreen() > 150 && c.getBlue() > 150) light++;
                if (c.getRed() < 60 && c.getGreen() < 60 && c.getBlue() < 60) dark++;
            }
        }
        assertTrue("text " + light + " on strip " + dark, light > 30 && dark > light); // white time and place on black
        assertFalse(place.isEmpty());
    }

    // ---------------------------------------------------------------- OTHER-24 oknet2 callback base

    @Test
    public void OTHER_24_unhandledRefusalKeepsFormAndExpiredSessionLogsOut() {
        JsonObject user = signedIn("liming");
        JsonObject gone = row(backEnd.table("distributors"), "tId", "102").deepCopy();
        gone.addProperty("tId", 999); // a dot the server no longer knows
        UpdateContactActivity screen = app.launch(UpdateContactActivity.class,
                new Intent().putExtra("UpdateContactActivity_params", new Gson().fromJson(gone, DistributorInfo.class)));
        app.type("et_phone_number", "13506319999");
        app.tap("tv_submit");
        app.settle(1000);
        assertFalse(screen.isFinishing()); // the refusal is left to the callback base: the form stays for a retry
        String token = user.get("token").getAsString();
        user.addProperty("token", "tk-liming-other-device"); // the session ended elsewhere
        try {
            app.tap("tv_submit");
            assertTrue(app.screen(), app.waitFor(() -> app.current() instanceof com.welvivik.fax.production.activity.LoginActivity
                    || app.find("知道了") != null));
            app.tap("知道了");
            assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.activity.LoginActivity.class));
        } finally {
            user.addProperty("token", token);
        }
    }

    // ---------------------------------------------------------------- OTHER-26 regex checks

    /** The contact row of a second-level outlet in the dealer's distributor screen (UserInfo 经销商 row). */
    private UpdateContactActivity openContactOf(String contact) {
        signedIn("liming");
        app.launch(com.welvivik.fax.production.activity.distributor.DistributorInfoActivity.class, null);
        assertTrue(app.screen(), app.waitFor(() -> app.find(contact) != null));
        app.tap(contact);
        UpdateContactActivity screen = app.waitForScreen(UpdateContactActivity.class);
        assertNotNull(app.screen(), screen);
        return screen;
    }

    @Test
    public void OTHER_26_contactWithValidPhoneIsSavedOnServer() {
        UpdateContactActivity screen = openContactOf("刘志强");
        assertEquals("刘志强", text("et_name"));
        app.type("et_phone_number", "13506319999");
        app.tap("tv_submit");
        JsonObject dot = row(backEnd.table("distributors"), "tId", "103");
        assertTrue(app.waitFor(() -> "13506319999".equals(dot.get("contactTel").getAsString())));
        assertTrue(app.waitFor(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void OTHER_26_badPhoneOrEmptyNameIsRejected() {
        openContactOf("刘志强");
        JsonObject dot = row(backEnd.table("distributors"), "tId", "103");
        String phone = dot.get("contactTel").getAsString();
        app.type("et_phone_number", "2350631050");
        app.tap("tv_submit");
        assertEquals("请填写正确的手机号！", AppDriver.toast());
        app.type("et_phone_number", "1350631050");
        app.tap("tv_submit");
        assertEquals("请填写正确的手机号！", AppDriver.toast());
        app.type("et_phone_number", "13506319999");
        app.type("et_name", " ");
        app.tap("tv_submit");
        assertEquals("请输入姓名！", AppDriver.toast());
        app.settle(300);
        assertEquals(phone, dot.get("contactTel").getAsString());
        assertTrue(app.current() instanceof UpdateContactActivity);
    }

    // ---------------------------------------------------------------- offline map data (Mapbar cluster, no caller in the app)

    @Test
    public void OTHER_offlineDataListWithoutExpectedKeyReportsFailure() throws Exception {
        List<String> events = new ArrayList<>();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        com.ellaza.controller.utils.JsonDataFactory.initJsonData(context, (event, err, info) -> events.add(event + "/" + err));
        assertEquals("[-1/1]", events.toString()); // offline: told at once
        com.ellaza.controller.utils.JsonDataFactory.mainJsonDataResolve(new org.json.JSONObject("{\"_code\":\"200\"}"), context);
        app.settle(100);
        assertEquals("[-1/1, -1/5]", events.toString()); // an answer without its data keys is a failure too
    }

    @Test
    public void OTHER_offlineDataDownloadOfWrongSizeOrBadArchiveEndsInError() {
        String url = "http://ds.offlinedata.example/download/production-1.0.apk"; // not a zip
        com.ellaza.controller.data.DBDataItem item = new com.ellaza.controller.data.DBDataItem();
        item.setDataid("standin-item");
        item.setDir(".");
        item.setUrl(url);
        item.setDown_status(0);
        item.setZip_size(1 << 20); // more than the server sends
        com.ellaza.controller.dataDB.DownloadDB.getInstance(context).addDataItem(item);
        assertEquals(3, download(item, url)); // the stream ended short: not "downloading" for ever
        item.setZip_size(item.getDown_size()); // the whole file, which does not unpack
        item.setDown_size(0);
        assertEquals(3, download(item, url));
        assertEquals(3, download(item, url)); // a retry is not taken as finished
    }

    private int download(com.ellaza.controller.data.DBDataItem item, String url) {
        com.ellaza.controller.task.Async task = new com.ellaza.controller.task.Async();
        task.setContext(context);
        task.setItem(item);
        task.setListener((event, err, info) -> { });
        task.execute(url);
        assertTrue(app.waitFor(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED));
        return item.getDown_status();
    }
}
