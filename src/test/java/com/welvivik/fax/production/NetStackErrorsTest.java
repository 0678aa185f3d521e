package com.welvivik.fax.production;


import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sytevel.Configuration;
import com.welvivik.fax.production.activity.LoginActivity;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.activity.userinfo.CheckRecordActivity;
import com.yk.bj.realname.ui.activity.CarNetAuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import standin.AppDriver;
import standin.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Error paths of each network stack, each through a real caller against the stand-in back end: an envelope code
 * other than 200 reaches the caller's failure path with the server's message, the expiry code 509 ends the session
 * (Login opens), and a reply that is not JSON or lacks the code key is a handled failure, not a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class NetStackErrorsTest {
    private final AppDriver app = new AppDriver();
    private BackEnd backEnd;
    /** The route this test put first, and the route it displaced. */
    private JsonElement added;
    private JsonElement displaced;

    @Before
    public void setUp() {
        backEnd = AppDriver.backEnd();
        AppDriver.deviceAtPlant();
        MyApplication.getApplication().setUserInfo(null, null); // a fresh install: the last test's user is gone
    }

    @After
    public void restoreRoutes() {
        answerNormally();
    }

    private void logIn(String userName) {
        app.logIn(backEnd, userName);
        app.settle(1500);
    }

    /** From now on the back end answers the address with this route (put first, so it wins over the data's own). */
    private void answer(String url, JsonObject route) {
        answerNormally();
        route.addProperty("path", URI.create(url).getPath());
        JsonArray routes = backEnd.table("routes");
        displaced = routes.get(0);
        routes.set(0, route);
        routes.add(displaced);
        added = route;
    }

    private void answerNormally() {
        if (added != null) {
            JsonArray routes = backEnd.table("routes");
            routes.set(0, displaced);
            routes.remove(routes.size() - 1);
            added = null;
        }
    }

    /** An envelope with the code and message, under the key the caller's stack reads. */
    private void answerCode(String url, String envKey, int code, String message) {
        JsonObject route = new JsonObject();
        route.addProperty("op", "one");
        route.addProperty("table", "noRecords");
        route.addProperty("auth", "none");
        route.addProperty("env", envKey);
        route.addProperty("missCode", code);
        route.addProperty("missMsg", message);
        answer(url, route);
    }

    private void answerRaw(String url, String body) {
        JsonObject route = new JsonObject();
        route.addProperty("op", "raw");
        route.addProperty("body", body);
        route.addProperty("type", body.startsWith("{") ? "application/json" : "text/html");
        answer(url, route);
    }

    /** The session ended: the app tells the user and, on its confirmation, opens Login. */
    private void sessionEnds() {
        assertTrue(app.screen(), app.waitFor(() -> app.find("您的账号在其他设备登陆，App将退出登录！") != null));
        app.tap("知道了");
        assertNotNull(app.screen(), app.waitForScreen(LoginActivity.class));
    }

    private void toastShows(String text) {
        // the toast this step shows, not one left from the step before
        assertTrue(app.screen(), app.waitFor(() -> text.equals(AppDriver.toast())));
        org.robolectric.shadows.ShadowToast.reset();
    }

    @Test
    public void CORE_07_oknet2ErrorsOnStorePosTile() {
        String url = "http://app.example:8081/api/main/product/queryLastStorePos"; // home tile 库位确认
        logIn("zhangjg");
        answerCode(url, "resultCode", 1005, "库位服务繁忙，请稍后再试");
        app.tap("库位确认");
        toastShows("库位服务繁忙，请稍后再试");
        answerRaw(url, "<html><body>502 Bad Gateway</body></html>");
        app.tap("库位确认");
        toastShows("数据解析失败");
        answerRaw(url, "{\"message\":\"成功\",\"data\":{}}");
        app.tap("库位确认");
        toastShows("数据解析失败");
        assertTrue(app.current() instanceof MainActivity);
        answerCode(url, "resultCode", 509, "登录已过期，请重新登录"); // this caller handles every code itself
        app.tap("库位确认");
        toastShows("登录已过期，请重新登录");
    }

    @Test
    public void CORE_10_sytevelAppActionErrorsOnStatisticsTab() {
        String url = Configuration.carStatusAndCount; // statistics tab (and home progress grid)
        logIn("zhangjg");
        answerCode(url, "resultCode", 1005, "统计服务繁忙");
        app.openTab("统计");
        toastShows("统计服务繁忙");
        app.openTab("首页");
        answerRaw(url, "<html>502 Bad Gateway</html>");
        app.openTab("统计");
        toastShows("数据解析失败");
        app.openTab("首页");
        answerRaw(url, "{\"message\":\"成功\"}");
        app.openTab("统计");
        toastShows("数据解析失败");
        assertTrue(app.current() instanceof MainActivity);
        answerCode(url, "resultCode", 509, "登录已过期，请重新登录");
        app.openTab("首页");
        sessionEnds();
    }

    @Test
    public void CORE_08_melvetixRemoteServiceErrorsOnCheckRecords() {
        String url = GlobalAddress.server_url + "/qingqi/product/inventoryRecords"; // my centre: check records
        logIn("zhaolei");
        app.openTab("我的");
        answerCode(url, "resultCode", 1005, "检核记录服务繁忙");
        app.tap("view_my_check_record");
        assertNotNull(app.waitForScreen(CheckRecordActivity.class));
        toastShows("检核记录服务繁忙");
        app.backToMain();
        answerRaw(url, "<html>502 Bad Gateway</html>");
        app.tap("view_my_check_record");
        assertNotNull(app.waitForScreen(CheckRecordActivity.class));
        toastShows("数据解析失败");
        app.backToMain();
        answerRaw(url, "{\"message\":\"成功\",\"data\":{}}");
        app.tap("view_my_check_record");
        assertNotNull(app.waitForScreen(CheckRecordActivity.class));
        toastShows("数据解析失败");
        app.backToMain();
        answerCode(url, "resultCode", 509, "登录已过期，请重新登录");
        app.tap("view_my_check_record");
        assertNotNull(app.waitForScreen(CheckRecordActivity.class));
        sessionEnds();
    }

    @Test
    public void CORE_08_leavingCheckRecordsCancelsItsRequest() {
        String url = GlobalAddress.server_url + "/qingqi/product/inventoryRecords";
        logIn("zhaolei");
        answerCode(url, "resultCode", 1005, "检核记录服务繁忙");
        org.robolectric.shadows.ShadowToast.reset();
        synchronized (backEnd) { // the back end holds its answer: the screen sends its load and the user leaves first
            Robolectric.buildActivity(CheckRecordActivity.class).setup().pause().stop().destroy();
        }
        app.settle(1500);
        assertNull(AppDriver.toast()); // no callback reaches the destroyed screen
    }

    @Test
    public void CORE_07_realnameRetrofitErrorsOnCarNetAuth() {
        String url = "https://iov.carnet.example/app/api/vendor/car/product/realName/queryList"; // home: 车联网卡认证
        logIn("liming");
        answerCode(url, "code", 1005, "认证列表服务繁忙");
        app.tap("车联网卡认证");
        assertNotNull(app.screen(), app.waitForScreen(CarNetAuthActivity.class));
        toastShows("认证列表服务繁忙");
        app.backToMain();
        answerRaw(url, "<html>502 Bad Gateway</html>");
        app.tap("车联网卡认证");
        assertNotNull(app.screen(), app.waitForScreen(CarNetAuthActivity.class));
        app.settle(1500);
        assertTrue(app.screen(), app.current() instanceof CarNetAuthActivity);
        assertEquals(app.screen(), com.yk.bj.realname.netBean.ErrorCode.UNKNOWN.getMessage(), AppDriver.toast());
    }
}
