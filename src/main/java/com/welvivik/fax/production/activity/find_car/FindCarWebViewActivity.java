/*
 * Hosts one FindCarWebViewFragment under a title bar and passes it the launching intent's extras
 * as arguments. Key presses go to the fragment while it is attached.
 */
package com.welvivik.fax.production.activity.find_car;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.common.ui.TitlebarActivity;

public class FindCarWebViewActivity extends TitlebarActivity {
    private FindCarWebViewFragment fragment;
    private boolean isAddToBackStack=false;

    /**
     * Reads the addToBack extra, defaulting to false, and passes it as showFragment's second
     * argument.
     */
    private void initVariables() {
        isAddToBackStack=getIntent().getBooleanExtra("addToBack",false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring state: the fragment field then stays null, and onKeyDown falls
        // back to the default handling.
        if (savedInstanceState==null){
            initVariables();
            fragment = new FindCarWebViewFragment();
            showFragment(fragment,isAddToBackStack,getIntent()==null?null:getIntent().getExtras());
        }
    }

    public WebViewFragment getFragment(){
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment!=null && fragment.isAdded()){
            return fragment.onKeyDown(keyCode,event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
