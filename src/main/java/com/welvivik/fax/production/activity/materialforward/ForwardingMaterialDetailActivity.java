/*
 * Hosts ForwardingMaterialDetailFragment and forwards key presses to it while it is attached, so
 * the fragment decides what back and other keys do.
 */
package com.welvivik.fax.production.activity.materialforward;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class ForwardingMaterialDetailActivity extends TitlebarActivity {
    private ForwardingMaterialDetailFragment mForwardingGraphDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mForwardingGraphDetailFragment = new ForwardingMaterialDetailFragment();
            Bundle bundle = new Bundle();
            // Only the PMDETAIL serializable extra is passed on, and the fragment casts it to
            // PMDetail; other Intent extras never reach the fragment.
            bundle.putSerializable("PMDETAIL", getIntent().getSerializableExtra("PMDETAIL"));
            showFragment(mForwardingGraphDetailFragment, false, bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mForwardingGraphDetailFragment != null && mForwardingGraphDetailFragment.isAdded()) {
            return mForwardingGraphDetailFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
