/*
 * Shows a TrainingMaterialDetailFragment in a title-bar activity and hands it the launching
 * intent's extras, or null when there is no intent, as its arguments.
 */
package com.welvivik.fax.production.activity.trainingmaterial;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

public class TrainingMaterialDetailActivity extends TitlebarActivity{

    private TrainingMaterialDetailFragment mTrainingMaterialDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created and shown only on a fresh start, not on recreation from saved
        // state, and the field is set only in that case.
        if(savedInstanceState == null){
            mTrainingMaterialDetailFragment = new TrainingMaterialDetailFragment();
            showFragment(mTrainingMaterialDetailFragment,false,getIntent() != null ? getIntent().getExtras() : null);
        }
    }
}
