/*
 * Shows a ForwardingGraphDetailFragment under a title bar and sends it key presses while it is
 * attached. Unlike the other hosts, it forwards only the PMDETAIL serializable extra instead of
 * all intent extras.
 */
package com.welvivik.fax.production.activity.forwardinggraph;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class ForwardingGraphDetailActivity extends TitlebarActivity {
    private ForwardingGraphDetailFragment mForwardingGraphDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mForwardingGraphDetailFragment = new ForwardingGraphDetailFragment();
            Bundle bundle = new Bundle();
            // Copies just the PMDETAIL extra into a new Bundle, so if the intent lacks that extra
            // the fragment gets null under that key.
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
