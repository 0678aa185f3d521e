/*
 * Hosts SaleActivityApprovaFragment, passing it the launch extras as arguments and forwarding key
 * presses to it. The activity closes itself when a CloseEvent is posted on the event bus. It
 * registers for events in onCreate and unregisters in onDestroy.
 */
package com.welvivik.fax.production.activity.saleactivityapproval;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvivik.fax.production.activity.feedbackLite.bean.CloseEvent;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.common.ui.TitlebarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaleActivityApprovalActivity extends TitlebarActivity {
    private SaleActivityApprovaFragment mSaleActivityApprovaFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mSaleActivityApprovaFragment = new SaleActivityApprovaFragment();
            showFragment(mSaleActivityApprovaFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
        // Registration is skipped when the default EventBus already holds this instance, so
        // repeated onCreate calls on the same object do not register it twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBusManager.register(this);
        }
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread whichever thread posted the
     * CloseEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseEvent event) {
        if (event instanceof CloseEvent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusManager.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mSaleActivityApprovaFragment != null && mSaleActivityApprovaFragment.isAdded()) {
            return mSaleActivityApprovaFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
