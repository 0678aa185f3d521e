/*
 * Shows a TrainingMaterialFragment in a title-bar activity and hands it the launching intent's
 * extras, or null when there is no intent, as its arguments.
 */
package com.welvivik.fax.production.activity.trainingmaterial;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

public class TrainingMaterialActivity extends TitlebarActivity{

    private TrainingMaterialFragment mTrainingMaterialFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created and shown only when there is no saved state, so a recreated
        // activity does not add another one here.
        if(savedInstanceState == null){
            mTrainingMaterialFragment = new TrainingMaterialFragment();
            showFragment(mTrainingMaterialFragment,false,getIntent() != null ? getIntent().getExtras() : null);
        }
    }
}
