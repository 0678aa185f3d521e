package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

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
    /** The screen that asked each outside app for a result. */
    private final java.util.Map<Intent, Activity> askedBy = new java.util.HashMap<>();
    private int outsideShown;
    private int notificationsShown;
    /** The services the app started, by class name. */
    private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    private int serviceStarts;
    /** The views numbered in the screen printed last. */
    private final List<View> shown = new ArrayList<>();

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

    /** The device as a person at the plant holds it: what the app asks for is allowed, the GPS has a fix, the device
     * has its id, a camera app, a back and a front camera and a media player that knows voice files. */
    public static void deviceAtPlant() {
        com.baidu.location.LocationClient.setSimulatedLocation(36.067082, 120.382650);
        Application app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f2c1e9a7b3d4c60");
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        for (int id = 0; id < 2; id++) { // a back and a front camera, each recording 480p
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = id;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(id, info);
            org.robolectric.shadows.ShadowCamcorderProfile.addProfile(id, android.media.CamcorderProfile.QUALITY_480P, org.robolectric.shadows.ShadowCamcorderProfile
                    .createProfile(30, android.media.CamcorderProfile.QUALITY_480P, 2, 2, 2_000_000, 30, 720, 480, 3, 96_000, 48_000, 1));
        }
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> voiceLength(org.robolectric.util.ReflectionHelpers.getField(source, "dataSource")));
        new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera").mkdirs(); // the camera app's album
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
        services.values().forEach(ServiceController::destroy);
        services.clear();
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

    /** Opens the screens the app started, runs the services it started, and closes the finished screens, handing
     * results back. */
    public void follow() {
        for (boolean changed = true; changed; ) {
            changed = false;
            Application app = RuntimeEnvironment.getApplication();
            showTop(app);
            // Robolectric lists each start twice, newest first: app-wide with its request code (read through any
            // screen), and in the application's list
            Activity asker = stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
            List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
            for (ShadowActivity.IntentForResult s; asker != null && (s = shadowOf(asker).getNextStartedActivityForResult()) != null; ) {
                starts.add(0, s);
            }
            for (Intent fromApp; (fromApp = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (asker == null) {
                    starts.add(0, new ShadowActivity.IntentForResult(fromApp, -1));
                }
            }
            for (ShadowActivity.IntentForResult s : starts) {
                changed |= start(s.intent, s.requestCode, asker);
            }
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                runService(intent);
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

    private boolean start(Intent intent, int requestCode, Activity asker) {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())
                && !isA(intent.getComponent().getClassName(), Activity.class)) {
            outside.add(intent);
            if (requestCode >= 0 && asker != null) {
                askedBy.put(intent, asker);
            }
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

    private static boolean isA(String name, Class<?> type) {
        try {
            return type.isAssignableFrom(Class.forName(name));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** A service the app started runs as Android runs it: created once, then given each start. */
    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (name != null && isA(name, Service.class)) {
            services.computeIfAbsent(name, n -> {
                try {
                    return Robolectric.buildService((Class<? extends Service>) Class.forName(n), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }).withIntent(intent).startCommand(0, ++serviceStarts);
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
            windows().forEach(AppDriver::drawFrame);
        } while (last - start < millis);
    }

    /** The surface views whose surface the device has made. */
    private static final java.util.Set<View> surfaces = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** The device draws the screen each frame: what moves as it is drawn (a drawer sliding open, a fling) moves on. */
    private static void drawFrame(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.computeScroll();
            if (view instanceof android.view.SurfaceView && surfaces.add(view)) { // a shown surface view gets its surface
                new ArrayList<>(shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder().getCallbacks())
                        .forEach(callback -> callback.surfaceCreated(((android.view.SurfaceView) view).getHolder()));
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                drawFrame(((ViewGroup) view).getChildAt(i));
            }
        }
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

    /** The windows of the top screen, topmost first: its dialogs and popups over its own window. Android removes the
     * windows of a finished screen; Robolectric keeps them, so they are told apart by the screen's tokens. */
    public List<View> windows() {
        List<View> windows = new ArrayList<>();
        Activity activity = current();
        if (activity == null) {
            return windows;
        }
        View decor = activity.getWindow().getDecorView();
        windows.add(decor);
        for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            Object token = ((WindowManager.LayoutParams) window.getLayoutParams()).token;
            if (window != decor && window.getVisibility() == View.VISIBLE
                    && (token == activity.getWindow().getAttributes().token || token == decor.getWindowToken())) {
                windows.add(0, window);
            }
        }
        return windows;
    }

    /** The windows a touch reaches, topmost first: down to the first that takes every touch (a dialog, a focusable
     * popup such as a spinner's list); a popup that is not focusable leaves touches outside it to the window under it. */
    public List<View> reachable() {
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            if ((((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) {
                return windows.subList(0, i + 1);
            }
        }
        return windows;
    }

    private static Dialog dialogOf(View window) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null && dialog.getWindow().getDecorView() == window) {
                return dialog;
            }
        }
        return null;
    }

    /** The topmost dialog the top screen shows. */
    public Dialog dialog() {
        for (View window : windows()) {
            Dialog dialog = dialogOf(window);
            if (dialog != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The root the user sees: the top screen's topmost window. */
    public View root() {
        List<View> windows = windows();
        return windows.isEmpty() ? null : windows.get(0);
    }

    /** A shown view by id name or by its text, in the topmost window a touch reaches first. */
    public View find(String idOrText) {
        for (View window : reachable()) {
            View found = find(window, idOrText);
            if (found != null) {
                return found;
            }
        }
        return null;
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

    /** The view numbered n in the screen printed last. */
    public View shown(int n) {
        return n >= 1 && n <= shown.size() ? shown.get(n - 1) : null;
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
        tap(view);
        return true;
    }

    public void tap(View view) {
        if (!(view instanceof ViewGroup) && !view.isClickable() && !view.hasOnClickListeners() && touch(view)) { // a view that takes the touch itself (a drawn shutter button)
            settle(100);
            return;
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners() || v instanceof CompoundButton || v instanceof android.widget.Spinner) {
                v.performClick();
                break;
            }
            if (v.getParent() instanceof android.widget.AdapterView && !(v.getParent() instanceof android.widget.Spinner)) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        settle(100);
    }

    /** The finger touches the view's middle and lifts; true when the view took the touch. */
    private static boolean touch(View view) {
        return touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** The finger touches the view at the point (in the view) and lifts; true when the view took the touch. */
    public static boolean touch(View view, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        boolean taken = view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        return taken && view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    public boolean type(String idOrText, String text) {
        return type(find(idOrText), text);
    }

    public boolean type(View view, String text) {
        if (!(view instanceof EditText)) {
            return false;
        }
        ((EditText) view).setText(text);
        settle(50);
        return true;
    }

    /** The user swipes the list or scrolling view that holds the view by the distance (pixels; negative: back up). */
    public boolean scroll(View view, int by) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof android.widget.AbsListView || v.canScrollVertically(1) || v.canScrollVertically(-1)) {
                if (v instanceof android.widget.AbsListView) { // the finger moves the list, then lifts: touch scroll, then idle
                    org.robolectric.util.ReflectionHelpers.callInstanceMethod(v, "reportScrollStateChange", org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 1));
                    ((android.widget.AbsListView) v).scrollListBy(by);
                    org.robolectric.util.ReflectionHelpers.callInstanceMethod(v, "reportScrollStateChange", org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 0));
                } else {
                    v.scrollBy(0, by);
                }
                settle(100);
                return true;
            }
        }
        return false;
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

    /** The screen as text: activity, last toast, intents handed to other apps and notifications posted since, then the
     * topmost window (a popup with the windows under it) with each shown view that has an id, a text or a click,
     * or is a field or a page, numbered. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = current();
        out.append("screen: ").append(activity == null ? "(none)" : activity.getClass().getName()).append('\n');
        out.append("toast: ").append(toast()).append('\n');
        for (; outsideShown < outside.size(); outsideShown++) {
            Intent intent = outside.get(outsideShown);
            out.append("to another app: ").append(intent).append(intent.getExtras() == null ? "" : " " + intent.getExtras().keySet().stream()
                    .map(key -> key + "=" + intent.getExtras().get(key)).collect(java.util.stream.Collectors.joining(", ", "{", "}"))).append('\n');
        }
        List<android.app.Notification> posted = shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (; notificationsShown < posted.size(); notificationsShown++) {
            android.os.Bundle extras = posted.get(notificationsShown).extras;
            out.append("notification: ").append(extras.getCharSequence(android.app.Notification.EXTRA_TITLE)).append(" / ")
                    .append(extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append('\n');
        }
        shown.clear();
        for (View window : reachable()) {
            Dialog dialog = dialogOf(window);
            if (dialog != null) {
                out.append("dialog: ").append(dialog.getClass().getName()).append('\n');
            } else if (window != activity.getWindow().getDecorView()) {
                out.append("popup:\n");
            }
            dump(window, "", out); // a popup that leaves touches to the window under it shows over that window
        }
        return out.toString();
    }

    private void dump(View view, String indent, StringBuilder out) {
        View pager = view.getParent() instanceof android.support.v4.view.ViewPager ? (View) view.getParent() : null;
        if (view.getVisibility() != View.VISIBLE || pager != null && (view.getRight() <= pager.getScrollX() || view.getLeft() >= pager.getScrollX() + pager.getWidth())) {
            return; // hidden, or a page of a pager beside the one shown
        }
        String id = idName(view);
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()).trim() : "";
        boolean listed = id != null || !text.isEmpty() || view.hasOnClickListeners() || view instanceof EditText || view instanceof android.webkit.WebView
                || view.getParent() instanceof android.widget.AdapterView || view instanceof com.baidu.mapapi.map.MapView; // a row or cell of a list or grid, a map
        if (listed) {
            shown.add(view);
            out.append(indent).append('#').append(shown.size()).append(' ').append(id == null ? "-" : id).append(" [").append(view.getClass().getSimpleName()).append("]");
            if (!text.isEmpty()) {
                out.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            if (view instanceof Checkable && ((Checkable) view).isChecked()) {
                out.append(" checked");
            }
            if (!view.isEnabled()) {
                out.append(" disabled");
            }
            if (view instanceof com.baidu.mapapi.map.MapView) { // what the map draws: its markers (where a tap hits them) and lines
                for (com.baidu.mapapi.map.Overlay o : ((com.baidu.mapapi.map.MapView) view).getMap().getOverlays()) {
                    if (o instanceof com.baidu.mapapi.map.Marker && o.isVisible()) {
                        android.graphics.PointF at = ((com.baidu.mapapi.map.MapView) view).getMap().toScreen(((com.baidu.mapapi.map.Marker) o).getPosition());
                        out.append("\n").append(indent).append("  marker \"").append(o.getExtraInfo() == null ? "" : o.getExtraInfo().getString("showExtra", ""))
                                .append("\" at ").append(Math.round(at.x)).append(' ').append(Math.round(at.y));
                    } else if (o instanceof com.baidu.mapapi.map.Polyline && o.isVisible()) {
                        out.append("\n").append(indent).append("  line of ").append(((com.baidu.mapapi.map.Polyline) o).getPoints().size()).append(" points");
                    }
                }
            }
            if (view instanceof android.webkit.WebView) { // the page Robolectric does not run: its address and the host's last script
                out.append(" url: ").append(shadowOf((android.webkit.WebView) view).getLastLoadedUrl())
                        .append("\n").append(indent).append("  script: ").append(shadowOf((android.webkit.WebView) view).getLastEvaluatedJavascript());
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + (listed ? "  " : ""), out);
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

    /** The device's media store: the pictures its gallery holds, by their number in the URI it hands out. */
    public static class DeviceMedia extends android.content.ContentProvider {
        static final List<java.io.File> files = new ArrayList<>();
        static Application device;
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            for (int i = files.size() - 1; i >= 0; i--) { // one item, or the whole collection newest first
                if (uri.getLastPathSegment().equals(String.valueOf(i)) || uri.getLastPathSegment().equals("media")) {
                    java.io.File file = files.get(i);
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < row.length; c++) {
                        row[c] = projection[c].equals("_size") ? (Object) file.length() : projection[c].equals("_display_name") ? file.getName() : file.getPath();
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }
        @Override public String getType(android.net.Uri uri) { return "image/jpeg"; }
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(files.get(Integer.parseInt(uri.getLastPathSegment())), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { // a new item: the store names its file
            files.add(new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "media-" + files.size() + ".jpg"));
            return android.net.Uri.parse("content://media/external/images/media/" + (files.size() - 1));
        }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The device's gallery, camera, crop or video app answers the app's newest request for a picture or video: a
     * small file of its own (a picture of the size given), written to the output the request names, else handed back as
     * the media store's URI of the picture (a video as a file URI); RESULT_OK. */
    public boolean answerMedia(boolean video, int width, int height) throws java.io.IOException {
        for (int i = outside.size() - 1; i >= 0; i--) {
            Intent request = outside.get(i);
            Intent asked = Intent.ACTION_CHOOSER.equals(request.getAction()) ? request.getParcelableExtra(Intent.EXTRA_INTENT) : request;
            String action = String.valueOf(asked.getAction());
            if (askedBy.containsKey(request) && action.matches(".*(PICK|GET_CONTENT|IMAGE_CAPTURE|VIDEO_CAPTURE|CROP)")) {
                video |= action.endsWith("VIDEO_CAPTURE") || String.valueOf(asked.getType()).startsWith("video");
                android.net.Uri output = asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                java.io.File file = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "device-" + i + (video ? ".mp4" : ".jpg"));
                file.getParentFile().mkdirs();
                try (java.io.OutputStream out = output != null ? RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output) : new FileOutputStream(file)) {
                    if (video) { // the smallest MP4, its file-type box; the device's media framework reads its size, length and frames
                        out.write(VIDEO);
                        DataSource source = output == null ? DataSource.toDataSource(file.getAbsolutePath()) : "file".equals(output.getScheme())
                                ? DataSource.toDataSource(output.getPath()) : DataSource.toDataSource(RuntimeEnvironment.getApplication(), output);
                        ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
                        ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
                        ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
                        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
                        ShadowMediaMetadataRetriever.addFrame(source, 500_000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
                    } else {
                        out.write(picture(width, height));
                    }
                }
                if (output == null && !video) { // the gallery's picture, kept in the device's media store
                    if (DeviceMedia.device != RuntimeEnvironment.getApplication()) { // this run's device: its media store takes over Robolectric's
                        DeviceMedia.device = RuntimeEnvironment.getApplication();
                        DeviceMedia.files.clear();
                        Robolectric.buildContentProvider(DeviceMedia.class).create(android.provider.MediaStore.AUTHORITY);
                    }
                    DeviceMedia.files.add(file);
                }
                android.net.Uri picked = video ? android.net.Uri.fromFile(file) : android.net.Uri.parse("content://media/external/images/media/" + (DeviceMedia.files.size() - 1));
                // a camera that wrote to the output hands back no intent; a crop app names its output
                shadowOf(askedBy.remove(request)).receiveResult(request, Activity.RESULT_OK, output == null ? new Intent().setData(picked)
                        : action.endsWith("CROP") ? new Intent().setData(output) : null);
                settle(300);
                return true;
            }
        }
        return false;
    }

    /** A picture the device's camera takes or its gallery holds (JPEG). */
    static byte[] picture(int width, int height) {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(new java.awt.Color(40, 90, 160));
        g.fillRect(0, 0, width, height);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(picture, "jpg", out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The device's camera: a picture it takes is a JPEG of what is before it. */
    @org.robolectric.annotation.Implements(android.hardware.Camera.class)
    public static class DeviceCamera extends org.robolectric.shadows.ShadowCamera {
        @org.robolectric.annotation.RealObject private android.hardware.Camera camera;

        @org.robolectric.annotation.Implementation
        protected void takePicture(android.hardware.Camera.ShutterCallback shutter, android.hardware.Camera.PictureCallback raw, android.hardware.Camera.PictureCallback jpeg) {
            if (jpeg != null) {
                jpeg.onPictureTaken(picture(640, 480), camera);
            }
        }
    }

    /** The device's PDF renderer (pdfium, which Robolectric does not run): it finds the document's pages and their size
     * (its first MediaBox); a page it renders is left as it was (blank). */
    @org.robolectric.annotation.Implements(android.graphics.pdf.PdfRenderer.class)
    public static class DevicePdfRenderer {
        @org.robolectric.annotation.RealObject private android.graphics.pdf.PdfRenderer renderer;
        private int pages;
        private int width = 612;
        private int height = 792;

        @org.robolectric.annotation.Implementation
        protected void __constructor__(android.os.ParcelFileDescriptor input) throws java.io.IOException {
            String document = new String(new java.io.FileInputStream(input.getFileDescriptor()).readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
            if (!document.startsWith("%PDF")) {
                throw new java.io.IOException("not a PDF document");
            }
            pages = (int) java.util.regex.Pattern.compile("/Type\\s*/Page\\b").matcher(document).results().count();
            java.util.regex.Matcher box = java.util.regex.Pattern.compile("/MediaBox\\s*\\[\\s*0\\s+0\\s+(\\d+)\\s+(\\d+)").matcher(document);
            if (box.find()) {
                width = Integer.parseInt(box.group(1));
                height = Integer.parseInt(box.group(2));
            }
        }

        @org.robolectric.annotation.Implementation
        protected int getPageCount() {
            return pages;
        }

        @org.robolectric.annotation.Implementation
        protected android.graphics.pdf.PdfRenderer.Page openPage(int index) {
            return org.robolectric.shadow.api.Shadow.newInstance(android.graphics.pdf.PdfRenderer.Page.class,
                    new Class<?>[] {android.graphics.pdf.PdfRenderer.class, int.class}, new Object[] {renderer, index});
        }

        @org.robolectric.annotation.Implementation
        protected void close() {
        }

        /** A page of the document its renderer opened. */
        @org.robolectric.annotation.Implements(android.graphics.pdf.PdfRenderer.Page.class)
        public static class Page {
            private DevicePdfRenderer document;

            @org.robolectric.annotation.Implementation
            protected void __constructor__(android.graphics.pdf.PdfRenderer renderer, int index) {
                document = org.robolectric.shadow.api.Shadow.extract(renderer);
            }

            @org.robolectric.annotation.Implementation
            protected int getWidth() {
                return document.width;
            }

            @org.robolectric.annotation.Implementation
            protected int getHeight() {
                return document.height;
            }

            @org.robolectric.annotation.Implementation
            protected void render(Bitmap bitmap, android.graphics.Rect clip, android.graphics.Matrix transform, int mode) {
            }

            @org.robolectric.annotation.Implementation
            protected void close() {
            }
        }
    }

    /** The device's web view: it takes the size its layout gives it, and a page it loaded fills it (its content height,
     * at the device's scale); the page is drawn blank (Robolectric runs no browser engine). */
    @org.robolectric.annotation.Implements(android.webkit.WebView.class)
    public static class DeviceWebView extends org.robolectric.shadows.ShadowWebView {
        @org.robolectric.annotation.RealObject private android.webkit.WebView web;

        @org.robolectric.annotation.Implementation
        protected void onMeasure(int widthSpec, int heightSpec) {
            web.new PrivateAccess().setMeasuredDimension(View.getDefaultSize(0, widthSpec), View.getDefaultSize(0, heightSpec));
        }

        @org.robolectric.annotation.Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return web.new PrivateAccess().super_setFrame(left, top, right, bottom);
        }

        @org.robolectric.annotation.Implementation
        protected float getScale() {
            return web.getResources().getDisplayMetrics().density;
        }

        @org.robolectric.annotation.Implementation
        protected int getContentHeight() {
            return getLastLoadedUrl() == null ? 0 : Math.round(web.getHeight() / getScale());
        }
    }

    /** The device's video and voice recorder: stopped, its output file holds what it recorded. */
    @org.robolectric.annotation.Implements(android.media.MediaRecorder.class)
    public static class DeviceRecorder extends org.robolectric.shadows.ShadowMediaRecorder {
        private long started;

        @org.robolectric.annotation.Implementation
        protected void start() {
            super.start();
            started = android.os.SystemClock.uptimeMillis();
        }

        @org.robolectric.annotation.Implementation
        protected void stop() {
            super.stop();
            try (java.io.OutputStream out = new FileOutputStream(getOutputPath())) {
                if (getOutputFormat() == android.media.MediaRecorder.OutputFormat.AMR_NB) { // voice: a 12.2 kbit/s frame each 20 ms recorded
                    out.write("#!AMR\n".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
                    byte[] frame = java.util.Arrays.copyOf(new byte[] {0x3C}, 32);
                    for (long n = 0; n < (android.os.SystemClock.uptimeMillis() - started) / 20; n++) {
                        out.write(frame);
                    }
                } else {
                    out.write(VIDEO);
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Bytes of an AMR-NB frame by its mode (the first byte's bits 3-6); each frame is 20 ms of sound. */
    private static final int[] AMR_FRAME = {13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1};

    /** The device's media player reads a voice file's length from its AMR frames (other sources it does not know). */
    static org.robolectric.shadows.ShadowMediaPlayer.MediaInfo voiceLength(String path) {
        byte[] amr;
        try {
            amr = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path));
        } catch (java.io.IOException | RuntimeException e) {
            return null;
        }
        if (!new String(amr, 0, Math.min(6, amr.length), java.nio.charset.StandardCharsets.ISO_8859_1).equals("#!AMR\n")) {
            return null;
        }
        int frames = 0;
        for (int at = 6; at < amr.length; at += AMR_FRAME[(amr[at] >> 3) & 15]) {
            frames++;
        }
        return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(frames * 20, 0);
    }

    /** The smallest MP4, its file-type box. */
    private static final byte[] VIDEO = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};

    /** The web page the top screen shows, also under a dialog it shows (the page's own progress dialog). */
    private android.webkit.WebView page() {
        for (View window : windows()) {
            android.webkit.WebView page = page(window);
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    private static android.webkit.WebView page(View view) {
        if (view instanceof android.webkit.WebView && view.isShown()) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = page(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown page sends a message on its mobileAgent, as its own script would (Robolectric's WebView runs none). */
    public boolean sendToPage(String message) throws ReflectiveOperationException {
        Object agent = page() == null ? null : shadowOf(page()).getJavascriptInterface("mobileAgent");
        if (agent == null) {
            return false;
        }
        agent.getClass().getMethod("sendMessage", String.class).invoke(agent, message);
        settle(300);
        return true;
    }

    /** The user taps the shown page's file input (accepting the type): the WebView hands the chooser to the page's
     * WebChromeClient, and the files chosen to the page's callback. */
    public boolean choosePageFile(String accept, android.webkit.ValueCallback<android.net.Uri[]> callback) {
        android.webkit.WebView page = page();
        android.webkit.WebChromeClient client = page == null ? null : shadowOf(page).getWebChromeClient();
        boolean taken = client != null && client.onShowFileChooser(page, callback, new android.webkit.WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{accept}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(accept); }
        });
        settle(300);
        return taken;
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
