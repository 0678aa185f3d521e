/*
 * Shows PickupCarTaskFragment under a titlebar and routes key presses to it while it is attached.
 */
package com.welvivik.fax.production.activity.task;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class PickupCarTaskActivity extends TitlebarActivity {

    private PickupCarTaskFragment taskFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created only when there is no saved state, so after recreation
        // taskFragment remains null.
        if (savedInstanceState == null) {
            taskFragment = new PickupCarTaskFragment();
            showFragment(taskFragment, false,
                    getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A null or detached fragment sends keys to the default handler. Otherwise the fragment's
        // result is returned as the activity's own.
        if (taskFragment != null && taskFragment.isAdded()) {
            return taskFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
