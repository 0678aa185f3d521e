/*
 * Hosts a WebViewFragment inside a title-bar screen and sends key events to it. On first launch,
 * onCreate builds the fragment from the launching Intent's extras. The "isShowTitleDrawable" extra
 * adds an arrow beside the title and makes a tap on the title run showActionSheet() in the page.
 * While the fragment is attached, key down and key up go to it, so the fragment decides what Back
 * does.
 */
package com.welvivik.fax.production.activity.browser;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.welvivik.fax.production.R;
import com.common.ui.TitlebarActivity;

public class WebViewActivity extends TitlebarActivity {

    /**
     * The title listener and the key handlers read this field when they run rather than capturing
     * it. They therefore reach whichever instance onCreate last stored.
     */
    private WebViewFragment fragment;
    /**
     * Taken from the "addToBack" extra and false when that extra is absent. It is set only on
     * first launch, so after a restore it stays false.
     */
    private boolean      isAddToBackStack = false;

    private void initVariables() {
        isAddToBackStack = getIntent().getBooleanExtra("addToBack", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created only on first launch. After a restore the field takes the fragment
        // the system restored, and the title drawable and its listener are set again.
        if (savedInstanceState == null) {
            initVariables();
            fragment = new WebViewFragment();
            showFragment(fragment, isAddToBackStack, getIntent() == null ? null : getIntent().getExtras());
        } else {
            fragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.titlebar_container);
        }

        if (getIntent() != null) {
            boolean isShowTitleDrawable = getIntent().getBooleanExtra("isShowTitleDrawable", false);
            if (isShowTitleDrawable) {
                Drawable nav_up = getResources().getDrawable(R.drawable.history_wordorder_arrow_01);
                // setCompoundDrawables draws with the bounds it is given, so without this call the
                // arrow would not appear.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                getTitleBarView().getTextview_title().setCompoundDrawables(null, null, nav_up, null);

                getTitleBarView().getTextview_title().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.getWebView().invokeJsScript(String.format("showActionSheet()"));
                    }
                });
            }
        }
    }

    public WebViewFragment getFragment() {
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment's return value is passed back as is, so super.onKeyDown is skipped while
        // the fragment is attached.
        if (fragment != null && fragment.isAdded()) {
            return fragment.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (fragment != null && fragment.isAdded()) {
            return fragment.onKeyUp(keyCode, event);
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

}
