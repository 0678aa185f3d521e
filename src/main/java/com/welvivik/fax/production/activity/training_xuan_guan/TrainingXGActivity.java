/*
 * Shows a TrainingXGFragment in a title-bar activity and passes the launching intent's extras, or
 * null when there is no intent, to it as arguments.
 */
package com.welvivik.fax.production.activity.training_xuan_guan;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

public class TrainingXGActivity extends TitlebarActivity{

    private TrainingXGFragment filesApplyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created and shown only on a fresh start, not when the activity is
        // recreated from saved state.
        if(savedInstanceState == null){
            filesApplyFragment = new TrainingXGFragment();
            showFragment(filesApplyFragment,false,getIntent() != null ? getIntent().getExtras() : null);
        }
    }

}
