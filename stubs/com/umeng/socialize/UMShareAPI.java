// Stand-in for the Umeng share SDK's UMShareAPI (not served): one instance per app; shares made through the
// stand-in ShareAction finish at once, so no share waits on an activity result here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI sInstance;
    private final Context appContext;
    private int lastRequestCode = -1;

    private UMShareAPI(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    /** Takes a result meant for the share SDK; kept so the run can see which request came back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastRequestCode = requestCode;
    }

    public int getLastRequestCode() {
        return lastRequestCode;
    }

    public Context getContext() {
        return appContext;
    }
}
