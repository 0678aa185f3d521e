package com.welvivik.fax.production;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sytevel.model.UserInfo;
import com.welvivik.fax.production.activity.AdvertWebviewActivity;
import com.welvivik.fax.production.activity.LoginActivity;
import com.welvivik.fax.production.activity.LoginSmsCodeActivity;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.activity.SplashActivity;
import com.welvivik.fax.production.activity.userinfo.BindPhoneActivity;
import com.welvivik.fax.production.activity.userinfo.UpdatePasswordActivity;
import com.welvivik.mvp.db.AccountInfoBean;
import com.welvivik.mvp.db.DB4UserInfo;
import com.welvivik.mvp.db.DBHelp4StorageInfo;
import com.welvivik.mvp.db.StorageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.AppDriver;
import standin.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppDriver.first;

/** The start path (CORE-01..06, CORE-29): Splash, advert, the two logins, Main and session expiry, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private final AppDriver app = new AppDriver();
    private BackEnd backEnd;

    @Before
    public void setUp() {
        backEnd = AppDriver.backEnd();
        AppDriver.deviceAtPlant();
        MyApplication.getApplication().setUserInfo(null, null); // the session is static: none from an earlier test
    }

    @Test
    public void CORE_01_applicationHoldsSessionAndRoleOfEachLoggedInUser() {
        loginFromSplash("liming", "Test1234");
        MyApplication application = MyApplication.getApplication();
        assertEquals("tk-liming-2c8e55", application.getUserInfo().getToken());
        assertEquals(1, MyApplication.generalManager); // dealer (5) general manager (3)
        assertNotNull(application.getAppAction());
        assertTrue(app.waitFor(() -> MyApplication.examinationMessage == 2 && MyApplication.trainingMaterial == 1));

        assertNotNull(app.screen(), app.find("我的"));
        app.openTab("我的");
        assertTrue(app.screen(), app.tap("view_userinfo"));
        assertTrue(app.tap("退出登录"));
        assertNotNull(app.screen(), app.waitForScreen(LoginActivity.class));
        login("wangqiang", "Test1234");
        assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
        assertEquals("tk-wangqiang-91d0b4", application.getUserInfo().getToken());
        assertEquals(18, MyApplication.generalManager); // plant (2) shuttle driver (9)
    }

    @Test
    public void CORE_02_splashWithoutStoredLoginShowsAdvertThenLogin() {
        SplashActivity splash = app.launch(SplashActivity.class, null);
        assertTrue(app.screen(), app.waitFor(() -> splash.findViewById(R.id.splash).hasOnClickListeners())); // the advert is up
        assertTrue(app.current() instanceof SplashActivity);
        assertNotNull(app.screen(), app.waitForScreen(LoginActivity.class)); // after the advert's 3 s
    }

    @Test
    public void CORE_02_splashWithStoredAutoLoginResolvesHostAndOpensMain() {
        storedLogin("zhangjg", "tk-zhangjg-7f3a91");
        GlobalAddress.server_url = "http://unresolved.example:8081/api";
        startApp();
        assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
        assertEquals("http://127.0.0.1:8081/api", GlobalAddress.server_url);
        assertTrue(backEnd.calls().contains("GET product-server.example/api/brand/product/getUserInfo"));
    }

    @Test
    public void CORE_03_tappingAdvertOpensItsPageAndBackContinues() {
        SplashActivity splash = app.launch(SplashActivity.class, null);
        assertTrue(app.waitFor(() -> splash.findViewById(R.id.splash).hasOnClickListeners()));
        app.tap("splash");
        AdvertWebviewActivity advert = app.waitForScreen(AdvertWebviewActivity.class);
        assertNotNull(app.screen(), advert);
        assertEquals("http://h5.example/ad/winter-service-2026.html", advert.getIntent().getStringExtra("url"));
        WebView web = first(advert.getWindow().getDecorView(), WebView.class);
        assertNotNull(app.screen(), web);
        assertTrue(app.waitFor(() -> "http://h5.example/ad/winter-service-2026.html".equals(shadowOf(web).getLastLoadedUrl())));
        app.settle(3500); // the advert's own timeout must not move on while its page is open
        assertTrue(app.current() instanceof AdvertWebviewActivity);
        app.back();
        assertNotNull(app.screen(), app.waitForScreen(LoginActivity.class));
    }

    @Test
    public void CORE_04_loginWithRightPasswordSavesUserAndOpensMain() {
        loginFromSplash("zhangjg", "Test1234");
        UserInfo saved = savedLoginUser();
        assertEquals("10001", saved.getUserId());
        assertEquals("true", saved.getIsAuto());
        AccountInfoBean account = DB4UserInfo.getInstance().queryByUserId("10001");
        assertNotNull(account);
        assertEquals("tk-zhangjg-7f3a91", account.getToken());
        assertEquals("1", account.getIsCurrent());
        assertNull(saved.getPassword()); // the password is not kept in the preferences or the account table
        assertNull(account.getPassword());
    }

    @Test
    public void CORE_04_loginRejectsEmptyFieldsAndWrongPassword() {
        toLogin();
        app.type("et_username", "zhangjg");
        app.tap("btn_login");
        assertEquals("用户名或密码不能为空！", AppDriver.toast());
        login("zhangjg", "wrong-pass");
        assertTrue(app.waitFor(() -> "用户名或密码错误".equals(AppDriver.toast())));
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("", textOf("et_password"));
    }

    @Test
    public void CORE_04_code540AsksForSmsCodeThenLogsIn() {
        toLogin();
        login("zhaolei", "Test1234");
        assertTrue(app.screen(), app.waitFor(() -> app.find("rl_verification_code") != null));
        app.tap("phone_tv_yzm");
        assertTrue(app.waitFor(() -> backEnd.smsCode("13606310404") != null));
        String code = backEnd.smsCode("13606310404");
        app.type("et_verification_code", otherCode(code));
        app.tap("btn_login");
        assertTrue(app.screen(), app.waitFor(() -> "验证码错误".equals(AppDriver.toast())));
        assertTrue(app.current() instanceof LoginActivity);
        app.type("et_verification_code", code);
        app.tap("btn_login");
        assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
        assertEquals("tk-zhaolei-5ab7c2", MyApplication.getApplication().getUserInfo().getToken());
    }

    @Test
    public void CORE_04_code541ShowsWeakPasswordDialogToUpdatePassword() {
        toLogin();
        login("chenjing", "123456");
        assertTrue(app.screen(), app.waitFor(() -> app.find("立即修改") != null));
        app.tap("立即修改");
        UpdatePasswordActivity update = app.waitForScreen(UpdatePasswordActivity.class);
        assertNotNull(app.screen(), update);
        assertEquals(2, update.getIntent().getIntExtra("type", 0));
        JsonObject u = AppDriver.row(backEnd.table("users"), "userName", "chenjing");
        try {
            app.type("et_oldPwd", "123456");
            app.type("et_newPwd", "NewPass88");
            app.type("et_confirm", "NewPass88");
            app.tap("btn_commit"); // the user the login named changes the password
            assertTrue(app.screen(), app.waitFor(() -> "密码修改成功,请重新登录".equals(AppDriver.toast())));
            assertEquals("NewPass88", u.get("password").getAsString());
        } finally {
            u.addProperty("password", "123456");
            u.addProperty("pwdStrength", "weak");
            u.addProperty("loginCode", 541);
        }
    }

    @Test
    public void CORE_04_code2011SavesUserAndOpensBindPhone() {
        toLogin();
        login("liuyang", "Test1234");
        assertNotNull(app.screen(), app.waitForScreen(BindPhoneActivity.class));
        assertEquals("10006", MyApplication.getApplication().getUserInfo().getUserId());
        assertNotNull(DB4UserInfo.getInstance().queryByUserId("10006"));
    }

    @Test
    public void CORE_05_smsLoginWithSentCodeOpensMain() {
        toSmsLogin("13905310202");
        String code = backEnd.smsCode("13905310202");
        app.type("sms_et_code", code);
        app.tap("sms_btn_login");
        assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
        UserInfo saved = savedLoginUser();
        assertEquals("10002", saved.getUserId());
        assertEquals("false", saved.getIsAuto()); // no password kept: no auto-login
        assertEquals("tk-liming-2c8e55", MyApplication.getApplication().getUserInfo().getToken());
        assertNotNull(DB4UserInfo.getInstance().queryByUserId("10002"));
    }

    @Test
    public void CORE_05_smsLoginWithWrongCodeShowsServerMessage() {
        toSmsLogin("13905310202");
        app.type("sms_et_code", otherCode(backEnd.smsCode("13905310202")));
        int before = backEnd.calls().size();
        app.tap("sms_btn_login");
        assertTrue(app.waitFor(() -> backEnd.calls().subList(before, backEnd.calls().size()).toString().contains("/qingqi/product/loginByPhone")));
        assertTrue(app.waitFor(() -> "验证码错误".equals(AppDriver.toast())));
        assertTrue(app.current() instanceof LoginSmsCodeActivity);
    }

    @Test
    public void CORE_06_mainShowsRoleTabsLoadsDataAndDictionary() {
        loginFromSplash("zhangjg", "Test1234");
        for (String tab : new String[]{"首页", "消息", "统计", "我的"}) {
            assertNotNull(tab + "\n" + app.screen(), app.find(tab));
        }
        assertNotNull(app.find("view_scan")); // plant logistics role scans
        MyApplication application = MyApplication.getApplication();
        assertTrue(app.waitFor(() -> application.getTruckTypeData() != null && application.getProcessStatusData() != null));
        assertTrue(app.waitFor(() -> DBHelp4StorageInfo.getInstance().queryAll() != null
                && DBHelp4StorageInfo.getInstance().queryAll().size() == backEnd.table("codeDict").size()));
        List<StorageInfo> dict = DBHelp4StorageInfo.getInstance().queryByKeyType("生产工厂");
        assertFalse(dict.isEmpty());
        assertTrue(backEnd.calls().contains("POST app-server.example/api/qingqi/product/checkWeakPwd"));
        assertNull(app.find("立即修改")); // strong password: no weak-password dialog
    }

    @Test
    public void CORE_06_weakPasswordUserGetsDialogOnMain() {
        toSmsLogin("13506310505"); // chenjing, whose password is weak
        app.type("sms_et_code", backEnd.smsCode("13506310505"));
        app.tap("sms_btn_login");
        assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.find("立即修改") != null));
    }

    @Test
    public void CORE_06_doubleBackExits() {
        loginFromSplash("zhangjg", "Test1234");
        MainActivity main = (MainActivity) app.current();
        app.back();
        assertEquals("再按一次退出程序", AppDriver.toast());
        assertFalse(main.isFinishing());
        app.back();
        assertTrue(main.isFinishing() || main.isDestroyed());
    }

    @Test
    public void CORE_29_staleTokenReturnsToLogin() {
        storedLogin("zhangjg", "tk-zhangjg-stale"); // the back end has since given the user another token
        startApp();
        assertNotNull(app.screen(), app.waitForScreen(LoginActivity.class));
        assertTrue(backEnd.calls().contains("POST app-server.example/api/qingqi/product/checkWeakPwd")); // asked from Main
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("登录已过期，请重新登录")); // a later toast may follow
        app.settle(1000);
        assertTrue(app.screen(), app.current() instanceof LoginActivity);
    }

    @Test
    public void CORE_29_sessionTakenElsewhereShowsNoticeThenLogin() {
        loginFromSplash("wangqiang", "Test1234");
        com.google.gson.JsonObject record = userRecord("wangqiang");
        record.addProperty("token", "tk-wangqiang-other-device"); // the same account logs in on another device
        try {
            assertNotNull(app.screen(), app.find("我的"));
            app.openTab("我的");
            if (app.find("知道了") == null) { // Main's refresh with the old token may have brought its notice over the screen already
                assertTrue(app.screen(), app.tap("view_userinfo"));
                app.back(); // back on Main, which refreshes its dictionary with the old token
            }
            assertTrue(app.screen(), app.waitFor(() -> app.find("知道了") != null));
            assertNotNull(app.find("您的账号在其他设备登陆，App将退出登录！"));
            app.tap("知道了");
            assertNotNull(app.screen(), app.waitForScreen(LoginActivity.class));
            AccountInfoBean account = DB4UserInfo.getInstance().queryByUserId("10003");
            assertEquals("0", account.getIsCurrent());
            assertEquals("false", MyApplication.getApplication().getUserInfo().getIsAuto());
        } finally {
            record.addProperty("token", "tk-wangqiang-91d0b4");
        }
    }

    // ---- shared steps ----

    private void toLogin() {
        app.launch(SplashActivity.class, null);
        assertNotNull(app.screen(), app.waitForScreen(LoginActivity.class));
    }

    private void login(String name, String password) {
        app.type("et_username", name);
        app.type("et_password", password);
        app.tap("btn_login");
    }

    private void loginFromSplash(String name, String password) {
        toLogin();
        login(name, password);
        assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
    }

    private void toSmsLogin(String phone) {
        toLogin();
        app.tap("login_sms_btn");
        assertNotNull(app.screen(), app.waitForScreen(LoginSmsCodeActivity.class));
        app.type("sms_et_phone", phone);
        app.tap("sms_tv_code");
        assertTrue(app.waitFor(() -> backEnd.smsCode(phone) != null && "验证码已发送".equals(AppDriver.toast())));
    }

    /** What an earlier run left on the device: the user of the last password login, kept for auto-login. */
    private void storedLogin(String userName, String token) {
        UserInfo user = new Gson().fromJson(userRecord(userName), UserInfo.class);
        user.setToken(token);
        user.setIsAuto("true");
        MyApplication.getApplication().setUserInfo(userName, user);
        RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit()
                .putString("loginUser", new Gson().toJson(user)).commit();
    }

    private com.google.gson.JsonObject userRecord(String userName) {
        for (JsonElement e : backEnd.table("users")) {
            if (userName.equals(e.getAsJsonObject().get("userName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + userName);
    }

    private static UserInfo savedLoginUser() {
        return new Gson().fromJson(RuntimeEnvironment.getApplication()
                .getSharedPreferences("loginUser", Context.MODE_PRIVATE).getString("loginUser", ""), UserInfo.class);
    }

    /** Opens the app at its launcher screen (which may move on at once). */
    private void startApp() {
        try {
            app.launch(SplashActivity.class, null);
        } catch (ClassCastException movedOn) { // the driver's launch casts the screen in front, already the next one
        }
    }

    private String textOf(String id) {
        return String.valueOf(((android.widget.TextView) app.find(id)).getText());
    }

    private static String otherCode(String code) {
        return code.startsWith("9") ? "1" + code.substring(1) : "9" + code.substring(1);
    }

}
