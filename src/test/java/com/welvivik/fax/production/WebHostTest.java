package com.welvivik.fax.production;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.common.ui.TitleBarView;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.XWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web-page host WebViewActivity/WebViewFragment (WEB-01) and the bridge actions of its mobileAgent (WEB-03..22). */
@RunWith(RobolectricTestRunner.class)
public class WebHostTest {
    private static final String DETAIL_URL = "http://webapp.example/driver4/producer-myPoints/pointDetail.html";
    private static final String POINTS_URL = "http://webapp.example/driver4/producer-myPoints/pointsList.html?token=tk-liming-2c8e55";
    private final AppDriver app = new AppDriver();
    private WebViewActivity host;

    @Before
    public void setUp() {
        AppDriver.backEnd();
        AppDriver.deviceAtPlant();
    }

    @After
    public void tearDown() {
        app.closeAll(); // a page that claimed the scan gun gives it back
    }

    @Test
    public void WEB_01_pageOpensBackGoesThroughHistoryErrorViewRetriesTitleFollowsPage() {
        host = app.launch(WebViewActivity.class, new Intent().putExtra("url", POINTS_URL)); // no title: the page's own
        XWebView web = web();
        assertEquals(POINTS_URL, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onReceivedError(web, mainFrameRequest(POINTS_URL), new android.webkit.WebResourceError() {
            @Override public int getErrorCode() { return android.webkit.WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        app.settle(100);
        assertEquals(View.VISIBLE, host.getFragment().getErrorView().getVisibility());
        assertTrue(app.tap("btn_error_confirm")); // retry
        assertEquals(View.GONE, host.getFragment().getErrorView().getVisibility());
        assertEquals(POINTS_URL, shadowOf(web).getLastLoadedUrl());

        followLinkToDetail();
        assertEquals(web.getTitle(), titlebar().getTextview_title().getText().toString()); // the title follows the page
        assertFalse(web.getTitle().isEmpty());
        app.back(); // history first
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(app.current() instanceof WebViewActivity);
        app.back(); // then the screen closes
        assertFalse(app.current() instanceof WebViewActivity);
    }

    @Test
    public void WEB_01_storeAdjustPageTakesGunScansAndRfidTags() {
        openStoreAdjustPage();
        assertTrue(com.honeywell.aidc.BarcodeReader.simulateScan("LFWSRXRJ5G1A12345", "j")); // a Code 128 VIN
        app.settle(300);
        assertEquals("scanFunc('G1A12345');", shadowOf(web()).getLastEvaluatedJavascript());

        com.supoin.rfidservice.sdk.ModuleController.presentTag("A-03-12");
        host.onKeyUp(android.view.KeyEvent.KEYCODE_UNKNOWN, new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_UP,
                android.view.KeyEvent.KEYCODE_UNKNOWN, 0, 0, 0, 0x106)); // the RFID trigger
        app.settle(300);
        assertEquals("aeraFunc('A-03-12');", shadowOf(web()).getLastEvaluatedJavascript());
    }

    @Test
    public void WEB_01_videoFileInputTakesVideoFromCamera() {
        openPointsPage();
        android.net.Uri[][] chosen = new android.net.Uri[1][];
        assertTrue(app.choosePageFile("video/*", files -> chosen[0] = files));
        Intent capture = app.outside.get(app.outside.size() - 1);
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        android.net.Uri clip = android.net.Uri.parse("file:///sdcard/DCIM/clip.mp4");
        shadowOf(host).receiveResult(capture, android.app.Activity.RESULT_OK, new Intent().setData(clip));
        assertEquals(clip, chosen[0][0]);
    }

    @Test
    public void OTHER_27_alertTipsIsSpokenOnSpeakingPage() {
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.CHINA); // a Chinese voice
        openStoreAdjustPage();
        android.speech.tts.TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS); // the engine is bound
        send("{\"name\":\"alertTips\",\"configure\":{\"title\":\"提示\",\"text\":\"请移至A区3排\",\"type\":\"true\"}}");
        assertEquals("请移至A区3排", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void WEB_03_addNavBarRightButtonShowsButtonThatCallsPage() {
        openPointsPage();
        send("{\"name\":\"addNavBarRightButton\",\"configure\":{\"buttonPlace\":\"first\",\"imageType\":\"share\",\"actionCallBackName\":\"onShare\"}}");
        View button = host.findViewById(R.id.titlebar_right_image);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals("onShare()", shadowOf(web()).getLastEvaluatedJavascript());
    }

    @Test
    public void WEB_04_addNavBarLeftButtonTextReplacesBackAndCallsPage() {
        openPointsPage();
        send("{\"name\":\"addNavBarLeftButton\",\"configure\":{\"text\":\"返回列表\",\"actionCallBackName\":\"toList\"}}");
        assertEquals(View.GONE, host.findViewById(R.id.titlebar_back).getVisibility());
        assertTrue(app.screen(), app.tap("返回列表"));
        assertEquals("toList()", shadowOf(web()).getLastEvaluatedJavascript());
    }

    @Test
    public void WEB_05_datePickerAnswersCallbackFromAppWithChosenDate() {
        openPointsPage();
        send("{\"name\":\"call_datetime_picker\",\"configure\":{\"startDate\":\"2026-03-05\"}}");
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) app.dialog();
        assertNotNull(app.screen(), dialog);
        assertEquals(2026, dialog.getDatePicker().getYear());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        app.settle(100);
        assertEquals("callbackFromApp('2026-03-05')", shadowOf(web()).getLastEvaluatedJavascript());

        send("{\"name\":\"call_datetime_picker\",\"configure\":{}}"); // no preset date: the picker opens at today
        dialog = (android.app.DatePickerDialog) app.dialog();
        assertNotNull(app.screen(), dialog);
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), dialog.getDatePicker().getYear());
    }

    @Test
    public void WEB_08_clearTitleViewRemovesPageButtons() {
        openPointsPage();
        send("{\"name\":\"addNavBarRightButton\",\"configure\":{\"text\":\"保存\",\"actionCallBackName\":\"save\"}}");
        assertNotNull(app.find("保存"));
        send("{\"name\":\"clearTitleView\"}");
        assertEquals(null, app.find("保存"));
        assertEquals(View.VISIBLE, host.findViewById(R.id.titlebar_back).getVisibility());
    }

    @Test
    public void WEB_12_scanLRcodeScansWaybillAndCallsNamedCallback() {
        openPointsPage();
        send("{\"name\":\"scanLRcode\",\"configure\":{\"callBackName\":\"onWaybill\",\"type\":\"1\"}}");
        assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.activity.operate.WaybillCaptureActivity.class));
        assertTrue(com.zxing.activity.CaptureActivity.simulateDecode("LR2026031500017", "CODE_128"));
        assertTrue(app.screen(), app.waitFor(() -> app.current() instanceof WebViewActivity));
        assertEquals("onWaybill('LR2026031500017')", shadowOf(web()).getLastEvaluatedJavascript());
    }

    @Test
    public void WEB_13_locationAnswersLatLon() {
        com.baidu.location.LocationClient.setSimulatedLocation(36.5, 120.25);
        openPointsPage();
        send("{\"name\":\"location\",\"callbackId\":\"cb1\"}");
        assertTrue(app.waitFor(() -> String.valueOf(shadowOf(web()).getLastEvaluatedJavascript()).contains("\"cb1\"")));
        String js = shadowOf(web()).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"code\":0") && js.contains("36.5") && js.contains("120.25"));
    }

    @Test
    public void WEB_15_alertTipsShowsOneButtonDialog() {
        openPointsPage();
        send("{\"name\":\"alertTips\",\"configure\":{\"title\":\"提示\",\"text\":\"车辆已入库\",\"type\":\"true\"}}");
        assertNotNull(app.screen(), app.find("车辆已入库"));
    }

    @Test
    public void WEB_06_yearMonthPickerAnswersCallbackFromApp() {
        openPointsPage();
        send("{\"name\":\"call_date_ym_picker\",\"configure\":{\"startDate\":\"2025-11\"}}");
        assertTrue(app.screen(), app.tap("确定"));
        assertEquals("callbackFromApp('2025-11')", shadowOf(web()).getLastEvaluatedJavascript());
    }

    @Test
    public void WEB_07_dateTimePickerAnswersCallbackFromAppHours() {
        openPointsPage();
        send("{\"name\":\"call_datetime_picker_hours\",\"configure\":{\"startDate\":\"2025-11-02-08-30\"}}");
        assertTrue(app.screen(), app.tap("确定"));
        assertEquals("callbackFromAppHours('2025-11-02-08-30')", shadowOf(web()).getLastEvaluatedJavascript());
    }

    @Test
    public void WEB_09_logoutShowsRepeatLoginDialogThenLogin() {
        signedIn();
        openPointsPage();
        send("{\"name\":\"logout\"}");
        assertNotNull(app.screen(), app.find("您的账号在其他设备登陆，App将退出登录！"));
        assertTrue(app.tap("知道了"));
        assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.activity.LoginActivity.class));
        assertEquals(1, app.stack.size());
    }

    @Test
    public void WEB_10_pictureZoomOpensViewerAtIndex() {
        openPointsPage();
        send("{\"name\":\"pictureZoom\",\"configure\":{\"pictureList\":[\"http://img.example/a.jpg\",\"http://img.example/b.jpg\"],\"currentIndex\":1}}");
        Intent viewer = app.current().getIntent();
        assertTrue(app.screen(), viewer.getComponent().getClassName().endsWith("PhotoViewActivity"));
        assertEquals(1, viewer.getIntExtra(com.ellaza.qingqi.photo.yk.PhotoViewManager.KEY_CURRENTPOSITION, -1));
        assertEquals(2, viewer.getStringArrayExtra(com.ellaza.qingqi.photo.yk.PhotoViewManager.KEY_IMAGEURLS).length);
    }

    @Test
    public void WEB_11_scanQRCodeScansAndCallsScanFunc() {
        openPointsPage();
        send("{\"name\":\"scanQRCode\",\"configure\":{\"scanFunc\":\"scanFunc\"}}");
        assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.qrcode.HomeCaptureActivity.class));
        app.settle(1500); // the scanner screen gets its location fix
        assertTrue(com.zxing.activity.CaptureActivity.simulateDecode("LFWSRXRJ5G1A12345", "CODE_128"));
        assertTrue(app.screen(), app.waitFor(() -> app.current() instanceof WebViewActivity));
        assertEquals("scanFunc('G1A12345')", shadowOf(web()).getLastEvaluatedJavascript());
    }

    @Test
    public void WEB_14_getReverseAnswersLatLonAndAddress() {
        openPointsPage();
        send("{\"name\":\"getReverse\",\"callbackId\":\"cb2\"}");
        assertTrue(app.waitFor(() -> String.valueOf(shadowOf(web()).getLastEvaluatedJavascript()).contains("\"cb2\"")));
        String js = shadowOf(web()).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"code\":0") && js.contains("36.06") && js.contains("青岛市"));
    }

    @Test
    public void WEB_16_selectImageAndVideoUploadUploadsPhotoAndAnswersUrls() throws Exception {
        openPointsPage();
        send("{\"name\":\"selectImageAndVideoUpload\",\"configure\":{\"successCallBackName\":\"onMediaUploaded\",\"failedCallBackName\":\"onFailed\"}}");
        Intent pick = app.outside.isEmpty() ? null : app.outside.get(app.outside.size() - 1);
        assertNotNull(app.screen(), pick);
        java.io.File photo = new java.io.File(host.getCacheDir(), "yard-car.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(host).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        assertTrue(String.valueOf(shadowOf(web()).getLastEvaluatedJavascript()),
                app.waitFor(() -> String.valueOf(shadowOf(web()).getLastEvaluatedJavascript()).startsWith("onMediaUploaded(")));
        String js = shadowOf(web()).getLastEvaluatedJavascript().replace("\\/", "/");
        assertTrue(js, js.contains("\"imgUrl\":\"http://app.example/files/") && js.contains("\"fileType\":\"2\""));
    }

    @Test
    public void WEB_17_selectFileAndUploadUploadsPickedFileAndAnswersUrlAndName() throws Exception {
        openPointsPage();
        send("{\"name\":\"selectFileAndUpload\",\"configure\":{\"successCallBackName\":\"onFileUploaded\",\"failedCallBackName\":\"onFailed\"}}");
        Intent pick = app.outside.isEmpty() ? null : app.outside.get(app.outside.size() - 1);
        assertNotNull(app.screen(), pick);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        java.io.File doc = new java.io.File(host.getCacheDir(), "delivery-note.pdf");
        java.nio.file.Files.write(doc.toPath(), "%PDF-1.4 note".getBytes("UTF-8"));
        shadowOf(host).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(doc)));
        assertTrue(app.waitFor(() -> String.valueOf(shadowOf(web()).getLastEvaluatedJavascript()).startsWith("onFileUploaded(")));
        String js = shadowOf(web()).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("'http://app.example/files/") && js.endsWith("','delivery-note.pdf');"));
    }

    @Test
    public void WEB_19_selectImageAndUploadUploadsAlbumPhotoAndAnswersFullPath() throws Exception {
        openPointsPage();
        send("{\"name\":\"selectImageAndUpload\",\"configure\":{\"successCallBackName\":\"onUploaded\",\"failedCallBackName\":\"onFailed\",\"thisObject\":\"img1\"}}");
        assertTrue(app.screen(), app.tap("从相册选择"));
        Intent pick = app.outside.isEmpty() ? null : app.outside.get(app.outside.size() - 1);
        assertNotNull(app.screen(), pick);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        java.io.File photo = new java.io.File(host.getCacheDir(), "yard-photo.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        shadowOf(host).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        assertTrue(app.waitFor(() -> String.valueOf(shadowOf(web()).getLastEvaluatedJavascript()).startsWith("onUploaded(")));
        String js = shadowOf(web()).getLastEvaluatedJavascript().replace("\\/", "/");
        assertTrue(js, js.contains("\"thisObject\":\"img1\"") && js.contains("\"fullPath\":\"http://app.example/files/") && js.contains("yard-photo.jpg"));
    }

    @Test
    public void WEB_20_getLatitudeAndLongitudeOpensMapAndShowsChosenAddress() {
        signedIn();
        openPointsPage();
        send("{\"name\":\"getLatitudeAndLongitude\",\"configure\":{\"actionCallBackName\":\"showAddress\"}}");
        assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.activity.saleactivitymanage.map.SaleActivitySelectLocationActivity.class));
        app.settle(1500); // the map centres on the fix and looks up its address
        assertTrue(app.screen(), app.tap("iv_save"));
        assertTrue(app.screen(), app.waitFor(() -> app.current() instanceof WebViewActivity));
        String js = shadowOf(web()).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("showAddress('") && js.contains("香港中路10号") && js.contains("36.06"));
    }

    @Test
    public void WEB_21_goPageOpensNamedScreenWithArguments() {
        openPointsPage();
        send("{\"name\":\"goPage\",\"configure\":{\"pageName\":\"LINE_LIST_PAGE\",\"arguments\":{\"carId\":\"c-1001\",\"searchNum\":\"WB20260301\"}}}");
        android.app.Activity screen = app.waitForScreen(com.welvivik.fax.production.products_sample.SelectCarTrackActivity.class);
        assertNotNull(app.screen(), screen);
        assertEquals("c-1001", screen.getIntent().getStringExtra("carId"));
        assertEquals("WB20260301", screen.getIntent().getStringExtra("searchNum"));
    }

    @Test
    public void WEB_22_pageAnswersOnBackKeyDownThroughCallWindowFun() {
        openPointsPage();
        SimpleInjectJsMobileAgent agent = (SimpleInjectJsMobileAgent) shadowOf(web()).getJavascriptInterface("mobileAgent");
        agent.callWindowFun("onBackKeyDown", null, "1");
        app.settle(100);
        assertTrue(shadowOf(web()).getLastEvaluatedJavascript().contains("onBackKeyDown"));
        shadowOf(web()).getLastEvaluatedJavascriptCallback().onReceiveValue("\"{\\\"code\\\":0,\\\"result\\\":[true]}\"");
        app.settle(100);
        assertTrue(app.current() instanceof WebViewActivity); // the page kept the back key

        agent.callWindowFun("onBackKeyDown", null, "2");
        app.settle(100);
        shadowOf(web()).getLastEvaluatedJavascriptCallback().onReceiveValue("\"{\\\"code\\\":0,\\\"result\\\":[null]}\"");
        app.settle(100);
        assertFalse(app.current() instanceof WebViewActivity); // not handled: back closes the page
    }

    // ---- helpers

    /** The session user the app holds after a login. */
    private static void signedIn() {
        com.sytevel.model.UserInfo user = new com.sytevel.model.UserInfo();
        user.setUserId("u-liming");
        user.setUserName("liming");
        user.setToken("tk-liming-2c8e55");
        MyApplication.getApplication().setUserInfo("liming", user);
    }

    /** Opens the points page as MyCenter 我的积分 builds it. */
    private void openPointsPage() {
        host = app.launch(WebViewActivity.class, new Intent().putExtra("url", POINTS_URL).putExtra("title", "我的积分"));
        assertNotNull(app.screen(), host);
        assertEquals("我的积分", titlebar().getTextview_title().getText().toString());
    }

    /** Opens 库位调整 as the home menu does: scanning gun, speech and RFID on. */
    private void openStoreAdjustPage() {
        host = app.launch(WebViewActivity.class, new Intent().putExtra("enable_scan", true).putExtra("enable_speek", true)
                .putExtra("enable_rfid", true).putExtra("url", "http://app.example/driver4/store-house/store-house-change.html?token=tk"));
        assertNotNull(app.screen(), host);
        app.settle(300);
    }

    /** The page follows a link: the WebView records both pages in its history and reports the load. */
    private void followLinkToDetail() {
        web().loadUrl(DETAIL_URL);
        shadowOf(web()).pushEntryToHistory(POINTS_URL);
        shadowOf(web()).pushEntryToHistory(DETAIL_URL);
        shadowOf(web()).getWebViewClient().onPageFinished(web(), DETAIL_URL);
        app.settle(100);
    }

    private static android.webkit.WebResourceRequest mainFrameRequest(String url) {
        return new android.webkit.WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    /** The page sends a message through window.mobileAgent (on the main thread, as the WebView hands it over). */
    private void send(String message) {
        SimpleInjectJsMobileAgent agent = (SimpleInjectJsMobileAgent) shadowOf(web()).getJavascriptInterface("mobileAgent");
        agent.sendMessage(message);
        app.settle(100);
    }

    private XWebView web() {
        return host.getFragment().getWebView();
    }

    private TitleBarView titlebar() {
        return host.getFragment().getTitlebar();
    }
}
