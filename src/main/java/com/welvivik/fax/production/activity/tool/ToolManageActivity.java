/*
 * Hosts a ToolManageFragment below the title bar, handing it the launching intent's extras, and
 * sends key presses to that fragment while it is attached so the web page can react before the
 * activity does.
 */
package com.welvivik.fax.production.activity.tool;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class ToolManageActivity extends TitlebarActivity {
    private ToolManageFragment toolManageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start creates the fragment; after a recreate the field stays null, so key
        // events go to the superclass.
        if (savedInstanceState == null) {
            toolManageFragment = new ToolManageFragment();
            showFragment(toolManageFragment,false,getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (toolManageFragment != null && toolManageFragment.isAdded()){
            return toolManageFragment.onKeyDown(keyCode, event);
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
