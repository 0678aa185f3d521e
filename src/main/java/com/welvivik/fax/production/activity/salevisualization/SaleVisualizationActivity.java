/*
 * Hosts the sales visualization fragment and hands it key presses while it is attached.
 */
package com.welvivik.fax.production.activity.salevisualization;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class SaleVisualizationActivity extends TitlebarActivity {

	private SaleVisualizationFragment mSaleReportFormFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is created only on first launch, with the intent's extras, or null when
		// there is no intent. After recreation the field is unset and keys go to the default
		// handler.
		if (savedInstanceState == null) {
			this.mSaleReportFormFragment = new SaleVisualizationFragment();
			showFragment(mSaleReportFormFragment, false, this.getIntent() != null ? this.getIntent().getExtras() : null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mSaleReportFormFragment != null && mSaleReportFormFragment.isAdded()) {
			return mSaleReportFormFragment.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
