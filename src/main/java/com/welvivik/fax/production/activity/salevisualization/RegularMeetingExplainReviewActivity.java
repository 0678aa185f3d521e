/*
 * Hosts a RegularMeetingExplainReviewFragment in a titlebar screen with the launch intent's extras
 * as its arguments.
 */
package com.welvivik.fax.production.activity.salevisualization;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

public class RegularMeetingExplainReviewActivity extends TitlebarActivity {

    private RegularMeetingExplainReviewFragment regularMeetingExplainReviewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start, not when restoring saved state; key presses
        // are not forwarded to it.
        if (savedInstanceState == null) {
            regularMeetingExplainReviewFragment = new RegularMeetingExplainReviewFragment();
            showFragment(regularMeetingExplainReviewFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }
}
