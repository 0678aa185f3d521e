/*
 * Keeps one shared manager that puts a small window over the current activity and sends buoy show
 * and finish requests through b.h.c(). init or showFloatWindow must run first, because every later
 * request sends on the activity, app id, name and token they store. showSmallWindow also creates
 * the main-looper handler that result callbacks send message 1 to. The nested callbacks read a
 * retCode from the JSON result and update buoyShown before they send that message. state, written
 * by setState and resetState, decides what refreshFloatWindow passes to the window, and minVersion
 * gates the buoy requests against the installed version.
 */
package com.huawei.hms.support.api.game.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.hms.support.log.a_2;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatWindowManager {
    /**
     * Created eagerly, so getInstance never returns null and all its callers share one activity,
     * handler and window state.
     */
    private static FloatWindowManager instance = new FloatWindowManager();
    Activity activity;
    private String appId;
    private String appName;
    private boolean buoyFlag = false;
    /**
     * Set true by a show retCode of 0, set false by retCode 2 from a show or finish, and cleared
     * by resetState.
     */
    private boolean buoyShown = false;
    Handler handler;
    l floatWindow;
    /**
     * This is 0 until setMinVersion is called, so by default any version check result of 0 or more
     * passes.
     */
    private int minVersion;
    private boolean requestShow = false;
    private static com.huawei.hms.support.api.game.b.n defaultCallback = new e();
    private com.huawei.hms.support.api.game.b.n listener = new d(this);
    WindowManager.LayoutParams layoutParams;
    String token;
    /**
     * -1 means unset. refreshFloatWindow only tests whether state equals 0, so every other value
     * behaves the same.
     */
    int state = -1;

    /**
     * Handles the account result of the second request in showBuoy. A null or empty result is
     * ignored.
     */
    private class SwitchAccountCallback implements com.huawei.hms.support.api.game.b.a.a_2 {
        private SwitchAccountCallback() {
        }

        @Override
        public void a(int resultCode, String data) {
            if (!TextUtils.isEmpty(data)) {
                a_2.a("FloatWindowManager", "[switchGameSubAccount] result:" + data);
                com.huawei.hms.support.api.game.d.c.a().a(FloatWindowManager.this.activity, "hms.game.sp.playerId", data);
                com.huawei.hms.support.api.game.c.a.a.a().c(null);
            }
        }
    }

    class ShowBuoyCallback implements com.huawei.hms.support.api.game.b.q.a {
        private ShowBuoyCallback() {
        }

        @Override
        public void a(int statusCode, String data) {
            a_2.b("FloatWindowManager", "showGameboxBuoyWindow onResult:" + statusCode + ", data:" + data);
            if (statusCode == 0 && !TextUtils.isEmpty(data)) {
                try {
                    // getInt throws JSONException when retCode is missing or not numeric. That
                    // skips the event and the state change below, and the exception is only
                    // logged.
                    int result = new JSONObject(data).getInt("retCode");
                    // Records retCode with the two d.d values, joined by | separators. It does
                    // this before the switch, so codes the switch ignores are recorded too.
                    com.huawei.hms.support.api.game.d.a.a().a(FloatWindowManager.this.activity, "15150107",
                            com.huawei.hms.support.api.game.d.d.a() + "|" + com.huawei.hms.support.api.game.d.d.b()
                            + "|" + result);
                    // Example: data {"retCode":0} sets buoyShown to true and sends message 1.
                    // {"retCode":2} sets it to false and sends the same message. Any other code
                    // changes neither.
                    switch (result) {
                        case 0:
                            FloatWindowManager.this.buoyShown = true;
                            Message message = new Message();
                            message.what = 1;
                            FloatWindowManager.this.handler.sendMessage(message);
                            break;
                        case 2:
                            FloatWindowManager.this.buoyShown = false;
                            Message msg = new Message();
                            msg.what = 1;
                            FloatWindowManager.this.handler.sendMessage(msg);
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    a_2.a("FloatWindowManager", "showGameboxBuoyWindow onResult JSONException:", e);
                }
            }
            // This is tested apart from statusCode 0, so it runs even when there is no data. The
            // null check avoids runOnUiThread before init has stored an activity.
            if (statusCode == 10) {
                a_2.d("FloatWindowManager", "Bind higame failed.");
                if (FloatWindowManager.this.activity != null) {
                    FloatWindowManager.this.activity.runOnUiThread(new k(this));
                }

            }
        }
    }

    private class FinishGameboxCallback implements com.huawei.hms.support.api.game.b.q.a {
        private FinishGameboxCallback() {
        }

        @Override
        public void a(int statusCode, String data) {
            FloatWindowManager.this.onFinishResult(statusCode, data);
        }
    }

    // Lets callbacks outside this class deliver a finish result to the private handler
    static void notifyFinishResult(FloatWindowManager manager, int resultCode, String data) {
        manager.onFinishResult(resultCode, data);
    }

    public static FloatWindowManager getInstance() {
        return instance;
    }

    /**
     * The window is application-level and not focusable, so key input stays with the activity's
     * own window. TRANSLUCENT lets the window draw with transparency.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }

    public void init(Activity currentActivity, String id, String name, String token) {
        this.activity = currentActivity;
        this.appId = id;
        this.appName = name;
        this.token = token;
    }

    public void showFloatWindow(Activity currentActivity, String id, String name, String token) {
        init(currentActivity, id, name, token);
        showSmallWindow();
    }

    public void showSmallWindow() {
        // Only logs when there is no activity, the activity is finishing, or a window already
        // exists.
        if (this.activity == null || this.activity.isFinishing()) {
            a_2.d("FloatWindowManager", "context is null");
        } else if (this.floatWindow != null) {
            a_2.a("FloatWindowManager", "smallWindow has exits");
        } else {
            a_2.a("FloatWindowManager", "createSmallWindow");
            q.a(this.activity);
            // Each new window gets a fresh main-looper handler, which replaces any earlier one.
            createHandler(this.activity);
            if (this.layoutParams == null) {
                this.layoutParams = createLayoutParams();
                // x and y are offsets from the top-left corner.
                this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                // These defaults from q.e and q.d are replaced below when p holds a saved
                // fraction.
                this.layoutParams.x = q.e(this.activity);
                this.layoutParams.y = q.d(this.activity);

                // A saved fraction scales q.c or q.b. Example: q.c of 1080 and positionX 0.25 give
                // x 270, and the int cast truncates any remainder.
                p position = p.a(this.activity);
                float positionX = position.b();
                // x needs a fraction above 0 while y accepts 0, so a saved x of exactly 0 keeps
                // the q.e default.
                if (positionX > 0.0f) {
                    this.layoutParams.x = (int) (q.c(this.activity) * positionX);
                }
                float positionY = position.a();
                if (positionY >= 0.0f) {
                    this.layoutParams.y = (int) (q.b(this.activity) * positionY);
                }
            }
            WindowManager windowManager = getWindowManager(getContext(this.activity));
            // floatWindow is assigned before the posted f runs, so a second call made in between
            // already takes the early return.
            this.floatWindow = new l(this.activity);
            this.floatWindow.a(this.layoutParams);
            this.floatWindow.a();
            StringBuilder stringBuilder = new StringBuilder();
            a_2.a("FloatWindowManager", stringBuilder.append("add small window:").append(this.layoutParams.x).append(",").append(this.layoutParams.y).toString());
            this.activity.runOnUiThread(new f(this, windowManager));
            // Registers the callback under finishBuoyDialog, which routes its results into
            // onFinishResult.
            com.huawei.hms.support.api.game.b.a.a().a("finishBuoyDialog", new FinishBuoyDialogCallback(this));
            com.huawei.hms.support.api.game.b.h.c().b(defaultCallback);
            com.huawei.hms.support.api.game.b.h.c().a(this.listener);
        }
    }

    public void hideFloatWindow(Activity activity) {
        // requestShow is cleared even when there is no window. h is posted only when a window
        // exists.
        setRequestShow(false);
        if (this.floatWindow != null) {
            activity.runOnUiThread(new h(this, activity));
        }
    }

    public void hideFloatWindow() {
        hideFloatWindow(this.activity);
    }

    public void showBuoy(Context context, int requestType) {
        com.huawei.hms.support.api.game.b.h.c().a(context, new ShowBuoyCallback(), requestType, this.appId, this.appName, this.token);
        com.huawei.hms.support.api.game.b.h.c().a(new SwitchAccountCallback());
    }

    public void finishGameboxBuoy(Context context) {
        // The version g.b reports for the package must be at least minVersion. Otherwise no finish
        // request is made and nothing is reported.
        if (new com.huawei.hms.c.g(context).b("com.huawei.gamebox") >= this.minVersion) {
            com.huawei.hms.support.api.game.b.h.c().a(context, new FinishGameboxCallback(), this.appId, this.appName, this.token);
        }
    }

    public void showGameboxBuoy(Context context) {
        if (new com.huawei.hms.c.g(context).b("com.huawei.gamebox") >= this.minVersion) {
            com.huawei.hms.support.api.game.b.h.c().b(context, new i(this), this.appId, this.appName, this.token);
        } else {
            // An installed version that is too old sets state to 0, so refreshFloatWindow passes
            // true to the window.
            getInstance().setState(0);
        }
    }

    /**
     * Example: retCode 0 calls b() on the b.a singleton, retCode 2 sends message 1 and clears
     * buoyShown, and any other code returns with no change.
     */
    private void onFinishResult(int resultCode, String data) {
        a_2.b("FloatWindowManager", "finishGameboxBuoy onResult result:" + resultCode + ", data:" + data);
        if (resultCode == 0 && !TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                int result = json.getInt("retCode");
                if (result != 0) {
                    switch (result) {
                        case 2:
                            Message msg = new Message();
                            msg.what = 1;
                            // Needs the handler that only showSmallWindow creates. resetBuoy has
                            // the same need.
                            this.handler.sendMessage(msg);
                            this.buoyShown = false;
                            return;
                        default:
                            return;
                    }
                }
                com.huawei.hms.support.api.game.b.a.a().b();
            } catch (JSONException e) {
                a_2.a("FloatWindowManager", "finishGameboxBuoy onResult JSONException:", e);
            }
        }
    }

    final WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    final Context getContext(Context context) {
        return context;
    }

    final void refreshFloatWindow() {
        if (this.floatWindow != null) {
            this.floatWindow.a(this.state == 0);
        }
    }

    public void setRequestShow(boolean action) {
        StringBuilder stringBuilder = new StringBuilder();
        // The log shows the old value, because it is written before the assignment.
        a_2.a("FloatWindowManager", stringBuilder.append("setRequestShow:").append(this.requestShow).toString());
        this.requestShow = action;
    }

    public void setState(int state) {
        this.state = state;
        refreshFloatWindow();
    }

    public int getMinVersion() {
        return this.minVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public boolean isBuoyShown() {
        return this.buoyShown;
    }

    public boolean isBuoyFlag() {
        return this.buoyFlag;
    }

    public void setBuoyFlag(boolean buoyFlag) {
        this.buoyFlag = buoyFlag;
    }

    public void resetBuoy() {
        resetState();
        Message msg = new Message();
        msg.what = 1;
        this.handler.sendMessage(msg);
    }

    public void resetState() {
        // Unlike setState, this does not refresh the window.
        this.buoyShown = false;
        this.state = -1;
    }

    private void createHandler(Context context) {
        // Bound to the context's main looper, so messages sent from callback threads are handled
        // on the main thread.
        this.handler = new j(this, context.getMainLooper());
    }
}
