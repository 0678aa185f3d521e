package com.welvivik.fax.production;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.ui.TitlebarActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sytevel.hybrid.NewWebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welvivik.fax.production.activity.LoginActivity;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.trainingmaterial.TrainingMaterialActivity;
import com.sytevel.model.UserInfo;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.XWebView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** The session a login leaves: the user of the back end, held by the application. */
    private UserInfo signedIn(String userName) {
        for (JsonElement e : backEnd.table("users")) {
            if (userName.equals(e.getAsJsonObject().get("userName").getAsString())) {
                UserInfo info = new Gson().fromJson(e, UserInfo.class);
                MyApplication.getApplication().setUserInfo(userName, info);
                return info;
            }
        }
        throw new AssertionError("no user " + userName);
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
        XWebView found = find(host.getWindow().getDecorView());
        assertNotNull("no web view in " + host, found);
        return found;
    }

    private static XWebView find(View view) {
        if (view instanceof XWebView) {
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
    public void WEB_26_umengEventRecordsAnalyticsEvent() {
        WebViewActivity host = openWebPage();
        send(host, "umengEvent", "{\"eventId\":\"cx_dingdan\",\"eventName\":\"订单查询\"}", null);
        assertTrue(MobclickAgent.records.toString(), MobclickAgent.records.contains("event:cx_dingdan:订单查询"));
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
        send(host, "showProgress", "{}", null);
        assertNotNull(app.screen(), app.dialog());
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
