package com.welvivik.fax.production;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.ui.TitlebarActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sytevel.hybrid.NewWebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welvivik.fax.production.activity.LoginActivity;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.trainingmaterial.TrainingMaterialActivity;
import com.welvivik.fax.production.activity.trainingmaterial.TrainingMaterialDetailActivity;
import com.sytevel.model.UserInfo;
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

import java.util.Collections;
import java.util.Map;

import standin.AppDriver;
import standin.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppDriver.first;
import static standin.AppDriver.row;

/** The two web-page hosts (WEB-02) and the bridge actions a page sends them (WEB-23..56). */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private static final String PAGE = "http://app.example/driver4/producer-test/index.html";
    private final AppDriver app = new AppDriver();
    private BackEnd backEnd;
    private UserInfo user;

    @Before
    public void setUp() {
        backEnd = AppDriver.backEnd();
        AppDriver.deviceAtPlant();
        MyApplication.generalManager = 0;
        user = signedIn("liming");
        MobclickAgent.records.clear();
        ShareAction.clearShareRecords();
    }

    @After
    public void tearDown() {
        app.closeAll(); // a page that claimed the scan gun gives it back
    }

    /** The session a login leaves: the user of the back end, held by the application. */
    private UserInfo signedIn(String userName) {
        JsonObject user = row(backEnd.table("users"), "userName", userName);
        assertNotNull("no user " + userName, user);
        UserInfo info = new Gson().fromJson(user, UserInfo.class);
        MyApplication.getApplication().setUserInfo(userName, info);
        return info;
    }

    /** A page in the WebViewActivity host, opened as openNewWindow and the menus open it: url and title extras. */
    private WebViewActivity openWebPage() {
        WebViewActivity host = app.launch(WebViewActivity.class, new Intent().putExtra("url", PAGE).putExtra("title", "测试页"));
        assertNotNull(app.screen(), host);
        app.settle(300);
        return host;
    }

    /** The training-material page (a NewWebViewFragment subclass), opened as the home menu and messages open it. */
    private TrainingMaterialActivity openTraining() {
        TrainingMaterialActivity host = app.launch(TrainingMaterialActivity.class, null);
        assertNotNull(app.screen(), host);
        app.settle(300);
        return host;
    }

    private static XWebView web(Activity host) {
        XWebView found = first(host.getWindow().getDecorView(), XWebView.class);
        assertNotNull("no web view in " + host, found);
        return found;
    }

    private static ShadowWebView page(Activity host) {
        return shadowOf((WebView) web(host));
    }

    /** The page calls mobileAgent.sendMessage(JSON.stringify({name, configure, callbackId})). */
    private void send(Activity host, String name, String configure, String callbackId) {
        SimpleInjectJsMobileAgent agent = (SimpleInjectJsMobileAgent) page(host).getJavascriptInterface("mobileAgent");
        assertNotNull("no mobileAgent in the page", agent);
        agent.sendMessage("{\"name\":\"" + name + "\",\"configure\":" + configure
                + (callbackId == null ? "" : ",\"callbackId\":\"" + callbackId + "\"") + "}");
        app.settle(300);
    }

    private static String answer(Activity host) {
        return String.valueOf(page(host).getLastEvaluatedJavascript());
    }

    private static View titleBar(Activity host) {
        return ((TitlebarActivity) host).getTitleBarView();
    }

    private static String title(Activity host) {
        return ((TitlebarActivity) host).getTitleBarView().getTextview_title().getText().toString();
    }

    private static String shares() {
        return String.valueOf(ShareAction.getShareRecords());
    }

    /** The page's main frame fails to load. */
    private static void loadFails(WebView web, String url) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        shadowOf(web).getWebViewClient().onReceivedError(web, request, error);
    }

    /** Robolectric's web view keeps a history but cannot tell how far it may jump; a browser can. */
    @Implements(WebView.class)
    public static class HistoryWebView extends ShadowWebView {
        @Implementation
        protected boolean canGoBackOrForward(int steps) {
            android.webkit.WebBackForwardList list = copyBackForwardList();
            int target = list.getCurrentIndex() + steps;
            return target >= 0 && target < list.getSize();
        }
    }

    // ---- WEB-02: the com.sytevel.hybrid host ----

    @Test
    public void WEB_02_newWebViewHostLoadsSubclassUrlBackErrorAndRetry() {
        TrainingMaterialActivity host = openTraining();
        String url = "http://app.example/driver4/producer-trainMaterial/trainMaterialList.html?token=" + user.getToken() + "&roleType=0";
        assertEquals(url, page(host).getLastLoadedUrl());

        loadFails(web(host), url);
        app.settle(200);
        assertNotNull(app.screen(), app.find("网络不给力，请检查网络后重试"));
        assertEquals(View.GONE, web(host).getVisibility());
        web(host).loadUrl("about:blank"); // the retry's load shows as a new last URL
        app.tap("重新加载");
        assertEquals(url, page(host).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web(host).getVisibility());
        assertTrue(app.find("网络不给力，请检查网络后重试") == null);

        page(host).pushEntryToHistory(url);
        page(host).pushEntryToHistory(url + "#detail"); // the page went on to a second entry
        app.back();
        assertEquals(1, page(host).getGoBackInvocations());
        assertFalse(host.isFinishing());
        while (web(host).canGoBack()) {
            app.back();
        }
        app.back();
        assertTrue(host.isFinishing());
    }

    // ---- WEB-23..35: the com.welvivik.hybrid actions in WebViewActivity ----

    @Test
    public void WEB_23_hideNavigationBarHidesTitleBar() {
        WebViewActivity host = openWebPage();
        assertEquals(View.VISIBLE, titleBar(host).getVisibility());
        send(host, "hideNavigationBar", "{}", null);
        assertEquals(View.GONE, titleBar(host).getVisibility());
    }

    @Test
    public void WEB_24_showNavigationBarShowsTitleBarAgain() {
        WebViewActivity host = openWebPage();
        send(host, "hideNavigationBar", "{}", null);
        send(host, "showNavigationBar", "{}", null);
        assertEquals(View.VISIBLE, titleBar(host).getVisibility());
    }

    @Test
    public void WEB_25_openNewWindowOpensPageInNewWebViewActivity() {
        WebViewActivity host = openWebPage();
        String next = "http://app.example/driver4/producer-test/detail.html?id=7";
        send(host, "openNewWindow", "{\"url\":\"" + next + "\",\"title\":\"详情\"}", null);
        Activity top = app.waitForScreen(WebViewActivity.class);
        assertTrue(app.screen(), top != host);
        app.settle(300);
        assertEquals(next, page(top).getLastLoadedUrl());
        assertEquals("详情", title(top));
    }

    @Test
    public void WEB_25_receiveDeliverWindowOpensWithScanGun() {
        WebViewActivity host = openWebPage();
        String next = "http://app.example/driver4/producer-test/deliver.html";
        send(host, "openNewWindow", "{\"url\":\"" + next + "\",\"title\":\"收发车\"}", null);
        Activity top = app.waitForScreen(WebViewActivity.class);
        assertTrue(app.screen(), top != host);
        assertTrue(top.getIntent().getBooleanExtra("enable_scan", false));
        app.settle(300);
        assertEquals(next, page(top).getLastLoadedUrl());
    }

    @Test
    public void WEB_26_umengEventRecordsAnalyticsEvent() {
        WebViewActivity host = openWebPage();
        send(host, "umengEvent", "{\"eventId\":\"cx_dingdan\",\"eventName\":\"订单查询\"}", null);
        assertTrue(MobclickAgent.records.toString(), MobclickAgent.records.contains("event:cx_dingdan:订单查询"));
    }

    @Test
    public void WEB_18_openFirstPageClosesEveryOpenPage() {
        WebViewActivity first = openWebPage();
        send(first, "openNewWindow", "{\"url\":\"" + PAGE + "?step=2\",\"title\":\"详情\"}", null);
        Activity second = app.waitForScreen(WebViewActivity.class);
        assertTrue(app.screen(), second != first);
        app.settle(300);
        send(second, "openFirstPage", "{}", null);
        assertTrue(first.isFinishing() && second.isFinishing());
        assertTrue(MyApplication.getApplication().getStack().isEmpty());
    }

    @Test
    public void OTHER_17_viewerPagesThroughImageAndVideo() {
        WebViewActivity host = openWebPage();
        com.ellaza.qingqi.photo.yk.PhotoViewManager.getInstance().startPhotoView(host,
                new String[]{"http://img.example/truck.jpg", "http://img.example/truck.mp4"}, 0, true);
        Activity viewer = app.waitForScreen(com.ellaza.qingqi.photo.yk.PhotoViewActivity.class);
        assertNotNull(app.screen(), viewer);
        TextView index = viewer.findViewById(com.ellaza.qingqi.photo.yk.R.id.photoview_index);
        View save = viewer.findViewById(com.ellaza.qingqi.photo.yk.R.id.photoview_save);
        assertEquals("1/2", index.getText().toString());
        assertEquals(View.VISIBLE, save.getVisibility());
        android.support.v4.view.ViewPager pager = viewer.findViewById(com.ellaza.qingqi.photo.yk.R.id.photoview_pager);
        pager.setCurrentItem(1);
        app.settle(300);
        assertEquals("2/2", index.getText().toString());
        assertEquals(View.GONE, save.getVisibility()); // a video is not saved to the album
        assertNotNull(pager.findViewById(com.ellaza.qingqi.photo.yk.R.id.videoview));
    }

    @Test
    public void OTHER_17_closedViewerLeavesNoVideoPageThreads() {
        WebViewActivity host = openWebPage();
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        com.ellaza.qingqi.photo.yk.PhotoViewManager.getInstance().startPhotoView(host, new String[]{
                "http://img.example/truck.mp4", "http://img.example/a.jpg", "http://img.example/b.jpg"}, 0, false);
        Activity viewer = app.waitForScreen(com.ellaza.qingqi.photo.yk.PhotoViewActivity.class);
        android.support.v4.view.ViewPager pager = viewer.findViewById(com.ellaza.qingqi.photo.yk.R.id.photoview_pager);
        pager.setCurrentItem(2); // the video page is recycled, then shown again
        app.settle(300);
        pager.setCurrentItem(0);
        app.settle(300);
        app.back();
        assertTrue(app.screen(), viewer.isDestroyed());
        assertTrue(app.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().startsWith("pool-"))));
    }

    @Test
    public void OTHER_18_shareTypeTwoSavesPageScreenshotToAlbum() {
        WebViewActivity host = openWebPage();
        java.io.File album = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        int before = album.exists() ? album.list().length : 0;
        send(host, "share", "{\"title\":\"日报\",\"url\":\"" + PAGE + "\",\"shareType\":2}", null);
        assertEquals("保存成功", AppDriver.toast());
        assertEquals(before + 1, album.list().length);
        assertEquals("[]", shares()); // nothing goes to WeChat
    }

    @Test
    public void WEB_27_closeFinishesHost() {
        WebViewActivity host = openWebPage();
        send(host, "close", "{}", null);
        assertTrue(host.isFinishing());
    }

    @Test
    public void WEB_28_shareOpensBoardAndSharesPageToWeChat() {
        WebViewActivity host = openWebPage();
        send(host, "share", "{\"title\":\"新车上市\",\"content\":\"欢迎选购\",\"url\":\"" + PAGE + "\"}", "s1");
        AlertDialog board = (AlertDialog) app.dialog();
        assertNotNull(app.screen(), board);
        board.getListView().performItemClick(null, 0, 0); // 微信
        app.settle(300);
        assertTrue(shares(), shares().contains("WEIXIN") && shares().contains("新车上市") && shares().contains(PAGE));
        assertEquals("分享成功", AppDriver.toast());
    }

    @Test
    public void WEB_29_setResultHandsResultToCallerAndAnswers() {
        WebViewActivity host = openWebPage();
        send(host, "setResult", "{\"vin\":\"LFWADRJF011002346\"}", "r1");
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertTrue(shadowOf(host).getResultIntent().getStringExtra("result").contains("LFWADRJF011002346"));
        assertTrue(answer(host), answer(host).contains("\"r1\"") && answer(host).contains("\"code\":0"));
    }

    @Test
    @Config(shadows = HistoryWebView.class)
    public void WEB_30_jumpToHistoryGoesBackToThatEntry() {
        WebViewActivity host = openWebPage();
        ShadowWebView page = page(host);
        page.pushEntryToHistory(PAGE);
        page.pushEntryToHistory(PAGE + "#list");
        page.pushEntryToHistory(PAGE + "#detail");
        send(host, "JumpToHistory", "{\"history\":\"" + PAGE + "\"}", null);
        assertEquals(PAGE, web(host).getOriginalUrl());
    }

    @Test
    public void WEB_31_setHaderNameSetsTitle() {
        WebViewActivity host = openWebPage();
        send(host, "setHaderName", "{\"title\":\"运输作业\"}", null);
        assertEquals("运输作业", title(host));
    }

    @Test
    public void WEB_32_toastTipsShowsToast() {
        WebViewActivity host = openWebPage();
        send(host, "toastTips", "{\"text\":\"保存成功\"}", null);
        assertEquals("保存成功", AppDriver.toast());
    }

    @Test
    public void WEB_33_selectVideoAndUploadUploadsPickedVideoAndAnswersUrl() throws Exception {
        WebViewActivity host = openWebPage();
        send(host, "selectVideoAndUpload", "{\"successCallBackName\":\"onVideoUploaded\",\"failedCallBackName\":\"onVideoFailed\"}", null);
        Intent pick = app.outside.isEmpty() ? null : app.outside.get(app.outside.size() - 1);
        assertNotNull(app.screen(), pick);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        java.io.File clip = new java.io.File(host.getCacheDir(), "delivery-clip.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        assertTrue(answer(host), app.waitFor(() -> answer(host).startsWith("onVideoUploaded(")));
        String reply = answer(host).replace("\\/", "/");
        assertTrue(reply, reply.contains("\"videoUrl\":\"http://app.example/files/") && reply.contains("-delivery-clip.mp4\""));
    }

    @Test
    public void WEB_34_selectVideoAndDownloadSavesVideoToAlbumAndAnswersPath() throws Exception {
        WebViewActivity host = openWebPage();
        java.io.File clip = new java.io.File(host.getCacheDir(), "sale-video.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        String[] onServer = new String[1]; // a video an earlier page uploaded
        com.welvivik.fax.production.activity.saleactivitymanage.SubscribeWebRequest.upLoadFile(host, "1", clip,
                new com.welvivik.oknet2.CommonCallback<com.welvivik.fax.production.activity.saleactivitymanage.base.UploadFileBean>() {
                    @Override
                    public void onSuccess(com.welvivik.fax.production.activity.saleactivitymanage.base.UploadFileBean bean,
                                          com.welvivik.oknet2.CommonMessage message, String all) {
                        onServer[0] = bean.getFullPath();
                    }
                });
        assertTrue(app.waitFor(() -> onServer[0] != null));
        send(host, "selectVideoAndDownload", "{\"videoUrl\":\"" + onServer[0] + "\",\"successCallBackName\":\"onVideoSaved\","
                + "\"failedCallBackName\":\"onVideoFailed\"}", null);
        assertTrue(answer(host), app.waitFor(() -> answer(host).startsWith("onVideoSaved(")));
        assertEquals("视频已保存到相册", AppDriver.toast());
        String path = answer(host).replace("\\/", "/");
        java.io.File saved = new java.io.File(path.substring(path.indexOf('"') + 1, path.lastIndexOf('"')));
        assertTrue(path, saved.getPath().contains("DCIM/Camera") && saved.length() == clip.length());
    }

    @Test
    public void WEB_35_videoDisplayHandsVideoToPlayer() {
        WebViewActivity host = openWebPage();
        send(host, "videoDisplay", "{\"videoUrl\":\"http://app.example/video/car.mp4\"}", null);
        Intent played = app.outside.isEmpty() ? null : app.outside.get(app.outside.size() - 1);
        assertNotNull(app.screen(), played);
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        assertEquals("http://app.example/video/car.mp4", String.valueOf(played.getData()));
        assertEquals("video/*", played.getType());
    }

    // ---- WEB-36..56: the com.sytevel.hybrid actions in a NewWebViewFragment host ----

    @Test
    public void WEB_36_closeFinishesHost() {
        TrainingMaterialActivity host = openTraining();
        send(host, "close", "{}", null);
        assertTrue(host.isFinishing());
    }

    @Test
    public void WEB_37_shareTypeOneGoesToWeChatFriendsTwoToMoments() {
        TrainingMaterialActivity host = openTraining();
        send(host, "share", "{\"title\":\"培训通知\",\"content\":\"周五培训\",\"url\":\"" + PAGE + "\",\"shareType\":1}", null);
        assertEquals(shares(), 1, ShareAction.getShareRecords().size());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getShareRecords().get(0).platform);
        send(host, "share", "{\"title\":\"培训通知\",\"content\":\"周五培训\",\"url\":\"" + PAGE + "\",\"shareType\":2}", null);
        assertEquals(shares(), 2, ShareAction.getShareRecords().size());
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.getShareRecords().get(1).platform);
        assertEquals("分享成功", AppDriver.toast());
    }

    @Test
    public void WEB_38_openNewWindowOpensNewWebViewActivity() {
        TrainingMaterialActivity host = openTraining();
        String next = "http://app.example/driver4/producer-trainMaterial/detail.html?id=3";
        send(host, "openNewWindow", "{\"url\":\"" + next + "\",\"title\":\"培训详情\"}", null);
        NewWebViewActivity top = app.waitForScreen(NewWebViewActivity.class);
        assertNotNull(app.screen(), top);
        app.settle(300);
        assertEquals(next, page(top).getLastLoadedUrl());
        assertEquals("培训详情", title(top));
    }

    @Test
    public void WEB_39_goPageOpensTrainingMaterialDetail() {
        TrainingMaterialActivity host = openTraining();
        send(host, "goPage", "{\"pageName\":\"TRAIN_MATERIAL_DETAIL\",\"arguments\":\"{\\\"trainingId\\\":\\\"T100\\\"}\"}", null);
        TrainingMaterialDetailActivity detail = app.waitForScreen(TrainingMaterialDetailActivity.class);
        assertNotNull(app.screen(), detail);
        app.settle(300);
        assertEquals("http://app.example/driver4/producer-trainMaterial/trainMaterialDetail.html?token=" + user.getToken()
                + "&trainingId=T100", page(detail).getLastLoadedUrl());
    }

    @Test
    public void WEB_41_onStatisticsEventDoesNothing() {
        TrainingMaterialActivity host = openTraining();
        send(host, "onStatisticsEvent", "{\"eventId\":\"zh_1\"}", "z1");
        assertTrue(MobclickAgent.records.toString(), MobclickAgent.records.stream().noneMatch(r -> r.startsWith("event:")));
        assertTrue(app.screen(), app.current() == host && !host.isFinishing());
    }

    @Test
    public void WEB_43_reloadNavBarRightButtonsShowsButtonThatCallsPage() {
        TrainingMaterialActivity host = openTraining();
        send(host, "reloadNavBarRightButtons", "{\"configure\":{\"navigationBar\":{\"hidden\":0,"
                + "\"rightButtons\":[{\"title\":\"新增\",\"action\":\"addTraining\"}]}}}", null);
        assertTrue(app.screen(), app.tap("新增"));
        assertEquals("addTraining()", answer(host));
    }

    @Test
    public void WEB_44_screenshotSavesPictureToAlbum() {
        TrainingMaterialActivity host = openTraining();
        java.io.File album = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        int before = album.exists() ? album.list().length : 0;
        send(host, "screenshot2PhotoAlbum", "{}", null);
        assertEquals("保存成功", AppDriver.toast());
        assertEquals(before + 1, album.list().length);
    }

    @Test
    public void WEB_45_showTimePickerAnswersPickedDate() {
        TrainingMaterialActivity host = openTraining();
        send(host, "showTimePicker", "{\"time\":\"2026-03-05\",\"type\":\"start\"}", "t1");
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) app.dialog();
        assertNotNull(app.screen(), picker);
        assertEquals(2026, picker.getDatePicker().getYear());
        assertEquals(2, picker.getDatePicker().getMonth());
        picker.updateDate(2026, 3, 9);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(200);
        assertTrue(answer(host), answer(host).contains("\"t1\"") && answer(host).contains("\"time\":\"2026-04-09\"")
                && answer(host).contains("\"type\":\"start\""));
    }

    @Test
    public void WEB_40_umengEventRecordsAnalyticsEvent() {
        TrainingMaterialActivity host = openTraining();
        send(host, "umengEvent", "{\"eventId\":\"px_detail\",\"eventName\":\"培训详情\"}", null);
        assertTrue(MobclickAgent.records.toString(), MobclickAgent.records.contains("event:px_detail:培训详情"));
    }

    @Test
    public void WEB_42_logoutShowsDialogThenLogin() {
        TrainingMaterialActivity host = openTraining();
        send(host, "logout", "{}", null);
        assertNotNull(app.screen(), app.find("您的账号在其他设备登陆，App将退出登录！"));
        assertEquals("false", MyApplication.getApplication().getUserInfo().getIsAuto());
        app.tap("知道了");
        assertNotNull(app.screen(), app.waitForScreen(LoginActivity.class));
        assertTrue(MobclickAgent.records.toString(), MobclickAgent.records.toString().contains("signOff"));
    }

    @Test
    public void WEB_46_imageFromAlbumIsUploadedAndUrlGivenToPage() throws Exception {
        TrainingMaterialActivity host = openTraining();
        send(host, "image", "{\"imageSelectType\":2,\"successCallBackName\":\"onImageUploaded\",\"failedCallBackName\":\"onImageFailed\"}", null);
        Intent pick = app.outside.isEmpty() ? null : app.outside.get(app.outside.size() - 1);
        assertNotNull(app.screen(), pick);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        java.io.File photo = new java.io.File(host.getCacheDir(), "album-photo.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(answer(host), app.waitFor(() -> answer(host).startsWith("onImageUploaded(")));
        String url = answer(host).replace("\\/", "/");
        assertTrue(url, url.contains("\"http://app.example/files/") && url.contains("-album-photo.jpg\""));
    }

    @Test
    public void WEB_47_hideNavigationBarHidesTitleBar() {
        TrainingMaterialActivity host = openTraining();
        send(host, "hideNavigationBar", "{}", null);
        assertEquals(View.GONE, titleBar(host).getVisibility());
    }

    @Test
    public void WEB_48_showNavigationBarShowsTitleBarAgain() {
        TrainingMaterialActivity host = openTraining();
        send(host, "hideNavigationBar", "{}", null);
        send(host, "showNavigationBar", "{}", null);
        assertEquals(View.VISIBLE, titleBar(host).getVisibility());
        send(host, "hideNavigationBar", "{}", null); // a later hide still hides
        assertEquals(View.GONE, titleBar(host).getVisibility());
    }

    @Test
    @Config(shadows = HistoryWebView.class)
    public void WEB_49_jumpToHistoryGoesBackToThatEntry() {
        TrainingMaterialActivity host = openTraining();
        ShadowWebView page = page(host);
        page.pushEntryToHistory(PAGE);
        page.pushEntryToHistory(PAGE + "#list");
        page.pushEntryToHistory(PAGE + "#detail");
        send(host, "jumpToHistory", "{\"history\":\"" + PAGE + "\"}", null);
        assertEquals(PAGE, web(host).getOriginalUrl());
    }

    @Test
    public void WEB_50_getUserInfoAnswersSessionUser() {
        TrainingMaterialActivity host = openTraining();
        send(host, "getUserInfo", "{}", "u1");
        String answer = answer(host);
        assertTrue(answer, answer.contains("\"u1\"") && answer.contains("\"code\":0"));
        assertTrue(answer, answer.contains("\"token\":\"" + user.getToken() + "\"") && answer.contains("\"userName\":\"liming\""));
    }

    @Test
    public void WEB_51_locationAnswersPositionAndAddress() {
        TrainingMaterialActivity host = openTraining();
        send(host, "location", "{}", "l1");
        assertTrue(app.waitFor(() -> answer(host).contains("\"l1\"")));
        assertTrue(answer(host), answer(host).contains("\"latitude\":\"36.06") && answer(host).contains("\"longitude\":\"120.38")
                && answer(host).contains("\"address\":\"山东省青岛市市南区香港中路10号\""));
    }

    @Test
    public void WEB_50_getUserInfoWithoutSessionAnswersFailure() {
        TrainingMaterialActivity host = openTraining();
        MyApplication.getApplication().setUserInfo(null, null);
        send(host, "getUserInfo", "{}", "u2");
        assertTrue(answer(host), answer(host).contains("\"u2\"") && answer(host).contains("\"code\":-1"));
    }

    @Test
    public void WEB_52_getHostAnswersApiHost() {
        TrainingMaterialActivity host = openTraining();
        send(host, "getHost", "{}", "h1");
        assertTrue(answer(host), answer(host).contains("\"urlHost\":\"http:\\/\\/app-host.example:8081\\/api\"")
                || answer(host).contains("\"urlHost\":\"http://app-host.example:8081/api\""));
    }

    @Test
    public void WEB_53_imgSwiperOpensViewerAtSelectedImage() {
        TrainingMaterialActivity host = openTraining();
        send(host, "imgSwiper", "{\"imageArray\":[\"http://app.example/a.jpg\",\"http://app.example/b.jpg\"],\"selectedIndex\":1}", null);
        Activity viewer = app.current();
        assertEquals(app.screen(), "PhotoViewActivity", viewer.getClass().getSimpleName());
        String[] urls = viewer.getIntent().getStringArrayExtra("imageUrls");
        assertEquals(2, urls.length);
        Bundle extras = viewer.getIntent().getExtras();
        assertEquals(String.valueOf(extras), 1, extras.getInt("currentPosition"));
    }

    @Test
    public void WEB_54_showProgressShowsProgressDialog() {
        TrainingMaterialActivity host = openTraining();
        assertNull(app.screen(), app.dialog());
        send(host, "showProgress", "{}", null);
        assertTrue(app.screen(), app.dialog() instanceof com.common.ui.CustomProgressDialog); // the page's loading spinner
    }

    @Test
    public void WEB_55_hideProgressDismissesShownDialog() {
        TrainingMaterialActivity host = openTraining();
        send(host, "showProgress", "{}", null);
        send(host, "hideProgress", "{}", null);
        assertTrue(app.screen(), app.dialog() == null);
    }

    @Test
    public void WEB_56_eventNotificationRaisedInOpenPages() {
        TrainingMaterialActivity host = openTraining();
        send(host, "eventNotification", "{\"event\":\"trainRead\",\"data\":\"{\\\"id\\\":3}\"}", null);
        assertEquals("hybrid.raiseEvent(\"trainRead\", {\"id\":3})", answer(host));
    }
}
