/*
 * Opens an ActivitiesSignFragment under the title bar, passing the launching intent's extras as
 * its arguments.
 */
package com.welvivik.fax.production.activity.commercial_agent.activity;

import android.os.Bundle;

import com.welvivik.fax.production.activity.commercial_agent.fragment.ActivitiesSignFragment;
import com.common.ui.TitlebarActivity;

public class ActivitiesSignActivity extends TitlebarActivity {
    private ActivitiesSignFragment activitiesSignFragment;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after recreation, so the field stays null then.
        if (null == savedInstanceState) {
            activitiesSignFragment = new ActivitiesSignFragment();
            showFragment(activitiesSignFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }
}
