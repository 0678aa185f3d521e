// Stand-in for the Umeng share SDK's WXCallbackActivity (not served): WeChat's return screen; shares made through
// the stand-in are already answered, so it has nothing to deliver and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
