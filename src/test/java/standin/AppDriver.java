package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.LoginActivity;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would under Robolectric: follows the activities it starts, taps, types, waits, and
 * shows the screen. The start (Start) and the tests share it. */
public class AppDriver {
    /** An activity on the stack, with the intent and request code it was started with. */
    static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    public final List<Screen> stack = new ArrayList<>();
    /** Intents for screens outside the app (browser, dialer, camera, ...): recorded, not opened. */
    public final List<Intent> outside = new ArrayList<>();

    /** Each driver starts a fresh device: no reader left from an earlier run holds the scan engine, and FileProvider
     * (which caches its roots statically) has none made under an earlier run's storage folder. */
    public AppDriver() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.honeywell.aidc.BarcodeReader.class, "sClaimedReader", null);
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
    }

    private static String backEndUser;

    /** The stand-in back end; each test class starts from the records of its data files. */
    public static BackEnd backEnd() {
        try {
            BackEnd backEnd = BackEnd.start();
            String user = new Throwable().getStackTrace()[1].getClassName();
            if (backEndUser != null && !backEndUser.equals(user)) {
                backEnd.reload();
            }
            backEndUser = user;
            return backEnd;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device as a person at the plant holds it: what the app asks for is allowed, and the GPS has a fix. */
    public static void deviceAtPlant() {
        com.baidu.location.LocationClient.setSimulatedLocation(36.067082, 120.382650);
        allowPermissions();
    }

    /** The person using the device allows what the app asks for. */
    public static void allowPermissions() {
        try {
            Application app = RuntimeEnvironment.getApplication();
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        open(intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent.setClass(RuntimeEnvironment.getApplication(), type), -1);
        settle(200);
        return type.isInstance(current()) ? type.cast(current()) : null; // it may have moved on already
    }

    /** The app is ended: the top screen is paused and stopped, then every open screen is destroyed. */
    public void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i).controller;
            if (i == stack.size() - 1 && !controller.get().isDestroyed()) {
                controller.pause().stop();
            }
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        stack.clear();
    }

    public Activity current() {
        follow();
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        Screen screen = new Screen(Robolectric.buildActivity(type, intent), intent, requestCode);
        stack.add(screen);
        screen.controller.setup();
    }

    /** Opens the screens the app started and closes the finished ones, handing results back. */
    public void follow() {
        for (boolean changed = true; changed; ) {
            changed = false;
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                ShadowActivity shadow = shadowOf(stack.get(i).controller.get());
                ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
                if (started != null) {
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the same start, listed twice
                    changed = start(started.intent, started.requestCode);
                }
            }
            Application app = RuntimeEnvironment.getApplication();
            showTop(app);
            Intent fromApp = shadowOf(app).getNextStartedActivity();
            if (fromApp != null) {
                changed = start(fromApp, -1);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen screen = stack.get(i);
                Activity activity = screen.controller.get();
                if (activity.isFinishing() || activity.isDestroyed()) {
                    stack.remove(i);
                    boolean top = i == stack.size();
                    if (!activity.isDestroyed()) {
                        screen.controller.pause().stop().destroy();
                    }
                    if (i > 0 && screen.requestCode >= 0) {
                        ShadowActivity child = shadowOf(activity);
                        shadowOf(stack.get(i - 1).controller.get()).receiveResult(screen.intent, child.getResultCode(), child.getResultIntent());
                    }
                    if (top && i > 0) {
                        stack.get(i - 1).controller.restart().start().resume();
                    }
                    changed = true;
                }
            }
        }
    }

    /** Tells the system which screen is in front, as a device's task list would. */
    private void showTop(Application app) {
        List<android.app.ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (!stack.isEmpty()) {
            android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
            task.topActivity = stack.get(stack.size() - 1).controller.get().getComponentName();
            task.baseActivity = stack.get(0).controller.get().getComponentName();
            tasks.add(task);
        }
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    private boolean start(Intent intent, int requestCode) {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())
                && !isActivity(intent.getComponent().getClassName())) {
            outside.add(intent);
            return false;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                stack.remove(i).controller.pause().stop().destroy();
            }
        }
        open(intent, requestCode);
        return true;
    }

    private static boolean isActivity(String name) {
        try {
            return Activity.class.isAssignableFrom(Class.forName(name));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Lets the main thread and background work run for about the given time, following new screens. */
    public void settle(long millis) {
        long start = System.currentTimeMillis();
        long last = start;
        do {
            sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last)); // the app's clock keeps pace
            last = now;
            follow();
        } while (last - start < millis);
    }

    /** Waits (up to 15 s of real time) until the condition holds. */
    public boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            settle(40);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    public <T extends Activity> T waitForScreen(Class<T> type) {
        waitFor(() -> type.isInstance(current()));
        return type.isInstance(current()) ? type.cast(current()) : null;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The root the user sees: an open dialog, else the current screen. */
    public View root() {
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            return dialog.getWindow().getDecorView();
        }
        Activity activity = current();
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    /** A shown view by id name or by its text, in the open dialog first, then on the screen. */
    public View find(String idOrText) {
        View found = null;
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            found = find(dialog.getWindow().getDecorView(), idOrText);
        }
        if (found == null && current() != null) {
            found = find(current().getWindow().getDecorView(), idOrText);
        }
        return found;
    }

    private static View find(View view, String idOrText) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (idOrText.equals(idName(view)) || view instanceof TextView && idOrText.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), idOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view: its own click, else the nearest clickable parent's (a list row gets its list's item click). */
    public boolean tap(String idOrText) {
        View view = find(idOrText);
        if (view == null) {
            return false;
        }
        View tabs = dialog() == null ? current().findViewById(android.R.id.tabhost) : null;
        if (tabs instanceof android.widget.TabHost) { // a tab's label: the tab bar selects it
            ((android.widget.TabHost) tabs).setCurrentTabByTag(idOrText);
            if (idOrText.equals(((android.widget.TabHost) tabs).getCurrentTabTag())) {
                settle(100);
                return true;
            }
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners() || v instanceof CompoundButton) {
                v.performClick();
                break;
            }
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        settle(100);
        return true;
    }

    public boolean type(String idOrText, String text) {
        View view = find(idOrText);
        if (!(view instanceof EditText)) {
            return false;
        }
        ((EditText) view).setText(text);
        settle(50);
        return true;
    }

    public void back() {
        Activity activity = current();
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (activity != null) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle(100);
    }

    public static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** The screen as text: activity, dialog, last toast, then each shown view with an id or a text. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = current();
        out.append("screen: ").append(activity == null ? "(none)" : activity.getClass().getName()).append('\n');
        if (dialog() != null) {
            out.append("dialog: ").append(dialog().getClass().getName()).append('\n');
        }
        out.append("toast: ").append(toast()).append('\n');
        if (root() != null) {
            dump(root(), "", out);
        }
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()).trim() : "";
        if (id != null || !text.isEmpty()) {
            out.append(indent).append(id == null ? "-" : id).append(" [").append(view.getClass().getSimpleName()).append("]");
            if (!text.isEmpty()) {
                out.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            if (view instanceof Checkable && ((Checkable) view).isChecked()) {
                out.append(" checked");
            }
            if (!view.isEnabled()) {
                out.append(" disabled");
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + (id != null || !text.isEmpty() ? "  " : ""), out);
            }
        }
    }

    static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() <= 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The first record of a back-end table whose field holds the value. */
    public static JsonObject row(JsonArray table, String field, String value) {
        for (JsonElement e : table) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** The first view of the type in the tree, depth first. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Splash -> Login -> Main as the user; a user whose login asks for an SMS code (540) types the code sent. */
    public MainActivity logIn(BackEnd backEnd, String userName) {
        JsonObject user = row(backEnd.table("users"), "userName", userName);
        launch(SplashActivity.class, null);
        assertNotNull(screen(), waitForScreen(LoginActivity.class));
        type("et_username", userName);
        type("et_password", user.get("password").getAsString());
        tap("btn_login");
        waitFor(() -> current() instanceof MainActivity || find("rl_verification_code") != null);
        if (current() instanceof LoginActivity) {
            String phone = user.get("phone").getAsString();
            tap("phone_tv_yzm");
            assertTrue(waitFor(() -> backEnd.smsCode(phone) != null));
            type("et_verification_code", backEnd.smsCode(phone));
            tap("btn_login");
        }
        MainActivity main = waitForScreen(MainActivity.class);
        assertNotNull(screen(), main);
        return main;
    }

    /** Home screen of the signed-in user; taps the menu tile (not the group title of the same name) and waits for
     * the screen it opens. */
    public Activity fromHome(String label, Class<? extends Activity> type) {
        launch(MainActivity.class, null);
        assertTrue(label + "\n" + screen(), waitFor(() -> menuTile(label) != null));
        ((View) menuTile(label).getParent()).performClick();
        settle(200);
        assertTrue(label + "\n" + screen(), waitFor(() -> type.isInstance(current())));
        settle(300);
        return current();
    }

    /** The name of a home menu tile on the current screen. */
    public View menuTile(String label) {
        return menuTile(current().getWindow().getDecorView(), label);
    }

    private static View menuTile(View view, String label) {
        if (view instanceof TextView && view.getId() == R.id.process_name && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuTile(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a bottom tab of the main screen and lets its page load. Robolectric's TabHost keeps the tab views outside
     * its TabWidget, without their clicks, so the tap is handed to the host as the tab bar would hand it. */
    public void openTab(String title) {
        ((android.widget.TabHost) current().findViewById(android.R.id.tabhost)).setCurrentTabByTag(title);
        settle(1500);
    }

    /** Back until the main screen shows again (an open dialog or a web page's history takes a back first). */
    public void backToMain() {
        for (int i = 0; i < 3 && !(current() instanceof MainActivity); i++) {
            back();
            settle(200);
        }
        assertNotNull(screen(), waitForScreen(MainActivity.class));
    }

    /** The bundled page a file:///android_asset/ URL names, read as the WebView reads it: through the AssetManager. */
    public static String assetPage(String url) {
        String path = android.net.Uri.parse(url).getPath().substring("/android_asset/".length());
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Saves what the user sees as a PNG (needs @GraphicsMode(NATIVE)). */
    public void screenshot(String file) throws Exception {
        View root = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
