package com.welvivik.fax.production;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.updatelibrary.UpdateDialogActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obretor.push.Receiver;
import com.sytevel.model.UserInfo;
import com.welvivik.fax.production.activity.LoginActivity;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.activity.account.AddAccountActivity;
import com.welvivik.fax.production.activity.account.ChangeAccountActivity;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.dreampartner.InviteToStoreActivity;
import com.welvivik.fax.production.activity.userinfo.AboutActivity;
import com.welvivik.fax.production.activity.userinfo.BindPhoneActivity;
import com.welvivik.fax.production.activity.userinfo.UpdatePasswordActivity;
import com.welvivik.fax.production.activity.userinfo.UpdatePhoneActivity;
import com.welvivik.fax.production.activity.userinfo.UpdateUserNameActivity;
import com.welvivik.fax.production.activity.userinfo.UserInfoActivity;
import com.welvivik.fax.production.activity.orderinfo.NewWorkOrderDetails;
import com.welvivik.fax.production.activity.orderinfo.OrderAnswerActivity;
import com.welvivik.fax.production.activity.orderinfo.OrderHistoryActivity;
import com.welvivik.fax.production.activity.orderinfo.OrderOverviewActivity;
import com.welvivik.fax.production.activity.orderinfo.WorkOrderSearchActivity;
import com.welvivik.fax.production.voucher.VoucherCaptureActivity;
import com.welvivik.fax.production.voucher.VoucherExchangeActivity;
import com.welvivik.coupon.CouponHomeActivity;
import com.welvivik.coupon.manager.CouponExchangeManagerActivity;
import com.welvivik.coupon.manager.CouponPayManagerActivity;
import com.welvivik.coupon.scan.CouponCaptureActivity;
import com.welvivik.coupon.scan.CouponExchangeActivity;
import com.welvivik.coupon.scan.CouponPayActivity;
import com.welvivik.coupon.scan.CouponConfirmActivity;
import com.welvivik.coupon.manager.CouponDetailActivity;
import com.welvivik.coupon.manager.ExchangeHistoryActivity;
import com.welvivik.coupon.manager.CouponCarTypeActivity;
import com.welvivik.coupon.manager.CouponCarBlackListActivity;
import com.welvivik.mvp.db.DB4UserInfo;
import com.welvivik.mvp.db.AccountInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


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

/** Accounts, user info and its edit screens, version checks, data service and push (CORE-12..28), work orders
 * (ORDER) and coupons/vouchers (COUPON), each opened as its caller opens it. */
@RunWith(RobolectricTestRunner.class)
public class AccountOrderCouponTest {
    private final AppDriver app = new AppDriver();
    private BackEnd backEnd;

    @Before
    public void setUp() {
        backEnd = AppDriver.backEnd();
        AppDriver.deviceAtPlant();
        DB4UserInfo.getInstance().delete();
        org.robolectric.util.ReflectionHelpers.setStaticField(com.welvivik.fax.production.push.PushContext.class, "hasInit", false); // an earlier class's Main
    }

    private final java.util.List<Runnable> undo = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        app.closeAll();
        undo.forEach(Runnable::run);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject user(String userName) {
        return row(backEnd.table("users"), "userName", userName);
    }

    /** The session a login leaves: the back end's user held by the application and listed as the current account. */
    private UserInfo signedIn(String userName) {
        UserInfo info = new Gson().fromJson(user(userName), UserInfo.class);
        MyApplication.getApplication().setUserInfo(userName, info);
        savedAccount(userName, true);
        return info;
    }

    /** An account a login on this device saved (DB4UserInfo), as LoginActivity saves it. */
    private void savedAccount(String userName, boolean current) {
        AccountInfoBean bean = new Gson().fromJson(user(userName), AccountInfoBean.class);
        bean.setIsCurrent(current ? "1" : "0");
        DB4UserInfo.getInstance().saveAccount(userName, bean);
    }

    private AccountInfoBean account(String userName) {
        for (AccountInfoBean bean : DB4UserInfo.getInstance().queryAll()) {
            if (userName.equals(bean.getUserName())) {
                return bean;
            }
        }
        return null;
    }

    private MainActivity openMain() {
        MainActivity main = app.launch(MainActivity.class, null);
        assertNotNull(app.screen(), main);
        app.settle(800);
        return main;
    }

    /** MyCenter (tab 我的) of the signed-in user, then a tap on one of its rows. */
    private void myCentreRow(String id) {
        openMain();
        app.openTab("我的");
        assertTrue(id + "\n" + app.screen(), app.tap(id));
    }

    /** UserInfoActivity as MyCenter's user-info row opens it. */
    private UserInfoActivity openUserInfo() {
        myCentreRow("view_userinfo");
        UserInfoActivity screen = app.waitForScreen(UserInfoActivity.class);
        assertNotNull(app.screen(), screen);
        return screen;
    }

    private String text(String id) {
        View view = app.find(id);
        assertNotNull(id + "\n" + app.screen(), view);
        return ((TextView) view).getText().toString();
    }

    /** A view with the given id inside the list row that shows the given text. */
    private View inRow(String rowText, String id) {
        View view = app.find(rowText);
        assertNotNull(rowText + "\n" + app.screen(), view);
        int resId = RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View found = v.findViewById(resId);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError(id + " not in row " + rowText);
    }

    /** Every record of the back-end table shows up (by one field) in what the app stored. */
    private boolean holds(Object stored, String table, String field) {
        String json = new Gson().toJson(stored);
        for (JsonElement e : backEnd.table(table)) {
            if (!json.contains(new Gson().toJson(e.getAsJsonObject().get(field).getAsString()))) {
                return false;
            }
        }
        return true;
    }

    private boolean toastIs(String text) {
        return app.waitFor(() -> text.equals(AppDriver.toast()));
    }

    // ---------------------------------------------------------------- CORE-12..28

    @Test
    public void CORE_12_homeTopBarListsAccountsAndSwitchesToAnother() {
        signedIn("liming");
        savedAccount("zhaolei", false);
        openMain();
        ViewGroup topBar = (ViewGroup) app.find("topbar");
        topBar.getChildAt(0).performClick(); // the top bar's left icon
        app.settle(200);
        assertNotNull(app.screen(), app.waitForScreen(ChangeAccountActivity.class));
        assertNotNull(app.find("liming"));
        assertNotNull(app.find("13606310404"));
        inRow("zhaolei", "img_selected").performClick();
        assertTrue(app.screen(), toastIs("切换成功"));
        assertEquals("zhaolei", MyApplication.getApplication().getUserInfo().getUserName());
        assertEquals("tk-zhaolei-5ab7c2", MyApplication.getApplication().getUserInfo().getToken());
        assertEquals("1", account("zhaolei").getIsCurrent());
        assertEquals("0", account("liming").getIsCurrent());
        app.back(); // back posts RefreshEvent: home shows the new user's menu
        assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.find("库位定位上传") != null && app.find("销售人员管理") == null));
    }

    @Test
    public void CORE_12_deletingTheCurrentAccountSignsInTheNextAndOpensLogin() {
        signedIn("liming");
        savedAccount("zhaolei", false);
        app.launch(ChangeAccountActivity.class, null);
        app.tap("删除");
        assertEquals(View.VISIBLE, inRow("liming", "img_tel").getVisibility());
        inRow("liming", "img_tel").performClick();
        app.settle(100);
        assertNotNull(app.screen(), app.find("您正在删除账号，是否继续。"));
        app.tap("确定");
        assertNotNull(app.screen(), app.waitForScreen(LoginActivity.class));
        assertNull(account("liming"));
        assertEquals("zhaolei", MyApplication.getApplication().getUserInfo().getUserName());
    }

    @Test
    public void CORE_12_deletingAnotherAccountClosesTheDialogAndDropsItsRow() {
        signedIn("liming");
        savedAccount("zhaolei", false);
        openMain();
        ((ViewGroup) app.find("topbar")).getChildAt(0).performClick(); // the top bar's left icon
        assertNotNull(app.screen(), app.waitForScreen(ChangeAccountActivity.class));
        app.tap("删除");
        inRow("zhaolei", "img_tel").performClick();
        app.settle(100);
        app.tap("确定");
        assertNull(app.screen(), app.dialog());
        assertNull(account("zhaolei"));
        assertNull(app.screen(), app.find("zhaolei"));
        assertTrue(app.current() instanceof ChangeAccountActivity);
    }

    @Test
    public void CORE_12_switchWithAnExpiredTokenOpensLoginForThatAccount() {
        signedIn("liming");
        AccountInfoBean stale = new Gson().fromJson(user("zhaolei"), AccountInfoBean.class);
        stale.setIsCurrent("0");
        stale.setToken("tk-expired");
        DB4UserInfo.getInstance().saveAccount("zhaolei", stale);
        app.launch(ChangeAccountActivity.class, null);
        inRow("zhaolei", "img_selected").performClick();
        LoginActivity login = app.waitForScreen(LoginActivity.class);
        assertNotNull(app.screen(), login);
        assertEquals("zhaolei", ((AccountInfoBean) login.getIntent().getSerializableExtra("account")).getUserName());
        assertEquals("liming", MyApplication.getApplication().getUserInfo().getUserName());
    }

    @Test
    public void CORE_13_addAccountLogsInAnotherUserAndOpensHome() {
        signedIn("liming");
        app.launch(ChangeAccountActivity.class, null);
        app.tap("linear_add_account");
        assertNotNull(app.screen(), app.waitForScreen(AddAccountActivity.class));
        app.type("et_username", "wangqiang");
        app.type("et_password", "Test1234");
        app.tap("btn_login");
        MainActivity main = app.waitForScreen(MainActivity.class);
        assertNotNull(app.screen(), main);
        assertEquals("wangqiang", MyApplication.getApplication().getUserInfo().getUserName());
        assertEquals("1", account("wangqiang").getIsCurrent());
        assertEquals("0", account("liming").getIsCurrent());
        assertNull(account("wangqiang").getPassword()); // the password is not kept
        assertTrue(app.screen(), app.waitFor(() -> app.find("库位确认") != null)); // the yard driver's menu
    }

    @Test
    public void CORE_13_addAccountServerCodesAskForCodeChangePasswordOrBindPhone() {
        signedIn("liming");
        app.launch(AddAccountActivity.class, null);
        app.type("et_username", "liming");
        app.type("et_password", "wrong-pass");
        app.tap("btn_login");
        assertTrue(app.screen(), toastIs("用户名或密码错误"));
        // 540: the SMS row shows, a wrong code is refused
        app.type("et_username", "zhaolei");
        app.type("et_password", "Test1234");
        app.tap("btn_login");
        assertTrue(app.screen(), app.waitFor(() -> app.find("rl_verification_code") != null));
        app.type("et_verification_code", "000000");
        app.tap("btn_login");
        assertTrue(app.screen(), toastIs("验证码错误")); // the server's message shows last
        // 541: initial password -> change it first
        app.type("et_username", "chenjing");
        app.type("et_password", "123456");
        app.tap("btn_login");
        UpdatePasswordActivity update = app.waitForScreen(UpdatePasswordActivity.class);
        assertNotNull(app.screen(), update);
        assertEquals(1, update.getIntent().getIntExtra("type", 0));
        app.back();
        // 2011: no phone bound -> bind screen (type 2)
        assertNotNull(app.waitForScreen(AddAccountActivity.class));
        app.type("et_username", "liuyang");
        app.type("et_password", "Test1234");
        app.tap("btn_login");
        BindPhoneActivity bind = app.waitForScreen(BindPhoneActivity.class);
        assertNotNull(app.screen(), bind);
        assertEquals(2, bind.getIntent().getIntExtra(BindPhoneActivity.SOURCE_TYPE, 0));
    }

    @Test
    public void CORE_14_userInfoShowsProfileAuditAvatarAndLogsOut() throws Exception {
        user("chenjing").addProperty("pwdStrength", "strong"); // else Main's weak-password dialog blocks the row
        undo.add(() -> user("chenjing").addProperty("pwdStrength", "weak"));
        signedIn("chenjing"); // sales adviser, real name not yet submitted
        openUserInfo();
        undo.add(() -> user("chenjing").addProperty("uuid", ""));
        app.tap("rl_image"); // avatar from the album: the gallery hands a picture, the crop app its square, which is uploaded
        app.tap("btn_picture");
        assertTrue(app.screen(), app.answerMedia(false, 320, 240));
        android.net.Uri square = app.outside.get(app.outside.size() - 1).getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertTrue(app.screen(), app.answerMedia(false, 320, 240));
        assertTrue(app.screen(), toastIs("图片上传成功"));
        String avatar = user("chenjing").get("uuid").getAsString();
        assertEquals(avatar, MyApplication.getApplication().getUserInfo().getUuid());
        org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(square.getPath())), new java.net.URL(avatar).openStream().readAllBytes());
        assertEquals("陈静", text("tv_username"));
        assertEquals("chenjing", text("tv_role"));
        assertEquals("13506310505", text("tv_phone"));
        assertEquals("销售人员实名认证", text("tv_real_name"));
        assertTrue(app.screen(), app.waitFor(() -> "待实名认证".equals(text("tv_sale_adviser_state"))));
        assertNull(app.find("ll_jingxiaoshang"));
        app.tap("btn_exit");
        assertNotNull(app.screen(), app.waitForScreen(LoginActivity.class));
        assertEquals("false", MyApplication.getApplication().getUserInfo().getIsAuto());
        assertEquals("0", account("chenjing").getIsCurrent());
        assertEquals("", account("chenjing").getToken());
    }

    @Test
    public void CORE_21_pointsPageLoadsWithToken() {
        JsonObject u = user("chenjing");
        try {
            u.addProperty("userType", "0"); // a sales adviser of user type 0 has the points row
            u.addProperty("pwdStrength", "strong"); // else Main's weak-password dialog may cover the row
            signedIn("chenjing");
            myCentreRow("view_my_jifen");
            assertNotNull(app.screen(), app.waitForScreen(WebViewActivity.class));
            assertTrue(app.waitFor(() -> "http://webapp.example/driver4/producer-myPoints/pointsList.html?token=tk-chenjing-e4f018".equals(shadowOf(web()).getLastLoadedUrl())));
        } finally {
            u.addProperty("userType", "1");
            u.addProperty("pwdStrength", "weak");
        }
    }

    @Test
    public void CORE_22_appDownloadPageLoads() {
        signedIn("zhangjg");
        myCentreRow("rl_app_dld");
        assertNotNull(app.screen(), app.waitForScreen(WebViewActivity.class));
        assertTrue(app.waitFor(() -> "http://webapp.example/driver4/producer-AppDownload/appdownload.html".equals(shadowOf(web()).getLastLoadedUrl())));
    }

    @Test
    public void CORE_15_nameRowSavesNewNickname() {
        JsonObject u = user("zhangjg");
        try {
            signedIn("zhangjg");
            openUserInfo();
            app.tap("ll_update_username");
            assertNotNull(app.screen(), app.waitForScreen(UpdateUserNameActivity.class));
            app.type("et_name", "张建军");
            app.tap("btn_commit");
            assertTrue(app.screen(), toastIs("个人信息修改成功"));
            assertEquals("张建军", u.get("accountNickname").getAsString());
            assertNotNull(app.waitForScreen(UserInfoActivity.class));
            assertTrue(app.screen(), app.waitFor(() -> "张建军".equals(text("tv_username"))));
        } finally {
            u.addProperty("accountNickname", "张建国");
        }
    }

    @Test
    public void CORE_15_nameRuleRejectsEmptyLatinAndLongNames() {
        signedIn("zhangjg");
        app.launch(UpdateUserNameActivity.class, null);
        app.type("et_name", "");
        app.tap("btn_commit");
        assertEquals("姓名不能为空", AppDriver.toast());
        app.type("et_name", "Zhang");
        app.tap("btn_commit");
        assertEquals("姓名只能为汉字", AppDriver.toast());
        app.type("et_name", "张三李四王五赵六");
        app.tap("btn_commit");
        assertEquals("姓名最长为7位汉字", AppDriver.toast());
        assertEquals("张建国", user("zhangjg").get("accountNickname").getAsString());
    }

    @Test
    public void CORE_16_phoneRowSavesNewPhoneOnServerAndDevice() {
        JsonObject u = user("wangqiang");
        try {
            signedIn("wangqiang");
            openUserInfo();
            app.tap("ll_update_phone");
            assertNotNull(app.screen(), app.waitForScreen(UpdatePhoneActivity.class));
            app.type("et_phone", "1370639030");
            app.tap("btn_commit");
            assertEquals("手机号码必须为11位", AppDriver.toast());
            app.type("et_phone", "1370639030a");
            app.tap("btn_commit");
            assertEquals("手机号码必须为数字", AppDriver.toast());
            app.type("et_phone", "13706399999");
            app.tap("btn_commit");
            assertTrue(app.screen(), toastIs("个人信息修改成功"));
            assertEquals("13706399999", u.get("phone").getAsString());
            assertEquals("王强", u.get("accountNickname").getAsString()); // the name the screen did not edit stays
            assertEquals("13706399999", account("wangqiang").getPhone());
            assertNotNull(app.waitForScreen(UserInfoActivity.class));
            assertTrue(app.screen(), app.waitFor(() -> "13706399999".equals(text("tv_phone"))));
        } finally {
            u.addProperty("phone", "13706390303");
        }
    }

    @Test
    public void CORE_17_bindRowBindsPhoneWithSmsCode() {
        JsonObject u = user("zhangjg");
        try {
            signedIn("zhangjg");
            openUserInfo();
            app.tap("ll_bind_phone_layout");
            assertNotNull(app.screen(), app.waitForScreen(BindPhoneActivity.class));
            app.type("bind_et_phone", "13805329999");
            app.tap("bind_tv_code");
            assertTrue(app.waitFor(() -> backEnd.smsCode("13805329999") != null));
            app.type("bind_et_code", "000000".equals(backEnd.smsCode("13805329999")) ? "111111" : "000000");
            app.tap("bind_btn_bind");
            assertTrue(app.screen(), toastIs("验证码错误"));
            assertEquals("13805320101", u.get("accPhone").getAsString());
            app.type("bind_et_code", backEnd.smsCode("13805329999"));
            app.tap("bind_btn_bind");
            assertTrue(app.screen(), toastIs("绑定成功"));
            assertEquals("13805329999", u.get("accPhone").getAsString());
            assertNotNull(app.screen(), app.waitForScreen(UserInfoActivity.class));
            assertTrue(app.waitFor(() -> "13805329999".equals(MyApplication.getApplication().getUserInfo().getAccPhone())));
        } finally {
            u.addProperty("accPhone", "13805320101");
        }
    }

    @Test
    public void CORE_18_passwordRowChangesPasswordAndLogsOut() {
        JsonObject u = user("zhaolei");
        try {
            signedIn("zhaolei");
            openUserInfo();
            app.tap("ll_update_password");
            assertNotNull(app.screen(), app.waitForScreen(UpdatePasswordActivity.class));
            app.type("et_oldPwd", "Wrong1234");
            app.type("et_newPwd", "NewPass88");
            app.type("et_confirm", "NewPass88");
            app.tap("btn_commit");
            assertTrue(app.screen(), toastIs("原密码错误"));
            assertEquals("Test1234", u.get("password").getAsString());
            app.type("et_oldPwd", "Test1234");
            app.tap("btn_commit");
            assertTrue(app.screen(), toastIs("密码修改成功,请重新登录"));
            assertEquals("NewPass88", u.get("password").getAsString());
            assertNotNull(app.screen(), app.waitForScreen(LoginActivity.class));
            UserInfo kept = MyApplication.getApplication().getUserInfo();
            assertEquals("false", kept.getIsAuto());
            assertEquals("", kept.getToken());
        } finally {
            u.addProperty("password", "Test1234");
            u.addProperty("loginCode", 540); // the change also cleared the SMS step
        }
    }

    @Test
    public void CORE_18_passwordRulesRejectShortLongSameAndUnconfirmed() {
        signedIn("zhaolei");
        app.launch(UpdatePasswordActivity.class, null);
        String[][] cases = {{"", "NewPass88", "NewPass88", "原始密码不能为空"}, {"Test1234", "Ab1", "Ab1", "新密码不合规：规则1"},
                {"Test1234", "Abcdefgh12345678X", "Abcdefgh12345678X", "新密码不合规：规则1"},
                {"Test1234", "Test1234", "Test1234", "输入的新密码和旧密码一致"}, {"Test1234", "NewPass88", "NewPass89", "两次密码输入不一致"}};
        for (String[] c : cases) {
            app.type("et_oldPwd", c[0]);
            app.type("et_newPwd", c[1]);
            app.type("et_confirm", c[2]);
            app.tap("btn_commit");
            assertEquals(c[1], c[3], AppDriver.toast());
        }
        assertEquals("Test1234", user("zhaolei").get("password").getAsString());
    }

    /** The device's media store: the pictures on the device, newest first. */
    public static class DevicePictures extends android.content.ContentProvider {
        static final java.util.List<String> paths = new java.util.ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            paths.forEach(path -> cursor.addRow(new Object[]{path}));
            return cursor;
        }
        @Override public String getType(android.net.Uri uri) { return "image/jpeg"; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void CORE_19_avatarGridShowsDevicePicturesAndUploadsTheCropOfOne() throws Exception {
        JsonObject u = user("zhangjg");
        signedIn("zhangjg");
        Context context = RuntimeEnvironment.getApplication();
        DevicePictures.paths.clear();
        for (String name : new String[]{"truck.jpg", "yard.jpg"}) {
            java.io.File picture = new java.io.File(context.getFilesDir(), name);
            java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9});
            DevicePictures.paths.add(picture.getPath());
        }
        Robolectric.buildContentProvider(DevicePictures.class).create(android.provider.MediaStore.AUTHORITY);
        try {
            com.welvivik.fax.production.activity.userinfo.PhotoActivity photo = app.launch(com.welvivik.fax.production.activity.userinfo.PhotoActivity.class, null); // nothing in the app opens it
            android.support.v7.widget.RecyclerView grid = photo.findViewById(R.id.id_recyclerview);
            assertEquals(3, grid.getAdapter().getItemCount()); // the camera tile, then the device's two pictures
            grid.getChildAt(2).performClick();
            app.settle(100);
            Intent crop = app.outside.get(app.outside.size() - 1);
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            assertEquals(DevicePictures.paths.get(1), crop.getData().getPath());
            android.net.Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            java.nio.file.Files.write(new java.io.File(out.getPath()).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 2, (byte) 0xFF, (byte) 0xD9}); // the crop app writes the square
            shadowOf(photo).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());
            assertTrue(app.screen(), toastIs("图片上传成功"));
            org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(new java.io.File(out.getPath()).toPath()), new java.net.URL(u.get("uuid").getAsString()).openStream().readAllBytes()); // the uploaded square
            assertEquals(u.get("uuid").getAsString(), MyApplication.getApplication().getUserInfo().getUuid());
        } finally {
            u.addProperty("uuid", "");
        }
    }

    @Test
    public void CORE_20_aboutRowShowsAppNameAndVersion() {
        signedIn("liming");
        myCentreRow("view_about");
        assertNotNull(app.screen(), app.waitForScreen(AboutActivity.class));
        assertEquals("关于", text("title_bar_tv_title"));
        assertEquals("版本号：V" + BuildConfig.VERSION_NAME + "（" + BuildConfig.VERSION_CODE + "）", text("tv_version"));
        app.tap("title_bar_left_layout");
        assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
    }

    @Test
    public void CORE_23_inviteRowOpensRegisterPageWithToken() {
        signedIn("zhaolei");
        myCentreRow("view_invitation");
        WebViewActivity web = app.waitForScreen(WebViewActivity.class);
        assertNotNull(app.screen(), web);
        assertEquals("http://webapp.example/qq_activity_release3/qingqiRegister/shareRegister.html?userId=zhaolei&appType=qingqi_product_mobile&token=tk-zhaolei-5ab7c2",
                web.getIntent().getStringExtra("url"));
        assertEquals("邀请注册", web.getIntent().getStringExtra("title"));
    }

    @Test
    public void CORE_24_mainStartOffersNewerVersionAndDownloadsIt() {
        JsonObject version = row(backEnd.table("appVersions"), "appId", "36010");
        try {
            version.addProperty("versionCode", BuildConfig.VERSION_CODE + 1);
            version.addProperty("versionName", "1.0.1");
            signedIn("liming");
            app.launch(MainActivity.class, null);
            UpdateDialogActivity dialog = app.waitForScreen(UpdateDialogActivity.class);
            assertNotNull(app.screen(), dialog);
            assertEquals("发现新版本 V1.0.1", text("tv_update_title"));
            app.tap("btn_update");
            assertTrue(app.screen(), app.waitFor(() -> "立即安装".equals(text("btn_update"))));
            assertTrue(backEnd.calls().contains("GET upgrade.example/download/production-1.0.apk"));
        } finally {
            version.addProperty("versionCode", 1);
            version.addProperty("versionName", "1.0");
        }
    }

    @Test
    public void CORE_24_sameVersionOffersNothing() {
        signedIn("liming");
        openMain();
        app.settle(1000);
        assertTrue(backEnd.calls().toString(), backEnd.calls().contains("POST upgrade.example/v1/app_version_update"));
        assertTrue(app.screen(), app.current() instanceof MainActivity);
    }

    @Test
    public void CORE_25_updateRowChecksVersionAndOffersIt() {
        signedIn("liming");
        myCentreRow("view_update");
        assertNotNull(app.screen(), app.waitForScreen(UpdateDialogActivity.class));
        assertEquals("发现新版本 V1.1.0", text("tv_update_title"));
        assertTrue(app.screen().contains("修复消息列表分页问题"));
        app.tap("btn_update_cancel");
        assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
    }

    @Test
    public void CORE_25_noNewerVersionSaysNoUpdate() {
        JsonObject version = row(backEnd.table("appVersions"), "appId", "0");
        try {
            version.addProperty("versionCode", BuildConfig.VERSION_CODE);
            signedIn("liming");
            myCentreRow("view_update");
            assertTrue(app.screen(), toastIs("暂无更新"));
            assertTrue(app.current() instanceof MainActivity);
        } finally {
            version.addProperty("versionCode", 2);
        }
    }

    @Test
    public void CORE_26_dataServiceStartedByMainLoadsTypeListsAndUnreadCount() {
        signedIn("zhangjg");
        openMain();
        MyApplication application = MyApplication.getApplication();
        assertTrue(app.waitFor(() -> application.getTruckTypeData() != null && application.getEngineTypeData() != null
                && application.getGearBoxTypeData() != null && application.getProcessStatusData() != null
                && application.getCarTypeData() != null && application.getDriverTypeData() != null && application.getJssTypeData() != null));
        assertTrue(holds(application.getTruckTypeData(), "truckTypes", "typeName"));
        assertTrue(holds(application.getDriverTypeData(), "driverTypes", "value"));
        assertTrue(holds(application.getJssTypeData(), "jssTypes", "value"));
        assertTrue(app.screen(), app.waitFor(() -> inRow("消息", "iv_message").getVisibility() == View.VISIBLE)); // M5001 unread
    }

    @Test
    public void CORE_27_mainRegistersPushAndRegisteredTokenIsUploadedAndAliasBound() {
        JsonObject u = user("liming");
        signedIn("liming");
        openMain(); // Main registers with the push service, which answers with the device's token
        Context context = RuntimeEnvironment.getApplication();
        android.content.SharedPreferences sdk = context.getSharedPreferences("obretor_push_sdk", Context.MODE_PRIVATE);
        assertTrue(app.waitFor(() -> u.has("pushToken") && sdk.getString("token", "").equals(u.get("pushToken").getAsString())));
        assertEquals("tk-liming-2c8e55", sdk.getString("alias", null)); // the alias is the login token
    }

    @Test
    public void CORE_28_notificationTapOpensDreamPartnerPageAndMessageShowsNotification() {
        signedIn("liming");
        openMain();
        Context context = RuntimeEnvironment.getApplication();
        Intent notification = Receiver.buildIntent(context, Receiver.TYPE_NOTIFICATION)
                .putExtra(Receiver.EXTRA_MSG, "{\"title\":\"邀约到店\",\"content\":\"有新的邀约\",\"extra\":\"{\\\"messageCode\\\":4069}\"}");
        new Receiver().onReceive(context, notification); // the push service hands the notification tap to the app's receiver
        assertNotNull(app.screen(), app.waitForScreen(InviteToStoreActivity.class));
        // a pass-through message the user should see becomes a notification
        Intent message = Receiver.buildIntent(context, Receiver.TYPE_MESSAGE)
                .putExtra(Receiver.EXTRA_MSG, "{\"title\":\"车辆待入库提醒\",\"content\":\"2台车待入库\",\"isUserVisible\":1,\"messageCode\":77}");
        new Receiver().onReceive(context, message);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(app.waitFor(() -> shadowOf(manager).getNotification(77) != null));
        Notification shown = shadowOf(manager).getNotification(77);
        assertEquals("车辆待入库提醒", shadowOf(shown).getContentTitle().toString());
        assertEquals("2台车待入库", shadowOf(shown).getContentText().toString());
        // a tap while no screen of the app is open starts the app from its splash screen, which goes on to home
        app.closeAll();
        app.settle(100);
        new Receiver().onReceive(context, notification);
        assertNotNull(app.screen(), app.waitForScreen(MainActivity.class));
    }

    // ---------------------------------------------------------------- ORDER

    /** The home tile of the signed-in service manager (2/12), as the menu shows it. */
    private void homeTile(String label) {
        signedIn("sunfw");
        openMain();
        assertTrue(app.screen(), app.waitFor(() -> app.find(label) != null));
        assertTrue(app.tap(label));
    }

    private com.welvivik.hybrid.XWebView web() {
        com.welvivik.hybrid.XWebView web = first(app.current().getWindow().getDecorView(), com.welvivik.hybrid.XWebView.class);
        assertNotNull(app.screen(), web);
        return web;
    }

    /** What the page's script sends through the bridge. */
    private void pageSends(String message) {
        ((com.welvivik.hybrid.SimpleInjectJsMobileAgent) shadowOf(web()).getJavascriptInterface("mobileAgent")).sendMessage(message);
        app.settle(200);
    }

    @Test
    public void ORDER_05_answerTileLoadsAnswerListPage() {
        homeTile("工单答复");
        assertNotNull(app.screen(), app.waitForScreen(OrderAnswerActivity.class));
        assertTrue(app.waitFor(() -> ("https://app.example/driver4/product-workOrder/wo_answerList.html?token=tk-sunfw-3b19e0").equals(shadowOf(web()).getLastLoadedUrl())));
    }

    @Test
    public void ORDER_06_overviewTileLoadsOverviewPage() {
        homeTile("工单总览");
        assertNotNull(app.screen(), app.waitForScreen(OrderOverviewActivity.class));
        assertTrue(app.waitFor(() -> ("https://app.example/driver4/product-workOrder/wo_overview.html?token=tk-sunfw-3b19e0").equals(shadowOf(web()).getLastLoadedUrl())));
    }

    @Test
    public void ORDER_07_answerPageOpensHistoryPage() {
        homeTile("工单答复");
        assertNotNull(app.waitForScreen(OrderAnswerActivity.class));
        String url = "http://app.example/driver4/product-workOrder/wo_answerHistory.html?token=tk-sunfw-3b19e0";
        pageSends("{\"name\":\"goPage\",\"configure\":{\"pageName\":\"WO_ANSWER_LIST_HISTORY\",\"arguments\":{\"url\":\"" + url + "\"}}}");
        WebViewActivity history = app.waitForScreen(WebViewActivity.class);
        assertNotNull(app.screen(), history);
        assertEquals("历史记录", history.getIntent().getStringExtra("title"));
        assertTrue(app.waitFor(() -> url.equals(shadowOf(web()).getLastLoadedUrl())));
        // recreated (a rotation, or the process restored), its title still opens the page's action sheet
        WebViewActivity again = Robolectric.buildActivity(WebViewActivity.class, history.getIntent()).setup().recreate().get();
        TextView title = again.getTitleBarView().getTextview_title();
        assertNotNull(title.getCompoundDrawables()[2]);
        title.performClick();
        app.settle(100);
        assertEquals("showActionSheet()", shadowOf(again.getFragment().getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void ORDER_01_answerPageOpensWorkOrderDetail() {
        homeTile("工单答复");
        assertNotNull(app.waitForScreen(OrderAnswerActivity.class));
        pageSends("{\"name\":\"goPage\",\"configure\":{\"pageName\":\"OPEN_WORK_DETAIL\",\"arguments\":{\"wocode\":\"WO202612050001\"}}}");
        assertNotNull(app.screen(), app.waitForScreen(NewWorkOrderDetails.class));
        assertTrue(app.screen(), app.waitFor(() -> app.find("tv_userName") != null && "王建国".equals(text("tv_userName"))));
        assertEquals("WO202612050001", text("tv_wo_title"));
        assertEquals("TQ108806", text("tv_chassisNum"));
        assertEquals("鲁A50001", text("tv_carCode"));
        assertEquals("济南鲁通服务站", text("tv_station_name"));
        // waiting for pickup: the service timeline and the nearby second-level station are asked for
        assertTrue(app.screen(), app.waitFor(() -> app.find("服务站接单") != null));
        assertTrue(backEnd.calls().toString(), backEnd.calls().stream().anyMatch(c -> c.endsWith("/woOperateRecord")));
        assertTrue(backEnd.calls().toString(), backEnd.calls().stream().anyMatch(c -> c.endsWith("/querySecondLevelStationList")));
        assertNotNull(app.find("确认接车"));
    }

    @Test
    public void ORDER_03_viewTileListsOrdersOfEachTabAndRowOpensDetail() {
        homeTile("工单查看");
        assertNotNull(app.screen(), app.waitForScreen(OrderHistoryActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.find("鲁A50001") != null && app.find("鲁A60003") != null));
        View rescue = app.find("外出救援");
        assertNotNull(rescue);
        // the rescue tab lists woType 2 orders, the station tab woType 1 (both pages are laid out)
        ViewGroup pager = (ViewGroup) app.find("view_pager");
        assertTrue(dump(pager.getChildAt(0)).contains("TQ108806"));
        assertFalse(dump(pager.getChildAt(0)).contains("TQ108808"));
        assertTrue(dump(pager.getChildAt(1)).contains("TQ108808"));
        inRow("鲁A50001", "ll_status").performClick();
        app.settle(200);
        assertNotNull(app.screen(), app.waitForScreen(NewWorkOrderDetails.class));
        assertTrue(app.screen(), app.waitFor(() -> app.find("tv_userName") != null && "王建国".equals(text("tv_userName"))));
        assertEquals("WO202612050001", text("tv_wo_title"));
    }

    private String dump(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(dump(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void ORDER_04_searchByChassisNumberShowsOnlyThatOrder() {
        homeTile("工单查看");
        assertNotNull(app.waitForScreen(OrderHistoryActivity.class));
        assertTrue(app.waitFor(() -> app.find("鲁A50001") != null));
        app.tap("title_bar_right_image");
        assertNotNull(app.screen(), app.waitForScreen(WorkOrderSearchActivity.class));
        app.tap("tv_search");
        assertEquals("请输入您要查询的工单号或者底盘号", AppDriver.toast());
        app.type("et_search", "tq108899");
        app.tap("tv_search");
        assertTrue(app.screen(), toastIs("未搜索到相关工单信息"));
        app.type("et_search", "tq108807");
        app.tap("tv_search");
        assertNotNull(app.screen(), app.waitForScreen(OrderHistoryActivity.class));
        ViewGroup pager = (ViewGroup) app.find("view_pager");
        assertTrue(app.screen(), app.waitFor(() -> dump(pager.getChildAt(0)).contains("TQ108807") && !dump(pager.getChildAt(0)).contains("TQ108806")));
        app.tap("title_bar_right_image"); // the order number finds its order too
        assertNotNull(app.screen(), app.waitForScreen(WorkOrderSearchActivity.class));
        app.type("et_search", "wo202612040002");
        app.tap("tv_search");
        assertNotNull(app.screen(), app.waitForScreen(OrderHistoryActivity.class));
        ViewGroup found = (ViewGroup) app.find("view_pager");
        assertTrue(app.screen(), app.waitFor(() -> dump(found.getChildAt(0)).contains("TQ108807") && !dump(found.getChildAt(0)).contains("TQ108806")));
    }

    @Test
    public void ORDER_02_photoTapShowsPagerAtTappedPhoto() {
        homeTile("工单查看");
        assertNotNull(app.waitForScreen(OrderHistoryActivity.class));
        android.widget.ListView rescues = first(((ViewGroup) app.find("view_pager")).getChildAt(0), android.widget.ListView.class);
        assertTrue(app.screen(), app.waitFor(() -> rescues.getAdapter() != null && rescues.getAdapter().getCount() > 1));
        for (int i = 0; i < rescues.getAdapter().getCount(); i++) { // a finished rescue, with its repair photos (scrolled to)
            View row = rescues.getAdapter().getView(i, null, rescues);
            if (row != null && dump(row).contains("鲁A40002")) {
                row.findViewById(R.id.ll_status).performClick();
            }
        }
        assertNotNull(app.screen(), app.waitForScreen(NewWorkOrderDetails.class));
        assertTrue(app.screen(), app.waitFor(() -> app.find("维修过程和结果拍照：") != null));
        android.widget.GridView photos = (android.widget.GridView) inRow("维修过程和结果拍照：", "gv_deal_photo");
        assertEquals(2, photos.getAdapter().getCount());
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        app.settle(200);
        assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.activity.orderinfo.PhotoDialogActivity.class));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) app.find("vp_photo");
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", text("text_dots"));
    }

    @Test
    public void ORDER_02_takenPhotosAreShownInPager() throws Exception {
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "taken.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        com.welvivik.fax.production.activity.saleactivitymanage.base.TSRepairPhotosInfo taken =
                new com.welvivik.fax.production.activity.saleactivitymanage.base.TSRepairPhotosInfo();
        taken.setPhotoPath(photo.getPath());
        com.welvivik.fax.production.activity.orderinfo.bean.BitmapList.bitmaps = new java.util.ArrayList<>(java.util.Arrays.asList(taken, taken));
        try {
            app.launch(com.welvivik.fax.production.activity.orderinfo.PhotoDialogActivity.class, new Intent()
                    .putExtra("flag", com.welvivik.fax.production.activity.orderinfo.PhotoDialogActivity.FLAG_BITMAP).putExtra("isfull", true));
            ViewGroup pager = (ViewGroup) app.find("vp_photo");
            assertEquals("1/2", text("text_dots"));
            assertTrue(app.screen(), app.waitFor(() -> ((android.widget.ImageView) pager.getChildAt(0)).getDrawable() != null));
        } finally {
            com.welvivik.fax.production.activity.orderinfo.bean.BitmapList.bitmaps = null;
        }
    }

    // ---------------------------------------------------------------- COUPON

    /** CouponHome as MyCenter's 优惠券 row opens it for the dealer manager (5/1), then one of its buttons. */
    private void couponHome(String button) {
        signedIn("zhaolei");
        myCentreRow("view_my_coupon");
        assertNotNull(app.screen(), app.waitForScreen(CouponHomeActivity.class));
        assertTrue(app.screen(), app.tap(button));
    }

    @Test
    public void COUPON_01_homeOffersFourEntriesAndExchangeScanOpensScanner() {
        signedIn("zhaolei");
        myCentreRow("view_my_coupon");
        assertNotNull(app.screen(), app.waitForScreen(CouponHomeActivity.class));
        for (String id : new String[]{"coupon_exchange", "coupon_pay", "coupon_exchange_manager", "coupon_pay_manager"}) {
            assertNotNull(id, app.find(id));
        }
        app.tap("coupon_exchange");
        CouponCaptureActivity scan = app.waitForScreen(CouponCaptureActivity.class);
        assertNotNull(app.screen(), scan);
        assertEquals("coupon_exchange", scan.getIntent().getStringExtra("flag"));
        assertNotNull(app.find("兑换扫码"));
    }

    @Test
    public void COUPON_02_scannedConsumerCodeIsExchangedForChosenAmount() {
        couponHome("coupon_exchange");
        assertNotNull(app.screen(), app.waitForScreen(CouponCaptureActivity.class));
        int before = backEnd.table("exchangeRecords").size();
        JsonObject code = row(backEnd.table("consumerCodes"), "consumerCode", "6201202612130002");
        JsonObject activity = row(backEnd.table("grantActivities"), "activityId", "HD2026001");
        kept(code, "total");
        kept(activity, "remainingQuota");
        assertTrue(com.zxing.activity.CaptureActivity.simulateDecode("6201202612130002", "QR_CODE"));
        assertNotNull(app.screen(), app.waitForScreen(CouponExchangeActivity.class));
        assertEquals("客户优惠券余额：4桶", text("tv_content")); // the code's balance, the station's quota of the activity
        assertEquals("158桶", text("item_remainingQuota"));
        app.type("et_count", ""); // the user clears the amount: + and − count from 0
        app.tap("tv_add");
        assertEquals("1", text("et_count"));
        app.type("et_count", "");
        app.tap("tv_decrease");
        assertEquals("1", text("et_count"));
        app.tap("tv_add");
        assertEquals("2", text("et_count"));
        app.tap("btn_confirm");
        assertNotNull(app.screen(), app.waitForScreen(CouponConfirmActivity.class));
        assertEquals("恭喜，优惠券兑换成功！", text("tv_content"));
        assertEquals(before + 1, backEnd.table("exchangeRecords").size());
        JsonObject added = backEnd.table("exchangeRecords").get(before).getAsJsonObject();
        undo.add(() -> backEnd.table("exchangeRecords").remove(added));
        assertEquals("6201202612130002", added.get("consumerCode").getAsString());
        assertEquals("2", added.get("exchangeQuantity").getAsString());
        assertEquals("zhaolei", added.get("stationId").getAsString());
        assertEquals("HD2026001", added.get("activityId").getAsString());
        assertEquals("LWVDA4253TQ108809", added.get("vin").getAsString());
        assertEquals("赵海", added.get("userName").getAsString());
        assertEquals("2", code.get("total").getAsString());
        assertEquals("156", activity.get("remainingQuota").getAsString());
        // the station's exchange manager shows the quota gone down
        app.backToMain();
        couponHome("coupon_exchange_manager");
        assertTrue(app.screen(), app.waitFor(() -> app.find("可兑换/总量：156桶 / 200桶") != null));
    }

    /** The field of the record is put back as it was after the test. */
    private void kept(JsonObject record, String field) {
        String was = record.get(field).getAsString();
        undo.add(() -> record.addProperty(field, was));
    }

    @Test
    public void COUPON_02_badOrUnknownCodeIsRefused() {
        couponHome("coupon_exchange");
        assertNotNull(app.waitForScreen(CouponCaptureActivity.class));
        assertTrue(com.zxing.activity.CaptureActivity.simulateDecode("62012026", "QR_CODE"));
        assertTrue(app.screen(), toastIs("数据格式错误"));
        app.settle(300);
        assertTrue(com.zxing.activity.CaptureActivity.simulateDecode("6201202612139999", "QR_CODE"));
        assertNotNull(app.screen(), app.waitForScreen(CouponConfirmActivity.class)); // 507: the server's word on the result screen
        assertNotNull(app.screen(), app.find("无效的消费码"));
    }

    @Test
    public void COUPON_03_scannedVinListsGrantsAndGrantIsConfirmed() {
        couponHome("coupon_pay");
        assertNotNull(app.screen(), app.waitForScreen(CouponCaptureActivity.class));
        int before = backEnd.table("grantRecords").size();
        JsonObject activity = row(backEnd.table("grantActivities"), "activityId", "HD2026001");
        kept(activity, "remainingQuota");
        for (JsonElement e : backEnd.table("grantScans")) {
            kept(e.getAsJsonObject(), "status");
        }
        assertTrue(com.zxing.activity.CaptureActivity.simulateDecode("LWVDA4253TQ108809", "CODE_128"));
        assertNotNull(app.screen(), app.waitForScreen(CouponPayActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.find("发放数量2桶，确认发放") != null));
        assertNotNull(app.find("轮胎检测券"));
        app.tap("发放数量2桶，确认发放");
        assertNotNull(app.screen(), app.waitForScreen(CouponConfirmActivity.class));
        assertTrue(app.screen(), app.screen().contains("恭喜，优惠券发放成功！"));
        assertEquals(before + 1, backEnd.table("grantRecords").size());
        JsonObject added = backEnd.table("grantRecords").get(before).getAsJsonObject();
        undo.add(() -> backEnd.table("grantRecords").remove(added));
        assertEquals("HD2026001", added.get("activityId").getAsString());
        assertEquals("LWVDA4253TQ108809", added.get("vin").getAsString());
        assertEquals("zhaolei", added.get("stationId").getAsString());
        assertEquals("2", added.get("singleQuantity").getAsString()); // filled from the activity and the car's sale
        assertEquals("赵海", added.get("userName").getAsString());
        assertEquals("156", activity.get("remainingQuota").getAsString());
        // the car is granted now: a second scan finds it so
        app.backToMain();
        couponHome("coupon_pay");
        assertNotNull(app.waitForScreen(CouponCaptureActivity.class));
        assertTrue(com.zxing.activity.CaptureActivity.simulateDecode("LWVDA4253TQ108809", "CODE_128"));
        assertNotNull(app.screen(), app.waitForScreen(CouponPayActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.find("该车已领取过") != null && app.find("156桶") != null));
    }

    @Test
    public void COUPON_03_carAlreadyGrantedCannotBeGrantedAgain() {
        couponHome("coupon_pay");
        assertNotNull(app.waitForScreen(CouponCaptureActivity.class));
        assertTrue(com.zxing.activity.CaptureActivity.simulateDecode("LWVDA4253TQ108810", "CODE_128"));
        assertNotNull(app.screen(), app.waitForScreen(CouponPayActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.find("该车已领取过") != null));
        assertFalse(app.find("该车已领取过").isClickable());
    }

    @Test
    public void COUPON_04_payManagerTabsListGrantsByState() {
        couponHome("coupon_pay_manager");
        assertNotNull(app.screen(), app.waitForScreen(CouponPayManagerActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.find("剩余/总量：158桶 / 200桶") != null));
        ViewGroup pager = (ViewGroup) app.find("view_pager");
        assertTrue(dump(pager.getChildAt(0)).contains("购车送机油券"));
        assertTrue(dump(pager.getChildAt(1)).contains("轮胎检测券"));
        assertTrue(dump(pager.getChildAt(2)).contains("尿素兑换券"));
        assertFalse(dump(pager.getChildAt(0)).contains("尿素兑换券"));
    }

    @Test
    public void COUPON_05_exchangeManagerTabsListByState() {
        couponHome("coupon_exchange_manager");
        assertNotNull(app.screen(), app.waitForScreen(CouponExchangeManagerActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.find("可兑换/总量：158桶 / 200桶") != null));
        assertNotNull(app.find("可兑换"));
        assertNotNull(app.find("兑换完"));
        ViewGroup pager = (ViewGroup) app.find("view_pager");
        assertTrue(dump(pager.getChildAt(2)).contains("已下线"));
    }

    @Test
    public void COUPON_06_grantDetailShowsStationGrantRecords() {
        couponHome("coupon_pay_manager");
        assertNotNull(app.waitForScreen(CouponPayManagerActivity.class));
        assertTrue(app.waitFor(() -> app.find("剩余/总量：158桶 / 200桶") != null));
        app.tap("剩余/总量：158桶 / 200桶");
        assertNotNull(app.screen(), app.waitForScreen(CouponDetailActivity.class));
        assertEquals("单车发放数量：2桶", text("carCount"));
        assertNotNull(app.find("发放记录"));
        ((ViewGroup) app.find("topbar")).getChildAt(2).performClick(); // the title bar's right button
        app.settle(200);
        assertNotNull(app.screen(), app.waitForScreen(ExchangeHistoryActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.find("VIN：LWVDA4253TQ108810") != null));
        assertEquals("发放合计：", text("list_title"));
        assertEquals("2", text("list_msg")); // the sum of the station's grants of the activity
        assertEquals("桶", text("list_msg_util"));
        assertEquals("2026-12-06 10:20:00", ((TextView) inRow("VIN：LWVDA4253TQ108810", "exchangeTime")).getText().toString());
        assertEquals("2", ((TextView) inRow("VIN：LWVDA4253TQ108810", "exchangeQuantity")).getText().toString());
    }

    @Test
    public void COUPON_06_exchangeManagerRowOpensDetailWithItsOneInstruction() {
        couponHome("coupon_exchange_manager");
        assertNotNull(app.screen(), app.waitForScreen(CouponExchangeManagerActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.find("可兑换/总量：158桶 / 200桶") != null));
        app.tap("可兑换/总量：158桶 / 200桶");
        assertNotNull(app.screen(), app.waitForScreen(CouponDetailActivity.class));
        assertEquals("优惠券在有效期内使用", text("tv_grant_instruction1")); // unnumbered: the car-type line is not shown
        assertNull(app.find("tv_grant_instruction2"));
    }

    @Test
    public void COUPON_07_carTypeRowListsEligibleModelsAndBlacklist() {
        couponHome("coupon_pay_manager");
        assertNotNull(app.waitForScreen(CouponPayManagerActivity.class));
        assertTrue(app.waitFor(() -> app.find("剩余/总量：158桶 / 200桶") != null));
        app.tap("剩余/总量：158桶 / 200桶");
        assertNotNull(app.screen(), app.waitForScreen(CouponDetailActivity.class));
        app.tap("ll_grant_car_type");
        assertNotNull(app.screen(), app.waitForScreen(CouponCarTypeActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.find("QT6 牵引车") != null && app.find("QT5 载货车") != null));
        assertNull(app.find("QT6 自卸车")); // another activity's model
        app.tap("view_blacklist");
        assertNotNull(app.screen(), app.waitForScreen(CouponCarBlackListActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("TQ108807") && app.screen().contains("TQ108801")));
    }

    @Test
    public void COUPON_08_myCentreVoucherRowScansVoucherThenCarAndExchanges() {
        signedIn("zhaolei");
        myCentreRow("view_my_voucher");
        assertNotNull(app.screen(), app.waitForScreen(VoucherCaptureActivity.class));
        assertTrue(com.zxing.activity.CaptureActivity.simulateDecode("{\"voucherId\":\"VC20261202\",\"userId\":\"20002\",\"grantId\":\"GR003\"}", "QR_CODE"));
        assertNotNull(app.screen(), app.waitForScreen(VoucherExchangeActivity.class));
        assertEquals("轮胎代金券", text("tv_voucher_name"));
        app.tap("tv_scan"); // scan the car's VIN
        assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.voucher.VoucherCarCaptureActivity.class));
        assertTrue(com.zxing.activity.CaptureActivity.simulateDecode("LWVDA4253TQ108812", "CODE_128"));
        assertNotNull(app.screen(), app.waitForScreen(VoucherExchangeActivity.class));
        assertEquals("LWVDA4253TQ108812", text("et_car_vin"));
        int before = backEnd.table("voucherExchanges").size();
        app.tap("btn_voucher_exchange");
        assertTrue(app.screen(), app.waitFor(() -> app.find("代金券兑换成功！请进一步等待审核") != null));
        JsonObject added = backEnd.table("voucherExchanges").get(before).getAsJsonObject();
        undo.add(() -> backEnd.table("voucherExchanges").remove(added));
        assertEquals("LWVDA4253TQ108812", added.get("vin").getAsString());
        assertEquals("GR003", added.get("grantId").getAsString());
        app.tap("我知道了");
        assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.voucher.VoucherExchangeListActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> dump(app.current().getWindow().getDecorView()).contains("LWVDA4253TQ108812")));
        String list = dump(app.current().getWindow().getDecorView());
        assertTrue(list, list.contains("轮胎更换抵扣") && list.contains("500元")); // filled from the voucher grant
    }

    @Test
    public void COUPON_09_captureHistoryLinkListsOwnExchanges() {
        signedIn("liming");
        app.launch(VoucherCaptureActivity.class, null);
        app.tap("兑换记录");
        assertNotNull(app.screen(), app.waitForScreen(com.welvivik.fax.production.voucher.VoucherExchangeListActivity.class));
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("LWVDA4253TQ108810")));
    }
}
