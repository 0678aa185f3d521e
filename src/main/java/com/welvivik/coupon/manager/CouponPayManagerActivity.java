/*
 * Hosts the coupon issuing management screen: a ViewPager of three tabs driven by an indicator
 * strip, with the same layout and indicator setup as CouponExchangeManagerActivity. onCreate sets
 * the layout, builds the tabs in initIndicator, then sets the top bar title in code, wires the
 * back button to finish and tints the status bar. The tabs are created with type "pay", the value
 * CouponDetailActivity also branches on for grantType.
 */
package com.welvivik.coupon.manager;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.aero.common.utils.LogUtils;
import com.aero.common.view.TopBar;
import com.aero.common.view.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.aero.common.view.viewpagerindicator.view.indicator.indicator.Indicator;
import com.aero.common.view.viewpagerindicator.view.indicator.slidebar.ColorBar;
import com.aero.common.view.viewpagerindicator.view.indicator.transition.OnTransitionTextListener;
import com.welvivik.coupon.adapter.indicator.IndicatorAdapter;
import com.welvivik.coupon.adapter.indicator.IndicatorItem;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;

import java.util.ArrayList;
import java.util.List;

/**优惠券发放管理
 */
public class CouponPayManagerActivity extends AppBaseActivity
{
	private static final String TAG = "CouponPayManagerActivity";


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_page_coupon_pay_manager);
		super.onCreate(savedInstanceState);
		LogUtils.logd(TAG, LogUtils.getThreadName());
		// Tabs are built before the top bar is touched here, the reverse of the exchange screen;
		// neither step reads what the other sets.
		initIndicator();
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		// The title is set in code because the shared layout also serves the exchange screen.
		topBar.setTitle("发券管理");
		topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {

			@Override
			public void onClick(View v) {
				CouponPayManagerActivity.this.finish();
			}
		});
		initStateBar(R.color.title_bar_color);
	}

	@Override
	protected void initVariables()
	{		
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
	}

	@Override
	protected void loadData()
	{
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LogUtils.logd(TAG, LogUtils.getThreadName());
	}
	
	private void initIndicator(){
		LogUtils.logd(TAG, LogUtils.getThreadName());
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		Indicator indicator = (Indicator) findViewById(R.id.fixedindicatorview);
		final int select = getResources().getColor(R.color.news_item_select);
		final int unSelect = getResources().getColor(R.color.news_item_unselect);
		// Selected and unselected tab text colors are read from resources once here; the bar under
		// the tabs is a ColorBar in the news_scroll_bar color.
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(select, unSelect).setSize(14, 14));
		indicator.setScrollBar(new ColorBar(getApplicationContext(), getResources().getColor(R.color.news_scroll_bar), 6));

		// With three tabs and a limit of 3, all pages stay retained whichever tab is selected.
		viewPager.setOffscreenPageLimit(3);
		IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

		// List order fixes the page index: 0 in progress, 1 not started, 2 ended.
		List<IndicatorItem> tabItems = new ArrayList<IndicatorItem>();
		tabItems.add(new IndicatorItem("进行中"));
		tabItems.add(new IndicatorItem("未开始"));
		tabItems.add(new IndicatorItem("已结束"));
				
		// Besides the tab labels, this string is the only adapter argument that differs from the
		// exchange screen, which passes "exchange".
		String type = "pay";//"发券:pay,兑换:exchange"
		indicatorViewPager.setAdapter(new IndicatorAdapter(this,getSupportFragmentManager(), tabItems, type));
	}

}
