/*
 * Hosts the recommendation web fragment and sends key presses to it while it is attached.
 */
package com.welvivik.fax.production.activity.recommendation;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

/**
 * 赛智推荐
 */
public class RecommendationActivity extends TitlebarActivity {

    private RecommendationFragment mRecommendationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start creates the fragment; after recreation the field stays null.
        if (savedInstanceState == null) {
            mRecommendationFragment = new RecommendationFragment();
            // This overload passes no intent extras, so the fragment builds its page only from the
            // stored user and the device location.
            showFragment(mRecommendationFragment, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the fragment is null or detached, the activity's default key handling applies.
        if (mRecommendationFragment != null && mRecommendationFragment.isAdded()) {
            return mRecommendationFragment.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
